/*
 * Holds the log tag string for the online wallpaper repository.
 */
package com.oplus.wallpapers.core.data.model.online

private const val TAG = "OnlineWallpaperRepo"
