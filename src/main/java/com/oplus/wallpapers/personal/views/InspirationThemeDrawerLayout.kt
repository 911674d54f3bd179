/*
 * Implements a bottom sheet that the user drags between a collapsed translationY and translationY
 * 0 (expanded), and hands gestures and fling speed to a nested scroll view inside it.
 * onInterceptTouchEvent decides which moves the sheet takes. onTouchEvent moves totalOffsetY,
 * mirrors it into translationY and, on release, starts a spring animation toward one rest
 * position. totalOffsetY is the shared state: applyOffsetToViews derives the status bar and
 * toolbar tint, the scroll view's top margin and the background alpha from it. onMeasure must run
 * before gestures make sense, because it computes both rest positions and applies any restored
 * state. setScrollView must also be called first, since several paths dereference scrollView with
 * !!.
 */
package com.oplus.wallpapers.personal.views

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.hardware.display.DisplayManager
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowInsetsControllerCompat
import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.graphics.OplusOutlineAdapter
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import java.util.LinkedList
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sign

/**
 * Only Activity contexts are accepted: init casts context to Activity, so inflating with any other
 * Context throws ClassCastException.
 */
class InspirationThemeDrawerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "InspirationThemeDrawerLayout"

        /**
         * 获取当前屏幕高度
         * */
        fun getScreenHeight(activity: Activity): Int {
            // In the fold-only device state, the height comes from the current mode's physical
            // height of the first built-in display. If the display service or that list is null or
            // empty, it falls through to the current window bounds.
            if (DisplayUtils.isFoldOnlyDeviceState(activity)) {
                var displayManager = activity.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager?
                val displayArray = displayManager?.getDisplays("android.hardware.display.category.BUILTIN")
                if (displayArray != null && displayArray.isNotEmpty()) {
                    return displayArray[0].mode.physicalHeight
                }
            }

            return activity.windowManager.currentWindowMetrics.bounds.height()
        }
    }

    /**
     * Raw screen Y where the current gesture segment began. DOWN, pointer changes and the
     * shouldIntercept rebase reset it, and moveState is measured from it.
     */
    private var startY = 0f
    /**
     * Raw Y of the last processed move, so each move applies only the step since the previous
     * event.
     */
    private var currentY = 0f
    /**
     * Signed finger travel from startY, positive downward (toward collapse). Its sign on ACTION_UP
     * picks the settle branch.
     */
    private var moveState = 0f
    /**
     * moveState saved when the active pointer lifts. ACTION_UP uses it when moveState is 0, and
     * only ACTION_CANCEL clears it.
     */
    private var pointerUpMoveState = 0f
    /**
     * While the sheet is pinned at the top, this is the change in content scroll since the
     * previous move. A negative value at ACTION_UP means the last step scrolled the content back
     * toward its top.
     */
    private var offsetDelta = 0f
    private var previousOffsetDelta = 0f

    /**
     * Logical sheet offset: 0 when expanded, collapsedTranslationY when collapsed, and up to
     * maxDistance beyond collapsed while over-dragging.
     */
    private var totalOffsetY = 0f
    /**
     * Header margin already accounted for by getRatioTranslation, so each call returns only the
     * change since the last one.
     */
    private var appliedHeaderMargin = 0
    /**
     * Height of the band over which the background fades. It is alphaUpHeight after settling
     * collapsed and alphaDownHeight after settling expanded.
     */
    private var alphaBaseHeight = 0

    /**
     * expandHeight minus the default top height. Listeners receive windowHeight minus this value
     * with every offset.
     */
    private var collapsedOffset = 0f
    /**
     * Measured sheet height, never less than windowHeight. onMeasure also compares it against
     * layoutParams.height to skip recomputation.
     */
    private var expandHeight = 0f
    /**
     * Top margin of the scroll view when the sheet is fully expanded. It shrinks to 0 as the
     * offset reaches 70% of the window height.
     */
    private var headerMaxHeight = 0
    /**
     * Offset of the collapsed rest position. It equals the drawer_top_default_height dimension and
     * stays 0 until the first measure.
     */
    private var collapsedTranslationY = 0f
    private var expandedTranslationY = 0f

    /**
     * 20% of expandHeight; for example, 2400 px gives 480 px. Drags shorter than this settle back
     * unless they are fast.
     */
    private var expandThreshold = 0f
    private var velocityY = 0f
    /**
     * Scroll speed of the inner content at the moment it reached its top and started a collapse.
     * ACTION_UP compares it with the finger speed.
     */
    private var innerVelocity = 0f
    private var activePointerId = -1

    private var windowHeight = 0
    private var maxDistance = 0f
    private var accumulatedOffset = 0f
    private var alphaUpHeight = 0
    private var alphaDownHeight = 0
    private var alphaMarginBottom = 0

    /**
     * Set from outside. When true, any downward release is treated as a collapse gesture.
     */
    private var touchThemeRecyclerDrag = false
    /**
     * Raised by the scroll listener when the content scrolls up to its top. The next intercepted
     * move rebases startY so the sheet drag starts from that point.
     */
    private var shouldIntercept = false
    /**
     * Marks that a DOWN was passed to children because animation.h() was false. On release, that
     * DOWN may be replayed as a tap.
     */
    private var pendingDownDispatch = false

    private var statusBarHeight = 0
    private var toolbarHeight = 0

    private var window: Window? = null
    private var scrollView: OverScrollLimitedNestedScrollView? = null
    private var toolbar: COUIToolbar? = null
    private var animation: com.garberex.appcompat.animation.dynamicanimation.b_2? = null
    /**
     * Reference to the ACTION_DOWN received while it was not intercepted. replayTouchToChild reads
     * only its raw coordinates.
     */
    private var downEvent: MotionEvent? = null

    /**
     * Up to five (raw Y, nanoTime) finger samples. The oldest is dropped, so velocity spans at
     * most the last four intervals.
     */
    private val touchYSamples = LinkedList<Pair<Float, Long>>()
    /**
     * Up to five (scrollY, nanoTime) samples of the inner content, used for the scroll speed in
     * the scroll listener.
     */
    private val scrollSamples = LinkedList<Pair<Float, Long>>()

    private var scrollOffsetListener: OnScrollOffsetYListener? = null
    /**
     * Restored state held until onMeasure applies it. The scroll listener clears it the first time
     * the content is scrolled back to its top.
     */
    private var savedState: SavedState? = null

    init {
        val activity = context as Activity
        windowHeight = getScreenHeight(activity)

        alphaUpHeight =
            activity.resources.getDimensionPixelSize(R.dimen.wallpaper_drawerlayout_alpha_up_height)
        alphaDownHeight =
            activity.resources.getDimensionPixelSize(R.dimen.wallpaper_drawerlayout_alpha_down_height)
        alphaMarginBottom =
            activity.resources.getDimensionPixelSize(R.dimen.wallpaper_drawerlayout_alpha_margin_bottom)

        // Over-drag cap: one tenth of the shadow height plus the item height. For example, (40 +
        // 360) × 0.1 = 40 px.
        maxDistance = (activity.resources.getDimensionPixelSize(R.dimen.wallpaper_shadow_height)
            + activity.resources.getDimensionPixelSize(R.dimen.wallpaper_my_theme_item_height)) * 0.1f

        // collapsedTranslationY is still 0 here. The object exists only so that the h() checks in
        // the touch code have something to query before the first real animation.
        animation = createDrawerAnimation(this, y, collapsedTranslationY, 0f)

        val radius =
            activity.resources.getDimension(com.support.appcompat.R.dimen.coui_round_corner_xxl_radius)
        val weightTypedValue = TypedValue()
        var weight = 0f
        resources.getValue(
            com.support.appcompat.R.dimen.coui_round_corner_xxl_weight, weightTypedValue, true
        )
        // If the weight resource is not stored as a float, weight stays 0.
        if (weightTypedValue.type == TypedValue.TYPE_FLOAT) {
            weight = weightTypedValue.float
        }
        outlineProvider = RoundRectOutlineProvider(radius, weight)
        // Clips the children to the rounded outline as well as the background.
        clipToOutline = true

        alphaBaseHeight = alphaUpHeight
    }

    /**
     * Parcels the sheet translation, the content scroll and the applied header margin.
     */
    class SavedState : BaseSavedState {
        private var translationY = 0f
        private var scrollY = 0
        private var headerMargin = 0

        /**
         * 获取海浮层Y轴位移量
         */
        fun getTranslationY(): Float {
            return translationY
        }


        /**
         * 获取应用内海浮层滚动位移量
         */
        fun getScrollY(): Int {
            return scrollY
        }

        /**
         * 获取应用顶部区域外边距
         */
        fun getHeaderMargin(): Int {
            return headerMargin
        }

        /**
         * 设置海浮层Y轴位移量
         */
        fun setTranslationY(translationY: Float) {
            this.translationY = translationY
        }

        /**
         * 设置应用内海浮层滚动位移量
         */
        fun setScrollY(scrollY: Int) {
            this.scrollY = scrollY
        }

        /**
         * 设置应用顶部区域外边距
         */
        fun setHeaderMargin(headerMargin: Int) {
            this.headerMargin = headerMargin
        }

        constructor(superState: Parcelable?) : super(superState)

        /**
         * Reads in the same order writeToParcel writes (float, int, int); changing one side
         * requires changing the other.
         */
        private constructor(state: Parcel) : super(state) {
            translationY = state.readFloat()
            scrollY = state.readInt()
            headerMargin = state.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeFloat(translationY)
            out.writeInt(scrollY)
            out.writeInt(headerMargin)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> =
                object : Parcelable.Creator<SavedState> {
                    override fun createFromParcel(source: Parcel): SavedState {
                        return SavedState(source)
                    }

                    override fun newArray(size: Int): Array<SavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * Clears only per-gesture tracking. totalOffsetY, appliedHeaderMargin, pointerUpMoveState and
     * pendingDownDispatch survive, so the sheet keeps its place between gestures.
     */
    private fun resetGestureState() {
        moveState = 0f
        touchYSamples.clear()
        velocityY = 0f
        accumulatedOffset = 0f
        activePointerId = -1

        scrollSamples.clear()
        innerVelocity = 0f
        offsetDelta = 0f
        previousOffsetDelta = 0f
    }

    /**
     * Returns true to take the gesture from the children. DOWN is taken only when animation.h() is
     * true. MOVE is taken only outside a ±10 px dead zone and only when the expanded content
     * should not get it. Unlisted actions such as ACTION_POINTER_UP and ACTION_CANCEL reach the
     * final return true.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = ev.getPointerId(0)
                var pointerIndex = ev.findPointerIndex(activePointerId)
                startY = ev.getRawY(pointerIndex)
                currentY = startY
                LogUtils.log(
                    TAG,
                    "onInterceptTouchEvent ACTION_DOWN:startY: $startY, totalOffsetY: $totalOffsetY, expandMarginTop: $expandedTranslationY"
                )
                val anime = animation
                // When h() is false, the DOWN goes to the children and is kept for a possible tap
                // replay on release.
                if (anime != null && !anime.h()) {
                    LogUtils.log(TAG, "down_not_Intercept")
                    pendingDownDispatch = true
                    downEvent = ev
                    return false
                }
                addVelocitySample(ev, pointerIndex)
            }

            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = ev.findPointerIndex(activePointerId)
                // Computed before the rebase below, so the first move after shouldIntercept still
                // measures from the old start.
                moveState = ev.getRawY(pointerIndex) - startY
                if (shouldIntercept) {
                    startY = ev.getRawY(pointerIndex)
                    currentY = startY
                    shouldIntercept = false
                    LogUtils.log(TAG, "onInterceptTouchEvent shouldIntercept, startY:$startY")
                }
                // Example: startY 800 and raw Y 812 give 12, a downward drag. If the sheet is
                // expanded and canChildScrollUp is false (content scrolled below its top), the
                // move stays with the content.
                if (moveState > 10) {
                    if (totalOffsetY <= expandedTranslationY && !canChildScrollUp()) {
                        return false
                    }
                } else if (moveState < -10) {
                    // Upward drags on an expanded sheet always go to the content. If the content
                    // is already at its bottom, fling(0) is called first.
                    if (totalOffsetY <= expandedTranslationY) {
                        if (isScrolledToBottom(scrollView!!)) {
                            scrollView?.fling(0)
                        }
                        return false
                    }
                } else {
                    LogUtils.log(TAG, "onInterceptTouchEvent ACTION_MOVE, move_not_Intercept moveState:$moveState")
                    return false
                }
                addVelocitySample(ev, pointerIndex)
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                LogUtils.log(TAG, "onInterceptTouchEvent ACTION_POINTER_DOWN")
                return false
            }

            MotionEvent.ACTION_UP -> {
                LogUtils.log(TAG, "onInterceptTouchEvent ACTION_UP")
                return false
            }
        }
        return true
    }

    /**
     * Handles gestures the layout has taken. Moves drag the sheet, and release picks a rest
     * position and animates there. It returns false for events whose active pointer is missing
     * from the event, for a DOWN on an expanded sheet, and on the release paths that replay a tap.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val pointerIndex = event.findPointerIndex(activePointerId)
        if (pointerIndex == -1) {
            LogUtils.log(TAG, "onTouchEvent pointerIndex = -1")
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startY = event.getRawY(pointerIndex)
                currentY = startY
                LogUtils.log(TAG, "onTouchEvent ACTION_DOWN: $currentY, startY: $startY")

                // A DOWN while the sheet is at or above the expanded position is declined, so the
                // sheet does not start dragging from the top.
                if (totalOffsetY <= expandedTranslationY) {
                    return false
                }
            }

            MotionEvent.ACTION_MOVE -> {
                addVelocitySample(event, pointerIndex)

                val curY = event.getRawY(pointerIndex)
                moveState = curY - startY
                // Moves the sheet by the step since the last event. Then the change in header
                // margin is subtracted, so a growing margin absorbs part of the drag. Example:
                // headerMaxHeight 200 and windowHeight 2000. Going from 700 (margin 100) to 560
                // (margin 120) returns 20, so the offset becomes 540.
                totalOffsetY += curY - currentY

                val translation = getRatioTranslation()
                totalOffsetY -= translation

                applyOffsetToViews()

                // Reaching the top pins the sheet at 0 with the full header margin and converts
                // further finger travel into content scroll.
                if (totalOffsetY <= expandedTranslationY && moveState != 0f) {
                    flingScrollView(0.0f)
                    totalOffsetY = expandedTranslationY
                    translationY = totalOffsetY
                    appliedHeaderMargin = headerMaxHeight
                    scrollOffsetListener?.onOffsetChanged(
                        windowHeight - collapsedOffset, totalOffsetY
                    )
                    applyOffsetToViews()

                    // currentY is not updated on this path, so currentY - curY is the travel since
                    // the sheet was pinned. Example: pinned at 900 with the finger at 850 scrolls
                    // to 50. At 840 it scrolls to 60, and offsetDelta is 10.
                    offsetDelta = (currentY - curY) - previousOffsetDelta
                    scrollView?.scrollTo(
                        scrollView!!.scrollX, max((currentY - curY), 0f).toInt()
                    )
                    previousOffsetDelta = currentY - curY
                    return true
                }

                // While the sheet is below the top, the content is held at scrollY 0 so that sheet
                // and content never scroll together.
                if (scrollView == null || scrollView!!.scrollY != 0) {
                    scrollView?.scrollTo(scrollView!!.scrollX, 0)
                    LogUtils.log(TAG, "onTouchEvent ACTION_MOVE scrollView to 0")
                }

                if (totalOffsetY >= 0) {
                    if (animation != null && animation!!.h()) {
                        animation!!.w()
                        LogUtils.log(TAG, "onTouchEvent ACTION_MOVE cancelComplete")
                    }
                    // Inside the range, or when moving up, translationY follows the offset
                    // directly. Past collapsed while moving down, the linear step is undone and
                    // replaced by a damped over-drag.
                    if (totalOffsetY <= collapsedTranslationY || moveState <= 0f) {
                        translationY = totalOffsetY
                    } else {
                        // Adds back exactly the step and translation applied above, restoring the
                        // offset before this event.
                        totalOffsetY += (-(curY - currentY) + translation).toFloat()
                        // Only downward steps accumulate. While moveState stays positive, small
                        // upward steps leave the over-drag where it is instead of shrinking it.
                        val deltaY = ((curY - currentY).coerceAtLeast(0f))
                        accumulatedOffset += deltaY
                        val result =
                            computeOverScrollDistances(0.55, maxDistance.toDouble(), doubleArrayOf(
                                accumulatedOffset.toDouble())
                            )
                        // Example: maxDistance 40 and accumulatedOffset 100 give about 23.2 px
                        // below collapsed. The curve approaches 40 px but stays under it.
                        totalOffsetY = result[0].toFloat() + collapsedTranslationY
                        if ((totalOffsetY - collapsedTranslationY) > maxDistance) {
                            totalOffsetY = collapsedTranslationY + maxDistance
                        }
                        translationY = totalOffsetY
                    }
                }

                // Listeners receive every drag step, including over-drag positions past collapsed.
                scrollOffsetListener?.onOffsetChanged(
                    windowHeight - collapsedOffset, totalOffsetY
                )
                currentY = curY
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // The newest finger becomes active. Rebasing startY and currentY keeps the jump
                // between fingers from counting as movement.
                activePointerId = event.getPointerId(event.actionIndex)
                when (val pointerIndexDown = event.findPointerIndex(activePointerId)) {
                    -1 -> {}

                    else -> {
                        startY = event.getRawY(pointerIndexDown)
                        currentY = startY
                        LogUtils.log(TAG, "onTouchEvent, ACTION_POINTER_DOWN, currY = $currentY")
                    }
                }
            }

            MotionEvent.ACTION_POINTER_UP -> {
                val pointerIndexUp = event.actionIndex
                val pointerId = event.getPointerId(pointerIndexUp)

                if (pointerId == activePointerId) {
                    // When the active finger lifts, the other of the first two pointers takes
                    // over. Its own position becomes the new start.
                    val newPointerIndex = if (pointerIndexUp == 0) 1 else 0
                    activePointerId = event.getPointerId(newPointerIndex)
                    when (val newPointIndex = event.findPointerIndex(activePointerId)) {
                        -1 -> {}

                        else -> {
                            startY = event.getRawY(newPointIndex)
                            currentY = startY

                            // After the rebase, later moves may leave moveState at 0. This keeps
                            // the direction the lifted finger had for ACTION_UP.
                            pointerUpMoveState = moveState

                            LogUtils.log(TAG, "onTouchEvent, ACTION_POINTER_UP, currY = $currentY")
                        }
                    }
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                LogUtils.log(TAG, "onTouchEvent ACTION_CANCEL, translationY: $translationY")
                // A cancelled drag settles at the nearer rest position.
                if (translationY != expandedTranslationY && translationY != collapsedTranslationY) {
                    if (animation != null && animation!!.h()) {
                        animation!!.w()
                    }
                    // Example: collapsed 600 and expanded 0 put the midpoint at 300. A translation
                    // of 350 settles collapsed, and 250 settles expanded.
                    val target = if (translationY - expandedTranslationY >
                        (collapsedTranslationY - expandedTranslationY) / 2f
                    ) collapsedTranslationY else expandedTranslationY
                    animation = createDrawerAnimation(this, y, target, 0.0f, 0.2f, 0.45f, false)
                    animation!!.r()
                }
                pointerUpMoveState = 0f
                resetGestureState()
            }

            MotionEvent.ACTION_UP -> {
                currentY = event.rawY
                addVelocitySample(event, pointerIndex)
                // Velocity runs from the oldest to the newest sample. Example: 1000 to 1100 px
                // over 0.05 s gives 2000 px/s downward.
                if (touchYSamples.size >= 2) {
                    val startPair = touchYSamples.first()
                    val endPair = touchYSamples.last()

                    val deltaYVertical = endPair.first - startPair.first
                    val deltaTime = (endPair.second - startPair.second) / 1_000_000_000f
                    velocityY = deltaYVertical / deltaTime
                }
                LogUtils.log(
                    TAG,
                    "onTouchEvent ACTION_UP, moveState: $moveState, totalOffsetY: $totalOffsetY, velocityY: $velocityY"
                )

                if (moveState > 0f) {
                    // A downward release counts as a collapse if it passed the threshold, or if
                    // the raw finger Y is below collapsedTranslationY, or if it is faster than 500
                    // px/s, or if the external recycler-drag flag is set.
                    if (moveState > expandThreshold || currentY > collapsedTranslationY || velocityY > 500.0f || touchThemeRecyclerDrag) {
                        if (velocityY > 0f || (animation != null && !animation!!.h())) {
                            LogUtils.log(TAG, "down: moveState > 0")
                            // Already collapsed with nothing to animate, so the gesture is
                            // replayed as a tap on the content and the event is declined.
                            if (translationY == collapsedTranslationY) {
                                LogUtils.log(TAG, "onTouchEvent, ACTION_UP, up_not_Intercept")
                                scrollView?.let { replayTouchToChild(it) }
                                return false
                            }
                            var v = 0.0f
                            // Takes the larger of finger speed and content speed, clamped to
                            // 0..16000. Example: 3000 and 5000 give 5000.
                            if (velocityY > innerVelocity ) {
                                v = if(velocityY > 0f) velocityY else 0.0f
                            } else {
                                v = if (innerVelocity > 0f) innerVelocity else 0.0f
                            }
                            v = v.coerceAtMost(16000.0f)
                            if (animation != null && animation!!.h()) {
                                animation!!.w()
                            }

                            LogUtils.log(TAG, "down: moveState > 0, v: $v")
                            animation = createDrawerAnimation(
                                this,
                                y,
                                collapsedTranslationY,
                                v,
                                0.2f,
                                0.45f,
                                true
                            )
                            animation!!.r()
                        }
                    } else {
                        // A short, slow downward drag springs back to expanded, carrying only an
                        // upward (negative) finger velocity.
                        LogUtils.log(TAG, "up: moveState > 0")
                        var v = 0.0f
                        if (velocityY < 0f) {
                            v = velocityY
                        }
                        if (animation != null && animation!!.h()) {
                            animation!!.w()
                        }
                        // Already at the top, so any pending DOWN is replayed once as a tap before
                        // declining.
                        if (translationY == expandedTranslationY) {
                            LogUtils.log(TAG, "onTouchEvent, ACTION_UP, up_not_Intercept")
                            if (pendingDownDispatch) {
                                scrollView?.let { replayTouchToChild(it) }
                                pendingDownDispatch = false
                            }
                            return false
                        }
                        animation = createDrawerAnimation(
                            this, y, expandedTranslationY, v, 0.0f, 0.3f, true
                        )
                        animation!!.r()
                    }
                } else if (moveState < 0f) {
                    // A long or fast upward release. If the content is scrolled and was last
                    // moving back toward its top, the upward speed goes to the content. Otherwise
                    // the sheet animates to expanded.
                    if (moveState < -expandThreshold || velocityY < -500.0f) {
                        LogUtils.log(TAG, "up: moveState < 0")
                        if (scrollView != null && scrollView!!.scrollY > 0 && offsetDelta < 0.0f) {
                            flingScrollView(-abs(velocityY))
                        } else {
                            var v = 0.0f
                            if(velocityY < 0) {
                                v = velocityY
                            }
                            if (animation != null && animation!!.h()) {
                                animation!!.w()
                            }
                            animation = createDrawerAnimation(
                                this, y, expandedTranslationY, v, 0.0f, 0.3f, true
                            )
                            animation!!.r()
                        }
                    } else if (totalOffsetY == expandedTranslationY) {
                        LogUtils.log(TAG, "transferFlingToChild: moveState < 0")
                        if (scrollView != null && scrollView!!.scrollY > 0 && offsetDelta < 0.0f) {
                            flingScrollView(-abs(velocityY))
                        } else {
                            var v = 0.0f
                            if(velocityY < 0) {
                                v = velocityY
                            }
                            flingScrollView(abs(v))
                        }
                    } else {
                        LogUtils.log(TAG, "down: moveState < 0")

                        // A short upward drag that never reached the top returns to collapsed,
                        // using only downward speed capped at 16000.
                        if (translationY == collapsedTranslationY) {
                            LogUtils.log(TAG, "onTouchEvent, ACTION_UP, up_not_Intercept")
                            scrollView?.let { replayTouchToChild(it) }
                            return false
                        }
                        val v = if (velocityY > 0f) velocityY.coerceAtMost(16000.0f) else 0.0f
                        if (animation != null && animation!!.h()) {
                            animation!!.w()
                        }
                        animation = createDrawerAnimation(
                            this, y, collapsedTranslationY, v, 0.2f, 0.45f, true
                        )
                        animation!!.r()
                    }
                } else if (translationY > expandedTranslationY && translationY < collapsedTranslationY) {
                    val shouldCollapse = if (pointerUpMoveState > 0f) {
                        translationY > expandThreshold
                    } else if (pointerUpMoveState < 0f) {
                        translationY > (collapsedTranslationY - expandThreshold)
                    } else {
                        false
                    }

                    animation = if (shouldCollapse) {
                        createDrawerAnimation(this, y, collapsedTranslationY,
                            0.0f, 0.2f, 0.45f,
                            false
                        )
                    } else {
                        createDrawerAnimation(this, y, expandedTranslationY,
                            0.0f,0.3f,  0.45f,
                            false
                        )
                    }
                    animation!!.r()
                }

                resetGestureState()

                // Settling exactly at the top switches the fade band to alphaDownHeight.
                if (totalOffsetY == expandedTranslationY) {
                    alphaBaseHeight = alphaDownHeight
                }
            }
        }
        return true
    }

    /**
     * Ignores missing pointers. Samples use System.nanoTime so ACTION_UP can divide by
     * nanoseconds.
     */
    private fun addVelocitySample(event: MotionEvent, pointerIndex: Int) {
        if(pointerIndex == -1) {
            LogUtils.log(TAG, "addVelocityPosition pointerIndex = -1, return")
            return
        }
        val x = event.getRawY(pointerIndex)
        val time = System.nanoTime()
        touchYSamples.add(x to time)
        if (touchYSamples.size > 5) touchYSamples.poll()
    }

    /**
     * Computes the rest positions once and then pins its own height. The early return skips this
     * once layoutParams.height equals expandHeight. Example: spec 2300, window 2400 and default
     * top height 700 give expandHeight 2400, collapsed 700 and threshold 480.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (layoutParams.height.toFloat() == expandHeight) return

        var parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        if (parentHeight <= windowHeight) parentHeight = windowHeight

        expandHeight = parentHeight.toFloat()
        collapsedOffset =
            (expandHeight - context.resources.getDimensionPixelSize(R.dimen.drawer_top_default_height))
        collapsedTranslationY = expandHeight - collapsedOffset
        totalOffsetY = collapsedTranslationY

        // Requires a background drawable. mutate keeps the alpha change from affecting drawables
        // that share its state.
        background.mutate().alpha = 0

        // With no restored state the sheet starts collapsed. Otherwise translation, offset, header
        // margin, content scroll and fade band come from the saved values.
        if (savedState == null) {
            translationY = totalOffsetY
        } else {
            translationY = savedState!!.getTranslationY()
            totalOffsetY = savedState!!.getTranslationY()
            appliedHeaderMargin = (savedState!!.getHeaderMargin())
            scrollView?.scrollY = savedState!!.getScrollY()
            if (translationY == expandedTranslationY) {
                alphaBaseHeight = alphaDownHeight
            } else if (translationY == collapsedTranslationY) {
                alphaBaseHeight = alphaUpHeight
            }
            scrollOffsetListener?.onOffsetChanged(
                windowHeight - collapsedOffset, totalOffsetY
            )
            applyOffsetToViews()
        }

        // Always evaluates to 0, so the expanded position is translationY 0.
        expandedTranslationY = expandHeight - expandHeight
        expandThreshold = 0.2f * expandHeight

        // Reassigning layoutParams requests a new layout with the fixed height. The next measure
        // then takes the early return.
        layoutParams.height = expandHeight.toInt()
        layoutParams = layoutParams

        LogUtils.log(
            TAG,
            "windowsHeight：$windowHeight, height：$parentHeight, defaultHeight：$collapsedOffset, expandHeight：$expandHeight"
        )
    }

    /**
     * Maps each raw distance to a damped one: maxDistance × (1 − 1 / (1 + |p| × curveRatio /
     * maxDistance)), keeping the sign of p. The result grows ever slower and never reaches
     * maxDistance for finite input; 0 maps to 0.
     */
    private fun computeOverScrollDistances(
        curveRatio: Double,
        maxDistance: Double,
        positions: DoubleArray
    ): DoubleArray {
        val newDistances = DoubleArray(positions.size)
        for (i in positions.indices) {
            newDistances[i] = 1 * maxDistance * (1 - 1f / (1 + abs(positions[i])
                * curveRatio / maxDistance)) * positions[i].sign
        }
        return newDistances
    }

    /**
     * Does nothing unless a DOWN was kept. The kept DOWN's screen position is converted to child
     * coordinates, for example raw (500, 1200) with the child at (0, 700) becomes (500, 500). A
     * synthetic DOWN and UP are then dispatched at that point and recycled, which acts as a tap.
     */
    private fun replayTouchToChild(child: View) {
        downEvent?.let { down ->
            val locationY = IntArray(2)
            synchronized(child) {
                child.getLocationOnScreen(locationY)
            }
            val childLeft = locationY[0]
            val childTop = locationY[1]
            val relativeX = down.rawX - childLeft
            val relativeY = down.rawY - childTop

            // 创建合成的 DOWN 和 UP 事件
            val currentTime = SystemClock.uptimeMillis()
            val downTime = currentTime - 100
            val downEvent = MotionEvent.obtain(
                downTime,
                currentTime,
                MotionEvent.ACTION_DOWN,
                relativeX,
                relativeY,
                0
            )
            val upEvent = MotionEvent.obtain(
                downTime,
                currentTime + 50,
                MotionEvent.ACTION_UP,
                relativeX,
                relativeY,
                0
            )

            // 分发给子View
            child.dispatchTouchEvent(downEvent)
            child.dispatchTouchEvent(upEvent)

            downEvent?.recycle()
            upEvent?.recycle()
        }
    }

    /**
     * Positive velocities enable the scroll view's vibrator before flinging. Others leave that
     * setting as it is. The velocity is truncated to Int.
     */
    private fun flingScrollView(velocity: Float) {
        scrollView?.apply {
            if (velocity > 0) {
                setEnableVibrator(true)
            }
            fling(velocity.toInt())
        }
    }

    /**
     * Returns the header-margin change since the previous call and records the new margin, so it
     * must run once per move. Example: headerMaxHeight 200 and windowHeight 2000 give a margin of
     * 100 at offset 700.
     */
    private fun getRatioTranslation(): Int {
        val fraction = (totalOffsetY / (windowHeight * 0.7f)).coerceIn(0f, 1f)
        val all_headerMargin = (headerMaxHeight * (1 - fraction)).toInt()
        val def_headerMargin = all_headerMargin - appliedHeaderMargin
        appliedHeaderMargin = all_headerMargin
        return def_headerMargin
    }

    /**
     * Must be set before dragging; with 0 the header-margin adjustments all return 0.
     */
    fun setHeaderMaxHeight(height: Int) {
        headerMaxHeight = height
    }

    fun setTouchThemeRecyclerDrag(isTouchThemeRecyclerViewDrag: Boolean) {
        touchThemeRecyclerDrag = isTouchThemeRecyclerViewDrag
    }

    /**
     * The listener measures the content scroll speed and toggles its vibrator by direction. When
     * an upward scroll reaches the top, it hands control back to the sheet and, if fast enough,
     * starts a collapse. Example: 300 px to 0 in 0.1 s gives 3000 px/s, above the 500 threshold.
     */
    fun setScrollView(v: OverScrollLimitedNestedScrollView) {
        scrollView = v
        scrollView?.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            val deltaY = scrollY - oldScrollY

            val currentTime = System.nanoTime()
            scrollSamples.add(scrollY.toFloat() to currentTime)
            if (scrollSamples.size > 5) scrollSamples.poll()
            val velocityY = if (scrollSamples.size >= 2) {
                val start = scrollSamples.first
                val end = scrollSamples.last
                val dy = end.first - start.first
                val dt = (end.second - start.second) / 1_000_000_000f
                abs(dy / dt)
            } else 0f

            if (deltaY < 0) {
                // 向下滚动
                v.setEnableVibrator(false)
            } else if (deltaY > 0 && scrollY > 1) {
                v.setEnableVibrator(true)
            }

            if (deltaY < 0 && scrollY <= 0) {
                // The first return to the top after a restore reapplies the saved scroll position
                // and discards the restored state instead of collapsing.
                if (savedState != null) {
                    scrollSamples.clear()

                    val curScrollY = savedState?.getScrollY() ?: 0
                    savedState = null
                    v.scrollY = (curScrollY)

                    return@setOnScrollChangeListener
                }

                shouldIntercept = true
                LogUtils.log(TAG, "addScrollView, shouldIntercept, scrollY: $scrollY, innerVelocity: $innerVelocity")

                v.smoothScrollTo(v.scrollX, 0, 0)
                // Clears any disallow-intercept request so the following moves reach
                // onInterceptTouchEvent, where shouldIntercept rebases startY.
                requestDisallowInterceptTouchEvent(false)

                if(animation != null && !animation!!.h()) {
                    if(velocityY > 500.0f) {
                        var constrainedVelocityY = velocityY.coerceAtMost(16000.0f)
                        animation = createDrawerAnimation(
                            this,
                            y,
                            collapsedTranslationY,
                            constrainedVelocityY,
                            0.2f,
                            0.45f,
                            true
                        )
                        animation!!.r()
                        scrollSamples.clear()

                        // Kept for ACTION_UP, which may reuse this speed if it exceeds the finger
                        // speed.
                        innerVelocity = velocityY
                        LogUtils.log(TAG, "addScrollView, run anime, innerVelocity: $innerVelocity")
                    }
                }
            }
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    fun setScrollOffsetYListener(onScrollOffsetYListener: OnScrollOffsetYListener): InspirationThemeDrawerLayout {
        scrollOffsetListener = onScrollOffsetYListener
        return this
    }

    /**
     * The status bar height is both the range and the divisor for the status bar tint in
     * applyOffsetToViews.
     */
    fun setWindow(window: Window, statusBarHeight: Int) {
        this.window = window
        this.statusBarHeight = statusBarHeight
    }
    fun setToolbar(toolbar: COUIToolbar, toolbarHeight: Int) {
        this.toolbar = toolbar
        this.toolbarHeight = toolbarHeight
    }

    /**
     * Exact float comparison, so over-drag or any position in between counts as not at rest.
     */
    fun isAtRest(): Boolean {
        return totalOffsetY == collapsedTranslationY || totalOffsetY == expandedTranslationY
    }

    /**
     * Puts the sheet back at collapsed, notifies the listener and clears the same tracking as
     * resetGestureState. It also zeros the applied header margin.
     */
    fun reset() {
        totalOffsetY = collapsedTranslationY
        translationY = totalOffsetY
        scrollOffsetListener?.onOffsetChanged(windowHeight - collapsedOffset, totalOffsetY)
        applyOffsetToViews()
        moveState = 0f
        touchYSamples.clear()
        velocityY = 0f
        appliedHeaderMargin = 0
        accumulatedOffset = 0f
        activePointerId = -1
        scrollSamples.clear()
        innerVelocity = 0f
        offsetDelta = 0f
        previousOffsetDelta = 0f
    }

    /**
     * Saves translationY rather than totalOffsetY, plus the content scroll and applied header
     * margin.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val ss = SavedState(superState)
        ss.setTranslationY(translationY)
        ss.setScrollY(scrollView?.scrollY ?: 0)
        ss.setHeaderMargin(appliedHeaderMargin)
        return ss
    }

    /**
     * The state is only stored here. onMeasure applies it, and only when its early return is not
     * taken.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.getSuperState())
        savedState = state
    }

    /**
     * Builds a spring from the current y to end using bounce, response and the start velocity. Its
     * update callback drives totalOffsetY and the dependent views, and its second callback fixes
     * the fade band at rest positions. transferFling decides whether reaching the top passes the
     * remaining velocity v to the content.
     */
    private fun createDrawerAnimation(
        view: View,
        start: Float,
        end: Float,
        velocity: Float,
        bounce: Float = 0f,
        response: Float = 0.45f,
        transferFling: Boolean = true
    ): com.garberex.appcompat.animation.dynamicanimation.b_2 {
        val springConfigBuilder =
            com.garberex.appcompat.animation.dynamicanimation.c().d(bounce).g(response)
        springConfigBuilder.f(end)

        val anime = com.garberex.appcompat.animation.dynamicanimation.b_2(view, COUIDynamicAnimation.TRANSLATION_Y)
            .p(velocity).B(springConfigBuilder) as com.garberex.appcompat.animation.dynamicanimation.b_2
        anime.o(start)
        anime.b { _, value, v ->
            LogUtils.log(TAG, "drawerAnime, value: $value, v: $v")
            // For an expanding spring, reaching or crossing 0 snaps the sheet to the top with the
            // full header margin, queues the velocity hand-off after the next layout and calls
            // w().
            if ((totalOffsetY == end || value <= 0.0f) && end == expandedTranslationY) {
                LogUtils.log(TAG, "drawerAnime reach top return, value: $value, v: $v")
                totalOffsetY = expandedTranslationY
                translationY = totalOffsetY

                appliedHeaderMargin = headerMaxHeight

                val layoutParams = scrollView?.layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams?.topMargin = headerMaxHeight
                scrollView?.layoutParams = layoutParams

                if(transferFling) {
                    scrollView?.viewTreeObserver?.addOnGlobalLayoutListener(
                        TransferFlingLayoutListener(this, v)
                    )
                }
                anime.w()
                return@b
            }

            totalOffsetY = value
            scrollOffsetListener?.onOffsetChanged(windowHeight - collapsedOffset, totalOffsetY)
            applyOffsetToViews()
            // Once the animated offset is at least 20% of the window height, the applied margin is
            // zeroed so the next drag step recomputes it from scratch.
            if (totalOffsetY >= windowHeight * 0.2f) {
                appliedHeaderMargin = 0
            }
        }
        anime.a { _, _, _, _ ->
            if (totalOffsetY == collapsedTranslationY) {
                appliedHeaderMargin = 0
                alphaBaseHeight = alphaUpHeight
            }
            if (totalOffsetY == expandedTranslationY) {
                alphaBaseHeight = alphaDownHeight
            }
        }
        return anime
    }

    /**
     * One-shot listener that waits for the layout pass after the header margin changes, then
     * flings the content.
     */
    class TransferFlingLayoutListener(
        private val layout: InspirationThemeDrawerLayout,
        private val v: Float
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            layout.scrollView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            if(v != 0.0f) {
                // Removes itself first so it fires once. Example: v = -1500 gives a fling of 3000.
                layout.flingScrollView(2f * abs(v))
                LogUtils.log(TAG, "transferFlingToChild")
            }
        }
    }

    /**
     * Outlines the view as a smooth rounded rectangle over its whole bounds, using the corner
     * radius and weight read in init.
     */
    private class RoundRectOutlineProvider(private val cornerRadius: Float, private val weight: Float) :
        ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val adapter = OplusOutlineAdapter(outline, 1)
            adapter.setSmoothRoundRect(
                0, 0, view.width, view.height, cornerRadius, weight
            )
        }
    }

    /**
     * Derives the tint, header margin and background alpha from totalOffsetY alone. It can be
     * called repeatedly with no side effect on appliedHeaderMargin. The tint part runs only when
     * a_2.a(context) is false.
     */
    private fun applyOffsetToViews() {
        if(!com.garberex.appcompat.darkmode.a_2.a(context)) {
            // Example: statusBarHeight 100 and offset 50 give a ratio of 0.5, so gray 127. Offset
            // 0 gives black, and 100 or more gives white.
            val windowRatio = (totalOffsetY / statusBarHeight).coerceIn(0f, 1f)
            val windowRatio2 = (1 - windowRatio).coerceIn(0f, 1f)
            var windowColor = getGrayColor(windowRatio2)
            setStatusBarLightMode(windowColor)

            // The toolbar fades over the next toolbarHeight pixels after the status bar, using the
            // same gray mapping.
            val toolbarRatio = ((totalOffsetY - statusBarHeight) / toolbarHeight).coerceIn(0f, 1f)
            val toolbarRatio2 = 1 - toolbarRatio.coerceIn(0f, 1f)
            val toolbarColor = getGrayColor(toolbarRatio2.coerceIn(0f, 1f))
            toolbar?.let {
                it.setTitleTextColor(toolbarColor)
                it.setSubtitleTextColor(toolbarColor)
                it.tintNavigationIconDrawable(toolbarColor)
                it.setMenuViewColor(toolbarColor)
            }
        }

        var fraction = (totalOffsetY / (windowHeight * 0.7f)).coerceIn(0f, 1f)
        var layoutParams = (scrollView?.layoutParams as? ViewGroup.MarginLayoutParams)
        // Same margin formula as getRatioTranslation, but without updating appliedHeaderMargin.
        var y = (headerMaxHeight * (1 - fraction)).toInt()
        layoutParams?.topMargin = y
        scrollView?.layoutParams = layoutParams

        // Example: collapsed 700, bottom margin 50 and base 100 start the fade at 550. Offset 600
        // gives alpha 127, and 650 or more gives 0.
        var alpha = (totalOffsetY - (collapsedTranslationY - alphaMarginBottom - alphaBaseHeight)) / alphaBaseHeight
        alpha = (1 - alpha.coerceIn(0f, 1f))
        background.mutate().alpha = (alpha * 255).toInt()
    }

    /**
     * Ratio 1 gives black and 0 gives white, with equal channels.
     */
    private fun getGrayColor(ratio: Float): Int {
        val color = (255 * (1 - ratio)).toInt()
        return Color.rgb(color, color, color)
    }

    private fun setStatusBarLightMode(color: Int) {
        // Colors below 0.5 luminance set isAppearanceLightStatusBars to true. Nothing happens
        // without a window.
        val shouldBeLight = ColorUtils.calculateLuminance(color) < 0.5
        window?.let {
            WindowInsetsControllerCompat(it, it.decorView).isAppearanceLightStatusBars = shouldBeLight
        }
    }

    /**
     * Returns true exactly when the content's scrollY is 0 or less. It requires setScrollView to
     * have been called.
     */
    private fun canChildScrollUp(): Boolean {
        return if (scrollView!!.scrollY <= 0) {
            LogUtils.log(TAG, "canChildScrollUp: true")
            true
        } else {
            LogUtils.log(TAG, "canChildScrollUp: false")
            false
        }
    }

    private fun isScrolledToBottom(scrollView: OverScrollLimitedNestedScrollView): Boolean {
        // True when the visible height minus padding reaches the first child's end. Example:
        // scrollY 1000, height 800 and child 1800 give true. No child gives false.
        val child = scrollView.getChildAt(0) ?: return false
        return (scrollView.scrollY + scrollView.height -
                scrollView.paddingTop - scrollView.paddingBottom) >= child.height
    }

    /**
     * Receives windowHeight minus collapsedOffset and the current totalOffsetY on every drag step,
     * animation frame, restore and reset.
     */
    interface OnScrollOffsetYListener {
        fun onOffsetChanged(offset: Float, offsetY: Float)
    }
}
