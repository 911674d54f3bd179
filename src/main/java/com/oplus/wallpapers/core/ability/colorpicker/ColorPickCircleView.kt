/*
 * Draws a round color swatch sized to the smaller half of the view: an optional filled inner
 * circle, an optional bitmap at the top-left corner, and then a thin outer stroke ring on top.
 * Callers set its state through the setters. The two color setters invalidate the view, but
 * setInnerBitmap only stores the bitmap, so a new bitmap appears on the next redraw, such as the
 * one that a following setInnerColor call triggers.
 */
package com.oplus.wallpapers.core.ability.colorpicker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.oplus.wallpapers.core.ability.R

@SuppressLint("CustomViewStyleable")
class ColorPickCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val innerPaint = Paint()
    private var shader: Shader? = null
    private var innerColor = Color.WHITE

    private val outerPaint = Paint()
    private var outerColor = 0
    private var hasRing = false
    private var ringColor: Int? = null

    private var innerBitmap: Bitmap? = null

    companion object {
        // Inner color value for which the filled inner circle is not drawn
        const val ERROR_COLOR = -2
    }

    fun setInnerBitmap(bitmap: Bitmap?) {
        innerBitmap = bitmap
    }

    fun setInnerColor(color: Int) {
        innerColor = color
        invalidate()
    }

    fun setOuterColor(color: Int) {
        outerColor = color
        invalidate()
    }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleView)
        hasRing = typedArray.getBoolean(R.styleable.CircleView_hasRing, false)
        ringColor = typedArray.getColor(R.styleable.CircleView_ringColor, Color.WHITE)
        typedArray.recycle()

        initPaints()
    }

    private fun initPaints() {
        // inner paint
        innerPaint.color = Color.WHITE
        innerPaint.style = Paint.Style.FILL

        // outer paint
        outerPaint.color = Color.RED
        outerPaint.style = Paint.Style.STROKE
        // The stroke is one density-independent pixel wide, so at density 3 it is 3 px wide.
        outerPaint.strokeWidth = 1f * context.resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width / 2
        val centerY = height / 2
        // These are integer halves, so a 71 x 60 view gives centerX 35, centerY 30 and radius 30.
        val radius = centerX.coerceAtMost(centerY).toFloat()

        // inner
        if (innerColor != ERROR_COLOR) {
            // Without a shader, the paint color is reset from innerColor on every draw, which is
            // how setInnerColor takes effect.
            shader?.let {
                innerPaint.shader = it
            } ?: let {
                innerPaint.color = innerColor
            }
            canvas.drawCircle(
                centerX.toFloat(),
                centerY.toFloat(),
                radius,
                innerPaint
            )
        }

        innerBitmap?.let {
            // The bitmap is drawn unscaled after the fill, so it covers the fill, and before the
            // ring, which stays on top.
            canvas.drawBitmap(it, 0f, 0f, null)
        }

        // outer
        outerPaint.style = Paint.Style.STROKE
        outerPaint.color = outerColor
        // The radius is reduced by half the stroke width so the whole stroke stays inside the
        // view: a radius of 30 with a 3 px stroke is drawn at 28.5.
        canvas.drawCircle(
            centerX.toFloat(),
            centerY.toFloat(),
            radius - (outerPaint.strokeWidth / 2),
            outerPaint
        )
    }
}
