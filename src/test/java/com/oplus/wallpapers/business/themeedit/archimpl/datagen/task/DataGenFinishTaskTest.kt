/*
 * Opens ThemeEditActivity with activity contexts enabled, lets it load and records the theme in
 * use. It then triggers the apply through ApplyThemeUtil.applySingleScreen on the activity's view
 * model and polls until the activity finishes. The idle helper sleeps half a second and then
 * drains the main looper, so follow-up work from other threads gets run on the main thread.
 * Afterwards the repository must hold exactly one theme in use: a new one whose thumbnail is a
 * readable image in its own provider folder.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.task

import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.ApplyThemeUtil
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Applying in the theme editor saves the edited theme: its generated files go to a theme folder and it is stored as a new
 * theme in use, the earlier theme kept but no longer in use; then the editor closes. (Started the way the editor's Apply
 * does on a phone; the button itself stays disabled here, as the editor's loading mask never reports all parts loaded.)
 */
@RunWith(RobolectricTestRunner::class)
class DataGenFinishTaskTest {
    /**
     * Each round costs 500 ms of real time, so idle(8) waits about 4 s.
     */
    private fun idle(rounds: Int) = repeat(rounds) { Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun applyStoresTheEditedThemeAsANewThemeInUse() {
        // Cleared in finally, so later tests get the default even when an assertion throws.
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            bindRoomInvalidationService(app)
            // bindService for the surface-preview action returns false instead of connecting.
            shadowOf(app).declareActionUnbindable("com.oplus.uxdesign.action.SURFACE_PREVIEW")
            // The editor opens on the theme in use (the one seeded at first start, never saved by the user).
            val activity = Robolectric.buildActivity(ThemeEditActivity::class.java, Intent(app, ThemeEditActivity::class.java)).setup().get()
            idle(8)
            val repo = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
            val before = runBlocking { repo.getCurrentUseTheme()!! }

            ApplyThemeUtil.applySingleScreen(activity.aggrViewModel, 0)
            // Polls in 500 ms rounds for up to 20 s. The asserts run even if the deadline passes,
            // and then the first one fails.
            val deadline = System.currentTimeMillis() + 20_000
            while (!activity.isFinishing && System.currentTimeMillis() < deadline) idle(1)

            assertTrue(activity.isFinishing)
            val themes = runBlocking { repo.getAllThemes() }
            // single requires exactly one theme in use after the apply.
            val saved = themes.single { it.inUse }
            assertTrue(saved.id != before.id)
            assertTrue(saved.createTime > 0)
            // The earlier theme must still exist under its id, with inUse now false.
            assertFalse(themes.single { it.id == before.id }.inUse)
            // The saved theme's thumbnail is the editor's new capture, stored in the saved theme's own folder.
            assertTrue(saved.thumbnail, saved.thumbnail.startsWith("content://com.oplus.wallpapers.fileProvider/theme_path/${saved.id}/"))
            // Decodes through the content resolver, so the provider URI must resolve to a
            // decodable image.
            assertNotNull(app.contentResolver.openInputStream(Uri.parse(saved.thumbnail))!!.use { BitmapFactory.decodeStream(it) })
            assertEquals(saved.id, runBlocking { repo.getCurrentUseTheme()!!.id })
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }
}
