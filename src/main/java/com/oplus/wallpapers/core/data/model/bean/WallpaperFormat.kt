/*
 * Lists the wallpaper file formats. Each format has the JSON name that Gson reads it from, whether
 * it gives a static or live wallpaper, and its file suffix.
 */
package com.oplus.wallpapers.core.data.model.bean

import com.google.gson.annotations.SerializedName

enum class WallpaperFormat(val type: WallpaperType, val suffix: String) {

    @SerializedName("jpg")
    JPG(WallpaperType.STATIC, ".jpg"),

    @SerializedName("png")
    PNG(WallpaperType.STATIC, ".png"),

    @SerializedName("webp")
    WEBP(WallpaperType.STATIC, ".webp"),

    @SerializedName("mp4")
    MP4(WallpaperType.LIVE, ".mp4"),

    @SerializedName("apk")
    APK(WallpaperType.LIVE, ".apk")
}
