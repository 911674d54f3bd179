/*
 * Holds the preview screen state: the cropped wearable bitmap, whether an apply is running, its
 * result, and a pending crop request.
 */
package com.oplus.wallpapers.business.wearable.preview.previewearable

import android.graphics.Bitmap

import com.oplus.wallpapers.business.wearable.crop.CropImageRequest
import com.oplus.wallpapers.core.data.model.wearable.SetWearableWallpaperResult

data class PreviewViewState(
    val wearableImage: Bitmap?,
    val isApplying: Boolean,
    val applyWallpaperResult: SetWearableWallpaperResult?,
    val requestCropImage: CropImageRequest?
) {

    /**
     * Names the one-shot fields that a StateConsumed event clears back to null: the apply result
     * and the crop request.
     */
    enum class ConsumableState {
        APPLY_WALLPAPER_RESULT,
        REQUEST_CROP_IMAGE
    }
}
