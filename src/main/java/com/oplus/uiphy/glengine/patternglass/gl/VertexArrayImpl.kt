/*
 * Holds a vertex array's name, its buffers and its GL handle. The handle starts at INVALID (-1)
 * and counts as valid once setHandle stores any other value.
 */
package com.oplus.uiphy.glengine.patternglass.gl

class VertexArrayImpl(
    override val name: String,
    override val buffers: List<GLResource>
) : VertexArray, Handleable {
    private var glHandle: Int = VertexArray.INVALID

    override val handle: Int
        get() = glHandle

    override val isValid: Boolean
        get() = glHandle != VertexArray.INVALID

    override fun setHandle(handle: Int) {
        glHandle = handle
    }
}
