package com.oplus.uiphy.glengine.patternglass.gl

import android.opengl.GLES20

// Shader Program

/**
 * A OpenGL (or OpenGL ES) Program Object.
 */
interface GLProgram : GlResource {
    /**
     * Represents an extra program specification. Empty for now.
     */
    class ProgramSpec

    /**
     * Returns its vertex shader source to compile and link with fragment shader.
     */
    val vertexSource: String

    /**
     * Returns its fragment shader source to compile and link with vertex shader.
     */
    val fragmentSource: String

    fun link()

    fun delete()

    companion object {
        // Same constants as GLES20, so they can be passed straight to GL shader calls.
        const val VERTEX_SHADER = GLES20.GL_VERTEX_SHADER

        const val FRAGMENT_SHADER = GLES20.GL_FRAGMENT_SHADER

        const val INVALID = GLResource.INVALID
    }

    /**
     * Status checks shared by program implementations; getType always gives "program".
     */
    object ProgramDefaults {
        fun isWritable(program: GLProgram): Boolean {
            return program.isVao()
        }

        fun getType(program: GLProgram): String {
            return "program"
        }

        fun isDirty(program: GLProgram): Boolean {
            return program.isBuffer()
        }

        fun isBound(program: GLProgram): Boolean {
            return program.isProgram()
        }

        fun isReadable(program: GLProgram): Boolean {
            return program.isTexture()
        }
    }
}
