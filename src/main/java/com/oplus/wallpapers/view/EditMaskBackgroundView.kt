/*
 * Fills the view with one colour, clipped to a path that b_2 builds from the view's bounds inset
 * by one pixel and from the preview card corner size.
 */
package com.oplus.wallpapers.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import g5.ResourceUtils
import x0.b_2

// 带圆角的背景遮罩
class EditMaskBackgroundView(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs) {
    val previewLayoutCornerSize =
        ResourceUtils.getDimension(context, com.oplus.wallpapers.R.dimen.preview_card_corner_size)

    val color = context.getColor(com.oplus.wallpapers.R.color.color_text_color_on)

    private var clipPath = Path()

    private val viewBounds = Rect()

    override fun onDraw(canvas: Canvas) {
        // The clip path is rebuilt on every draw from viewBounds, which onMeasure keeps in step
        // with the measured size.
        clipPath = b_2.a().b(viewBounds, previewLayoutCornerSize)
        canvas.clipPath(clipPath)
        canvas.drawColor(color)
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The bounds are inset by one pixel on each side. For example, a 300x200 view gives (1, 1,
        // 299, 199).
        viewBounds.set(1, 1, measuredWidth - 1, measuredHeight - 1)
    }
}
