/*
 * The two lock-screen tests write a red 108x240 PNG to filesDir and point a theme's lock image,
 * lock crop and home image at it. They then launch ThemeEditActivity through Robolectric, let the
 * main looper run and read the view holder at pager position 0. The photo-frame test starts no
 * activity: it fills the shared geometry-style cache, parses a PhotoFrameDifference and clears the
 * cache again. The system property and the static cache are both reset in finally blocks, so they
 * do not leak into other tests.
 */
package com.oplus.wallpapers.business.themeedit.template

import com.oplus.wallpapers.host.bindRoomInvalidationService
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewParent
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.template.lockscreen.FashionLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.GraffitiLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion.FashionDifference
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiDifference
import com.oplus.wallpapers.business.themeedit.template.lockscreen.photo.PhotoFrameDifference
import com.oplus.wallpapers.business.themeedit.viewholder.LockViewHolder
import com.oplus.wallpapers.core.data.model.bean.Difference
import com.oplus.wallpapers.core.data.model.bean.PhotoFrameInspirationStyle
import com.oplus.wallpapers.core.data.model.themes.FreehandBrushstrokesStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationTemplatesCache
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Opening a saved fashion or graffiti theme in the editor ("My themes", from_type 3) builds that theme's lock-screen template
 * with the theme's own text. (The fashion textures and graffiti styles are read from the device's product partition, absent
 * here: the fashion picture stays empty and its texture loader fails on a worker thread.)
 */
@RunWith(RobolectricTestRunner::class)
class TemplateFactoryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each round sleeps 500 ms so worker threads can post their results, then runs the queued
     * main-looper tasks; idle(8) waits about 4 s in all.
     */
    private fun idle(rounds: Int) = repeat(rounds) { Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle() }

    private fun openInEditor(themeType: Int, difference: Difference, style: FreehandBrushstrokesStyle): LockViewHolder {
        // The same file is rewritten on every call, so each test starts from a fresh picture.
        val picture = File(app.filesDir, "lock.png").also { file ->
            Bitmap.createBitmap(108, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .let { bitmap -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        }
        // The graffiti test passes 3 and the fashion test passes 2.
        val theme = InspirationThemeData(themeType = themeType).apply {
            id = 9
            inspirationTheme.lockWallpaperStyle.lockWallpaper = Uri.fromFile(picture).toString()
            inspirationTheme.lockWallpaperStyle.lockWallpaperCrop = Uri.fromFile(picture).toString()
            inspirationTheme.homeWallpaperStyle.homeWallpaper = Uri.fromFile(picture).toString()
            extThemeData.extLockWallpaperStyle.difference = difference
            inspirationTheme.lockWallpaperStyle.freehandBrushstrokesStyle = style
        }
        // Must be set before buildActivity runs; the finally block clears it even when setup or an
        // assertion throws.
        System.setProperty("robolectric.createActivityContexts", "true")
        try {
            bindRoomInvalidationService(app)
            // bindService for this action fails, so the editor starts without the surface preview
            // service.
            shadowOf(app).declareActionUnbindable("com.oplus.uxdesign.action.SURFACE_PREVIEW")
            // As "My themes" opens a saved theme: from_type 3 with the theme.
            val intent = Intent(app, ThemeEditActivity::class.java).putExtra("themeData", theme).putExtra("from_type", 3)
                .putExtra("updateTheme", true)
            // setup() takes the activity through create, start, resume and visible before it is
            // returned.
            val activity = Robolectric.buildActivity(ThemeEditActivity::class.java, intent).setup().get()
            idle(8)
            // Fails if the activity closed itself while it loaded the theme.
            assertFalse(activity.isFinishing)
            // The cast relies on the pager's first child being the RecyclerView that holds its
            // pages.
            val pages = activity.findViewById<COUIViewPager2>(R.id.theme_edit_view_pager).getChildAt(0) as RecyclerView
            // If position 0 has no laid-out holder this returns null, and the cast throws.
            return pages.findViewHolderForAdapterPosition(0) as LockViewHolder
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }

    @Test
    fun graffitiThemeShowsTheUsersOwnTextOnTheLockScreen() {
        // Segment 0: the user's own text, as the editor saves it.
        val holder = openInEditor(3, GraffitiDifference(), FreehandBrushstrokesStyle(segmentSelectIndex = 0, textContent = "Hello"))
        val template = holder.getTemplate() as GraffitiLockscreenTemplate
        val text = template.graffitiTextView!!
        assertEquals("Hello", text.getText())
        assertEquals(View.VISIBLE, text.visibility)
        // Walks up the parent chain from the text view; the check passes only when the holder's
        // itemView is an ancestor, so the text sits in the page that is shown.
        assertTrue(generateSequence<ViewParent>(text.parent) { it.parent }.any { it === holder.itemView })
    }

    @Test
    fun fashionThemeWithTheMagazineSegmentShowsThePictureNotText() {
        // Segment 1: the magazine picture instead of text; the text falls back to the preset slogan.
        val holder = openInEditor(2, FashionDifference(), FreehandBrushstrokesStyle(segmentSelectIndex = 1, textContent = "Hello"))
        val template = holder.getTemplate() as FashionLockscreenTemplate
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.layer_fashion_img).visibility)
        assertEquals(View.GONE, template.textView!!.visibility)
        // The "Hello" given in the style is not shown for segment 1.
        assertEquals(app.getString(R.string.template_preset_slogan), template.textView!!.getText())
    }

    @Test
    fun photoFrameDifferenceTakesItsStyleFromTheMaskPath() {
        // The back mask's second path segment names the geometry style; its rank becomes the chosen index.
        listOf("circle", "heart").forEachIndexed { rank, name ->
            InspirationTemplatesCache.photoFrameGeometryStyleCache[name] = PhotoFrameInspirationStyle(
                styleName = name, rank = rank, depth = "photo_frame/$name/depth.svg", sticky = "", shape = "", shapeDark = "")
        }
        try {
            // The path splits into photo_frame, heart and depth.svg; heart has rank 1, which is
            // the expected index.
            val difference = PhotoFrameDifference(middle = "photo_frame/heart/depth.svg", colorGradientStart = "#FF0000")
            // The picture path names a file that is never created; parse is a suspending call, so
            // it runs inside runBlocking.
            runBlocking { difference.parse(app, File(app.filesDir, "none.png").path, true) }
            assertEquals(1, difference.defaultIndex)
        } finally {
            // Clears every cached style, not only the two that were added.
            InspirationTemplatesCache.photoFrameGeometryStyleCache.clear()
        }
    }
}
