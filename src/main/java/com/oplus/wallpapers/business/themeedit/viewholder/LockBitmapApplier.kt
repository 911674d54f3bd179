/*
 * Wraps a lock-screen bitmap in a BitmapDrawable, builds its display matrix through
 * LockViewHolder.buildLockMatrix, and hands both, with the animation and init flags, to the
 * holder.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable

class LockBitmapApplier(
    private val holder: LockViewHolder,
    private val bitmap: Bitmap,
    private val isInit: Boolean,
    private val matrix: Matrix?,
    private val isAnimated: Boolean
) {
    suspend operator fun invoke() {
        val bitmapDrawable = BitmapDrawable(holder.itemView.context.resources, bitmap)
        val mMatrix = LockViewHolder.buildLockMatrix(holder, isInit, matrix, bitmapDrawable)
        holder.onWallpaperResourceReady(bitmapDrawable, mMatrix, isAnimated, isInit)
    }
}
