/*
 * Declares three file-private string constants; JvmName fixes the generated JVM class name.
 */
@file:JvmName("BuiltInLiveWallpaperDaoImplKt")

package com.oplus.wallpapers.model.live

private const val TAG = "BuiltInLiveWallpaperDao"

private const val IS_PAIR_WALLPAPER = "is_pair_wallpaper"

private const val THUMBNAIL_SMALL_URI = "thumbnail_small_uri"
