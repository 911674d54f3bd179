/*
 * Lays out children like a FrameLayout but returns false for every dispatched touch, so neither it
 * nor any child handles touches.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class TouchDisableLayout : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
}
