/*
 * Receives results from a MirrorTiltShiftFunction blur and forwards them to the desktop holder. A
 * successful result goes to onShiftBlurComplete first, flagged by whether tilt-shift data was
 * supplied. Success and failure both hide the preview with argument 1, but only when
 * showWallpaperPreview was set at construction, and both end with setImageCleared(true). Each
 * image set on a view is reported through onViewBitmapChanged.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.view.View
import com.oplus.wallpapers.business.themeedit.edit.func.impl.MirrorTiltShiftFunction
import com.oplus.wallpapers.core.ability.tiltshiftblur.TiltShiftData
import com.oplus.wallpapers.rely.utils.LogUtils

class TiltShiftBlurCallback(
    private val holder: DesktopViewHolder,
    private val tiltShiftData: TiltShiftData?,
    private val showWallpaperPreview: Boolean
) : MirrorTiltShiftFunction.BlurCallback {
    override fun onBlurFailed(tag: String) {
        // The interface's own onBlurFailed still runs before the holder is updated.
        super.onBlurFailed(tag)
        if (showWallpaperPreview) {
            LogUtils.info(tag, "startTiltShiftBlur onBlurFailed() showWallpaperPreview false")
            DesktopViewHolder.dispatchPreviewVisibility(holder, false, 1)
        }
        holder.setImageCleared(true)
    }

    override fun onBlurResult(
        blurType: Int,
        isBlurred: Boolean,
        isAnimated: Boolean,
        blurredBitmap: Bitmap?
    ) {
        holder.onShiftBlurComplete(
            blurType,
            isBlurred,
            isAnimated,
            blurredBitmap,
            tiltShiftData != null
        )
        if (showWallpaperPreview) {
            LogUtils.info(holder.tag, "startTiltShiftBlur onBlurComplete() showWallpaperPreview false")
            DesktopViewHolder.dispatchPreviewVisibility(holder, false, 1)
        }
        holder.setImageCleared(true)
    }

    override fun onImageSet(view: View, bitmap: Bitmap?) {
        holder.onViewBitmapChanged(view, bitmap)
    }

}
