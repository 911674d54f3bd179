/*
 * Returns the read-policy string for export, resolved through the held PrivacyPolicyActivity's
 * resources and current locale.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class ExportReadPolicyText(
    private val activity: PrivacyPolicyActivity,
) {
    fun getExportReadPolicy(textView: TextView): CharSequence =
        activity.getString(R.string.wallpaper_personal_info_policy_export_read_policy1)
}
