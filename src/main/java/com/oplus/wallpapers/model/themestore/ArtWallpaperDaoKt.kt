/*
 * Log tag used by the art wallpaper DAO in this package.
 */
package com.oplus.wallpapers.model.themestore

internal const val TAG = "ArtWallpaperDao"
