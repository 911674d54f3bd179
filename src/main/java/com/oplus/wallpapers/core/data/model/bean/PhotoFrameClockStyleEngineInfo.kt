/*
 * Turns inspiration theme data into photo-frame clock engine entries. The private builder reads
 * the lock and home wallpaper styles and chooses image or playable-media matrices and video paths,
 * depending on whether the lock wallpaper is playable. It wraps the result in one
 * InnerColorfulEngineInfo tagged with scene and device flag bits. The public function calls it for
 * the main data and, except on pads, again for the second data.
 */
package com.oplus.wallpapers.core.data.model.bean

import androidx.annotation.Keep
import android.content.Context
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.ApplyPlayableDataUtils
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * Mutable holder of crop paths, matrices, colours and video paths. Empty strings and null mark
 * values that do not apply, and the landscape matrices stay empty unless pad handling fills them
 * later.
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

private const val MTAG = "PhotoFrameClockStyleEngineInfo"

/**
 * Returns an empty list when data or its lock background style is missing, otherwise exactly one
 * entry; isMainData only changes the flag on fold-only device states.
 */
private fun createInnerColorfulEngineInfo(
    context: Context,
    data: InspirationThemeData?,
    secondData: InspirationThemeData?,
    isMainData: Boolean = true,
): List<InnerColorfulEngineInfo> {
    if (data == null) {
        LogUtils.e(MTAG, "InspirationThemeData is null")
        return emptyList()
    }
    val backgroundStyle = data.inspirationTheme.lockWallpaperStyle.backgroundStyle
    if (backgroundStyle == null) {
        LogUtils.e(MTAG, "createPhotoFrameClockStyleEngineInfo error, backgroundStyle is null")
        return emptyList()
    }

    val applyPlayableData = ApplyPlayableDataUtils.buildApplyPlayableData(context, data)
    // On folds the data's own flag decides; elsewhere it needs both a playable lock wallpaper and
    // super wallpaper support.
    val homeUseSuperWallpaper = if (FeatureFlags.isFold()) {
        data.homeUseSuperWallpaper
    } else {
        applyPlayableData.isPlayableMediaForLock && ThemeDataUtils.isSuperWallpaperSupported(data)
    }
    // True when home and lock use different wallpapers; it picks the home matrix below and helps
    // decide whether the home scene is enabled.
    val homeSeparate = !ThemeDataUtils.isHomeAndLockSameWallpaper(data)

    val lockWallpaperPlayableMatrix =
        data.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaMatrix
    val homeWallpaperPlayableMatrix =
        data.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaMatrix
    val mLockWallpaperCrop =
        data.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop
    val mLockWallpaperCropWithSupplement =
        data.inspirationTheme.lockWallpaperStyle.lockWallpaperCropWithSupplement
    // A playable lock wallpaper uses the playable-media matrix, otherwise the static image matrix.
    val mLockWallpaperImageMatrix = if (applyPlayableData.isPlayableMediaForLock) {
        lockWallpaperPlayableMatrix
    } else {
        data.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix
    }
    // The playable home matrix needs super wallpaper plus playable lock and home; otherwise a
    // separate home uses its own image matrix and a shared one reuses the lock image matrix.
    val mHomeWallpaperImageMatrix =
        if (homeUseSuperWallpaper && applyPlayableData.isPlayableMediaForLock && applyPlayableData.isPlayableMediaForHome) {
            homeWallpaperPlayableMatrix
        } else {
            if (homeSeparate) {
                data.inspirationTheme.homeWallpaperStyle.homeWallpaperImageMatrix
            } else {
                data.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix
            }
        }
    val mPhotoFrameStartColor = backgroundStyle.photoFrameStartColor ?: ""
    val mPhotoFrameEndColor = backgroundStyle.photoFrameEndColor ?: ""
    val mPhotoFrameCropBackMask = backgroundStyle.photoFrameCropBackMask ?: ""
    val mIsVideoWallpaperLock = applyPlayableData.isPlayableMediaForLock
    val mIsVideoWallpaperScene =
        data.inspirationTheme.lockWallpaperStyle.hasComponent
    // Video content info, video path and depth path are only set for a playable lock wallpaper;
    // otherwise they are null or empty.
    val mVideoWallpaperLockMatrixContentInfo = if (applyPlayableData.isPlayableMediaForLock) {
        applyPlayableData.lockMatrixContentInfo
    } else {
        null
    }
    val mVideoWallpaperLockPath = if (applyPlayableData.isPlayableMediaForLock) {
        applyPlayableData.lockVideoPath
    } else {
        ""
    }
    // The cover image URI is taken only when the playable lock media also has isOLivePhotoForLock
    // set.
    val mLockWallpaperImageUriPath =
        if (applyPlayableData.isPlayableMediaForLock && applyPlayableData.isOLivePhotoForLock) {
            data.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaImageUri
        } else {
            ""
        }
    val mVideoPhotoPath = if (applyPlayableData.isPlayableMediaForLock) {
        data.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri
    } else {
        ""
    }
    val engine = PhotoFrameClockStyleEngineInfo(
        lockWallpaper = mLockWallpaperCrop,
        originWallpaper = mLockWallpaperCropWithSupplement,
        lockWallpaperMatrix = mLockWallpaperImageMatrix,
        desktopWallpaperMatrix = mHomeWallpaperImageMatrix,
        startColor = mPhotoFrameStartColor,
        endColor = mPhotoFrameEndColor,
        zipUri = mPhotoFrameCropBackMask,
        isVideo = mIsVideoWallpaperLock,
        hasComponent = mIsVideoWallpaperScene,
        matrixContentInfo = mVideoWallpaperLockMatrixContentInfo,
        videoPath = mVideoWallpaperLockPath,
        coverPath = mLockWallpaperImageUriPath,
        depthPath = mVideoPhotoPath
    )
    // On pad devices secondData supplies the landscape matrices instead of a second entry; a null
    // secondData leaves them empty.
    if (DisplayUtils.isPadDevice()) {
        val mLandLockWallpaperPlayableMatrix = if (applyPlayableData.isPlayableMediaForLock) {
            secondData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaMatrix ?: ""
        } else {
            secondData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperImageMatrix ?: ""
        }
        engine.landLockWallpaperMatrix = mLandLockWallpaperPlayableMatrix
        // Unlike the portrait home matrix, this checks only super wallpaper and home playability,
        // not lock playability.
        val mLandHomeWallpaperPlayableMatrix = if (homeUseSuperWallpaper && applyPlayableData.isPlayableMediaForHome) {
            secondData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.playableMediaMatrix ?: ""
        } else {
            secondData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperImageMatrix ?: ""
        }
        engine.landDesktopWallpaperMatrix = mLandHomeWallpaperPlayableMatrix
    }
    return ArrayList<InnerColorfulEngineInfo>().apply {
        // 3: lock and home scenes, 2: lock scene only
        val pos = if (homeSeparate || homeUseSuperWallpaper) 3 else 2
        var deviceBitPos = 0
        // Fold-only states mark main data with 16 and second data with 32; otherwise tablets get
        // 16 and other devices 0.
        deviceBitPos = if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            if (isMainData) {
                16
            } else {
                32
            }
        } else {
            if (DisplayUtils.isTabletDeviceContext(context)) {
                16
            } else {
                0
            }
        }
        // Example: a separate home on a fold-only state for main data gives 3 or 16 = 19, on a
        // phone 3 or 0 = 3, and a shared non-super home on a phone gives 2.
        val enabledSceneCount = pos or deviceBitPos
        add(InnerColorfulEngineInfo(enabledSceneCount, "", "clock_frame", engine))
    }
}

/**
 * Builds the main entry, then on non-pad devices adds a second entry from secondData with
 * isMainData false. A null secondData adds nothing there, so the list holds at most two entries
 * and may be empty.
 */
fun createPhotoFrameClockStyleEngineInfo(
    context: Context,
    data: InspirationThemeData,
    secondData: InspirationThemeData?
): List<InnerColorfulEngineInfo> {
    val engineInfoList = ArrayList<InnerColorfulEngineInfo>()
    engineInfoList += createInnerColorfulEngineInfo(
        context,
        data,
        secondData
    )
    if (!DisplayUtils.isPadDevice()) {
        engineInfoList += createInnerColorfulEngineInfo(
            context,
            secondData,
            null,
            false
        )
    }
    return engineInfoList
}
