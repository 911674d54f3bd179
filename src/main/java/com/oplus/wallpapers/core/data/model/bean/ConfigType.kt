/*
 * Lists the supported config file extensions and checks whether a given extension is one of them.
 */
package com.oplus.wallpapers.core.data.model.bean

import java.util.Locale

//配置文件类型
enum class ConfigType(val type: String) {
    JSON("json"),
    TXT("txt"),
    LUA("lua"),
    XML("xml"),
    CONFIG("config");

    companion object {
        /**
         * The extension is lowercased first, so "JSON" matches JSON.
         */
        fun isConfigSupport(ext: String): Boolean {
            return ConfigType.entries.any { it.type == ext.lowercase(Locale.ROOT) }
        }
    }
}
