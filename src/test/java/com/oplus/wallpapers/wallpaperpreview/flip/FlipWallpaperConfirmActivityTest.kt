/*
 * One test reaches FlipWallpaperConfirmActivity through FlipPreviewUtils' select dialog, with
 * native graphics for real pixels. A solid yellow PNG is offered through a caller activity, and
 * item 1 of the dialog starts the confirm screen. The test waits until apply is enabled before
 * checking the image and the clock. It then waits for apply to finish and checks the system
 * wallpaper held by the shadow WallpaperManager, the clock colour and the stored secure setting.
 * Its own await advances the main looper in 100 ms steps between real sleeps.
 */
package com.oplus.wallpapers.wallpaperpreview.flip

import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.business.preview.utils.FlipPreviewUtils
import com.oplus.wallpapers.business.preview.view.FlipWallpaperPreviewLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * A picture chosen for the flip phone's cover screen in the small-window preview: the confirm screen shows it with the
 * lock-screen clock in a colour for the picture's brightness, and apply sets it as the cover screen's wallpaper, stores
 * the clock colour and closes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FlipWallpaperConfirmActivityTest {
    // Loading and applying run on background threads; the finish is posted with a delay.
    private fun <T> await(what: String, result: () -> T?): T {
        // At most 60 rounds, each advancing the main looper's clock by 100 ms and then sleeping
        // 250 ms; that is 6 s of looper time and about 15 s of real time before giving up.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The first non-null result returns straight out of await.
            result()?.let { return it }
            Thread.sleep(250)
        }
        // error throws IllegalStateException naming what was awaited.
        error("timed out waiting for $what")
    }

    @Test
    fun smallWindowPreviewShowsThePictureWithTheClockAndApplies() {
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            val file = File(app.filesDir, "cover.png")
            // 382 by 720 solid yellow, a bright picture for the clock-colour check below.
            Bitmap.createBitmap(382, 720, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.YELLOW) }
                .let { picture -> file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            val uri = Uri.fromFile(file)
            // The preview-statement screen offers "fill the screen" or "small-window preview" for the picture.
            val caller = Robolectric.buildActivity(Activity::class.java, Intent(Intent.ACTION_VIEW).setData(uri)).setup().get()
            // with brings FlipPreviewUtils into scope so its extension createSelectDialog can be
            // called on caller.
            with(FlipPreviewUtils) { caller.createSelectDialog() }
            // Cast with no null check: the dialog must exist right after creation.
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            val list = dialog.listView
            // Position 1 is tapped through the adapter's own view and id, as a real tap would
            // deliver it.
            list.performItemClick(list.adapter.getView(1, null, list), 1, list.adapter.getItemId(1))
            val started = shadowOf(caller).nextStartedActivity
            assertEquals(FlipWallpaperConfirmActivity::class.java.name, started.component!!.className)

            val activity = Robolectric.buildActivity(FlipWallpaperConfirmActivity::class.java, started).setup().get()
            val apply = activity.findViewById<View>(R.id.flip_wallpaper_confirm_panel_apply_btn)
            // Waits for apply to become enabled, which comes after the picture has loaded in the
            // background.
            await("the picture") { apply.isEnabled.takeIf { it } }
            assertNotNull(activity.findViewById<ImageView>(R.id.flip_wallpaper_confirm_image_view).drawable)
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lock_screen_clock).visibility)

            apply.performClick()
            await("the apply to finish") { activity.isFinishing.takeIf { it } }
            // The shadow WallpaperManager keeps the bitmap set for FLAG_SYSTEM; null would mean
            // nothing was set there.
            val wallpaper = shadowOf(app.getSystemService(WallpaperManager::class.java)).getBitmap(WallpaperManager.FLAG_SYSTEM)
            assertNotNull(wallpaper)
            val clock = activity.findViewById<FlipWallpaperPreviewLayout>(R.id.flip_wallpaper_confirm_preview_layout).timeColor
            // A bright picture (the image library's brightness: 226 of 255) gets the black clock.
            assertEquals(Color.BLACK, clock)
            // The default clock.inv() can never equal clock, so the test passes only if the
            // setting was actually written.
            assertEquals(clock, Settings.Secure.getInt(app.contentResolver, "default_keyguard_clock_color", clock.inv()))
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }
}
