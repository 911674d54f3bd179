// Helper of the stand-ins COUIPercentWidthFrameLayout/RecyclerView: side padding that keeps content to the grid width on wide screens.
package com.garberex.appcompat.grid

import android.view.View

internal class PercentIndent(private val view: View) {
    private var enabled = true
    private var parentChild = false
    private var applied = 0

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        view.requestLayout()
    }

    /** In a parent/child (split) layout the pane is already narrow, so no indent is added. */
    fun setParentChild(parentChild: Boolean) {
        this.parentChild = parentChild
        view.requestLayout()
    }

    fun apply(widthPx: Int) {
        val density = view.resources.displayMetrics.density
        val widthDp = widthPx / density
        val indent = if (!enabled || parentChild || COUIResponsiveUtils.isSmallScreenDp(widthDp.toInt())) {
            0
        } else {
            ((widthPx - COUIResponsiveUtils.calculateWidth(widthPx, 0, MEDIUM_COLUMNS, 0, 0, view.context)) / 2).toInt()
        }
        if (indent == applied) return
        view.setPaddingRelative(
            view.paddingStart - applied + indent, view.paddingTop,
            view.paddingEnd - applied + indent, view.paddingBottom
        )
        applied = indent
    }

    private companion object {
        const val MEDIUM_COLUMNS = 6
    }
}
