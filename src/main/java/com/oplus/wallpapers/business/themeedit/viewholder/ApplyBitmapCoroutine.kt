package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.graphics.Matrix

/**
 * Applies the bitmap with the matrix; called with a cached asset bitmap from an IO scope.
 */
internal suspend fun applyBitmapCoroutine(
    holder: LockViewHolder,
    bitmap: Bitmap,
    matrix: Matrix,
    useDepth: Boolean,
    useAnimation: Boolean
) {
    holder.applyBitmapWithMatrix(
        bitmap,
        matrix,
        useDepth,
        useAnimation,

        )
}
