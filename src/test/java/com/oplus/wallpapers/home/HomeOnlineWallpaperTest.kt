/*
 * Exercises the online path of the home list end to end. A temporary directory holding
 * wallpaper/Nature/ocean1.png is handed to LocalOnlineServer through system properties, the
 * network is made to report Wi-Fi with internet, and the home activity is launched past its
 * statement. The test polls until a SystemWallpaperItemView appears, taps it, and polls the Room
 * DAO until the ocean1 row is marked downloaded. It then waits out the click interval, taps again
 * and expects the static preview activity to start with that id. The server and properties are
 * reset in finally because other tests share the JVM.
 */
package com.oplus.wallpapers.home

import com.oplus.wallpapers.host.await
import com.oplus.wallpapers.host.bindRoomInvalidationService
import com.oplus.wallpapers.host.layout
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.oplus.wallpapers.business.home.views.SystemWallpaperItemView
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.core.data.model.db.WallpaperDatabase
import com.oplus.wallpapers.stub.LocalOnlineServer
import com.oplus.wallpapers.wallpaperpreview.online.staticw.OnlineStaticWallpaperPreviewActivity
import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.annotation.experimental.LazyApplication

/** A served static wallpaper on the home list: the first tap downloads it, the next opens its static preview. */
@RunWith(RobolectricTestRunner::class)
// The app boots on first use, once the server setting is in place (it reads the host when it starts).
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeOnlineWallpaperTest {
    @Test
    fun downloadedOnlineStaticWallpaperOpensTheStaticPreview() {
        System.setProperty("robolectric.createActivityContexts", "true")
        // The file name ocean1 is the id that the DAO lookup and the preview intent are checked
        // against below.
        val data = Files.createTempDirectory("served").toFile().apply { File(this, "wallpaper/Nature").mkdirs() }
        File(data, "wallpaper/Nature/ocean1.png").outputStream().use { Bitmap.createBitmap(54, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Both properties must be in place before the application is first touched, since
        // LazyApplication defers its boot until getApplication below.
        System.setProperty(LocalOnlineServer.SETTING, "0")
        System.setProperty(LocalOnlineServer.DATA_SETTING, data.path)
        try {
            val app = RuntimeEnvironment.getApplication()
            bindRoomInvalidationService(app)
            val cm = app.getSystemService(ConnectivityManager::class.java)
            // Robolectric's default active network has no internet capability, so Wi-Fi with
            // internet is added to the active network's capabilities.
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            })
            val home = Robolectric.buildActivity(HomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // A depth-first search for wallpaper items; an item's own children are not searched,
            // and a view that isn't a ViewGroup ends its branch.
            fun items(v: View): List<View> = if (v is SystemWallpaperItemView) listOf(v) else
                (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { items(g.getChildAt(it)) } }.orEmpty()
            // The list's updates wait on the main looper's clock, which moves as on a device.
            val item = { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); layout(home.window.decorView); items(home.window.decorView).firstOrNull() }
            await("the served wallpaper") { item() }.performClick()
            // runBlocking bridges the suspending DAO call, and takeIf turns a row that exists but
            // isn't downloaded yet into null so polling goes on.
            await("the download") { runBlocking { WallpaperDatabase.getInstance(app).onlineWallpaperDao().getWallpaperItem("ocean1") }?.takeIf { it.isDownloaded } }
            // The home ignores a tap that follows the last one too closely, as a double tap.
            Thread.sleep(ClickUtils.CLICK_INTERVAL)
            // item() runs again, so the second tap lands on whatever view the list shows for the
            // wallpaper now.
            item()!!.performClick()
            val preview = await("the preview") { shadowOf(home).nextStartedActivity }
            assertEquals(listOf(OnlineStaticWallpaperPreviewActivity::class.java.name, "ocean1"),
                listOf(preview.component!!.className, preview.getStringExtra("online_wallpaper_id")))
        } finally {
            // Stopped first in finally, so a failed await leaves no server running for later
            // tests.
            LocalOnlineServer.stop()
            System.clearProperty(LocalOnlineServer.SETTING)
            System.clearProperty(LocalOnlineServer.DATA_SETTING)
            System.clearProperty("robolectric.createActivityContexts")
        }
    }
}
