/*
 * Hands a bitmap to the lock view holder: the function forwards it with its matrix and flags to
 * changeWallpaperLimited, while the class reports a wallpaper origin change and then requests a
 * refresh.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.graphics.Matrix

internal suspend fun applyBitmapCoroutine(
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

internal class ApplyBitmapCoroutine(
    private val holder: LockViewHolder,
    private val bitmap: Bitmap?,
    private val isFlag: Boolean
) {
    suspend operator fun invoke() {
        // Without a wallpaper layer only the refresh runs.
        holder.wallpaperLayer?.let { holder.onWallpaperOriginChanged(it, bitmap, isFlag) }
        LockViewHolder.onRefreshRequested(holder)
    }
}
