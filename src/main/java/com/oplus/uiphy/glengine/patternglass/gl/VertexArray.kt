/*
 * Declares a vertex-array GL resource and its buffers.
 */
package com.oplus.uiphy.glengine.patternglass.gl

interface VertexArray : GlResource {
    override val type: String
        get() = "vao"

    val buffers: List<GLResource>

    companion object {
        const val INVALID = -1
    }
}
