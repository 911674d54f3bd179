/*
 * Returns the localized need-info text as a function from a TextView to a CharSequence.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class NeedInfoText(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {

    internal fun getNeedInfoText(boldBody: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_need_info)
    }

    /**
     * Invocation forwards directly to the getter.
     */
    override operator fun invoke(boldBody: TextView): CharSequence = getNeedInfoText(boldBody)
}
