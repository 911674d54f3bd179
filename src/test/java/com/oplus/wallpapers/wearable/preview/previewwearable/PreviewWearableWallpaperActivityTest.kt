/*
 * Applies a picture through the watch-only preview and checks that only the watch changes. The
 * preview is started via the wearable service from a bare caller and opened with WatchHost. Apply
 * is clicked once its picture has loaded. After the activity finishes, the file the watch provider
 * received must be red and in the 134:159 shape, the phone's system wallpaper must still be unset,
 * and the result must report success with mode 4.
 */
package com.oplus.wallpapers.wearable.preview.previewwearable

import android.app.Activity
import android.app.WallpaperManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.heytap.health.watchface.device.WatchFaceDeviceProvider
import com.oplus.wallpapers.business.wearable.R
import com.oplus.wallpapers.core.data.service.IWearableService
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.wearable.preview.previewall.WatchHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A picture set on the watch alone: the watch takes its crop, the phone's wallpapers stay, and the result says "watch". */
@RunWith(RobolectricTestRunner::class)
class PreviewWearableWallpaperActivityTest {
    @Before
    fun host() = WatchHost.setUp()

    @After
    fun done() = WatchHost.tearDown()

    @Test
    fun applySetsTheWatchOnlyAndReportsTheWatchMode() {
        val app = RuntimeEnvironment.getApplication()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceProvider.getService(IWearableService::class.java)!!.startPreviewWearableWallpaperActivity(
            caller, WatchHost.picture("origin.png", Color.RED), WatchHost.deviceInfo, StatisticsUtils.SetWallpaperSource.GALLERY, 46, false)
        val activity = WatchHost.open(PreviewWearableWallpaperActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent)
        WatchHost.await("the watch picture") { activity.findViewById<ImageView>(R.id.image_view_wallpaper).drawable }

        activity.findViewById<View>(R.id.button_apply).performClick()
        WatchHost.await("the apply to finish") { activity.isFinishing.takeIf { it } }

        // setUp clears receivedWallpaper, so the !! fails the test if nothing reached the watch
        // during it.
        val onWatch = BitmapFactory.decodeFile(WatchFaceDeviceProvider.receivedWallpaper!!.path)
        assertEquals(134.0 / 159.0, onWatch.width.toDouble() / onWatch.height, 0.02)
        assertEquals(Color.RED, WatchHost.centre(onWatch))
        // A null FLAG_SYSTEM bitmap shows that Apply set no home wallpaper on the phone.
        assertNull(shadowOf(app.getSystemService(WallpaperManager::class.java)).getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertEquals(app.getString(R.string.tip_succeed_to_apply_watch_dial), ShadowToast.getTextOfLatestToast())
        val result = shadowOf(activity).resultIntent
        assertTrue(result.getBooleanExtra("setting_wallpaper_result", false))
        // 0 is the fallback when the extra is absent, so a missing mode fails.
        assertEquals(4, result.getIntExtra("setting_wallpaper_mode", 0))
    }
}
