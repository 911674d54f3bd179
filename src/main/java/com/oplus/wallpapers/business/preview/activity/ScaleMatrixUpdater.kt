/*
 * Callback that gives a ScalableView an image matrix scaled to its current size, then resets its
 * display size, view size and scale to the same dimensions. It reads the matrix and offsets from
 * Ref holders only when invoked, so values stored into them after construction are the ones used.
 */
package com.oplus.wallpapers.business.preview.activity

import android.graphics.Matrix

import com.oplus.wallpapers.core.ability.scalable.ScalableView

import kotlin.jvm.internal.Ref

private class ScaleMatrixUpdater(
    private val scalableView: ScalableView,
    private val activity: BasePreviewActivity,
    private val matrix: Ref.ObjectRef<Matrix>,
    private val xRef: Ref.IntRef,
    private val yRef: Ref.IntRef
) : Function0<Unit> {
    override fun invoke() {
        // Width and height are read from the view when this runs, so they reflect its layout at
        // that moment.
        scalableView.imageMatrix =
                activity.computeScaledMatrix(
                        matrix.element,
                        xRef.element.toFloat(),
                        yRef.element.toFloat(),
                        scalableView.width.toFloat(),
                        scalableView.height.toFloat()
                )
        scalableView.setDisplaySize(scalableView.width, scalableView.height)
        scalableView.setViewSize(scalableView.width, scalableView.height)
        scalableView.initScale(scalableView.width, scalableView.height)
        // After the sizes are applied, the view's layout-finish callback is cleared.
        scalableView.clearOnLayoutFinishCallback()
    }
}
