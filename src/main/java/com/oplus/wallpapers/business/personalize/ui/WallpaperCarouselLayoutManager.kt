/*
 * Lays out a carousel of wallpaper items on a RecyclerView. Each child is scaled by its distance
 * from the centered slot, and its my_theme_apply view is faded by how far the child sits from
 * center. Construction tunes fling and snapping on a COUIRecyclerView and registers the inner
 * CarouselEffect. On the first a() call after the shared paramsInitialized flag is set, that
 * effect picks per-device parameters from screen width, fold state and pad orientation. A snap
 * listener hears both fling snaps from the locate helper and programmatic scrolls made through
 * scrollToSnapPosition.
 */
package com.oplus.wallpapers.business.personalize.ui

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.animation.i
import com.garberex.appcompat.scroll.a_2
import com.oplus.animtools.listeffects.base.b_2
import com.oplus.animtools.listeffects.carousel.CarouselLayoutManager
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.personal.views.MySnapHelper
import com.oplus.wallpapers.personal.views.WallpaperCenterScrollListenerImpl
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DisplayUtils
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class WallpaperCarouselLayoutManager(
    val recyclerView: RecyclerView,
    maxVisibleItems: Int = 1,
    val spacing: Int,
    val enableTransform: Boolean = true
) :
    CarouselLayoutManager(0, false), CarouselLayoutManager.d {

    /**
     * Gets onSnap(true, position) from the locate helper callback and onSnap(false, position) from
     * scrollToSnapPosition; while null, nobody is told.
     */
    private var snapListener: MySnapHelper.OnSnapListener? = null

    /**
     * Added to recyclerView in init; z() asks it whether the list is settling to choose a damping
     * value.
     */
    private val scrollListener = WallpaperCenterScrollListenerImpl()

    /**
     * Built as a field, so its table building runs before the init block below; it writes only
     * companion arrays.
     */
    private val carouselEffect = CarouselEffect()

    companion object {
        // Starting value for both paramsMinScaleFactor and paramsScaleDefaultFactor, so by default
        // computeScale never returns less than 0.9.
        const val MIN_SCALE_VALUE = 0.9F

        // Set when the device-dependent parameters must be recomputed on the next layout pass
        var paramsInitialized = true

        // These lookup tables are shared by every instance and refilled by each CarouselEffect
        // constructor in buildCurveTables. initParamsForDevice points the per-instance table
        // fields at them by reference.
        private val paramsOffsetTableDefault = FloatArray(150)
        private val paramsCenterAlphaTable = FloatArray(2000)
        private val paramsEdgeScaleTable = FloatArray(200)

        private val paramsScaleTableDefault = FloatArray(100)
        private val paramsScaleTableTablet = FloatArray(150)
        private val paramsScaleTableSmall = FloatArray(150)
        private val paramsScaleTableNarrow = FloatArray(100)

        private val paramsOffsetTableAlt = FloatArray(150)
        private val paramsOffsetTableTablet = FloatArray(150)
        private val paramsOffsetTableFold = FloatArray(150)
        private val paramsOffsetTableFoldAlt = FloatArray(150)
        private val paramsOffsetStepTable = FloatArray(150)
        private val paramsOffsetTableWide = FloatArray(2000)
    }

    /**
     * Per-instance tuning values: init gives defaults and initParamsForDevice overrides some by
     * device. computeScale reads the four curve points and the two scale factors; z() reads the
     * two damping values.
     */
    private var paramsScrollDamping = 0.0f
    private var paramsFrictionRadio = 0.0f
    private var paramsVelocityRadio = 0.0f
    private var paramsDurationRadio = 0.0f
    private var paramsCurveStart = 0.0f
    private var paramsCurveControl1 = 0.0f
    private var paramsCurveControl2 = 0.0f
    private var paramsCurveEnd = 0.0f
    private var paramsEdgeItemPadding = 0.0f
    private var paramsItemCount = 0
    private var paramsStartOffset = 0.0f
    private var paramsEndOffset = 0.0f
    private var paramsItemWidthRatio = 0.0f
    private var paramsOffsetTable = FloatArray(0)
    private var paramsScaleTable = FloatArray(0)
    private var paramsScaleRatio = 0.0f
    private var paramsWithScaleItem = false
    private var paramsScaleTable2 = FloatArray(0)
    private var paramsScaleCenterOffset = 0.0f
    private var paramsMinScaleFactor = 0.0f
    private var paramsScaleDefaultFactor = 0.0f
    private var paramsItemRatio = 0.0f
    private var paramsScaleStartOffset = 0.0f
    private var paramsDefaultScrollDamping = 0.0f
    private var paramsItemWidthDivisor = 0.0f
    private var paramsScrollDampingWhenSettle2 = 0.0f

    init {
        paramsScrollDamping = 0.8f
        paramsFrictionRadio = 0.035f
        paramsVelocityRadio = 0.95f
        paramsDurationRadio = 1.1f
        paramsMinScaleFactor = MIN_SCALE_VALUE
        paramsScaleDefaultFactor = MIN_SCALE_VALUE

        // Control values of the cubic Bezier in computeScale: with 0 and 1 at the ends the curve
        // runs from 0 at t = 0 to 1 at t = 1, and 0.4 and 0.6 give 0.5 at t = 0.5.
        paramsCurveStart = 0.0f
        paramsCurveControl1 = 0.4f
        paramsCurveControl2 = 0.6f
        paramsCurveEnd = 1.0f
        paramsEdgeItemPadding = 1.0f
        paramsItemCount = 5

        paramsWithScaleItem = false
        paramsOffsetTable = paramsOffsetTableDefault
        paramsScaleTable = paramsScaleTableDefault
        paramsScaleCenterOffset = 1.0f
        paramsScaleStartOffset = 0.0f
        paramsScaleTable2 = paramsOffsetTableAlt

        paramsScaleRatio = 1.0f
        paramsItemRatio = 0.55f
        paramsItemWidthDivisor = 1.5f

        paramsDefaultScrollDamping = 1.0f
        paramsScrollDampingWhenSettle2 = 0.8f

        recyclerView.setHasFixedSize(true)
        recyclerView.addOnScrollListener(scrollListener)

        // Fling and locate-helper tuning applies only to a COUIRecyclerView; a plain RecyclerView
        // gets just the fixed-size flag and the scroll listener.
        if (recyclerView is COUIRecyclerView) {
            with(recyclerView) {
                setIsUseNativeOverScroll(true)

                setHorizontalFlingFriction(paramsFrictionRadio)
                setHorizontalFlingVelocityRatio(paramsVelocityRadio)
                setHorizontalFlingDurationRatio(paramsDurationRadio)

                // With a null locateHelper this block is skipped, so the snap listener then hears
                // only from scrollToSnapPosition.
                locateHelper?.also { helper ->
                    helper.n(2)
                    helper.m(false)
                    helper.o(object : a_2.b_2 {
                        override fun a(): Int {
                            return this@WallpaperCarouselLayoutManager.r()
                        }

                        override fun b(startView: Int, dx: Int): Int {
                            // Steps dx items from startView, reversed under right-to-left layout,
                            // then clamps to the adapter range. startView 3 with dx 1 gives 4
                            // left-to-right and 2 right-to-left; startView 4, dx 1 with five items
                            // stays 4. With no items the upper bound is -1 and max makes the
                            // result 0.
                            val position = max(
                                0, min(
                                    startView + dx * if (recyclerView.context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL)
                                        -1
                                    else
                                        1, this@WallpaperCarouselLayoutManager.itemCount - 1
                                )
                            )
                            AppLogger.debug("WallpaperCarouselLayoutManager", "snapPosition: $position")
                            // Fires before the position is returned, passing true where
                            // scrollToSnapPosition passes false.
                            snapListener?.onSnap(true, position)
                            return position
                        }
                    })
                }
            }
        }

        // Hands maxVisibleItems, spacing, the carouselEffect field and this instance, as its
        // CarouselLayoutManager.d, to the superclass once every field above is set.
        M(maxVisibleItems)
        R(spacing)
        Q(carouselEffect)
        d(this)
    }

    /**
     * Only logs the new center position; nothing else changes.
     */
    override fun a(adapterPosition: Int) {
        AppLogger.debug("WallpaperCarouselLayoutManager", "onCenterItemChanged: $adapterPosition")
    }

    /**
     * Returns the superclass value after a Float round trip; the locate helper's a() callback
     * reports this.
     */
    override fun r(): Int {
        val isLandscape = DisplayUtils.isPadDevice() && 2 == DisplayUtils.getDeviceOrientation(recyclerView.context)
        return (super.r() * 1.0f).toInt()
    }

    fun setOnSnapListener(listener: MySnapHelper.OnSnapListener?) {
        snapListener = listener
    }

    /**
     * Sets a baseline from the screen width, then at most one of four device branches overrides
     * parts of it. Fold-open is tested before fold-closed, and both before the pad checks. Fields
     * set in just one branch, such as paramsEdgeItemPadding and paramsMinScaleFactor, are not
     * restored here, so a later rerun keeps their last values.
     */
    private fun initParamsForDevice(childWidth: Int) {
        AppLogger.debug(
            "WallpaperCarouselLayoutManager", "paramsScrollDamping $paramsScrollDamping" +
                    ",  paramsDefaultScrollDamping $paramsDefaultScrollDamping" +
                    ", paramsFrictionRadio $paramsFrictionRadio" +
                    ", paramsVelocityRadio $paramsVelocityRadio" +
                    ", paramsDurationRadio $paramsDurationRadio" +
                    ", minScaleFactor $paramsMinScaleFactor" +
                    ", scaleDefaultFactor $paramsScaleDefaultFactor"
        )

        //基础尺寸比例
        paramsItemWidthRatio = 1.0f
        // Starts as the raw child width; the device branches replace it with childWidth divided by
        // a factor, e.g. 1080 / 1.7 ≈ 635.3 on an open foldable.
        paramsItemWidthRatio *= childWidth

        // Screens narrower than 1000 px get zero start and end offsets; wider ones use 254 and
        // 250.
        if (DisplayUtils.getScreenWidth(recyclerView.context) < 1000) {
            // 超小屏手机
            paramsOffsetTable = paramsScaleTableSmall
            paramsStartOffset = 0.0f
            paramsEndOffset = 0.0f
        } else {
            // 默认标准手机(默认参数，自行调整即可)
            paramsOffsetTable = paramsOffsetTableDefault
            paramsStartOffset = 254.0f
            paramsEndOffset = 250.0f
        }
        // Reset on every call before the branches, so a device matching no branch keeps these.
        paramsScaleTable = paramsScaleTableDefault
        paramsScaleRatio = 1.0f
        paramsWithScaleItem = false
        paramsScaleTable2 = paramsOffsetTableAlt

        AppLogger.debug("WallpaperCarouselLayoutManager", "initParamsForDevice, widthScreen = ${DisplayUtils.getScreenWidth(recyclerView.context)}")

        // Open foldables use the tablet tables and a doubled scale ratio; the start offset is 52
        // above a 2000 px screen width and 45 otherwise.
        if (DisplayUtils.isFoldOnlyDeviceState(recyclerView.context) && DisplayUtils.isSystemFoldingOpen(recyclerView.context)) {
            // 可折叠手机打开
            /***********************适配可折叠手机打开***********************/
            paramsItemWidthRatio = childWidth / 1.7f
            paramsStartOffset = if (DisplayUtils.getScreenWidth(recyclerView.context) > 2000) 52F else 45F
            paramsEndOffset = 0.0f
            paramsOffsetTable = paramsOffsetTableTablet
            paramsScaleTable = paramsScaleTableTablet
            paramsScaleRatio = 2.0f
            paramsWithScaleItem = true

            //快速滚动时的惯性缩放比率
            paramsVelocityRadio = 0.5f
            //默认阻尼系数
            paramsScrollDamping = 0.8f

            // z() picks up paramsScrollDamping on its next call; the fling setters that take the
            // other two run only in init.
            paramsDurationRadio = 0.7f
        } else if (DisplayUtils.isFoldOnlyDeviceState(recyclerView.context) && DisplayUtils.hasFoldConfigAndClosed(recyclerView.context)) {
            // 可折叠手机折叠
            /*******************************适配可折叠手机折叠******************************/
            paramsItemWidthRatio = childWidth / 1.2f
            paramsStartOffset = 48.0f
            paramsEndOffset = 20.0f
            paramsOffsetTable = paramsScaleTableNarrow
        } else if (DisplayUtils.isPadDevice() && 1 == DisplayUtils.getDeviceOrientation(recyclerView.context)) {
            // pad竖屏
            /*******************************适配pad竖直方向显示*****************************/
            paramsItemWidthRatio = childWidth / 1.5f
            paramsStartOffset = if (DisplayUtils.getScreenWidth(recyclerView.context) > 2000) 50F else 30F
            paramsEndOffset = -55.0f
            paramsOffsetTable = paramsOffsetTableFold
            paramsScaleTable = paramsOffsetStepTable
            paramsScaleRatio = 2.0f
            paramsWithScaleItem = true
            paramsScaleTable2 = paramsOffsetTableFoldAlt
            paramsScaleCenterOffset = 1.7f
            paramsScaleStartOffset = 10f
            // paramsItemWidthDivisor is 1.5 from init, so this gives the same width as the line
            // above, e.g. 900 / 1.5 = 600.
            paramsItemWidthRatio = childWidth / paramsItemWidthDivisor
        } else if (DisplayUtils.isPadDevice() && 2 == DisplayUtils.getDeviceOrientation(recyclerView.context)) {
            // pad横屏
            /********************************适配pad横屏方向显示***************************/
            paramsItemWidthRatio = childWidth / 2.2f
            paramsStartOffset = if (DisplayUtils.getScreenWidth(recyclerView.context) > 2000) 100.0F else 80.0F
            paramsEndOffset = 0.0f
            paramsEdgeItemPadding = 0.5f
            paramsOffsetTable = paramsOffsetTableWide
            paramsScaleTable = paramsEdgeScaleTable
            paramsScaleRatio = 2.0f
            paramsWithScaleItem = true
            paramsScaleTable2 = paramsCenterAlphaTable
            paramsScaleCenterOffset = 3.0f
            // Lowers the floor in computeScale from 0.9 to 0.5, so far-off children can come out
            // below 0.9 (see the example there).
            paramsMinScaleFactor = 0.5f
            paramsScaleStartOffset = 10f
        }
    }

    /**
     * While settling this is paramsDefaultScrollDamping (1.0); otherwise paramsScrollDamping, 0.8
     * by default and on open foldables.
     */
    override fun z(): Float {
        return if (!scrollListener.isSettling()) paramsScrollDamping else paramsDefaultScrollDamping
    }

    /**
     * Smooth-scrolls to position over a fixed 400 ms whatever the distance, using v(view) for the
     * offset. The recyclerView parameter shadows the property and is used only for its context.
     */
    fun scrollToSnapPosition(recyclerView: RecyclerView, position: Int) {
        val smoothScroller: RecyclerView.SmoothScroller =
            object : LinearSmoothScroller(recyclerView.context) {
                override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
                    // snapPreference is ignored: the offset comes from v(view) on an axis this
                    // manager scrolls, 0 otherwise.
                    return if (canScrollHorizontally()) v(view) else 0
                }

                override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
                    return if (canScrollVertically()) v(view) else 0
                }

                override fun calculateTimeForDeceleration(dx: Int): Int {
                    return 400
                }

                override fun calculateTimeForScrolling(dx: Int): Int {
                    return 400
                }

                // Replaces LinearSmoothScroller's default, which would also apply dy; here dy is
                // always 0 and the time is 400 ms.
                override fun onTargetFound(
                    targetView: View,
                    state: RecyclerView.State,
                    action: Action
                ) {
                    val dx: Int = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
                    val time = calculateTimeForDeceleration(abs(dx))

                    if (time > 0) {
                        // dx is negated as in LinearSmoothScroller, since the calculate methods
                        // give how far the view must move while the action takes a scroll
                        // distance; time is always 400, so this check always passes.
                        action.update(-dx, 0, time, i(0.8, 0.0))
                    }
                }
            }
        // Listeners hear false here before the scroll starts.
        snapListener?.onSnap(false, position)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    inner class CarouselEffect : CarouselLayoutManager.e() {

        init {
            buildCurveTables()
            // paramsInitialized lives in the companion, so whichever instance transforms a child
            // first after this clears it for all instances.
            paramsInitialized = true
        }

        /**
         * recyclerViewCenter is the left edge a centered child would have, (width - childWidth) /
         * 2. Both branches therefore reduce to t = 1 - |itemStart - center| / (childWidth +
         * spacing - 600), which assumes that divisor is positive.
         */
        private fun computeScale(
            itemStart: Int,
            recyclerViewCenter: Int,
            recyclerViewWidth: Int,
            childWidth: Int,
            maxVisibleItems: Int
        ): Float {
            // With spacing 100 and childWidth 600 the divisor is 100: a centered child gives t =
            // 1, 50 px off gives 0.5, 100 px off gives 0, and 200 px off gives -1.
            val padding = spacing - 600
            val scaleMaxOffset =
                (recyclerViewWidth - childWidth) / 2 - padding
            var distanceFromEdge = (if (itemStart <= recyclerViewCenter) {
                itemStart + childWidth - scaleMaxOffset
            } else {
                recyclerViewWidth - itemStart - scaleMaxOffset
            }) * 1f
            distanceFromEdge /= (recyclerViewCenter + childWidth - scaleMaxOffset)
            // Only the top is capped; t goes negative for children farther from center than the
            // divisor.
            distanceFromEdge = min(0.9999f, distanceFromEdge)
            // Bezier at t = 0.5 is 0.15 + 0.225 + 0.125 = 0.5; at t = 0 it is 0; at t = -1 it is
            // -4.8 + 3.6 - 1 = -2.2.
            val c = paramsCurveStart * (1 - distanceFromEdge) * (1 - distanceFromEdge) * (1 - distanceFromEdge) + 3 * (1 - distanceFromEdge) * (1 - distanceFromEdge) * distanceFromEdge * paramsCurveControl1 + 3 * (1 - distanceFromEdge) * distanceFromEdge * distanceFromEdge * paramsCurveControl2 + distanceFromEdge * distanceFromEdge * distanceFromEdge * paramsCurveEnd
            // c = 0.5 gives 0.9 + 0.1 × 0.5 = 0.95. c = -2.2 gives 0.68, which is raised to 0.9 by
            // default but kept when paramsMinScaleFactor is 0.5.
            return min(1f, max(paramsScaleDefaultFactor + (1 - paramsScaleDefaultFactor) * c, paramsMinScaleFactor))
        }

        /**
         * Each entry holds the running value before that index's step is added, so index 0 holds
         * the start value. Some loops run over another array's indices, which works because those
         * arrays are all 150 long.
         */
        private fun buildCurveTables() {
            var prevValue = 0.0f
            for (index in paramsOffsetTableFold.indices) {
                paramsScaleTableSmall[index] = prevValue
                // Up 0.025 per step below index 45, down 0.005 through 104, then down 0.0183:
                // 1.125 at 45, 0.825 at 105, about 0.02 at 149.
                if (index < 150 * 0.3) prevValue += 0.025f else if (index < 150 * 0.7) prevValue -= 0.005f else prevValue -= 0.0183f
            }
            prevValue = 0.0f
            for (index in paramsOffsetTableFold.indices) {
                paramsOffsetTableDefault[index] = prevValue
                if (index < 150 * 0.3) prevValue += 0.035f else if (index < 150 * 0.7) prevValue += 0.002f else prevValue -= 0.0377f
            }
            prevValue = 0.0f

            for (index in paramsScaleTableDefault.indices) {
                paramsScaleTableDefault[index] = prevValue
                // Flat for indices 45 to 89, so entries 45 through 90 hold 0.9, rising to 1.08 at
                // 99.
                if (index < 45.0 || !(index < 90.0)) {
                    prevValue += 0.02f
                } else {
                    prevValue += 0.0f
                }
            }

            prevValue = 0.0f
            for (index in paramsScaleTableTablet.indices) {
                paramsScaleTableTablet[index] = prevValue
                prevValue = if (index < 45.0 || !(index < 90.0)) {
                    prevValue + 0.0133f
                } else {
                    prevValue + 0.0f
                }
            }

            prevValue = 0.0f
            for (index in paramsScaleTableNarrow.indices) {
                paramsScaleTableNarrow[index] = prevValue
                if (index < 100 * 0.3) prevValue += 0.07f else if (index < 100 * 0.7) prevValue += 0.005f else prevValue -= 0.0767f
            }

            prevValue = 0.0f
            for (index in paramsOffsetTableAlt.indices) {
                paramsOffsetTableAlt[index] = prevValue
                if (index < 150 * 0.3) prevValue += 0.01f else if (index < 150 * 0.7) prevValue += 0.001f else prevValue -= 0.0123f
            }

            prevValue = 0.0f
            for (index in paramsOffsetTableAlt.indices) {
                paramsOffsetTableTablet[index] = prevValue
                // Two segments: up 0.06 to 3.6 at index 60, then down 0.04 to about 0.04 at 149.
                if (index < 150 * 0.4) prevValue += 0.06f else prevValue -= 0.04f
            }
            prevValue = 0.0f

            for (index in paramsOffsetTableFold.indices) {
                paramsOffsetTableFold[index] = prevValue
                if (index < paramsOffsetTableFold.size * 0.3) prevValue += 0.05f else if (index < paramsOffsetTableFold.size * 0.7) prevValue += 0.005f else prevValue -= 0.0567f
            }

            prevValue = 0.0f
            for (index in paramsOffsetTableFoldAlt.indices) {
                paramsOffsetTableFoldAlt[index] = prevValue
                if (index < 150 * 0.3) prevValue += 0.008f else if (index < 150 * 0.7) prevValue += 0.001f else prevValue -= 0.0093f
            }

            prevValue = 0.0f
            for (index in paramsOffsetStepTable.indices) {
                paramsOffsetStepTable[index] = prevValue
                // The first two segments share a step, so this rises to 1.575 at index 105, then
                // falls to about 0.915.
                if (index < 150 * 0.4) prevValue += 0.015f else if (index < 150 * 0.7) prevValue += 0.015f else prevValue -= 0.015f
            }

            prevValue = 0.0f
            for (index in paramsOffsetTableWide.indices) {
                paramsOffsetTableWide[index] = prevValue
                // Bounds use the table's own size, 2000: 2.4 at index 600, 3.6 at 1800, then down
                // 0.018 per step.
                if (index < paramsOffsetTableWide.size * 0.3) prevValue += 0.004f else if (index < paramsOffsetTableWide.size * 0.9) prevValue += 0.001f else prevValue -= 0.018f
            }

            // Holds 0.62 through index 1680, then falls 0.0021 per step to 0.2 at 1880 and 0.002
            // per step after.
            prevValue = 0.62f
            for (index in paramsCenterAlphaTable.indices) {
                paramsCenterAlphaTable[index] = prevValue
                if (index >= 0.84 * paramsCenterAlphaTable.size && index < 0.94 * paramsCenterAlphaTable.size) prevValue -= 0.0021f else if (index >= 0.94 * paramsCenterAlphaTable.size) prevValue -= 0.002f
            }

            prevValue = 0.0f
            for (index in paramsEdgeScaleTable.indices) {
                paramsEdgeScaleTable[index] = prevValue
                // Up 0.06 below index 12 (to 0.72), flat to 26, up 0.02 to 1.8 at 80, then down
                // 0.0138 per step.
                if (index < paramsEdgeScaleTable.size * 0.06f) prevValue += 0.06f
                else if (index < paramsEdgeScaleTable.size * 0.13f) prevValue += 0.0f
                else if (index < paramsEdgeScaleTable.size * 0.4f) prevValue += 0.02f
                else prevValue -= 0.0138f
            }
        }

        override fun a(
            child: View,
            recyclerViewSize: Point,
            layoutRect: Rect,
            childCenterRatio: Float,
            scrollDirection: Int,
            totalScrolled: Int,
            offset: Int
        ): b_2 {

            // With transforms off, neither the device parameters nor the apply view are touched.
            if (!enableTransform) {
                return b_2()
            }

            val childWidth = layoutRect.width()
            val recyclerViewWidth = recyclerViewSize.x
            // Left coordinate of a centered child, which computeScale relies on: width 1080 and
            // child 600 give 240.
            val recyclerViewCenterX = (recyclerViewWidth - childWidth) / 2
            val childStartInScreen = layoutRect.left

            // Runs here because these parameters need a child's layout width.
            if (paramsInitialized) {
                initParamsForDevice(childWidth)
                paramsInitialized = false
            }

            // offset goes into the maxVisibleItems parameter.
            val scale = computeScale(
                childStartInScreen,
                recyclerViewCenterX,
                recyclerViewWidth,
                childWidth,
                offset
            )

            // childCenterRatio 0 gives alpha 1, 0.3 gives 0.7, and a magnitude of 1 or more gives
            // 0.
            val alpha = (1 - abs(childCenterRatio)).coerceAtLeast(0f)
            // A child without this view is skipped by the ?. call.
            child.findViewById<View>(R.id.my_theme_apply)?.apply {
                this.alpha = alpha
                // A ratio of 0.4 (alpha 0.6) is clickable; 0.6 (alpha 0.4) is not.
                isClickable = alpha > 0.5f
            }
            // The scale fills the first two arguments; the other six are fixed.
            return b_2(
                scale, scale,
                0.0f, 0.0f,
                0.0f, 0.0f,
                1.0f, 1.0f
            )

        }
    }
}
