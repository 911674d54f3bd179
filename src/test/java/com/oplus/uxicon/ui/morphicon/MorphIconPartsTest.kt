/*
 * Checks the icon geometry helpers: orientation and span mode from an IconFormat or a rectangle,
 * the themed icon's centred foreground, the morph icon's size and mask after a draw, and recording
 * a migrated icon on disk. Each test lays out or draws real drawables with known bounds, so the
 * expected rectangles can be worked out by hand.
 */
package com.oplus.uxicon.ui.morphicon

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.util.SizeF
import com.oplus.uxicon.ui.ui.BaseIconDrawable
import com.oplus.uxicon.ui.ui.ThemedIconConfig
import com.oplus.uxicon.ui.util.IconFileHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MorphIconPartsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Builds a format from spans alone; other fields keep the builder's defaults.
     */
    private fun format(spanX: Int, spanY: Int) = IconFormat.IconFormatBuilder().withSpanX(spanX).withSpanY(spanY).build()

    @Test
    fun orientationFollowsSpanAndBounds() {
        // Taller than wide (1 × 2) gives 0 and wider (2 × 1) gives 1; rectangles of 100 × 300 and
        // 300 × 100 below give the same.
        assertEquals(0, IconFormat.orientationOf(format(1, 2)))
        assertEquals(1, IconFormat.orientationOf(format(2, 1)))
        assertEquals(2, IconFormat.getSpanMode(format(2, 2)))
        // A 1 × 1 format built this way has no shape type: -1.
        assertEquals(-1, IconFormat.getShapeType(format(1, 1)))
        assertEquals(0, IconFormat.orientationOf(Rect(0, 0, 100, 300)))
        assertEquals(1, IconFormat.orientationOf(Rect(0, 0, 300, 100)))
    }

    @Test
    fun themedIconCentresForegroundByConfiguredSize() {
        val fg = ColorDrawable(Color.RED)
        val bg = ColorDrawable(Color.BLUE)
        // A foreground size of 50 against an icon size of 100 means the foreground takes half the
        // bounds.
        val config = ThemedIconConfig.ThemedIconConfigBuilder().setIconSize(100).setForegroundSize(50).build()
        val icon = BaseIconDrawable(bg, fg, config)
        icon.setBounds(0, 0, 200, 200)
        assertEquals(Rect(0, 0, 200, 200), bg.bounds)
        // Half of 200 is 100, centred with (200 − 100) / 2 = 50 on each side, so it spans 50 to
        // 150.
        assertEquals(Rect(50, 50, 150, 150), fg.bounds)
        // Intrinsic size is the configured icon size, not the bounds or either layer's size.
        assertEquals(100, icon.intrinsicWidth)
    }

    @Test
    fun morphIconTakesBackgroundSizeAndCutsToShape() {
        val context = RuntimeEnvironment.getApplication()
        val format = format(2, 2)
        val bg = BitmapDrawable(context.resources, Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888))
        // The mapper turns the requested size into a rectangle path of exactly that size, so the
        // mask covers the drawing rectangle.
        val request = MorphIconRequest.MorphIconBuilder().setIconFormat(format)
            .setMapper { size: SizeF -> MorphIconUtils.SizedPath(Path().apply { addRect(0f, 0f, size.width, size.height, Path.Direction.CW) }).apply { this.size = size } }
            .build()
        val icon = MorphIconDrawable(bg, null, null, request)
        icon.setBounds(0, 0, 120, 120)
        // Intrinsic width comes from the 120-pixel background bitmap.
        assertEquals(120, icon.intrinsicWidth)
        icon.draw(Canvas(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)))
        // The runtime geometry is filled during draw, so these checks come after it.
        assertEquals(Rect(0, 0, 120, 120), format.runtime.drawingRect)
        assertTrue(format.runtime.maskPath != null)
    }

    @Test
    fun migratedIconIsRecordedAndReadBack() {
        // Points the helper's files at a temp folder, so the test starts with no recorded icons
        // and leaves none behind.
        IconFileHelper.rootDir = tmp.root
        assertFalse(IconFileHelper.isIconEdited("com.example"))
        assertNull(IconFileHelper.readConfig("com.example"))
        val drawable = BitmapDrawable(RuntimeEnvironment.getApplication().resources, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        IconFileHelper.applyMigratedIcon(drawable, "com.pack", "com.example", "clock")
        assertTrue(IconFileHelper.isIconEdited("com.example"))
        assertTrue(IconFileHelper.getMigratedIconFile("com.example").exists())
        val config = IconFileHelper.readConfig("com.example")!!
        // The config records the icon pack and the drawable resource name passed to
        // applyMigratedIcon.
        assertEquals("com.pack", config.getString("chosse_icon_pack_name"))
        assertEquals("clock", config.getString("choose_drawable_res_name"))
    }
}
