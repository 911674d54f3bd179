/*
 * Immutable snapshot of everything the preview screen draws, plus one-shot results that the screen
 * must report back as handled.
 */
package com.oplus.wallpapers.business.wearable.preview.previewall

import android.graphics.Bitmap

import com.oplus.wallpapers.business.wearable.crop.CropImageRequest

data class PreviewAllViewState(
    val wearableImage: Bitmap?,
    val homeScreenImage: Bitmap?,
    val lockScreenImage: Bitmap?,
    val anotherScreenHomeScreenImage: Bitmap?,
    val anotherScreenLockScreenImage: Bitmap?,
    val isApplying: Boolean,
    val applyWallpaperResult: ApplyWallpaperResult?,
    val requestCropImage: CropImageRequest?,
    val selectedFlag: Int,
    val isHomeScreenScrollWithLauncher: Boolean,
    val isMergeHomeScreenAndLockScreen: Boolean,
    val phoneWallpaperScale: Float
) {
    /**
     * Throws NullPointerException while homeScreenImage is null, so read it only once an image has
     * loaded.
     */
    val requireHomeScreenImage: Bitmap get() {
        return homeScreenImage!!
    }

    val requireLockScreenImage: Bitmap get() {
        return lockScreenImage!!
    }

    /**
     * Each constant matches a nullable field by name, applyWallpaperResult or requestCropImage,
     * and StateConsumed carries it.
     */
    enum class ConsumableState {
        APPLY_WALLPAPER_RESULT,
        REQUEST_CROP_IMAGE,
    }
}
