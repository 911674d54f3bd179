/*
 * Wraps GLES20 calls that create a buffer filled with data and delete a buffer by handle, passing
 * ids through ThreadLocalIntArray.
 */
package com.oplus.uiphy.glengine.tiltshiftblur.gl

import android.opengl.GLES20
import java.nio.Buffer

class GLBufferWorker {
    data class BufferUsage(val target: Int, val usage: Int)

    fun deleteBuffer(handle: Int) {
        /**
         * glIsBuffer is false for 0 and for names never bound, so such handles throw instead of
         * being deleted.
         */
        if (!GLES20.glIsBuffer(handle)) throw IllegalArgumentException("input argument must be a buffer handle")
        GLES20.glDeleteBuffers(1, ThreadLocalIntArray.getArray(handle), 0)
    }

    fun createBuffer(size: Int, data: Buffer, usage: BufferUsage): Int {
        val bufferId = ThreadLocalIntArray.runWithArray { sink -> GLES20.glGenBuffers(1, sink, 0) }
        GLES20.glBindBuffer(usage.target, bufferId)
        GLES20.glBufferData(usage.target, size, data, usage.usage)
        // Unbinding keeps later calls on this target from changing the new buffer.
        GLES20.glBindBuffer(usage.target, 0)
        return bufferId
    }
}
