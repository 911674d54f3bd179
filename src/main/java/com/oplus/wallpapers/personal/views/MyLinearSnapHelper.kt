/*
 * Snaps RecyclerView items to the container's center and turns a fling into a target position a
 * bounded number of items away. findSnapView picks the child whose decorated center is closest to
 * the center, and calculateDistanceToFinalSnap gives the x offset that moves that child there.
 * findTargetSnapPosition converts the fling distance into item steps, using an average item length
 * measured from the attached children. Snap offsets and fling steps are horizontal only. Per-axis
 * position helpers are created lazily and cached.
 */
package com.oplus.wallpapers.personal.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.business.personalize.ui.OnCenterItemClickListener
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlin.math.abs
import kotlin.math.roundToInt

class MyLinearSnapHelper : MySnapHelper() {

    companion object

    /**
     * Created on first use from whichever layout manager is passed then, and reused afterwards
     * even if a different layout manager is passed.
     */
    private var verticalHelper: OnCenterItemClickListener? = null
    private var horizontalHelper: OnCenterItemClickListener? = null

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager, targetView: View
    ): IntArray {
        // Positive x when the child's center is past the container's center, e.g. child center 700
        // and container center 540 give 160; y is always 0, so vertical layouts get no snap
        // offset.
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager))
        } else {
            out[0] = 0
        }
        out[1] = 0
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        // Vertical is checked first, so a manager that scrolls both ways uses the vertical helper.
        return if (layoutManager.canScrollVertically()) {
            findCenterView(layoutManager, getVerticalHelper(layoutManager))
        } else if (layoutManager.canScrollHorizontally()) {
            findCenterView(layoutManager, getHorizontalHelper(layoutManager))
        } else {
            null
        }
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        // Returns NO_POSITION for a manager without scroll vectors, no items, no snap view or a
        // snap view without a position.
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return RecyclerView.NO_POSITION
        }
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION
        }
        val currentView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        val currentPosition = layoutManager.getPosition(currentView)
        LogUtils.debug("MySnapHelper", "currentPosition: $currentPosition")
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION
        }

        val vectorProvider = layoutManager as RecyclerView.SmoothScroller.ScrollVectorProvider
        // The vector toward the last item gives the layout direction; a negative x means the end
        // lies to the left, and the item delta is then negated.
        val vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1) ?: return RecyclerView.NO_POSITION

        var horizontalDelta = 0

        if (layoutManager.canScrollHorizontally()) {
            horizontalDelta =
                computeSnapDistance(layoutManager, getHorizontalHelper(layoutManager), velocityX, 0)
            if (vectorForEnd.x < 0) {
                horizontalDelta = -horizontalDelta
            }
        }

        if (layoutManager.canScrollVertically()) {
            computeSnapDistance(layoutManager, getVerticalHelper(layoutManager), 0, velocityY)
        }
        if (layoutManager.canScrollHorizontally()) {
            // The delta used below is recomputed from velocityX and clamped to -4..4 items before
            // the direction flip: a raw 7 becomes 4, -9 becomes -4, and 4 becomes -4 when the end
            // lies to the left.
            horizontalDelta =
                computeSnapDistance(layoutManager, getHorizontalHelper(layoutManager), velocityX, 0)
            // 每次最多吸附 4 个单位
            Math.min(horizontalDelta, 4).let { horizontalDelta = it }
            Math.max(horizontalDelta, -4).let { horizontalDelta = it }
            if (vectorForEnd.x < 0) {
                horizontalDelta = -horizontalDelta
            }
        }

        // A zero delta, from a short fling or from a manager that cannot scroll horizontally,
        // yields no target position.
        if (horizontalDelta == 0) {
            return RecyclerView.NO_POSITION
        }

        // Clamped into 0..itemCount-1: current 2 with delta -4 gives -2, returned as 0; current 18
        // with delta 4 in 20 items gives 22, returned as 19.
        var targetPosition = currentPosition + horizontalDelta
        if (targetPosition < 0) {
            targetPosition = 0
        }
        if (targetPosition >= itemCount) {
            targetPosition = itemCount - 1
        }
        return targetPosition
    }

    private fun findCenterView(
        layoutManager: RecyclerView.LayoutManager, helper: OnCenterItemClickListener
    ): View? {
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }

        var closestChild: View? = null
        // Compares integer centers in the helper's coordinate space; the strict < keeps the first
        // child on a tie, and null children are skipped.
        val center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2
        var absClosest = Integer.MAX_VALUE

        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            if (child == null) {
                continue
            }
            val childCenter =
                helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2
            val absDistance = abs(childCenter - center)

            if (absDistance < absClosest) {
                absClosest = absDistance
                closestChild = child
            }
        }
        return closestChild
    }

    private fun distanceToCenter(targetView: View, helper: OnCenterItemClickListener): Int {
        val childCenter =
            helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2
        val containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2
        LogUtils.debug("MySnapHelper", "distanceToCenter: childCenter = $childCenter, containerCenter = $containerCenter")
        return childCenter - containerCenter
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OnCenterItemClickListener {
        if (verticalHelper == null) {
            verticalHelper = OnCenterItemClickListener.createVerticalHelper(layoutManager)
        }
        return verticalHelper!!
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OnCenterItemClickListener {
        if (horizontalHelper == null) {
            horizontalHelper = OnCenterItemClickListener.createHorizontalHelper(layoutManager)
        }
        return horizontalHelper!!
    }

    private fun computeSnapDistance(
        layoutManager: RecyclerView.LayoutManager, helper: OnCenterItemClickListener, velocityX: Int, velocityY: Int
    ): Int {
        // 将滑动距离换算为 item 个数
        val vectors = calculateScrollDistance(velocityX, velocityY)
        // Example: a scroll distance of 950 with an average item length of 300 gives 3.17, rounded
        // to 3 items; a non-positive factor returns 0.
        val tempValue = computeScaleFactor(layoutManager, helper)
        if (tempValue <= 0) {
            return 0
        }
        // The component with the larger magnitude is used, keeping its sign, so the result can be
        // negative.
        val tempScrollDistance = if ((Math.abs(vectors[0]) > Math.abs(vectors[1]))) vectors[0] else vectors[1]
        return (tempScrollDistance / tempValue).roundToInt()
    }

    /**
     * 测量所有 item 的总长度除以 item 数是平均每个 item 的长度
     */
    private fun computeScaleFactor(
        layoutManager: RecyclerView.LayoutManager, helper: OnCenterItemClickListener
    ): Float {
        var minPositionView: View? = null
        var maxPositionView: View? = null
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return 1.0f
        }
        var minPosition = Int.MAX_VALUE
        var maxPosition = Int.MIN_VALUE
        // Scans attached children for the lowest and highest adapter positions, skipping children
        // without a position.
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            val pos = layoutManager.getPosition(child)
            if (pos == RecyclerView.NO_POSITION) {
                continue
            }
            if (pos < minPosition) {
                minPosition = pos
                minPositionView = child
            }
            if (pos > maxPosition) {
                maxPosition = pos
                maxPositionView = child
            }
        }
        if (minPositionView == null || maxPositionView == null) {
            return 1.0f
        }
        // The span runs from the earlier start to the later end of those two children and is
        // divided by the positions they cover: positions 3..6 spanning 0..1200 give 1200/4 = 300
        // per item. The result is 1.0 when there are no children, no positioned child or a zero
        // span.
        val minItemPosition = Math.min(
            helper.getDecoratedStart(minPositionView), helper.getDecoratedStart(maxPositionView)
        )
        val maxItemPosition = Math.max(
            helper.getDecoratedEnd(minPositionView), helper.getDecoratedEnd(maxPositionView)
        )
        val layoutViewLength = maxItemPosition - minItemPosition
        return if (layoutViewLength == 0) {
            1.0f
        } else {
            layoutViewLength * 1f / (maxPosition - minPosition + 1)
        }
    }
}
