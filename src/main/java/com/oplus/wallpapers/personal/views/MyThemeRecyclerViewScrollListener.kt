package com.oplus.wallpapers.personal.views

import androidx.recyclerview.widget.RecyclerView

/**
 * Adds onScrolled2, which receives an x and y scroll value, to the platform scroll listener.
 * Subclasses must implement it.
 */
abstract class MyThemeRecyclerViewScrollListener : RecyclerView.OnScrollListener() {
    abstract fun onScrolled2(recyclerView: RecyclerView, scrollX: Int, scrollY: Int)
}
