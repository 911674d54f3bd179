/*
 * Mutable data holder for wallpaper values: mostly strings for images, masks, matrices, colors and
 * media, plus a same-wallpaper flag, a scale factor and optional matrix content.
 */
package com.oplus.wallpapers.core.data.model.bean

import androidx.annotation.Keep

/**
 * Stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class DiffInfo(
    var lockWallpaper: String = "",
    var aiUnitCoreWallpaper: String = "",
    var originWallpaper: String = "",
    var originDepthWallpaper: String = "",
    var lockWallpaperMatrix: String = "",
    var desktopWallpaperMatrix: String = "",
    var frontMask: String = "",
    var backMask: String = "",
    var startColor: String = "",
    var endColor: String = "",
    var isLockAndDesktopSameWallpaper: Boolean = false,
    var scaleFactor: Float = 1.0f,
    var matrixContentInfo: MatrixContentInfo? = null,
    var videoPath: String = "",
    var coverPath: String = "",
    var depthPath:String = ""
)
