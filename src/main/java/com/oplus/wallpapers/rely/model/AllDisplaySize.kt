/*
 * Holds the physical pixel sizes of the main and secondary built-in screens and derives a
 * wallpaper crop size for each. init reads at most two built-in displays from DisplayManager, and
 * returns early once the sizes this device needs are already filled. Which slot a display fills
 * depends on the fold-only device state and on folding mode. The two getters scale one screen's
 * aspect ratio to the other screen's width or height. When the fold remap display is disabled,
 * they return fixed sizes instead.
 */
package com.oplus.wallpapers.rely.model

import android.content.Context
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.view.Display
import com.oplus.wallpapers.rely.R
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceStateUtil
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils

/**
 * Together with the width below, this is the fixed main crop size used when the fold remap display
 * is disabled.
 */
private const val DEFAULT_FLIP_DISPLAY_HEIGHT = 2520

private const val DEFAULT_FLIP_DISPLAY_WIDTH = 1080

/**
 * The most built-in displays that init reads.
 */
private const val DEFAULT_MULTI_DISPLAY_SIZE = 2

/**
 * 获得当前所有显示屏幕的宽、高
 */
data class AllDisplaySize(
    var mainScreenWidth: Float = 0.0f,
    var mainScreenHeight: Float = 0.0f,
    var secondaryScreenWidth: Float = 0.0f,
    var secondaryScreenHeight: Float = 0.0f
){
    private val tag = "AllDisplaySize"

    /**
     * 获取大屏切图大小（对应不同形态下的壁纸）
     */
    fun getMainStateImageSize(context: Context): Point {
        return if (DeviceUtils.isFoldingModeEnabled(context)) {
            if (DeviceStateUtil.isFoldRemapDisplayDisabled()) {
                Point(DEFAULT_FLIP_DISPLAY_WIDTH, DEFAULT_FLIP_DISPLAY_HEIGHT)
            } else {
                Point(mainScreenWidth.toInt(), mainScreenHeight.toInt())
            }
        } else {
            // This keeps the main screen's aspect at the secondary width, e.g. main 1080x2400 with
            // secondary width 1200 gives height 2400/1080*1200 = 2666.
            val height = (mainScreenHeight / mainScreenWidth * secondaryScreenWidth).toInt()
            Point(secondaryScreenWidth.toInt(), height)
        }
    }

    /**
     * 获取小屏切图大小（对应不同形态下的壁纸；折叠屏小屏展开态切图将以大屏尺寸为基准，未知高度压缩为与大屏一样高）
     */
    fun getSecondaryStateImageSize(context: Context): Point {
        return if (DeviceUtils.isFoldingModeEnabled(context)) {
            if (DeviceStateUtil.isFoldRemapDisplayDisabled()) {
                // The preview size comes from dimension resources, not from measured displays.
                Point(
                    context.resources.getDimensionPixelSize(R.dimen.flip_wallpaper_preview_image_width),
                    context.resources.getDimensionPixelSize(R.dimen.flip_wallpaper_preview_image_height)
                )
            } else {
                // This keeps the secondary screen's aspect at the main height, e.g. secondary
                // 1080x2400 with main height 2200 gives width 1080/2400*2200 = 990.
                val width = (secondaryScreenWidth / secondaryScreenHeight * mainScreenHeight).toInt()
                Point(width, mainScreenHeight.toInt())
            }
        } else {
            Point(secondaryScreenWidth.toInt(), secondaryScreenHeight.toInt())
        }
    }

    fun init(context: Context) {
        // skip when the sizes this device needs are already known
        if ((DeviceUtil.isFoldOnlyDeviceState(context) && !DeviceUtil.isTabletDeviceContext(context) && mainScreenWidth > 0.0f && mainScreenHeight > 0.0f
                    && secondaryScreenWidth > 0.0f && secondaryScreenHeight > 0.0f)) {
            return
        } else if (!DeviceUtil.isFoldOnlyDeviceState(context) || DeviceUtil.isTabletDeviceContext(context)) {
            if (mainScreenWidth > 0.0f && mainScreenHeight > 0.0f) {
                return
            }
        }
        // 获取所有屏幕
        val displayManager =
            context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val allDisplays =
            displayManager.getDisplays("android.hardware.display.category.BUILTIN")
        // The cap means a third built-in display is never read.
        allDisplays.take(allDisplays.size.coerceAtMost(DEFAULT_MULTI_DISPLAY_SIZE)).forEach { display ->
            AppLogger.log(tag, "initDisplay: displayId = ${display.displayId}, display = (${display.mode.physicalWidth}, ${display.mode.physicalHeight})")
            if (display.displayId == Display.DEFAULT_DISPLAY) {
                // On fold-only devices, the default display fills the main slot in folding mode
                // and the secondary slot otherwise.
                if (DeviceUtil.isFoldOnlyDeviceState(context)) {
                    if (DeviceUtils.isFoldingModeEnabled(context)) {
                        mainScreenWidth = display.mode.physicalWidth.toFloat()
                        mainScreenHeight = display.mode.physicalHeight.toFloat()
                    } else {
                        secondaryScreenWidth = display.mode.physicalWidth.toFloat()
                        secondaryScreenHeight = display.mode.physicalHeight.toFloat()
                    }
                } else {
                    mainScreenWidth = display.mode.physicalWidth.toFloat()
                    mainScreenHeight = display.mode.physicalHeight.toFloat()
                }
            } else {
                // Non-default displays fill the opposite slot: secondary in folding mode, main
                // otherwise.
                if (DeviceUtils.isFoldingModeEnabled(context)) {
                    secondaryScreenWidth = display.mode.physicalWidth.toFloat()
                    secondaryScreenHeight = display.mode.physicalHeight.toFloat()
                } else {
                    mainScreenWidth = display.mode.physicalWidth.toFloat()
                    mainScreenHeight = display.mode.physicalHeight.toFloat()
                }
            }
        }
    }
}
