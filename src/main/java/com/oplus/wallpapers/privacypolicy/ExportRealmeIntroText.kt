/*
 * Returns the realme export introduction string, resolved through the held PrivacyPolicyActivity's
 * resources and current locale.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class ExportRealmeIntroText(
    private val activity: PrivacyPolicyActivity,
) {
    fun getExportRealmeIntro(textView: TextView): CharSequence =
        activity.getString(R.string.wallpaper_personal_info_policy_export_realme_intro)
}
