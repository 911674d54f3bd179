/*
 * Returns the GDPR activation explanation for the privacy policy page. The text is fetched from a
 * string resource through the activity whenever the function is invoked.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 隐私政策页中 GDPR 激活说明的正文文本
 */
class GdprActivationTextLambda(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    
    /**
     * 构建GDPR激活说明文本
     * @return 字符串资源中的文本
     */
    fun buildText(textView: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_gdpr_activation)
    }

    /**
     * Callers use the instance as a function, and invoke only forwards to buildText.
     */
    override fun invoke(textView: TextView): CharSequence = buildText(textView)
}
