/*
 * Carries the source bitmap for one matting run, together with an optional cached mask, fill
 * points and fill height; startMatting in this package reads only origin. equals and hashCode
 * combine all four fields, and toString prints every field except fillPoints.
 */
package com.oplus.wallpapers.core.ability.aiunit

import android.graphics.Bitmap
import android.graphics.PointF

class MattingData(
    val origin: Bitmap,
    var cacheMaskBitmap: Bitmap?,
    var fillPoints: Array<PointF>?,
    var cacheFillHeight: Int
) {
    /**
     * Standard 31-multiplier fold; a null mask or null points contribute 0, and the points hash by
     * content.
     */
    override fun hashCode(): Int {
        var result = origin.hashCode()
        result = 31 * result + (cacheMaskBitmap?.hashCode() ?: 0)
        result = 31 * result + (fillPoints?.contentHashCode() ?: 0)
        result = 31 * result + cacheFillHeight.hashCode()
        return result
    }

    /**
     * Fields are compared in declaration order, and the first mismatch returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is MattingData)
            return false

        if (origin != other.origin) {
            return false
        }
        if (cacheMaskBitmap != other.cacheMaskBitmap) {
            return false
        }
        if (fillPoints != other.fillPoints) {
            return false
        }
        if (cacheFillHeight != other.cacheFillHeight) {
            return false
        }
        return true
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("MattingData(")
        sb.append("origin=$origin, ")
        sb.append("cacheMaskBitmap=$cacheMaskBitmap, ")
        sb.append("cacheFillHeight=$cacheFillHeight")
        sb.append(")")
        return sb.toString()
    }
}
