// Stand-in for the maker's UI library class COUIViewPager2: a horizontal pager over a snapping RecyclerView (child 0), with ViewPager2's callbacks and transformers.
package com.garberex.appcompat.viewpager

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Interpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

open class COUIViewPager2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Page callbacks; the same shape as ViewPager2's. */
    abstract class OnPageChangeCallback : ViewPager2.OnPageChangeCallback()

    private val callbacks = mutableListOf<ViewPager2.OnPageChangeCallback>()
    private var userInputEnabled = true
    private var pageLimit = OFFSCREEN_PAGE_LIMIT_DEFAULT
    private var transformer: ViewPager2.PageTransformer? = null
    private var scrollInterpolator: Interpolator? = null
    private var current = 0

    private val layoutManager = object : LinearLayoutManager(context, HORIZONTAL, false) {
        override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
            if (pageLimit == OFFSCREEN_PAGE_LIMIT_DEFAULT) {
                super.calculateExtraLayoutSpace(state, extraLayoutSpace)
            } else {
                val extra = pageLimit * pageWidth()
                extraLayoutSpace[0] = extra
                extraLayoutSpace[1] = extra
            }
        }
    }

    private val recyclerView: RecyclerView = object : RecyclerView(context) {
        override fun onInterceptTouchEvent(e: MotionEvent): Boolean = userInputEnabled && super.onInterceptTouchEvent(e)

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(e: MotionEvent): Boolean = userInputEnabled && super.onTouchEvent(e)
    }

    private val snapHelper = PagerSnapHelper()

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        recyclerView.overScrollMode = OVER_SCROLL_NEVER
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                // After a swipe, onPageSelected fires only once scrolling stops, unlike
                // ViewPager2, which reports the new page while the settle animation may still be
                // running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val snapped = snapHelper.findSnapView(layoutManager)?.let { layoutManager.getPosition(it) }
                    if (snapped != null && snapped != RecyclerView.NO_POSITION && snapped != current) {
                        current = snapped
                        callbacks.toList().forEach { it.onPageSelected(snapped) }
                    }
                }
                callbacks.toList().forEach { it.onPageScrollStateChanged(newState) }
            }

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                dispatchScrolled()
            }
        })
        // Child 0 is the RecyclerView, as callers read it with getChildAt(0).
        super.addView(recyclerView, 0)
    }

    private fun pageWidth(): Int = recyclerView.width - recyclerView.paddingLeft - recyclerView.paddingRight

    private fun dispatchScrolled() {
        val first = layoutManager.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return
        val firstView = layoutManager.findViewByPosition(first) ?: return
        val width = pageWidth().takeIf { it > 0 } ?: return
        // The offset is measured from the left edge in every layout direction, unlike ViewPager2,
        // which measures it from the right edge in right-to-left layouts.
        val offsetPx = recyclerView.paddingLeft - firstView.left
        callbacks.toList().forEach { it.onPageScrolled(first, offsetPx.toFloat() / width, offsetPx) }
        transformer?.let { t ->
            for (i in 0 until layoutManager.childCount) {
                val child: View = layoutManager.getChildAt(i) ?: continue
                t.transformPage(child, (child.left - recyclerView.paddingLeft).toFloat() / width)
            }
        }
    }

    var adapter: RecyclerView.Adapter<*>?
        get() = recyclerView.adapter
        set(value) {
            recyclerView.adapter = value
            // The current page is kept and clamped to the new range (with 5 items, 7 becomes 4),
            // unlike ViewPager2, which resets it to 0 on a new adapter.
            current = current.coerceIn(0, maxOf(0, (value?.itemCount ?: 1) - 1))
        }

    var currentItem: Int
        get() = current
        set(value) = setCurrentItem(value, true)

    val scrollState: Int
        get() = recyclerView.scrollState

    var offscreenPageLimit: Int
        get() = pageLimit
        set(value) {
            require(value >= 1 || value == OFFSCREEN_PAGE_LIMIT_DEFAULT) { "Offscreen page limit must be OFFSCREEN_PAGE_LIMIT_DEFAULT or a number > 0" }
            pageLimit = value
            recyclerView.requestLayout()
        }

    var isUserInputEnabled: Boolean
        get() = userInputEnabled
        set(value) {
            userInputEnabled = value
        }

    fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        val count = adapter?.itemCount ?: 0
        if (count <= 0) return
        val target = item.coerceIn(0, count - 1)
        if (target == current && recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) return
        current = target
        callbacks.toList().forEach { it.onPageSelected(target) }
        if (!smoothScroll) {
            recyclerView.scrollToPosition(target)
            post { dispatchScrolled() }
            return
        }
        val targetView = layoutManager.findViewByPosition(target)
        if (targetView != null && scrollInterpolator != null) {
            recyclerView.smoothScrollBy(targetView.left - recyclerView.paddingLeft, 0, scrollInterpolator)
        } else {
            // Scrolls through every page in between, unlike ViewPager2, which first jumps to three
            // pages short of a target more than three pages away.
            recyclerView.smoothScrollToPosition(target)
        }
    }

    /** Same as setCurrentItem(item, smoothScroll). */
    fun n(item: Int, smoothScroll: Boolean) = setCurrentItem(item, smoothScroll)

    fun registerOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback) {
        callbacks.add(callback)
    }

    fun unregisterOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback) {
        callbacks.remove(callback)
    }

    /** Same as registerOnPageChangeCallback. */
    fun k(callback: ViewPager2.OnPageChangeCallback) = registerOnPageChangeCallback(callback)

    fun setPageTransformer(pageTransformer: ViewPager2.PageTransformer?) {
        transformer = pageTransformer
        post { dispatchScrolled() }
    }

    /** Curve of the smooth scroll to a page set with setCurrentItem. */
    fun setInterpolator(interpolator: Interpolator?) {
        scrollInterpolator = interpolator
    }

    companion object {
        const val OFFSCREEN_PAGE_LIMIT_DEFAULT = -1
    }
}
