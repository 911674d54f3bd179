/*
 * Serves one zip twice from LocalOnlineServer. One copy is listed with its true md5 and the other
 * with the md5 of different bytes. Both wallpapers are stored in an in-memory WallpaperDatabase,
 * and a fresh WallpaperDownloadManagerImpl is asked for each. Database and manager calls go
 * through onWorker, which runs the call on Dispatchers.IO while the test thread keeps idling the
 * main looper. tearDown clears the manager singleton, the server and its data property, so later
 * tests start clean.
 */
package com.oplus.wallpapers.core.data.model.download

import android.os.Looper
import androidx.room.Room
import com.oplus.uxsupportlib.uxnetwork.NetworkClient
import com.oplus.uxsupportlib.uxnetwork.NetworkConfig
import com.oplus.wallpapers.core.data.model.bean.FileInfo
import com.oplus.wallpapers.core.data.model.bean.FileInfoWithSize
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaper
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.UrlSet
import com.oplus.wallpapers.core.data.model.bean.WallpaperFormat
import com.oplus.wallpapers.core.data.model.bean.WallpaperStatus
import com.oplus.wallpapers.core.data.model.db.WallpaperDatabase
import com.oplus.wallpapers.core.data.model.online.remote.WallpaperDownloadManagerImpl
import com.oplus.wallpapers.core.data.utils.OnlineResourceFiles
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.stub.LocalOnlineServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The online download: the download manager's handler fetches a wallpaper's zip from the (local stand-in) server,
 * checks it against the listed md5, unpacks it and records the image path in the database; a file that does not
 * match its md5 is thrown away and nothing is recorded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AbsWallpapersApp::class) // no start-up work that could build the manager singleton first
class SingleTaskDownloadHandlerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * No allowMainThreadQueries here, so every DAO call below runs through onWorker on an IO
     * thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, WallpaperDatabase::class.java).build()

    @After
    fun tearDown() {
        // Dropping the singleton lets the next getInstance build a manager with that test's own
        // DAO and client.
        WallpaperDownloadManagerImpl.destroyInstance()
        LocalOnlineServer.stop()
        System.clearProperty(LocalOnlineServer.DATA_SETTING)
        db.close()
    }

    /** Runs [block] on a worker while the main looper keeps running (the manager waits for the handler there). */
    private fun <T> onWorker(block: suspend () -> T): T {
        // async runs block on a background thread while this thread loops and services the main
        // looper.
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        val deadline = System.currentTimeMillis() + 60_000
        // Polls every 10 ms and runs pending main-looper work on each pass, because Robolectric's
        // paused main looper only runs posted tasks when it is idled.
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        check(job.isCompleted) { "no answer within 60 s" }
        // The job has already finished at this point, so await returns at once with its value or
        // rethrows its exception.
        return runBlocking { job.await() }
    }

    /**
     * Gives lower-case hex with two digits per byte; for example, a byte of 10 gives "0a".
     */
    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    /**
     * thumbnail and resource share the URL, and only resource carries the md5 and byte size listed
     * for the file.
     */
    private fun wallpaper(id: String, url: String, md5: String, size: Long) = OnlineWallpaper(
        id = id, aid = id, name = id, category = OnlineWallpaperCategory.STATIC, format = WallpaperFormat.PNG,
        status = WallpaperStatus.PUBLISHED, subCategory = null, publishedTime = 1, thumbnail = FileInfo(UrlSet(manual = url), ""),
        thumbnailInfo = null, resource = FileInfoWithSize(UrlSet(manual = url), md5, size), resourceType = ResourceType.STATIC_WALLPAPER
    )

    @Test
    fun matchingFileIsUnpackedAndRecordedAndAMismatchedOneIsDropped() {
        val host = LocalOnlineServer.start()
        val image = LocalOnlineServer.solidPng(8, 8, 0x336699)
        // Builds a zip with one entry, good.png, holding the PNG bytes; the same zip is then
        // written as both good.zip and bad.zip.
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("good.png")); it.write(image); it.closeEntry() }
        }.toByteArray()
        // The server serves the folder the run hands it.
        val data = File(app.cacheDir, "online_data").apply { mkdirs() }
        listOf("good.zip", "bad.zip").forEach { File(data, it).writeBytes(zip) }
        System.setProperty(LocalOnlineServer.DATA_SETTING, data.path)
        val dao = db.onlineWallpaperDao()
        onWorker {
            // good lists the zip's real md5. bad lists the md5 of the bytes 1, 2, 3, so its
            // identical file fails the check.
            dao.saveWallpapers(listOf(
                wallpaper("good", host + "files/good.zip", md5(zip), zip.size.toLong()),
                wallpaper("bad", host + "files/bad.zip", md5(byteArrayOf(1, 2, 3)), zip.size.toLong()),
            ))
        }
        // Drops any manager built earlier, so the getInstance below takes this test's dao and
        // client.
        WallpaperDownloadManagerImpl.destroyInstance()
        // The client's base URL is the server's host, which the listed wallpaper URLs also start
        // with.
        val client = NetworkClient.create(app, NetworkConfig.NetworkConfigBuilder().setBaseUrl(host).setEnabled(true).build())
        val manager = WallpaperDownloadManagerImpl.getInstance(app, dao, client)

        // As OnlineWallpaperRepoImpl.downloadWallpaper asks for it: with the list item read from the database.
        val good = onWorker { manager.downloadResource(dao.getWallpaperItem("good")!!) }
        assertTrue("$good", good.isSuccessful)
        // localPath is read back from the stored row, so it shows the handler recorded the
        // unpacked file and did not just report success.
        val saved = onWorker { dao.getWallpaper("good") }!!.resource.localPath!!
        assertEquals("good.png", File(saved).name)
        // The recorded file is named after the zip entry, and its bytes equal the original PNG.
        assertArrayEquals(image, File(saved).readBytes())

        // The item is read once and reused, so the same object also locates the zip file checked
        // below.
        val badItem = onWorker { dao.getWallpaperItem("bad") }!!
        val bad = onWorker { manager.downloadResource(badItem) }
        assertFalse("$bad", bad.isSuccessful)
        // The zip fetched for bad is gone from the location OnlineResourceFiles gives for that
        // item.
        assertFalse(OnlineResourceFiles.getOnlineWallpaperZipFile(app, badItem).exists())
        assertNull(onWorker { dao.getWallpaper("bad") }!!.resource.localPath)
        // No id is left in the manager's downloading set once both downloads have ended, failed or
        // not.
        assertTrue(onWorker { manager.getDownloadingWallpaperIds() }.isEmpty())
    }
}
