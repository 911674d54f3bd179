/*
 * Builds the email contact line, passing the resource string through createTextLink for the given
 * TextView.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.createTextLink
import com.oplus.wallpapers.business.personalize.R

/**
 * 品牌 B 的联系方式文本，邮箱地址以链接形式显示
 */
class OnePlusContactText4(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {
    /**
     * j receives false with a mail address, where the web-link contact variants pass true.
     */
    override fun invoke(body: TextView): CharSequence =
        activity.getString(R.string.wallpaper_personal_info_policy_oneplus_contact)
            .createTextLink(body).j(
                false,
                "privacy@brand-b.example"
            )

}
