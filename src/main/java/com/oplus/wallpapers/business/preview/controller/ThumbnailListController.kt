/*
 * Drives a horizontal thumbnail RecyclerView with an instant jump and an animated scroll that
 * brings a target thumbnail fully into view. The animated path first checks whether the target
 * lies at or beyond the visible start or end. It then measures from the boundary visible view
 * across the spans of the items in between to get a pixel distance, and swaps which visible index
 * is leftmost in right-to-left layouts. attachToRecyclerView must run before any scroll call,
 * because the measurements read the layout manager and decoration it installs.
 */
package com.oplus.wallpapers.business.preview.controller

import android.content.Context
import androidx.core.view.postOnAnimationDelayed
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.core.base.utils.AnimationHelper
import com.oplus.wallpapers.core.base.view.MarginItemDecoration
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.isViewRtl

private const val TAG = "PreviewThumbnailListController"

class ThumbnailListController(
    context: Context,
    private val mThumbnailList: RecyclerView,
    private val mThumbnailAdapter: RecyclerView.Adapter<*>,
    private val edgeMargin: Int = context.resources.getDimensionPixelSize(R.dimen.preview_thumbnail_to_edge_margin),
    private val itemMargin: Int = context.resources.getDimensionPixelSize(R.dimen.preview_thumbnail_item_margin),
    private val itemWidth: Int = context.resources.getDimensionPixelSize(R.dimen.preview_thumbnail_item_width)
) {
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private val itemDecoration: MarginItemDecoration = MarginItemDecoration.createSingleSpan(
        edgeMargin, edgeMargin, itemMargin, 0
    )

    /**
     * Target of the scroll in flight, or -1 when none; used to ignore repeated requests for the
     * same position.
     */
    private var pendingScrollPosition: Int = -1

    fun attachToRecyclerView() {
        mThumbnailList.apply {
            adapter = mThumbnailAdapter
            layoutManager = this@ThumbnailListController.layoutManager
            addItemDecoration(itemDecoration)
        }
    }

    /**
     * 移动到某个位置，或者跳转到指定位置。会移动到边缘
     */
    fun jumpToPosition(position: Int) {
        // Positions after the first are placed edgeMargin - itemMargin from the start, e.g. 24 - 8
        // = 16 px; position 0 uses a plain scroll.
        if (position > 0) {
            layoutManager.scrollToPositionWithOffset(position, edgeMargin - itemMargin)
        } else {
            layoutManager.scrollToPosition(position)
        }
    }

    private fun computeLeftScrollOffset(position: Int): Int {
        val isRtl = mThumbnailList.isViewRtl()
        // The leftmost visible item is the last visible one in Rtl, the first visible one otherwise.
        val startPositionIdx = if (isRtl) layoutManager.findLastVisibleItemPosition()
            else layoutManager.findFirstVisibleItemPosition()
        val startView = layoutManager.findViewByPosition(startPositionIdx) ?: run {
            AppLogger.e(
                TAG, "Fail to get first visible view, position $startPositionIdx"
            )
            return 0
        }
        val itemCount = mThumbnailAdapter.itemCount

        // Starts from the decorated left edge of the leftmost visible item, which is negative when
        // it is clipped. Example: left -10 with offset 8 gives -18, two items of span 116 give
        // -250, and a target left offset of 8 with edgeMargin 24 returns -250 + (8 - 24) = -266, a
        // leftward scroll.
        var initialOffset = startView.left - itemDecoration.getLeftOffset(
            startPositionIdx, itemCount, isRtl
        )
        AppLogger.d(TAG, "viewLeft ${startView.left}, initialOffset $initialOffset")

        if (isRtl) {
            for (offsetIdx in position downTo startPositionIdx + 1) {
                initialOffset -= computeItemSpan(offsetIdx, itemCount)
            }
        } else {
            for (offsetIdx in position until startPositionIdx) {
                initialOffset -= computeItemSpan(offsetIdx, itemCount)
                AppLogger.d(TAG, "offset in loop $initialOffset")
            }
        }
        AppLogger.d(TAG, "offset after loop $initialOffset")

        val leftOffset = itemDecoration.getLeftOffset(position, itemCount, isRtl)
        // Adding leftOffset - edgeMargin leaves the target's view edgeMargin away from the list's
        // left edge.
        return initialOffset + (leftOffset - edgeMargin)
    }

    private fun computeRightScrollOffset(position: Int): Int {
        // The rightmost visible item is the first visible one in Rtl, the last visible one otherwise.
        val endPositionIdx = if (mThumbnailList.isViewRtl()) layoutManager.findFirstVisibleItemPosition()
            else layoutManager.findLastVisibleItemPosition()
        val endView = layoutManager.findViewByPosition(endPositionIdx) ?: run {
            AppLogger.e(
                TAG, "Fail to get first visible view, position $endPositionIdx"
            )
            return 0
        }
        val itemCount = mThumbnailAdapter.itemCount
        val isRtl = mThumbnailList.isViewRtl()

        // How far the rightmost visible item's decorated right edge extends past the list's right
        // edge; this is positive when it is clipped.
        var initialOffset = endView.right + itemDecoration.getRightOffset(
            endPositionIdx, itemCount, isRtl
        ) - mThumbnailList.width

        // Adds the span of every item past the rightmost visible one up to the target, so the sum
        // reaches the target's decorated right edge.
        val range = if (isRtl) endPositionIdx - 1 downTo position
            else endPositionIdx + 1..position
        for (offsetIdx in range) {
            initialOffset += computeItemSpan(offsetIdx, itemCount)
        }

        val rightOffset = itemDecoration.getRightOffset(position, itemCount, isRtl)
        // Subtracting the target's right offset and adding edgeMargin stops its view edgeMargin
        // short of the right edge; a positive result scrolls right.
        return initialOffset + (edgeMargin - rightOffset)
    }

    private fun computeScrollDistance(position: Int): Int {
        // The boundary visible items count as before or after, so a partly clipped edge item is
        // still scrolled into place; the left check wins when only one item is visible.
        return when {
            isBeforeFirstVisible(position) -> computeLeftScrollOffset(position)
            isAfterLastVisible(position) -> computeRightScrollOffset(position)
            else -> 0
        }
    }

    /**
     * Compute the occupied width of an item, include the item view width and the edge margins.
     */
    private fun computeItemSpan(
        position: Int, itemCount: Int
    ): Int {
        val isRtl = mThumbnailList.isViewRtl()
        val leftOffset = itemDecoration.getLeftOffset(position, itemCount, isRtl)
        val rightOffset = itemDecoration.getRightOffset(position, itemCount, isRtl)
        return leftOffset + itemWidth + rightOffset
    }

    private fun isBeforeFirstVisible(position: Int): Boolean {
        return if (mThumbnailList.isViewRtl())
            position >= layoutManager.findLastVisibleItemPosition()
            else position <= layoutManager.findFirstVisibleItemPosition()
    }

    private fun isAfterLastVisible(position: Int): Boolean {
        return if (mThumbnailList.isViewRtl())
            position <= layoutManager.findFirstVisibleItemPosition()
            else position >= layoutManager.findLastVisibleItemPosition()
    }

    /**
     * 移动到某个位置，该位置的图标需要完全可见
     */
    fun smoothScrollToPosition(position: Int) {
        if (position < 0 || position >= mThumbnailAdapter.itemCount) {
            AppLogger.e(
                TAG, "Fail to move to position $position out of range, " +
                    "item count ${mThumbnailAdapter.itemCount}"
            )
            return
        }
        if (position == pendingScrollPosition) {
            AppLogger.d(TAG, "Already scrolling to position $position")
            return
        }

        // Zero means the target sits strictly between the visible boundary items, or the boundary
        // view could not be found.
        val distance = computeScrollDistance(position)
        if (distance == 0) {
            return
        }
        AppLogger.d(TAG, "Scroll thumbnails by $distance")
        mThumbnailList.apply {
            // Stops any running scroll so that only this 250 ms animation moves the list.
            stopScroll()
            smoothScrollBy(distance, 0, AnimationHelper.PathCurves.getInterpolator(),
                250)
        }
        pendingScrollPosition = position
        // Clears the marker after the same 250 ms as the animation, but only if no newer target
        // has replaced it in the meantime.
        mThumbnailList.postOnAnimationDelayed(250L) {
            if (pendingScrollPosition == position) {
                pendingScrollPosition = -1
            }
        }
    }

}
