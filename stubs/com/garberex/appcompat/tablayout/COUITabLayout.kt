// Stand-in for the maker's UI library class COUITabLayout: a horizontal row of COUITabs with an indicator under the selected one.
package com.garberex.appcompat.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout

open class COUITabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tabs = mutableListOf<COUITab>()
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = DEFAULT_INDICATOR_COLOR }
    private val indicatorHeight = INDICATOR_DP * resources.displayMetrics.density
    private var indicatorStart = 0
    private var indicatorEnd = 0
    private var textSizePx = -1f
    private var selected = -1
    internal var onTabClick: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        setWillNotDraw(false)
    }

    fun setIndicatorPadding(start: Int, end: Int) {
        indicatorStart = start
        indicatorEnd = end
        invalidate()
    }

    fun setSelectedTabIndicatorColor(color: Int) {
        indicatorPaint.color = color
        invalidate()
    }

    /** Tab text size in pixels. */
    fun setTabTextSize(size: Float) {
        textSizePx = size
        tabs.forEach { it.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, size) }
    }

    internal fun removeAllTabs() {
        tabs.clear()
        removeAllViews()
        selected = -1
    }

    internal fun newTab(position: Int): COUITab {
        val tab = COUITab(context, position)
        if (textSizePx >= 0) tab.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
        tab.getView().setOnClickListener { onTabClick?.invoke(position) }
        tabs.add(tab)
        addView(tab.getView(), LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        return tab
    }

    internal fun selectTab(position: Int) {
        selected = position
        tabs.forEachIndexed { i, tab -> tab.getView().isSelected = i == position }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val view: View = tabs.getOrNull(selected)?.getView() ?: return
        canvas.drawRect(
            (view.left + indicatorStart).toFloat(), height - indicatorHeight,
            (view.right - indicatorEnd).toFloat(), height.toFloat(), indicatorPaint
        )
    }

    private companion object {
        const val INDICATOR_DP = 2f
        const val DEFAULT_INDICATOR_COLOR = 0xFF2F74FF.toInt()
    }
}
