/*
 * Lets a carousel draw its own overscroll instead of the COUI one when enableCOUIOverScroll is
 * false. In that mode, dispatchDraw cancels the view's scroll offset, and onOverScrolled passes
 * the overscroll offsets to a WallpaperCarouselLayoutManager, but only when its C() returns 1.
 */
package com.oplus.wallpapers.business.personalize.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.recyclerview.widget.COUIRecyclerView
import com.oplus.wallpapers.business.personalize.ui.WallpaperCarouselLayoutManager

class MyThemeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : COUIRecyclerView(context, attrs, defStyleAttr) {

    var enableCOUIOverScroll = true

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        val lm = layoutManager
        (if (lm is WallpaperCarouselLayoutManager) lm else null)?.let { carouselManager ->
            if (enableCOUIOverScroll.not()) {
                if (carouselManager.C() == 1) {
                    carouselManager.G(scrollX, scrollY)
                }
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        val count: Int = canvas.save()
        if (enableCOUIOverScroll.not()) {
            // Moves the canvas forward by the scroll offset, cancelling the framework's backward
            // shift, so children are drawn as if the view were not scrolled.
            canvas.translate(scrollX.toFloat(), scrollY.toFloat())
        }
        super.dispatchDraw(canvas)
        // Undoes the translation so later drawing on this canvas is not shifted.
        canvas.restoreToCount(count)
    }
}
