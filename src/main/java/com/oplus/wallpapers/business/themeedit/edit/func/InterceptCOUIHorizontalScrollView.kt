/*
 * A horizontal scroll view whose touch scrolling can be turned off at runtime, with setScroll
 * writing the one flag that onTouchEvent checks on every event.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.garberex.appcompat.scrollview.COUIHorizontalScrollView

/** 可禁止触摸滚动的COUIHorizontalScrollView */
open class InterceptCOUIHorizontalScrollView : COUIHorizontalScrollView {
    /** 是否可滚动 */
    private var scrollEnabled = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // When disabled, the event is still reported as handled, so it is consumed here and the
        // parent's scrolling logic never sees it.
        return if (scrollEnabled) super.onTouchEvent(ev) else true
    }

    /**
     * Applies from the next touch event on, and it only gates onTouchEvent, so scrolling started
     * from code is not blocked.
     */
    fun setScroll(scroll: Boolean) {
        scrollEnabled = scroll
    }
}
