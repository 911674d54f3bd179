/*
 * Supplies the third-party privacy-policy entry, passing its resource text through a and then j
 * with a fixed web address string.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.a
import com.oplus.wallpapers.business.personalize.R

// 第三方隐私政策超链接
internal class PrivacyPolicyLinkText(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    override fun invoke(view: TextView): CharSequence = buildText(view)

    fun buildText(textView: TextView): CharSequence {
        val text = activity.getString(R.string.third_party_info_sharing_list_privacy_policy_link)
        val link = "https://platform.stepfun.com/legal/privacy-policy.html"
        // The true flag and the address string go to j unchanged; the TextView goes only to a, and
        // the address is not read from resources.
        return text.a(textView).j(true, link)
    }
}
