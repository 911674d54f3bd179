/*
 * Decides, during each touch gesture, whether this scrolling list keeps the gesture or lets its
 * parent intercept it. On ACTION_DOWN it records the start point, clears the cached decision and
 * forbids parent interception. On each ACTION_MOVE, shouldIntercept weighs the drag against the
 * touch slop, scroll state, orientation and ratio, and its answer is passed to
 * requestDisallowInterceptTouchEvent. Once a drag leaves the slop, the answer is cached until the
 * next ACTION_DOWN.
 */
package com.oplus.wallpapers.core.ability.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.COUIRecyclerView
import com.oplus.wallpapers.rely.utils.AppLogger
import kotlin.math.absoluteValue

class NestedRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : COUIRecyclerView(context, attrs, defStyle) {
    private var initialX: Float = 0f

    private var initialY: Float = 0f

    private val touchSlop: Int

    /**
     * Axis along which this view keeps drags; only VERTICAL or HORIZONTAL can be set, through
     * setOrientation.
     */
    private var orientation: Int = VERTICAL

    /**
     * Weight on movement along the kept axis; values above 1 favour keeping the gesture, values
     * below 1 favour the parent.
     */
    private var ratio: Float = 1.0f

    /**
     * Null until the first move past the slop in a gesture; from then on the decision is fixed for
     * that gesture.
     */
    private var cachedIntercept: Boolean? = null

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * True means keep the gesture here. For example, with VERTICAL and ratio 1, dx 30 and dy 10
     * give 10 > 30, which is false, so the parent takes over; with ratio 4, 40 > 30 keeps it.
     */
    private fun shouldIntercept(event: MotionEvent): Boolean {
        if (cachedIntercept != null) {
            val intercept = cachedIntercept!!
            AppLogger.log(TAG, "Cache intercept result $intercept")
            return intercept
        }
        val x = (event.x - initialX).absoluteValue
        val y = (event.y - initialY).absoluteValue
        // Inside the slop the view keeps the gesture without caching, so a later, larger move can
        // still decide.
        if (x < touchSlop && y < touchSlop) {
            AppLogger.log(TAG, "Smaller than touch slop, intercept")
            return true
        }
        // While the list is already scrolling or settling it keeps the gesture whatever the
        // direction.
        val intercept = if (scrollState == SCROLL_STATE_IDLE) {
            if (orientation == VERTICAL) {
                // keep the drag only when it is mainly vertical
                if (y * ratio > x) {
                    true
                } else {
                    false
                }
            } else {
                // keep the drag only when it is mainly horizontal
                if (x * ratio > y) {
                    true
                } else {
                    false
                }
            }
        } else {
            true
        }
        AppLogger.log(
            TAG,
            "State $scrollState x $x, y $y, ratio $ratio result $intercept"
        )
        cachedIntercept = intercept
        return intercept
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                AppLogger.log(TAG, "Action down")
                initialX = ev.x
                initialY = ev.y
                cachedIntercept = null
                // Without this the parent could take the first moves before shouldIntercept has
                // decided.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                if (!shouldIntercept(ev)) {
                    // let the parent take over the gesture
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // keep the gesture in this view
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setOrientation(orientation: Int) {
        require(orientation == VERTICAL || orientation == HORIZONTAL) {
            "Illegal value orientation ${orientation}, should be RecyclerView.VERTICAL " +
                    "or RecyclerView.HORIZONTAL"
        }
        this.orientation = orientation
    }

    fun setRatio(ratio: Float) {
        // A ratio of zero or below would mean the kept axis never wins the comparison.
        require(ratio > 0f) {
            "Illegal value ratio ${ratio}"
        }
        this.ratio = ratio
    }

    companion object {
        private const val TAG = "NestedRecyclerView"
    }
}
