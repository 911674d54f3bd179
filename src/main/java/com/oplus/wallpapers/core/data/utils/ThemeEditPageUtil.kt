/*
 * Computes the scale factor and page size for the theme edit page preview from display sizes, fold
 * state and fixed layout heights. getEditPageDisplayInfo chooses a reference height and width by
 * device state and subtracts the page's title, margin and item heights. The ratio of what remains
 * to the full height becomes the scale, which is then applied to the width.
 * getMainScreenDisplayInfo instead fits the main screen into the secondary screen's width for a
 * folded device. getEditPageScaleFactor picks between the two and can rescale the result against
 * the other screen's height.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.Context
import com.oplus.wallpapers.core.data.R
import com.oplus.wallpapers.rely.utils.DisplayUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * 主题编辑页相关计算工具类
 */
object ThemeEditPageUtil {
    const val TAG = "ThemeEditPageUtil"

    /**
     * 获取缩放比例
     * @param isMainScreen 是否为主屏幕
     * @param swapAxes true时使用 getScreenWidth 作为 relHight, false时使用 getScreenHeight 作为 relHight
     * @return Triple<Float, Int, Int> 缩放比例，页面宽度，页面高度
     */
    @JvmStatic
    fun getEditPageDisplayInfo(
        context: Context,
        isMainScreen: Boolean = true,
        swapAxes: Boolean = false
    ): Triple<Float, Int, Int> {
        // 获取屏幕尺寸
        val allDisplaySize = DisplayUtil.getDisplaySize(context)
        var relHight: Int
        var relWith: Int

        // Branches are tested in order. Because the open fold-only case is taken first, the second
        // branch only matches non-fold-only devices, and the last branch is a fold-only device
        // that is closed.
        when {
            // 折叠屏且开启状态
            DisplayUtils.isFoldOnlyDeviceState(context) && DisplayUtils.isSystemFoldingOpen(context) -> {
                if (!isMainScreen) {
                    // Mixing Int and Float gives a Float ratio, and the secondary width is scaled
                    // by it to main-screen height. For example, with heights 2200 and 1100 the
                    // ratio is 2, so a width of 900 becomes 1800.
                    val secondaryRatio =
                        allDisplaySize.mainScreenHeight.toInt() / allDisplaySize.secondaryScreenHeight
                    relHight = allDisplaySize.mainScreenHeight.toInt()
                    relWith = (allDisplaySize.secondaryScreenWidth * secondaryRatio).toInt()
                } else {
                    relHight = allDisplaySize.mainScreenHeight.toInt()
                    relWith = allDisplaySize.mainScreenWidth.toInt()
                }
            }
            // 非折叠屏设备
            !DisplayUtils.isFoldOnlyDeviceState(context) || DisplayUtils.isSystemFoldingOpen(context) -> {
                // swapAxes exchanges the two reported dimensions.
                if (swapAxes) {
                    relHight = DisplayUtils.getScreenWidth(context)
                    relWith = DisplayUtils.getScreenHeight(context)
                } else {
                    relHight = DisplayUtils.getScreenHeight(context)
                    relWith = DisplayUtils.getScreenWidth(context)
                }
            }
            // 纯折叠屏设备且未开启状态
            else -> {
                // For the main screen of a closed fold-only device, zeros are set on purpose so
                // the check below returns the default.
                if (isMainScreen) {
                    relHight = 0
                    relWith = 0
                } else {
                    val secondaryScreenHeight = allDisplaySize.secondaryScreenHeight
                    val secondaryScreenWidth = allDisplaySize.secondaryScreenWidth
                    relHight = secondaryScreenHeight.toInt()
                    relWith = secondaryScreenWidth.toInt()
                }
            }
        }

        LogUtils.d(
            TAG,
            "getScaleFactor invalid param $relWith $relHight, isMainScreen: $isMainScreen"
        )

        // A zero dimension returns scale 1 with zero sizes, which also keeps the division below
        // from dividing by zero.
        if (relWith == 0 || relHight == 0) {
            LogUtils.d(TAG, "getScaleFactor invalid param $relWith $relHight")
            return Triple(1.0f, 0, 0)
        }

        // 计算页面缩放比例
        val itemMinHeight = context.resources
            .getDimension(R.dimen.theme_edit_utils_item_height)
        val bottomLayoutMargin = context.resources
            .getDimension(R.dimen.theme_edit_utils_margin_bottom)
        // The usable height is the reference height minus the bottom margin, the item height, the
        // title height, the title top margin and the view pager top margin.
        val realH =
            relHight - bottomLayoutMargin - itemMinHeight -
                context.resources.getDimension(R.dimen.theme_edie_title_layout_height) -
                context.resources.getDimension(R.dimen.theme_edie_title_top_margin) -
                context.resources.getDimension(R.dimen.theme_edit_viewpager_margin_top)
        // The scale is the usable share of the height. For example, (2400 - 600) / 2400 = 0.75, so
        // a width of 1081 becomes 810.75, which truncates to 810.
        val pageStandardWidth = realH / relHight

        val realW = relWith * pageStandardWidth
        relWith = realW.toInt()
        // Odd widths are rounded up. For example, 811 becomes 812.
        if (relWith %2 != 0) {
            // 保证分辨率是偶数
            relWith++
        }
        LogUtils.d(
            TAG,
            "getEditPageDisplayInfo pageStandardWidth  $pageStandardWidth  realH $realH realW $realW  relWith $relWith"
        )
        // Returns the scale, the even width and the truncated usable height.
        return Triple(pageStandardWidth, relWith, realH.toInt())
    }

    /**
     * 获取编辑页面缩放比例
     *
     * @return 当前页面的缩放比例
     */
    @JvmStatic
    fun getEditPageScaleFactor(
        context: Context,
        notEquals: Boolean? = true,
        isMainScreen: Boolean? = null,
        isOtherScreen: Boolean = false
    ): Float {
        // An explicit isMainScreen wins. Otherwise notEquals is used, and true if both are null.
        val mainScreen = (isMainScreen ?: notEquals) ?: true
        // Only the third value, the page height, is kept besides the scale, for rescaling below.
        val (scale, _, standarHeight) = if (DisplayUtils.hasFoldConfigAndClosed(context) && mainScreen) {
            // 折叠屏收拢状态下，主屏固定按照主屏尺寸等比例缩放
            getMainScreenDisplayInfo(context)
        } else {
            // 其他情况按照当前屏幕尺寸计算
            getEditPageDisplayInfo(context, mainScreen)
        }
        // 当前正在预览的屏幕不是 mainScreen 指定的时候，需要按照另一个屏的高度进行等比缩放
        val allDisplaySize = DisplayUtil.getDisplaySize(context)
        // Divides the page height by the other screen's height. For example, 1800 / 1200 = 1.5.
        val pageDensity = if (isOtherScreen) {
            if (mainScreen) {
                (standarHeight / allDisplaySize.secondaryScreenHeight)
            } else {
                (standarHeight / allDisplaySize.mainScreenHeight)
            }
        } else {
            scale
        }
        LogUtils.d(TAG, "getEditPageScaleFactor $pageDensity isMainScreen $mainScreen isOtherScreen $isOtherScreen")
        return pageDensity
    }

    /**
     * 获取折叠屏收拢状态下的主屏 scale 比例
     */
    @JvmStatic
    private fun getMainScreenDisplayInfo(context: Context): Triple<Float, Int, Int> {
        // 获取屏幕尺寸
        val allDisplaySize = DisplayUtil.getDisplaySize(context)
        val relHight = allDisplaySize.mainScreenHeight
        val relWith = allDisplaySize.mainScreenWidth
        LogUtils.d(
            TAG,
            "getScaleFactor invalid param $relWith $relHight"
        )
        // Either dimension being zero returns the same default as getEditPageDisplayInfo.
        if (relWith == 0.0f || relHight == 0.0f) {
            LogUtils.d(TAG, "getScaleFactor invalid param $relWith $relHight")
            return Triple(1.0f, 0, 0)
        }

        // 计算页面缩放比例
        val horiziongMargin = context.resources
            .getDimension(R.dimen.theme_edit_horizontal_margin)

        // The main-screen page is fitted into the secondary screen's width minus a margin on each
        // side. For example, (1000 - 50 * 2) / 1800 = 0.5, so a main height of 2000 gives 1000.
        val realW = allDisplaySize.secondaryScreenWidth - horiziongMargin * 2
        val pageStandardWidth = realW / relWith
        val calRealHeight = relHight * pageStandardWidth
        LogUtils.d(TAG, "getEditPageDisplayInfo pageStandardWidth  $pageStandardWidth  realH $calRealHeight realW $realW")

        // Width and height are truncated to whole pixels, with no even-width rounding.
        return Triple(pageStandardWidth, realW.toInt(), calRealHeight.toInt())
    }
}
