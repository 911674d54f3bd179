/*
 * Takes every touch event for its subtree and routes it by hand instead of using normal child
 * dispatch. When long-click views are registered, each event first goes to a lazily made
 * long-press detector. A lift after a short, still press becomes a click, offered first to
 * registered click views and then to the top-most clickable descendant under the finger. Events
 * not taken by these paths are forwarded to the registered pass-through views, and the down time
 * and position saved on ACTION_DOWN are what isClickGesture measures the lift against.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.view

import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.GestureDetectorCompat
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import kotlin.math.abs

/**
 * 用于处理阻断整个View的某些ChildView,而其他利用Touch事件的View正常
 */
class ClickOnlyLayout : FrameLayout {

    /**
     * Set by the long-press detector and cleared only by the ACTION_UP branch that runs the
     * long-action callback.
     */
    private var longPressed = false
    private var longActionUpCallback: (() -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    )

    /**
     * The three lists keep registration order and hold no duplicates, since each register method
     * checks contains first.
     */
    private val passThroughViews = mutableListOf<View>()
    private val clickViews = mutableListOf<View>()
    private val longClickViews = mutableListOf<View>()

    /**
     * 记录按下的时间(毫秒)
     */
    private var downTime: Long = 0L

    /**
     * 记录按下的位置 x
     */
    private var downX: Float = 0f

    /**
     * 记录按下的位置 y
     */
    private var downY: Float = 0f
    private var gestureDetector: GestureDetectorCompat? = null

    /**
     * Needs an enabled, clickable view that has click listeners and a touch inside its visible
     * screen rect. A null view or any failed check gives false.
     */
    private fun shouldHandleClickByView(view: View?, ev: MotionEvent): Boolean {
        Log.i(TAG, "shouldHandleClickEventByView $view ${view?.isEnabled},${view?.isClickable},${view?.hasOnClickListeners()}")
        if (view == null || !view.isEnabled || !view.isClickable) return false

        // Do not replace hasOnClickListeners() with dispatchTouchEvent
        //noinspection RedundantIfStatement
        if (view.hasOnClickListeners()) {
            return isTouchInsideView(view, ev)
        }
        return false
    }

    private fun shouldHandleLongClickByView(view: View?, ev: MotionEvent): Boolean {
        Log.i(TAG, "shouldHandleLongClickEventByView $view ${view?.isEnabled},${view?.isLongClickable},${view?.hasOnLongClickListeners()}")
        if (view == null || !view.isEnabled || !view.isLongClickable) return false

        // Do not replace hasOnLongClickListeners() with dispatchTouchEvent
        //noinspection RedundantIfStatement
        if (view.hasOnLongClickListeners()) {
            return isTouchInsideView(view, ev)
        }
        return false
    }

    /**
     * Always returns true, so this layout consumes every event and the superclass dispatch never
     * runs; children receive only what is sent to them here. The long-press detector sees each
     * event before the click logic does.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (handleLongPressGesture(ev)) {
            Log.i(TAG, "inLongPressMode")
            return true
        }

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downTime = SystemClock.elapsedRealtime()
                downX = ev.rawX
                downY = ev.rawY
                Log.i(TAG, "ACTION_DOWN")
            }

            // After a long press, the lift runs the callback and goes only to the pass-through
            // views; it is never treated as a click. This branch needs the layout itself to be
            // long-clickable.
            MotionEvent.ACTION_UP -> {
                if (longPressed && isLongClickable) {
                    longActionUpCallback?.invoke()
                    longPressed = false
                    // the up event still goes to the pass-through views
                    dispatchToPassThroughViews(ev)
                    Log.i(TAG, "isLongPressed")
                    return true
                }
                Log.i(TAG, "ACTION_UP")
                // Only quick, still lifts count as clicks, and registered click views take
                // priority over the hit-tested target.
                if (isClickGesture(ev)) {
                    Log.i(TAG, "isClickEvent")
                    if (handleRegisteredClick(ev)) {
                        Log.i(TAG, "consumeByRegisterClickView")
                        return true
                    } else {
                        // The search starts at this layout, so the layout itself can be the target
                        // if no child takes the click.
                        val clickTarget = findClickTarget(this, ev)
                        if (clickTarget != null && clickTarget.hasOnClickListeners()) {
                            clickTarget.performClick()
                            Log.i(TAG, "handle click by view $clickTarget")
                            return true
                        }
                    }
                }
            }
        }

        // Reached for down, move and cancel events, and for any lift that was not handled as a
        // click above.
        dispatchToPassThroughViews(ev)
        return true
    }

    /**
     * Tries the registered click views in registration order and clicks only the first one that
     * passes.
     */
    private fun handleRegisteredClick(ev: MotionEvent): Boolean {
        clickViews.forEach { view ->
            if (shouldHandleClickByView(view, ev)) {
                view.performClick()
                Log.i(TAG, "handle click by registerClickView $view")
                return true
            }
        }
        return false
    }

    /**
     * The same MotionEvent, with coordinates relative to this layout, is handed to each view in
     * registration order.
     */
    private fun dispatchToPassThroughViews(ev: MotionEvent) {
        passThroughViews.forEach { view ->
            view.dispatchTouchEvent(ev)
        }
    }

    /**
     * Compares the raw screen touch point with the view's global visible rect. Parent offsets
     * don't matter, and clipped-off parts of the view count as outside.
     */
    private fun isTouchInsideView(view: View?, ev: MotionEvent): Boolean {
        if (view == null) return false
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        return rect.contains(ev.rawX.toInt(), ev.rawY.toInt())
    }

    /**
     * Depth-first hit test. Children are tried last to first, and the search recurses only into
     * those under the touch; a group whose children yield nothing is returned itself if it handles
     * clicks. For example, a clickable button added after a clickable image that it overlaps is
     * found first.
     */
    private fun findClickTarget(view: View?, ev: MotionEvent?): View? {
        if (view == null || ev == null) return null

        if (view is ViewGroup) {
            // 倒序遍历子View，这样先被触摸的 View 会在后面（ZIndex更高）
            for (i in view.childCount - 1 downTo 0) {
                val child = view.getChildAt(i)
                if (isTouchInsideView(child, ev)) {
                    val target = findClickTarget(child, ev)
                    if (target != null) {
                        return target
                    }
                }
            }
        } else {
            // 如果是非 ViewGroup (普通 View)，检查其是否处理点击
            if (shouldHandleClickByView(view, ev)) {
                return view
            }
        }

        // 如果自己是 ViewGroup，或者没有子View处理，检查自己是否能被点击
        return if (shouldHandleClickByView(view, ev)) view else null
    }

    /**
     * Same search as findClickTarget, but using the long-click checks.
     */
    private fun findLongClickTarget(view: View?, ev: MotionEvent?): View? {
        if (view == null || ev == null) return null

        if (view is ViewGroup) {
            // 倒序遍历子View，这样先被触摸的 View 会在后面（ZIndex更高）
            for (i in view.childCount - 1 downTo 0) {
                val child = view.getChildAt(i)
                if (isTouchInsideView(child, ev)) {
                    val target = findLongClickTarget(child, ev)
                    if (target != null) {
                        return target
                    }
                }
            }
        } else {
            // 如果是非 ViewGroup (普通 View)，检查其是否处理点击
            if (shouldHandleLongClickByView(view, ev)) {
                return view
            }
        }

        // 如果自己是 ViewGroup，或者没有子View处理，检查自己是否能被点击
        return if (shouldHandleLongClickByView(view, ev)) view else null
    }

    /**
     * Does nothing until a long-click view is registered. The detector is made once and reused,
     * and its result decides whether dispatchTouchEvent stops right away.
     */
    private fun handleLongPressGesture(ev: MotionEvent): Boolean {
        if (longClickViews.isEmpty()) {
            Log.i(TAG, "handleLongClickViews isEmpty")
            return false
        }
        if (gestureDetector === null) {
            gestureDetector = GestureDetectorCompat(
                context,
                object : GestureDetector.SimpleOnGestureListener() {
                    // Fires while the finger is still down, so longPressed is set before the
                    // matching ACTION_UP arrives.
                    override fun onLongPress(e: MotionEvent) {
                        longPressed = true
                        handleLongPressViews(e)
                    }
                }
            )
        }

        return gestureDetector?.onTouchEvent(ev) == true
    }

    /**
     * Acts only on the first registered view that yields a target. Unless the light-weight OS flag
     * is on and the animation level is at least 4, a long-clickable descendant other than the
     * registered view itself gets the long click first.
     */
    private fun handleLongPressViews(ev: MotionEvent) {
        Log.i(TAG, "handleLongPress")
        longClickViews.forEach { view ->
            if (!AppFeatureUtil.isLightWeightOs || !DeviceUtils.isAnimationLevelAtLeast4()) {
                val longClickView = findLongClickTarget(view, ev)
                Log.i(
                    TAG, "widgetLongClickView $longClickView " +
                        "${longClickView?.isEnabled},${longClickView?.isLongClickable}"
                )
                if (longClickView != null && longClickView != view) {
                    // The long click and the event dispatch run inside this log string, so
                    // removing or editing the log line removes those calls.
                    Log.i(TAG, "${longClickView?.performLongClick()} ${longClickView?.dispatchTouchEvent(ev)} handle long click $longClickView")
                    return
                }
            }
            // Otherwise the registered view takes the long click itself, but only if it qualifies
            // and the touch is inside it; views that don't qualify are skipped.
            if (view.isEnabled && view.isLongClickable && view.hasOnLongClickListeners()) {
                if (isTouchInsideView(view, ev)) {
                    view.performLongClick()
                    Log.i(TAG, "handle long click by registerLongClickView $view")
                    return
                }
            } else {
                Log.i(TAG, "LivePhoto hasOnLongClickListeners continue")
            }
        }
    }

    fun registerPassThroughView(view: View?) {
        view?.let { v ->
            if (!passThroughViews.contains(v)) {
                passThroughViews.add(v)
            }
        }
    }

    fun registerClickView(view: View?) {
        view?.let { v ->
            if (!clickViews.contains(v)) {
                clickViews.add(v)
            }
        }
    }

    fun registerLongClickView(view: View?) {
        view?.let { v ->
            if (!longClickViews.contains(v)) {
                longClickViews.add(v)
                // LongClickView needs enable isLongClickable, otherwise ClickOnlyLayout will consume
                // the LongClickEvent and LongClick will not take effect
                v.isLongClickable = true
            }
        }
    }

    /**
     * Counts as a click only if it lasts under 400 ms and drifts under 20 px on each axis. A press
     * at (100, 200) lifted at (115, 190) after 300 ms is a click; a lift at (125, 200) is not.
     */
    private fun isClickGesture(ev: MotionEvent): Boolean {
        val costTime = SystemClock.elapsedRealtime() - downTime
        Log.i(TAG, "costTime = $costTime MAXIMUM_CLICK_DURATION = $MAXIMUM_CLICK_DURATION")
        return (
            costTime < MAXIMUM_CLICK_DURATION &&
                abs(ev.rawX - downX) < MAXIMUM_CLICK_DRIFT &&
                abs(ev.rawY - downY) < MAXIMUM_CLICK_DRIFT
            )
    }

    /**
     * Only click views can be removed; pass-through and long-click registrations stay for the
     * layout's life.
     */
    fun unregisterClickView(view: View?) {
        view?.let { v ->
            clickViews.remove(v)
        }
    }

    companion object {
        private const val TAG = "ClickOnlyLayout"
        private const val MAXIMUM_CLICK_DURATION = 400 //最大点击时间
        private const val MAXIMUM_CLICK_DRIFT = 20 //点击阈值
    }

    /**
     * Called on the lift that ends a long press, before that lift is forwarded.
     */
    fun setLongActionUpCallBack(callback: () -> Unit) {
        longActionUpCallback = callback
    }
}
