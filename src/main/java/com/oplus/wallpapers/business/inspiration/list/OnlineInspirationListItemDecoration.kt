/*
 * Sets item spacing in a StaggeredGridLayoutManager list backed by InspirationListAdapter.
 * Full-span items, other layout params and other adapters get no offset. Every other item gets a
 * bottom margin of `mVerticalMargin`. Its column comes from its position after the first normal
 * item, modulo `mSpanCount`. The screen-edge side of the first and last columns gets
 * `mHorizontalOuterMargin`, inner sides get half of `mHorizontalMargin`, and RTL swaps the sides.
 */
package com.oplus.wallpapers.business.inspiration.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.oplus.wallpapers.rely.utils.isViewRtl

class OnlineInspirationListItemDecoration(
    private val mVerticalMargin: Int,
    private val mHorizontalMargin: Int,
    private val mHorizontalOuterMargin: Int,
    private val mSpanCount: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val layoutParams = view.layoutParams
        if (layoutParams !is StaggeredGridLayoutManager.LayoutParams) {
            outRect.set(0, 0, 0, 0)
            return
        }

        // Full-span items, such as headers spanning every column, stay flush.
        if (layoutParams.isFullSpan) {
            outRect.set(0, 0, 0, 0)
            return
        }

        val adapter = parent.adapter as? InspirationListAdapter

        if (adapter == null) {
            outRect.set(0, 0, 0, 0)
            return
        }

        val isRtl = parent.isViewRtl()

        // Positions count from the first normal item. For example, with that item at 2 and a span
        // count of 2, adapter position 5 becomes 3, and 3 % 2 = 1 marks the end column. In LTR it
        // gets a left offset of `mHorizontalMargin / 2` and a right offset of
        // `mHorizontalOuterMargin`.
        val position = parent.getChildAdapterPosition(view) - adapter.findFirstNormalItemPosition()

        val isStartPos = position % mSpanCount == 0
        val isEndPos = position % mSpanCount == mSpanCount - 1

        // Two adjacent inner halves add up to one full `mHorizontalMargin` between neighbouring
        // columns.
        outRect.set(
            if ((isRtl && isEndPos) || (!isRtl && isStartPos)) mHorizontalOuterMargin
            else mHorizontalMargin / 2,
            0,
            if ((isRtl && isStartPos) || (!isRtl && isEndPos)) mHorizontalOuterMargin
            else mHorizontalMargin / 2,
            mVerticalMargin
        )
    }
}
