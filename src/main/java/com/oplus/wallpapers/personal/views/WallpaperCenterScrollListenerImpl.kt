/*
 * Recenters a CarouselLayoutManager list once scrolling comes to rest. A DRAGGING or SETTLING
 * state clears mIdle. The next IDLE asks the layout manager how far the nearest item is from
 * center, then smooth-scrolls a vertical list by that amount. For a horizontal list it only logs
 * the amount. mIdle is set again after each correction, so an IDLE with no drag or settle before
 * it does nothing.
 */
package com.oplus.wallpapers.personal.views

import androidx.recyclerview.widget.RecyclerView
import com.oplus.animtools.listeffects.carousel.CarouselLayoutManager
import com.oplus.wallpapers.rely.utils.AppLogger

open class WallpaperCenterScrollListenerImpl : RecyclerView.OnScrollListener() {
    /**
     * begin scrolling to bring the center item to the center of screen, (not manual sliding) or not
     */
    private var mSettling: Boolean = false

    private var mScrollScale: Float = 1f

    private var mMaxDistance: Float = 1000f

    private var mCenterThreshold: Float = 1000f

    /**
     * is Idle of recyclerView, default is true
     */
    private var mIdle: Boolean = true

    fun isSettling(): Boolean {
        return mSettling
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val layoutMgr = recyclerView.layoutManager
        // Forcing mIdle true means that switching to a carousel later starts with no pending
        // correction.
        if (layoutMgr !is CarouselLayoutManager) {
            // if no CarouselLayoutManager, skip it
            mIdle = true
            return
        }
        mSettling = (RecyclerView.SCROLL_STATE_SETTLING == newState)
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            AppLogger.log(TAG, "WallpaperCenterScrollListener: DRAGGING")
            mIdle = false
        }
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            AppLogger.log(TAG, "WallpaperCenterScrollListener: SETTLING")
            mIdle = false
        }
        // Runs only on the first IDLE after motion. smoothScrollBy normally reports SETTLING and
        // then IDLE, so another offset is computed after it, and that offset should be zero once
        // the item is centered.
        if (!mIdle && (newState == RecyclerView.SCROLL_STATE_IDLE)) {
            val clayoutMgr: CarouselLayoutManager = layoutMgr
            val scrollNeeded: Int = clayoutMgr.calculateScrollToCenter()
            if (layoutMgr.orientation == RecyclerView.HORIZONTAL) {
                AppLogger.log(
                    TAG, "WallpaperCenterScrollListener: start to center scrollNeeded is $scrollNeeded"
                )
            } else {
                recyclerView.smoothScrollBy(0, scrollNeeded)
            }
            // Execute the command only after triggering it once
            mIdle = true
        }
    }

    companion object {
        private const val TAG = "WallpaperCenterScrollListenerImpl"

        private var scrollDuration = 1200
    }


}
