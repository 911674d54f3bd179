/*
 * Gives Glide a centre-crop step that makes the wallpaper image fill the requested size exactly.
 * The transformation has no settings, so every instance compares equal, hashes the same and writes
 * the same cache key, which lets Glide reuse cached results across instances.
 */
package common

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Crops the picked image to the requested wallpaper size, keeping its centre.
 */
class WallpaperTransformation : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Glide folds this into its disk cache key, so it has to stay in step with equals and
        // hashCode.
        messageDigest.update(ID.toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is WallpaperTransformation

    override fun hashCode(): Int = ID.hashCode()

    private companion object {
        const val ID = "common.WallpaperTransformation"
    }
}
