// Stand-in for the maker's GL library class TextureIdManager: hands out and frees GL texture names.
package com.oplus.glcomponent.utils

import android.opengl.GLES20

object TextureIdManager {
    @JvmStatic
    fun obtainId(): Int {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        return ids[0]
    }

    @JvmStatic
    fun releaseId(id: Int) {
        GLES20.glDeleteTextures(1, intArrayOf(id), 0)
    }
}
