package com.oplus.wallpapers.business.themeedit.utils.livephoto

import android.content.Context
import android.os.Handler
import com.oplus.wallpapers.themes.edit.ThemeEditActivity

/**
 * Bridge with ThemeEditActivity-owned APIs.
 */
object LivePhotoEditBridge {

    /**
     * Returns the ThemeEditActivity handler if the context is the correct
     * Activity type, or null otherwise.
     */
    fun getHandler(context: Context): Handler? {
        // Any other context, including a wrapper around the activity, yields null rather than
        // throwing.
        return (context as? ThemeEditActivity)?.getHandler()
    }

    /**
     * Applies the live-photo-related flags to ThemeEditActivity.
     *
     * No-op when [context] is not a ThemeEditActivity.
     *
     * @param context       The host context (must be a ThemeEditActivity).
     * @param delayDuration Delay passed on to the activity, 500 ms by default.
     */
    fun applyLivePhotoFlags(
        context: Context,
        isTip: Boolean,
        isStatic: Boolean,
        delayDuration: Long = 500L,
    ) {
        (context as? ThemeEditActivity)?.updateLockFinishState(isTip, isStatic, delayDuration)
    }
}
