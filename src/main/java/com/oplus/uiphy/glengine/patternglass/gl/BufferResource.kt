package com.oplus.uiphy.glengine.patternglass.gl

import java.nio.Buffer

/**
 * Holds buffer data and layout; its handle stays INVALID until setHandle stores one.
 */
class BufferResource(
    override val name: String,
    override val data: Buffer,
    override val parameters: GLResource.Parameters
) : Trackable, GLResource {

    private var handle: Int = GLResource.INVALID

    /**
     * Valid only after a handle other than INVALID has been set; setHandle(INVALID) makes it
     * invalid again.
     */
    override fun isValid(): Boolean = handle != GLResource.INVALID

    override fun getHandle(): Int = handle

    /**
     * Stores any value without checks and does not free the previous handle.
     */
    override fun setHandle(handle: Int) {
        this.handle = handle
    }

    override fun getType(): String {
        return GLResource.ResourceDefaults.getType(this)
    }

    override fun isDirty(): Boolean {
        return GLResource.ResourceDefaults.isDirty(this)
    }

    override fun isBound(): Boolean {
        return GLResource.ResourceDefaults.isBound(this)
    }

    override fun isReadable(): Boolean {
        return GLResource.ResourceDefaults.isReadable(this)
    }

    override fun isWritable(): Boolean {
        return GLResource.ResourceDefaults.isWritable(this)
    }
}
