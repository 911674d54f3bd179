/*
 * Draws a filled circle, using the shader when one is set and innerColor otherwise, then a
 * one-pixel ring in outerColor just inside its edge. The setters store a colour and call
 * invalidate so that onDraw repaints with it. hasRing and ringColor are read from the CircleView
 * attributes when the view is constructed.
 */
package com.oplus.wallpapers.business.themeedit.view.colorpicker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.oplus.wallpapers.core.base.R

@SuppressLint("CustomViewStyleable")
class ColorPickCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val DEFAULT_RING_WIDTH = 1
    }

    private var innerColor: Int = Color.WHITE
    private var outerColor: Int = Color.TRANSPARENT

    private val fillPaint: Paint = Paint()
    private val strokePaint: Paint = Paint()
    private var hasRing: Boolean = false
    private var ringColor: Int? = Color.WHITE
    private var shader: Shader? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleView)
        hasRing = typedArray.getBoolean(R.styleable.CircleView_hasRing, false)
        ringColor = typedArray.getColor(R.styleable.CircleView_ringColor, Color.WHITE)
        typedArray.recycle()
        initPaints()
    }

    private fun initPaints() {
        fillPaint.apply {
            color = Color.WHITE
            style = Paint.Style.FILL
        }
        strokePaint.apply {
            color = Color.RED
            style = Paint.Style.STROKE
            strokeWidth = DEFAULT_RING_WIDTH.toFloat()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerX = width.div(2)
        val centerY = height.div(2)
        // Half the smaller side, with integer division: a 71x50 view gives centre (35, 25) and
        // radius 25.
        val radius = centerX.coerceAtMost(centerY).toFloat()
        if (shader != null) {
            fillPaint.setShader(shader)
        } else {
            fillPaint.setColor(innerColor)
        }
        canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), radius, fillPaint)
        // The stroke settings are reset on each draw, so outerColor replaces the colour set in
        // initPaints.
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = outerColor
        strokePaint.strokeWidth = DEFAULT_RING_WIDTH.toFloat()
        // Drawn one pixel in, at radius 24 in the example, so the 1px stroke stays within the
        // fill.
        canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), radius - DEFAULT_RING_WIDTH, strokePaint)
    }

    fun setInnerColor(color: Int) {
        innerColor = color
        invalidate()
    }

    fun setOuterColor(color: Int) {
        outerColor = color
        invalidate()
    }
}
