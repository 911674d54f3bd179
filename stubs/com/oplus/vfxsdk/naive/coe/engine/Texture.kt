// Stand-in for the maker's VFX engine texture handle: what a COEEngine texture was made from, its size and its texture-coordinate matrix.
package com.oplus.vfxsdk.naive.coe.engine

class Texture(val info: TexCreateInfo?, val width: Int, val height: Int) {
    private val transformMatrix = floatArrayOf(1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f)

    var released = false
        private set

    /** The 4x4 texture-coordinate matrix (identity unless an external source set one). */
    fun getTransformMatrix(): FloatArray = transformMatrix

    internal fun setTransformMatrix(matrix: FloatArray) {
        matrix.copyInto(transformMatrix, endIndex = minOf(16, matrix.size))
    }

    fun release() {
        released = true
    }
}
