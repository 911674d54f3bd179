/*
 * Runs a conversion far enough for the card to have a job to show, then drives the card provider
 * the way the card host would. ConvertService is started and bound directly, and the same intent
 * is set on the data service, registered with the shadow application and reported as a running
 * service. After the callback reports the job as running, the test calls the provider's create,
 * update and clickCard methods through the content resolver. It parses the JSON card data each
 * call returns.
 */
package com.oplus.wallpapers.business.ai.service

import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.app.ActivityManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.oplus.pantanal.seedling.SeedlingCardWidgetProvider
import com.oplus.wallpapers.ai.aiwallpaper.AiWallpaperManagerActivity
import com.oplus.wallpapers.business.ai.R
import com.oplus.wallpapers.business.ai.aimanager.util.ConvertAiWallpaperState
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The system card of a running AI conversion: the card host creates it through the provider, it follows the running
 * job through the conversion service, and a click on it stops the card and points it at the AI wallpaper manager.
 */
@RunWith(RobolectricTestRunner::class)
class OWallpaperCardWidgetProviderTest {
    @Test
    fun clickedCardShowsTheStopAndOpensTheManager() {
        val app = RuntimeEnvironment.getApplication()
        bindRoomInvalidationService(app)
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .get(null) as HashMap<*, *>).clear()
        // A conversion runs in the service, as the clip screen starts it.
        val convert = Intent(app, ConvertService::class.java)
        // One intent object serves this field, the start, the bind and the shadow registration, so
        // all of them name the same component.
        ServiceProvider.getService(IDataService::class.java)!!.bindAiConvertServiceIntent = convert
        val binder = Robolectric.buildService(ConvertService::class.java, convert).create().startCommand(0, 1).get()
            .onBind(convert) as ConvertService.ConvertBinder
        // Makes a later bindService with this intent connect to the service's component and hand
        // back this binder instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(convert, convert.component, binder)
        // Robolectric's activity manager lists no running services of its own: report the started one.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(
            listOf(ActivityManager.RunningServiceInfo().apply { service = convert.component }))
        // Writes the same 40x80 red PNG as the conversion source.
        val photo = app.filesDir.resolve("aiWallpaper_photo").apply { mkdirs() }.resolve("photo_5")
        Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .let { b -> photo.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val src = photo.path
        var running: AiVideoWallpaperData? = null
        val fails = mutableListOf<ConvertAiWallpaperState>()
        binder.addConvertCallBack(object : ConvertService.ConvertCallBack {
            override fun onConvertPending(data: AiVideoWallpaperData) {}
            override fun onConvertProgress(data: AiVideoWallpaperData, first: Boolean) {}
            override fun onConvertFail(data: AiVideoWallpaperData, convertState: ConvertAiWallpaperState) { fails += convertState }
            override fun onConvertRunning(data: AiVideoWallpaperData) { running = data }
        })
        binder.startConvert(AiVideoWallpaperData(0L, null, src, "$src.mp4", "${src}_2D", "${src}_2D.mp4", "${src}_3D",
            "${src}_3D.mp4", 0, 0, 0, 0f, 0f, 600000L, 600000L, 60000, System.currentTimeMillis(), null, null, 0, 0))
        // The engine answers on its own thread; the main looper's clock stays put, so the job stays running (bounded).
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            // The loop stops at running rather than at a finished job, because the card must see
            // an unfinished job.
            if (running != null || fails.isNotEmpty()) break
            Thread.sleep(100)
        }
        assertEquals(emptyList<ConvertAiWallpaperState>(), fails)

        // The card host: create the card, then the user clicks it.
        Robolectric.setupContentProvider(OWallpaperCardWidgetProvider::class.java, "com.oplus.wallpapers.cardwidget")
        val uri = Uri.parse("content://com.oplus.wallpapers.cardwidget")
        // Each call sends the card id card_1 in the extras and requires a non-null Bundle back. It
        // parses that Bundle's card-data string as JSON, and a missing result or key throws.
        fun call(method: String) = JSONObject(app.contentResolver.call(uri, method, null,
            Bundle().apply { putString(SeedlingCardWidgetProvider.KEY_CARD_ID, "card_1") })!!
            .getString(SeedlingCardWidgetProvider.KEY_CARD_DATA)!!)
        call(SeedlingCardWidgetProvider.METHOD_CREATE)
        // Runs whatever the create call left queued on the main looper before the update reads the
        // card.
        shadowOf(Looper.getMainLooper()).idle()
        val progress = call(SeedlingCardWidgetProvider.METHOD_UPDATE)
        // The card shows the service's job, still unfinished (waiting or generating, as far as the engine has got).
        assertEquals(listOf("false", running!!.jobId), listOf(progress.getString("isSuccessShow"), progress.getString("jobId")))

        val clicked = call("clickCard")
        // After the click, isProcessShow is "false" and B1Text holds the stop-generation string
        // resource.
        assertEquals(listOf("false", app.getString(R.string.ai_card_stop_generation)),
            listOf(clicked.getString("isProcessShow"), clicked.getString("B1Text")))
        // The host opens the card's action: it is the AI wallpaper manager.
        val opened = app.packageManager.resolveActivity(Intent(clicked.getString("action")), 0)!!
        assertEquals(AiWallpaperManagerActivity::class.java.name, opened.activityInfo.name)
    }
}
