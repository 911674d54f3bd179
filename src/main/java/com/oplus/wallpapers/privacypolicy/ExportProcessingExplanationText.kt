/*
 * Returns the processing explanation string for export, resolved through the held
 * PrivacyPolicyActivity's resources and its current locale.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class ExportProcessingExplanationText(
    private val activity: PrivacyPolicyActivity,
) {
    fun getExportProcessingExplanation(textView: TextView): CharSequence =
        activity.getString(R.string.wallpaper_personal_info_policy_export_processing_explanation)
}
