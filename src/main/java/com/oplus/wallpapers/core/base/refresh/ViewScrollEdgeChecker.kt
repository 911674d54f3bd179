/*
 * Tells a pull-to-refresh container whether a scrolling child is at its top or bottom edge. For
 * list views and RecyclerViews with a LinearLayoutManager, the top check uses the first visible
 * position and the first child's offset; any other view falls back to canScrollVertically.
 */
package com.oplus.wallpapers.core.base.refresh

import android.view.View
import android.widget.AbsListView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ViewScrollEdgeChecker : ScrollEdgeChecker {
    override fun isAtTop(v: View): Boolean {
        return !isScrolledFromTop(v)
    }

    override fun isAtBottom(v: View): Boolean {
        return !canScrollDown(v)
    }

    private fun isScrolledFromTop(view: View): Boolean {
        return when (view) {
            is AbsListView -> {
                // An empty list counts as at the top; a first child whose top is above the
                // padding, such as top 4 with paddingTop 12, counts as scrolled even at position
                // 0.
                view.childCount > 0 && (view.firstVisiblePosition > 0 || view.getChildAt(0).top < view.paddingTop)
            }

            is RecyclerView -> {
                (view.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
                    layoutManager.childCount > 0 &&
                            (
                                    layoutManager.findFirstVisibleItemPosition() > 0 ||
                                            view.getChildAt(0).top < view.paddingTop
                                    )
                } ?: view.canScrollVertically(-1)
            }

            else -> view.canScrollVertically(-1)
        }
    }

    private fun canScrollDown(view: View): Boolean {
        return view.canScrollVertically(1)
    }
}
