/*
 * Supplies the third-party access warning for a TextView, with the policy read-notice string
 * placed inside the warning and then passed to e on the built text.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.a
import com.oplus.wallpapers.business.personalize.R

// 访问警告超链接
internal class AccessWarningText(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    override fun invoke(view: TextView): CharSequence = buildText(view)

    fun buildText(textView: TextView): CharSequence {
        // The read-notice string fills the warning's format argument, so the same string fetched
        // below is also part of text when the resource contains the placeholder.
        val text = activity.getString(
            R.string.wallpaper_personal_info_policy_export_third_party_access_warning,
            activity.getString(R.string.wallpaper_personal_info_policy_export_third_party_policy_read_notice)
        )
        val link = activity.getString(R.string.wallpaper_personal_info_policy_export_third_party_policy_read_notice)
        return text.a(textView).e(link)
    }
}
