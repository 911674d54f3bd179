/*
 * Overwrites a view's layout params with a size fitted to the current screen and span count, and
 * sets a smooth rounded-corner clip. applyItemSize takes the designed size and picks a column
 * count. It then lets DimenUtils.computeItemSize scale the size and writes width and height back
 * according to the flags.
 */
package com.oplus.wallpapers.rely.utils

import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oplus.graphics.OplusOutline

/**
 * Sizes list items (cards, thumbnails) for the current screen: the item's designed size (the given
 * width/height, else its layout size) is fitted to the row by DimenUtils.computeItemSize, keeping
 * its aspect ratio.
 */
object ItemSizeHelper {

    @JvmStatic
    @JvmOverloads
    fun applyItemSize(
        view: View,
        width: Int = 0,
        height: Int = 0,
        padding: Int = 0,
        spaceSeg: Int = 0,
        spanNum: Int = 0,
        grid: Boolean = false,
        paddingAtColumnWidth: Boolean = false,
        applyWidth: Boolean = true,
        applyHeight: Boolean = true,
        useFlexibleHeight: Boolean = false,
        scaleByRatio: Boolean = false
    ) {
        // A view with no layout params is left unchanged.
        val params = view.layoutParams ?: return
        val baseWidth = if (width > 0) width else params.width
        val baseHeight = if (height > 0) height else params.height
        // Match/wrap sized views have no designed size to fit.
        if (baseWidth <= 0 || baseHeight <= 0) return
        val context = view.context
        // An explicit spanNum wins, then the parent grid's span count, then the number of designed
        // widths that fit the screen. Example: a 1080px screen and a 300px item give 3, and an
        // item wider than the screen still gives 1.
        val spans = when {
            spanNum > 0 -> spanNum
            else -> ((view.parent as? RecyclerView)?.layoutManager as? GridLayoutManager)?.spanCount
                ?: (DeviceUtil.getScreenWidth(context) / baseWidth).coerceAtLeast(1)
        }
        // grid and scaleByRatio reach computeItemSize as a single flag, so either one has the same
        // effect.
        val size = DimenUtils.computeItemSize(
            context, baseWidth, baseHeight, padding, spaceSeg, spans, grid || scaleByRatio, paddingAtColumnWidth
        )
        if (applyWidth) params.width = size.width
        if (useFlexibleHeight) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The fitted height becomes a floor: content may grow the view taller, but never
            // shorter than this.
            view.minimumHeight = size.height
        } else if (applyHeight) {
            params.height = size.height
        }
        view.layoutParams = params
    }

    /** Clips the view to a smooth (continuous-curvature) round rect of the given radius. */
    @JvmStatic
    fun setSmoothRoundCorners(view: View, radius: Float, weight: Float) {
        // The outline reads the view's size on each getOutline call, so it follows later size
        // changes.
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(outlineView: View, outline: Outline) {
                OplusOutline(outline).setSmoothRoundRect(0, 0, outlineView.width, outlineView.height, radius, weight)
            }
        }
        view.clipToOutline = true
        view.invalidateOutline()
    }
}

/** Extension form: a grid item is always fitted to the column width. */
fun View.applyItemSize(isGridItem: Boolean = false) = ItemSizeHelper.applyItemSize(this, grid = isGridItem)
