/*
 * Turns a CropConfigEntity into a crop rectangle in the drawable's pixel space. computeCropRect
 * reads the image size, sizes the crop with computeCropSize and, for type 2, offsets it with
 * computeCropDelta. Size and offset strings accept a plain multiplier ("0.5") or a percentage
 * ("50%"), and unparseable input throws RuntimeException.
 */
package com.oplus.wallpapers.business.personalize.utils

import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.oplus.wallpapers.business.personalize.bean.CropConfigEntity

/**
 * Crop Rect Calculator Utils.
 */
object CropRectCalculator {

    /**
     * Strips every 'w' and 'h', then parses the rest as a float. If that fails it drops '%' and
     * divides by 100. A suffix picks the axis, and a bare value uses the axis named by format.
     * With 1080x2400, "50%h" gives 0.5 * 2400 = 1200, "0.5" for "w" gives 540, and "0.5w" in the
     * height field also gives 540.
     */
    @JvmStatic
    private fun computeCropSize(width: Int, height: Int, cropSize: String, format: String): Float {
        if (format != "w" && format != "h") {
            throw RuntimeException("format only w or h:$format")
        }
        var cropFrameNum: Float
        var cropSizeFormat = ""
        try {
            cropSizeFormat = cropSize.replace("w", "").replace("h", "")
            cropFrameNum = cropSizeFormat.toFloat()
        } catch (e: Exception) {
            cropFrameNum = try {
                cropSizeFormat.replace("%", "").toFloat() / 100F
            } catch (e: Exception) {
                throw RuntimeException("cropSize is only contain w or h or digital: $cropSize")
            }
        }
        return if (cropSize.contains("h") || !cropSize.contains("w") && format == "h") {
            height * cropFrameNum
        } else width * cropFrameNum
    }

    /**
     * Parses an offset as a plain multiplier or a percentage and scales the width for "x" or the
     * height for "y". With width 1080, "10%" for "x" gives 108.
     */
    @JvmStatic
    private fun computeCropDelta(width: Int, height: Int, cropSize: String?, format: String): Float {
        if (format != "x" && format != "y") {
            throw RuntimeException("format only w or h: $format")
        }
        var cropFrameNum = 0f
        // A missing offset returns the whole width or height, not zero.
        if (cropSize == null) {
            return if (format != "x") {
                height.toFloat()
            } else width.toFloat()
        }
        try {
            cropFrameNum = cropSize.toFloat()
        } catch (e: Exception) {
            cropFrameNum = try {
                cropSize.replace("%", "").toFloat() / 100F
            } catch (e: Exception) {
                throw RuntimeException("delta is only digital:$cropSize")
            }
        }
        return if (format == "x") {
            width * cropFrameNum
        } else height * cropFrameNum
    }

    /**
     * Type 0 is the whole image, type 1 is a crop centred on the image, and type 2 is a crop whose
     * top-left corner is given by fromXDelta and fromYDelta.
     */
    @JvmStatic
    fun computeCropRect(drawable: Drawable, cropConfigEntity: CropConfigEntity): RectF {
        val width: Int
        val height: Int
        // For a BitmapDrawable the bitmap's pixel size is used rather than the intrinsic size,
        // which can be density-scaled.
        if (drawable is BitmapDrawable) {
            width = drawable.bitmap.width
            height = drawable.bitmap.height
        } else {
            width = drawable.intrinsicWidth
            height = drawable.intrinsicHeight
        }
        var rectF: RectF? = null
        // Both sizes are parsed before the type is checked, so a bad width or height string throws
        // even for type 0.
        val cropWidth = computeCropSize(width, height, cropConfigEntity.width, "w")
        val cropHeight = computeCropSize(width, height, cropConfigEntity.height, "h")
        when (cropConfigEntity.type) {
            0 -> {
                val rect = Rect(0, 0, width, height)
                rectF = RectF(rect)
            }

            // With 1080x2400 and a crop of 540x1200, this gives (270, 600, 810, 1800).
            1 -> {
                rectF = RectF(
                    (width - cropWidth) / 2,
                    (height - cropHeight) / 2,
                    (width + cropWidth) / 2,
                    (height + cropHeight) / 2
                )
            }

            2 -> {
                var fromXDelta = computeCropDelta(width, height, cropConfigEntity.fromXDelta, "x")
                var fromYDelta = computeCropDelta(width, height, cropConfigEntity.fromYDelta, "y")
                rectF = RectF(fromXDelta, fromYDelta, cropWidth + fromXDelta, cropHeight + fromYDelta)
            }

            else -> {
                // Any type other than 0, 1 or 2 throws here.
                throw RuntimeException("only support center(1) or rect(2): " + cropConfigEntity.type)
            }
        }
        return rectF
    }
}
