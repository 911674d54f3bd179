/*
 * Intercepts a second-finger press anywhere in this layout and plays a scale animation on
 * whichever of the first two children lies under the event's raw screen position. It then keeps
 * the gesture for itself. All other touches go through the normal ConstraintLayout interception.
 */
package com.oplus.wallpapers.view

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class CustomBottomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    /**
     * Builds the view's screen-space rectangle from getLocationOnScreen plus its width and height,
     * matching the raw coordinates used for hit testing. It never actually returns null.
     */
    private fun getViewBounds(view: View): RectF? {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.width
        val bottom = top + view.height
        return RectF(
            left.toFloat(),
            top.toFloat(),
            right.toFloat(),
            bottom.toFloat()
        )
    }

    private fun isTouchInView(v: View, eventX: Float, eventY: Float): Boolean {
        val viewBounds = getViewBounds(v)
        return viewBounds != null && viewBounds.contains(eventX, eventY)
    }

    /**
     * 这里只处理双指按下时的动画效果，单指以及其他点击交给孩子自己处理
     *
     * @param event The motion event.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_POINTER_DOWN -> {
                val view = getChildAt(0)
                // rawX and rawY are the screen coordinates of the event's first pointer, so they
                // are compared against screen-space bounds rather than layout-relative ones.
                if (isTouchInView(view, event.rawX, event.rawY)) {
                    AnimHelper.animateScale(getChildAt(0), 1.0f, 66)
                }
                val secondView = getChildAt(1)
                if (isTouchInView(secondView, event.rawX, event.rawY)) {
                    AnimHelper.animateScale(getChildAt(1), 1.0f, 66)
                }
                // Returning true intercepts the gesture from here on. Each child that was handling
                // it gets ACTION_CANCEL, and the rest of the stream comes to this layout's own
                // onTouchEvent.
                return true
            }
        }
        return super.onInterceptTouchEvent(event)
    }
}
