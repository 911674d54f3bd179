// Stand-in for the maker's UI library class COUIPageIndicator: a row of dots marking the current page of a pager.
package com.garberex.appcompat.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Sizes a row of dots with gaps, draws each dot in the inactive colour, then draws one active dot
 * at position plus offset. For example, position 1 with offset 0.5 puts it midway between the
 * second and third dots.
 */
open class COUIPageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val dotSize = DOT_DP * density
    private val gap = GAP_DP * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var count = 0
    private var position = 0
    private var offset = 0f

    fun setDotsCount(count: Int) {
        this.count = count
        position = position.coerceIn(0, maxOf(0, count - 1))
        requestLayout()
        invalidate()
    }

    /** Pager scroll state changed. */
    fun u(state: Int) = Unit

    /** Pager scrolled: the highlight moves between dots with the offset. */
    fun v(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.position = position
        offset = positionOffset
        invalidate()
    }

    /** Pager page selected. */
    fun w(position: Int) {
        this.position = position
        offset = 0f
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = if (count > 0) (count * dotSize + (count - 1) * gap).toInt() else 0
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(dotSize.toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val cy = paddingTop + dotSize / 2
        for (i in 0 until count) {
            paint.color = INACTIVE_COLOR
            canvas.drawCircle(paddingLeft + i * (dotSize + gap) + dotSize / 2, cy, dotSize / 2, paint)
        }
        if (count > 0) {
            paint.color = ACTIVE_COLOR
            val x = paddingLeft + (position + offset) * (dotSize + gap) + dotSize / 2
            canvas.drawCircle(x, cy, dotSize / 2, paint)
        }
    }

    private companion object {
        const val DOT_DP = 6f
        const val GAP_DP = 8f
        const val ACTIVE_COLOR = 0xFF2F74FF.toInt()
        const val INACTIVE_COLOR = 0x33000000
    }
}
