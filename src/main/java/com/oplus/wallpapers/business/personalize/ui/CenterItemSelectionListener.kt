/*
 * Extends CarouselChildSelectionListener for a carousel RecyclerView: hook c scrolls the given
 * child to the snap position, but only when the list is idle, and hook d passes the child to the
 * supplied OnCenterItemClickListener. The listener is held for the object's lifetime, and create
 * only forwards its three arguments to the constructor.
 */
package com.oplus.wallpapers.business.personalize.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oplus.animtools.listeffects.carousel.CarouselChildSelectionListener
import com.oplus.animtools.listeffects.carousel.CarouselLayoutManager

class CenterItemSelectionListener(
    private val mOnCenterItemClickListener: OnCenterItemClickListener,
    recyclerView: RecyclerView, carouselLayoutManager: CarouselLayoutManager
) : CarouselChildSelectionListener(recyclerView, carouselLayoutManager) {

    override fun c(recyclerView: RecyclerView, carouselLayoutManager: CarouselLayoutManager, view: View) {
        // While a scroll is running this does nothing, so a scroll already in motion is left to
        // finish on its own.
        if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            (carouselLayoutManager as WallpaperCarouselLayoutManager).scrollToSnapPosition(
                recyclerView, carouselLayoutManager.getPosition(view)
            )
        }
    }

    override fun d(recyclerView: RecyclerView, carouselLayoutManager: CarouselLayoutManager, view: View) {
        mOnCenterItemClickListener.onItemClick(recyclerView, carouselLayoutManager, view)
    }

    /**
     * Implemented by the owner, which gets the same recycler view, layout manager and child view
     * that d received.
     */
    interface OnCenterItemClickListener {
        fun onItemClick(recyclerView: RecyclerView, carouselLayoutManager: CarouselLayoutManager, view: View)
    }


    companion object {
        fun create(
            onCenterItemClickListener: OnCenterItemClickListener,
            recyclerView: RecyclerView,
            carouselLayoutManager: CarouselLayoutManager
        ): CenterItemSelectionListener {
            return CenterItemSelectionListener(
                onCenterItemClickListener,
                recyclerView,
                carouselLayoutManager
            )
        }
    }
}
