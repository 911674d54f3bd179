/*
 * Splits a sampling rectangle, stretched by fractional extents, into a 10x10 grid of 100 cell
 * rectangles.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion

import android.graphics.Rect

object SamplingGrid {
    private const val GRID_COUNT = 10

    /**
     * 把给定的采样区域划分成 10x10 的网格
     * @param samplingArea 输入采样区域的矩形边界
     * @param leftExtend 采样的左边界比例
     * @param rightExtend 采样的右边界比例
     * @param upExtend 采样的上边界比例
     * @param downExtend 采样的下边界比例
     * @return 10x10 的采样区域网格
     */
    @JvmStatic
    fun splitIntoGrid(samplingArea: Rect, leftExtend: Float, rightExtend: Float, upExtend: Float, downExtend: Float): Array<Rect> {
        // The extents are fractions of the area's size. Example: width 200 with leftExtend -0.1
        // and rightExtend 1.1 gives 240 px in total and 24 px cells.
        val xLengthScale = -leftExtend + rightExtend
        val yLengthScale = -upExtend + downExtend
        val xLengthAll = samplingArea.width() * xLengthScale
        val yLengthAll = samplingArea.height() * yLengthScale
        val xLength = xLengthAll / GRID_COUNT
        val yLength = yLengthAll / GRID_COUNT
        val arrayList = ArrayList<Rect>()
        // The start scales the area's own top and left coordinates. Example: left 100 with
        // leftExtend -0.1 starts at 90.
        val startPointY = samplingArea.top * (upExtend + 1F)
        val startPointX = samplingArea.left * (1F + leftExtend)
        // Rows form the outer loop, so cell (row, col) is at index row * 10 + col.
        for (i in 0 until GRID_COUNT) {
            val top = (i * yLength) + startPointY
            val bottom = top + yLength
            for (i1 in 0 until GRID_COUNT) {
                val rect = Rect()
                val left = (i1 * xLength) + startPointX
                // Each edge is rounded separately from float positions, so neighboring cells share
                // edges but their sizes can differ by a pixel.
                rect.left = Math.round(left)
                rect.top = Math.round(top)
                rect.right = Math.round(left + xLength)
                rect.bottom = Math.round(bottom)
                arrayList.add(rect)
            }
        }
        return arrayList.toTypedArray()
    }
}
