/*
 * Takes over touch handling for its whole subtree: dispatchTouchEvent never calls the FrameLayout
 * implementation, so children react only through the click, long-click and touch-dispatch views
 * registered here. A gesture detector is fed each event first; on a long press it performs a long
 * click on a registered view and sets a mode flag that the next ACTION_UP clears. On ACTION_UP, a
 * short and nearly still touch becomes a click on a registered click view or, failing that, on the
 * topmost clickable view under the finger. Events not consumed this way are copied to the
 * touch-dispatch views.
 */
package com.oplus.wallpapers.business.themeedit.view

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
import kotlin.math.abs

class ClickOnlyLayout : FrameLayout {
    companion object {
        private const val TAG = "ClickOnlyLayout"
        private const val MAXIMUM_CLICK_DURATION = 400L
    }
    private val touchDispatchViews = mutableListOf<View>()
    /**
     * Raw screen position and elapsedRealtime of the last ACTION_DOWN, read back by isClickGesture
     * on ACTION_UP.
     */
    private var downX = 0f
    private var downY = 0f
    private var downTime = 0L
    private val clickViews = mutableListOf<View>()
    private val longClickViews = mutableListOf<View>()
    private var longActionUpCallback: (() -> Unit)? = null
    /**
     * Set from the detector's onLongPress and cleared on the following ACTION_UP.
     */
    private var longPressMode = false
    private var gestureDetector: GestureDetectorCompat? = null

    private fun setLongPressMode(inLongTouchMode: Boolean) {
        this.longPressMode = inLongTouchMode
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        // An event the detector reports as handled goes nowhere else, not even to the
        // touch-dispatch views.
        if (handleLongPressGesture(ev)) {
            Log.i(TAG, "inLongPressMode")
            return true
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downTime = SystemClock.elapsedRealtime()
                downX = ev.rawX
                downY = ev.rawY
            }

            MotionEvent.ACTION_UP -> {
                // This checks the layout's own isLongClickable, not that of the registered views.
                if (longPressMode && this.isLongClickable) {
                    longActionUpCallback?.let {
                        it.invoke()
                    }
                    setLongPressMode(false)
                    dispatchToTouchViews(ev)
                    return true
                }

                if (isClickGesture(ev)) {
                    if (handleRegisteredClick(ev)) {
                        return true
                    }

                    // A hit without click listeners does not count, and the UP then falls through
                    // to the touch-dispatch views.
                    findClickTarget(this, ev)?.takeIf { it.hasOnClickListeners() }?.let { view ->
                        view.performClick()
                        Log.i(TAG, "handle click by view $view")
                        return true
                    }
                }
            }
        }

        dispatchToTouchViews(ev)

        // Returning true keeps this layout the target for the rest of the gesture, whether or not
        // anything reacted.
        return true
    }

    private fun handleRegisteredClick(ev: MotionEvent): Boolean {
        for (view in clickViews) {
            if (isClickableHit(view, ev)) {
                view.performClick()
                Log.i(TAG, "handle click by registerClickView $view")
                return true
            }
        }
        return false
    }

    private fun dispatchToTouchViews(ev: MotionEvent) {
        touchDispatchViews.forEach { view ->
            view.dispatchTouchEvent(ev)
        }
    }


    // Searches children from the topmost one down for a clickable view under the touch point
    private fun findClickTarget(view: View?, ev: MotionEvent?): View? {
        if (view == null || ev == null) return null
        if (view is ViewGroup) {
            // Later children are drawn on top, so scanning backwards returns the visually topmost
            // hit; with overlapping clickable children at indices 0 and 1, index 1 wins.
            for (i in view.childCount - 1 downTo 0) {
                val child = view.getChildAt(i)
                if (!isTouchInside(child, ev)) continue
                findClickTarget(child, ev)?.let { return it }
            }
        } else if (isClickableHit(view, ev)) {
            return view
        }
        // Reached when no descendant qualified, so a group can itself be the target; a leaf that
        // failed the check above gets null here.
        return if (isClickableHit(view, ev)) view else null
    }


    private fun handleLongPressGesture(ev: MotionEvent): Boolean {
        if (longClickViews.isEmpty()) {
            return false
        }

        if (gestureDetector == null) {
            gestureDetector = GestureDetectorCompat(this.context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onLongPress(e: MotionEvent) {
                    // The detector calls this from its timer while the finger is still down, so
                    // the flag is set before ACTION_UP arrives.
                    setLongPressMode(true)
                    handleLongPress(e)
                }
            })
        }
        return gestureDetector?.onTouchEvent(ev) == true
    }

    private fun handleLongPress(ev: MotionEvent) {
        Log.i(TAG, "handleLongPress")

        for (view in longClickViews) {
            if (view.isEnabled && view.isLongClickable && view.hasOnLongClickListeners() && isTouchInside(view, ev)) {
                view.performLongClick()
                Log.i(TAG, "handle long click by registerLongClickView $view")
                break
            }
        }
    }

    // A click is a short touch that moved less than 20px from the down position
    private fun isClickGesture(ev: MotionEvent): Boolean {
        // Example: down at (100, 200) and up 300 ms later at (115, 210) is a click; up at (125,
        // 210) is not, since 25 is not under 20.
        val costTime = SystemClock.elapsedRealtime() - downTime
        Log.i(TAG, "costTime = $costTime MAXIMUM_CLICK_DURATION = $MAXIMUM_CLICK_DURATION")
        return costTime < MAXIMUM_CLICK_DURATION &&
            abs(ev.rawX - downX) < 20 &&
            abs(ev.rawY - downY) < 20
    }

    private fun isTouchInside(view: View?, ev: MotionEvent): Boolean {
        if (view == null) {
            return false
        }
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        // A view with no visible part yields an empty rectangle, which contains no point.
        return rect.contains(ev.rawX.toInt(), ev.rawY.toInt())
    }

    private fun isClickableHit(view: View?, ev: MotionEvent): Boolean {
        return view?.let {
            it.isEnabled && it.isClickable && it.hasOnClickListeners() && isTouchInside(it, ev)
        } ?: false
    }

    fun registerClickView(view: View?) {
        if (view != null && !clickViews.contains(view)) {
            clickViews.add(view)
        }
    }

    fun unregisterClickView(view: View?) {
        if (view != null) {
            clickViews.remove(view)
        }
    }

    fun registerLongClickView(view: View?) {
        if (view != null && !longClickViews.contains(view)) {
            longClickViews.add(view)
            // Marks the view long-clickable so it passes the isLongClickable check in
            // handleLongPress.
            view.isLongClickable = true
        }
    }

    fun registerTouchDispatchView(view: View?) {
        if (view != null && !touchDispatchViews.contains(view)) {
            touchDispatchViews.add(view)
        }
    }

    fun setLongActionUpCallBack(longActionUp: () -> Unit) {
        this.longActionUpCallback = longActionUp
    }

}
