/*
 * Starts the creation screen with a two-colour picture and checks the wallpapers composed from it
 * and the set button's hand-off. Composed bitmaps are read from WallpaperDatas.createBitmaps once
 * the thumbnail list turns visible; their count must agree with the adapter's. Colours are
 * compared with near, which shifts by 16, 8 and 0 to take the red, green and blue bytes and allows
 * each to differ by up to 8, ignoring alpha. For example, 240 against a swatch byte of 232 passes,
 * but 240 against 230 fails.
 */
package com.oplus.wallpapers.wallpapercreate

import com.oplus.wallpapers.host.await
import com.oplus.wallpapers.host.layout
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.R
import com.oplus.wallpapers.core.data.model.WallpaperDatas
import com.oplus.wallpapers.wallpaperpreview.SystemWallpaperPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.math.abs

/**
 * The palette engine composes wallpapers in the picture's colours (its renderer is the host's stand-in: gradients from
 * one colour to the next, most used first); they are listed as thumbnails and the set button previews the picked one.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallpaperCreateActivityTest {
    @Test
    fun composesWallpapersInThePicturesColoursAndPreviewsThePickedOne() {
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            val app = RuntimeEnvironment.getApplication()
            // Blue and orange are far apart in every channel, so near cannot confuse one with the
            // other.
            val blue = Color.rgb(20, 40, 160)
            val orange = Color.rgb(240, 130, 40)
            val file = File(app.filesDir, "source.png")
            // The first 400 * 200 pixels are the top 200 rows, so a quarter of the picture is
            // orange and three quarters blue. That makes blue the main colour and orange the
            // second.
            Bitmap.createBitmap(IntArray(400 * 800) { if (it < 400 * 200) orange else blue }, 400, 800, Bitmap.Config.ARGB_8888)
                .let { picture -> file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            val intent = Intent(app, WallpaperCreateActivity::class.java).putExtra("CREATE_IMAGE_URL", Uri.fromFile(file))
            val activity = Robolectric.buildActivity(WallpaperCreateActivity::class.java, intent).setup().get()
            // Lays the window out so the thumbnail list can measure and show its items.
            layout(activity.window.decorView)

            val thumbnails = activity.findViewById<RecyclerView>(R.id.rv_preview_thumbnails)
            // The thumbnails only turn visible once composition is done, so visibility is what the
            // wait checks.
            await("the composed wallpapers") { thumbnails.takeIf { it.visibility == View.VISIBLE } }
            // The two colours give three composed wallpapers, and the list shows one thumbnail for
            // each.
            val made = WallpaperDatas.createBitmaps!!
            assertEquals(3, made.size)
            assertEquals(3, thumbnails.adapter!!.itemCount)
            // The first runs from the picture's main colour (blue) at the top to its second (orange) at the bottom.
            assertTrue(near(blue, made[0].getPixel(0, 0)) && near(orange, made[0].getPixel(0, made[0].height - 1)))

            // The set button must open the system preview with the created-wallpaper flag set to
            // true.
            activity.findViewById<View>(R.id.setting_wallpaper).performClick()
            val preview = shadowOf(activity).nextStartedActivity
            assertEquals(SystemWallpaperPreviewActivity::class.java.name, preview.component!!.className)
            assertTrue(preview.getBooleanExtra("wallpaper_create_from_flag", false))
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }

    // The palette's swatches are the picture's colours to within its 5-bit quantisation.
    private fun near(expected: Int, actual: Int) =
        listOf(16, 8, 0).all { abs((expected shr it and 0xff) - (actual shr it and 0xff)) <= 8 }
}
