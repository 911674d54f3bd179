/*
 * Dims everything outside a centred crop window of a set size and draws an edge band of mEdgeWidth
 * around that window. setCroppedSize stores the size and recomputes both rectangles at once, and
 * onLayout recomputes them from the new bounds; both paths go through computeRects. onDraw does
 * nothing until both rectangles exist.
 */
package com.oplus.wallpapers.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.oplus.wallpapers.R
import com.oplus.wallpapers.rely.utils.LazyUtils as LazyFactory

class CropWallpaperMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    private var innerRect: Rect? = null
    private var outerRect: Rect? = null
    private val maskPaint: Paint = Paint().apply {
        color = context.getColor(R.color.crop_wallpaper_mask_edge_color)
    }
    private val maskColor = context.getColor(R.color.crop_wallpaper_mask_background_color)
    private val mEdgeWidth by LazyFactory.create { context.resources.getDimensionPixelSize(R.dimen.edge_width) }
    private var croppedWidth = 0
    private var croppedHeight = 0

    /**
     * Returns the inner crop rect and the outer rect, which is the inner rect grown by mEdgeWidth
     * on each side. Both are centred in the given bounds and clamped to them. Returns null when
     * the bounds have no width or no height.
     */
    private fun computeRects(left: Int, top: Int, right: Int, bottom: Int): Pair<Rect, Rect>? {
        val fullWidth = right - left
        val fullHeight = bottom - top
        if (fullWidth == 0 || fullHeight == 0) return null

        // 计算裁切框的居中位置
        val cropLeft = left + (fullWidth - croppedWidth) / 2
        val cropTop = top + (fullHeight - croppedHeight) / 2
        val cropRight = right - (fullWidth - croppedWidth) / 2
        val cropBottom = bottom - (fullHeight - croppedHeight) / 2

        val safeLeft = maxOf(left, cropLeft)
        val safeTop = maxOf(top, cropTop)
        val safeRight = minOf(right, cropRight)
        val safeBottom = minOf(bottom, cropBottom)

        return Rect(safeLeft, safeTop, safeRight, safeBottom) to Rect(
            maxOf(left, cropLeft - mEdgeWidth),
            maxOf(top, cropTop - mEdgeWidth),
            minOf(right, cropRight + mEdgeWidth),
            minOf(bottom, cropBottom + mEdgeWidth)
        )
    }

    fun setCroppedSize(width: Int, height: Int) {
        var isUpdated = false
        // A non-positive size throws IllegalArgumentException before any state changes.
        require(width > 0 && height > 0) {
            "Illegal cropped size width less than or equal to zero, width $width height $height"
        }
        if (croppedHeight != height || croppedWidth != width) {
            isUpdated = true
            croppedHeight = height
            croppedWidth = width
        }

        if (isUpdated) {
            // Uses the current layout bounds. If the view has no size yet, computeRects returns
            // null, the previous rects stay, and onLayout fills them in later.
            computeRects(left, top, right, bottom)?.let { (innerRect, outerRect) ->
                this.innerRect = innerRect
                this.outerRect = outerRect
            }
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val innerRect = innerRect ?: return
        val outerRect = outerRect ?: return
        // clipOutRect keeps the crop window untouched. The mask colour and the edge-coloured outer
        // rect therefore land only around the window, and the outer rect shows as a band of
        // mEdgeWidth because the paint uses the default FILL style.
        canvas.clipOutRect(innerRect)
        canvas.drawColor(maskColor)
        canvas.drawRect(outerRect, maskPaint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        var pair: Pair<Rect, Rect>? = null
        // Before any setCroppedSize call the size is 0, so both rects are cleared and onDraw draws
        // nothing.
        if (croppedHeight > 0 && croppedWidth > 0) {
            pair = computeRects(left, top, right, bottom)
        }
        this.innerRect = pair?.first
        this.outerRect = pair?.second
    }

}
