/*
 * Helper that sets the enter and exit animations of an activity transition.
 */
package com.oplus.wallpapers.business.preview.utils

import android.app.Activity
import androidx.annotation.AnimRes

/** Sets the window animations of the activity transition that was just started or finished. */
object ActivityTransitionHelper {
    /**
     * JvmStatic lets Java callers use ActivityTransitionHelper.overrideTransition directly,
     * without going through INSTANCE.
     */
    @JvmStatic
    fun overrideTransition(activity: Activity, @AnimRes enterAnim: Int, @AnimRes exitAnim: Int) {
        // The platform API only takes effect when called right after startActivity or finish.
        @Suppress("DEPRECATION")
        activity.overridePendingTransition(enterAnim, exitAnim)
    }
}
