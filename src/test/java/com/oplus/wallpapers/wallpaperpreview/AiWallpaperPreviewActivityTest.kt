/*
 * Drives one AI video wallpaper from storage to apply in a single Robolectric test. It writes
 * three small video files, registers each with the shadow media player and stores a job row
 * through the data service. It then asks the preview service to open that job's preview and
 * replays the started intent into a real AiWallpaperPreviewActivity. The test waits for the style
 * bar to reach the job's style, clicks apply and checks the intent the screen starts. The
 * activity-context system property is set first and cleared in finally, so later tests in the
 * process start without it.
 */
package com.oplus.wallpapers.wallpaperpreview

import com.oplus.wallpapers.host.await
import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IPreviewService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.wallpaperpreview.view.SeekBarContainer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * A finished AI video wallpaper: the preview service opens its preview, which finds the job in the AI wallpaper
 * repository, and applying it hands the video of the chosen style to the "set as wallpaper" statement screen.
 */
@RunWith(RobolectricTestRunner::class)
class AiWallpaperPreviewActivityTest {
    @Test
    fun finishedJobIsPreviewedAndItsVideoApplied() {
        // Set before any activity is built, because every activity built below reads it; the
        // finally block clears it even when an assertion fails.
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            // Bound before the repository write below, which goes through the data service's
            // database.
            bindRoomInvalidationService(app)
            // The job's files live under filesDir/aiWallpaper_photo; mkdirs creates the folder so
            // the file writes below don't fail on a missing parent.
            val dir = File(app.filesDir, "aiWallpaper_photo").apply { mkdirs() }
            // src is a path with no extension; the job's original, 2D and 3D videos are derived
            // from it by suffix, e.g. .../photo_9_2D.mp4.
            val src = File(dir, "photo_9").path
            // Robolectric's media player plays only sources it is told about: a 5 s video each.
            listOf("$src.mp4", "${src}_2D.mp4", "${src}_3D.mp4").forEach {
                // Sixteen zero bytes are enough, since the file only has to exist; the shadow
                // player takes the duration from the registered MediaInfo, not from the file's
                // content.
                File(it).writeBytes(ByteArray(16))
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(5000, 0))
            }
            runBlocking {
                // runBlocking makes the insert finish before the preview is opened, so the
                // preview's lookup of job_9 can find the row.
                ServiceProvider.getService(IDataService::class.java)!!.aiVideoWallpaperDaoRepo.addAiVideoWallpaper(
                    AiVideoWallpaperData(0L, null, src, "$src.mp4", "${src}_2D", "${src}_2D.mp4", "${src}_3D",
                        "${src}_3D.mp4", 1, 3, 100, 0f, 0f, 0L, 0L, 0, 0L, "job_9", null, 0, 0)
                )
            }

            // A plain Activity is the caller; the preview service starts the preview from it, and
            // the shadow records the intent instead of launching it.
            val manager = Robolectric.buildActivity(Activity::class.java).setup().get()
            ServiceProvider.getService(IPreviewService::class.java)!!.showAiWallpaperPreviewActivity(manager, "job_9", false)
            // nextStartedActivity pops the recorded intent, so it can be read only once.
            val started = shadowOf(manager).nextStartedActivity
            assertEquals(AiWallpaperPreviewActivity::class.java.name, started.component!!.className)
            // Building from the started intent gives the preview exactly the extras the service
            // put in.
            val activity = Robolectric.buildActivity(AiWallpaperPreviewActivity::class.java, started).setup().get()
            // The job's 2D style (chooserVideoStyle 1) is shown: the style bar moves from its default (2, normal) to 0.
            val styles = activity.findViewById<SeekBarContainer>(R.id.seek_bar_container).getAiWallpaperSectionSeekbar()
            // await polls until the lambda returns non-null; takeIf turns "progress is not yet 0"
            // into null, so this waits for the job to load rather than reading the default 2.
            await("the job") { styles.takeIf { it.progress == 0 } }
            assertFalse(activity.isFinishing)

            // Clicked only after the style bar shows the job, so apply acts on the loaded job.
            activity.findViewById<android.view.View>(R.id.btn_apply).performClick()
            // Polled rather than read once, because the statement screen may be started after
            // background work.
            val statement = await("the statement screen") { shadowOf(activity).nextStartedActivity }
            assertEquals(PreviewStatementActivity::class.java.name, statement.component!!.className)
            // The data is the 2D video, matching the style the bar showed, not src.mp4 or the 3D
            // video.
            assertEquals(Uri.fromFile(File("${src}_2D.mp4")), statement.data)
            assertTrue(statement.getBooleanExtra("key_video_wallpaper", false))
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }
}
