/*
 * Creates and deletes GL vertex array objects. createVertexArray generates one VAO and binds it.
 * For each buffer it binds the buffer and enables and describes every attribute listed in that
 * buffer's metas, which stores the layout in the VAO. It then unbinds the VAO so that later buffer
 * and attribute calls leave it unchanged.
 */
package com.oplus.uiphy.glengine.patternglass.gl

import android.opengl.GLES20
import android.opengl.GLES30

class VertexArrayManager {
    fun createVertexArray(buffers: List<GLResource>): Int {
        // invokeAction seeds the shared slot with 0, and glGenVertexArrays writes the new name
        // into it.
        val glhandle = ThreadLocalIntHolder.invokeAction { sink ->
            GLES30.glGenVertexArrays(1, sink, 0)
        }
        GLES30.glBindVertexArray(glhandle)
        for (resource in buffers) {
            val bufferType = resource.parameters.target
            GLES20.glBindBuffer(bufferType, resource.handle)
            for (attribute in resource.parameters.metas) {
                GLES20.glEnableVertexAttribArray(attribute.location)
                GLES20.glVertexAttribPointer(
                    attribute.location,
                    attribute.size,
                    attribute.type,
                    attribute.normalized,
                    attribute.stride,
                    attribute.offset
                )
            }
            GLES20.glBindBuffer(bufferType, 0)
        }
        GLES30.glBindVertexArray(0)
        return glhandle
    }

    fun deleteVertexArray(handle: Int) {
        // Throws IllegalArgumentException for any name that is not a vertex array. getArray puts
        // the handle into the thread's shared slot for the delete call.
        require(GLES30.glIsVertexArray(handle)) { "input argument must be a vertex array handle" }
        GLES30.glDeleteVertexArrays(1, ThreadLocalIntHolder.getArray(handle), 0)
    }
}
