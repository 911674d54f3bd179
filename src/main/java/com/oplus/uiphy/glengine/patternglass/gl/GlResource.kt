package com.oplus.uiphy.glengine.patternglass.gl

/**
 * A interface to mark a resource as a GL resource obj which is allocated or determined by the OpenGL ES.
 */
sealed interface GlResource {

    /** The resource handle of this [GlResource] */
    val handle: Int

    /** The resource type of this [GlResource] */
    val type: String?

    /** The resource name of this [GlResource] */
    val name: String

    /**
     * Check if this [GlResource] is valid.
     * @return true if it exist and is not deleted.
     */
    val isValid: Boolean

    /**
     * Check if this [GlResource] is bound.
     */
    val isBound: Boolean get() = isProgram()

    /**
     * Check if this [GlResource] is temporary only to produce or consume, and should not be hold in cache for a long time.
     */
    val isTransient: Boolean get() = isBuffer()

    /**
     * Check if this [GlResource] can be shared in the cache pool.
     */
    val isShareable: Boolean get() = isVao()

    /**
     * Check if this [GlResource] is deleted.
     */
    val isDeleted: Boolean get() = isTexture()

    /** Resource type checks */
    fun isBuffer() = type == "buffer"
    /**
     * These checks compare type against fixed strings, so an implementation must use these exact
     * type names for them to return true.
     */
    fun isProgram() = type == "program"
    fun isTexture() = type == "texture"
    fun isVao() = type == "vao"
}
