/*
 * Text provider that returns the export rights section title from the activity's resources,
 * ignoring the TextView argument.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class ExportRightsTitle(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    override fun invoke(textView: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_rights_section)
    }
}
