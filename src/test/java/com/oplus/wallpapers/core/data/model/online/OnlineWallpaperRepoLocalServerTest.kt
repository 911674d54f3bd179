/*
 * Builds OnlineWallpaperRepoImpl from its remote, cache, local and download parts, using an
 * in-memory WallpaperDatabase and a NetworkClient aimed at LocalOnlineServer. The test first
 * registers an IAppService whose Gson helpers carry the contracts' deserializers and writes two
 * solid PNGs into category folders. It then refreshes, lists the STATIC category and downloads one
 * picture. onWorker runs each repo call on Dispatchers.IO while idling the main looper, and
 * tearDown stops the server and clears both system properties.
 */
package com.oplus.wallpapers.core.data.model.online

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.room.Room
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.oplus.uxsupportlib.uxnetwork.NetworkClient
import com.oplus.uxsupportlib.uxnetwork.NetworkConfig
import com.oplus.wallpapers.core.data.model.AppFeatureOptions
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.UrlSet
import com.oplus.wallpapers.core.data.model.db.WallpaperDatabase
import com.oplus.wallpapers.core.data.model.online.cache.CacheOnlineWallpaperDataSourceImpl
import com.oplus.wallpapers.core.data.model.online.local.OnlineWallpaperLocalDaoImpl
import com.oplus.wallpapers.core.data.model.online.remote.GetMobileDataLimitContract
import com.oplus.wallpapers.core.data.model.online.remote.GetWallpaperContract
import com.oplus.wallpapers.core.data.model.online.remote.RemoteOnlineWallpaperDataSourceImpl
import com.oplus.wallpapers.core.data.model.online.remote.WallpaperDownloadManagerImpl
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.IAppService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.stub.LocalOnlineServer
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The online wallpaper repository, wired as SingletonProvider wires it, refreshes its list from the local stand-in
 * server (turned on by the setting, serving the folder the run hands it) into Room, then downloads a wallpaper file
 * and checks it against the listed md5.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AbsWallpapersApp::class)
class OnlineWallpaperRepoLocalServerTest {
    /**
     * Registers the custom deserializers for the wallpaper and mobile-data-limit responses and for
     * UrlSet. The same instance goes to the remote source and serves as both JSON helpers of
     * IAppService.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(GetWallpaperContract.Response::class.java, GetWallpaperContract.Response.Deserializer())
        .registerTypeAdapter(UrlSet::class.java, UrlSet.Deserializer())
        .registerTypeAdapter(GetMobileDataLimitContract.Response::class.java, GetMobileDataLimitContract.Response.Deserializer())
        .create()

    @After
    fun tearDown() {
        LocalOnlineServer.stop()
        System.clearProperty(LocalOnlineServer.SETTING)
        System.clearProperty(LocalOnlineServer.DATA_SETTING)
    }

    /** Runs [block] on a worker while the main looper keeps running (the download observes LiveData there). */
    private fun <T> onWorker(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        // Gives up after 60 s. Idling the main looper on each pass lets work posted there run
        // while the worker waits on it.
        val deadline = System.currentTimeMillis() + 60_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        check(job.isCompleted) { "no answer within 60 s" }
        // The job has completed, so runBlocking returns at once, rethrowing any failure from
        // block.
        return runBlocking { job.await() }
    }

    @Test
    fun refreshListsTheFoldersWallpapersAndDownloadFetchesTheFile() {
        val app = RuntimeEnvironment.getApplication()
        // Registered before the repo is built, so code that looks up IAppService during the run
        // gets this object.
        ServiceProvider.registerService(IAppService::class.java, object : IAppService {
            override fun getPreloadLayoutIds(): List<Int> = emptyList()
            override fun getTargetBitmap(wallpaperView: View, isMain: Boolean): Bitmap? = null
            override fun isEurope(): Boolean = false
            override val jsonHelper: Gson get() = gson
            override val themeJsonHelper: Gson get() = gson
        })
        // The run's folder: a picture per category folder.
        val data = File(app.cacheDir, "online_data")
        // Kept aside so its bytes can be compared with the downloaded file.
        val sea = File(data, "wallpaper/Nature/sea.png")
        // Each folder name becomes the wallpaper's subCategory and each file name its id, as the
        // later map assertion shows.
        mapOf(sea to 0x3F7F5F, File(data, "wallpaper/Calm/sky.png") to 0x5F7FBF).forEach { (file, rgb) ->
            file.parentFile!!.mkdirs()
            file.writeBytes(LocalOnlineServer.solidPng(27, 60, rgb))
        }
        System.setProperty(LocalOnlineServer.DATA_SETTING, data.path)
        System.setProperty(LocalOnlineServer.SETTING, "0")
        // hostFromSetting reads both properties, which is why they are set before it is called.
        val host = LocalOnlineServer.hostFromSetting()!!
        // The host string doubles as the assertion message, so a failure shows which address came
        // back.
        assertTrue(host, host.startsWith("http://127.0.0.1:"))

        // One database feeds both the local DAO source and the download manager, so the path the
        // download records is visible to getWallpaper.
        val db = Room.inMemoryDatabaseBuilder(app, WallpaperDatabase::class.java).build()
        val client = NetworkClient.create(app, NetworkConfig.NetworkConfigBuilder().setBaseUrl(host).setEnabled(true).build())
        // The remote source and the download manager share one client, and the DAO they use comes
        // from the same database.
        val repo = OnlineWallpaperRepoImpl.getInstance(
            RemoteOnlineWallpaperDataSourceImpl.getInstance(app, client, gson),
            CacheOnlineWallpaperDataSourceImpl,
            OnlineWallpaperLocalDaoImpl.getInstance(
                AppFeatureOptions.getInstance(), db.onlineWallpaperDao(), db.fileSizeLimitDao(), Dispatchers.IO
            ),
            WallpaperDownloadManagerImpl.getInstance(app, db.onlineWallpaperDao(), client),
            Dispatchers.IO
        )

        // Fetches the list from the server and stores it in Room before any read.
        onWorker { repo.refreshWallpaperData(app) }
        val listed = onWorker { repo.getWallpapers(OnlineWallpaperCategory.STATIC) }
        assertEquals(mapOf("sea" to "Nature", "sky" to "Calm"), listed.associate { it.id to it.subCategory })

        // Only the id is passed, and the repo looks the item up itself.
        val result = onWorker { repo.downloadWallpaper("sea") }
        assertTrue("$result", result.isSuccessful)
        // localPath comes from the stored row after the download, and its bytes must equal the
        // source PNG.
        val local = onWorker { repo.getWallpaper("sea") }!!.resource.localPath!!
        assertTrue(local, local.endsWith("sea.png"))
        assertArrayEquals(sea.readBytes(), File(local).readBytes())
        db.close()
    }
}
