/*
 * Builds the engine description of a photo graffiti wallpaper from inspiration theme data.
 * EngineWallpaperInfo is a mutable bean of paths, matrices, colors and screen flags.
 * createEngineGraffitiInfo fills one from the lock wallpaper style of one theme data, and on pads
 * it also reads landscape and other-screen matrices from a second data. It then wraps the bean
 * with an operation code in an InnerColorfulEngineInfo. createEngineGraffitiTemplateInfo calls it
 * for the main data first, and on fold-only devices with secondary data it calls it again for the
 * secondary data.
 */
package com.oplus.wallpapers.core.data.model.bean

import androidx.annotation.Keep
import android.content.Context
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.core.data.utils.ThemeEditPageUtil
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.rely.utils.LogUtils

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
    // Compares only 13 fields: type, templateType, lockWallpaper, both masks, aiUnitCoreWallpaper,
    // both colors, both AOD videos, frontMaskAnimConfig, thumbnail and fillBitmapHeight. Two infos
    // that differ only in matrices, image paths, scaleFactor or screen flags count as equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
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
        if (lock2AodVideo != other.lock2AodVideo) return false
        if (aod2LockVideo != other.aod2LockVideo) return false
        if (frontMaskAnimConfig != other.frontMaskAnimConfig) return false
        if (thumbnail != other.thumbnail) return false
        if (fillBitmapHeight != other.fillBitmapHeight) return false
        return true
    }

    // Hashes 10 of the fields that equals compares, multiplying by 31 at each step. Every hashed
    // field is also compared in equals, so equal instances always get equal hash codes.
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

/**
 * Fallback for startColor when the background style has no photoFrameStartColor.
 */
private const val DEFAULT_START_COLOR = "-0xd4de"

/**
 * Fallback for endColor when the background style has no photoFrameEndColor.
 */
private const val DEFAULT_END_COLOR = "-0x80de"

private const val HASH_CODE_NUMBER = 31

const val DISPLAY_MAIN = 0

const val DISPLAY_OTHER = 1

/**
 * Log tag for the engineGraffiti dump in createEngineGraffitiInfo.
 */
const val TAG = "InspirationThemeProvider"

/**
 * 从创意主题数据中生成彩绘壁纸引擎信息
 * @param context 上下文
 * @param data 主创意数据
 * @param second 副创意数据，平板设备上用于横屏及另一屏的矩阵
 * @param lockAndDeskSame 锁屏与桌面是否使用同一彩绘壁纸
 * @param isMainData 是否为主屏数据，折叠屏/平板上决定给引擎的显示侧标记
 */
fun createEngineGraffitiInfo(
    context: Context, data: InspirationThemeData, second: InspirationThemeData? = null,
    lockAndDeskSame: Boolean, isMainData: Boolean
): InnerColorfulEngineInfo {
    // The background style gates everything. When it is null, no EngineWallpaperInfo is built and
    // an empty string is passed to InnerColorfulEngineInfo instead.
    val photoFrameStyle = data.inspirationTheme.lockWallpaperStyle.backgroundStyle
    val lockWallpaperStyle = data.inspirationTheme.lockWallpaperStyle
    // When true, the desktop matrices take the home wallpaper matrix; otherwise they reuse the
    // lock matrix.
    val isFollowLockWallpaper = ThemeDataUtils.isApplyToHome(data, context)
    val engineGraffiti = photoFrameStyle?.let {
        EngineWallpaperInfo().apply {
            type = "wallpaper_photo_graffiti"
            // wallpaperImagePath and originWallpaper take the supplemented crop, while
            // lockWallpaper takes the plain crop.
            wallpaperImagePath = lockWallpaperStyle.lockWallpaperCropWithSupplement
            frontColor = it.photoFrameStartColor ?: ""
            frontImagePath = it.fashionStickyUri ?: ""
            unlockMatrix = lockWallpaperStyle.lockWallpaperImageMatrix
            // Same follow rule as desktopWallpaperMatrix below, so the two desktop matrices always
            // agree.
            desktopMatrix =
                if (isFollowLockWallpaper) data.inspirationTheme.homeWallpaperStyle.homeWallpaperImageMatrix
                else data.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix
            // The depth fields stay empty unless depth is enabled. depthImagePath and
            // originDepthWallpaper use the supplemented core wallpaper, and aiUnitCoreWallpaper
            // uses the plain one.
            depthImagePath =
                if (ThemeDataUtils.isDepthEnabled(data)) it.aiUnitCoreWallpaperWithSupplement ?: "" else ""
            hasComponent = data.inspirationTheme.lockWallpaperStyle.hasComponent
            thumbnail = data.inspirationTheme.lockWallpaperStyle.wallpaperThumbnail

            lockWallpaper = lockWallpaperStyle.lockWallpaperCrop
            originWallpaper = lockWallpaperStyle.lockWallpaperCropWithSupplement
            originDepthWallpaper = if (ThemeDataUtils.isDepthEnabled(data)) {
                lockWallpaperStyle.backgroundStyle?.aiUnitCoreWallpaperWithSupplement ?: ""
            } else {
                ""
            }

            originDepthWallpaper = if (ThemeDataUtils.isDepthEnabled(data)) {
                lockWallpaperStyle.backgroundStyle?.aiUnitCoreWallpaperWithSupplement ?: ""
            } else {
                ""
            }
            desktopWallpaperMatrix =
                if (isFollowLockWallpaper) data.inspirationTheme.homeWallpaperStyle.homeWallpaperImageMatrix
                else data.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix
            lockWallpaperMatrix = lockWallpaperStyle.lockWallpaperImageMatrix
            frontMask = lockWallpaperStyle.backgroundStyle?.photoFrameFrontMask ?: ""
            backMask = lockWallpaperStyle.backgroundStyle?.photoFrameBackMask ?: ""
            // Reads the background style property again. A missing color falls back to its default
            // constant rather than an empty string.
            startColor = lockWallpaperStyle.backgroundStyle?.photoFrameStartColor
                ?: DEFAULT_START_COLOR
            endColor = lockWallpaperStyle.backgroundStyle?.photoFrameEndColor
                ?: DEFAULT_END_COLOR
            isLockAndDesktopSameWallpaper = false
            scaleFactor =
                ThemeEditPageUtil.getEditPageScaleFactor(context, null, false)
            aiUnitCoreWallpaper =
                if (ThemeDataUtils.isDepthEnabled(data)) it.aiUnitCoreWallpaper ?: "" else ""
            // These fields are filled only on pads. If second is null, each matrix becomes an
            // empty string instead of copying the main data's matrix.
            if (DeviceUtil.isPadDevice()) {
                landUnlockMatrix = second?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperImageMatrix ?: ""
                // Applies the follow rule from the main data to second. For example, when
                // following, this takes second's home matrix, not its lock matrix.
                landDesktopMatrix = if (isFollowLockWallpaper) {
                    second?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperImageMatrix
                        ?: ""
                } else {
                    second?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperImageMatrix
                        ?: ""
                }
                isVerticalShowDepth = data.inspirationTheme.lockWallpaperStyle.isVerticalShowDepth
                isHorizontalShowDepth = data.inspirationTheme.lockWallpaperStyle.isHorizontalShowDepth

                otherLockWallpaperMatrix = second?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperImageMatrix
                    ?: ""
                otherHomeWallpaperMatrix =
                    if (isFollowLockWallpaper) second?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperImageMatrix
                        ?: "" else second?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperImageMatrix
                        ?: ""
                landFrontImagePath = it.landFashionStickyUri ?: ""
                curScreenState = DeviceUtil.getOrientation(context)
            }
        }
    }

    LogUtils.log(TAG, "engineGraffiti:$engineGraffiti")
    // The base code is 3 when the home screen follows the lock wallpaper or the caller says lock
    // and desk are the same; otherwise it is 2.
    var operation =
        if (isFollowLockWallpaper || lockAndDeskSame) {
            3
        } else {
            2
        }
    // On fold-only states or tablets, a side bit is ORed over the base code: 0x10 for main data,
    // 0x20 otherwise. For example, base 3 on main data gives 0x13 (19), and base 2 on other data
    // gives 0x22 (34).
    val isFolderDevice =
        DeviceUtil.isFoldOnlyDeviceState(context) || DeviceUtil.isTabletDeviceContext(context)
    if (isFolderDevice) {
        operation = if (isMainData) {
            operation or 0x10
        } else {
            operation or 0x20
        }
    }
    // The type string matches engineGraffiti.type. The last argument is the bean, or an empty
    // string when there was no background style.
    val engineGraffitiInfo = InnerColorfulEngineInfo(
        operation,
        "",
        "wallpaper_photo_graffiti",
        engineGraffiti ?: ""
    )

    return engineGraffitiInfo
}

/**
 * 生成彩绘壁纸引擎信息列表：主创意数据一条，折叠屏上若有副创意数据再加一条
 */
fun createEngineGraffitiTemplateInfo(
    context: Context,
    data: InspirationThemeData,
    secondary: InspirationThemeData?
): List<InnerColorfulEngineInfo> {
    // Both conditions must hold. For example, index 0 with followLockWallpaper 0 gives false, so
    // operation falls back to whatever isApplyToHome decides.
    val isFollowHomeWallpaper =
        data.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex == 0
                && data.inspirationTheme.homeWallpaperStyle.followLockWallpaper == 1

    return mutableListOf<InnerColorfulEngineInfo>().apply {
        // The first entry is always the main data. secondary is passed as second for the pad
        // matrices, and isMainData is true so the 0x10 bit is used on folders.
        add(
            createEngineGraffitiInfo(
                context,
                data,
                secondary,
                isFollowHomeWallpaper,
                true
            )
        )

        // Only the fold-only state adds a second entry; tablets get a single entry. This call
        // passes no second data, so on pads its landscape and other-screen matrices are empty
        // strings.
        if (DeviceUtil.isFoldOnlyDeviceState(context)) {
            secondary?.let {
                add(
                    createEngineGraffitiInfo(
                        context,
                        secondary,
                        lockAndDeskSame = isFollowHomeWallpaper,
                        isMainData = false
                    )
                )
            }
        }
    }
}
