/*
 * Helpers for preview media: how many times an animated image auto-plays, and recognizing a
 * default sticker wallpaper from the last two path segments of a URI.
 */
package com.oplus.wallpapers.business.preview.utils

import android.net.Uri
import android.text.TextUtils
import com.oplus.wallpaper.sdk.StickWallpaperFileUtils

const val PANDA_WEBP_NAME = "panda"
const val AUTO_PLAY_PANDA_WEBP_COUNT = 1
const val AUTO_PLAY_NORMAL_WEBP_COUNT = 5

const val STICK_NAME_JPG_SUFFIX = "preview.jpg"
const val STICK_NAME_PNG_SUFFIX = "preview.png"
const val STICK_NAME_GIF_SUFFIX = "preview_live.gif"

/**
 * A null or empty name gives 0, exactly "panda" gives 1, and any other name gives 5.
 */
fun getAutoPlayCount(pathName: String?): Int {
    if (TextUtils.isEmpty(pathName)) {
        return 0
    }
    return if (TextUtils.equals(PANDA_WEBP_NAME, pathName)) AUTO_PLAY_PANDA_WEBP_COUNT else AUTO_PLAY_NORMAL_WEBP_COUNT
}

/**
 * Returns the folder name before a recognised preview file, so ".../sea/preview.jpg" gives "sea",
 * but only if that name is among the default sticker wallpaper names; otherwise it returns null.
 */
fun Uri.getStickWallpaperName(): String? {
    val path = this.toString()
    val splitPath = path.split("/")
    var stickName: String? = null
    if (splitPath.size >= 2) {
        val fileName = splitPath[splitPath.size - 1]
        stickName = if (TextUtils.equals(STICK_NAME_JPG_SUFFIX, fileName) ||
            TextUtils.equals(STICK_NAME_PNG_SUFFIX, fileName) ||
            TextUtils.equals(STICK_NAME_GIF_SUFFIX, fileName)
        ) {
            splitPath[splitPath.size - 2]
        } else {
            null
        }
    }
    //检查是否属于默认贴纸壁纸
    return if (StickWallpaperFileUtils.getAllDefaultStickWallpaperNames().contains(stickName)) {
        stickName
    } else {
        null
    }
}
