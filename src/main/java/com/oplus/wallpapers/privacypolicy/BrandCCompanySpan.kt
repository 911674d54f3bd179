/*
 * Supplies the third brand's company name line, resolved through the activity's getString each
 * time it is invoked.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 品牌 C 的公司名称文本
 */
class RealmeContactText1(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {
    override fun invoke(body: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_realme_company)
    }
}
