// Stand-in for the maker's UI library class COUIRoundImageView: an AppCompatImageView clipped to a circle or rounded rectangle, with an optional border.
package com.garberex.appcompat.imageview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * On each draw, clips the image to a circle or a rounded rectangle, whose diameter for the circle
 * is the shorter side. With a border on, it then strokes the same shape inset by half the stroke
 * width, so the line stays inside the view. Every setter redraws.
 */
open class COUIRoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var type = TYPE_CIRCLE
    private var hasBorder = false
    private var radius = DEFAULT_RADIUS_DP * resources.displayMetrics.density
    private val clipPath = Path()
    private val bounds = RectF()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = BORDER_WIDTH_DP * resources.displayMetrics.density
        color = DEFAULT_BORDER_COLOR
    }

    /** [TYPE_CIRCLE] or [TYPE_ROUND]. */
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

    fun setBorderRectRadius(radius: Int) {
        this.radius = radius.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        if (type == TYPE_CIRCLE) {
            clipPath.addCircle(bounds.centerX(), bounds.centerY(), minOf(width, height) / 2f, Path.Direction.CW)
        } else {
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW)
        }
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
        if (hasBorder) {
            val inset = borderPaint.strokeWidth / 2f
            bounds.inset(inset, inset)
            if (type == TYPE_CIRCLE) {
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), minOf(bounds.width(), bounds.height()) / 2f, borderPaint)
            } else {
                canvas.drawRoundRect(bounds, radius, radius, borderPaint)
            }
        }
    }

    companion object {
        const val TYPE_CIRCLE = 0
        const val TYPE_ROUND = 1
        private const val DEFAULT_RADIUS_DP = 8f
        private const val BORDER_WIDTH_DP = 1f
        private const val DEFAULT_BORDER_COLOR = 0x1F000000
    }
}
