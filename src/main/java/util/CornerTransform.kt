/*
 * Turns the radius from dp into pixels each time it transforms a bitmap, then rounds the bitmap's
 * corners.
 */
package util

import android.content.res.Resources
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Rounds the corners of the confirm-page preview by [radiusDp] density-independent pixels.
 */
class CornerTransform(private val radiusDp: Float = 16f) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Uses the system display density rather than a context's: 16 dp at a density of 3.0 gives
        // 48 px, and any fraction is dropped.
        val radius = (radiusDp * Resources.getSystem().displayMetrics.density).toInt()
        return TransformationUtils.roundedCorners(pool, toTransform, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius is part of the key, so previews with different radii are cached apart; equals
        // and hashCode compare the same radius to stay consistent with it.
        messageDigest.update("util.CornerTransform$radiusDp".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is CornerTransform && other.radiusDp == radiusDp

    override fun hashCode(): Int = "util.CornerTransform".hashCode() * 31 + radiusDp.hashCode()
}
