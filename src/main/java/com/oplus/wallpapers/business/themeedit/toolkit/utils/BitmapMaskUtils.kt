package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF

import okhttp3.internal.and

object BitmapMaskUtils {
    /**
     * 取区间 [left, right) x [top, bottom) 中 alpha 大于 25 的点的个数，判断是否超过次数限制
     * @param width mask 的宽
     * @param left 区间左边界
     * @param right 区间右边界
     * @param top 区间上边界
     * @param bottom 区间下边界
     * @param maxTimes 最多允许存在多少个不透明点
     */
    @JvmStatic
    fun hasOpaquePixelsInArea(
        bitmap: ByteArray,
        width: Int,
        left: Int,
        right: Int,
        top: Int,
        bottom: Int,
        maxTimes: Int
    ): Boolean {
        // 如果区域不在 bitmap 内，直接返回 false
        val height: Int = bitmap.size / if (width == 0) 1 else width
        if (top > height - 1 || left > width - 1 || right < 0) {
            return false
        }
        var realLeft = left
        var realTop = top
        var realRight = right
        var realBottom = bottom
        // 将区域裁剪到 bitmap 范围内
        if (realLeft < 0) realLeft = 0
        if (realTop < 0) realTop = 0
        if (realRight > width - 1) realRight = width - 1
        if (realBottom > height) realBottom = height
        var count = 0
        // The scan is half-open, so the clamped right column width - 1 itself is never read; rows
        // are clamped to the mask height.
        for (x in realLeft until realRight) {
            for (y in realTop until realBottom) {
                val pos = y * width + x
                // Any index past the array ends the whole check with false, even if earlier pixels
                // were opaque but under the limit.
                if (bitmap.size > pos) { // mask图不是正确大小时返回 false
                    // Bytes are signed, so masking with 0xFF turns e.g. -56 into alpha 200 before
                    // comparing with 25.
                    val alpha = bitmap[pos] and 0xFF
                    if (alpha > 25) ++count
                    // True only once count exceeds maxTimes: with maxTimes 1, two opaque pixels
                    // are needed.
                    if (count > maxTimes) return true // 不透明点超过 maxTimes
                } else {
                    return false
                }
            }
        }
        return false
    }

    /**
     * 取第 row 行区间 [left, right) 中 alpha 大于 25 的点的个数，判断是否超过次数限制
     * @param width mask 的宽
     * @param left 区间左边界
     * @param right 区间右边界
     * @param row 指定y轴坐标
     * @param maxTimes 最多允许存在多少个不透明点
     */
    @JvmStatic
    fun hasOpaquePixelsInRow(
        bitmap: ByteArray,
        width: Int,
        left: Int,
        right: Int,
        row: Int,
        maxTimes: Int
    ): Boolean {
        val height: Int = bitmap.size / if (width == 0) 1 else width
        if (row < 0 || row > height - 1 || right < 0 || left > width - 1) {
            return false
        }
        var realLeft = left
        var realTop = row
        var realRight = right
        if (realLeft < 0) realLeft = 0
        // Clamping right to width - 1 with an exclusive loop skips the last column of the row.
        if (realRight > width - 1) realRight = width - 1
        var count = 0
        for (x in realLeft until realRight) {
            val pos = realTop * width + x
            if (bitmap.size > pos) {
                val alpha = bitmap[pos] and 0xFF
                if (alpha > 25) ++count
                if (count > maxTimes) return true
            } else {
                return false
            }
        }
        return false
    }

    /**
     * 检查最小包围矩形的四条边上是否有超过1个不透明点
     * @param clock 最小包围矩形
     * @param width mask 的宽
     * @param mask 壁纸的mask数据，null 时返回 false
     * @return true 表示某条边上存在超过1个不透明点
     */
    @JvmStatic
    fun hasOpaqueEdge(clock: RectF, width: Int, mask: ByteArray?): Boolean {
        val rect = Rect()
        // roundOut widens the float bounds outward, so every edge lies on or outside the RectF.
        clock.roundOut(rect)
        if (mask == null) return false
        // Each edge reports true when it holds two or more pixels with alpha above 25; a null mask
        // counts as no edge.
        return (hasOpaquePixelsInRow(mask, width, rect.left, rect.right, rect.bottom, 1) ||  //下
                hasOpaquePixelsInRow(mask, width, rect.left, rect.right, rect.top, 1) ||  //上
                hasOpaquePixelsInColumn(mask, width, rect.top, rect.bottom, rect.left, 1) ||  //左
                hasOpaquePixelsInColumn(mask, width, rect.top, rect.bottom, rect.right, 1))  //右
    }

    /**
     * 取第 column 列区间 [top, bottom) 中 alpha 大于 25 的点的个数，判断是否超过次数限制
     * @param width mask 的宽
     * @param top 区间上边界
     * @param bottom 区间下边界
     * @param column 指定x轴坐标
     * @param maxTimes 最多允许存在多少个不透明点
     */
    @JvmStatic
    fun hasOpaquePixelsInColumn(
        bitmap: ByteArray,
        width: Int,
        top: Int,
        bottom: Int,
        column: Int,
        maxTimes: Int
    ): Boolean {
        val height: Int = bitmap.size / if (width == 0) 1 else width
        if (column < 0 || column > width - 1 || bottom < 0 || top > height - 1) {
            return false
        }
        var realTop = top
        var realBottom = bottom
        val realColumn = column
        if (realTop < 0) realTop = 0
        // Clamping bottom to height - 1 with an exclusive loop skips the last row of the mask.
        if (realBottom > height - 1) realBottom = height - 1
        var count = 0
        for (y in realTop until realBottom) {
            val pos = y * width + realColumn
            if (bitmap.size > pos) {
                val alpha = bitmap[pos] and 0xFF
                if (alpha > 25) ++count
                if (count > maxTimes) return true
            } else {
                return false
            }
        }
        return false
    }

    /**
     * 沿左边向下找到第一个不透明点，再沿该行向右找到第一个透明点，返回裁剪后的区域
     */
    @JvmStatic
    fun computeTopLeftCrop(maskBitmap: Bitmap, rect: Rect): Rect {
        var xmin: Int = rect.left
        var y: Int = rect.top
        var x: Int
        if (y < 0) y = 0
        if (xmin < 0) xmin = 0
        // Alpha is the top byte of the ARGB int; stops at the first row whose left pixel has alpha
        // above 25, or at rect.bottom.
        while (y < rect.bottom && (maskBitmap.getPixel(xmin, y) shr 24 and 0xFF) <= 25) {
            ++y
        }
        // If no opaque pixel was found y can reach rect.bottom, so it is pulled back inside the
        // bitmap before the row scan.
        if (y >= maskBitmap.getHeight()) y = maskBitmap.getHeight() - 1
        x = rect.left
        if (x < 0) x = 0
        while (x < rect.right && (maskBitmap.getPixel(x, y) shr 24 and 0xFF) > 25) {
            ++x
        }
        // The returned left keeps the unclamped rect.left even when scanning started from 0.
        val croppedRect = Rect(rect.left, y, x, rect.bottom) //非透明像素索引
        return croppedRect
    }

    /**
     * 沿右边向下找到第一个不透明点，再沿该行向左找到第一个透明点，返回裁剪后的区域
     */
    @JvmStatic
    fun computeTopRightCrop(maskBitmap: Bitmap, rect: Rect): Rect {
        var xMax: Int = rect.right
        var y: Int = rect.top
        if (y < 0) y = 0
        // right is treated as inclusive here, clamped to the last valid column.
        if (xMax >= maskBitmap.getWidth()) xMax = maskBitmap.getWidth() - 1
        while ((y < rect.bottom) && ((maskBitmap.getPixel(xMax, y) shr 24 and 0xFF) <= 25)) {
            ++y
        }
        if (y >= maskBitmap.getHeight()) y = maskBitmap.getHeight() - 1
        var x: Int = rect.right
        if (x >= maskBitmap.getWidth()) x = maskBitmap.getWidth() - 1
        // Scanning stops at rect.left without testing it, so x never goes below rect.left.
        while (x > rect.left && (maskBitmap.getPixel(x, y) shr 24 and 0xFF) > 25) {
            --x
        }
        val croppedRect = Rect(x, y, rect.right, rect.bottom) //非透明像素索引
        return croppedRect
    }

    /**
     * 用 imageMatrix（可按壁纸中心再缩放）的逆矩阵映射 rect
     */
    @JvmStatic
    fun mapRectWithInverseMatrix(
        imageMatrix: Matrix,
        rect: RectF,
        bitmapScale: Float,
        wallpaper: Rect
    ): RectF {
        val matrix = Matrix(imageMatrix)
        // Scaling about the wallpaper centre keeps that centre fixed, e.g. scale 2 around (540,
        // 960).
        if (bitmapScale != 1f) matrix.postScale(
            bitmapScale,
            bitmapScale,
            wallpaper.exactCenterX(),
            wallpaper.exactCenterY()
        )
        val inverseMatrix = Matrix()
        // If the matrix cannot be inverted, inverseMatrix stays identity and rect comes back
        // unchanged.
        matrix.invert(inverseMatrix)
        val dst = RectF()
        inverseMatrix.mapRect(dst, rect)
        return dst
    }

}
