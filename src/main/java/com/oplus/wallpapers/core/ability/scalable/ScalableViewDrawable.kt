/*
 * Wraps another drawable and draws it scaled by scaleX and scaleY about the centre of the canvas,
 * then calls drawCallback after every draw. Bounds, intrinsic size, opacity, colour filter and
 * alpha all go straight to the wrapped drawable; when it is a BitmapDrawable, its bitmap is also
 * exposed through sourceBitmap.
 */
package com.oplus.wallpapers.core.ability.scalable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

class ScalableViewDrawable(val drawable: Drawable) : BitmapDrawable() {

    var scaleX: Float = 1.0F
    var scaleY: Float = 1.0F

    var drawCallback: (() -> Unit)? = null

    private var Bitmap: Bitmap? = null

    val sourceBitmap: Bitmap?
        get() = Bitmap

    init {
        // This goes through the override below, so the wrapped drawable gets the same bounds,
        // sized to its own intrinsic size.
        setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        if (drawable is BitmapDrawable) {
            Bitmap = drawable.bitmap
            Bitmap?.let { drawable.setTargetDensity(it.density) }
        }
    }

    override fun draw(canvas: Canvas) {
        val canvasSaveCount: Int = canvas.save()
        val transform: Matrix = canvas.matrix
        // postScale applies after the canvas's existing transform and pivots on the canvas centre
        // rather than on the bounds; e.g. a 1080-pixel-wide canvas pivots at x 540.
        transform.postScale(scaleX, scaleY, canvas.width / 2f, canvas.height / 2f)
        canvas.matrix = transform
        drawable.draw(canvas)

        // restore the canvas state saved before scaling
        canvas.restoreToCount(canvasSaveCount)
        drawCallback?.invoke()
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        drawable.setBounds(left, top, right, bottom)
    }

    override fun getIntrinsicWidth(): Int {
        return drawable.intrinsicWidth
    }

    override fun getIntrinsicHeight(): Int {
        return drawable.intrinsicHeight
    }

    override fun getOpacity(): Int {
        return drawable.opacity
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable.colorFilter = colorFilter
    }

    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }
}
