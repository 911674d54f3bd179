/*
 * Checks that a scale animation started while another runs leaves the view at the second target.
 */
package com.oplus.wallpapers.core.base.utils

import android.os.Looper
import android.view.View
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnimationHelperTest {
    @Test
    fun aScaleStartedDuringAnotherEndsAtItsOwnTarget() {
        val view = View(RuntimeEnvironment.getApplication())
        val looper = shadowOf(Looper.getMainLooper())
        // AnimationHelper is reached through its type, so any scale animation an earlier test left
        // running is cancelled first.
        AnimationHelper.cancelScaleAnimation()
        // A slow grow plays two frames, then a quick shrink starts while the grow still runs.
        AnimationHelper.animateScaleTo(view, 2f, 10_000)
        repeat(2) { looper.runOneTask() }
        AnimationHelper.animateScaleTo(view, 0.5f, 100)
        repeat(10) { looper.runOneTask() }
        // Twenty seconds outlasts the 10 s grow, so a grow left running would end at 2, not 0.5.
        looper.idleFor(Duration.ofSeconds(20))

        assertEquals(0.5f, view.scaleX, 0.001f)
    }
}
