/*
 * Boots the manifest's application, launches the home activity from the package's launcher intent
 * and gets past the statement dialog. The property that gives activities a real display is set
 * first and cleared in finally, so it can't leak into other tests. After the dialog's positive
 * button, the decor view is measured and laid out at 1080 x 2400 pixels so that the home list's
 * rows exist. Only then are the list's texts searched for the gallery folder's entry.
 */
package com.oplus.wallpapers.home

import com.oplus.wallpapers.host.texts
import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.oplus.wallpapers.R
import com.oplus.wallpapers.business.home.R as HomeR
import com.oplus.wallpapers.WallpapersApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The start: the manifest's application boots, the launcher opens the home list once the statement is agreed. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @Test
    fun launcherShowsStatementThenTheGalleryFolder() {
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            // Guards that Robolectric built the manifest's application class rather than its
            // default one.
            assertTrue(app is WallpapersApp)
            // Robolectric binds services with no binder; Room's invalidation service gets its own.
            bindRoomInvalidationService(app)
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val activity = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
            // Drains queued main-thread work so that the latest shown dialog is the statement.
            ShadowLooper.idleMainLooper()
            val statement = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(statement.isShowing)
            statement.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
            val root = activity.window.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 2400)
            // The folder's label comes from the app's own string resource, so the check holds in
            // any locale the resources resolve to.
            val folder = app.getString(R.string.self_selected_image_OS16)
            assertTrue(texts(activity.findViewById(HomeR.id.home_list)).contains(folder))
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }
}
