// Stand-in for the maker's UI library class COUIDividerAppBarLayout: a Material AppBarLayout with a thin divider along its bottom edge.
package com.google.android.material.appbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

open class COUIDividerAppBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppBarLayout(context, attrs) {

    private val dividerPaint = Paint().apply {
        color = DIVIDER_COLOR
        strokeWidth = resources.displayMetrics.density * DIVIDER_DP
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val y = height - dividerPaint.strokeWidth / 2
        canvas.drawLine(0f, y, width.toFloat(), y, dividerPaint)
    }

    private companion object {
        const val DIVIDER_DP = 0.5f
        const val DIVIDER_COLOR = 0x1F000000
    }
}
