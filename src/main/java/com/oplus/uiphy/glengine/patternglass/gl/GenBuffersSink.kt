/*
 * Writes one newly generated buffer name into index 0 of sink.
 */
package com.oplus.uiphy.glengine.patternglass.gl

import android.opengl.GLES20

internal object GenBuffersSink : (IntArray) -> Unit {
    override fun invoke(sink: IntArray) {
        GLES20.glGenBuffers(1, sink, 0)
    }
}
