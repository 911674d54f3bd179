/*
 * Shows a bitmap in the activity's preview by clearing the old preview, setting the bitmap, then
 * clearing the preview controller.
 */
package com.oplus.wallpapers.wallpaperpreview.online.staticw

import android.graphics.Bitmap

class BitmapPreviewApplier(
    private val activity: OnlineStaticWallpaperPreviewActivity,
) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        activity.previewView.clearPreview()
        // Nothing is shown if there is no preview image view.
        activity.previewView.getPreviewImageView()?.setImageBitmap(bitmap)
        activity.previewController?.clear(null)
    }
}
