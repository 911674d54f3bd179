// Stand-in for the maker's UI library class COUIResponsiveUtils: window size classes and responsive grid column widths.
package com.garberex.appcompat.grid

import android.content.Context

object COUIResponsiveUtils {
    private const val MEDIUM_WIDTH_DP = 600
    private const val LARGE_WIDTH_DP = 840

    /** Whether a window [widthDp] wide is in the compact (phone) size class. */
    @JvmStatic
    fun isSmallScreenDp(widthDp: Int): Boolean = widthDp < MEDIUM_WIDTH_DP

    /**
     * Width in pixels of [gridNumber] grid columns on a screen [screenWidth] px wide: 4, 8 or 12
     * columns by size class, with page margins and 16dp gutters.
     */
    @JvmStatic
    fun calculateWidth(
        screenWidth: Float,
        screenHeight: Float,
        gridNumber: Int,
        paddingType: Int,
        marginType: Int,
        context: Context
    ): Float {
        val density = context.resources.displayMetrics.density
        val widthDp = (screenWidth / density).toInt()
        val (columns, marginDp) = when {
            widthDp < MEDIUM_WIDTH_DP -> 4 to 16f
            widthDp < LARGE_WIDTH_DP -> 8 to 24f
            else -> 12 to 40f
        }
        val gutter = 16f * density
        val margin = marginDp * density
        val columnWidth = (screenWidth - 2 * margin - (columns - 1) * gutter) / columns
        val used = gridNumber.coerceIn(1, columns)
        return used * columnWidth + (used - 1) * gutter
    }

    @JvmStatic
    fun calculateWidth(
        screenWidth: Int,
        screenHeight: Int,
        gridNumber: Int,
        paddingType: Int,
        marginType: Int,
        context: Context
    ): Float = calculateWidth(screenWidth.toFloat(), screenHeight.toFloat(), gridNumber, paddingType, marginType, context)
}
