/*
 * Fades a divider line inside an AppBarLayout in and narrows its side margins as the content
 * scrolls up under the header. On a fitting vertical nested scroll start, onStartNestedScroll
 * measures the header once, finds the divider and derives the alpha and width thresholds, then
 * attaches a scroll-change listener to the target. Every scroll event, from that listener, from
 * AbsListView.onScroll or from NestedScrollListener, runs updateLayout. That method reads the
 * screen y of the target's first visible child and turns it into divider alpha and margins. The
 * working counts are shared with subclasses through getters and aliased properties.
 */
package com.oplus.wallpapers.core.base.behavior

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.oplus.wallpapers.core.base.R
import com.oplus.wallpapers.core.base.utils.isExcludedDevice
import kotlin.math.abs

/**
 * 根据滚动位置控制 AppBarLayout 中分割线透明度与宽度的 Behavior
 */
open class ToolbarBehavior(
    context: Context,
    attrs: AttributeSet?
) : CoordinatorLayout.Behavior<AppBarLayout>(context, attrs), AbsListView.OnScrollListener {

    private val resources: Resources
    /**
     * Reused buffer for getLocationOnScreen, so a scroll event does not allocate; index 1 holds
     * the screen y.
     */
    private val location: IntArray
    private var targetView: View? = null
    private var visibleChild: View? = null
    private var dividerLine: View? = null            // 顶部导航栏的分割线
    private var dividerParams: AppBarLayout.LayoutParams? = null

    // 以下参数为固定值
    private var commonMargin: Int = 0               // 本页面使用的标准边距
    private var alphaThreshold: Int = 0             // 分割线 alpha 渐变阈值，为 headerHeight - alphaRangeOffset
    private var alphaRangeOffset: Int = 0           // 分割线 alpha 渐变竖直滚动范围
    private var widthChangeStart: Int = 0           // 分割线宽度渐变起始计数，为 widthChangeEnd-widthChangeOffset
    private var widthChangeEnd: Int = 0             // 分割线宽度渐变终止计数
    /**
     * Exposed as a plain field so subclasses can read it directly.
     */
    @JvmField protected var widthChangeOffset: Int = 0          // 分割线宽度渐变竖直滚动范围

    // 仅在首次开始嵌套滚动时取一次
    private var headerHeight: Int = 0               // 顶部横幅的高度，即导航栏高度

    // 需要实时变化的计数
    private var screenY: Int = 0                    // 记录可见子 View 的屏幕 y 坐标
    private var alpha: Float = 0.0f                 // 0.0~1.0
    @JvmField protected var widthRatio: Float = 0.0f            // 0.0~1.0
    private var headerOffset: Int = 0               // 最近一次计算出的偏移量
    private var scrollOffset: Int = 0               // 最近一次计算出的偏移量

    init {
        resources = context.resources
        location = intArrayOf(0, 0)
        commonMargin = resources.getDimensionPixelOffset(R.dimen.common_margin)
        alphaRangeOffset = resources.getDimensionPixelOffset(R.dimen.line_alpha_range_change_offset)
        widthChangeOffset = resources.getDimensionPixelOffset(R.dimen.divider_width_change_offset)
    }

    // 布局改变的逻辑放在 OnScrollListener 中完成，预留一个返回位
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        var additionHeight = directTargetChild.height
        val directTargetChildLp = directTargetChild.layoutParams
        if (directTargetChildLp is ViewGroup.MarginLayoutParams) {
            additionHeight += directTargetChildLp.bottomMargin
        }
        val parentHeight = coordinatorLayout.height
        // Example: parent 2000, content 1800 plus a 0 bottom margin leaves 200, which is at most
        // an app bar of 250, so a vertical scroll qualifies.
        val allowedDy = (parentHeight - additionHeight) <= child.height && (ViewCompat.SCROLL_AXIS_VERTICAL and axes) != 0
        // Listed devices never get the divider animation, and nothing is measured for them.
        if (isExcludedDevice(child.context)) {
            return false
        }

        if (allowedDy) {
            // Thresholds are derived only once; example: header 200, alpha range 40 gives
            // alphaThreshold 160.
            if (headerHeight <= 0) {
                headerHeight = child.measuredHeight

                targetView = target
                dividerLine = child.findViewById(R.id.divider_line)
                dividerParams = dividerLine?.layoutParams as AppBarLayout.LayoutParams?
                alphaThreshold = headerHeight - alphaRangeOffset
                widthChangeEnd = headerHeight - resources.getDimensionPixelOffset(R.dimen.divider_width_start_count_offset)
                widthChangeStart = widthChangeEnd - widthChangeOffset
            }
            // Setting the listener again on each start replaces the previous one, so only one
            // update runs per scroll change.
            target.setOnScrollChangeListener { _, _, _, _, _ ->
                updateLayout()
            }
        }
        // The behavior never takes the nested scroll itself; all layout changes come from the
        // listeners.
        return false
    }

    override fun onScrollStateChanged(recyclerView: AbsListView, newState: Int) {  }

    // 列表滚动时更新分割线
    override fun onScroll(recyclerView: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // Runs only when this behavior is registered as a list's scroll listener.
        updateLayout()
    }

    protected open fun updateLayout() {
        // Falls back to the target itself when it is not a ViewGroup or has no visible child.
        visibleChild = targetView
        if (targetView is ViewGroup) {
            if ((targetView as ViewGroup).childCount > 0) {
                for (i in 0 until (targetView as ViewGroup).childCount) {
                    if ((targetView as ViewGroup).getChildAt(i).visibility == View.VISIBLE) {
                        visibleChild = (targetView as ViewGroup).getChildAt(i)
                        break
                    }
                }
            }
        }

        val child = visibleChild
        if (child != null) {
            // With no child the location from the previous call is kept, so the divider keeps its
            // last state.
            synchronized (child) { child.getLocationOnScreen(location) }
        }
        screenY = location[1]

        // 根据可见子 View 的屏幕 y 坐标计算 alpha 渐变所用的偏移量，取值为 alphaRangeOffset~0
        headerOffset = when {
            // With header 200 and threshold 160: screenY 180 gives 20, screenY 250 gives 0,
            // screenY 100 gives 40.
            screenY < alphaThreshold -> alphaRangeOffset
            screenY > headerHeight -> 0
            else -> headerHeight - screenY
        }
        scrollOffset = headerOffset

        // 控制筛选区上方灰线渐变：alpha 从 0.0~1.0
        if (screenY > alphaThreshold) {
            // Example: offset 20 over a range of 40 gives alpha 0.5, so the line fades in as the
            // content rises from 200 to 160.
            alpha = abs(headerOffset).toFloat() / alphaRangeOffset.toFloat()
            dividerLine?.alpha = alpha
        } else {
            // At or above the threshold the line stays fully opaque.
            dividerLine?.alpha = 1.0f
        }

        // 控制筛选区上方灰线渐缩：宽度在 common_margin~0 变化
        scrollOffset = when {
            // Example: end 180 and offset 30 give start 150; screenY 165 gives 15, ratio 0.5 and
            // each side margin half of commonMargin.
            screenY < widthChangeStart -> widthChangeOffset
            screenY > widthChangeEnd -> 0
            else -> widthChangeEnd - screenY
        }
        // After this step both offsets hold the width value, not the alpha one.
        headerOffset = scrollOffset
        widthRatio = abs(scrollOffset).toFloat() / widthChangeOffset.toFloat()
        // Ratio 0 keeps the full commonMargin inset on each side, ratio 1 removes it so the line
        // spans the whole width.
        dividerParams?.setMargins((commonMargin * (1 - widthRatio)).toInt(),
            dividerParams!!.topMargin,
            (commonMargin * (1 - widthRatio)).toInt(),
            dividerParams!!.bottomMargin)
        // Reassigning the params makes the line lay out again with the new margins.
        dividerLine?.layoutParams = dividerParams
    }

    // 供子类读写的计数与视图
    protected fun getScrollOffset() = scrollOffset
    protected fun setScrollOffset(value: Int) { scrollOffset = value }
    protected fun getHeaderOffset() = headerOffset
    protected fun setHeaderOffset(value: Int) { headerOffset = value }
    protected fun setWidthRatio(value: Float) { widthRatio = value }

    protected fun getTargetView() = targetView
    protected fun getDividerLine() = dividerLine
    protected fun getAlpha() = alpha
    protected fun setAlpha(value: Float) { alpha = value}
    protected fun getWidthRatio() = widthRatio
    protected fun getDividerParams() = dividerParams
    protected fun getWidthChangeStart() = widthChangeStart
    protected fun getWidthChangeEnd() = widthChangeEnd
    protected fun getWidthChangeOffset() = widthChangeOffset
    protected fun getHeaderHeight() = headerHeight
    protected fun getScreenY() = screenY
    protected fun setScreenY(value: Int) { screenY = value}
    protected fun getAlphaThreshold() = alphaThreshold
    protected fun getAlphaRangeOffset() = alphaRangeOffset
    protected fun getLocation() = location
    protected fun getCommonMargin() = commonMargin

    // The same counts and views under the names ToolbarBehaviorForRefresh reads them by.
    protected val scrollView get() = targetView
    protected val childLocation get() = location
    /**
     * These delegates read and write the same fields as updateLayout, so a subclass change is seen
     * by the next update.
     */
    protected var locationY by this::screenY
    protected var newOffset by this::headerOffset
    protected var currentOffset by this::scrollOffset
    /**
     * The alpha pair maps its start to headerHeight and its end to alphaThreshold, the upper and
     * lower screen y bounds.
     */
    protected val alphaChangeStartY get() = headerHeight
    protected val alphaChangeEndY get() = alphaThreshold
    protected val alphaChangeOffset get() = alphaRangeOffset
    protected var alphaRatio by this::alpha
    /**
     * The width pair maps its start to widthChangeEnd and its end to widthChangeStart.
     */
    protected val widthChangeStartY get() = widthChangeEnd
    protected val widthChangeEndY get() = widthChangeStart
    protected val animatedView get() = dividerLine
    protected val animatedViewParams get() = dividerParams
    protected val horizontalMargin get() = commonMargin

    // RecyclerView 滚动时更新分割线
    class NestedScrollListener(
        private val behavior: ToolbarBehavior
    ) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Takes effect only after a caller adds this listener to a RecyclerView; each scroll
            // delta triggers a full recompute.
            behavior.updateLayout()
        }
    }
}
