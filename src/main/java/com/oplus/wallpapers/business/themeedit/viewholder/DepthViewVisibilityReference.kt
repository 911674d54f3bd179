/*
 * Function adapter that forwards a matrix to the holder's depth view update, so it can be passed
 * wherever a (Matrix) -> Unit is expected.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Matrix

internal class DepthViewVisibilityReference(
    private val holder: LockViewHolder,
) : Function1<Matrix, Unit> {

    public fun checkDepthViewVisibleEnable(matrix: Matrix) {
        holder.updateDepthViewMatrix(matrix)
    }

    override fun invoke(matrix: Matrix) {
        checkDepthViewVisibleEnable(matrix)
    }
}
