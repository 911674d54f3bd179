/*
 * Pairs a wallpaper id with one of its file descriptors.
 */
package com.oplus.wallpapers.model.bean

data class OnlineWallpaperFile(val wallpaperId: String, val fileInfo: FileInfo)
