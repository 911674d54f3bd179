package com.oplus.wallpapers.personal.views

import androidx.recyclerview.widget.RecyclerView

/**
 * Adds onOverScrolled, which receives the recycler view's over-scroll x and y, to the platform scroll
 * listener.
 * Subclasses must implement it.
 */
abstract class MyThemeRecyclerViewScrollListener : RecyclerView.OnScrollListener() {
    abstract fun onOverScrolled(recyclerView: RecyclerView, scrollX: Int, scrollY: Int)
}
