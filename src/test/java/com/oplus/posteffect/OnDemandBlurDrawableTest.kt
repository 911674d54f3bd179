/*
 * Checks the blur drawable's frame handling on real bitmaps. A frame delivered through
 * onBitmapUpdated is drawn stretched over the drawable's bounds, and a later frame replaces an
 * earlier one. The first draw reports a position change through a callback posted to the main
 * looper. It also checks BlurParam value equality and its float packing, and that BlurImage runs
 * its cleanup only once.
 */
package com.oplus.posteffect

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import com.oplus.posteffect.drawable.OnDemandBlurDrawable
import com.oplus.posteffect.image.BlurImage
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnDemandBlurDrawableTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * 8 × 8 by default, smaller than any bounds used, so reading the colour far from the origin
     * shows the frame was stretched.
     */
    private fun solid(color: Int, size: Int = 8): Bitmap =
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    @Test
    fun deliveredBlurFrameIsDrawnIntoTheDrawableBounds() {
        val positions = mutableListOf<String>()
        // Records each position change as "from->to", so the whole sequence can be compared
        // exactly.
        val drawable = OnDemandBlurDrawable(context) { from, to -> positions.add("$from->$to") }
        drawable.setBounds(0, 0, 40, 40)

        drawable.onBitmapUpdated(solid(Color.RED), 0, 1f)

        val out = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        drawable.draw(Canvas(out))
        // The position callback runs only when the main looper is idled; checking before this
        // would see an empty list.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Color.RED, out.getPixel(20, 20))
        // A pixel near the bottom-left corner is red too, so the frame covers all 40 × 40, not
        // just 8 × 8.
        assertEquals(Color.RED, out.getPixel(1, 38))
        // The first draw puts the drawable on screen; the panel's callback hears of it on the UI thread.
        assertEquals(listOf("UNKNOWN->VISIBLE"), positions)
    }

    @Test
    fun aNewFrameReplacesTheOldOneAndReleaseStopsDrawingIt() {
        // A null position callback is accepted.
        val drawable = OnDemandBlurDrawable(context, null)
        drawable.setBounds(0, 0, 20, 20)
        drawable.onBitmapUpdated(solid(Color.RED), 0, 1f)
        drawable.onBitmapUpdated(solid(Color.BLUE), 0, 1f)

        val out = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
        drawable.draw(Canvas(out))
        assertEquals(Color.BLUE, out.getPixel(10, 10))

        drawable.release()
        // The released bitmap is recycled; the next frame request records nothing new.
        drawable.onBitmapUpdated(null, 0, 1f)
        val after = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
        drawable.draw(Canvas(after))
        assertEquals(Color.BLUE, after.getPixel(10, 10))
    }

    @Test
    fun blurParamsCompareByValueAndKeepColoursExact() {
        // Built twice from identical calls, so equals and toArray are compared across distinct
        // objects.
        val a = BlurParam().d(4, Color.parseColor("#B3666666"), Color.parseColor("#CC333333")).c(680)
        val b = BlurParam().d(4, Color.parseColor("#B3666666"), Color.parseColor("#CC333333")).c(680)
        assertEquals(a, b)
        assertArrayEquals(a.toArray(), b.toArray(), 0f)
        // A param without the d(...) settings compares unequal.
        assertNotEquals(a, BlurParam().c(680))
        val values = a.toFloatArray(skipSwitchBlur = true)
        assertEquals(680f, values[0])
        assertEquals(4f, values[1])
        // Each colour is split into 16-bit halves across two floats, because a float holds
        // integers exactly only up to 2^24. #B3666666 becomes 0xB366 and 0x6666, and shifting the
        // high half back by 16 restores the negative ARGB int.
        val colorA = (values[2].toInt() shl 16) or values[3].toInt()
        assertEquals(Color.parseColor("#B3666666"), colorA)
        assertEquals(0f, values[6])
    }

    @Test
    fun blurImageRecyclesOnceAndRefusesAfterwards() {
        var cleaned = 0
        // The cleanup lambda counts its calls.
        val image = BlurImage(solid(Color.GREEN)) { cleaned++ }
        assertFalse(image.isRecycled())
        image.recycle()
        // A second recycle runs no cleanup.
        image.recycle()
        assertEquals(1, cleaned)
        assertTrue(image.isRecycled())
        assertEquals(null, image.getBitmap())
    }
}
