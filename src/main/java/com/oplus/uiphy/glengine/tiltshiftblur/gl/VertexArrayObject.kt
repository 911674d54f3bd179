/*
 * Holds a named VAO's buffer list and the handle it gets once created. It counts as ready only
 * after setHandle stores a value other than INVALID.
 */
package com.oplus.uiphy.glengine.tiltshiftblur.gl

internal class VertexArrayObject(
    override val name: String,
    override val buffers: List<GLBuffer>
) : VertexArray, VertexArrayRequest {
    private var handleId: Int = VertexArray.INVALID

    override val handle: Int
        get() = handleId

    override fun setHandle(handle: Int) { handleId = handle }

    override val isReady: Boolean
        get() = handleId != VertexArray.INVALID
}
