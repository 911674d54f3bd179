/*
 * Sets the horizontal spacing of a horizontal RecyclerView: each item gets itemOffset on both
 * sides, and the first and last items use marginHor on their outer side instead. When the view's
 * layout direction is RTL, the outer sides are mirrored.
 */
package com.oplus.wallpapers.core.ability.wallpaperpicker

import android.content.Context
import android.graphics.Rect
import android.util.LayoutDirection
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * @Description: 处理 水平RV 的间距、适配RTL
 */
class HorizontalRvDecor(private val marginHor: Int, private val itemOffset: Int) :
    RecyclerView.ItemDecoration() {

    private fun isRtl(context: Context?): Boolean {
        return context?.resources?.configuration?.layoutDirection == LayoutDirection.RTL
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // With itemOffset 8, marginHor 0 and 5 items in LTR, position 0 gets left 0 and right 8,
        // position 4 gets left 8 and right 0, and the rest get 8 on each side. A single item takes
        // only the first branch, and a position of -1 keeps plain offsets.
        val itemPosition = parent.getChildAdapterPosition(view)
        val totalCount: Int = parent.adapter?.itemCount ?: 0
        outRect.set(itemOffset, 0, itemOffset, 0)
        if (isRtl(view.context)) {
            // 处理 RTL 适配，RTL 适配场景时，相当于当前布局旋转 180 度
            if (itemPosition == 0) {
                outRect.right = marginHor
            } else if (itemPosition == totalCount - 1) {
                outRect.left = marginHor
            }
        } else {
            if (itemPosition == 0) {
                outRect.left = marginHor
            } else if (itemPosition == totalCount - 1) {
                outRect.right = marginHor
            }
        }
    }
}
