/*
 * Drives one photo-to-video conversion through ConvertService under Robolectric. The test writes a
 * red PNG as the source photo, warms the database, then starts and binds the service. It registers
 * a callback that records the running, first-progress and failure events, and pumps the main
 * looper until the job finishes or fails. Finally it reads the stored row by job id and checks its
 * final fields. The id is "job_photo_1", the photo's file name "photo_1" with a "job_" prefix.
 */
package com.oplus.wallpapers.business.ai.service

import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import com.oplus.wallpapers.business.ai.aimanager.util.ConvertAiWallpaperState
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Photo-to-video conversion: started and bound as AiWallpaperClipPhotoActivity does, it runs the task on the AI engine and keeps it in the repository. */
@RunWith(RobolectricTestRunner::class)
class ConvertServiceTest {
    @Test
    fun convertedPhotoIsStoredFinishedAtFullProgress() {
        val app = RuntimeEnvironment.getApplication()
        bindRoomInvalidationService(app)
        // Static state outlives a test here: FileProvider would keep an earlier test's data folder as its root.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .get(null) as HashMap<*, *>).clear()
        val photo = app.filesDir.resolve("aiWallpaper_photo").apply { mkdirs() }.resolve("photo_1")
        // Width 40 and height 80: the shape the last assertion depends on.
        val bitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val src = photo.path
        // The output paths are built from the source path by suffixes (.mp4, _2D, _3D, _2D.mp4,
        // _3D.mp4). The numeric fields are passed as they stand, and the creation time is the
        // current clock.
        val data = AiVideoWallpaperData(0L, null, src, "$src.mp4", "${src}_2D", "${src}_2D.mp4", "${src}_3D",
            "${src}_3D.mp4", 0, 0, 0, 0f, 0f, 600000L, 600000L, 60000, System.currentTimeMillis(), null, null, 0, 0)

        // The database is opened first, as the running app has it open: the first open is slow on a busy machine.
        runBlocking { ServiceProvider.getService(IDataService::class.java)!!.aiVideoWallpaperDaoRepo.getAiVideoWallpapersByJobID("") }

        val intent = Intent(app, ConvertService::class.java)
        // startCommand(0, 1) delivers onStartCommand with flags 0 and start id 1, so the service
        // is started as well as bound.
        val controller = Robolectric.buildService(ConvertService::class.java, intent).create().startCommand(0, 1)
        val binder = controller.get().onBind(intent) as ConvertService.ConvertBinder
        var running: AiVideoWallpaperData? = null
        var finished: AiVideoWallpaperData? = null
        val fails = mutableListOf<ConvertAiWallpaperState>()
        binder.addConvertCallBack(object : ConvertService.ConvertCallBack {
            override fun onConvertPending(data: AiVideoWallpaperData) {}
            // Only a report with first set to true is kept, and storing it ends the wait loop
            // below.
            override fun onConvertProgress(data: AiVideoWallpaperData, first: Boolean) { if (first) finished = data }
            // Every failure state is appended, so the assertion can show which ones occurred.
            override fun onConvertFail(data: AiVideoWallpaperData, convertState: ConvertAiWallpaperState) { fails += convertState }
            override fun onConvertRunning(data: AiVideoWallpaperData) { running = data }
        })
        binder.startConvert(data)

        // The engine answers on its own thread; the service finishes on the main looper (bounded wait). The
        // looper's clock moves no faster than real time, so the 2 s progress loop cannot outrun the row's insert.
        for (i in 0 until 1500) {
            if (finished != null || fails.isNotEmpty()) break
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        // Comparing against an empty list makes a failure message print the reported states.
        assertEquals(emptyList<ConvertAiWallpaperState>(), fails)
        assertTrue(running != null && finished != null)
        val stored = runBlocking {
            ServiceProvider.getService(IDataService::class.java)!!.aiVideoWallpaperDaoRepo.getAiVideoWallpapersByJobID("job_photo_1")
        }!!
        // The stored row must end with state 3 and inferencePercentage 100.
        assertEquals(3, stored.state)
        assertEquals(100, stored.inferencePercentage)
        assertEquals(2, stored.chooserVideoStyle) // portrait photo: the engine answers "3D"
    }
}
