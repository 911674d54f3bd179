/*
 * Maps integer wallpaper type codes to enum entries.
 */
package com.oplus.wallpapers.rely

enum class ResourceType(val type: Int) {
    STATIC_WALLPAPER(1),
    DYNAMIC_WALLPAPER(2),
    MIX_WALLPAPER(3);

    companion object {
        // 根据 type 获取 ResourceType
        fun fromType(type: Int): ResourceType {
            // Unknown codes fall back to STATIC_WALLPAPER.
            return entries.find { it.type == type } ?: STATIC_WALLPAPER
        }
    }
}
