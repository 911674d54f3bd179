/*
 * A card view that turns a long press into performLongClick and runs a callback on the release
 * that ends it. It refuses any gesture that starts while the card is horizontally clipped on
 * screen.
 */
package com.oplus.wallpapers.business.themeedit.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import com.garberex.appcompat.cardview.COUICardView
import com.oplus.aiunit.vision.DebugLog

class InterceptCOUICardView : COUICardView {
    private var longPressTriggered = false
    private val gestureDetector =
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                super.onLongPress(e)
                longPressTriggered = true
                performLongClick()
            }
        })
    private var longActionUpCallback: (() -> Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The detector sees events only while the card is long-clickable, so otherwise no long
        // press is detected.
        if (this.isLongClickable && ev != null) {
            gestureDetector.onTouchEvent(ev)
        }

        // Ignore touches while the card is partly clipped
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val visibleRect = Rect()
            getGlobalVisibleRect(visibleRect)
            // Only the width is compared, so a card clipped only vertically still accepts touches.
            if (visibleRect.width() < width) {
                DebugLog.d(
                    InterceptCOUICardView::class.java.simpleName,
                    "view is not totally visible"
                )
                ev?.let {
                    val cancel = MotionEvent.obtain(it)
                    cancel.action = MotionEvent.ACTION_CANCEL
                    // The DOWN was already fed to the detector above, so a cancel copy is sent to
                    // drop the long press it scheduled.
                    gestureDetector.onTouchEvent(cancel)
                    cancel.recycle()
                }
                // Returning false on DOWN tells the parent that this view does not take the
                // gesture, so its later events are not delivered here.
                return false
            }
        }

        if (ev?.action == MotionEvent.ACTION_UP && longPressTriggered && this.isLongClickable) {
            longActionUpCallback?.let {
                it()
            }
            longPressTriggered = false
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setLongActionUpCallBack(longActionUp: () -> Unit) {
        this.longActionUpCallback = longActionUp
    }
}
