/*
 * Supplies the company name line of a contact block, fetched through the activity's getString each
 * time the function is invoked.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 品牌 A 的公司名称文本
 */
class OppoContactText1(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {
    override fun invoke(body: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_oppo_company)
    }
}
