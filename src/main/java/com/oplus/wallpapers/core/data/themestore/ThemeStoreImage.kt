/*
 * Helpers for theme store links and images: they add an enterId query parameter picked from the
 * entry index, turn a URL string into an Intent carrying the parsed Uri, and rewrite an image URL
 * to request a sized webp variant.
 */
package com.oplus.wallpapers.core.data.themestore

import android.content.Intent
import android.net.Uri
import com.oplus.wallpapers.rely.utils.LogUtils

// 入口 -> enterId，瀑布流入口（无入口值）对应 "waterfalls"
private val enterIdMap by lazy {
    mapOf<Any, Int>(
        0 to 100044,
        1 to 100045,
        2 to 100046,
        "waterfalls" to 100048
    )
}

/**
 * 拼接上 enterId
 */
fun String.addEnterId(integer: Int? = null): String {
    // Splits at the first '?', drops any existing enterId pairs and appends a new one; e.g.
    // "a?x=1&enterId=5".addEnterId(1) gives "a?x=1&enterId=100045", and "a".addEnterId() gives
    // "a?enterId=100048&fromWaterFallsFlow=true".
    val index = indexOf("?")
    val baseUrl = if (index != -1) substring(0, index) else this
    val paramsStr: String? = if (index != -1) substring(index + 1) else null
    val params: MutableList<String> = paramsStr?.split("&")?.filter {
        val key = it.split("=")[0]
        key != "enterId"
    }?.toMutableList() ?: mutableListOf()
    params.add("enterId=${enterId(integer)}")
    if (integer == null) {
        params.add("fromWaterFallsFlow=true")
    }
    return params.joinToString(
        separator = "&",
        prefix = "$baseUrl?"
    )
}

private fun enterId(integer: Int?): Int? {
    // A null index looks up the "waterfalls" key, which is why the map is keyed by Any.
    return enterIdMap[integer ?: "waterfalls"]
}

fun themeHomeIntent(url: String?) = (url ?: "oaps://theme/home?m=70").toIntent()

fun String.toIntent(): Intent {
    val uri = Uri.parse(this)
    return Intent().apply {
        this.data = uri
    }
}

fun String.toWebpUrl(w: Int, h: Int): String {
    val index = indexOf("?")
    val baseUrl = if (index != -1) substring(0, index) else this
    val params: String? = if (index != -1) substring(index + 1) else null
    // A GIF URL comes back as its base alone, with any query dropped; other URLs change, e.g.
    // "x.jpg?a=1" with w=10, h=20 becomes "x.jpg.w10-h20-q90.webp?a=1".
    val isGifUrl = baseUrl.contains(".gif", true)
    val url = StringBuilder(baseUrl)
    if (!isGifUrl) {
        url.append(".w")
        url.append(w)
        url.append("-h")
        url.append(h)
        url.append("-q90.webp")
        params?.let {
            url.append("?")
            url.append(params)
        }
    }
    return url.toString().apply {
        LogUtils.info("图片转webp", this)
    }
}
