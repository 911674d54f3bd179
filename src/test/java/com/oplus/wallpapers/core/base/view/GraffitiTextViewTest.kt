/*
 * Builds a GraffitiTextView in a set-up Activity and measures it with an unspecified zero width
 * and an exact height of 1000. It then checks that the call returns and keeps that height.
 */
package com.oplus.wallpapers.core.base.view

import android.app.Activity
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The graffiti slogan view: a parent that measures it with no width still gets a size back. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GraffitiTextViewTest {
    @Test
    fun measuringWithNoWidthReturns() {
        // setup() drives the Activity through its start-up lifecycle, so the view gets a live
        // context with resources and a window.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = GraffitiTextView(activity).apply {
            setText("hello world")
            setTextSize(20f)
        }
        // An UNSPECIFIED width spec gives size 0; measured off the test thread so a hang fails instead of blocking.
        val measure = Thread {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
            )
        }.apply { isDaemon = true; start() }
        // The join waits at most 10 000 ms, and a daemon thread left stuck in measure does not
        // keep the JVM from exiting.
        measure.join(10_000)
        assertFalse("onMeasure never returned", measure.isAlive)
        // EXACTLY obliges the view to report the given height, so 1000 is expected whatever the
        // text would need.
        assertEquals(1000, view.measuredHeight)
    }
}
