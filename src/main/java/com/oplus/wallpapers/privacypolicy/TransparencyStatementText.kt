/*
 * Builds the transparency-statement text by inserting the local-storage string into a template
 * resource, then passing it and the view through a and e.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.a
import com.oplus.wallpapers.business.personalize.R

internal class TransparencyStatementText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {
    override fun invoke(view: TextView): CharSequence {
        val text = activity.getString(
            R.string.wallpaper_personal_info_policy_export_transparency_statement,
            activity.getString(R.string.wallpaper_personal_info_policy_export_local_storage)
        )
        val linkSpan = a(text, view)
        // e receives the same local-storage string inserted above, so it appears as a substring of
        // the text.
        return linkSpan.e(
            activity.getString(
                R.string.wallpaper_personal_info_policy_export_local_storage
            )
        )
    }
}
