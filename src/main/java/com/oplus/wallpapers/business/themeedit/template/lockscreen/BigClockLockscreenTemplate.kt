/*
 * Builds a lock screen preview whose clock sits in a clock layer with depth views, and decides
 * whether a wallpaper mask may be shown behind that clock. adjustBitmapMatrix maps the visible
 * clock rectangle into mask coordinates and requires an opaque edge before it calls
 * checkClockOverlap. checkClockOverlap reads the clock style from the clock theme's JSON config
 * and stores it in clockStyle. That stored style picks the height and area thresholds that
 * checkBottomOverlap or checkRightOverlap apply, so the style must be parsed before the thresholds
 * are read. getRootView stacks the layer views onto cardView in the order getLayers gives.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.google.gson.JsonParser
import com.oplus.keyguard.config.ClockStyle
import com.oplus.keyguard.config.KeyguardStyleConfig
import com.oplus.keyguard.config.fromJsonString
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.BitmapMaskUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtil
import com.oplus.wallpapers.rely.utils.LogUtils

class BigClockLockscreenTemplate(context: Context, viewModelAggr: ViewModelAggregator) :
    DefaultLockscreenTemplate(context, viewModelAggr, "BigClockLockscreenTemplate"),
    LockscreenClockProvider {
    companion object {
        const val TEMPLATE_NAME: String = "BigClockLockscreenTemplate"
    }

    /**
     * Fraction of the clock's height, or of its width for the right-edge check, measured back from
     * the bottom or right edge to place the probe row or column. Styles not listed fall back to
     * 0.5 in getOverlapHeightThreshold.
     */
    private val heightThresholds = mapOf(
        ClockStyle.CENTER_VERTICAL_SINGLE_CLOCK to 0.5f,
        ClockStyle.CENTER_HORIZONTAL_SINGLE_CLOCK to 0.5f,

        ClockStyle.START_VERTICAL_SINGLE_CLOCK to 0.5f,
        ClockStyle.START_HORIZONTAL_SINGLE_CLOCK to 0.5f,
    )

    /**
     * Fraction of the clock's pixel count passed as the opaque-pixel amount for the area test.
     * Styles not listed, including UNDEFINE, fall back to 0.3.
     */
    private val areaThresholds = mapOf(
        ClockStyle.CENTER_VERTICAL_SINGLE_CLOCK to 0.3f,
        ClockStyle.CENTER_HORIZONTAL_SINGLE_CLOCK to 0.35f,

        ClockStyle.START_HORIZONTAL_SINGLE_CLOCK to 0.3f,
        ClockStyle.START_VERTICAL_SINGLE_CLOCK to 0.3f,

        )

    /**
     * Last style parsed by checkClockOverlap. It stays UNDEFINE until then and keeps its old value
     * when parsing throws or yields no style.
     */
    private var clockStyle: ClockStyle = ClockStyle.UNDEFINE


    /**
     * Returns true when the mask covers the lower part of the clock. One row is probed first, and
     * the whole clock area is counted only if that row has an opaque pixel. The mask is read as
     * rows of maskWidth bytes, so its height is mask.size / maskWidth.
     */
    private fun checkBottomOverlap(clockRect: RectF, maskWidth: Int, mask: ByteArray): Boolean {
        val heightThreads = getOverlapHeightThreshold()

        val clockRectInt = Rect()
        clockRect.roundOut(clockRectInt)
        val maskRect = Rect(0, 0, maskWidth, mask.size / maskWidth)
        // Example: a clock with bottom 400 and height 200 at threshold 0.5 gives row 400 - 100 =
        // 300, the clock's vertical middle.
        val checkOverlapHeight = clockRectInt.bottom - heightThreads * clockRectInt.height()
        val checkYInt = checkOverlapHeight.toInt()
        // A zero-width or zero-height clock lying inside the mask is reported as overlapping
        // without probing any pixels.
        if (maskRect.contains(clockRectInt) && (clockRectInt.width() == 0 || clockRectInt.height() == 0)) {
            return true
        }
        val totalPixels = clockRectInt.width() * clockRectInt.height()
        // Example: a 100 by 200 clock at area threshold 0.3 gives 20000 * 0.3, so 6000 is passed
        // to hasOpaquePixelsInArea after toInt truncation.
        val overlapPixels = getOverlapAreaThreshold() * totalPixels
        val reachHeightThresh = BitmapMaskUtils.hasOpaquePixelsInRow(
            mask,
            maskWidth,
            clockRectInt.left,
            clockRectInt.right,
            checkYInt,
            1
        )
        // The area scan runs only when the probe row hit, so a clear row ends the check as no
        // overlap.
        val isReachThreshold = if (reachHeightThresh) {
            BitmapMaskUtils.hasOpaquePixelsInArea(
                mask,
                maskWidth,
                clockRectInt.left,
                clockRectInt.right,
                clockRectInt.top,
                clockRectInt.bottom,
                overlapPixels.toInt()
            )
        } else {
            reachHeightThresh
        }
        LogUtils.debug(
            TEMPLATE_NAME,
            "checkIsReachThreshold $reachHeightThresh $isReachThreshold"
        )
        return isReachThreshold
    }

    /**
     * Mirrors checkBottomOverlap along the x axis. The probe is a column at right - threshold *
     * width, so right 500, width 120 and threshold 0.5 give column 440. The area test is the same.
     */
    private fun checkRightOverlap(clockRect: RectF, maskWidth: Int, mask: ByteArray): Boolean {
        val clockRectInt = Rect()
        clockRect.roundOut(clockRectInt)
        val maskRect = Rect(0, 0, maskWidth, mask.size / maskWidth)
        val heightThreads = getOverlapHeightThreshold()
        val checkOverlapWidth = clockRectInt.right - heightThreads * clockRectInt.width()
        val checkXInt = checkOverlapWidth.toInt()
        if (maskRect.contains(clockRectInt) && (clockRectInt.width() == 0 || clockRectInt.height() == 0)) {
            return true
        }
        val totalPixels = clockRectInt.width() * clockRectInt.height()
        val overlapPixels = getOverlapAreaThreshold() * totalPixels
        val reachHeightThresh = BitmapMaskUtils.hasOpaquePixelsInColumn(
            mask,
            maskWidth,
            clockRectInt.top,
            clockRectInt.bottom,
            checkXInt,
            1
        )
        val isReachThreshold = if (reachHeightThresh) {
            BitmapMaskUtils.hasOpaquePixelsInArea(
                mask,
                maskWidth,
                clockRectInt.left,
                clockRectInt.right,
                clockRectInt.top,
                clockRectInt.bottom,
                overlapPixels.toInt()
            )
        } else {
            reachHeightThresh
        }
        LogUtils.debug(
            TEMPLATE_NAME,
            "checkIsReachThreshold $reachHeightThresh $isReachThreshold"
        )
        return isReachThreshold
    }

    /**
     * Works on a copy and undoes the edit page scale, so a scale of 0.8 gives a post scale of
     * 1.25. On a tablet or folded device off the main screen, the scale is first multiplied by
     * mainScreenHeight / secondaryScreenHeight. For example, 0.8 and a ratio of 2 give 1 / 1.6 =
     * 0.625.
     */
    override fun adjustMatrix(matrix: Matrix): Matrix {
        val scaledMatrix = Matrix(matrix)
        val scaleFactor = ThemeEditUtil.getEditPageScaleFactor(
            context,
            viewModel,
        )
        val displaySize = DisplayUtil.getDisplaySize(context)
        val factThreeFolder =  DeviceUtils.isTabletOrFolded(context) && !viewModel.isMainScreen()
        val finalScaleFactor = if (factThreeFolder) 1 / (scaleFactor * (displaySize.mainScreenHeight / displaySize.secondaryScreenHeight)) else 1 / scaleFactor
        scaledMatrix.postScale(finalScaleFactor, finalScaleFactor)
        return scaledMatrix
    }

    /**
     * A null mask counts as overlap. Otherwise the style is parsed from the JSON returned by the
     * clock theme's getPath and stored in clockStyle for the threshold getters. Every other style,
     * and any parse failure, falls through to checkBottomOverlap.
     */
    override fun checkClockOverlap(mask: ByteArray?, maskWidth: Int, viewRect: RectF): Boolean {
        if(mask == null) return true

        val clockStyleJson = clockView.theme.getPath() ?: ""
        val clockStyleConfig = KeyguardStyleConfig::class.java.fromJsonString(clockStyleJson)
        val clockStyleConfigJson = clockStyleConfig?.clockStyleConfig
        try {
            JsonParser.parseString(clockStyleConfigJson)?.asJsonObject?.get("clockStyle")?.asInt?.let {
                clockStyle = ClockStyle.get(it)
                // A vertical centered clock is checked against its right edge instead of its bottom
                if(clockStyle == ClockStyle.CENTER_VERTICAL_SINGLE_CLOCK) {
                    return checkRightOverlap(viewRect, maskWidth, mask)
                }
            }
        }
        catch (e: Exception) {
            LogUtils.debug(TAG, "checkIsReachThreshold catch exception ${e.message}")
        }

        return checkBottomOverlap(viewRect, maskWidth, mask)
    }

    /**
     * Views are added in getLayers order, so each layer draws above those before it. STICKY looks
     * up its view by list index, and layers with no branch, such as DEPTH, are only logged.
     */
    override fun getRootView(): View {
        getLayers().forEachIndexed { index, layer ->
            when (layer) {
                LockscreenLayer.CLOCK -> {
                    cardView.run {
                        addView(getClockLayerView())
                    }
                }

                LockscreenLayer.STICKY -> {
                    val view = getLayerViewById(index)
                    view?.run {
                        cardView.addView(view)
                    }
                }

                LockscreenLayer.NOTICE -> {
                    // The quick clock and the notice view are added only when clockTextView
                    // exists, while stickyView is added either way.
                    val noticeView = clockTextView
                    noticeView?.let { view ->
                        initQuickClockView()?.let { clockView ->
                            cardView.addView(clockView)
                        }
                        cardView.addView(view, createNoticeLayoutParams())
                    }
                    cardView.addView(stickyView)
                }

                LockscreenLayer.WALLPAPER -> {
                    cardView.addView(wallpaperView)
                    cardView.addView(depthWallpaperView)
                    cardView.addView(previewView)
                }

                LockscreenLayer.INSIDE_COE -> initInsideCoeLayout()

                LockscreenLayer.WALLPAPER_PREVIEW ->  cardView.addView(previewLayout)

                else -> LogUtils.debug(TEMPLATE_NAME, "unknown LockscreenLayer $layer")
            }
        }
        cardView.setCardBackgroundColor(context.resources.getColor(R.color.black))
        return cardView
    }

    override fun getClockStyle(): ClockStyle {
        return clockStyle
    }

    override fun getContentView(): View {
        return cardView
    }


    override fun getClockLayerView(): View {
        // If the theme view found here is a FrameLayout, the depth views go inside it, with
        // depthInsideView pinned to the left, before the base class builds the clock layer view.
        val clockLayer = clockView.theme.findView(4)

        (clockLayer as? FrameLayout)?.let {
            it.addView(depthView)
            it.addView(depthInsideView)

            val depthLp =  depthInsideView.layoutParams as? FrameLayout.LayoutParams
            depthLp?.let { itS ->
                itS.gravity = Gravity.LEFT
            }
            depthInsideView.layoutParams = depthLp
            LogUtils.debug(TEMPLATE_NAME, "add depth view to clock layer")
        }

        return super.getClockLayerView()

    }

    override fun notifyStyleDialogState(tag: String, focusState: Boolean, isDefaultClock: Int) {
        // Dialog state tagged for any other template is ignored.
        if (tag != TEMPLATE_NAME) return
        updateLayerVisibility(focusState, isDefaultClock)
    }

    /**
     * Returns false for an invalid mask and true when no part of the clock is visible. Otherwise
     * it returns true only if the clock rectangle, mapped into mask space, has an opaque edge and
     * shows no overlap. checkClockOverlap runs only after the edge check passes, so clockStyle is
     * refreshed only on that path.
     */
    override fun adjustBitmapMatrix(
        mask: ByteArray?,
        maskWidth: Int,
        matrix: Matrix
    ): Boolean {
        if (!isValidImage(mask)) return false

        val clockViewVisibleRect = getClockVisibleRect(clockView, wallpaperView)
        if (clockViewVisibleRect.isEmpty) return true

        val wallpaperScaleFactor = wallpaperView.wallpaperScaleFactor
        val wallpaperRect = getImageBounds(wallpaperView)
        val clockRect = RectF(clockViewVisibleRect)
        val mappedClockRect =
            BitmapMaskUtils.mapRectWithInverseMatrix(
                matrix,
                clockRect,
                wallpaperScaleFactor,
                wallpaperRect
            )

        val checkEdge = BitmapMaskUtils.hasOpaqueEdge(mappedClockRect, maskWidth, mask)
        val checkClock = if (checkEdge) {
            !checkClockOverlap(mask, maskWidth, mappedClockRect)
        } else {
            false
        }
        val visibleEnable = checkEdge && checkClock
        LogUtils.debug(
            TEMPLATE_NAME,
            "clockRect=${clockViewVisibleRect}, wallpaperRect=$wallpaperRect, " +
                    "mappedClock=$mappedClockRect, visibleEnable=$visibleEnable"
        )
        return visibleEnable
    }

    override fun setClockText(state: String) {

    }

    override fun getIndex(): Int {
        return 6
    }

    override fun getOverlapHeightThreshold(): Float {
        val threshold = heightThresholds[clockStyle] ?: 0.5f
        LogUtils.debug(TEMPLATE_NAME, "getOverlapHeightThreshold, threshold=$threshold")
        return threshold
    }

    fun getOverlapAreaThreshold(): Float {
        val threshold = areaThresholds[clockStyle] ?: 0.3f
        LogUtils.debug(TEMPLATE_NAME, "getOverlapAreaThreshold, threshold=$threshold")
        return threshold
    }
}
