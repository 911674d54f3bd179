/*
 * Returns the personal-information processing string for export, resolved through the held
 * PrivacyPolicyActivity's resources and current locale.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class ExportPersonalInfoProcessingText(
    private val activity: PrivacyPolicyActivity,
) {
    fun getExportPersonalInfoProcessing(textView: TextView): CharSequence =
        activity.getString(R.string.wallpaper_personal_info_policy_export_personal_info_processing)
}
