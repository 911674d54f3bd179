/*
 * Supplies the heading text for export section 1.2 of the privacy policy when called with a
 * section title TextView.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class ExportSection12Title(
    private val activity: PrivacyPolicyActivity,
) : (TextView) -> CharSequence {
    override fun invoke(sectionTitle: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_section_1_2)
    }
}
