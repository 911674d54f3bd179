/*
 * Computes an image matrix for a lock wallpaper ScalableView. It takes the view's current matrix,
 * shifts it so that a target screen rectangle scaled to the view is centered, and then scales it.
 * getPadOtherScreenMatrix drives the sequence: getScaleInfo supplies the target size,
 * computeScreenMatrix applies the shift and computeScreenScale gives the final factor.
 * getDisplayMode separately sorts the device into one of five integer modes.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Matrix
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.FeatureFlags

object InspirationThemeMatrixUtils {
    const val TAG = "InspirationThemeProvider"

    /**
     * Works on a new Matrix built from the original, so the passed matrix is not modified. On a
     * fold-only device with remapping not disabled, folding mode shifts left by half the extra
     * width and otherwise shifts up by half the extra height. A pad shifts on x in landscape and
     * on y otherwise. Both blocks can apply in turn. Example: view width 1000 and target width 800
     * gives a shift of -100 on x.
     */
    private fun computeScreenMatrix(
        context: Context,
        originalMatrix: Matrix,
        view: ScalableView,
        targetScreenWidth: Float,
        targetScreenHeigh: Float
    ): Matrix {
        val viewWidth = view.width
        val viewHeight = view.height
        val resultMatrix = Matrix(originalMatrix)
        if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            if (DeviceUtils.isFoldingModeEnabled(context) &&
                !FeatureFlags.isFoldRemapDisplayDisabled()
            ) {
                resultMatrix.postTranslate(-(viewWidth - targetScreenWidth) / 2, 0f)
            } else if (!DeviceUtils.isFoldingModeEnabled(context) &&
                !FeatureFlags.isFoldRemapDisplayDisabled()
            ) {
                resultMatrix.postTranslate(0f, -(viewHeight - targetScreenHeigh) / 2)
            }
        }
        if (DisplayUtils.isPadDevice()) {
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                resultMatrix.postTranslate(-(viewWidth - targetScreenWidth) / 2, 0f)
            } else {
                resultMatrix.postTranslate(0f, -(viewHeight - targetScreenHeigh) / 2)
            }
        }
        return resultMatrix
    }

    /**
     * w is the first value from the edit page display info. Landscape divides by the target width
     * and portrait by the target height. The rest of the product, main screen height times the
     * main screen width-to-height ratio, is the same in both cases.
     */
    private fun computeScreenScale(
        context: Context,
        targetScreenWidth: Float,
        targetScreenHeigh: Float
    ): Float {
        val currentDisplaySize = DisplayUtil.getDisplaySize(context)
        val w =
            ThemeEditUtil.getEditPageDisplayInfo(
                context,
                true,
                true
            ).first
        val scale =
            if (DisplayUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
                (w * currentDisplaySize.mainScreenHeight / targetScreenWidth) * (currentDisplaySize.mainScreenWidth / currentDisplaySize.mainScreenHeight)
            } else {
                (w * currentDisplaySize.mainScreenHeight / targetScreenHeigh) * (currentDisplaySize.mainScreenWidth / currentDisplaySize.mainScreenHeight)
            }
        return scale
    }

    /**
     * 获取显示模式
     * @param context Context
     * @return Int 0:小屏 1:折叠屏合屏 2:折叠屏展开 3:小屏幕设备(大屏幕竖向展开) 4:pad设备
     */
    fun getDisplayMode(context: Context): Int {
        // Pad is checked before fold. On a fold, disabled remapping gives 3 whatever the folding
        // mode; otherwise folding mode gives 2 and its absence gives 1. Devices that are neither
        // stay at 0.
        var displayMode: Int = 0
        if (DisplayUtils.isPadDevice()) {
            displayMode = 4
        } else if (FeatureFlags.isFold()) {
            displayMode = if (FeatureFlags.isFoldRemapDisplayDisabled()) {
                3
            } else {
                if (DeviceUtils.isFoldingModeEnabled(context)) {
                    2
                } else {
                    1
                }
            }
        }
        return displayMode
    }

    /**
     * In landscape the view width is divided by the main screen height and the swapped screen size
     * is used; in portrait it is divided by the main screen width and the normal size is used.
     * Both target sides are multiplied by that viewScale, and the result is returned as (target
     * width, target height, viewScale).
     */
    fun getScaleInfo(
        context: Context,
        lockWallpaperView: ScalableView
    ): Triple<Float, Float, Float> {
        val currentDisplaySize = DisplayUtil.getDisplaySize(context)
        val viewWidth = lockWallpaperView.width
        val viewScale: Float
        val targetScreenWidth: Float
        val targetScreenHeight: Float
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewScale = viewWidth / currentDisplaySize.mainScreenHeight
            val (width, height) = DisplayUtil.getMainScreenSizeSwapped(context)
            targetScreenWidth = width * viewScale
            targetScreenHeight = height * viewScale
        } else {
            viewScale = viewWidth / currentDisplaySize.mainScreenWidth
            val (width, height) = DisplayUtil.getMainScreenSize(context)
            targetScreenWidth = width * viewScale
            targetScreenHeight = height * viewScale
        }
        return Triple(targetScreenWidth, targetScreenHeight, viewScale)
    }

    fun getPadOtherScreenMatrix(context: Context, lockWallpaperView: ScalableView): Matrix {
        val (targetScreenWidth, targetScreenHeight, viewScale) = getScaleInfo(context, lockWallpaperView)
        val originalMatrix = lockWallpaperView.imageMatrix
        val state =
            computeScreenMatrix(
                context,
                originalMatrix,
                lockWallpaperView,
                targetScreenWidth,
                targetScreenHeight
            )
        val scale = computeScreenScale(context, targetScreenWidth, targetScreenHeight)
        // postScale scales about the origin after the translations, so the centering shift is
        // scaled by the same factor.
        state.postScale(scale, scale)
        AppLogger.log(
            TAG,
            "getPadOtherScreenMatrix  scale $scale viewScale $viewScale matrix $state"
        )
        return state
    }
}
