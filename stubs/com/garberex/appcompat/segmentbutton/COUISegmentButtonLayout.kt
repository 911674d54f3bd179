// Stand-in for the maker's UI library class COUISegmentButtonLayout: a row of mutually exclusive segment buttons.
package com.garberex.appcompat.segmentbutton

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

open class COUISegmentButtonLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** Told when the user picks another segment: the previous index, the new index and the slide offset. */
    fun interface OnSelectedSegmentChangeListener {
        fun onSelectedSegmentChanged(previousIndex: Int, selectedIndex: Int, offset: Float)
    }

    private var listener: OnSelectedSegmentChangeListener? = null
    private var selected = 0

    init {
        orientation = HORIZONTAL
    }

    /** Replaces the segments with one button per label. */
    fun setSegmentButtons(labels: Array<String>) {
        removeAllViews()
        labels.forEachIndexed { index, label ->
            val button = TextView(context).apply {
                text = label
                gravity = Gravity.CENTER
                isClickable = true
                setOnClickListener { select(index, true) }
            }
            addView(button, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        select(selected.coerceIn(0, maxOf(0, labels.size - 1)), false)
    }

    /** Selects segment [index] without telling the listener. */
    fun S(index: Int) = select(index, false)

    fun getSelectedSegmentIndex(): Int = selected

    fun setOnSelectedSegmentChangeListener(listener: OnSelectedSegmentChangeListener?) {
        this.listener = listener
    }

    private fun select(index: Int, fromUser: Boolean) {
        if (index !in 0 until childCount) return
        val previous = selected
        selected = index
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.isSelected = i == index
            (child as? TextView)?.setTypeface(null, if (i == index) Typeface.BOLD else Typeface.NORMAL)
        }
        if (fromUser && previous != index) listener?.onSelectedSegmentChanged(previous, index, 0f)
    }
}
