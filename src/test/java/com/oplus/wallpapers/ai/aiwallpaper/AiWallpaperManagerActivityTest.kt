package com.oplus.wallpapers.ai.aiwallpaper

import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.business.ai.R as AiR
import com.oplus.wallpapers.business.aimanager.AiWallpaperManagerCardEntity
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
            for (i in 0 until 200) {
                ShadowLooper.idleMainLooper()
                val adapter = grid.adapter!!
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
}
