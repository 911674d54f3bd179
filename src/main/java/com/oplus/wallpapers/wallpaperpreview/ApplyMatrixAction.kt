/*
 * Recomputes a scalable view's image matrix from shared Ref holders and the view's current size,
 * then updates its bounds, center and scale in turn and redraws it.
 */
package com.oplus.wallpapers.wallpaperpreview

import android.graphics.Matrix
import kotlin.jvm.internal.Ref

internal class ApplyMatrixAction(
    private val view: ScalableView,
    private val activity: BasePreviewActivity,
    private val matrix: Ref.ObjectRef<Matrix?>,
    private val offsetX: Ref.IntRef,
    private val offsetY: Ref.IntRef
) : () -> Unit {
    override fun invoke() {
        // The Ref elements are read each time this runs, not when the action is built.
        view.imageMatrix = activity.computeImageMatrix(
            matrix.element, offsetX.element, offsetY.element, view.width, view.height
        )
        view.updateBounds(view.width, view.height)
        view.updateCenter(view.width, view.height)
        view.updateScale(view.width, view.height)
        view.refresh()
    }
}
