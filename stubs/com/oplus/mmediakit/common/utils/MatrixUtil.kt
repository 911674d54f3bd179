// Stand-in for the media kit's MatrixUtil: conversions between android.graphics.Matrix and 3x3 value arrays.
package com.oplus.mmediakit.common.utils

import android.graphics.Matrix

object MatrixUtil {
    /** The transposed matrix (rows become columns). */
    @JvmStatic
    fun transpose(matrix: Matrix): Matrix {
        val v = FloatArray(9).also { matrix.getValues(it) }
        return toMatrix(floatArrayOf(v[0], v[3], v[6], v[1], v[4], v[7], v[2], v[5], v[8]))
    }

    /** A matrix of the 9 row-major values. */
    @JvmStatic
    fun toMatrix(values: FloatArray): Matrix = Matrix().apply { setValues(values) }
}
