/*
 * Returns the export info-obtained-during-use string resource from the activity on every
 * invocation, and leaves the supplied TextView unread.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class InfoObtainedDuringUseText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {
    override fun invoke(view: TextView): CharSequence {
        return activity.getString(
            R.string.wallpaper_personal_info_policy_export_info_obtained_during_use
        )
    }
}
