// Stand-in for the maker's list-effects library CarouselLayoutManager: lays the items out in a row (or column) around a centre item.
package com.oplus.animtools.listeffects.carousel

import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.oplus.animtools.listeffects.base.b_2
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.sign

/**
 * Item `i` sits with its centre [step] * i before/after the centre of the list, shifted back by the
 * scroll offset; the item nearest the centre is the centre item. [circleLayout] is kept as given
 * (the app only builds straight carousels).
 */
open class CarouselLayoutManager @JvmOverloads constructor(
    val orientation: Int,
    val circleLayout: Boolean = false
) : RecyclerView.LayoutManager(), RecyclerView.SmoothScroller.ScrollVectorProvider {

    /** Told the adapter position of the item that becomes the centre one. */
    interface d {
        fun a(adapterPosition: Int)
    }

    /** Post-layout listener: the transformation for one laid-out child. */
    abstract class e {
        /**
         * [childCenterRatio]: the child's distance from the centre, in items (signed);
         * [scrollDirection]: sign of the last scroll; [totalScrolled]: scroll offset in px.
         */
        abstract fun a(
            child: View,
            recyclerViewSize: Point,
            layoutRect: Rect,
            childCenterRatio: Float,
            scrollDirection: Int,
            totalScrolled: Int,
            maxVisibleItems: Int
        ): b_2
    }

    private var maxVisibleItems = 0
    private var itemSpace = 0
    private var childMainSize = 0
    private var postLayoutListener: e? = null
    private val centerListeners = ArrayList<d>()
    private var scrollOffset = 0f
    private var pendingPosition = RecyclerView.NO_POSITION
    private var lastCenter = RecyclerView.NO_POSITION
    private var scrollDirection = 0
    private var overScroll = 0

    private val isHorizontal get() = orientation == RecyclerView.HORIZONTAL

    /** Distance between the centres of two neighbouring items. */
    private val step: Int get() = if (itemSpace > 0) itemSpace else childMainSize.coerceAtLeast(1)

    /** Items laid out on each side of the centre one; 0 lays out as many as the list shows. */
    fun M(maxVisibleItems: Int) {
        this.maxVisibleItems = maxVisibleItems
        requestLayout()
    }

    fun R(itemSpace: Int) = setItemSpace(itemSpace)

    fun setItemSpace(itemSpace: Int) {
        this.itemSpace = itemSpace
        requestLayout()
    }

    /** Post-layout listener, asked for every child's transformation. */
    fun Q(listener: e?) {
        postLayoutListener = listener
        requestLayout()
    }

    /** Adds a centre-item-changed listener. */
    fun d(listener: d) {
        centerListeners.add(listener)
    }

    /** The position centred on the first layout. */
    fun setInitialPosition(position: Int) {
        pendingPosition = position
        requestLayout()
    }

    /** The current centre position (read by the list's snap locating). */
    open fun r(): Int = findCenterPosition()

    /** Damping applied to scroll distances; 1 moves the items as far as the finger. */
    open fun z(): Float = 1f

    fun C(): Int = orientation

    /** Over-scroll reported by the list: the items are shifted back by it along the carousel axis. */
    fun G(scrollX: Int, scrollY: Int) {
        overScroll = -(if (isHorizontal) scrollX else scrollY)
        requestLayout()
    }

    fun findCenterPosition(): Int {
        if (itemCount == 0) return RecyclerView.NO_POSITION
        if (pendingPosition != RecyclerView.NO_POSITION) return pendingPosition.coerceIn(0, itemCount - 1)
        return (scrollOffset / step).roundToInt().coerceIn(0, itemCount - 1)
    }

    /** Scroll distance that brings the nearest item to the centre. */
    fun calculateScrollToCenter(): Int {
        val center = findCenterPosition()
        return if (center == RecyclerView.NO_POSITION) 0 else (center * step - scrollOffset).roundToInt()
    }

    /** How far [view] must move so that its centre lands on the list's centre. */
    fun v(view: View): Int {
        return if (isHorizontal) {
            mainCenter() - (getDecoratedLeft(view) + getDecoratedRight(view)) / 2
        } else {
            mainCenter() - (getDecoratedTop(view) + getDecoratedBottom(view)) / 2
        }
    }

    private fun mainCenter(): Int =
        if (isHorizontal) paddingLeft + (width - paddingLeft - paddingRight) / 2
        else paddingTop + (height - paddingTop - paddingBottom) / 2

    private fun maxOffset(count: Int): Float = ((count - 1).coerceAtLeast(0) * step).toFloat()

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun canScrollHorizontally(): Boolean = isHorizontal

    override fun canScrollVertically(): Boolean = !isHorizontal

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (state.itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            return
        }
        if (childMainSize == 0) {
            val first = recycler.getViewForPosition(0)
            addView(first)
            measureChildWithMargins(first, 0, 0)
            childMainSize = if (isHorizontal) getDecoratedMeasuredWidth(first) else getDecoratedMeasuredHeight(first)
            detachAndScrapView(first, recycler)
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            scrollOffset = (pendingPosition.coerceIn(0, state.itemCount - 1) * step).toFloat()
            pendingPosition = RecyclerView.NO_POSITION
        }
        scrollOffset = scrollOffset.coerceIn(0f, maxOffset(state.itemCount))
        fill(recycler, state.itemCount)
    }

    private fun fill(recycler: RecyclerView.Recycler, count: Int) {
        detachAndScrapAttachedViews(recycler)
        val center = scrollOffset / step
        val mainSize = if (isHorizontal) width - paddingLeft - paddingRight else height - paddingTop - paddingBottom
        val side = if (maxVisibleItems > 0) maxVisibleItems else ceil(mainSize / 2f / step).toInt() + 1
        val first = (floor(center).toInt() - side).coerceAtLeast(0)
        val last = (ceil(center).toInt() + side).coerceAtMost(count - 1)
        val size = Point(width, height)
        // Farthest items first, so the centre item is drawn on top.
        for (position in (first..last).sortedByDescending { abs(it - center) }) {
            val child = recycler.getViewForPosition(position)
            addView(child)
            measureChildWithMargins(child, 0, 0)
            val w = getDecoratedMeasuredWidth(child)
            val h = getDecoratedMeasuredHeight(child)
            val mainOffset = mainCenter() + ((position - center) * step).roundToInt() + overScroll
            val rect = if (isHorizontal) {
                val top = paddingTop + (height - paddingTop - paddingBottom - h) / 2
                Rect(mainOffset - w / 2, top, mainOffset - w / 2 + w, top + h)
            } else {
                val left = paddingLeft + (width - paddingLeft - paddingRight - w) / 2
                Rect(left, mainOffset - h / 2, left + w, mainOffset - h / 2 + h)
            }
            layoutDecoratedWithMargins(child, rect.left, rect.top, rect.right, rect.bottom)
            postLayoutListener?.a(child, size, rect, position - center, scrollDirection, scrollOffset.toInt(), maxVisibleItems)
                ?.applyTo(child)
        }
        recycler.scrapList.toList().forEach { recycler.recycleView(it.itemView) }
        val centerPosition = findCenterPosition()
        if (centerPosition != lastCenter) {
            lastCenter = centerPosition
            centerListeners.forEach { it.a(centerPosition) }
        }
    }

    private fun scrollBy(delta: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        if (childCount == 0 || delta == 0) return 0
        val damping = z()
        val target = (scrollOffset + delta * damping).coerceIn(0f, maxOffset(state.itemCount))
        val moved = target - scrollOffset
        scrollOffset = target
        scrollDirection = delta.sign
        fill(recycler, state.itemCount)
        return if (damping == 0f) 0 else (moved / damping).roundToInt()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int =
        if (isHorizontal) scrollBy(dx, recycler, state) else 0

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int =
        if (isHorizontal) 0 else scrollBy(dy, recycler, state)

    override fun scrollToPosition(position: Int) {
        pendingPosition = position
        requestLayout()
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateDxToMakeVisible(view: View, snapPreference: Int) = if (isHorizontal) v(view) else 0
            override fun calculateDyToMakeVisible(view: View, snapPreference: Int) = if (isHorizontal) 0 else v(view)
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
        if (childCount == 0) return null
        val direction = (targetPosition * step - scrollOffset).sign
        return if (isHorizontal) PointF(direction, 0f) else PointF(0f, direction)
    }

    override fun computeHorizontalScrollOffset(state: RecyclerView.State) = if (isHorizontal) scrollOffset.toInt() else 0
    override fun computeVerticalScrollOffset(state: RecyclerView.State) = if (isHorizontal) 0 else scrollOffset.toInt()
    override fun computeHorizontalScrollExtent(state: RecyclerView.State) = if (isHorizontal && state.itemCount > 0) step else 0
    override fun computeVerticalScrollExtent(state: RecyclerView.State) = if (!isHorizontal && state.itemCount > 0) step else 0
    override fun computeHorizontalScrollRange(state: RecyclerView.State) = if (isHorizontal) state.itemCount * step else 0
    override fun computeVerticalScrollRange(state: RecyclerView.State) = if (isHorizontal) 0 else state.itemCount * step
}
