/*
 * Recomputes the scalable view's image matrix from the activity's preview bundle and the view's
 * current width and height, then clears the view's layout-finish callback.
 */
package com.oplus.wallpapers.wallpaperpreview.online.staticw

import android.graphics.Matrix
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView

class ApplyMatrixCopy(
    private val view: AutoResetScalableView,
    private val activity: OnlineStaticWallpaperPreviewActivity,
) : () -> Unit {
    override fun invoke() {
        val bundle = activity.previewBundle
        view.imageMatrix =
            activity.restoreMatrix(bundle, Matrix(view.imageMatrix), view.width.toFloat(), view.height.toFloat())
        view.clearOnLayoutFinishCallback()
    }
}
