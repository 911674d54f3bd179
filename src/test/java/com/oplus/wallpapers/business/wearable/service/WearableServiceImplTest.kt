/*
 * Checks that WearableServiceImpl opens each of the two wearable preview screens with
 * startActivityForResult from a caller Activity, reading the recorded launch from the Activity's
 * shadow. The first test also checks that the image URI travels as the intent's data and the
 * DeviceInfo as the "deviceInfo" extra. The second checks only the target class and the request
 * code.
 */
package com.oplus.wallpapers.business.wearable.service

import android.app.Activity
import android.net.Uri
import com.oplus.wallpapers.core.data.model.wearable.DeviceInfo
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.wearable.preview.previewall.PreviewAllIncludingWearableActivity
import com.oplus.wallpapers.wearable.preview.previewwearable.PreviewWearableWallpaperActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WearableServiceImplTest {
    /**
     * One rectangular-screen device shared by both tests; the first test compares it with the
     * DeviceInfo extra on the launched intent.
     */
    private val device = DeviceInfo("watch-1", "content://img", 40.0, 48.0, 200.0, 240.0, DeviceInfo.SCREEN_TYPE_RECT, 12.0)
    private val image = Uri.parse("content://wallpaper/1")

    @Test
    fun wearablePreviewIsStartedForResultWithTheImage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The fifth argument, 7, is the request code asserted below.
        WearableServiceImpl().startPreviewWearableWallpaperActivity(
            activity, image, device, StatisticsUtils.SetWallpaperSource.GALLERY, 7, true
        )
        // Only launches made with a request code are recorded here, so this also proves
        // startActivityForResult was used.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PreviewWearableWallpaperActivity::class.java.name, started.intent.component?.className)
        assertEquals(7, started.requestCode)
        assertEquals(image, started.intent.data)
        assertEquals(device, started.intent.getParcelableExtra<DeviceInfo>("deviceInfo"))
    }

    @Test
    fun combinedPreviewIsStartedForResult() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The same image URI fills all three URI parameters; 9, the ninth argument, is the request
        // code asserted below.
        WearableServiceImpl().startPreviewAllIncludingWearableActivity(
            activity, image, device, StatisticsUtils.SetWallpaperSource.GALLERY, image, image, null, null,
            9, false, false, 0, 0, true, 0
        )
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PreviewAllIncludingWearableActivity::class.java.name, started.intent.component?.className)
        assertEquals(9, started.requestCode)
    }
}
