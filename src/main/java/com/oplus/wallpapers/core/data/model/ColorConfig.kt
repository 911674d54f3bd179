/*
 * Wraps a mutable color configuration type code and compares it with the companion constants; only
 * the wallpaper type (4) and the Google color type (5) have checkers.
 */
package com.oplus.wallpapers.core.data.model

/**
 * Because type is a var in a data class, equality and hashCode change whenever it is reassigned.
 */
data class ColorConfig(var type: Int) {

    fun isWallpaperType(): Boolean {
        return type == CONFIG_TYPE_WALLPAPER
    }

    fun isGoogleColorType(): Boolean {
        return type == CONFIG_TYPE_GOOGLE_COLOR
    }

    companion object {
        /**
         * 系统默认颜色
         */
        const val CONFIG_TYPE_DEFAULT_COLOR_GROUP = 0

        /**
         * 单一固定色
         */
        const val CONFIG_TYPE_SINGLE_COLOR = 1

        /**
         * 自定义颜色
         */
        const val CONFIG_TYPE_CUSTOM_COLOR = 2

        /**
         * 系统在线颜色
         */
        const val CONFIG_TYPE_ONLINE_COLOR_GROUP = 3

        /**
         * 壁纸取色
         */
        const val CONFIG_TYPE_WALLPAPER = 4

        /**
         * 谷歌取色
         */
        const val CONFIG_TYPE_GOOGLE_COLOR = 5

        /**
         * 限定颜色取色
         */
        const val CONFIG_TYPE_LIMITED_COLOR = 6
    }
}
