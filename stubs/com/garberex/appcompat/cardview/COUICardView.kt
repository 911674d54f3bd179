// Stand-in for the maker's UI library class COUICardView: an AndroidX CardView.
package com.garberex.appcompat.cardview

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

open class COUICardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {
    /** Smoothing weight of the maker's smooth round corners; kept for callers, CardView draws plain round corners. */
    var weight: Float = 0f
}
