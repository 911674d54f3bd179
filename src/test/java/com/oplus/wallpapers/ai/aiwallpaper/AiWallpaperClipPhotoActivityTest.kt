/*
 * Runs the clip screen as the AI wallpaper manager would open it and follows a confirmed crop to
 * the progress screen. A 300 by 600 green PNG is written to the files directory.
 * AiWallpaperClipPhotoActivity.start() is called from a plain activity to capture the launch
 * intent, and that intent builds the clip screen. The test waits for the photo to show before
 * pressing next. ShadowHostServices takes the system's part, so ConvertService actually runs once
 * started and bound.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import com.oplus.wallpapers.host.ShadowHostServices
import com.oplus.wallpapers.host.await
import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import com.oplus.wallpapers.business.ai.service.ConvertService
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A photo picked in the AI wallpaper manager: the clip screen shows it, and confirming the crop saves the cropped photo,
 * starts and binds the conversion service with it, and once the service runs the task opens the progress screen for it.
 */
@RunWith(RobolectricTestRunner::class)
// The system's part for the app's services: the conversion service runs once started and bound, as on a device.
@Config(shadows = [ShadowHostServices::class])
class AiWallpaperClipPhotoActivityTest {
    @Test
    fun confirmedCropIsConvertedAndItsProgressShown() {
        // Cleared in finally, so the activity-context setting does not leak into other tests even
        // when an assertion fails.
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            // FileProvider's static cache of path strategies is emptied next, so its roots are
            // rebuilt from this test's application directories when the crop is shared.
            bindRoomInvalidationService(app)
            (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
                .get(null) as HashMap<*, *>).clear()
            // The manager screen sets the service's bind intent before it opens the clip screen.
            val convert = Intent(app, ConvertService::class.java)
            ServiceProvider.getService(IDataService::class.java)!!.bindAiConvertServiceIntent = convert

            val photo = File(app.filesDir, "picked.png")
            Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
                .let { b -> photo.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            val manager = Robolectric.buildActivity(Activity::class.java).setup().get()
            AiWallpaperClipPhotoActivity.start(manager, Uri.fromFile(photo), 0)
            val started = shadowOf(manager).nextStartedActivity
            val activity = Robolectric.buildActivity(AiWallpaperClipPhotoActivity::class.java, started).setup().get()
            val binding = activity.binding
            // takeIf returns null until the next button is visible, so await keeps polling until
            // both the loaded image and the button are in place.
            await("the photo") { binding.ivWallpaperImg.drawable?.takeIf { binding.nextButton.visibility == View.VISIBLE } }

            binding.nextButton.performClick()
            // Pressing next saves the crop and starts the service before the progress screen
            // opens, so the started activity is awaited rather than read at once.
            val next = await("the progress screen") { shadowOf(activity).nextStartedActivity }
            // The service is started in the foreground first, so it outlives this screen.
            assertEquals(convert.component, shadowOf(app).nextStartedService.component)
            assertEquals(AiWallpaperConvertActivity::class.java.name, next.component!!.className)
            val crop = File(next.getStringExtra("previewPath")!!)
            // The crop's path comes from the previewPath extra. It must sit in an
            // aiWallpaper_photo folder and decode as an image; the path itself serves as the
            // failure message.
            assertTrue(crop.path, crop.parentFile!!.name == "aiWallpaper_photo" && BitmapFactory.decodeFile(crop.path) != null)
            // Result 2 tells the manager the conversion started.
            assertEquals(2, shadowOf(activity).resultCode)
            assertTrue(activity.isFinishing)
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }
}
