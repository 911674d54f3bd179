package com.oplus.uiphy.glengine.patternglass.gl

import android.opengl.GLES20

/**
 * Generates one texture name into the given sink.
 */
internal object GenTexturesSink : (IntArray) -> Unit {
    /**
     * Writes the new name into sink[0], so the array needs at least one slot.
     */
    override fun invoke(sink: IntArray) {
        GLES20.glGenTextures(1, sink, 0)
    }
}
