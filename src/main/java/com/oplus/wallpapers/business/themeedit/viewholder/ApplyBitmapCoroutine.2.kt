package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap

internal class ApplyBitmapCoroutine(
    private val holder: LockViewHolder,
    private val bitmap: Bitmap?,
    private val isFlag: Boolean
) {
    suspend operator fun invoke() {
        // Without a scalable view the bitmap is not applied, but a refresh is always requested.
        holder.scalableView?.let { holder.applyBitmap(it, bitmap, isFlag) }
        holder.onRefreshRequested()
    }
}
