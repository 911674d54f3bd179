/*
 * RecyclerView that sits inside another scrolling parent and decides, once per gesture, whether
 * the parent may intercept touches. dispatchTouchEvent records the down point and blocks parent
 * interception on ACTION_DOWN. On each ACTION_MOVE it asks shouldIntercept, which caches its
 * answer until the next down. A true answer keeps the parent from intercepting, and false releases
 * it. setOrientation and setRatio tune how that decision is made.
 */
package com.oplus.wallpapers.core.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aiunit.vision.DebugLog
import kotlin.math.abs

class NestedRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : COUIRecyclerView(context, attrs, defStyle) {

    private var downX: Float = 0f
    private var downY: Float = 0f
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Null until the first decision after a down event, then holds that gesture's answer.
     */
    private var interceptCache: Boolean? = null
    private var orientation: Int = VERTICAL
    private var ratio: Float = 1f

    private fun shouldIntercept(ev: MotionEvent): Boolean {
        if (interceptCache != null) {
            DebugLog.debug("NestedRecyclerView", "Cache intercept result $interceptCache")
            return interceptCache!!
        }
        val x = abs(ev.x - downX)
        val y = abs(ev.y - downY)
        // Within the slop nothing is cached, so later moves are judged again.
        if (x < touchSlop && y < touchSlop) {
            DebugLog.debug("NestedRecyclerView", "Smaller than touch slop, intercept")
            return true
        }

        // For vertical orientation with ratio 1 while idle, dx 30 and dy 40 give true, so this
        // view keeps the gesture. dx 40 and dy 30 give false. While already scrolling, the answer
        // is always true.
        val result = if (scrollState == SCROLL_STATE_IDLE) {
            if (orientation == VERTICAL) {
                ratio * y > x
            } else {
                ratio * x > y
            }
        } else {
            true
        }
        DebugLog.debug(
            "NestedRecyclerView",
            "State $scrollState x $x, y $y, ratio $ratio result $result"
        )
        interceptCache = result
        return result
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                DebugLog.debug("NestedRecyclerView", "Action down")
                downX = ev.x
                downY = ev.y
                // Clears the previous gesture's cached decision so the new gesture is judged
                // fresh.
                interceptCache = null
                // On down action, ignores outer intercept result
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                if (shouldIntercept(ev)) {
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * [orientation] controls nested recycler view scroll orientation
     *
     */
    fun setOrientation(@RecyclerView.Orientation orientation: Int) {
        // Any other value throws IllegalArgumentException.
        require(orientation == VERTICAL || orientation == HORIZONTAL) {
            "Illegal value orientation $orientation, should be RecyclerView.VERTICAL or RecyclerView.HORIZONTAL"
        }
        this.orientation = orientation
    }

    /**
     * Sets direct event ratio
     *
     * @param ratio Should be positive, denotes the nested scroll view is more sensitive if bigger.
     */
    fun setRatio(ratio: Float) {
        // Zero or a negative value throws IllegalArgumentException. A larger ratio lets a smaller
        // movement along the orientation win.
        require(ratio > 0) { "Illegal value ratio $ratio" }
        this.ratio = ratio
    }
}
