/*
 * Holds the bitmaps of one tilt-shift wallpaper (source, fill, depth, blur, mask) together with
 * the fill height, blur height, blur color and top points that MirrorTiltShiftFunction.saveTo
 * writes and restoreFrom reads back. equals and hashCode cover only the eleven constructor
 * properties, so animationMatrix and hasImageMatrix never affect equality.
 */
package com.oplus.wallpapers.core.ability.tiltshiftblur

import android.graphics.Bitmap
import android.graphics.PointF

/**
 * Every property except wallpaperImageMatrix is a var, so callers fill the record in place; saveTo
 * overwrites only its four fill and blur fields.
 */
class TiltShiftData(
    var origin: Bitmap? = null,
    var fillBitmap: Bitmap? = null,
    var updateFillHeight: Int = 0,
    var depthBitmap: Bitmap? = null,
    var blurEnable: Boolean = false,
    var blurBitmap: Bitmap? = null,
    val wallpaperImageMatrix: String = "",
    var blurHeight: Int = 0,
    var blurColor: Int = 0,
    var topPoints: Array<PointF>? = null,
    var maskBitmap: Bitmap? = null
) {
    /** Matrix a live-photo switch animation starts from; null when the switch is not animated from a kept matrix. */
    var animationMatrix: android.graphics.Matrix? = null

    /** False when no stored wallpaper matrix was applied to this data (identity used instead). */
    var hasImageMatrix: Boolean = true

    /**
     * Compares the properties one by one in declaration order and stops at the first difference;
     * the same reference returns true at once.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TiltShiftData) {
            return false
        }
        if (origin != other.origin) {
            return false
        }
        if (fillBitmap != other.fillBitmap) {
            return false
        }
        if (updateFillHeight != other.updateFillHeight) {
            return false
        }
        if (depthBitmap != other.depthBitmap) {
            return false
        }
        if (blurEnable != other.blurEnable) {
            return false
        }
        if (blurBitmap != other.blurBitmap) {
            return false
        }
        if (wallpaperImageMatrix != other.wallpaperImageMatrix) {
            return false
        }
        if (blurHeight != other.blurHeight) {
            return false
        }
        if (blurColor != other.blurColor) {
            return false
        }
        if (topPoints != other.topPoints) {
            return false
        }
        if (maskBitmap != other.maskBitmap) {
            return false
        }
        return true
    }

    /**
     * Folds the same eleven properties with the multiplier 31, counting null as 0; topPoints is
     * hashed by its elements through contentHashCode.
     */
    override fun hashCode(): Int {
        var result = origin?.hashCode() ?: 0
        result = 31 * result + (fillBitmap?.hashCode() ?: 0)
        result = 31 * result + updateFillHeight.hashCode()
        result = 31 * result + (depthBitmap?.hashCode() ?: 0)
        result = 31 * result + blurEnable.hashCode()
        result = 31 * result + (blurBitmap?.hashCode() ?: 0)
        result = 31 * result + wallpaperImageMatrix.hashCode()
        result = 31 * result + blurHeight.hashCode()
        result = 31 * result + blurColor.hashCode()
        result = 31 * result + (topPoints?.contentHashCode() ?: 0)
        result = 31 * result + (maskBitmap?.hashCode() ?: 0)
        return result
    }

    /**
     * Leaves out blurHeight, topPoints, maskBitmap and the two properties declared in the body.
     */
    override fun toString(): String {
        return "TiltShiftData(origin=$origin, fillBitmap=$fillBitmap, updateFillHeight=$updateFillHeight, " +
                "depthBitmap=$depthBitmap, blurEnable=$blurEnable, blurBitmap=$blurBitmap, " +
                "wallpaperImageMatrix=$wallpaperImageMatrix, blurColor=$blurColor)"
    }
}
