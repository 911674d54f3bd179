package com.oplus.wallpapers.core.data.model.bean

import androidx.annotation.Keep

/**
 * 动态壁纸数据列
 */
@Keep
data class EngineWallpaperInfo(
    var type: String = "",
    var templateType: String = "",
    var lockWallpaper: String = "",
    var aiUnitCoreWallpaper: String = "",
    var originWallpaper: String = "",
    var originDepthWallpaper: String = "",
    var lockWallpaperMatrix: String = "",
    var desktopWallpaperMatrix: String = "",
    var otherLockWallpaperMatrix: String = "",
    var otherHomeWallpaperMatrix: String = "",
    var scaleFactor: Float = 1f,
    var styleData: String = "",
    var hasComponent: Boolean = false,
    var frontMask: String = "",
    var backMask: String = "",
    var startColor: String = "",
    var endColor: String = "",
    var frontMaskAnimConfig: String = "",
    var otherFrontMask: String = "",
    var otherBackMask: String = "",
    var styleType: Int = 0,
    var matrixContentInfo: MatrixContentInfo? = null,

    var videoPath: String = "",
    var coverPath: String = "",
    var depthPath: String = "",
    var lock2AodVideo: String = "",
    var aod2LockVideo: String = "",
    var wallpaperImagePath: String = "",
    var frontImagePath: String = "",
    var landFrontImagePath: String = "",
    var depthImagePath: String = "",
    var unlockMatrix: String = "",
    var desktopMatrix: String = "",
    var frontColor: String = "",
    var landUnlockMatrix: String = "",
    var landDesktopMatrix: String = "",
    var lockEffectType: String = "",
    var lockPatternArgs: String = "",
    var desktopEffectType: String = "",
    var desktopPatternArgs: String = "",

    var isLockAndDesktopSameWallpaper: Boolean = false,
    var displayId: Int = 0,
    var thumbnail: String = "",
    var density: Float = 0f,

    var curScreenState: Int = 1,
    var isVerticalShowDepth: Boolean = false,
    var isHorizontalShowDepth: Boolean = false,

    var fillBitmapHeight: Int = 0,

    var padApplyOrientation: Int = 0,
    var diffInfo: DiffInfo? = null
) {
    // Equality looks only at the fields checked below. Two instances that differ only in matrices,
    // paths, displayId, density or the other unlisted properties count as equal, so sets and maps
    // treat them as one entry.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required. A null other fails here because its javaClass is null.
        if (javaClass != other?.javaClass) return false
        other as EngineWallpaperInfo
        if (type != other.type) return false
        if (templateType != other.templateType) return false
        if (lockWallpaper != other.lockWallpaper) return false
        if (frontMask != other.frontMask) return false
        if (backMask != other.backMask) return false
        if (aiUnitCoreWallpaper != other.aiUnitCoreWallpaper) return false
        if (startColor != other.startColor) return false
        if (endColor != other.endColor) return false
        // lock2AodVideo, aod2LockVideo and thumbnail take part in equality but not in hashCode.
        // Equal objects still hash alike, because every hashed field is also compared.
        if (lock2AodVideo != other.lock2AodVideo) return false
        if (aod2LockVideo != other.aod2LockVideo) return false
        if (frontMaskAnimConfig != other.frontMaskAnimConfig) return false
        if (thumbnail != other.thumbnail) return false
        if (fillBitmapHeight != other.fillBitmapHeight) return false
        return true
    }

    // Any field added to hashCode must also be checked in equals, or equal instances could produce
    // different hashes. The usual 31-multiplier fold means each field's position changes the
    // result, so reordering these lines changes the hash values.
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + templateType.hashCode()
        result = 31 * result + lockWallpaper.hashCode()
        result = 31 * result + frontMask.hashCode()
        result = 31 * result + backMask.hashCode()
        result = 31 * result + aiUnitCoreWallpaper.hashCode()
        result = 31 * result + startColor.hashCode()
        result = 31 * result + endColor.hashCode()
        result = 31 * result + frontMaskAnimConfig.hashCode()
        result = 31 * result + fillBitmapHeight.hashCode()
        return result
    }
}
