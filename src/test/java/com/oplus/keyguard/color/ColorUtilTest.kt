/*
 * Exercises the keyguard colour helpers on real pixels (native graphics mode): per-area saturation
 * and brightness sampling, the text colour chosen from two scene values, and the blur. Sampling
 * takes a bitmap, the screen rectangle it covers, areas in screen coordinates, a flag and an
 * interruption check. It answers one result per area, or null for an area off the bitmap or an
 * interrupted run.
 */
package com.oplus.keyguard.color

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import java.util.function.Supplier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ColorUtilTest {
    /**
     * Never asks to stop, so sampling runs to completion.
     */
    private val notInterrupted = Supplier { false }

    private fun solid(width: Int, height: Int, color: Int): Bitmap =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    @Test
    fun samplesEveryThirdPixelOfTheArea() {
        // 30 by 30 sampled at every third pixel in each direction gives 10 × 10 = 100 samples.
        val bitmap = solid(30, 30, Color.rgb(200, 100, 50))

        val results = ColorUtil.calculateSaturationBrightness(
            bitmap, Rect(0, 0, 30, 30), arrayOf(Rect(0, 0, 30, 30)), true, notInterrupted
        )!!

        assertEquals(1, results.size)
        val result = results[0]
        assertEquals(100, result.pixelCount)
        // For rgb(200, 100, 50): (max − min) / max = 150 / 200 = 0.75, reported as a percentage.
        assertEquals(0.75f * 100, result.saturation, 0.01f)
        // Brightness is max / 255 as a percentage: 200 / 255 × 100 ≈ 78.4.
        assertEquals(200f / 255f * 100, result.brightness, 0.01f)
        // The copy made for sampling is not the caller's bitmap, which stays usable.
        assertFalse(bitmap.isRecycled)
    }

    @Test
    fun areaInScreenCoordinatesIsShiftedIntoTheBitmap() {
        // The bitmap sits at (100, 200) on screen, so the area (100, 200)–(106, 203) becomes (0,
        // 0)–(6, 3) inside it.
        val bitmap = solid(10, 10, Color.WHITE)

        val results = ColorUtil.calculateSaturationBrightness(
            bitmap, Rect(100, 200, 110, 210), arrayOf(Rect(100, 200, 106, 203)), false, notInterrupted
        )!!

        // Columns 0 and 3 of the single row 0, at a step of three, give 2 samples.
        assertEquals(2, results[0].pixelCount)
        // White has max equal to min, so its saturation is 0.
        assertEquals(0f, results[0].saturation, 0f)
    }

    @Test
    fun areaOutsideTheBitmapGivesNoResult() {
        val bitmap = solid(10, 10, Color.WHITE)

        // An area entirely off the bitmap yields null, not an empty or zero result.
        assertNull(
            ColorUtil.calculateSaturationBrightness(
                bitmap, Rect(0, 0, 10, 10), arrayOf(Rect(20, 20, 30, 30)), false, notInterrupted
            )
        )
    }

    @Test
    fun interruptedSamplingGivesNoResult() {
        val bitmap = solid(10, 10, Color.WHITE)

        assertNull(
            ColorUtil.calculateSaturationBrightness(
                bitmap, Rect(0, 0, 10, 10), arrayOf(Rect(0, 0, 10, 10)), false, Supplier { true }
            )
        )
    }

    @Test
    fun inverseColorFollowsTheSceneAreas() {
        // Dark or colourful scenes get white text, bright grey scenes black, others none.
        assertEquals(Color.WHITE, ColorUtil.getInverseColor(intArrayOf(50, 50)))
        assertEquals(Color.WHITE, ColorUtil.getInverseColor(intArrayOf(50, 10)))
        assertEquals(Color.BLACK, ColorUtil.getInverseColor(intArrayOf(5, 95)))
        assertEquals(Color.BLACK, ColorUtil.getInverseColor(intArrayOf(15, 95)))
        // A negative first value, or fewer than two values, gives null rather than a colour.
        assertNull(ColorUtil.getInverseColor(intArrayOf(-5, 95)))
        assertNull(ColorUtil.getInverseColor(intArrayOf(5)))
    }

    @Test
    fun blurSoftensAnEdgeAndDropsAlpha() {
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        for (x in 0 until 40) {
            for (y in 0 until 40) {
                // Left half opaque black, right half white at alpha 128, so there is a hard
                // vertical edge at x = 20.
                bitmap.setPixel(x, y, if (x < 20) Color.BLACK else Color.argb(128, 255, 255, 255))
            }
        }

        val blurred = ColorUtil.generateBlurBitmap(bitmap, 8)

        // Even where the source was half transparent, the blurred pixel is fully opaque.
        assertEquals(255, Color.alpha(blurred.getPixel(30, 20)))
        val nearEdge = Color.red(blurred.getPixel(19, 20))
        // Radius 8 reaches across the edge, so the pixel beside it mixes both sides.
        assertTrue("edge pixel $nearEdge", nearEdge in 1..254)
        // x = 2 lies 18 pixels from the edge, beyond the radius, so it stays pure black.
        assertEquals(0, Color.red(blurred.getPixel(2, 20)))
        // The caller's bitmap is left as it was.
        assertEquals(Color.BLACK, bitmap.getPixel(19, 20))
    }
}
