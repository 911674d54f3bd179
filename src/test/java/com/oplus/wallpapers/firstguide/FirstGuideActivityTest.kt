/*
 * Runs the guide activity through Robolectric's full lifecycle and reports the end of its enter
 * animation by hand. It then checks that the guide panel dialog is showing and that dismissing the
 * panel finishes the activity.
 */
package com.oplus.wallpapers.firstguide

import com.oplus.wallpapers.business.firstguide.view.FirstGuidePanel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Post-apply guide: the activity shows the guide panel once it has entered, and closes with the panel. */
@RunWith(RobolectricTestRunner::class)
class FirstGuideActivityTest {
    @Before
    fun setUp() {
        // a real activity context (with its display), as the app's density code asks for it
        System.setProperty("robolectric.createActivityContexts", "true")
    }

    @org.junit.After
    fun tearDown() {
        // Cleared after each test so later tests in the same JVM fall back to Robolectric's
        // default contexts.
        System.clearProperty("robolectric.createActivityContexts")
    }

    @Test
    fun panelShowsAfterEnteringAndDismissingItFinishesTheActivity() {
        val controller = Robolectric.buildActivity(FirstGuideActivity::class.java)
        val activity = controller.setup().get()
        // Robolectric never reports the enter animation's end, so the call is made directly, and
        // the panel is looked for only after it.
        activity.onEnterAnimationComplete()
        val panel = ShadowDialog.getLatestDialog() as FirstGuidePanel
        assertTrue(panel.isShowing)
        assertFalse(activity.isFinishing)
        panel.dismiss()
        // The finish is checked only after the main looper has delivered the dismiss callbacks
        // that Dialog sends through its handler.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }
}
