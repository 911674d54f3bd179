/*
 * Opens PersonalActivity with an explicit intent and accepts the statement dialog. It then sends a
 * down and up touch pair to the inner wrapper of the all-themes button and checks that the next
 * started activity is InspirationTemplatesActivity. The activity-context property set at the start
 * is cleared in finally.
 */
package com.oplus.wallpapers.personal

import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.oplus.wallpapers.inspiration.InspirationTemplatesActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import com.oplus.wallpapers.business.personalize.R as PersonalizeR

/** The hub's "all themes" button (over the my-themes carousel) opens the inspiration templates page. */
@RunWith(RobolectricTestRunner::class)
class PersonalAllThemesTest {
    @Test
    fun allThemesButtonOpensTheTemplatesPage() {
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            bindRoomInvalidationService(app)
            // bindService for the surface-preview action fails here, as in the hub's other test.
            shadowOf(app).declareActionUnbindable("com.oplus.uxdesign.action.SURFACE_PREVIEW")
            val entry = Intent("com.oplus.wallpapers.personal.ACTION_LAUNCH_PERSONAL_WALLPAPER").setClassName(app, PersonalActivity::class.java.name)
            val activity = Robolectric.buildActivity(PersonalActivity::class.java, entry).setup().get()
            ShadowLooper.idleMainLooper()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Idling after the accept lets the hub build its views, so the button can be found.
            ShadowLooper.idleMainLooper()
            // The button takes the whole gesture on its inner wrapper and clicks on ACTION_UP.
            val button = activity.findViewById<View>(PersonalizeR.id.allThemeButton).findViewById<View>(PersonalizeR.id.buttonWrapper)
            // Both events share t as their down time, which marks them as a single gesture.
            val t = SystemClock.uptimeMillis()
            button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            // The up comes 50 ms after the down at the same point (1, 1), inside the wrapper, so
            // it counts as a tap.
            button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
            // Idling runs the click the up event queued before the started activity is read.
            ShadowLooper.idleMainLooper()
            // The safe calls turn "nothing started" into a failed assertion against null instead
            // of a NullPointerException.
            assertEquals(InspirationTemplatesActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }
}
