/*
 * Lets a RecyclerView nested in this vertical scroll view receive sideways drags that start on it.
 * Each ACTION_DOWN records the start point and whether it landed on the RecyclerView found in
 * onFinishInflate. Once an ACTION_MOVE passes the touch slop, the drag angle from the start point
 * is compared with horizontalDegThreshold. Flatter drags are copied into the RecyclerView's
 * coordinates and sent to it directly, skipping this view's own handling, and every other event
 * goes through normal dispatch.
 */
package com.oplus.wallpapers.personal.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.scrollview.COUINestedScrollView
import com.oplus.wallpapers.business.personalize.R
import kotlin.math.abs
import kotlin.math.atan2

class AngleAwareNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : COUINestedScrollView(context, attrs) {

    /**
     * Set the angular threshold (in degrees).
     *
     * When the absolute angle between the movement vector and the horizontal axis is less than
     * this threshold, the vertical page scroll will be blocked and the event will be
     * dispatched to myThemeRecyclerView.
     * */
    var horizontalDegThreshold: Double = 60.0

    /**
     * Scaled touch slop in pixels; until a drag exceeds it on one axis, moves take the normal
     * path.
     */
    private val touchSlop: Int
    private var downX = 0f
    private var downY = 0f
    private var touchTarget = TARGET_NONE
    private var multiTouch = false
    private var myThemeRecyclerView: RecyclerView? = null

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        overScrollMode = OVER_SCROLL_ALWAYS
        setDispatchEventWhileOverScrolling(true)
    }

    /**
     * The child's hit rect is in this view's content coordinates, so the touch point is shifted by
     * the current scroll. With no RecyclerView the rect stays empty and the result is TARGET_NONE.
     */
    private fun hitTestRecycler(ev: MotionEvent): Int {
        val x = ev.x.toInt()
        val y = ev.y.toInt()
        val rect = getViewHitRect(myThemeRecyclerView)
        val scrollX = scrollX
        val scrollY = scrollY
        if (rect.contains(x + scrollX, y + scrollY)) {
            return TARGET_RECYCLER
        }
        return TARGET_NONE
    }

    private fun getViewHitRect(view: View?): Rect {
        val rect = Rect()
        view?.getHitRect(rect)
        return rect
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        myThemeRecyclerView = findViewById(R.id.myThemeRecyclerView)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The start point holds for the whole gesture, so each later move measures its
                // angle from here and not from the previous move.
                downX = ev.x
                downY = ev.y
                touchTarget = hitTestRecycler(ev)
            }

            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                multiTouch = true
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                multiTouch = false
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                if (touchTarget == TARGET_RECYCLER && (abs(dx) > touchSlop || abs(dy) > touchSlop)) {
                    // Absolute deltas keep the angle between 0 and 90 degrees. At the default
                    // threshold of 60, dx 30 and dy 10 give about 18.4 degrees and go to the
                    // RecyclerView, while dx 10 and dy 30 give about 71.6 degrees and stay with
                    // the page.
                    val angleDeg = Math.toDegrees(
                        atan2(abs(dy).toDouble(), abs(dx).toDouble()).toFloat().toDouble()
                    )
                    if (angleDeg < horizontalDegThreshold) {
                        // The event is given to the RecyclerView translated into its own
                        // coordinates. If the RecyclerView is null, normal scrolling
                        // handles it.
                        val recycler = myThemeRecyclerView ?: return super.dispatchTouchEvent(ev)
                        val local = MotionEvent.obtain(ev)
                        // Adding the scroll offset and subtracting the child's position maps the
                        // point into the RecyclerView's own coordinates. The copy is recycled
                        // after dispatch, so the original event stays unchanged.
                        local.offsetLocation(
                            (scrollX - recycler.left).toFloat(),
                            (scrollY - recycler.top).toFloat()
                        )
                        val handled = recycler.dispatchTouchEvent(local)
                        local.recycle()
                        return handled
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        private const val TARGET_NONE = 0
        private const val TARGET_RECYCLER = 1
    }
}
