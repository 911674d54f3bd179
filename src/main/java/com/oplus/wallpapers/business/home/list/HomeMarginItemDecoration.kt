/*
 * Spaces the items of the home staggered grid. Edge columns get the outer horizontal margin, inner
 * sides get the inner margin, and every item gets a gap below it, with the sides mirrored for
 * right-to-left layouts. Full-span items, views not laid out by StaggeredGridLayoutManager and
 * lists not backed by HomeListAdapter get zero offsets.
 */
package com.oplus.wallpapers.business.home.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.oplus.wallpapers.rely.utils.isViewRtl

class HomeMarginItemDecoration(
    private val innerVerticalMargin: Int,
    private val horizontalMargin: Int,
    private val innerHorizontalMargin: Int,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutParams = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
            ?: return outRect.set(0, 0, 0, 0)
        if (layoutParams.isFullSpan) {
            return outRect.set(0, 0, 0, 0)
        }

        val adapter = parent.adapter
        if (adapter !is HomeListAdapter) {
            return outRect.set(0, 0, 0, 0)
        }

        val firstNonFullSpanPosition = adapter.findFirstNonFullSpanPosition()
        // Only the -1 result is checked here, and it gives zero offsets. The returned position is
        // not used in any other way.
        if (firstNonFullSpanPosition == -1) {
            return outRect.set(0, 0, 0, 0)
        }
        val isRtl = parent.isViewRtl()
        // Columns come from the span the layout manager assigned to the item, so headers and
        // items of different heights don't shift them.
        val position =
            layoutParams.spanIndex
        // With spanCount 2 in left-to-right, span 0 gets horizontalMargin on the left and
        // innerHorizontalMargin on the right, and span 1 gets the reverse. With spanCount 1, both
        // flags hold, so both sides get horizontalMargin.
        val isLast = position % spanCount == spanCount - 1
        val isFirst = position % spanCount == 0
        val left = if (isRtl) {
            if (isLast) horizontalMargin else innerHorizontalMargin
        } else {
            if (isFirst) horizontalMargin else innerHorizontalMargin
        }
        val right = if (isRtl) {
            if (isFirst) horizontalMargin else innerHorizontalMargin
        } else {
            if (isLast) horizontalMargin else innerHorizontalMargin
        }
        outRect.set(left, 0, right, innerVerticalMargin)
    }
}
