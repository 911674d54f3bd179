/*
 * Spaces the items of a horizontal RecyclerView. Every item gets itemOffset on both sides, and the
 * first and last items get marginHor on their outer edge, with sides mirrored for right-to-left
 * layouts.
 */
package com.oplus.wallpapers.business.themeedit.choosewallpaper

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HorizontalRvDecor(
    private val marginHor: Int,
    private val itemOffset: Int
): RecyclerView.ItemDecoration() {

    /**
     * A null context counts as left-to-right.
     */
    private fun isLayoutRtl(context: Context?): Boolean {
        return context?.let {
            val configuration = it.resources.configuration
            configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        } ?: false
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        outRect.set(itemOffset, 0, itemOffset, 0)
        // In RTL, position 0 sits at the right end, so its outer edge is the right side.
        if (isLayoutRtl(view.context)) {
            if (pos == 0) {
                outRect.right = marginHor
            } else if (pos == count - 1) {
                outRect.left = marginHor
            }
        } else {
            if (pos == 0) {
                outRect.left = marginHor
            } else if (pos == count - 1) {
                outRect.right = marginHor
            }
        }
    }
}
