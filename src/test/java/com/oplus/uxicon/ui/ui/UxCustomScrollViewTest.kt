/*
 * Drives a UxCustomScrollView with synthetic touch events and checks that a new gesture's first
 * move does not shift the content. The 1500 px child inside a 1080 px wide view leaves 420 px to
 * scroll.
 */
package com.oplus.uxicon.ui.ui

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UxCustomScrollViewTest {
    /**
     * Events have down and event time 0, a fixed y of 50 and no meta state, and each is recycled
     * once the view has handled it.
     */
    private fun touch(view: UxCustomScrollView, action: Int, x: Float) {
        val event = MotionEvent.obtain(0L, 0L, action, x, 50f, 0)
        view.onTouchEvent(event)
        event.recycle()
    }

    @Test
    fun aGestureAtTheEdgeStartsFromItsOwnFirstMove() {
        val context = RuntimeEnvironment.getApplication()
        val view = UxCustomScrollView(context)
        val child = View(context).apply { minimumWidth = 1500 }
        view.addView(child, ViewGroup.LayoutParams(1500, 100))
        view.initContentView()
        view.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, 1080, 100)

        // A gesture at the left edge that ends without an elastic drag.
        touch(view, MotionEvent.ACTION_DOWN, 500f)
        touch(view, MotionEvent.ACTION_MOVE, 500f)
        touch(view, MotionEvent.ACTION_UP, 500f)
        // The next gesture's first move only records where the finger is.
        touch(view, MotionEvent.ACTION_DOWN, 100f)
        touch(view, MotionEvent.ACTION_MOVE, 100f)

        // The finger jumps from 500 to 100 between gestures; a left of 0 shows that this 400 px
        // jump was not applied as a drag.
        assertEquals(0, child.left)
    }
}
