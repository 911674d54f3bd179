/*
 * Captures a holder, bitmap, home and lock flags, optional matrix, ratio flag and source so that a
 * later suspend call forwards them unchanged to DesktopViewHolder.prepareWallpaperBitmapFor.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.graphics.Matrix

/**
 * 以给定位图准备壁纸
 */
class ApplyBitmapContinuation(
    private val holder: DesktopViewHolder,
    private val bitmap: Bitmap,
    private val isHome: Boolean,
    private val isLock: Boolean,
    private val matrix: Matrix?,
    private val keepRatio: Boolean,
    private val source: String,
) {
    /**
     * Each call repeats the preparation with the same captured arguments.
     */
    suspend operator fun invoke() {
        DesktopViewHolder.prepareWallpaperBitmapFor(
            holder, bitmap, isHome, isLock, matrix, keepRatio, source
        )
    }
}
