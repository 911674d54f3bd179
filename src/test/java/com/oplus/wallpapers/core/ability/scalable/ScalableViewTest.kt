/*
 * Checks that WallpaperApplier.getCurrentViewCropRect agrees with what ScalableView shows. A 2000
 * x 1000 bitmap goes into a view measured and laid out at 500 x 1000, and the crop rect is
 * compared three times: after the initial fit, and after two hand-set image matrices. The crop is
 * worked out by mapping the view's edges back through the matrix into picture pixels and clamping
 * to the picture's bounds. Native graphics mode gives real Matrix arithmetic.
 */
package com.oplus.wallpapers.core.ability.scalable

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import com.oplus.wallpapers.business.themeedit.archimpl.apply.WallpaperApplier
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The edit screen's crop view: the part of the wallpaper the apply step cuts out is the part the view shows. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScalableViewTest {
    @Test
    fun cropRectFollowsTheViewMatrix() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val wallpaper = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888)
        val view = ScalableView(activity)
        // The screens hand the view a drawable (Glide target or BitmapDrawable).
        view.setImageDrawable(BitmapDrawable(activity.resources, wallpaper))
        // Gives the view a parent. The explicit measure and layout then fix its size at 500 x 1000
        // without waiting for a layout pass.
        activity.setContentView(view, ViewGroup.LayoutParams(500, 1000))
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 500, 1000)

        // A wide picture fills the tall view's height and is centred: the middle 500 columns are cropped.
        assertEquals(Rect(750, 0, 1250, 1000), WallpaperApplier.getCurrentViewCropRect(view, wallpaper))

        // Panned to the right edge at double zoom: half the view's size in picture pixels, from the pan offset.
        view.imageMatrix = Matrix().apply { setScale(2f, 2f); postTranslate(-3500f, -500f) }
        // Picture x = (view x + 3500) / 2, so view x 0..500 gives 1750..2000; picture y = (view y
        // + 500) / 2, so view y 0..1000 gives 250..750.
        assertEquals(Rect(1750, 250, 2000, 750), WallpaperApplier.getCurrentViewCropRect(view, wallpaper))

        // Panned past the edge: the crop stops at the picture's right side.
        view.imageMatrix = Matrix().apply { postTranslate(-1700f, 0f) }
        // At scale 1, view x 0..500 maps to 1700..2200, and the right side is clamped to the
        // picture's width, 2000.
        assertEquals(Rect(1700, 0, 2000, 1000), WallpaperApplier.getCurrentViewCropRect(view, wallpaper))
    }
}
