/*
 * Covers the combined phone-and-watch preview in two cases: a successful apply and an apply with
 * no watch. Both tests go through openPreview, which starts the activity via the wearable service
 * from a bare caller, lays it out at 1080x2400 and waits until the watch, home and lock previews
 * all have drawables. WatchHost, declared below, is shared with the crop and watch-only tests. Its
 * setUp resets static singletons and registers the watch provider with a connected watch. Its
 * await pumps the main looper while polling. Its picture and centre make and read single-colour
 * 400x800 images.
 */
package com.oplus.wallpapers.wearable.preview.previewall

import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.heytap.health.watchface.device.WatchFaceDeviceProvider
import com.oplus.wallpapers.business.wearable.R
import com.oplus.wallpapers.core.data.model.WallpaperDataSourceImpl
import com.oplus.wallpapers.core.data.model.WallpaperRepositoryImpl
import com.oplus.wallpapers.core.data.model.history.ApplyWallpaperHistoryDataSourceImpl
import com.oplus.wallpapers.core.data.model.wearable.DeviceInfo
import com.oplus.wallpapers.core.data.model.wearable.WearableInfoDataSourceImpl
import com.oplus.wallpapers.core.data.service.IWearableService
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The still-wallpaper preview hands a picture to the combined preview (phone and connected watch); Apply sends the
 * watch's crop to the watch and sets the phone's home and lock wallpapers.
 */
@RunWith(RobolectricTestRunner::class)
class PreviewAllIncludingWearableActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun host() = WatchHost.setUp()

    @After
    fun done() = WatchHost.tearDown()

    /** Opens the preview as the still-wallpaper preview does on a one-screen phone, and waits for its three pictures. */
    private fun openPreview(): PreviewAllIncludingWearableActivity {
        // Robolectric records activities started from this caller rather than launching them, so
        // the recorded intent is opened by hand below.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // One yellow picture serves as both the home and the lock screen source, so both phone
        // wallpapers are checked against the same colour.
        val screens = WatchHost.picture("screens.png", Color.YELLOW)
        ServiceProvider.getService(IWearableService::class.java)!!.startPreviewAllIncludingWearableActivity(
            caller, WatchHost.picture("origin.png", Color.RED), WatchHost.deviceInfo, StatisticsUtils.SetWallpaperSource.GALLERY,
            screens, screens, null, null, 47, false, false, 0, 0, true, 0)
        val activity = WatchHost.open(PreviewAllIncludingWearableActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent)
        listOf(R.id.image_view_wearable_preview, R.id.image_view_home_screen_preview, R.id.image_view_lock_screen_preview)
            .forEach { id -> WatchHost.await<Any>("picture $id") { activity.findViewById<ImageView>(id).drawable } }
        return activity
    }

    @Test
    fun applySendsTheCropToTheWatchAndSetsThePhoneWallpapers() {
        val activity = openPreview()
        val apply = activity.findViewById<View>(R.id.button_apply)
        assertTrue(apply.isEnabled)
        apply.performClick()
        // The result code, toast and wallpapers are read only after the activity starts finishing.
        WatchHost.await("the apply to finish") { activity.isFinishing.takeIf { it } }

        // The watch took the original picture cropped to its screen's shape (134:159).
        val onWatch = BitmapFactory.decodeFile(WatchFaceDeviceProvider.receivedWallpaper!!.path)
        assertEquals(134.0 / 159.0, onWatch.width.toDouble() / onWatch.height, 0.02)
        // A single-colour source keeps red at the centre wherever the crop lies, so only the ratio
        // check above says anything about the cut.
        assertEquals(Color.RED, WatchHost.centre(onWatch))
        // The phone's home and lock screens got the screens' picture, previewed under a dark clock (it is bright).
        val wallpapers = shadowOf(app.getSystemService(WallpaperManager::class.java))
        assertEquals(Color.YELLOW, WatchHost.centre(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM)!!))
        assertEquals(Color.YELLOW, WatchHost.centre(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK)!!))
        // The colour is read from the clock's first child cast to TextView, so this check depends
        // on that child being the text view.
        assertEquals(Color.BLACK, (activity.findViewById<ViewGroup>(R.id.lock_screen_clock).getChildAt(0) as TextView).currentTextColor)
        assertEquals(app.getString(R.string.succeed_to_apply_wallpaper), ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        // The defaults, false and 0, differ from the expected values, so a missing extra fails the
        // check instead of passing it.
        assertTrue(result.getBooleanExtra("setting_wallpaper_result", false))
        assertEquals(7, result.getIntExtra("setting_wallpaper_mode", 0))
    }

    @Test
    fun watchOffShowsTheDisconnectedDialogAndKeepsThePageUntilConfirmed() {
        // setUp reconnects the watch for every test, so clearing it here, before the preview
        // opens, leaves only this test without one.
        WatchFaceDeviceProvider.watch = null
        val activity = openPreview()
        activity.findViewById<View>(R.id.button_apply).performClick()
        // The applying dialog comes first; then the tip dialog naming the cause.
        val tip = app.getString(R.string.tip_fail_because_of_watch_disconnected_new)
        // The tip is picked out by its message text among the showing AlertDialogs, not by the
        // order they appeared.
        val dialog = WatchHost.await("the tip dialog") {
            ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
                .firstOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == tip }
        }
        assertNull(WatchFaceDeviceProvider.receivedWallpaper)
        assertFalse(activity.isFinishing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        WatchHost.await("the page to close") { activity.isFinishing.takeIf { it } }
        // The default here is true, so only an explicit false result passes.
        assertFalse(shadowOf(activity).resultIntent.getBooleanExtra("setting_wallpaper_result", true))
    }
}

/** The host for the watch screens: the watch link (a connected watch), the launcher, and the app's file roots. */
internal object WatchHost {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The tests expect crops in the 134:159 ratio of this record's third and fourth sizes, and
     * every test starts with this watch connected.
     */
    val watch = WatchFaceDeviceProvider.Watch("watch-1", "content://watch/frame.png", 176.0, 262.0, 134.0, 159.0, 2, 25.0)
    /**
     * Built from the watch's own fields, so the preview and the provider describe one device.
     */
    val deviceInfo = with(watch) {
        DeviceInfo(unique, idImg, idImgViewWidth, idImgViewHeight, deviceScreenWidth, deviceScreenHeight, deviceScreenType, deviceScreenRadius)
    }

    fun setUp() {
        // Set before any activity is built, and cleared in tearDown so it does not carry into
        // tests that do not use this host.
        System.setProperty("robolectric.createActivityContexts", "true")
        // On a phone <external storage>/Android/data/<package>/cache, the app's cache, is its external cache dir,
        // a root the app's FileProvider shares; Robolectric puts the two apart.
        AbsWallpapersApp.cacheDir = app.externalCacheDir!!.path
        // Static state outlives a test here: FileProvider would keep an earlier test's data folder as its root,
        // and the wallpaper repository and its sources the application they were built with.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .get(null) as HashMap<*, *>).clear()
        WallpaperRepositoryImpl.destroyInstance()
        WearableInfoDataSourceImpl.destroyInstance()
        WallpaperDataSourceImpl.destroyInstance()
        ApplyWallpaperHistoryDataSourceImpl.destroyInstance()
        bindRoomInvalidationService(app)
        // The provider is registered under its authority and then given the connected watch.
        // Clearing receivedWallpaper stops an earlier test's file from satisfying a later
        // assertion.
        Robolectric.setupContentProvider(WatchFaceDeviceProvider::class.java, WatchFaceDeviceProvider.AUTHORITY)
        WatchFaceDeviceProvider.watch = watch
        WatchFaceDeviceProvider.receivedWallpaper = null
    }

    fun tearDown() {
        System.clearProperty("robolectric.createActivityContexts")
    }

    // Image loading, the watch call and the applying dialog's minimum time run on background threads and the main
    // looper's clock: wait for each result.
    fun <T> await(what: String, result: () -> T?): T {
        // At most 60 rounds, each moving the main looper's clock 250 ms and sleeping 100 ms of
        // real time. That gives about 15 s of looper time and 6 s of wall time before it gives up.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            // The first non-null result returns at once. Callers wrap booleans in takeIf so that
            // false counts as not ready.
            result()?.let { return it }
            Thread.sleep(100)
        }
        error("timed out waiting for $what")
    }

    /**
     * Writes a 400x800 single-colour PNG into the app's files folder and returns its file URI. A
     * second call with the same name overwrites the file.
     */
    fun picture(name: String, color: Int): Uri = Uri.fromFile(File(app.filesDir, name).also { file ->
        Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            .let { p -> file.outputStream().use { p.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    })

    /**
     * Integer halves: for a 400x800 bitmap this reads pixel (200, 400).
     */
    fun centre(bitmap: Bitmap) = bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)

    /** Starts the activity from the intent and lays it out on a phone-sized screen. */
    fun <A : Activity> open(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent).setup().get().apply {
            // An exact 1080x2400 measure and layout gives every view a size, whatever the emulated
            // display reports, before the tests wait on images or click.
            window.decorView.apply {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 2400)
            }
        }
}
