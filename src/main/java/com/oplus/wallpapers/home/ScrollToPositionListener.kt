/*
 * Defers a scroll of the home list until its adapter holds the expected rows, then jumps there
 * once.
 */
package com.oplus.wallpapers.home

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Scrolls the home list to [itemPosition] at the first layout that shows all [itemSize] rows, then
 * removes itself.
 */
class ScrollToPositionListener(
    private val itemSize: Int,
    private val activity: HomeActivity,
    private val itemPosition: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val list = activity.homeActivityBinding.homeList
        // Layouts with fewer rows keep the listener attached. A null adapter counts as zero rows.
        if ((list.adapter?.itemCount ?: 0) < itemSize) {
            return
        }
        // The listener is removed before scrolling, so the scroll's own layout pass cannot run it
        // again.
        list.viewTreeObserver.removeOnGlobalLayoutListener(this)
        (list.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(itemPosition, 0)
    }
}
