/*
 * Sets the left and right gaps of each RecyclerView item so the two outer ends of the list get
 * firstItemSpace and every inner edge gets normalSpace.
 */
package com.oplus.wallpapers.business.themeedit.edit.filter

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.oplus.wallpapers.rely.utils.isViewRtl

class FilterItemDecoration(private val normalSpace: Int, private val firstItemSpace: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val isLayoutRtl = parent.isViewRtl()
        val itemPosition = parent.getChildAdapterPosition(view)
        val lastItem = state.itemCount - 1

        // With 3 items laid out left to right, item 0 gets firstItemSpace on its left and item 2
        // gets it on its right, so neighbours sit twice normalSpace apart. The other branch
        // mirrors this: position 0 is at the right end, so the sides swap.
        if (!isLayoutRtl) {
            outRect.left = if (itemPosition == 0) firstItemSpace else normalSpace

            outRect.right = if (itemPosition != lastItem) normalSpace else firstItemSpace
        } else {
            outRect.left = if (itemPosition == lastItem) firstItemSpace else normalSpace

            outRect.right = if (itemPosition != 0) normalSpace else firstItemSpace
        }
    }
}
