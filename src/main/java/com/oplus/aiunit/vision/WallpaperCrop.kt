/*
 * toMatrix hands out a copy, so editing it leaves the stored matrix unchanged.
 */
package com.oplus.aiunit.vision

import android.graphics.Matrix

/** Crop of a wallpaper: the image matrix together with the size of the view it was taken for. */
object WallpaperCrop {

    data class CropMatrix(val matrix: Matrix, val viewWidth: Int, val viewHeight: Int) {

        fun toMatrix(): Matrix = Matrix(matrix)
    }
}
