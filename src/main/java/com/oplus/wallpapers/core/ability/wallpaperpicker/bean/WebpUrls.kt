package com.oplus.wallpapers.core.ability.wallpaperpicker.bean

import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * Appends the size and quality suffix of a webp thumbnail to an image URL.
 * GIF URLs are returned without their query string.
 */
fun String.toWebpUrl(width: Int, height: Int): String {
    // A zero or negative size returns the URL unchanged.
    if (width <= 0 || height <= 0) return this
    val index = indexOf("?")
    val extraIndex = if (index != -1) substring(0, index) else this
    val hasParamIndex = if (index != -1) substring(index + 1) else null
    // Despite its name, this is true for GIF URLs, which skip the suffix and lose their query
    // string.
    val canWebP = extraIndex.contains(".gif", true)
    val webUrl = StringBuilder().append(extraIndex)
    if (!canWebP) {
        // For example width 300 and height 400 turn "a.jpg?x=1" into
        // "a.jpg.w300-h400-q90.webp?x=1".
        webUrl.append(".w").append(width).append("-h").append(height).append("-q90.webp")
        if (hasParamIndex != null) {
            webUrl.append("?").append(hasParamIndex)
        }
    }
    return webUrl.toString().apply {
        LogUtils.info("图片转webp", this)
    }
}
