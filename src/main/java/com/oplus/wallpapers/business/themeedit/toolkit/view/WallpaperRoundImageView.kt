package com.oplus.wallpapers.business.themeedit.toolkit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Wallpaper thumbnail clipped to a circle (type 0) or a rounded rectangle (type 1), with an
 * optional outer ring of a given colour and stroke width, as the theme colour checkboxes use it.
 */
class WallpaperRoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var type = 0
    private var hasBorder = false
    private val radius = 8f * resources.displayMetrics.density
    private val clipPath = Path()
    private val bounds = RectF()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density
    }

    fun setType(type: Int) {
        this.type = type
        invalidate()
    }

    fun setHasBorder(hasBorder: Boolean) {
        this.hasBorder = hasBorder
        invalidate()
    }

    fun setOutCircleColor(color: Int) {
        borderPaint.color = color
        invalidate()
    }

    fun setStrokeWidth(width: Int) {
        borderPaint.strokeWidth = width.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        if (type == 0) {
            clipPath.addCircle(bounds.centerX(), bounds.centerY(), minOf(width, height) / 2f, Path.Direction.CW)
        } else {
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW)
        }
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
        if (hasBorder) {
            // The ring is drawn inside the bounds, so a wider stroke eats into the image, not past it.
            val inset = borderPaint.strokeWidth / 2f
            bounds.inset(inset, inset)
            if (type == 0) {
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), minOf(bounds.width(), bounds.height()) / 2f, borderPaint)
            } else {
                canvas.drawRoundRect(bounds, radius, radius, borderPaint)
            }
        }
    }
}
