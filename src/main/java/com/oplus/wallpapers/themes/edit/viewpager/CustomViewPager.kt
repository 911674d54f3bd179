/*
 * A COUIViewPager2 whose touch handling can be switched off with userInputEnable, so that neither
 * the pager nor its pages respond to touches until it is turned back on.
 */
package com.oplus.wallpapers.themes.edit.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.garberex.appcompat.viewpager.COUIViewPager2

class CustomViewPager : COUIViewPager2 {

    var userInputEnable: Boolean = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    )

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // While input is disabled, returning true steals every gesture from the child pages, and
        // onTouchEvent below then swallows it, so nothing pages or reacts.
        return if (this.userInputEnable) super.onInterceptTouchEvent(event) else true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (this.userInputEnable) super.onTouchEvent(event) else true
    }

}
