/*
 * Adds an elastic overscroll to a scrolling child and turns a long enough pull into a refresh.
 * dispatchTouchEvent tracks one pointer and asks the forwarding helper and the edge checker
 * whether a move belongs to the child. Moves that belong to the stretch go through
 * applyDragOffset, which damps them and scrolls this layout. On release the Scroller animates
 * either to the threshold or back to zero, and computeScroll plays that animation. The refresh
 * starts once per cycle, and the owner must call setRefreshCompleted to release the hold and
 * animate back.
 */
package com.oplus.wallpapers.core.base.refresh

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.Scroller

class BounceLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * Only a loading view already attached gets the new value; setLoadingView does not copy it
     * later.
     */
    var mDragDistanceThreshold: Int = 0
    set(value) {
        field = value
        loadingView?.mDragDistanceThreshold = value
    }
    /**
     * Upper bound for the stretch; once |scrollY| reaches it, further moves in the pull direction
     * are swallowed.
     */
    var mMaxDragDistance: Int = 0

    private var eventForwardingHelper: EventForwardingHelper? = null
    private var scroller: Scroller
    private var loadingView: BaseLoadingView? = null
    private var scrollChecker: ScrollEdgeChecker? = null
    private var scrollTarget: View? = null
    private var bounceCallBack: BounceCallback? = null
    private var touchSlop: Int = 0
    private var touchDownX = 0.0f

    /**
     * 记录手指down的时候的y坐标
     */
    private var touchDownY = 0f
    /**
     * The y of the primary down, restored into lastY when the tracked pointer lifts so the next
     * delta does not jump.
     */
    private var lastTouchDownY = 0f
    /**
     * Set on pointer changes so the next move only resets lastY to the new pointer's position
     * instead of stretching.
     */
    private var skipNextMove = false
    private var lastY = 0f
    private var moveY = 0f
    /**
     * Signed stretch: positive when a header is pulled, negative for a footer; scrollY is its
     * negation while bounce is allowed.
     */
    private var dragOffset = 0f
    private var pointerIndex = 0

    /**
     * 刷新状态的控制
     **/
    private var isTouchActive = false
    /**
     * Guards startRefresh so it fires once until setRefreshCompleted clears it.
     */
    private var isRefreshStarted = false

    //关闭当前部分的回弹效果
    private var disallowBounce = false

    /**
     * Copied into isEventForwarded when a move is handed to the children, which keeps the rest of
     * the gesture going to them.
     */
    private var shouldForwardEvents = true
    private var isEventForwarded = false

    // 判断是否应该开启回弹效果
    private var canStartDrag = false
    /**
     * Set in onSizeChanged and used as the divisor for the damping ratio.
     */
    private var viewHeight = 0f  /*  view的高度  */
    private var isFooter = false
    private var dampingCoefficient = 2.5f /*  阻尼系数  */
    private var disallowIntercept = false

    init {
        val interpolator = PathInterpolator(0.3f, 0f, 0.1f, 1f)
        scroller = Scroller(context, interpolator)
        touchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop
    }


    /**
     * 返回 true 时不处理本次移动的拉伸
     */
    private fun shouldBounce(movingY: Float): Boolean {
        // Returns false (stretch) whenever the layout is already displaced. At the top, a downward
        // move stretches a header and is skipped for a footer; at the bottom, the reverse applies.
        // Otherwise only a zero delta, or a disallowBounce stretch already in progress, keeps
        // stretching, since scrollY stays 0 in that mode.
        val goingDown = lastY < movingY
        if (scrollY != 0) {
            return false
        }
        if (goingDown && scrollChecker!!.isAtTop(scrollTarget!!)) {
            return isFooter
        }
        if (!goingDown && scrollChecker!!.isAtBottom(scrollTarget!!)) {
            return !isFooter
        }
        return if (lastY == movingY) {
            false
        } else {
            !(disallowBounce && dragOffset != 0f)
        }
    }

    /**
     * 核心逻辑
     * 处理下拉或上拉的逻辑
     */
    private fun applyDragOffset(event: MotionEvent) {
        isTouchActive = true
        val diffY = moveY - lastY
        // Example: dragOffset 300 and viewHeight 1500 give percent 0.2 and coefficient 1.25; a
        // header move of +10 with damping 2.5 adds 10/(2.5×1.25) = 3.2, while a move back of −10
        // (with canStartDrag) subtracts 10/1.25 = 8, so retracting is less resisted.
        var percent = Math.abs(dragOffset / viewHeight)
        if (percent == 1f) {
            // Keeps 1 − percent from being zero when the stretch equals the view height.
            percent = Int.MAX_VALUE.toFloat()
        }
        val coefficient = 1 / (1 - percent) //  阻尼系数 拉伸越长比率越大
        var offset = if (isFooter) {
            if (canStartDrag && diffY > 0) diffY / coefficient else diffY / (dampingCoefficient * coefficient)
        } else {
            if (canStartDrag && diffY < 0) diffY / coefficient else diffY / (dampingCoefficient * coefficient)
        }
        offset += dragOffset
        /*
             *  不允许初始与终止的符号不同
             */
        offset = if (dragOffset * offset < 0f) 0f else offset.coerceAtMost(mMaxDragDistance.toFloat())
        dragOffset = offset
        if (!disallowBounce) {
            // Under disallowBounce the content stays put and only the loading view is told the
            // offset.
            scrollTo(0, -dragOffset.toInt())
        }
        skipNextMove = false
        loadingView?.onDrag(dragOffset)
    }

    override fun computeScroll() {
        // Set while a finger is down and while a refresh holds the header, which freezes the
        // animation where it stands.
        if (isTouchActive) {
            return
        }
        if (scroller.computeScrollOffset()) {
            // Mirrors the animated position so a new drag resumes from it.
            dragOffset = -scroller.currY.toFloat()
            scrollTo(0, scroller.currY)
            invalidate()
            val lv = loadingView ?: return
            lv.onDrag(dragOffset)
            // If the settling header passes the loading view's full-drag point, the refresh starts
            // and the scroll is frozen there until setRefreshCompleted.
            if (lv.isFullyDragged() && !isRefreshStarted) {
                bounceCallBack?.startRefresh()
                isTouchActive = true
                isRefreshStarted = true
            }
        }
    }

    fun setScrollChecker(scrollChecker: ScrollEdgeChecker?, scrollTarget: View?) {
        this.scrollChecker = scrollChecker
        this.scrollTarget = scrollTarget
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // Reset on every down so a child's earlier request does not carry into the new
            // gesture.
            disallowIntercept = false
        }

        // Without helper, checker and target it behaves as a plain FrameLayout.
        if (eventForwardingHelper == null || scrollChecker == null || scrollTarget == null) {
            return super.dispatchTouchEvent(ev)
        }

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                Log.d("BounceLayout", "ENTER ACTION_DOWN")
                isEventForwarded = false
                pointerIndex = 0
                touchDownY = ev.y
                touchDownX = ev.x
                lastTouchDownY = touchDownY
                lastY = touchDownY
                loadingView?.let {
                    // Sampled once per gesture; it decides whether moves back toward the rest
                    // position skip the extra damping.
                    canStartDrag = it.canStartDrag()
                }
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                pointerIndex = ev.actionIndex
                lastY = ev.getY(pointerIndex)
                skipNextMove = true // Ignore next onTouchMove
            }

            MotionEvent.ACTION_POINTER_UP -> {
                skipNextMove = true // Ignore next onTouchMove
                if (ev.pointerCount == 2) {
                    /* 2 pointers. move will switch to pointer0.
                        Skip this time onTouchMove. Recover to last down's y. */
                    pointerIndex = 0
                    lastY = lastTouchDownY
                } else if (pointerIndex == ev.actionIndex) {
                    /* Active pointer is up.
                        Skip this time onTouchMove. Recover to last down's y. */
                    pointerIndex = 0
                    lastY = lastTouchDownY
                } else {
                    // A non-tracked pointer lifted: with three pointers, tracking index 2 and
                    // pointer 0 lifting, the tracked pointer becomes index 1.
                    pointerIndex = ev.pointerCount - 2
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // A child asked not to be intercepted and nothing is stretched, so the move goes
                // straight to the children.
                if (disallowIntercept && scrollY == 0) {
                    Log.d("BounceLayout", "Disallow intercept")
                    return super.dispatchTouchEvent(ev)
                }

                Log.d("BounceLayout", "ENTER ACTION_MOVE")
                moveY = ev.getY(pointerIndex)
                if (skipNextMove) {
                    lastY = moveY
                }
                // At the cap, moves that would stretch further are consumed without reaching the
                // children; moves back pass through below.
                if (Math.abs(scrollY) >= mMaxDragDistance) {
                    if (isFooter && lastY >= ev.getY(pointerIndex)) {
                        if (skipNextMove) { // Have already skipped moves
                            skipNextMove = false
                        }
                        return true
                    } else if (!isFooter && lastY <= ev.getY(pointerIndex)) {
                        if (skipNextMove) { // Have already skipped moves
                            skipNextMove = false
                        }
                        return true
                    }
                }
                // Bounce handling applies while the helper keeps the gesture here and it has not
                // been forwarded yet, or once a stretch is active; otherwise the move goes to the
                // children.
                if (eventForwardingHelper!!.notForwarding(
                        touchDownX,
                        touchDownY,
                        ev.x,
                        ev.y
                    ) && !isEventForwarded
                    || isTouchActive
                ) {
                    if (!shouldBounce(ev.getY(pointerIndex))) {
                        applyDragOffset(ev);
                        // Children still receive the move after the stretch is applied.
                        val result = super.dispatchTouchEvent(ev);
                        lastY = moveY;
                        return result;
                    }
                    lastY = moveY
                    return super.dispatchTouchEvent(ev)
                } else {
                    isEventForwarded = shouldForwardEvents;
                    val result = super.dispatchTouchEvent(ev);
                    lastY = moveY;
                    return result;
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                Log.d("BounceLayout", "ENTER ACTION_UP")
                isTouchActive = false
                isEventForwarded = false
                loadingView?.let {
                    // A ready release holds the header at the threshold: header scrollY −300 with
                    // threshold 200 scrolls by +100 to −200, and footer scrollY 300 scrolls by
                    // −100 to 200.
                    if (it.isReadyToRefresh()) {
                        if (disallowBounce) {
                            if (!isRefreshStarted) {
                                bounceCallBack?.startRefresh()
                                isRefreshStarted = true
                            }
                        } else {
                            loadingView?.onReleased()
                            if (isFooter) {
                                scroller.startScroll(
                                    0,
                                    scrollY,
                                    0,
                                    -(scrollY - mDragDistanceThreshold),
                                    417
                                )
                            } else {
                                scroller.startScroll(
                                    0,
                                    scrollY,
                                    0,
                                    -(scrollY + mDragDistanceThreshold),
                                    417
                                )
                            }
                            invalidate()
                        }
                        return super.dispatchTouchEvent(ev)
                    }
                }
                // Not ready: animate straight back to zero over 417 ms.
                scroller.startScroll(0, scrollY, 0, -scrollY, 417)
                invalidate()
                return super.dispatchTouchEvent(ev)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setLoadingView(loadingView: BaseLoadingView?, parent: ViewGroup?) {
        this.loadingView = loadingView
        loadingView?.let {
            it.setParent(parent)
            if (disallowBounce) {
                it.setCanTranslation(false)
            }
        }
    }

    /**
     * Owner's signal that the refresh finished: it clears the flags so computeScroll runs again,
     * then animates back over 500 ms. The animation is posted on the loading view's queue.
     */
    fun setRefreshCompleted() {
        loadingView?.onRefreshCompleted()
        isRefreshStarted = false
        isTouchActive = false
        // Nothing was scrolled in this mode, so only the offset and the loading view are reset.
        if (disallowBounce) {
            dragOffset = 0f
            loadingView?.onDrag(0f)
        } else {
            loadingView?.post {
                scroller.startScroll(0, scrollY, 0, -scrollY, 500)
                invalidate()
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // While stretched, a lift is not intercepted, so children still receive their up
                // or cancel.
                return if (dragOffset == 0f) {
                    super.onInterceptTouchEvent(ev)
                } else {
                    false
                }
            }

            else -> return super.onInterceptTouchEvent(ev)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Marking this layout and each child clickable makes a down event get consumed, so the
        // rest of the gesture keeps arriving here.
        isClickable = true
        val count = childCount
        for (i in 0 until count) {
            if (getChildAt(i) != null && !getChildAt(i).isClickable) {

                getChildAt(i).isClickable = (true)
            }
        }
        viewHeight = h.toFloat()
    }

    /**
     * Remembered so ACTION_MOVE can pass moves through unstretched while a child wants them.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        this.disallowIntercept = disallowIntercept;
        return super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    fun setBounceCallBack(bounceCallBack: BounceCallback?) {
        this.bounceCallBack = bounceCallBack
    }

    fun setEventForwardingHelper(forwardingHelper: EventForwardingHelper?) {
        eventForwardingHelper = forwardingHelper
    }

    fun setIsFooter(isFooter: Boolean) {
        this.isFooter = isFooter
    }

    fun setmDampingCoefficient(mDampingCoefficient: Float) {
        dampingCoefficient = mDampingCoefficient
    }

    fun setmDisallowBounce(mDisallowBounce: Boolean) {
        disallowBounce = mDisallowBounce
    }

}
