/*
 * Creates and deletes GL buffer objects: uploadBuffer generates a name, fills it with glBufferData
 * and unbinds the target, while deleteBuffer rejects any non-buffer handle.
 */
package com.oplus.uiphy.glengine.patternglass.gl

import android.opengl.GLES20
import java.nio.Buffer

class BufferWorker {

    data class BufferUsage(val target: Int, val usage: Int)

    fun deleteBuffer(handle: Int) {
        if (!GLES20.glIsBuffer(handle)) {
            throw IllegalArgumentException("input argument must be a buffer handle")
        }
        GLES20.glDeleteBuffers(1, ThreadLocalIntHolder.getArray(handle), 0)
    }

    fun uploadBuffer(size: Int, data: Buffer, usage: BufferUsage): Int {
        val handle = ThreadLocalIntHolder.invokeAction(action = GenBuffersSink)
        GLES20.glBindBuffer(usage.target, handle)
        GLES20.glBufferData(usage.target, size, data, usage.usage)
        // Binding 0 keeps the new buffer from staying attached to the target.
        GLES20.glBindBuffer(usage.target, 0)
        return handle
    }
}
