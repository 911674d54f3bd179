/*
 * Holds a named buffer's data and upload parameters next to its GL handle, which stays
 * GLResource.INVALID, and so isValid false, until setHandle assigns one.
 */
package com.oplus.uiphy.glengine.patternglass.gl

import java.nio.Buffer

class BufferResource(
    override val name: String,
    override val data: Buffer,
    override val parameters: GLResource.Parameters
) : Trackable, GLResource {

    private var glHandle: Int = GLResource.INVALID

    override val isValid: Boolean get() = glHandle != GLResource.INVALID

    override val handle: Int get() = glHandle

    override fun setHandle(handle: Int) {
        this.glHandle = handle
    }

    override val type: String
        get() = GLResource.ResourceDefaults.getType(this)
}
