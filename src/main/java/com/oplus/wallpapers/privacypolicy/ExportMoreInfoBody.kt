/*
 * Produces the more-info paragraph by formatting one resource string with another as its argument;
 * the result is the formatted String, with no styling applied.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class ExportMoreInfoBody(
    private val activity: PrivacyPolicyActivity
): Function1<TextView, CharSequence> {

    override fun invoke(
        body: TextView
    ): CharSequence {
        return buildExportMoreInfo(body)
    }

    private fun buildExportMoreInfo(
        body: TextView
    ): CharSequence {
        // The read-policy text fills the outer string's format placeholder.
        val text = activity.getString(
            R.string.wallpaper_personal_info_policy_export_more_info,
            activity.getString(R.string.wallpaper_personal_info_policy_export_read_policy)
        )
        return text
    }
}
