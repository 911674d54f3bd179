package com.oplus.wallpapers.wallpaperpreview

import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView

// Applies the matrix computed from the preview bundle to the view.
internal class ApplyMatrix(
    private val view: AutoResetScalableView,
    private val activity: WallpaperPreviewActivity,
) : () -> Unit {

    override fun invoke() {
        // The new matrix is computed from the view's current matrix and size, so a zero width or
        // height reaches the computation unchanged.
        view.setImageMatrix(
            activity.computeMatrix(
                activity.previewBundle,
                view.imageMatrix,
                view.width,
                view.height
            )
        )
        view.refresh()
    }
}
