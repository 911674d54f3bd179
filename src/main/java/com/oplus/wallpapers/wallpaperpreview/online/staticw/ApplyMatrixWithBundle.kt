/*
 * Restores the last saved matrix for the scalable view from the activity's preview bundle and the
 * view's size, then clears its layout-finish callback.
 */
package com.oplus.wallpapers.wallpaperpreview.online.staticw

import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView

class ApplyMatrixWithBundle(
    private val view: AutoResetScalableView,
    private val activity: OnlineStaticWallpaperPreviewActivity,
) : () -> Unit {
    override fun invoke() {
        val bundle = activity.previewBundle
        view.imageMatrix =
            activity.restoreLastMatrix(bundle, view.imageMatrix, view.width.toFloat(), view.height.toFloat())
        view.clearOnLayoutFinishCallback()
    }
}
