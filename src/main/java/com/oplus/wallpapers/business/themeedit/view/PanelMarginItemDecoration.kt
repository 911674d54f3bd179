/*
 * Item decoration for the panel grid. getItemOffsets sets every item's offsets to zero on all four
 * sides, so this decoration adds no spacing around any cell.
 */
package com.oplus.wallpapers.business.themeedit.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 面板宫格的间距辅助线
 * @param mInnerVerticalMargin 宫格纵向间距
 * @param mHorizontalMargin 宫格最左的横向间距
 * @param mInnerHorizontalMargin 宫格横向间距
 * @param mSpanCount 每行的列数
 */
class PanelMarginItemDecoration(
    private val mInnerVerticalMargin: Int,
    private val mHorizontalMargin: Int,
    private val mInnerHorizontalMargin: Int,
    private val mSpanCount: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 0)
    }
}
