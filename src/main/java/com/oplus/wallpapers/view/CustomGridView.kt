/*
 * GridView that intercepts a second-finger press, scales the first child of the item under that
 * touch, and takes over the gesture. It also exposes onMeasure, a flag that turns true when a
 * measure pass starts and false when the next layout pass starts.
 */
package com.oplus.wallpapers.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.GridView
import android.widget.RelativeLayout

class CustomGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GridView(context, attrs, defStyleAttr) {
    var onMeasure = false

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The flag is cleared before super.onLayout, so it is already false while the grid lays
        // out its children.
        onMeasure = false
        super.onLayout(changed, l, t, r, b)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        onMeasure = true
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }


    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_POINTER_DOWN -> {
                // The item view on screen under the touch is used; it is expected to be a RelativeLayout.
                val position = pointToPosition(event.x.toInt(), event.y.toInt())
                if (position != INVALID_POSITION) {
                    // Only visible items are children, so the adapter position is offset by
                    // firstVisiblePosition. For example, position 12 with first visible position 9
                    // is child 3.
                    val view = getChildAt(position - firstVisiblePosition) as? RelativeLayout
                    view?.getChildAt(0)?.let { AnimHelper.animateScale(it, 1.0f, 200L) }
                }
                // Returns true even when no item was hit, so the grid takes the gesture either
                // way.
                return true
            }
        }


        return super.onInterceptTouchEvent(event)
    }
}
