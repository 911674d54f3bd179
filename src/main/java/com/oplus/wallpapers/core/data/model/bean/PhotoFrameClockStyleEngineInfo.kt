package com.oplus.wallpapers.core.data.model.bean

import androidx.annotation.Keep

/**
 * Kept from shrinking so field names stay stable; every field has a default, giving a no-argument
 * constructor with empty strings, false flags and null matrix info.
 */
@Keep
data class PhotoFrameClockStyleEngineInfo(
    var lockWallpaper: String = "",
    var originWallpaper: String = "",
    var lockWallpaperMatrix: String = "",
    var desktopWallpaperMatrix: String = "",
    var landLockWallpaperMatrix: String = "",
    var landDesktopWallpaperMatrix: String = "",
    var startColor: String = "",
    var endColor: String = "",
    var zipUri: String = "",
    var isVideo: Boolean = false,
    var hasComponent: Boolean = false,
    var matrixContentInfo: MatrixContentInfo? = null,
    var videoPath: String = "",
    var coverPath: String = "",
    var depthPath: String = "",
)
