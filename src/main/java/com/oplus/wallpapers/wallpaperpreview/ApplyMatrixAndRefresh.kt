package com.oplus.wallpapers.wallpaperpreview

import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView

// Applies the fill matrix to the view and, unless setup is still pending, recomputes the activity's matrix.
internal class ApplyMatrixAndRefresh(
    private val view: AutoResetScalableView,
    private val activity: WallpaperPreviewActivity,
) : () -> Unit {

    override fun invoke() {
        view.imageMatrix = activity.computeFillMatrix(
            activity.previewBundle,
            view.imageMatrix,
            view.width,
            view.height
        )
        // While setup is pending, only the view's fill matrix is updated and the stored activity
        // matrix is left as it is.
        if (!activity.mPreviewMatrixPendingSetup) {
            activity.mMatrix = activity.computeMatrix(
                activity.previewBundle,
                activity.previewImageView,
                activity.previewWindowWidth,
                activity.previewWindowHeight
            )
        }
        // Refresh runs last so the view redraws with the matrix just assigned.
        view.refresh()
    }
}
