/*
 * Turns overscroll drags into a damped pull offset, scrolls the contents by that offset, and
 * animates back with a Scroller on release. Touch tracking only runs once an
 * EventForwardingHelper, a ScrollChecker and a scroll target are all set. The helper approves a
 * gesture for bouncing, and the checker reports whether the target sits at its top or bottom edge.
 * The attached BaseLoadingView receives each offset through onPullOffset and decides on release
 * whether a refresh starts. BounceCallback.onRefresh fires at most once until setRefreshCompleted
 * re-arms it, and isFooter mirrors the direction checks so the same logic serves a pull up from
 * the bottom.
 */
package com.oplus.wallpapers.view.refresh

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
import kotlin.math.abs

private const val TAG = "BounceLayout"

class BounceLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Drives the release and completion animations. computeScroll reads its position on each
     * frame.
     */
    private var scroller: Scroller? = null
    private var touchSlop = 0
    private var downY = 0f
    private var downX = 0f
    private var lastTouchY = 0f
    /**
     * Y of the first pointer at ACTION_DOWN. It becomes the baseline again when tracking falls
     * back to pointer index 0.
     */
    private var pointerDownY = 0f
    /**
     * Baseline that each move's delta is measured against. It is reset whenever the tracked
     * pointer changes.
     */
    private var lastMoveY = 0f
    private var isDragging = false
    private var isFooter = false
    /**
     * Set when pointers change so that the next move adopts the current Y as its baseline instead
     * of producing a jump.
     */
    private var resetReference = false
    private var activePointerIndex = 0
    /**
     * True once a move in this gesture has been left to the children. After that, a drag can only
     * continue if one was already under way.
     */
    private var isEventForwarded = false
    private var eventForwardingHelper: EventForwardingHelper? = null
    /**
     * Mirrors a child's requestDisallowInterceptTouchEvent. It is cleared on every ACTION_DOWN.
     */
    private var disallowIntercept = false
    private var bounceCallback: BounceCallback? = null
    /**
     * Damped pull distance: positive for a header pull, negative for a footer. The scroll position
     * is its negation.
     */
    private var pullOffset = 0f
    /**
     * Height taken from onSizeChanged, used to normalise the offset for damping.
     */
    private var viewHeight = 0f
    private var loadingView: BaseLoadingView? = null
    private var scrollTarget: View? = null
    private var scrollChecker: ScrollChecker? = null
    /**
     * Every move delta is divided by this, so larger values make the pull stiffer.
     */
    private var dampingCoefficient = 2.5f
    /**
     * Keeps onRefresh from being called twice before setRefreshCompleted.
     */
    private var refreshTriggered = false
    /**
     * When set, the contents are never scrolled. Only the offset is tracked and passed to the
     * loading view, and ACTION_UP calls onRefresh directly.
     */
    private var disallowBounce = false
    private var forwardOnMiss = true
    /**
     * Offset at which the contents rest while a refresh runs.
     */
    private var dragDistanceThresholdValue = 0
    /**
     * Cap on the pull. pullOffset is clamped to it, and moves past it in the pulling direction are
     * consumed.
     */
    private var maxDragDistanceValue = 0
    /**
     * Whether a refresh was running when the gesture began. If so, movement back toward rest is
     * not divided by dampingCoefficient.
     */
    private var refreshingAtDown = false

    init {
        scroller = Scroller(context, PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f))
        val configuration: ViewConfiguration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledPagingTouchSlop
    }

    fun setmDampingCoefficient(dampingCoefficient: Float) {
        this.dampingCoefficient = dampingCoefficient
    }

    fun setmDisallowBounce(disallowBounce: Boolean) {
        this.disallowBounce = disallowBounce
    }

    /**
     * Tracks the gesture before normal dispatch. Most paths still pass the event to super so that
     * children keep receiving it.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Reset at the start of each gesture so that an earlier child's request does not carry
        // over.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            disallowIntercept = false
        }
        // Without all three collaborators the layout behaves as a plain FrameLayout.
        if (eventForwardingHelper == null || scrollChecker == null || scrollTarget == null) {
            return super.dispatchTouchEvent(event)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                Log.d(TAG, "ENTER ACTION_DOWN")
                isEventForwarded = false
                activePointerIndex = 0
                downY = event.y
                downX = event.x
                pointerDownY = event.y
                lastMoveY = downY
                // Read once per gesture so that damping stays consistent even if the refresh state
                // changes during the drag.
                loadingView?.let { refreshingAtDown = it.isRefreshing() }
            }

            MotionEvent.ACTION_MOVE -> {
                // A child asked to keep the gesture while the contents are at rest, so no pull is
                // applied.
                if (disallowIntercept && scrollY == 0) {
                    Log.d(TAG, "Disallow intercept")
                    return super.dispatchTouchEvent(event)
                }
                Log.d(TAG, "ENTER ACTION_MOVE")
                lastTouchY = event.getY(activePointerIndex)
                // This is the first move after a pointer change, so the current Y becomes the
                // baseline and the delta is zero.
                if (resetReference) {
                    lastMoveY = lastTouchY
                }
                // At the cap, movement in the pulling direction returns true without reaching the
                // children, while movement back is let through. For a header, lastMoveY <= y means
                // the finger is still moving down.
                if (abs(scrollY) >= maxDragDistanceValue) {
                    if (isFooter) {
                        if (lastMoveY >= event.getY(activePointerIndex)) {
                            if (resetReference) {
                                resetReference = false
                            }
                            return true
                        }
                    } else if (lastMoveY <= event.getY(activePointerIndex)) {
                        if (resetReference) {
                            resetReference = false
                        }
                        return true
                    }
                }
                // Parsed as (shouldBounce && !isEventForwarded) || isDragging. A drag already in
                // progress continues without asking the helper, while a new one needs the helper's
                // approval and no earlier forwarding in this gesture.
                if (eventForwardingHelper!!.shouldBounce(downX, downY, event.x, event.y)
                    && !isEventForwarded || isDragging
                ) {
                    // A true result means the move belongs to the contents, so the offset stays
                    // unchanged.
                    if (!shouldHandleMove(event.getY(activePointerIndex))) {
                        applyDrag(event)
                    }
                    lastMoveY = lastTouchY
                } else {
                    // The gesture is left to the children, and the flag keeps it from turning into
                    // a pull later.
                    isEventForwarded = forwardOnMiss
                    lastMoveY = lastTouchY
                }
                return super.dispatchTouchEvent(event)
            }

            // On release the loading view decides the outcome. If it starts a refresh, no-bounce
            // mode notifies directly; otherwise the contents scroll to the refresh resting offset.
            // If it does not start a refresh, the contents scroll back to 0.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                Log.d(TAG, "ENTER ACTION_UP")
                isDragging = false
                isEventForwarded = false
                val loadingView = loadingView
                if (loadingView != null && loadingView.tryStartRefresh()) {
                    if (disallowBounce) {
                        if (!refreshTriggered) {
                            bounceCallback?.onRefresh()
                            refreshTriggered = true
                        }
                    } else {
                        loadingView.startRefreshAnimation()
                        if (isFooter) {
                            // Footer case: with scrollY 300 and a threshold of 200, the delta is
                            // -(300-200) = -100, ending at scrollY 200. The header case mirrors
                            // this and ends at -200, leaving the indicator revealed by the
                            // threshold distance.
                            scroller?.startScroll(0, scrollY, 0, -(scrollY - dragDistanceThresholdValue), SCROLLER_DURATION)
                        } else {
                            scroller?.startScroll(0, scrollY, 0, -(scrollY + dragDistanceThresholdValue), SCROLLER_DURATION)
                        }
                        invalidate()
                    }
                } else {
                    scroller?.startScroll(0, scrollY, 0, -scrollY, SCROLLER_DURATION)
                    invalidate()
                }
            }

            // If the lifted pointer was the tracked one, or only one pointer will remain, tracking
            // falls back to index 0 with the original down Y as the baseline.
            MotionEvent.ACTION_POINTER_UP -> {
                resetReference = true
                if (event.pointerCount == 2) {
                    activePointerIndex = 0
                    lastMoveY = pointerDownY
                } else if (activePointerIndex == event.actionIndex) {
                    activePointerIndex = 0
                    lastMoveY = pointerDownY
                } else {
                    activePointerIndex = event.pointerCount - 1 - 1
                }
            }

            // A new finger takes over tracking from its own position. resetReference keeps the
            // switch from producing a jump.
            MotionEvent.ACTION_POINTER_DOWN -> {
                activePointerIndex = event.actionIndex
                lastMoveY = event.getY(activePointerIndex)
                resetReference = true
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Returns true when a move should go to the contents rather than change the pull. Once
     * scrolled, the layout always keeps the move. At rest, pulling down at the top belongs to a
     * header and pushing up at the bottom belongs to a footer. Any other real movement goes to the
     * contents, except in no-bounce mode with a pull under way, where scrollY stays 0 and the
     * offset must keep updating.
     */
    private fun shouldHandleMove(currentY: Float): Boolean {
        val isMovingDown = lastMoveY < currentY
        if (scrollY != 0) {
            return false
        }
        if (isMovingDown && scrollChecker!!.isAtTop(scrollTarget!!)) {
            return isFooter
        }
        if (!isMovingDown && scrollChecker!!.isAtBottom(scrollTarget!!)) {
            return !isFooter
        }
        return if (lastMoveY == currentY) false else !(disallowBounce && pullOffset != 0f)
    }

    /**
     * The delta is divided by dampingCoefficient / (1 - n), where n = |pullOffset| / viewHeight.
     * Example: with a coefficient of 2.5, a height of 1000 and an offset of 200, n is 0.2 and the
     * divisor is 2.5 * 1.25 = 3.125, so a 50px move adds 16px.
     */
    private fun applyDrag(event: MotionEvent) {
        isDragging = true
        val deltaY = lastTouchY - lastMoveY
        // Resistance grows as the offset approaches the view height
        val normalizedOffset = abs(pullOffset / viewHeight)
        // An offset of exactly the view height is special-cased so that 1 - n is not zero.
        val normalizedValue = if (normalizedOffset == 1f) Integer.MAX_VALUE.toFloat() else normalizedOffset
        val adjustedDelta: Float
        if (isFooter) {
            adjustedDelta = if (!refreshingAtDown || deltaY <= 0f) {
                deltaY / (dampingCoefficient * (1f / (1 - normalizedValue)))
            } else {
                deltaY / (1f / (1 - normalizedValue))
            }
        } else if (!refreshingAtDown || deltaY >= 0f) {
            adjustedDelta = deltaY / (dampingCoefficient * (1f / (1 - normalizedValue)))
        } else {
            adjustedDelta = deltaY / (1f / (1 - normalizedValue))
        }
        val proposedOffset = adjustedDelta + pullOffset
        // A step that would cross zero snaps the pull to 0 instead of flipping its sign, so a
        // header drag cannot become a footer pull. For example, offset 10 plus delta -15 gives 0.
        // Positive offsets are capped at maxDragDistanceValue.
        pullOffset = if (pullOffset * proposedOffset < 0f) 0f else proposedOffset.coerceAtMost(maxDragDistanceValue.toFloat())
        if (!disallowBounce) {
            // A header pull of 120 gives scrollY -120, which reveals space above the contents.
            scrollTo(0, (-pullOffset).toInt())
        }
        resetReference = false
        loadingView?.onPullOffset(pullOffset)
    }

    fun isScrolled(): Boolean {
        return scrollY != 0
    }

    /**
     * Skipped while dragging so that the animation cannot fight the finger. Each frame moves the
     * offset and informs the loading view. When the view first reports the refresh position,
     * onRefresh fires and isDragging is set, which halts further frames until ACTION_UP or
     * setRefreshCompleted clears it.
     */
    override fun computeScroll() {
        if (isDragging) {
            return
        }
        if (scroller!!.computeScrollOffset()) {
            // Keeps pullOffset matched to the animated scroll so that a new drag continues from
            // where the animation stands.
            pullOffset = -scroller!!.currY.toFloat()
            scrollTo(0, scroller!!.currY)
            invalidate()
            loadingView?.let {
                it.onPullOffset(pullOffset)
                if (it.isRefreshPosition() && !refreshTriggered) {
                    bounceCallback?.onRefresh()
                    isDragging = true
                    refreshTriggered = true
                }
            }
        }
    }

    /**
     * Both must be non-null, together with the forwarding helper, for dispatchTouchEvent to do
     * more than FrameLayout's default.
     */
    fun setScrollChecker(scrollChecker: ScrollChecker?, scrollTarget: View?) {
        this.scrollChecker = scrollChecker
        this.scrollTarget = scrollTarget
    }

    /**
     * The loading view adds itself to parent. In no-bounce mode it is also told not to translate,
     * so setmDisallowBounce must be called first for that to take effect.
     */
    fun setLoadingView(loadingView: BaseLoadingView?, parent: ViewGroup?) {
        this.loadingView = loadingView
        loadingView?.apply {
            setParent(parent)
            if (disallowBounce) {
                setCanTranslation(false)
            }
        }
    }

    fun getMDragDistanceThreshold(): Int {
        return dragDistanceThresholdValue
    }

    /**
     * Also copied into the loading view, which compares offsets against its own field. If called
     * before setLoadingView, the view keeps its own default.
     */
    fun setMDragDistanceThreshold(dragDistanceThreshold: Int) {
        dragDistanceThresholdValue = dragDistanceThreshold
        loadingView?.mDragDistanceThreshold = dragDistanceThreshold
    }

    fun setMMaxDragDistance(maxDragDistance: Int) {
        maxDragDistanceValue = maxDragDistance
    }

    fun getMMaxDragDistance(): Int {
        return maxDragDistanceValue
    }

    /**
     * Ends a refresh cycle by re-arming onRefresh and computeScroll. It then either zeroes the
     * offset directly or animates scrollY back to 0 over 500 ms, posted on the loading view so
     * that it runs after work already queued there.
     */
    fun setRefreshCompleted() {
        loadingView?.onRefreshCompleted()
        refreshTriggered = false
        isDragging = false
        if (disallowBounce) {
            pullOffset = 0f
            loadingView?.onPullOffset(0f)
        } else {
            loadingView?.post {
                scroller?.startScroll(0, scrollY, 0, -scrollY, 500)
                invalidate()
            }
        }
    }

    /**
     * While a pull is under way, UP and CANCEL are never intercepted, so children still receive
     * them.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                if (pullOffset == 0f) super.onInterceptTouchEvent(event) else false
            else -> super.onInterceptTouchEvent(event)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Being clickable makes this layout consume ACTION_DOWN even over empty areas, so the rest
        // of the gesture still reaches dispatchTouchEvent.
        setClickable(true)
        val childCount = getChildCount()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child != null && !child.isClickable) {
                child.setClickable(true)
            }
        }
        viewHeight = h.toFloat()
    }

    /**
     * Recorded so that dispatchTouchEvent leaves moves alone while the contents are at rest.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        this.disallowIntercept = disallowIntercept
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    fun setBounceCallBack(callBack: BounceCallback?) {
        bounceCallback = callBack
    }

    fun setEventForwardingHelper(helper: EventForwardingHelper?) {
        eventForwardingHelper = helper
    }

    /**
     * Mirrors the direction checks in move handling and damping, and the resting offset after
     * release.
     */
    fun setIsFooter(isFooter: Boolean) {
        this.isFooter = isFooter
    }

    companion object {
        /**
         * Length in milliseconds of the release animation.
         */
        private const val SCROLLER_DURATION = 417
    }
}
