/*
 * Produces the GDPR more-info paragraph as plain text by formatting the read-policy phrase into
 * the more-info string; the body view is not read.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class GdprMoreInfo(
    private val activity: PrivacyPolicyActivity
) : Function1<TextView, CharSequence> {
    override fun invoke(body: TextView): CharSequence {
        val readPolicy = activity.getString(R.string.wallpaper_personal_info_policy_export_read_policy)
        // The result is a formatted String, with no further processing applied to the embedded
        // phrase.
        return activity.getString(R.string.wallpaper_personal_info_policy_export_gdpr_more_info, readPolicy)
    }
}
