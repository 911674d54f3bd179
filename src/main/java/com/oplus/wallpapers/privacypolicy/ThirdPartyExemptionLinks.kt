/*
 * Builds the third-party links paragraph by formatting the exemption phrase into its template,
 * passing that text and the TextView to a, then calling e on the result.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.a
import com.oplus.wallpapers.business.personalize.R

class ThirdPartyExemptionLinks(
    private val activity: PrivacyPolicyActivity,
) {
    fun buildExemptionLinkText(textView: TextView): CharSequence {
        val exemptions = activity.getString(R.string.wallpaper_personal_info_policy_third_party_exemption)

        val linkText = a(
            activity.getString(R.string.wallpaper_personal_info_policy_third_party_links, exemptions),
            textView,
        )

        // e is given the same exemption resource that was formatted into the paragraph, so both
        // always carry identical text.
        return linkText.e(
            activity.getString(R.string.wallpaper_personal_info_policy_third_party_exemption)
        )
    }
}
