package com.oplus.wallpapers.core.base.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.view.View.MeasureSpec
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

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

        view.setType(RoundImageView.ROUND)
        view.draw(Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)))

        assertTrue(view.clipToOutline)
    }
}
