/*
 * Handles a tilt-shift blur result for the lock screen holder. After reporting the result,
 * releasing depth and resetting effects, it optionally requests a refresh, then passes the bitmap
 * and flag to the wallpaper-origin handler synchronously.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.view.View
import com.oplus.wallpapers.business.themeedit.edit.func.impl.MirrorTiltShiftFunction

class ReloadEditCallback(
    private val holder: LockViewHolder,
    private val isReload: Boolean,
    private val bitmap: Bitmap?,
    private val isFlag: Boolean
) : MirrorTiltShiftFunction.BlurCallback {
    override fun onBlurResult(editType: Int, isChanged: Boolean, isApplied: Boolean, changedIconBitmap: Bitmap?) {
        holder.onShiftBlurComplete(editType, isChanged, isApplied, changedIconBitmap)
        holder.releaseDepth(holder)
        holder.resetEffectIfRequired()
        if (isReload) {
            LockViewHolder.onRefreshRequested(holder)
        }
        // Nothing is passed on when the holder has no wallpaper layer.
        holder.wallpaperLayer?.let { holder.onWallpaperOriginChanged(it, bitmap, isFlag) }
    }

    override fun onImageSet(view: View, bitmap: Bitmap?) {
        holder.onViewBitmapChanged(view, bitmap)
    }
}
