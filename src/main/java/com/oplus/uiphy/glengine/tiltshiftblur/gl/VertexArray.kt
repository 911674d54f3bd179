package com.oplus.uiphy.glengine.tiltshiftblur.gl

/**
 * vertex array object (VAO) wrapper
 * VAO is a cache of two parts:<br>
 * 1. EBO, which records the corresponding information such as indexing during vertex drawing<br>
 * 2. attributes, used to record the VBO and the attribute value of its vertexes (like coordinates, color, normal direction vector), and vertex indexes
 *
 */
interface VertexArray : GlResource {

    /**
     * Type tag reported for every vertex array.
     */
    override val type: String
        get() = "vao"

    val buffers: List<GLBuffer>

    companion object {
        // Sentinel for a vertex array that has not been given a GL handle yet.
        const val INVALID = -1
    }
}
