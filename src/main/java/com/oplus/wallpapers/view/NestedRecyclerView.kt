/*
 * Decides, per gesture, whether this list or its parent owns a drag. dispatchTouchEvent records
 * the down point and blocks parent interception. On each move it asks shouldIntercept, which
 * weighs the drag along the configured orientation (scaled by ratio) against the cross axis and
 * caches the answer until the next down. A true answer keeps the parent blocked; false lets the
 * parent intercept.
 */
package com.oplus.wallpapers.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import util.LogUtils

class NestedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : COUIRecyclerView(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var orientation = RecyclerView.VERTICAL
    private var ratio = 1.0f
    private var downX = 0f
    private var downY = 0f
    private var interceptResult: Boolean? = null

    /**
     * The stored orientation is read only by shouldIntercept; other values are rejected.
     */
    fun setOrientation(orientation: Int) {
        if (orientation == RecyclerView.VERTICAL || orientation == RecyclerView.HORIZONTAL) {
            this.orientation = orientation
        } else {
            throw IllegalArgumentException(
                "Illegal value orientation $orientation, should be RecyclerView.VERTICAL or RecyclerView.HORIZONTAL"
            )
        }
    }

    /**
     * Larger values favour keeping drags along the orientation axis; zero or negative values are
     * rejected.
     */
    fun setRatio(ratio: Float) {
        if (ratio <= 0f) {
            throw IllegalArgumentException("Illegal value ratio $ratio")
        }

        this.ratio = ratio
    }

    /**
     * Returns true when this view should keep the gesture. For example, with vertical orientation,
     * ratio 1 and slop 8, dx 30 and dy 20 give 20 > 30, which is false, so the parent may take the
     * drag; with ratio 2 the test is 40 > 30, which is true. While this view is already scrolling,
     * the answer stays true.
     */
    private fun shouldIntercept(event: MotionEvent): Boolean {
        interceptResult?.let {
            LogUtils.i(TAG, "Cache intercept result $it")
            return it
        }

        val x = abs(event.x - downX)
        val y = abs(event.y - downY)
        var result = true
        // Inside the slop the answer is returned without caching, so a later move can still
        // decide.
        if (x < touchSlop && y < touchSlop) {
            LogUtils.i(TAG, "Smaller than touch slop, intercept")
            return result
        }

        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            result = if (orientation == RecyclerView.VERTICAL) {
                ratio * y > x
            } else {
                ratio * x > y
            }
        }

        LogUtils.i(
            TAG,
            "State $scrollState x $x, y $y, ratio $ratio result $result"
        )

        // Cache the result
        interceptResult = result
        return result
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                LogUtils.i(TAG, "Action down")
                downX = ev.x
                downY = ev.y
                // Clearing the cache here is its only reset, so each new gesture is judged afresh.
                interceptResult = null
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> if (shouldIntercept(ev)) {
                parent.requestDisallowInterceptTouchEvent(true)
            } else {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private companion object {
        const val TAG = "NestedRecyclerView"
    }
}
