/*
 * Gives the RecyclerView a horizontal linear layout and the adapter. setup must run first, since
 * scrolling needs the layout manager.
 */
package com.oplus.wallpapers.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Sets up a horizontal thumbnail strip and keeps the chosen item in view.
 */
class RecyclerHelper(
    private val context: Context,
    private val recyclerView: RecyclerView,
    private val adapter: RecyclerView.Adapter<*>
) {

    fun setup() {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    fun onItemSelected(position: Int) {
        // Positions outside the adapter's current range, including -1 and any position in an empty
        // list, are ignored.
        if (position in 0 until adapter.itemCount) {
            recyclerView.smoothScrollToPosition(position)
        }
    }
}
