/*
 * Builds and deletes GL vertex array objects. Creation generates a VAO name and binds it, then
 * records each buffer's attribute layouts into it while it is bound. It unbinds the VAO at the end
 * so later buffer or attribute calls cannot change it. Calls need a current GL ES 3 context on the
 * calling thread.
 */
package com.oplus.uiphy.glengine.tiltshiftblur.gl

import android.opengl.GLES20
import android.opengl.GLES30

/**
 * VAO Manager
 */
internal class VertexArrayManager {

    /**
     * create vertex array
     * @param buffers GLBuffer list whose attributes are recorded in the vertex array
     * @return the vertex array handle
     */
    fun createVertexArray(buffers: List<GLBuffer>): Int {
        // The generated name comes back through slot 0 of the thread's shared array.
        val vao = ThreadLocalIntArray.runWithArray { arr ->
            GLES30.glGenVertexArrays(1, arr, 0)
        }

        GLES30.glBindVertexArray(vao)

        for (buffer in buffers) {
            // glVertexAttribPointer reads from whichever buffer is bound, so each buffer must be
            // bound before its attributes are described.
            GLES20.glBindBuffer(buffer.parameters.target, buffer.handle)

            for (attribute in buffer.parameters.metas) {
                GLES20.glEnableVertexAttribArray(attribute.location)

                // The last argument is a byte offset into the bound buffer, not a client memory
                // pointer.
                GLES20.glVertexAttribPointer(
                    attribute.location,
                    attribute.size,
                    attribute.type,
                    attribute.normalized,
                    attribute.stride,
                    attribute.offset
                )
            }

            GLES20.glBindBuffer(buffer.parameters.target, 0)
        }

        // 解绑VAO
        GLES30.glBindVertexArray(0)

        return vao
    }

    fun deleteVertexArray(vao: Int) {
        // glIsVertexArray is false for 0 and for deleted names, so these are rejected.
        if (!GLES30.glIsVertexArray(vao)) {
            throw IllegalArgumentException("input argument must be a vertex array handle")
        }

        GLES30.glDeleteVertexArrays(1, ThreadLocalIntArray.getArray(vao), 0)
    }
}
