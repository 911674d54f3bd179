package com.oplus.wallpapers.core.data.model

/**
 * File name prefixes keep each cache role distinguishable in one directory.
 */
private const val CACHE_ORIGIN_IMAGE_PREFIX: String = "oi_"
private const val CACHE_WALLPAPER_PREFIX: String = "w_"
private const val CACHE_WALLPAPER_SCROLL_WITH_LAUNCHER_PREFIX: String = "wsws_"
private const val CACHE_ANOTHER_SCREEN_WALLPAPER_PREFIX: String = "another_screen_w_"
private const val CACHE_ANOTHER_SCREEN_WALLPAPER_SCROLL_WITH_LAUNCHER_PREFIX: String =
    "another_screen_wsws_"
private const val CACHE_NEW_STYLE_WALLPAPER_PREFIX = "cnsw_"
private const val CACHE_LEHUA_WALLPAPER = "lehua_wallpaper"
private const val CACHE_WEARABLE_IMAGE_PREFIX: String = "cww_"
/**
 * Timeouts in milliseconds: 5 s to set a wearable wallpaper, 2 s to query the device.
 */
private const val TIMEOUT_SET_WEARABLE_WALLPAPER = 5000L
private const val TIMEOUT_GET_DEVICE_INFO = 2000L
private const val CREATE_IMAGE_DATE_FORMAT = "yyyyMMdd_HHmmss"
private const val TAG = "WallpaperRepo"
/**
 * Compression quality 100 is the maximum, keeping saved wallpapers at full quality.
 */
private const val WALLPAPER_COMPRESS_QUALITY = 100
