/*
 * Returns the GDPR section heading string, resolved through the held PrivacyPolicyActivity's
 * resources and current locale.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class GdprSectionTitle(
    private val activity: PrivacyPolicyActivity,
) {
    fun getGdprSectionTitle(textView: TextView): CharSequence =
        activity.getString(R.string.wallpaper_personal_info_policy_export_gdpr_section)
}
