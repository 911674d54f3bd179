package com.oplus.wallpapers.personal.views

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class NonScrollableRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    init {
        // Vertical scrolling is disabled so the parent scroll container owns all scrolling of this
        // list.
        layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        isNestedScrollingEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * A configuration change rebinds every item so the item layouts are recomputed for the new
     * configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adapter?.notifyDataSetChanged()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Talk to the super class about laying out
        // but tell it we want AT MOST heightSpec 2^29 - 1
        val desiredHeightSpec = MeasureSpec.makeMeasureSpec((1 shl 29) - 1, MeasureSpec.AT_MOST)
        // pass in the new heightSpec from here
        super.onMeasure(widthSpec, desiredHeightSpec)
    }

}
