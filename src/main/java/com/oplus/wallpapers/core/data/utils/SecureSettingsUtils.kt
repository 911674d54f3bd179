package com.oplus.wallpapers.core.data.utils

import android.content.ContentResolver
import android.provider.Settings
import com.oplus.wallpapers.rely.utils.LogUtils

object SecureSettingsUtils {

    /**
     * 获取安全设置中的整型值
     * @param resolver ContentResolver
     * @param name 设置项名称
     * @param def 默认值
     * @return 设置项的值，若设置项不存在或读取失败，则返回默认值
     */
    @JvmStatic
    fun getSecureInt(resolver: ContentResolver, name: String, def: Int): Int {
        var value = def
        try {
            // Any exception is logged and the default is returned, so callers cannot tell a failed
            // read from an unset value.
            value = Settings.Secure.getInt(resolver, name, def)
        } catch (e: Exception) {
            LogUtils.e("SettingsNativeApi", "setSecureIntValue: $name, $e")
        }
        return value
    }

    /**
     * 保存安全设置中的整型值
     * @param resolver ContentResolver
     * @param name 设置项名称
     * @param value 设置项的值
     */
    @JvmStatic
    fun putSecureInt(resolver: ContentResolver, name: String, value: Int) {
        try {
            // A failed write is only logged; the caller gets no sign that the value did not
            // change.
            Settings.Secure.putInt(resolver, name, value)
        } catch (e: Exception) {
            LogUtils.e("SettingsNativeApi", "setSecureIntValue: $name, $e")
        }
    }
}
