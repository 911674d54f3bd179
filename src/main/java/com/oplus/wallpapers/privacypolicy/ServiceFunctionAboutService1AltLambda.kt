/*
 * Builds the service function paragraph by filling the service_function format string with the
 * integer parsed from about_service_1. Both resources are read again on each call.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 服务功能正文文本，以 about_service_1 资源解析出的整数填充格式串
 *
 * @param activity 所属Activity（用于获取字符串资源）
 */
class ServiceFunctionAboutService1AltLambda(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {

    /**
     * 构建服务功能正文文本
     * @param textView 关联的TextView（未使用）
     * @return 格式化后的文本
     */
    fun buildText(textView: TextView): CharSequence {
        val format = activity.getString(R.string.wallpaper_user_agreement_service_function)
        // Parsing happens before formatting, so a non-integer resource throws
        // NumberFormatException and format is never reached.
        val number = activity.getString(R.string.wallpaper_user_agreement_about_service_1).toInt()
        // A %d or %s placeholder receives the Int, while a %f placeholder would throw
        // IllegalFormatConversionException.
        return format.format(number)
    }

    override fun invoke(textView: TextView): CharSequence = buildText(textView)
}
