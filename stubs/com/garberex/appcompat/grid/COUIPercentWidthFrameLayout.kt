// Stand-in for the maker's UI library class COUIPercentWidthFrameLayout: a FrameLayout that can indent its content on wide screens.
package com.garberex.appcompat.grid

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class COUIPercentWidthFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val indent = PercentIndent(this)

    fun setPercentIndentEnabled(enabled: Boolean) = indent.setEnabled(enabled)

    fun setIsParentChildHierarchy(parentChild: Boolean) = indent.setParentChild(parentChild)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        indent.apply(MeasureSpec.getSize(widthMeasureSpec))
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
