/*
 * Produces the special-terms paragraph by formatting one resource string with the read-policy
 * string as its argument, returning the formatted String without further styling.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class ExportSpecialTermsBody(
    private val activity: PrivacyPolicyActivity
): Function1<TextView, CharSequence> {

    override fun invoke(
        body: TextView
    ): CharSequence {
        return buildExportSpecialTerms(body)
    }

    private fun buildExportSpecialTerms(
        body: TextView
    ): CharSequence {
        // Shares the read-policy argument with the more-info body, so changing that resource
        // affects both.
        val text = activity.getString(
            R.string.wallpaper_personal_info_policy_export_special_terms,
            activity.getString(R.string.wallpaper_personal_info_policy_export_read_policy)
        )
        return text
    }
}
