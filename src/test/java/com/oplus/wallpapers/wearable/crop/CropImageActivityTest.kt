/*
 * Walks from the watch-only preview into the crop screen and checks what confirming produces. The
 * preview is started through the wearable service from a bare caller activity, then opened from
 * the intent recorded on that caller's shadow. Once its picture loads, Crop is clicked and the
 * crop activity is opened from the request the preview started for a result. After confirm and
 * finish, the test checks the returned area, the size of the file written to the request's target
 * and that file's colour. WatchHost.setUp must run before each test, as it connects the watch and
 * resets shared static state.
 */
package com.oplus.wallpapers.wearable.crop

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import com.oplus.wallpapers.business.wearable.R
import com.oplus.wallpapers.core.data.service.IWearableService
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.wearable.preview.previewall.WatchHost
import com.oplus.wallpapers.wearable.preview.previewwearable.PreviewWearableWallpaperActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The watch preview's Crop opens the crop screen on the picture; confirming writes the crop and returns its area. */
@RunWith(RobolectricTestRunner::class)
class CropImageActivityTest {
    @Before
    fun host() = WatchHost.setUp()

    @After
    fun done() = WatchHost.tearDown()

    @Test
    fun confirmWritesTheCropInTheWatchShapeAndReturnsItsArea() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceProvider.getService(IWearableService::class.java)!!.startPreviewWearableWallpaperActivity(
            caller, WatchHost.picture("origin.png", Color.RED), WatchHost.deviceInfo, StatisticsUtils.SetWallpaperSource.GALLERY, 46, false)
        val preview = WatchHost.open(PreviewWearableWallpaperActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent)
        WatchHost.await("the watch picture") { preview.findViewById<ImageView>(R.id.image_view_wallpaper).drawable }
        preview.findViewById<View>(R.id.button_crop).performClick()
        val request = WatchHost.await("the crop screen") { shadowOf(preview).nextStartedActivityForResult }
        assertEquals(CropImageActivity::class.java.name, request.intent.component!!.className)

        val crop = WatchHost.open(CropImageActivity::class.java, request.intent)
        val confirm = crop.findViewById<View>(R.id.button_confirm)
        // takeIf maps false to null, so await keeps polling until confirm is enabled, which here
        // marks the picture as loaded.
        WatchHost.await("the picture to crop") { confirm.isEnabled.takeIf { it } }
        confirm.performClick()
        // The result code and intent are read only after isFinishing turns true.
        WatchHost.await("the crop to finish") { crop.isFinishing.takeIf { it } }

        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        val info = CropImageActivity.parseCropResult(shadowOf(crop).resultIntent)!!
        // The area lies in the 400x800 picture, in the watch screen's shape (134:159).
        assertTrue(Rect(0, 0, 400, 800).contains(info.area))
        // The ratio must be within 0.02 of 134/159, about 0.843. For example, a 400-wide crop
        // would be about 475 high, which fits inside the 800-high picture.
        assertEquals(134.0 / 159.0, info.area.width().toDouble() / info.area.height(), 0.02)
        // The crop went to the file the preview named (its second clip item, "cropImage"), at the area's size.
        val target = File(request.intent.clipData!!.getItemAt(1).uri.path!!)
        val written = BitmapFactory.decodeFile(target.path)
        assertEquals(info.area.width() to info.area.height(), written.width to written.height)
        // It is saved as JPEG: red within the format's rounding.
        val centre = WatchHost.centre(written)
        // Each channel gets a margin of 15 levels: red above 240, green and blue below 16.
        assertTrue(Color.red(centre) > 240 && Color.green(centre) < 16 && Color.blue(centre) < 16)
    }
}
