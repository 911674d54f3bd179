package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Matrix

/**
 * Callable adapter that forwards each Matrix to holder.checkDepthViewVisibleEnable.
 */
internal class DepthViewVisibilityReference(
    private val holder: LockViewHolder,
) : Function1<Matrix, Unit> {

    public fun checkDepthViewVisibleEnable(p0: Matrix) {
        holder.updateDepthViewMatrix(p0)
    }

    override fun invoke(p0: Matrix) {
        checkDepthViewVisibleEnable(p0)
    }
}
