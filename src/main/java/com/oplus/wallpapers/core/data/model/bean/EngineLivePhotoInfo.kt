package com.oplus.wallpapers.core.data.model.bean

import androidx.annotation.Keep

/**
 * Kept from shrinking so field names survive, likely for reflective serialization; defaults let a
 * no-arg construction yield empty paths, unit scale and FOV enabled.
 */
@Keep
data class EngineLivePhotoInfo(
    var videoPath: String = "",

    var imagePath: String = "",

    var scaleFactor: Float = 1f,

    var wallpaperMatrix: String = "",

    var desktopWallpaperMatrix: String = "",

    var landWallpaperMatrix: String = "",

    var landDesktopWallpaperMatrix: String = "",

    var eisInfo: String = "",

    var shouldFovEffect: Boolean = true,

    var fovEffectType: String = "",

    var matrixContentInfo: MatrixContentInfo? = null,

    var depthField: Boolean = false,

    var depthFieldImagePath: String = ""
)
