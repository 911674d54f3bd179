/*
 * Function object that passes each Matrix it gets to the holder's lock-wallpaper matrix callback;
 * invoke simply delegates to invokeMatrixChange.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Matrix

internal class MatrixLockRefB(private val holder: DesktopViewHolder) : (Matrix) -> Unit {
    fun invokeMatrixChange(matrix: Matrix) {
        holder.lockWallpaperMatrixChangeCallback(matrix)
    }

    override fun invoke(matrix: Matrix) {
        invokeMatrixChange(matrix)
    }
}
