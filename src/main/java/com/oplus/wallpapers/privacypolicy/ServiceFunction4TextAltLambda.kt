/*
 * Supplies the fourth service function paragraph by fetching the service_function_4 string from
 * the activity on each invocation, with no formatting applied.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 服务功能第四条正文文本
 *
 * @param activity 所属Activity（用于获取字符串资源）
 */
class ServiceFunction4TextAltLambda(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {

    /**
     * 构建服务功能第四条正文文本
     * @param textView 关联的TextView（未使用）
     * @return 字符串资源中的文本
     */
    fun buildText(textView: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_user_agreement_service_function_4)
    }

    /**
     * Forwards to buildText so the instance can serve as a plain text function.
     */
    override fun invoke(textView: TextView): CharSequence = buildText(textView)
}
