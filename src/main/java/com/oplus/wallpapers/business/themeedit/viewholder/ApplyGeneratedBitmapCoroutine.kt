/*
 * Passes a bitmap that was already generated, with its matrix and flags, straight to the holder's
 * changeWallpaperLimited.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.graphics.Matrix

internal suspend fun applyGeneratedBitmapCoroutine(
    holder: LockViewHolder,
    bitmap: Bitmap,
    matrix: Matrix?,
    useDepth: Boolean,
    useAnimation: Boolean
) {
    holder.changeWallpaperLimited(
        bitmap,
        matrix,
        useDepth,
        useAnimation,

        )
}
