/*
 * Holds the lock-screen and desktop live photo settings side by side, as filled in by
 * createEngineLivePhotoInfo. String fields default to empty, the FOV flags default to true, and
 * both MatrixContentInfo values must be passed because they have no default.
 */
package com.oplus.wallpapers.business.themeedit.edit.olive

import androidx.annotation.Keep

@Keep
data class EngineLivePhotoInfo(
    val type: String = "live_photo",
    var lockVideoPath: String = "",
    var desktopVideoPath: String = "",
    var lockImagePath: String = "",
    var desktopImagePath: String = "",
    var scaleFactor: Float = 1f,
    var lockWallpaperMatrix: String = "",
    var desktopWallpaperMatrix: String = "",
    var lockEisInfo: String = "",
    var desktopEisInfo: String = "",
    var shouldLockFovEffect: Boolean = true,
    var shouldDesktopFovEffect: Boolean = true,
    var lockFovEffectType: String = "",
    var desktopFovEffectType: String = "",
    var lockMatrixContentInfo: MatrixContentInfo,
    var desktopMatrixContentInfo: MatrixContentInfo
)
