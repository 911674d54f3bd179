/*
 * Card view that filters touches before normal dispatch. Events other than UP and CANCEL are
 * dropped while either controller flag is set. The GestureDetector drives long presses, and a DOWN
 * is refused when the card is clipped horizontally on screen. The longPressed flag, set by the
 * detector's listener and read in dispatchTouchEvent, makes the UP after a long press fire the
 * registered callback.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import com.garberex.appcompat.cardview.COUICardView
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AICopywriterController
import com.oplus.wallpapers.business.themeedit.edit.videodepth.CoeEngineController
import com.oplus.wallpapers.rely.utils.AppLogger

/**
 * @Description : 自定义CardView,用来处理双指操作事件被中断，或者处理的情况
 **/
class InterceptCOUICardView : COUICardView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    )

    /**
     * Set in onLongPress and cleared on the next UP seen while the view is long-clickable.
     */
    private var longPressed = false
    private var longActionUpCallback: (() -> Unit)? = null

    private val gestureDetector =
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                super.onLongPress(e)
                longPressed = true
                // performLongClick is what reaches any OnLongClickListener, since the detector
                // alone calls none.
                performLongClick()
            }
        })

    // gestureDetector.onTouchEvent(ev)如果不调用,longClickListener将不会被触发
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        //双指操作进行中，分发事件被中断
        if (CoeEngineController.isDisabled && (ev == null || ev.action != MotionEvent.ACTION_UP) && (ev == null || ev.action != MotionEvent.ACTION_CANCEL)) {
            // UP and CANCEL still pass so a gesture already in progress can end normally.
            return false
        }

        //AI文案进行中，且事件非抬起或取消，禁用所有操作
        if (AICopywriterController.isAICopyWriterProcess && (ev == null || ev.action != MotionEvent.ACTION_UP)
            && (ev == null || ev.action != MotionEvent.ACTION_CANCEL)
        ) {
            return false
        }

        // The detector sees events only while the view is long-clickable, so no long press is
        // detected otherwise.
        if (isLongClickable && ev != null) {
            gestureDetector.onTouchEvent(ev)
        }

        //按下时，当前view没有完整展示时拦截
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val rect = Rect()
            getGlobalVisibleRect(rect)
            // Only width is compared: a 300px card showing 120px is refused, while vertical
            // clipping is not checked.
            if (rect.width() < width) {
                AppLogger.log(
                    InterceptCOUICardView::class.java.simpleName,
                    "view is not totally visible"
                )
                // The detector has already seen this DOWN, so a copied CANCEL clears its pending
                // long press before the touch is refused.
                val cancelEvent = MotionEvent.obtain(ev)
                cancelEvent.action = MotionEvent.ACTION_CANCEL
                gestureDetector.onTouchEvent(cancelEvent)
                cancelEvent.recycle()
                return false
            }
        }

        //长按后抬起，回调并重置长按标记
        if (ev != null && ev.action == MotionEvent.ACTION_UP && longPressed && isLongClickable) {
            // Runs before super dispatch, so the callback comes ahead of the view's own UP
            // handling.
            longActionUpCallback?.invoke()
            longPressed = false
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * 设置长按抬起的回调
     */
    fun setLongActionUpCallBack(callback: () -> Unit) {
        this.longActionUpCallback = callback
    }
}
