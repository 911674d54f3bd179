// Stand-in for the maker's UI library class COUINestedScrollView: an AndroidX NestedScrollView with timed smooth scrolls.
package com.garberex.appcompat.scrollview

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

open class COUINestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /** Smoothly scrolls to ([x], [y]) over [durationMs]. */
    fun o(x: Int, y: Int, durationMs: Int) = smoothScrollTo(x, y, durationMs)

    /** Smoothly scrolls by ([dx], [dy]) over [durationMs]. */
    fun m(dx: Int, dy: Int, durationMs: Int) = smoothScrollTo(scrollX + dx, scrollY + dy, durationMs)
}
