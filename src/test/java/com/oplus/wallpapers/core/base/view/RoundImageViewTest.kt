/*
 * Checks RoundImageView when its type changes around an image. The first test keeps the border
 * through a layout done in the starting type, then switches to ROUND. The second sets a new image
 * after switching to ROUND, and the third draws a ColorDrawable in the starting type. The pixel
 * tests render with native graphics, so the colour at the centre can be read back.
 */
package com.oplus.wallpapers.core.base.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class RoundImageViewTest {
    @Test
    fun circleLaidOutThenSwitchedToRoundDrawsItsBorder() {
        val app = RuntimeEnvironment.getApplication()
        val view = RoundImageView(app)
        view.setImageDrawable(BitmapDrawable(app.resources, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)))
        view.setHasBorder(true)
        val exactly = MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY)
        view.measure(exactly, exactly)
        view.layout(0, 0, 100, 100)

        // The switch comes after measure and layout, so only the draw below runs with ROUND.
        // Outline clipping must be on afterwards.
        view.setType(RoundImageView.ROUND)
        view.draw(Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)))

        assertTrue(view.clipToOutline)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aNewImageSetAfterSwitchingFromCircleToRoundIsDrawn() {
        val app = RuntimeEnvironment.getApplication()
        val view = RoundImageView(app)
        view.setImageDrawable(BitmapDrawable(app.resources, filled(Color.RED)))
        view.setType(RoundImageView.ROUND)
        view.setImageDrawable(BitmapDrawable(app.resources, filled(Color.BLUE)))

        assertEquals(Color.BLUE, centerOf(view))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aColorSetInCircleModeIsDrawn() {
        val view = RoundImageView(RuntimeEnvironment.getApplication())
        view.setImageDrawable(ColorDrawable(Color.RED))

        assertEquals(Color.RED, centerOf(view))
    }

    /**
     * A 20 x 20 bitmap erased to one colour, so any drawn pixel of the image has that colour.
     */
    private fun filled(color: Int) = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /**
     * Measures and lays out the view at exactly 100 x 100, draws it into a bitmap of that size and
     * reads the pixel at (50, 50).
     */
    private fun centerOf(view: RoundImageView): Int {
        val exactly = MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY)
        view.measure(exactly, exactly)
        view.layout(0, 0, 100, 100)
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap.getPixel(50, 50)
    }
}
