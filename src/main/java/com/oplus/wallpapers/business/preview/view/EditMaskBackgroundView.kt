/*
 * Fills its area with one colour clipped to a rounded rectangle: onMeasure stores bounds inset by
 * one pixel on each side, and each onDraw rebuilds the rounded path from those bounds and the
 * corner dimension, clips to it, and paints the colour beneath any super drawing.
 */
package com.oplus.wallpapers.business.preview.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.garberex.appcompat.roundRect.COUIRoundRectUtil
import com.oplus.wallpapers.core.base.R

class EditMaskBackgroundView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    val previewLayoutCornerSize =
        context.resources.getDimensionPixelSize(R.dimen.flip_wallpaper_preview_image_corner_size)
            .toFloat()

    val color = context.getColor(R.color.edit_mask_background)

    private val clipBounds = Rect()
    private var clipPath = Path()

    override fun onDraw(canvas: Canvas) {
        clipPath = COUIRoundRectUtil.getInstance()
            .getPath(clipBounds, previewLayoutCornerSize)
        canvas.clipPath(clipPath)
        canvas.drawColor(color)
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // For a 200 x 100 view this gives Rect(1, 1, 199, 99); onDraw reads these bounds, so
        // measuring must come before drawing.
        clipBounds.set(1, 1, measuredWidth - 1, measuredHeight - 1)
    }
}
