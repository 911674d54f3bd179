/*
 * Snaps a horizontally scrolling RecyclerView, returning the last or first item when its centre
 * already sits within CENTER_OFFSET pixels of the parent's centre, and otherwise deferring to
 * LinearSnapHelper's own choice.
 */
package com.oplus.wallpapers.business.personalize.layoutManager

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

class MyThemeSnapHelper : LinearSnapHelper() {

    companion object {
        // 允许view中心左右偏差像素的范围
        const val CENTER_OFFSET = 5
    }

    /**
     * Midpoints use integer division, so with parentWidth 1080 any view midpoint from 535 to 545
     * counts as centred; a null or zero-width view never does.
     */
    private fun isViewCentered(view: View?, parentWidth: Int): Boolean {
        // 校验控件不为空并且控件是可见的
        if (null == view || view.width == 0) return false

        // 覆盖控件中心 并 控件位于RecyclerView的中心 认为控件处于中心
        return ((parentWidth / 2 - CENTER_OFFSET <= (view.left + view.right) / 2)
                && ((view.left + view.right) / 2 <= parentWidth / 2 + CENTER_OFFSET))
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val lastPosition = layoutManager.itemCount - 1
        val lastView = layoutManager.findViewByPosition(lastPosition)
        val firstView = layoutManager.findViewByPosition(0)
        // The last item is tested before the first, so when both qualify the last one is returned.
        return when {
            isViewCentered(lastView, layoutManager.width) -> lastView
            isViewCentered(firstView, layoutManager.width) -> firstView
            else -> super.findSnapView(layoutManager)
        }
    }
}
