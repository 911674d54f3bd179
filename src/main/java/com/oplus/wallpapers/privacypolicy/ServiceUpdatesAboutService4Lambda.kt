/*
 * Builds the service updates paragraph from the same service_updates format string, filled here
 * with the integer parsed from about_service_4. Both resources are fetched on each invoke.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 服务更新正文文本，以 about_service_4 资源解析出的整数填充格式串
 *
 * @param activity 所属Activity（用于获取字符串资源）
 */
class ServiceUpdatesAboutService4Lambda(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {

    /**
     * 构建服务更新正文文本
     * @param textView 关联的TextView（未使用）
     * @return 格式化后的文本
     */
    fun buildText(textView: TextView): CharSequence {
        val format = activity.getString(R.string.wallpaper_user_agreement_service_updates)
        // toInt accepts only an optional sign followed by decimal digits. Anything else throws
        // NumberFormatException before formatting starts.
        val number = activity.getString(R.string.wallpaper_user_agreement_about_service_4).toInt()
        return format.format(number)
    }

    override fun invoke(textView: TextView): CharSequence = buildText(textView)
}
