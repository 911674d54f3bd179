/*
 * Writes a red 400 by 800 PNG to the app's files folder, starts the confirm screen with its file
 * URI under CREATE_IMAGE_URL, and checks the preview and the confirm button. The activity-context
 * property is set only for this test and cleared in finally, so a failure cannot leave it set.
 * Insets are dispatched before the preview is awaited, because the picture loads only once they
 * arrive.
 */
package com.oplus.wallpapers.wallpapercreate

import com.oplus.wallpapers.host.await
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.WindowInsets
import android.widget.ImageView
import com.oplus.wallpapers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The picked picture is shown for confirmation; confirming hands it to the wallpaper creation screen (which composes
 * wallpapers with the palette engine) and closes this screen.
 */
@RunWith(RobolectricTestRunner::class)
class WallpaperConfirmActivityTest {
    @Test
    fun pictureIsShownAndConfirmStartsTheCreation() {
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            val file = File(app.filesDir, "source.png")
            // The red colour only has to decode to some drawable; the preview's pixels are not
            // compared.
            Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .let { picture -> file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            val uri = Uri.fromFile(file)
            val intent = Intent(app, WallpaperConfirmActivity::class.java).putExtra("CREATE_IMAGE_URL", uri)
            val activity = Robolectric.buildActivity(WallpaperConfirmActivity::class.java, intent).setup().get()
            // The screen lays out and loads the picture when the window's insets arrive.
            activity.window.decorView.dispatchApplyWindowInsets(WindowInsets.Builder().build())
            val preview = activity.findViewById<ImageView>(R.id.preview)
            // Polls until the preview ImageView has a drawable, which the load sets
            // asynchronously.
            await("the picture") { preview.drawable }

            activity.findViewById<ImageView>(R.id.re_confirm).performClick()
            // The confirm click must start exactly the creation activity, passing the same URI on
            // under the same extra key.
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(WallpaperCreateActivity::class.java.name, started.component!!.className)
            assertEquals(uri, started.getParcelableExtra<Uri>("CREATE_IMAGE_URL"))
            // Confirming also finishes this screen.
            assertTrue(activity.isFinishing)
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }
}
