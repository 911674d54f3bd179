package com.oplus.uiphy.glengine.patternglass.gl

import java.nio.Buffer

/**
 * It is used to describe the data and layout of a buffer object.
 */
interface GLResource : GlResource {
    /**
     * Layout of one vertex attribute inside the buffer: its location, component count and type,
     * normalisation, stride and byte offset.
     */
    data class MetaData(
        val location: Int,
        val size: Int,
        val type: Int,
        val normalized: Boolean,
        val stride: Int,
        val offset: Int
    )

    /**
     * How the whole buffer is uploaded: bind target, usage hint, byte size and the attribute
     * layouts it holds.
     */
    data class Parameters(
        val target: Int,
        val usage: Int,
        val size: Int,
        val metas: List<MetaData>
    )

    /**
     * Returns the pixel/vertices buffer which is uploading to OpenGL context.
     */
    val data: Buffer

    /**
     * Returns its parameters to upload data into OpenGL context.
     */
    val parameters: Parameters

    companion object {
        /**
         * Marks a resource with no GL handle yet; BufferResource and ProgramImpl both start with
         * it.
         */
        const val INVALID = -1
    }

    /**
     * Shared implementations of the status checks, each delegating to a GlResourceTypes type test;
     * getType always gives "buffer".
     */
    object ResourceDefaults {
        fun isWritable(resource: GLResource): Boolean {
            return resource.isVao()
        }

        fun getType(resource: GLResource): String {
            return "buffer"
        }

        fun isDirty(resource: GLResource): Boolean {
            return resource.isBuffer()
        }

        fun isBound(resource: GLResource): Boolean {
            return resource.isProgram()
        }

        fun isReadable(resource: GLResource): Boolean {
            return resource.isTexture()
        }
    }
}
