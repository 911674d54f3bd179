/*
 * Wraps the bitmap in a BitmapDrawable that uses the holder view's resources. It then hands the
 * drawable to holder.callOnWallpaperLoaded, together with the blur, animation, matrix, preview and
 * tag values stored at construction.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable

class ApplyBlurredBitmapTask(
    private val holder: DesktopViewHolder,
    private val bitmap: Bitmap,
    private val isBlurred: Boolean,
    private val isAnimated: Boolean,
    private val matrix: Matrix?,
    private val isPreview: Boolean,
    private val tag: String?
) {
    suspend fun apply() {
        val drawable = BitmapDrawable(holder.itemView.context.resources, bitmap)
        holder.callOnWallpaperLoaded(
            drawable,
            isBlurred,
            isAnimated,
            matrix,
            isPreview,
            tag
        )
    }
}
