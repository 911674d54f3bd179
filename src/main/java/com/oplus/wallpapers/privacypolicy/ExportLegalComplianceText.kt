/*
 * Yields the export legal compliance string of the privacy policy for a given TextView.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class ExportLegalComplianceText(
    private val activity: PrivacyPolicyActivity,
) : (TextView) -> CharSequence {
    /**
     * The resource lookup happens on each invocation.
     */
    override fun invoke(body: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_legal_compliance)
    }
}
