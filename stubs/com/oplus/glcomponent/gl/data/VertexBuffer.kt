// Stand-in for the maker's GL library class VertexBuffer: a GL array buffer of interleaved floats.
package com.oplus.glcomponent.gl.data

import android.opengl.GLES20
import com.oplus.glcomponent.gl.utils.GlDisposable
import java.nio.Buffer

class VertexBuffer(private val floatCount: Int, private val data: Buffer) : GlDisposable {
    private var handle = 0
    private val attributes = ArrayList<IntArray>()

    private fun upload() {
        if (handle != 0) return
        val ids = IntArray(1)
        GLES20.glGenBuffers(1, ids, 0)
        handle = ids[0]
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, handle)
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, floatCount * FLOAT_BYTES, data, GLES20.GL_STATIC_DRAW)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
    }

    /** size, offset and stride are counted in floats. */
    fun bindAttribute(location: Int, size: Int, offset: Int, stride: Int) {
        attributes.removeAll { it[0] == location }
        attributes.add(intArrayOf(location, size, offset, stride))
    }

    fun bind() {
        upload()
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, handle)
        attributes.forEach { (location, size, offset, stride) ->
            GLES20.glEnableVertexAttribArray(location)
            GLES20.glVertexAttribPointer(
                location, size, GLES20.GL_FLOAT, false, stride * FLOAT_BYTES, offset * FLOAT_BYTES
            )
        }
    }

    fun unbind() {
        attributes.forEach { GLES20.glDisableVertexAttribArray(it[0]) }
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
    }

    override fun dispose() {
        if (handle != 0) {
            GLES20.glDeleteBuffers(1, intArrayOf(handle), 0)
            handle = 0
        }
    }

    private companion object {
        const val FLOAT_BYTES = 4
    }
}
