// Stand-in for the media kit's (repackaged media3) MatrixUtils (minified `o1`): android Matrix -> 4x4 GL matrix.
package com.oplus.mmediakit.media3.effect

import android.graphics.Matrix

object o1 {
    /** getGlMatrixArray: the 3x3 matrix as a column-major 4x4 matrix (z row/column left as identity). */
    @JvmStatic
    fun d(matrix: Matrix): FloatArray {
        val v = FloatArray(9).also { matrix.getValues(it) }
        return floatArrayOf(v[0], v[3], 0f, v[6], v[1], v[4], 0f, v[7], 0f, 0f, 1f, 0f, v[2], v[5], 0f, v[8])
    }
}
