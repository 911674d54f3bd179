/*
 * Turns a clock theme's "renderFinish" event into a bitmap. The given view is measured with the
 * exact specs, laid out in a width × height box and drawn onto a new ARGB_8888 bitmap. That bitmap
 * is passed to the callback, and then the clock's theme is reset.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import com.oplus.keyguard.ClockTheme.ClockThemeListener
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.wallpapers.rely.utils.LogUtils

internal class ClockRenderListener(
    private val width: Int,
    private val height: Int,
    private val view: View?,
    private val widthSpec: Int,
    private val heightSpec: Int,
    private val callback: (Bitmap) -> Unit,
    private val clock: OplusKeyguardStyleClock
) : ClockThemeListener {
    /**
     * The show and hide hooks do nothing, so only onEvent produces output.
     */
    override fun onHide() {}
    override fun onShow() {}
    override fun onHide2() {}
    override fun onShow2() {}
    override fun onHide3() {}
    override fun onShow3() {}

    /**
     * Events other than "renderFinish" are ignored.
     */
    override fun onEvent(event: String?, bundle: Bundle?) {
        when (event) {
            "renderFinish" -> {
                // The bitmap takes its size from width and height, while layout places the view in
                // the same box, so the drawing fills the bitmap.
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                view!!.measure(widthSpec, heightSpec)
                view.layout(0, 0, width, height)
                view.draw(canvas)
                LogUtils.i("DataGenerator", "renderFinish")
                callback(bitmap)
                // Runs after the callback, so the callback receives the bitmap before the theme is
                // reset.
                clock.theme.reset()
            }
        }
    }
}
