/*
 * Holds file-private constants: a compression quality, a date pattern down to the second, a log
 * tag, name prefixes for cached images, a wallpaper name and two timeouts. Top-level private makes
 * each one visible only within this file.
 */
package com.oplus.wallpapers.model

private const val WALLPAPER_COMPRESS_QUALITY = 100

private const val CREATE_IMAGE_DATE_FORMAT = "yyyyMMdd_HHmmss"

private const val TAG = "WallpaperRepo"

private const val CACHE_WALLPAPER_PREFIX = "w_"

private const val CACHE_WALLPAPER_SCROLL_WITH_LAUNCHER_PREFIX = "wsws_"

private const val CACHE_ANOTHER_SCREEN_WALLPAPER_PREFIX = "another_screen_w_"

private const val CACHE_ANOTHER_SCREEN_WALLPAPER_SCROLL_WITH_LAUNCHER_PREFIX = "another_screen_wsws_"

private const val CACHE_ORIGIN_IMAGE_PREFIX = "oi_"

private const val CACHE_NEW_STYLE_WALLPAPER_PREFIX = "cnsw_"

private const val CACHE_WEARABLE_IMAGE_PREFIX = "cww_"

private const val CACHE_LEHUA_WALLPAPER = "lehua_wallpaper"

private const val TIMEOUT_GET_DEVICE_INFO = 2000L

private const val TIMEOUT_SET_WEARABLE_WALLPAPER = 5000L
