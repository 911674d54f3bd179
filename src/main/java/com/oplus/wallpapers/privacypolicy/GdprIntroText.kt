/*
 * Returns the GDPR introduction string, resolved through the held PrivacyPolicyActivity's
 * resources and its current locale.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class GdprIntroText(
    private val activity: PrivacyPolicyActivity,
) {
    fun getGdprIntro(textView: TextView): CharSequence =
        activity.getString(R.string.wallpaper_personal_info_policy_export_gdpr_intro)
}
