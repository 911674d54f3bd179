/*
 * Formats the export rights protection text around the settings differences string, then passes it
 * and the TextView to f.a and calls e.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.f
import com.oplus.wallpapers.business.personalize.R

internal class ExportRightsProtectionText(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    override fun invoke(textView: TextView): CharSequence {
        val text = activity.getString(R.string.wallpaper_personal_info_policy_export_rights_protection,
            activity.getString(R.string.wallpaper_personal_info_policy_export_settings_differences))
        // e receives the same settings differences string that was inserted into the text.
        return f.a(text, textView).e(
            activity.getString(R.string.wallpaper_personal_info_policy_export_settings_differences)
        )
    }
}
