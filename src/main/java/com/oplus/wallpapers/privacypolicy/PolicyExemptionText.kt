/*
 * Supplies the third-party links text for a TextView, with the policy-exemption string placed
 * inside it and then passed to e on the built text.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.a
import com.oplus.wallpapers.business.personalize.R

// 政策豁免超链接
internal class PolicyExemptionText(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    override fun invoke(view: TextView): CharSequence = buildText(view)

    fun buildText(textView: TextView): CharSequence {
        // The exemption string fills the format argument, so the same string fetched below is also
        // part of text when the resource contains the placeholder.
        val text = activity.getString(
            R.string.wallpaper_personal_info_policy_export_third_party_links,
            activity.getString(R.string.wallpaper_personal_info_policy_export_third_party_policy_exemption)
        )
        val link = activity.getString(R.string.wallpaper_personal_info_policy_export_third_party_policy_exemption)
        return text.a(textView).e(link)
    }
}
