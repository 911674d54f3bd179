// Stand-in for the maker's UI library class COUIMarginPageTransformer: keeps a gap of the given pixels between pages.
package com.garberex.appcompat.viewpager

import android.view.View
import androidx.viewpager2.widget.ViewPager2

open class COUIMarginPageTransformer(private val marginPx: Int) : ViewPager2.PageTransformer {
    init {
        require(marginPx >= 0) { "Margin must be non-negative" }
    }

    override fun transformPage(page: View, position: Float) {
        page.translationX = marginPx * position
    }
}
