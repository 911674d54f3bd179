/*
 * Returns the export section-1 string resource through the activity, meeting the (TextView) ->
 * CharSequence contract without touching the view.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class ExportSectionTitle(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {
    override fun invoke(view: TextView): CharSequence {
        return activity.getString(
            R.string.wallpaper_personal_info_policy_export_section_1
        )
    }
}
