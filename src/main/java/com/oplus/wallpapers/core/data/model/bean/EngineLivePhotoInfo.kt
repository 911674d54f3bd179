/*
 * Builds, from a theme's playable media, the live photo descriptors the wallpaper engine uses for
 * each screen. createEnginePlayableInfo is the entry point: it decides whether lock and home share
 * one wallpaper, calls createEngineLivePhotoInfo for the main screen, and on foldables also calls
 * it for the secondary data and tags each entry with a screen bit. On tablets it instead fills the
 * landscape matrices of the main entries in place. createEngineLivePhotoInfo reads paths and flags
 * from ApplyPlayableDataUtils, derives a display matrix from the video size when the stored one is
 * empty, and wraps the lock and home descriptors into InnerColorfulEngineInfo entries.
 */
package com.oplus.wallpapers.core.data.model.bean

import androidx.annotation.Keep
import android.content.Context
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.ApplyPlayableDataUtils
import com.oplus.wallpapers.core.data.utils.MatrixUtil
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * Mutable holder for one screen's live media; every field has a default, so callers pass the
 * leading fields by position and name the rest. Matrix fields are strings, with an empty string
 * where no matrix was found, and the land* fields are written only by the tablet branch of
 * createEnginePlayableInfo.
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


/**
 * 创建引擎所需的动态Live Photo信息。
 * @param context 应用上下文。
 * @param data 主题数据。
 * @param scaleFactor 缩放因子。
 * @param lockAndDeskSame 是否锁屏主题和桌面主题相同。
 * @param mainScreen 方法是否由主屏调用。
 */
fun createEngineLivePhotoInfo(
    context: Context,
    data: InspirationThemeData,
    scaleFactor: Float,
    lockAndDeskSame: Boolean,
    mainScreen: Boolean
): List<InnerColorfulEngineInfo> {
    LogUtils.d(TAG, "createEngineLivePhotoInfo, lockAndDeskSame=$lockAndDeskSame")

    /**
     * Built once, so the lock and home descriptors read their video paths, depth flags, EIS info
     * and matrix content info from the same snapshot.
     */
    val playableData = ApplyPlayableDataUtils.buildApplyPlayableData(context, data)

    LogUtils.d(
        TAG,
        "createEngineLivePhotoInfo, lock playableMediaMatrix:${data.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaMatrix}, " +
                "isLockDepthOn:${playableData.isLockDepthOn}",
    )

    /**
     * A stored matrix wins; otherwise one is computed from the lock video's size, and any failure
     * along the way (no dimensions, no matrix) leaves an empty string rather than null.
     */
    var lockMatrix = data.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaMatrix
    if (lockMatrix.isEmpty() && playableData.lockVideoPath.isNotEmpty()) {
        val videoDimensions = MediaVideoUtil.getVideoDimensions(context, playableData.lockVideoPath)
        lockMatrix = videoDimensions?.let {
            // With depth on, only half the width goes into the matrix, e.g. a 2160x1920 video is
            // matched as 1080x1920.
            val width = if (playableData.isLockDepthOn) it.x / 2 else it.x
            MatrixUtil.calculateDisplayMatrix(context, width, it.y, mainScreen) ?: ""
        } ?: ""
    }

    /**
     * A lock entry exists only when the lock side is playable and has a media uri; the image path
     * is filled only for the O-live case, and the desktop matrix falls back to the lock matrix so
     * a shared entry still carries one.
     */
    val lockInfo =
        if (playableData.isPlayableMediaForLock &&
            data.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaUri.isNotEmpty()
        ) {
            EngineLivePhotoInfo(
                playableData.lockVideoPath,
                if (playableData.isOLivePhotoForLock) {
                    data.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaImageUri
                } else {
                    ""
                },
                scaleFactor,
                lockMatrix,
                data.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaMatrix.takeIf { it.isNotEmpty() }
                    ?: lockMatrix,
                matrixContentInfo = playableData.lockMatrixContentInfo,
                eisInfo = playableData.lockEisInfo,
                depthField = playableData.isLockDepthOn,
                depthFieldImagePath = data.inspirationTheme.lockWallpaperStyle.backgroundStyle?.aiUnitCoreWallpaperWithSupplement
                    ?: ""
            )
        } else {
            null
        }

    var deskInfo: EngineLivePhotoInfo? = null
    /**
     * A separate home entry is built only when home is playable, has a media uri and is not shared
     * with lock; in the shared case the lock entry covers both.
     */
    if (playableData.isPlayableMediaForHome && !lockAndDeskSame &&
        data.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaUri.isNotEmpty()
    ) {
        // The presence of a depth uri drives three things below: which path is used, whether the
        // width is halved for the matrix, and the depthField flag.
        val isDepth = data.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri.isNotEmpty()
        val desktopPlayablePath =
            when {
                // 优先使用 videoDepthMediaUri（深度视频）
                isDepth ->
                    data.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri
                // 降级使用 playableMediaVideoUri
                data.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaVideoUri.isNotEmpty() ->
                    data.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaVideoUri.let {
                        // Only the plain video uri is resolved through getVideoPath; the depth uri
                        // and playableMediaUri are passed on as stored.
                        MediaVideoUtil.getVideoPath(context, it)
                    }
                // 最后降级使用动态图作为视频
                else ->
                    data.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaUri
            }
        // Same fallback as the lock matrix: stored value first, else computed from the chosen
        // path's dimensions, else empty.
        val deskInnerMatrix =
            data.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaMatrix.let {
                if (it.isEmpty() && desktopPlayablePath.isNotEmpty()) {
                    MediaVideoUtil.getVideoDimensions(context, desktopPlayablePath)?.let {
                        val width = if (isDepth) it.x / 2 else it.x
                        MatrixUtil.calculateDisplayMatrix(context, width, it.y, mainScreen) ?: ""
                    } ?: ""
                } else {
                    it
                }
            }
        // Only four positional arguments are given, so desktopWallpaperMatrix and
        // depthFieldImagePath keep their empty defaults for home entries.
        deskInfo = EngineLivePhotoInfo(
            desktopPlayablePath,
            if (playableData.isOLivePhotoForHome) {
                data.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaImageUri
            } else {
                ""
            },
            scaleFactor,
            deskInnerMatrix,
            matrixContentInfo = playableData.deskMatrixContentInfo,
            eisInfo = playableData.deskEisInfo,
            depthField = isDepth
        )
    }

    /**
     * Shared case: one entry with flag 3 is returned, built from lockInfo; if lockInfo is null the
     * list is empty and home gets no entry of its own.
     */
    if (deskInfo == null && playableData.isPlayableMediaForHome && lockAndDeskSame &&
        data.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaUri.isNotEmpty()
    ) {
        // 锁屏与桌面共用同一份信息
        val flag = 3
        return ArrayList<InnerColorfulEngineInfo>().apply {
            lockInfo?.let { add(InnerColorfulEngineInfo(flag, "", "wallpaper_video", it)) }
        }
    }

    /**
     * Otherwise lock (flag 2) comes before home (flag 1); either may be missing, so the list holds
     * zero to two entries.
     */
    return ArrayList<InnerColorfulEngineInfo>().apply {
        lockInfo?.let { add(InnerColorfulEngineInfo(2, "", "wallpaper_video", it)) }
        deskInfo?.let { add(InnerColorfulEngineInfo(1, "", "wallpaper_video", it)) }
    }
}

/**
 * 创建引擎所需的可播放信息。
 * @param context 应用上下文。
 * @param data 主题数据。
 * @param secondary 辅屏或折叠屏的数据。若为空则仅返回主屏的可播放信息。
 * @param scaleFactor 缩放因子。
 */
fun createEnginePlayableInfo(
    context: Context,
    data: InspirationThemeData,
    secondary: InspirationThemeData?,
    scaleFactor: Float
): List<InnerColorfulEngineInfo> {
    // This theme type gets no playable entries, and no media is inspected.
    if (data.themeType == 3) return emptyList()

    val playableWallpaperInfo = ArrayList<InnerColorfulEngineInfo>()
    // 主屏是否将锁屏和桌面应用为同一张超级壁纸
    val isLockAndDeskSame =
        if (DisplayUtils.isFoldOnlyDeviceState(context.applicationContext)) {
            // On a fold-only device state, the theme's own homeUseSuperWallpaper flag decides
            // sharing instead of comparing the two wallpapers.
            data.homeUseSuperWallpaper
        } else {
            ThemeDataUtils.isHomeAndLockSameWallpaper(data)
        }

    // 创建主屏的可播放壁纸信息
    val mainPlayableInfo =
        createEngineLivePhotoInfo(context, data, scaleFactor, isLockAndDeskSame, true)

    playableWallpaperInfo.addAll(mainPlayableInfo)

    LogUtils.d(TAG, "main createEnginePlayableInfo mainPlayableInfo $mainPlayableInfo")

    // The OR runs after addAll, but the list holds the same objects, so the marked flags reach the
    // result, e.g. a lock entry goes from 2 to 0x12 and a secondary lock entry ends as 0x22.
    if (FeatureFlags.isFold()) {
        mainPlayableInfo.forEach {
            it.flag = it.flag or 0x10
        }

        var secPlayableInfo: List<InnerColorfulEngineInfo>? = null

        // The secondary screen decides sharing from its own homeUseSuperWallpaper and computes
        // matrices with mainScreen false.
        secondary?.let { secondInspirationThemeData ->
            secPlayableInfo = createEngineLivePhotoInfo(
                context,
                secondInspirationThemeData,
                scaleFactor,
                secondInspirationThemeData.homeUseSuperWallpaper,
                false
            )
        }

        secPlayableInfo?.forEach {
            it.flag = it.flag or 0x20
        }

        LogUtils.d(TAG, "sec createEnginePlayableInfo  mainPlayableInfo $secPlayableInfo")

        secPlayableInfo?.let { playableWallpaperInfo.addAll(it) }
    } else if (DisplayUtils.isPadDevice()) {
        // 平板：设置横屏的matrix
        val size = mainPlayableInfo.size
        // Tablet flags are never ORed, so the plain 1, 2 and 3 values in the when below still
        // match; each matching entry is edited in place inside playableWallpaperInfo.
        for (i in 0 until size) {
            val innerColorfulEngineInfo = mainPlayableInfo[i]
            val engineInfo = innerColorfulEngineInfo.engineWallpaperInfo
            if (engineInfo is EngineLivePhotoInfo) {
                // 获取锁屏和桌面的matrix值
                var otherScreenLockMatrix: String? = null
                val lockUri = data.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaUri
                var otherScreenDesktopMatrix: String? = null
                val deskUnit = data.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaUri
                var lockMatrix = secondary?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaMatrix
                var lockUri1 = secondary?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaUri
                // Landscape lock matrix: the secondary's stored matrix first, else computed from
                // the secondary's lock uri, or from the main lock uri if that is empty. Unlike the
                // portrait path, no depth halving is applied here.
                if (lockMatrix == null || lockMatrix.isEmpty()) {
                    if (lockUri1 == null || lockUri1.isEmpty()) {
                        lockUri1 = lockUri
                    }
                    if (lockUri1.isNotEmpty()) {
                        // 根据当前锁屏视频长宽获取新的matrix
                        val videoDimensions = MediaVideoUtil.getVideoDimensions(context, lockUri1)
                        lockMatrix = videoDimensions?.let {
                            MatrixUtil.calculateDisplayMatrix(context, it.x, it.y, false)
                        }
                    }
                }
                otherScreenLockMatrix = lockMatrix
                var deskMatrix = secondary?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.playableMediaMatrix
                var deskUnit1 = secondary?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.playableMediaUri
                // Same three-step fallback for the landscape desktop matrix, using home uris
                // instead of lock ones.
                if (deskMatrix == null || deskMatrix.isEmpty()) {
                    if (deskUnit1 == null || deskUnit1.isEmpty()) {
                        deskUnit1 = deskUnit
                    }
                    if (deskUnit1.isNotEmpty()) {
                        // 根据当前桌面视频长宽获取新的matrix
                        val videoDimensions = MediaVideoUtil.getVideoDimensions(context, deskUnit1)
                        deskMatrix = videoDimensions?.let {
                            MatrixUtil.calculateDisplayMatrix(context, it.x, it.y, false)
                        }
                    }
                }
                otherScreenDesktopMatrix = deskMatrix
                // 设置横屏matrix值
                when (innerColorfulEngineInfo.flag) {
                    // 桌面应用锁屏
                    3 -> {
                        // A shared entry drives both screens, so it receives both landscape
                        // matrices, and a null from the computation is stored as empty.
                        engineInfo.landWallpaperMatrix = otherScreenLockMatrix ?: ""
                        engineInfo.landDesktopWallpaperMatrix = otherScreenDesktopMatrix ?: ""
                    }
                    // 锁屏
                    2 -> {
                        engineInfo.landWallpaperMatrix = otherScreenLockMatrix ?: ""
                    }
                    // 桌面
                    1 -> {
                        // A home-only entry keeps its landscape matrix in landWallpaperMatrix, the
                        // same field the lock entry uses.
                        engineInfo.landWallpaperMatrix = otherScreenDesktopMatrix ?: ""
                    }
                }
            }
        }
    }
    // Holds main entries first, then any secondary entries on foldables.
    return playableWallpaperInfo
}
