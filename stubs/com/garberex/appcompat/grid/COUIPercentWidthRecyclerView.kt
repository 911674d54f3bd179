// Stand-in for the maker's UI library class COUIPercentWidthRecyclerView: a RecyclerView that can indent its items on wide screens.
package com.garberex.appcompat.grid

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

open class COUIPercentWidthRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.recyclerview.R.attr.recyclerViewStyle
) : RecyclerView(context, attrs, defStyleAttr) {

    private val indent = PercentIndent(this)

    fun setPercentIndentEnabled(enabled: Boolean) = indent.setEnabled(enabled)

    fun setIsParentChildHierarchy(parentChild: Boolean) = indent.setParentChild(parentChild)

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        indent.apply(MeasureSpec.getSize(widthSpec))
        super.onMeasure(widthSpec, heightSpec)
    }
}
