/*
 * Checks the AI wallpaper manager's grid in two ways. First, a row written straight to the
 * repository appears after launch. Second, a photo taken through the whole clip, conversion and
 * progress flow is listed with state 3 once the manager is back in front. Both tests read the
 * grid's ListAdapter currentList rather than its views, and both poll with bounded loops that idle
 * the main looper and sleep real time. Each sets the activity-context property and clears it in
 * finally.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import com.oplus.wallpapers.host.ShadowHostServices
import com.oplus.wallpapers.host.await
import com.oplus.wallpapers.host.bindRoomInvalidationService
import com.oplus.wallpapers.host.buildNativeGraphicsTable
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.business.ai.R as AiR
import com.oplus.wallpapers.business.aimanager.AiWallpaperManagerCardEntity
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The AI wallpaper manager lists the generated wallpapers kept in the app's repository. */
@RunWith(RobolectricTestRunner::class)
class AiWallpaperManagerActivityTest {
    @Test
    fun gridShowsTheWallpaperStoredInTheRepository() {
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            bindRoomInvalidationService(app)
            val preview = app.filesDir.resolve("ai_1.jpg").path
            // runBlocking completes the insert before the activity starts, so the manager's first
            // read of the repository can find the row. The row has state 3, inference at 100% and
            // job id job_ai_1; only the job id is checked.
            runBlocking {
                ServiceProvider.getService(IDataService::class.java)!!.aiVideoWallpaperDaoRepo.addAiVideoWallpaper(
                    AiVideoWallpaperData(
                        ssoid = null, aiWallpaperPreViewPath = preview, aiWallpaperVideo = "$preview.mp4",
                        aiWallpaperPreViewPath2D = "${preview}_2D", aiWallpaperVideo2D = null,
                        aiWallpaperPreViewPath3D = "${preview}_3D", aiWallpaperVideo3D = null, chooserVideoStyle = 1,
                        state = 3, inferencePercentage = 100, uploadProcess = 0f, downloadProcess = 0f,
                        remainedInferenceLatency = 0, predictedInferenceLatency = 0, uploadOutTime = 0,
                        startTaskTime = 0, jobId = "job_ai_1", generateType = null, rank = 0, dataSourceType = 0
                    )
                )
            }
            val launch = Intent(app, AiWallpaperManagerActivity::class.java)
            val activity = Robolectric.buildActivity(AiWallpaperManagerActivity::class.java, launch).setup().get()
            val grid = activity.findViewById<RecyclerView>(AiR.id.recyclerview)
            // The list is read on a background coroutine and posted back; wait for it (bounded).
            var jobs = emptyList<String?>()
            // Two hundred rounds of idling plus a 50 ms sleep give about 10 s before the assertion
            // fails. jobs keeps the last list seen, so the failure message shows it.
            for (i in 0 until 200) {
                ShadowLooper.idleMainLooper()
                val adapter = grid.adapter!!
                // as? with mapNotNull skips any item that is not a card entity, leaving only the
                // job ids of wallpaper cards.
                jobs = (0 until adapter.itemCount).mapNotNull {
                    ((adapter as androidx.recyclerview.widget.ListAdapter<*, *>).currentList[it]
                        as? AiWallpaperManagerCardEntity)?.aiVideoWallpaperData?.jobId
                }
                if ("job_ai_1" in jobs) break
                Thread.sleep(50)
            }
            assertTrue(jobs.toString(), "job_ai_1" in jobs)
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }

    /**
     * A photo converted from the manager is listed there, finished, when the manager is back in front: the clip screen
     * and then the progress screen are in front of it meanwhile, and the host's services act as a device's.
     */
    @Test
    @Config(shadows = [ShadowHostServices::class])
    fun convertedPhotoIsListedWhenItsConversionEnds() {
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            bindRoomInvalidationService(app)
            buildNativeGraphicsTable()
            (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
                .get(null) as HashMap<*, *>).clear()
            // setup() takes the manager to resumed. Its controller is kept so the manager can
            // later be paused, stopped and restarted like an activity in a real back stack.
            val manager = Robolectric.buildActivity(AiWallpaperManagerActivity::class.java).setup()
            val photo = File(app.filesDir, "picked.png")
            Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
                .let { b -> photo.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            AiWallpaperClipPhotoActivity.start(manager.get(), Uri.fromFile(photo), 0)
            val started = shadowOf(manager.get()).nextStartedActivity
            // Stopping the manager before the clip screen comes up matches a device's order, where
            // the covered activity is paused and stopped.
            manager.pause().stop()
            val clip = Robolectric.buildActivity(AiWallpaperClipPhotoActivity::class.java, started).setup()
            val binding = clip.get().binding
            await("the photo") { binding.ivWallpaperImg.drawable?.takeIf { binding.nextButton.visibility == View.VISIBLE } }
            binding.nextButton.performClick()
            val next = await("the progress screen") { shadowOf(clip.get()).nextStartedActivity }
            // The clip screen's result code is delivered to the manager against the intent that
            // opened the clip screen, as the system does on return; per the clip test, that code
            // is 2 when conversion started.
            shadowOf(manager.get()).receiveResult(started, shadowOf(clip.get()).resultCode, null)
            clip.pause().stop().destroy()
            val progress = Robolectric.buildActivity(AiWallpaperConvertActivity::class.java, next).setup()
            // The service paces its progress on the main looper, whose clock runs no faster than real time here (bounded);
            // done, the progress screen opens the preview and closes, and the manager is in front again.
            fun pass() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
            // Each pass advances the looper 20 ms and sleeps 20 ms. The 1500 passes allow 30 s of
            // looper time for the progress screen to finish; any remaining iterations do nothing.
            for (i in 0 until 1500) if (!progress.get().isFinishing) pass()
            // The progress screen is taken down, as the system would do once it finishes, before
            // the wait for the service to stop.
            progress.pause().stop().destroy()
            // The user comes back once the finished conversion's service has stopped (it runs on a moment after the last job).
            for (i in 0 until 500) if (com.oplus.wallpapers.business.ai.aimanager.util.ConvertServiceChecker
                    .isServiceRunning(com.oplus.wallpapers.business.ai.service.ConvertService::class.java, app)) pass()
            // Restart then resume brings the stopped manager back to the front, which makes it
            // read the list again.
            manager.restart().resume()
            // The list is read again on a background coroutine and posted back; wait for it (bounded).
            fun listed() = (manager.get().findViewById<RecyclerView>(AiR.id.recyclerview).adapter as androidx.recyclerview.widget.ListAdapter<*, *>)
                .currentList.map { (it as AiWallpaperManagerCardEntity).aiVideoWallpaperData.let { d -> d.jobId to d.state } }
            // Up to 500 more passes, about 10 s of looper time, wait until the job id from the
            // progress screen's intent appears with state 3, the state the first test stores for a
            // completed row. listed() casts every item to a card entity, so any other item fails
            // with a cast error rather than a timeout.
            for (i in 0 until 500) if ((next.getStringExtra("jobId") to 3) !in listed()) pass()
            assertTrue(listed().toString(), (next.getStringExtra("jobId") to 3) in listed())
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }
}
