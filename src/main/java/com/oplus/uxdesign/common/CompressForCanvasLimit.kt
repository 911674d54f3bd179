/*
 * Glide bitmap transformation that shrinks decoded images in up to two stages. When both target
 * sides are positive, transform first scales toward a size picked by calculateTargetSize. It then
 * caps the bitmap's byte count near 150 MB with a square-root scale, scaling again if needed.
 * equals, hashCode and updateDiskCacheKey use the same three values, so Glide's caches keep
 * differently configured instances apart.
 */
package com.oplus.uxdesign.common

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.oplus.wallpapers.rely.utils.LogUtils
import java.security.MessageDigest
import kotlin.math.sqrt

/**
 * Glide自定义压缩处理器
 *
 * @property targetWidth  目标宽度
 * @property targetHeight 目标高度
 * @property maxSizeLimit 最大内存限制（字节）
 */
class CompressForCanvasLimit(
    private val targetWidth: Int,
    private val targetHeight: Int,
) : BitmapTransformation() {

    /**
     * Passes -1 for both sides, so transform skips the target step and only the byte cap applies.
     */
    constructor() : this(-1, -1)

    /**
     * Byte ceiling that calculateScale compares with Bitmap.byteCount.
     */
    private val maxSizeLimit = (150 * 1024 * 1024).toLong()
    /**
     * Filtering smooths the matrix downscale; dithering reduces banding.
     */
    private val paint: Paint = Paint(Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)

    /**
     * 应用正常缩放到指定尺寸
     */
    private fun applyNormalScaling(
        toTransform: Bitmap,
        scale: Float,
        pool: BitmapPool,
    ): Bitmap {
        // coerceAtLeast(1) keeps tiny scales from asking the pool for a zero-sized bitmap; a
        // missing config falls back to ARGB_8888.
        val newWidth = (toTransform.width * scale).toInt().coerceAtLeast(1)
        val newHeight = (toTransform.height * scale).toInt().coerceAtLeast(1)
        val result = pool.get(newWidth, newHeight, toTransform.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        // The same scale on both axes keeps the aspect ratio.
        val matrix = Matrix().apply { postScale(scale, scale) }
        canvas.drawBitmap(toTransform, matrix, paint)
        LogUtils.log(
            "CompressForCanvasLimit",
            "applyNormalScaling: scale=$scale, ${toTransform.width}x${toTransform.height} " + "-> newWidth$newWidth X newHeight $newHeight" + ", byteCount: ${convertToMb(toTransform.byteCount)} -> ${
                convertToMb(
                    result.byteCount
                )
            }" + (if (targetWidth > 0) " with target size ${targetWidth}x${targetHeight}" else "")
        )
        return result
    }

    /**
     * 在尺寸限制基础上进行额外缩放
     */
    private fun sizeLimitCompression(
        compressedBitmap: Bitmap,
        scale: Float,
        pool: BitmapPool,
        original: Bitmap,
    ): Bitmap {
        val newWidth = (compressedBitmap.width * scale).toInt().coerceAtLeast(1)
        val newHeight = (compressedBitmap.height * scale).toInt().coerceAtLeast(1)

        val result = pool.get(
            newWidth, newHeight, compressedBitmap.config ?: Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(result)
        val matrix = Matrix().apply { postScale(scale, scale) }
        canvas.drawBitmap(compressedBitmap, matrix, paint)

        // Detaches the canvas from the result before the intermediate goes back to the pool.
        canvas.setBitmap(null)
        // Only a bitmap made in compressToTarget returns to the pool; the original belongs to the
        // caller.
        if (compressedBitmap != original) {
            pool.put(compressedBitmap)
        }
        LogUtils.log(
            "CompressForCanvasLimit",
            "Size limit compression: scale=$scale, " + "${original.width}x${original.height} " + "-> targetWidth" + "x$newHeight, byteCount: ${original.byteCount} -> ${result.byteCount}" + (if (targetWidth > 0) " with target size ${targetWidth}x${targetHeight}" else "")
        )
        return result
    }

    /**
     * 主要的压缩逻辑
     * @param toTransform 原始Bitmap
     * @param pool Glide的BitmapPool
     * @return 压缩后的Bitmap
     */
    private fun compressToTarget(toTransform: Bitmap, pool: BitmapPool): Bitmap {
        val originalWidth = toTransform.width
        val originalHeight = toTransform.height
        val originalWidthF = originalWidth.toFloat()
        val originalHeightF = originalHeight.toFloat()
        val aspectRatio = originalWidthF / originalHeightF
        val (actualTargetWidth, actualTargetHeight) = calculateTargetSize(
            originalWidth, originalHeight, aspectRatio
        )
        // Small images return unchanged, since calculateTargetSize never exceeds the original
        // size.
        if (originalWidth <= actualTargetWidth && originalHeight <= actualTargetHeight) {
            LogUtils.log(
                "CompressForCanvasLimit",
                "Original size is smaller than actual target, skip compression"
            )
            return toTransform
        }
        val widthScale = actualTargetWidth / originalWidthF
        val heightScale = actualTargetHeight / originalHeightF
        // The smaller ratio makes both sides fit. Example: 4000x3000 with target 1080x1920 gives
        // ratios 0.27 and 0.64, so roughly 1080x810.
        val finalScale = minOf(widthScale, heightScale)
        LogUtils.log(
            "CompressForCanvasLimit",
            "Aspect ratio: $aspectRatio, " + "Original target: ${targetWidth}x$targetHeight" + ", Actual target: ${actualTargetWidth}x$actualTargetHeight"
        )

        return applyNormalScaling(toTransform, finalScale, pool)
    }

    /**
     * 计算实际的目标尺寸：根据图片比例动态调整给定的目标尺寸
     *
     * 逻辑：
     * - 实际目标尺寸在给定的目标尺寸与原图尺寸之间
     * - 尺寸要保持长宽比，并且给定的参考值不变
     *
     * @param originalWidth 原始宽度
     * @param originalHeight 原始高度
     * @param aspectRatio 长宽比
     * @return 调整后的实际目标尺寸
     */
    private fun calculateTargetSize(
        originalWidth: Int, originalHeight: Int, aspectRatio: Float,
    ): Pair<Int, Int> {
        val originalWidthF = originalWidth.toFloat()
        val originalHeightF = originalHeight.toFloat()

        // Floors: width at least 400 times the aspect ratio, height at least 400, or the requested
        // sizes if larger.
        val actualConstraints = targetWidth.coerceAtLeast((400 * aspectRatio).toInt())
        val actualConstraintsHeight = targetHeight.coerceAtLeast(400)

        // Each side is a quarter of the original but not below its floor, then capped at the
        // original. For 4000x3000 with target 1080x1920: quarters 1000 and 750, floors 1080 and
        // 1920, result 1080x1920.
        val actualTargetWidth = (originalWidthF * 0.25f).toInt().coerceAtLeast(actualConstraints)
        val actualTargetHeight =
            (originalHeightF * 0.25f).toInt().coerceAtLeast(actualConstraintsHeight)

        return Pair(
            actualTargetWidth.coerceAtMost(originalWidth),
            actualTargetHeight.coerceAtMost(originalHeight)
        )
    }

    /**
     * 计算内存限制的缩放比例
     */
    private fun calculateScale(byteCount: Int, maxPixels: Long): Float {
        // Bytes grow with area, so the square root turns the byte ratio into a per-side scale; 300
        // MB gives about 0.707, halving the bytes.
        return sqrt(maxPixels.toFloat() / byteCount)
    }

    private fun convertToMb(kb: Int): String {
        // Divides by 1024 squared; 31457280 gives "30.00 MB".
        return "%.2f MB".format(kb / (1024f * 1024f))
    }

    /**
     * Glide compares transformations by equals and hashCode for memory cache keys, so both use the
     * fields that updateDiskCacheKey writes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as CompressForCanvasLimit

        if (maxSizeLimit != other.maxSizeLimit) return false
        if (targetWidth != other.targetWidth) return false
        if (targetHeight != other.targetHeight) return false

        return true
    }

    override fun hashCode(): Int {
        var result = -271167236 + maxSizeLimit.hashCode()
        result = 31 * result + targetWidth
        result = 31 * result + targetHeight
        return result
    }

    override fun transform(
        pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int,
    ): Bitmap {
        LogUtils.log(
            "CompressForCanvasLimit",
            "transform start: original=${toTransform.width}x${toTransform.height}, byteCount=" + "${
                convertToMb(
                    toTransform.byteCount
                )
            }, " + ", " + "targetSize=${targetWidth}x$targetHeight, " + "maxSizeLimit=$maxSizeLimit " + ""
        )

        val preCompressed = if (targetWidth > 0 && targetHeight > 0) {
            compressToTarget(toTransform, pool)
        } else {
            toTransform
        }

        // Measured on whatever the target step produced, so the byte cap applies after any target
        // scaling.
        val scale = calculateScale(preCompressed.byteCount, maxSizeLimit)

        // A scale below 1 means more than maxSizeLimit bytes; otherwise the bitmap is returned as
        // is.
        return if (scale < 1.0f) {
            sizeLimitCompression(preCompressed, scale, pool, toTransform)
        } else {
            if (preCompressed != toTransform) preCompressed else toTransform
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Class bytes come first, then the limit and both sides, so different settings get
        // separate disk cache entries.
        messageDigest.update(CacheKeyBytes.bytes())
        messageDigest.update(maxSizeLimit.toString().toByteArray())
        messageDigest.update(targetWidth.toString().toByteArray())
        messageDigest.update(targetHeight.toString().toByteArray())
    }
}
