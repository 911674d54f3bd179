package com.oplus.uiphy.glengine.tiltshiftblur.gl

/**
 * Interface for GL resources (e.g. buffer, shader, texture) providing
 * lifecycle management. Each resource is associated with a unique name
 * and an OpenGL handle ID.
 */
interface GlResource {
    /** The unique name of the resource. */
    val name: String

    /** The OpenGL handle ID associated with the resource. */
    val handle: Int

    /** The type of the resource (e.g. shader, texture, buffer). */
    val type: String

    /** True if the resource has been successfully created, false otherwise. */
    val isReady: Boolean

    /** True if the resource type is "buffer". */
    fun isBuffer(): Boolean = type == "buffer"

    /** True if the resource type is "program". */
    fun isProgram(): Boolean = type == "program"

    /** True if the resource type is "texture". */
    fun isTexture(): Boolean = type == "texture"

    /** True if the resource type is "vao". */
    fun isVao(): Boolean = type == "vao"
}
