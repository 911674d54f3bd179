/*
 * Sorts the device's primary locale into simplified Chinese, traditional Chinese or other, and
 * checks a language code against that locale. Both methods read only the first entry of the
 * configuration's locale list.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.Context
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * 获取当前语言环境
 */
object LanguageUtil {
    const val TAG = "LanguageUtil"
    const val LANGUAGE_SIMPLIFIED_CHINESE: String = "simplified" //简体中文
    const val LANGUAGE_TRADITIONAL_CHINESE: String = "traditional" //繁体中文
    const val LANGUAGE_OTHER: String = "other"  //其他语言

    const val LANGUAGE_ZH: String = "zh"
    const val COUNTRY_CN: String = "CN"

    //台港繁体使用相同资源
    const val LOCALE_TW: String = "TW"
    const val LOCALE_HK: String = "HK"

    @JvmStatic
    fun isLanguageMatch(context: Context, language: String): Boolean {
        // Only the language code is compared, so "zh" matches both zh-CN and zh-TW.
        return language == context.resources.configuration.getLocales()[0].language
    }

    @JvmStatic
    fun getLanguageCategory(context: Context): String {
        val resources = context.resources
        val configuration = resources.configuration
        LogUtils.info(
            TAG,
            "language = " + configuration.getLocales()[0].language + ",country = " + configuration.getLocales()[0].country
        )
        // zh-CN gives simplified, and zh-TW or zh-HK gives traditional. zh with any other or empty
        // country, such as zh-SG, falls through to other, as does every non-zh language.
        if (configuration.getLocales()[0].language == LANGUAGE_ZH && configuration.getLocales()[0].country == COUNTRY_CN) {
            return LANGUAGE_SIMPLIFIED_CHINESE
        } else if (configuration.getLocales()[0].language == LANGUAGE_ZH && (configuration.getLocales()[0].country == LOCALE_TW || configuration.getLocales()[0].country == LOCALE_HK)) {
            return LANGUAGE_TRADITIONAL_CHINESE
        }
        return LANGUAGE_OTHER
    }
}
