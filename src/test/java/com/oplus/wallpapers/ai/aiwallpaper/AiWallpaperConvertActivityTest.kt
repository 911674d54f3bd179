/*
 * Follows one conversion job from the progress screen to its preview. ConvertService is created,
 * started and bound by hand, and its binder is registered as the answer to binding the intent that
 * the data service hands out. The progress screen therefore binds to this same instance. The job
 * is started on that binder, and the test waits for the screen to open AiWallpaperPreviewActivity,
 * show 100% with the completion message, and finish.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.oplus.wallpapers.business.ai.R
import com.oplus.wallpapers.business.ai.service.ConvertService
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.wallpaperpreview.AiWallpaperPreviewActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The progress screen follows its task through the conversion service and, when the video is done, opens its preview. */
@RunWith(RobolectricTestRunner::class)
class AiWallpaperConvertActivityTest {
    // The engine answers on its own thread and the service paces its progress with delays on the main looper:
    // let the looper's clock run on while waiting (bounded).
    private fun <T> await(what: String, result: () -> T?): T {
        // There are 300 rounds, each advancing the main looper's clock by 100 ms and sleeping 20
        // ms of real time. Waiting therefore ends after at most 30 s of looper time and about 6 s
        // of sleep before it fails.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The non-local return leaves await with the first non-null result.
            result()?.let { return it }
            Thread.sleep(20)
        }
        error("timed out waiting for $what")
    }

    @Test
    fun finishedConversionOpensThePreviewOfItsJob() {
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            bindRoomInvalidationService(app)
            (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
                .get(null) as HashMap<*, *>).clear()
            val convert = Intent(app, ConvertService::class.java)
            ServiceProvider.getService(IDataService::class.java)!!.bindAiConvertServiceIntent = convert
            // startCommand(0, 1) passes flags 0 and start id 1, so onStartCommand runs before
            // onBind, as for a service that is started and then bound.
            val binder = Robolectric.buildService(ConvertService::class.java, convert).create().startCommand(0, 1).get()
                .onBind(convert) as ConvertService.ConvertBinder
            // Without this registration, bindService from the activity would not reach this binder
            // instance.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(convert, convert.component, binder)

            // The photo is named photo_2 inside aiWallpaper_photo; the expected job id,
            // job_photo_2, is that file name with a job_ prefix.
            val photo = app.filesDir.resolve("aiWallpaper_photo").apply { mkdirs() }.resolve("photo_2")
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .let { b -> photo.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            val src = photo.path
            // All the data's file paths derive from src: the video and the 2D and 3D variants. The
            // remaining values are passed positionally and are not checked here.
            val data = AiVideoWallpaperData(0L, null, src, "$src.mp4", "${src}_2D", "${src}_2D.mp4", "${src}_3D",
                "${src}_3D.mp4", 0, 0, 0, 0f, 0f, 600000L, 600000L, 60000, System.currentTimeMillis(), null, null, 0, 0)
            val clip = Robolectric.buildActivity(Activity::class.java).setup().get()
            AiWallpaperConvertActivity.start(clip, data)
            val activity = Robolectric.buildActivity(AiWallpaperConvertActivity::class.java, shadowOf(clip).nextStartedActivity)
                .setup().get()
            binder.startConvert(data)

            val preview = await("the preview") { shadowOf(activity).nextStartedActivity }
            assertEquals(AiWallpaperPreviewActivity::class.java.name, preview.component!!.className)
            assertEquals("job_photo_2", preview.getStringExtra(AiWallpaperPreviewActivity.EXTRA_AI_WALLPAPER_JOB_ID))
            assertEquals(listOf("100%", app.getString(R.string.ai_card_generation_completed)),
                listOf(activity.findViewById<android.widget.TextView>(R.id.tv_convert_progress).text.toString(),
                    activity.findViewById<android.widget.TextView>(R.id.tv_convert_message).text.toString()))
            assertTrue(activity.isFinishing)
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }
}
