/*
 * Builds a contact line that createTextLink ties to the given TextView before it is returned.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.createTextLink
import com.oplus.wallpapers.business.personalize.R

/**
 * 品牌 C 的联系方式文本，附带反馈网页链接
 */
class RealmeContactText4(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {
    /**
     * j receives true with a web address, matching the first brand's contact line rather than the
     * email one.
     */
    override fun invoke(body: TextView): CharSequence =
        activity.getString(R.string.wallpaper_personal_info_policy_realme_contact)
            .createTextLink(body).j(
                true,
                "https://www.brand-c.example/cn/privacy-feedback/"
            )
}
