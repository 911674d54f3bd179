package com.oplus.wallpapers.core.base.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.rely.utils.isViewRtl

/**
 * MarginItemDecoration is a custom ItemDecoration for RecyclerView that supports both horizontal and vertical layout managers.
 * It allows for customization of margins and inner spacing for list items.
 *
 * @param startMargin          The margin from the start (left or top) of the list.
 * @param endMargin            The margin from the end (right or bottom) of the list.
 * @param scrollDirectionInnerMargin The margin from other items in the scroll direction.
 * @param stableDirectionInnerMargin The margin from other items in the stable direction.
 * @param orientation          The orientation of the layout manager (HORIZONTAL or VERTICAL).
 * @param spanCount            The number of spans in the layout manager.
 * @param selector             A function to determine whether an item should be selected for decoration.
 */
class MarginItemDecoration private constructor(
    private val startMargin: Int,
    private val endMargin: Int,
    private val scrollDirectionInnerMargin: Int,
    private val stableDirectionInnerMargin: Int,
    private val orientation: Int,
    private val spanCount: Int,
    private val selector: ((position: Int, parent: RecyclerView) -> Boolean)?
) : RecyclerView.ItemDecoration() {

    companion object {

        fun create(
            startMargin: Int,
            endMargin: Int,
            scrollDirectionInnerMargin: Int,
            stableDirectionInnerMargin: Int,
            orientation: Int,
            spanCount: Int,
            selector: ((position: Int, parent: RecyclerView) -> Boolean)? = null
        ): MarginItemDecoration {
            return MarginItemDecoration(
                startMargin = startMargin,
                endMargin = endMargin,
                scrollDirectionInnerMargin = scrollDirectionInnerMargin,
                stableDirectionInnerMargin = stableDirectionInnerMargin,
                spanCount = spanCount,
                orientation = orientation,
                selector = selector,
            )
        }

        fun createSingleSpan(
            startMargin: Int,
            endMargin: Int,
            scrollDirectionInnerMargin: Int,
            orientation: Int,
            selector: ((position: Int, parent: RecyclerView) -> Boolean)? = null
        ): MarginItemDecoration {
            return MarginItemDecoration(
                startMargin = startMargin,
                endMargin = endMargin,
                scrollDirectionInnerMargin = scrollDirectionInnerMargin,
                // LinearLayoutManager has no stable direction margin, the default does not pass in stableDirectionInnerMargin value.
                stableDirectionInnerMargin = NO_STABLE_DIRECTION_INNER_MARGIN,
                // LinearLayoutManager spanCount always is 1.
                spanCount = DEFAULT_SPAN_COUNT,
                orientation = orientation,
                selector = selector,
            )
        }

        private const val NO_STABLE_DIRECTION_INNER_MARGIN: Int = 0
        private const val DEFAULT_SPAN_COUNT: Int = 1

        // The orientation modes used to control the layout direction of the RecyclerView.
        const val HORIZONTAL: Int = 0
        const val VERTICAL: Int = 1
    }

    /**
     * Column or row within a line for the given position: with spanCount 3, position 4 is index 1.
     */
    private fun getSpanIndex(position: Int): Int {
        return position % spanCount
    }

    private fun isFirstLine(position: Int): Boolean {
        return position < spanCount
    }

    /**
     * A short final line holds itemCount % spanCount items, otherwise the last full spanCount
     * items count. With 7 items and 3 spans, positions 6 and up are the last line; with 6 items,
     * positions 3 and up.
     */
    private fun isLastLine(position: Int, itemCount: Int): Boolean {
        val remainder = itemCount % spanCount
        return position >= itemCount - if (remainder != 0) remainder else spanCount
    }

    /**
     * The bottom and top offsets of neighbouring vertical lines are each half the inner margin, so
     * every gap sums to scrollDirectionInnerMargin, while the first top and last bottom take the
     * outer margins.
     */
    fun getBottomOffset(position: Int, itemCount: Int, isRTL: Boolean): Int {
        val isLastLine = isLastLine(position, itemCount)
        return if (orientation == VERTICAL) {
            if (isLastLine) {
                endMargin
            } else {
                scrollDirectionInnerMargin / 2
            }
        } else {
            val index = getSpanIndex(position)
            // Equal-share spacing across spans: each item gives up (index+1)*m/spanCount and gains
            // index*m/spanCount, so adjacent offsets add up to m. With m 12 and 3 spans: index 0
            // gets 0/8, index 1 gets 4/4, index 2 gets 8/0.
            stableDirectionInnerMargin - (index + 1) * stableDirectionInnerMargin / spanCount
        }
    }

    fun getLeftOffset(position: Int, itemCount: Int, isRTL: Boolean): Int {
        return if (orientation == VERTICAL) {
            val index = getSpanIndex(position)
            if (isRTL) {
                // In RTL the span order is mirrored, so the left side takes what the right side
                // takes in LTR.
                stableDirectionInnerMargin - (index + 1) * stableDirectionInnerMargin / spanCount
            } else {
                index * stableDirectionInnerMargin / spanCount
            }
        } else {
            // Horizontal lists put the whole inner gap on the leading side of each item rather
            // than halving it.
            val isFirstLine = isFirstLine(position)
            val isLastLine = isLastLine(position, itemCount)
            // In RTL the visual left is the list end, so only the last line gets endMargin there
            // and other items get nothing on the left.
            if (isRTL && isLastLine) {
                endMargin
            } else if (isRTL) {
                0
            } else if (isFirstLine) {
                startMargin
            } else {
                scrollDirectionInnerMargin
            }
        }
    }

    fun getRightOffset(position: Int, itemCount: Int, isRTL: Boolean): Int {
        return if (orientation == VERTICAL) {
            val index = getSpanIndex(position)
            if (isRTL) {
                index * stableDirectionInnerMargin / spanCount
            } else {
                stableDirectionInnerMargin - (index + 1) * stableDirectionInnerMargin / spanCount
            }
        } else {
            val isFirstLine = isFirstLine(position)
            val isLastLine = isLastLine(position, itemCount)
            // In RTL the first line sits at the right edge and takes startMargin, later items take
            // the full inner gap on their right.
            if (isFirstLine && isRTL) {
                startMargin
            } else if (isRTL) {
                scrollDirectionInnerMargin
            } else if (isLastLine) {
                endMargin
            } else {
                0
            }
        }
    }

    fun getTopOffset(position: Int, itemCount: Int, isRTL: Boolean): Int {
        val isFirstLine = isFirstLine(position)
        return if (orientation == VERTICAL) {
            if (isFirstLine) {
                startMargin
            } else {
                scrollDirectionInnerMargin / 2
            }
        } else {
            val index = getSpanIndex(position)
            index * stableDirectionInnerMargin / spanCount
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Items rejected by the selector get no spacing at all; the selector sees the adapter
        // position, which can be NO_POSITION during removal.
        if (selector != null && !selector.invoke(position, parent)) {
            outRect[0, 0, 0] = 0
            return
        }

        // Without an adapter itemCount is 0, so the last-line check is true for every non-negative
        // position.
        val itemCount = parent.adapter?.itemCount ?: 0
        val isRTL = parent.isViewRtl()
        outRect.set(
            getLeftOffset(position, itemCount, isRTL),
            getTopOffset(position, itemCount, isRTL),
            getRightOffset(position, itemCount, isRTL),
            getBottomOffset(position, itemCount, isRTL)
        )
    }

    init {
        // Orientation is checked after the properties are set; any value other than the two
        // constants throws at construction.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL")
        }
    }
}
