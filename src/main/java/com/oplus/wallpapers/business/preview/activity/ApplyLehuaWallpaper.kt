/*
 * Crops the shown wallpaper bitmap to the region visible in a preview view and passes it to the
 * repository's Lehua setter, with a source type and the scale-animation setting.
 */
package com.oplus.wallpapers.business.preview.activity

import android.graphics.Bitmap

import com.oplus.wallpapers.core.ability.scalable.ScalableView

// Applies Lehua wallpaper by cropping bitmap and calling repository setter.
suspend fun BasePreviewActivity.applyLehuaWallpaper(
        primaryView: ScalableView,
        originBitmap: Bitmap,
        secondaryView: ScalableView?
): Any {
    var mainView = primaryView
    var originalBitmap = originBitmap
    // When a fold preview is possible and a secondary view exists, the scaled bitmap and that view
    // are used instead; getScaledBitmap() must then be non-null.
    if (canShowFoldPreview() && secondaryView != null) {
        originalBitmap = getScaledBitmap()!!
        mainView = secondaryView
    }
    val cropRect = computeCropRect(mainView, originalBitmap, true, true)
    val bitmap = cropBitmapToRect(originalBitmap, cropRect)
    // The wallpaper-package check wins if both flags hold.
    val type = when {
        isFromWallpaperPackageFlag() -> 1
        isFromHomePackageFlag() -> 2
        else -> 3
    }
    return getActivityWallpaperRepository().setLehuaWallpaper(
            bitmap,
            type,
            isScaleAnimationOn()
    )
}
