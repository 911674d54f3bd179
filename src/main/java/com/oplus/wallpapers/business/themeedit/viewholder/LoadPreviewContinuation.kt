/*
 * Holds an untyped loaded resource plus flags, matrix and source, and on suspend invocation
 * prepares the wallpaper from it through DesktopViewHolder.prepareWallpaperBitmapFor.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.graphics.Matrix

/**
 * 以加载到的资源准备壁纸位图
 */
class LoadPreviewContinuation(
    private val holder: DesktopViewHolder,
    private val bitmap: Any?,
    private val isHome: Boolean,
    private val isLock: Boolean,
    private val matrix: Matrix?,
    private val keepRatio: Boolean,
    private val source: String,
) {
    suspend operator fun invoke() {
        // The cast requires a non-null Bitmap; any other value makes this call throw.
        DesktopViewHolder.prepareWallpaperBitmapFor(holder, bitmap as Bitmap, isHome, isLock, matrix, keepRatio, source)
    }
}
