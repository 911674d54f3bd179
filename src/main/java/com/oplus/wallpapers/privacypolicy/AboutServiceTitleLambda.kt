/*
 * Gives a TextView the "about service" title by reading one string resource from the activity each
 * time the function is called, so no text is cached between calls.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * "关于服务"小节标题文本
 *
 * @param activity 所属Activity（用于获取字符串资源）
 */
class AboutServiceTitleLambda(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {

    /**
     * 构建"关于服务"标题文本
     * @param textView 关联的TextView（未使用）
     * @return 字符串资源中的标题文本
     */
    fun buildText(textView: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_user_agreement_about_service)
    }

    /**
     * Lets the instance be passed wherever a (TextView) -> CharSequence is expected; it only
     * forwards to buildText.
     */
    override fun invoke(textView: TextView): CharSequence = buildText(textView)
}
