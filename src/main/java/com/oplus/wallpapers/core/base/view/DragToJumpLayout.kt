/*
 * Hosts a horizontal RecyclerView plus one header child and lets a horizontal drag or fling push
 * past the list's edge, moving the whole layout by scrollOffset through scrollTo; releasing far
 * enough on the open side calls the refresh listener. Nested scroll callbacks from the list pass
 * distances to consumeScroll, which splits them into offset change and consumed distance with
 * growing resistance. Every change to scrollOffset goes through applyScrollOffset, which also
 * fires the threshold haptic. Flings chosen in onNestedPreFling, and spring backs started by
 * springBackAndRefreshIfNeed, are then advanced frame by frame in computeScroll according to
 * scrollMode.
 */
package com.oplus.wallpapers.core.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.Scroller
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.scroll.b_2
import com.garberex.appcompat.scroll.g
import com.garberex.appcompat.vibrateutil.a_2
import com.oplus.wallpapers.core.base.R
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.isViewRtl
import com.oplus.wallpapers.rely.utils.setStartMargin
import kotlin.math.abs
import kotlin.math.max

/**
 * @Description 横向拖拽跳转布局
 **/
open class DragToJumpLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    companion object {
        private const val TAG = "DragToJumpLayout"

        /**
         * Values of scrollMode. With IDLE or DRAG, computeScroll returns early. FLING_VIEW,
         * FLING_LIST and SPRING_BACK mean a scroller is driving the offset, and an ACTION_DOWN
         * aborts it.
         */
        private const val SCROLLER_MODE_IDLE = 1
        private const val SCROLLER_MODE_DRAG = 2
        private const val SCROLLER_MODE_FLING_VIEW = 3
        private const val SCROLLER_MODE_FLING_LIST = 4
        private const val SCROLLER_MODE_SPRING_BACK = 5
    }

    /**
     * Read once at construction; it only selects which of two feedback constants
     * triggerOverScrollHaptic sends.
     */
    private val supportsStrongHaptic = a_2.h(context)
    /**
     * Used both as the header's start margin base and to shorten the refresh threshold. For
     * example, header width 120 and padding 24 give a threshold of 96 in LTR and -96 in RTL.
     */
    private val horizontalPadding: Int = resources.getDimensionPixelSize(R.dimen.home_item_horizontal_padding)

    private var contentView: RecyclerView? = null
    private var headerView: View? = null

    /**
     * Invoked from springBackAndRefreshIfNeed when the offset is past the threshold and
     * refreshLocked is false.
     */
    private var refreshListener: (() -> Unit)? = null
    /**
     * Set when the listener fires and cleared once applyScrollOffset receives 0 or a negative
     * value. While it is set, the threshold haptic is suppressed.
     */
    private var refreshTriggered = false
    /**
     * Set by flingContent so that overscroll reached by a list fling cannot fire a refresh. It is
     * cleared on ACTION_UP without overscroll, in computeScroll when the offset is back on the
     * closed side, when the open-side spring ends, and in stopAllScrollers.
     */
    private var refreshLocked = false

    /**
     * Zero until the first onLayout, so isRefreshThreshold compares against -horizontalPadding
     * before then.
     */
    private var headerWidth = 0

    private var maxFlingVelocity = 0 // 最大滑动速度

    private var scrollMode = 0

    /**
     * Signed horizontal scroll of this layout. The open side is positive in LTR and negative in
     * RTL, as given by mrtlOffsetRatio.
     */
    private var scrollOffset = 0 // 头部位移

    /**
     * Previous flingScroller.c() value in FLING_LIST, so each frame forwards only the difference.
     * It starts at 0 because flingContent starts its fling at 0.
     */
    private var lastFlingPosition = 0 // 列表滑动最后位置
    private var lastFlingOffset = 0 // 头部滑动最后偏移

    /**
     * Only its sign is used, as the direction passed to canScrollHorizontally and isOverScrolledIn
     * during FLING_VIEW.
     */
    private var flingVelocity = 0 // 滑动方向
    /**
     * scrollOffset when a fling or spring back started; in FLING_VIEW its sign picks how the
     * target offset is clamped.
     */
    private var flingStartOffset = 0 // 滑动起始点

    /**
     * Divisor in getOverScrollRatio; with 3, each pixel of drag moves the offset by at most a
     * third of a pixel.
     */
    private var overScrollResistance = 0f // 过度滑动阻力

    private var lastTouchX = 0
    /**
     * Running total of drag distance that this layout turned into overscroll while the list was
     * idle; it is reported back through consumed[0].
     */
    private var consumedByContent = 0 // 内容消耗的滑动距离

    /**
     * Runs flings and the closed-side spring back; its progress is read through c().
     */
    private lateinit var flingScroller: b_2

    /**
     * Runs a 250 ms eased spring back, used only when the offset is on the open side.
     */
    private lateinit var springScroller: Scroller

    init {
        maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity
        scrollMode = SCROLLER_MODE_IDLE
        overScrollResistance = 3f

        flingScroller = g(context).apply { I(3.2f) }
        springScroller = Scroller(context, PathInterpolator(.4f, .0f, .2f, 1f))
    }

    /**
     * super is called first and its result returned unchanged. The bookkeeping below runs only
     * when the view is enabled and the event was handled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val result = super.dispatchTouchEvent(ev)
        if (!isEnabled || !result) {
            return result
        }
        when (ev.actionMasked) {
            // 按下
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = (ev.getX(ev.actionIndex) + 0.5f).toInt()

                // A finger landing during any animation stops both scrollers, so the offset stays
                // where it was caught.
                if (scrollMode == SCROLLER_MODE_FLING_VIEW || scrollMode == SCROLLER_MODE_FLING_LIST || scrollMode == SCROLLER_MODE_SPRING_BACK) {
                    LogUtils.d(TAG, "Stop scroller on action down")
                    scrollMode = SCROLLER_MODE_IDLE
                    flingScroller.abortAnimation()
                    springScroller.abortAnimation()
                }
            }
            // 多点触控
            MotionEvent.ACTION_POINTER_DOWN -> {
                lastTouchX = (ev.getX(ev.actionIndex) + 0.5).toInt()
                // A new pointer restarts the deduction done in onNestedPreScroll.
                consumedByContent = 0
            }
            // 抬起
            MotionEvent.ACTION_UP -> {
                // Only in IDLE; a running animation ends in computeScroll on its own. An
                // overscrolled offset springs back, and otherwise the refresh lock is released.
                if (scrollMode == SCROLLER_MODE_IDLE) {
                    if (isOverScrolledIn(-1) || isOverScrolledIn(1)) {
                        // 超出预期，回弹到目标位置
                        LogUtils.d(TAG, "Spring back on action up")
                        springBackAndRefreshIfNeed(true)
                    } else {
                        LogUtils.d(TAG, "Release refresh lock on action up")
                        refreshLocked = false
                    }
                }
            }

            else -> {}
        }
        return result
    }

    override fun onDetachedFromWindow() {
        // stopAllScrollers sets IDLE, so a later computeScroll returns early instead of advancing
        // a scroller.
        stopAllScrollers()
        super.onDetachedFromWindow()
    }

    @SuppressLint("RtlHardcoded")
    override fun onFinishInflate() {
        super.onFinishInflate()

        // Child 0 must be a RecyclerView and child 1 becomes the header; any other count throws.
        if (childCount != 2) {
            throw IllegalArgumentException("Need exactly two child view")
        }

        if (!RecyclerViewUtils.isRecyclerView(getChildAt(0))) {
            throw IllegalArgumentException("Content view must be RecyclerView")
        }

        getChildAt(1).let {
            // The new params keep only what the copy constructor takes from the old ones, with
            // gravity END and vertically centred; onLayout then sets the start margin.
            it.layoutParams = LayoutParams(it.layoutParams).apply { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
            headerView = it
        }
        contentView = getChildAt(0) as? RecyclerView
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // 确定头部位置
        headerView?.let {
            // The margin is set before super.onLayout, so this pass positions the header with it.
            headerWidth = it.measuredWidth
            LogUtils.d(TAG, "Header size $headerWidth")
            it.setStartMargin(-headerWidth + horizontalPadding)
        }

        super.onLayout(changed, left, top, right, bottom)
    }

    override fun getNestedScrollAxes(): Int {
        return View.SCROLL_AXIS_HORIZONTAL
    }

    /**
     * Never consumes a post-fling; flings are taken in onNestedPreFling.
     */
    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return false
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        if (target != contentView || !isEnabled) {
            return false
        }

        // Clamps the velocity to ±maxFlingVelocity. For example, with a maximum of 8000, 12000
        // becomes 8000 and -12000 becomes -8000.
        val d = velocityX.toInt().coerceAtMost(maxFlingVelocity)
        val dy = (-maxFlingVelocity).coerceAtLeast(d)

        LogUtils.d(TAG, "Nested pre-fling, v $dy, scroll $scrollOffset")

        if (dy != 0) {
            // 处于过度滑动状态时直接回弹
            if (!isOverScrolledIn(-1) && !isOverScrolledIn(1)) {
                // If the list can still move in the fling direction, this layout flings the list
                // itself through scrollBy in computeScroll; otherwise it flings the offset.
                // Returning true keeps the list from flinging on its own.
                if (contentView?.canScrollHorizontally(dy) == true) {
                    flingContent(dy)
                } else {
                    flingHeader(dy)
                }
            } else {
                springBackAndRefreshIfNeed(true)
            }
            return true
        }
        return false
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        if (target != contentView || dx == 0 || !isEnabled) {
            return
        }

        // When the list is idle and dx has the same sign as the accumulated total, that total is
        // subtracted first, so a total of 30 and a dx of 40 give 10. A reversal or a moving list
        // resets the total.
        val dxScroll: Int

        // 内容静止时，扣除已被消耗的距离
        if (contentView?.scrollState == RecyclerView.SCROLL_STATE_IDLE && consumedByContent * dx >= 0) {
            LogUtils.d(TAG, "Content state IDLE, distance consumed already: $consumedByContent")

            dxScroll = dx - consumedByContent
        } else {

            consumedByContent = 0

            dxScroll = dx
        }

        // 偏移跟随
        val result = consumeScroll(dxScroll)
        // consumeScroll returns the offset change in [0] and the distance used in [1].
        applyScrollOffset(scrollOffset + result[0])

        // While the list is idle, the whole running total is reported as consumed; while it
        // scrolls, only this step's share is reported.
        if (contentView?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            consumedByContent += result[1]
            consumed[0] += consumedByContent
        } else {
            consumed[0] = result[1]
        }

        // DRAG and scrollTo apply only when the offset actually changed.
        if (result[0] != 0) {
            scrollMode = SCROLLER_MODE_DRAG
            scrollTo(scrollOffset, 0)
        }
        LogUtils.d(TAG, "Nested pre-scroll d $dx consumed ${consumed[0]} scrollTo $scrollOffset")
    }

    /**
     * dyUnconsumed goes through consumeScroll the same way as the pre-scroll delta.
     */
    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
        if (target != contentView || dyUnconsumed == 0 || !isEnabled) {
            return
        }

        val result = consumeScroll(dyUnconsumed)
        applyScrollOffset(scrollOffset + result[0])

        LogUtils.d(TAG, "Nested scroll, dyConsumed $dyConsumed, dyUnconsumed $dyUnconsumed, scrollTo $scrollOffset")

        if (result[0] != 0) {
            scrollMode = SCROLLER_MODE_DRAG
            scrollTo(scrollOffset, 0)
        }
    }

    /**
     * Accepts only horizontal nested scrolls from the list while enabled, and restarts the running
     * total for each gesture.
     */
    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        val acceptScroll = target == contentView && isEnabled && (nestedScrollAxes and View.SCROLL_AXIS_HORIZONTAL) != 0
        if (acceptScroll) {
            consumedByContent = 0
        }
        return acceptScroll
    }

    /**
     * DRAG drops to IDLE even when disabled. Fling modes are left for computeScroll to finish.
     */
    override fun onStopNestedScroll(child: View) {
        LogUtils.d(TAG, "Stop nested scroll, scrollerMode $scrollMode, isOverScroll ${isOverScrolled()}")

        if (scrollMode == SCROLLER_MODE_DRAG) {
            scrollMode = SCROLLER_MODE_IDLE
        }
        if (!isEnabled) {
            return
        }
        if (scrollMode == SCROLLER_MODE_IDLE) {
            if (isOverScrolled()) {
                // 超出预期，回弹到目标位置
                springBackAndRefreshIfNeed(true)
            }
        }
    }

    // 可能会代码调用
    override fun onViewAdded(child: View?) {
        // Repeats onFinishInflate's wiring without its checks, and only when the child count
        // becomes exactly two.
        super.onViewAdded(child)
        // 确定头部位置
        if (childCount == 2) {
            getChildAt(1).let {
                it.layoutParams = LayoutParams(it.layoutParams).apply { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
                headerView = it
            }
            contentView = getChildAt(0) as? RecyclerView
        }
    }

    /**
     * On focus loss, animations stop and any overscroll snaps to 0 without animating.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        // 窗口失去焦点时中止全部滑动
        if (!hasWindowFocus) {
            stopAllScrollers()
            if (isOverScrolled()) {
                resetScroll()
            }
        }
        super.onWindowFocusChanged(hasWindowFocus)
    }

    /**
     * Passing null means a release past the threshold only springs back.
     */
    fun setOnRefreshListener(listener: (() -> Unit)?) {
        refreshListener = listener
    }

    /**
     * Runs in this order: early return in IDLE or DRAG, the open-side spring on springScroller,
     * then one flingScroller step by mode, and finally settling once flingScroller is done.
     */
    @SuppressLint("WrongConstant")
    override fun computeScroll() {
        if (SCROLLER_MODE_DRAG == scrollMode || SCROLLER_MODE_IDLE == scrollMode) {
            lastFlingOffset = 0
            // 如果处于拉拽状态中，需要解除拉拽锁
            if (scrollOffset * mrtlOffsetRatio() <= 0) {
                LogUtils.d(TAG, "Release lock refresh on compute scroll")
                refreshLocked = false
            }
            return
        }

        // Only the open-side spring uses springScroller. When it ends, the lock is released and
        // the mode returns to IDLE.
        if (SCROLLER_MODE_SPRING_BACK == scrollMode && isOverScrollingOpen()) {
            if (springScroller.computeScrollOffset()) {
                applyScrollOffset(springScroller.currX)
                scrollTo(scrollOffset, 0)
                postInvalidateOnAnimation()
            } else {
                LogUtils.d(TAG, "Spring back stop")
                refreshLocked = false
                scrollMode = SCROLLER_MODE_IDLE
            }

            return
        }

        // flingScroller drives FLING_LIST, FLING_VIEW and the closed-side SPRING_BACK.
        if (flingScroller.computeScrollOffset()) {
            var targetOffset: Int
            when (scrollMode) {
                // The list scrolls by each frame's difference while it can; after that, the
                // difference moves the offset.
                SCROLLER_MODE_FLING_LIST -> {
                    // 列表滑动，头部位置计算
                    val d = flingScroller.c() - lastFlingPosition
                    lastFlingPosition = flingScroller.c()

                    if (contentView?.canScrollHorizontally(d) == true) {
                        LogUtils.d(TAG, "Compute scroll list by $d")
                        contentView?.scrollBy(d, 0)
                        postInvalidateOnAnimation()
                    } else {
                        LogUtils.d(TAG, "Compute scroll to $d")
                        applyScrollOffset(scrollOffset + d)
                        scrollTo(scrollOffset, 0)

                        // 进入超出预期计算，重新计算回弹
                        if (isOverScrolledIn(scrollOffset)) {
                            // isOverScrolledIn(scrollOffset) is true for any nonzero offset, so
                            // the first overscroll pixel ends the fling. The refresh lock set by
                            // flingContent keeps that spring back from refreshing.
                            flingScroller.abortAnimation()
                            springBackAndRefreshIfNeed(true)
                        } else {
                            postInvalidateOnAnimation()
                        }
                    }
                }

                SCROLLER_MODE_FLING_VIEW -> {
                    // 头部滑动，列表位置计算
                    targetOffset = if (flingStartOffset < 0 && contentView?.canScrollHorizontally(
                            flingVelocity
                        ) == true
                    ) {
                        // If the fling started at 40 and the list can move, a c() value of -15
                        // gives a target of 0. Otherwise, the target is c() minus lastFlingOffset.
                        flingScroller.c().coerceAtMost(0)
                    } else if (flingStartOffset > 0) {
                        if (contentView?.canScrollHorizontally(flingVelocity) == true) {
                            flingScroller.c().coerceAtLeast(0)
                        } else {
                            flingScroller.c() - lastFlingOffset
                        }
                    } else {
                        flingScroller.c() - lastFlingOffset
                    }

                    LogUtils.d(
                        TAG, "Compute fling offset $targetOffset scrollerOffset ${flingScroller.c()} " + "direction $flingVelocity"
                    )

                    applyScrollOffset(targetOffset)
                    scrollTo(scrollOffset, 0)

                    // 进入超出预期计算，重新计算回弹
                    if (isOverScrolledIn(flingVelocity)) {
                        // A positive flingVelocity checks for an offset above 0, and a negative
                        // one checks for an offset below 0.
                        flingScroller.abortAnimation()
                        springBackAndRefreshIfNeed(true)
                    } else if (scrollOffset != flingScroller.c()) {
                        contentView?.scrollBy(0, flingScroller.c() - lastFlingOffset)
                        lastFlingOffset = flingScroller.c() - scrollOffset
                    } else {
                        postInvalidateOnAnimation()
                    }
                }

                // In the closed-side spring back, the offset follows c() directly.
                SCROLLER_MODE_SPRING_BACK -> {
                    applyScrollOffset(flingScroller.c())
                    scrollTo(scrollOffset, 0)
                    postInvalidateOnAnimation()
                }

                else -> {
                    LogUtils.w(TAG, "Compute scroll with unexpected mode $scrollMode")
                }
            }
        } else {
            LogUtils.d(TAG, "Compute scroll end, mode $scrollMode")

            // A finished fling that leaves a nonzero offset, such as 30, springs back. A finished
            // spring back, or an offset of 0, settles to IDLE.
            if (scrollMode == SCROLLER_MODE_SPRING_BACK || scrollOffset == 0) {
                lastFlingOffset = 0
                scrollMode = SCROLLER_MODE_IDLE

                // True on the closed side or at 0. In LTR, -20 unlocks; in RTL, -20 gives 20 and
                // stays locked.
                if (scrollOffset * mrtlOffsetRatio() <= 0) {
                    refreshLocked = false
                }
            } else {
                springBackAndRefreshIfNeed(true)
            }
        }
    }

    /**
     * 消耗滑动距离
     */
    private fun consumeScroll(distance: Int): IntArray {
        // The result holds the offset change in [0] and the distance used in [1]. The first
        // consumeOverScroll undoes overscroll against the drag; the second call adds overscroll
        // only when the list cannot scroll that way.
        val result = intArrayOf(0, 0)
        if (distance == 0) {
            return result
        }
        // 尝试消耗滑动距离
        if (distance > 0) {
            if (isOverScrolledIn(-distance)) {
                consumeOverScroll(distance, result, -1, scrollOffset)
            }
            val dx = distance - result[1]
            if (contentView?.canScrollHorizontally(distance) == false) {
                consumeOverScroll(dx, result, 1, scrollOffset + result[0])
            }
        } else {
            if (isOverScrolledIn(-distance)) {
                consumeOverScroll(distance, result, 1, scrollOffset)
            }
            if (contentView?.canScrollHorizontally(distance) == false) {
                val dx = distance - result[1]
                if (dx < 0) {
                    consumeOverScroll(dx, result, -1, scrollOffset + result[0])
                }
            }
        }
        return result
    }

    /**
     * 消耗过度滑动
     */
    private fun consumeOverScroll(distance: Int, result: IntArray, direction: Int, scroll: Int) {
        // The ratio is taken at the offset reached so far, so resistance grows as the overscroll
        // grows.
        val ratio = getOverScrollRatio(scroll + result[0])

        // When the drag goes the same way as direction, all of it is used, scaled by ratio. With
        // offset 0, height 900 and distance 30, the ratio is 0.333, so the offset grows by 9 and
        // 30 is consumed.
        if (distance * direction > 0) {
            // 消耗全部滑动
            result[0] += (distance * ratio).toInt()
            result[1] += distance
            LogUtils.d(
                TAG, "Consume infinite over scroll, distance $distance, scrollOffset $scroll actual ${result[0]}" +
                        ", consumed ${result[1]}, direction $direction"
            )
        } else {
            // 回弹消耗所有
            var d = clampOverScrollOffset(scroll)
            // dx is the drag needed to undo the whole offset. With offset -10 and height 900, the
            // ratio is about 0.33 and dx is -30. A drag of 40 clears the offset and consumes 30,
            // leaving 10.
            var dx = (d / ratio).toInt()
            if (abs(dx) <= abs(distance)) {
                result[0] -= d
                result[1] -= dx
                LogUtils.d(
                    TAG, "Consume over scroll all, distance $distance, consumedDistance ${-dx}, actualDistance ${-d}" +
                            ", scrollOffset $scroll actual ${result[0]}, consumed ${result[1]}" + ", direction $direction"
                )
            } else {
                // A drag shorter than needed moves the offset by distance times ratio, capped at
                // the offset. A drag of 20 with offset -10 moves it by 6 and consumes all 20.
                dx = (distance * ratio).toInt()
                if (abs(dx) <= abs(d)) {
                    d = dx
                }
                result[0] += d
                result[1] += distance
                LogUtils.d(
                    TAG, "Consume over scroll, distance $distance, actualDistance $d, scrollOffset $scroll actual " +
                            "${result[0]}, consumed ${result[1]}" + ", direction $direction"
                )
            }
        }
    }

    /**
     * Called from applyScrollOffset when the offset first crosses the refresh threshold going
     * forward.
     */
    private fun triggerOverScrollHaptic() {
        // 滑动到达临界点
        if (supportsStrongHaptic) {
            performHapticFeedback(302)
        } else {
            performHapticFeedback(301)
        }
    }

    /**
     * 开始回弹
     */
    private fun startSpringBack(target: Int) {
        // Callers pass 0. Nothing starts when the offset is already 0; useSpringScroller decides
        // which scroller runs.
        LogUtils.d(TAG, "Do spring back scrollOffset $scrollOffset target $target realScroll $scrollX")
        if (scrollOffset != 0) {
            scrollMode = SCROLLER_MODE_SPRING_BACK
            flingStartOffset = scrollOffset
            if (useSpringScroller()) {
                flingScroller.springBack(scrollOffset, 0, target, target, 0, 0)
            } else {
                springScroller.startScroll(scrollOffset, 0, target - scrollOffset, 0, 250)
            }
            postInvalidateOnAnimation()
        }
    }

    /**
     * 头部滑动
     */
    private fun flingHeader(velocity: Int) {
        LogUtils.d(TAG, "Fling, velocity $velocity scrollOffset $scrollOffset")

        // Stopping springScroller keeps it from also driving computeScroll.
        springScroller.forceFinished(true)

        scrollMode = SCROLLER_MODE_FLING_VIEW
        flingVelocity = velocity
        flingStartOffset = scrollOffset
        flingScroller.fling(flingStartOffset, 0, velocity, 0, Int.MIN_VALUE, Int.MAX_VALUE, 0, 0)
        postInvalidateOnAnimation()
    }

    /**
     * 列表滑动与头部滑动
     */
    private fun flingContent(velocity: Int) {
        LogUtils.d(TAG, "Fling with content, velocity $velocity scrollOffset $scrollOffset")

        springScroller.forceFinished(true)

        // The fling starts at 0, so c() is the distance travelled. The lock keeps overscroll
        // reached by this fling from refreshing.
        refreshLocked = true
        scrollMode = SCROLLER_MODE_FLING_LIST
        lastFlingPosition = 0
        flingScroller.fling(0, 0, velocity, 0, Int.MIN_VALUE, Int.MAX_VALUE, 0, 0)
        postInvalidateOnAnimation()
    }

    /**
     * 滑动越过预期 -1：负方向 1：正方向
     */
    private fun isOverScrolledIn(direction: Int): Boolean {
        // A direction of 0 or above checks for a positive offset.
        return if (direction < 0) isOverScrolledNegative() else scrollOffset > 0
    }

    private fun isOverScrolledNegative(): Boolean {
        return scrollOffset < 0
    }

    /**
     * 头部滑动是否越过临界值
     */
    private fun isRefreshThreshold(offset: Int): Boolean {
        // Always false when disabled. Otherwise, the offset must reach headerWidth minus
        // horizontalPadding on the open side, with the sign mirrored in RTL.
        if (!isEnabled) {
            return false
        }
        return if (isViewRtl(this)) {
            offset <= -headerWidth + horizontalPadding
        } else {
            offset >= headerWidth - horizontalPadding
        }
    }

    /**
     * 是否使用阻尼滑动
     */
    private fun useSpringScroller(): Boolean {
        // True for a nonzero offset on the closed side, or for any nonzero offset when disabled,
        // because isOverScrollingOpen is then false.
        return isOverScrolled() && !isOverScrollingOpen()
    }

    private fun isOverScrolled(): Boolean {
        return isOverScrolledIn(1) || isOverScrolledIn(-1)
    }

    private fun clampOverScrollOffset(scrollOffset: Int): Int {
        return if (scrollOffset < 0) scrollOffset.coerceAtMost(0) else scrollOffset.coerceAtLeast(0)
    }

    /**
     * 获取过度滑动比率
     */
    private fun getOverScrollRatio(scroll: Int): Float {
        val ratio =
            max(((1 - abs(scroll.toFloat() / height)).let { if (it == 0f) .001f else it }) / overScrollResistance, .001f)
                .coerceAtMost(1f)
        LogUtils.d(TAG, "Get over scroll ratio $ratio")
        return ratio
    }

    /**
     * Sign of the open side: 1 in LTR, -1 in RTL.
     */
    private fun mrtlOffsetRatio() = if (isViewRtl(this)) -1 else 1

    /**
     * 是否是正向移动
     */
    private fun isMovingForward(newScrollOffset: Int): Boolean {
        // Forward means toward the open side.
        return if (isViewRtl(this)) {
            newScrollOffset < scrollOffset
        } else {
            newScrollOffset > scrollOffset
        }
    }

    /**
     * 是否正在过度滑动
     */
    private fun isOverScrollingOpen(): Boolean {
        return isEnabled && (scrollOffset * mrtlOffsetRatio() > 0)
    }

    /**
     * 停止全部滑动
     */
    private fun stopAllScrollers() {
        // Stops both scrollers, unlocks refresh and sets IDLE, but leaves scrollOffset where it
        // is.
        flingScroller.abortAnimation()
        springScroller.abortAnimation()

        refreshLocked = false
        scrollMode = SCROLLER_MODE_IDLE
    }

    /**
     * The listener runs before the spring back starts, and the offset always returns to 0. The
     * haptic flag only matters on the closed-side path.
     */
    private fun springBackAndRefreshIfNeed(haptic: Boolean) {
        LogUtils.d(TAG, "Try spring back scrollOffset $scrollOffset")
        // The refresh fires only if the offset is past the threshold and no list fling set the
        // lock.
        if (isRefreshThreshold(scrollOffset) && !refreshLocked) {
            refreshListener?.invoke()
            refreshTriggered = true
        } else if (haptic) {
            if (useSpringScroller()) {
                performHapticFeedback(14)
            }
        }
        startSpringBack(0)
    }

    /**
     * Sets the offset to 0 and scrolls there at once, without animation.
     */
    private fun resetScroll() {
        applyScrollOffset(0)
        scrollTo(scrollOffset, 0)
    }

    private fun applyScrollOffset(value: Int) {
        // 触发滑动到达临界点震感
        if (isMovingForward(value) && isRefreshThreshold(value) && !isRefreshThreshold(scrollOffset) && !refreshTriggered && !refreshLocked) {
            triggerOverScrollHaptic()
        }
        if (value <= 0) {
            refreshTriggered = false
        }
        scrollOffset = value
    }
}
