/*
 * Holds a buffer's name, data and parameters, and tracks the GL handle given to it through setId.
 */
package com.oplus.uiphy.glengine.tiltshiftblur.gl

import java.nio.Buffer

class GLBufferImpl(
    override val name: String,
    override val data: Buffer,
    override val parameters: GLBuffer.Parameters,
) : GLBuffer, BufferUpload {
    /**
     * Stays -1 until setId stores a handle, and isReady is false while it is -1.
     */
    private var id = -1

    override fun setId(id: Int) {
        this.id = id
    }

    override val handle: Int
        get() = id

    override val isReady: Boolean
        get() = id != -1
}
