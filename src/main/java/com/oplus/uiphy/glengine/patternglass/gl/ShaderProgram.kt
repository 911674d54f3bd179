/*
 * Compiles GLES20 shaders, links them into programs, and deletes or activates programs, throwing
 * IllegalArgumentException with the GL error code and info log when a step fails. A typical order
 * is compileShader for the vertex and fragment stages, then linkProgram with both handles, then
 * useProgram. Shaders stay alive after linking until deleteShader is called.
 */
package com.oplus.uiphy.glengine.patternglass.gl

import android.opengl.GLES20

class ShaderProgram {

    /**
     * Compile status is read back through ThreadLocalIntHolder. On failure the shader is deleted
     * before throwing, so no handle is returned. The error code is formatted as four hex digits,
     * e.g. 1282 becomes 0x0502.
     */
    fun compileShader(type: Int, source: String): Int =
        GLES20.glCreateShader(type).also {
            GLES20.glShaderSource(it, source)
            GLES20.glCompileShader(it)
            val status = ThreadLocalIntHolder.invokeAction { r -> GLES20.glGetShaderiv(it, GLES20.GL_COMPILE_STATUS, r, 0) }
            if (status != GLES20.GL_TRUE) {
                val error = String.format("0x%04X", GLES20.glGetError())
                val message = GLES20.glGetShaderInfoLog(it)
                GLES20.glDeleteShader(it)
                // Only vertex and fragment types get a stage-specific message; any other type
                // value produces the generic one.
                when (type) {
                    GLES20.GL_VERTEX_SHADER -> throw IllegalArgumentException("vertex shader compile error($error): \n$message")
                    GLES20.GL_FRAGMENT_SHADER -> throw IllegalArgumentException("fragment shader compile error($error): \n$message")
                    else -> throw IllegalArgumentException("unknown shader compile error: maybe shader type is illegal($error)")
                }
            }
        }

    fun deleteShader(shader: Int) {
        // glIsShader is false for 0 and for deleted names, so both are rejected.
        if (!GLES20.glIsShader(shader)) throw IllegalArgumentException("input argument must be a shader handle")
        GLES20.glDeleteShader(shader)
    }

    fun linkProgram(vs: Int, fs: Int): Int =
        GLES20.glCreateProgram().also {
            GLES20.glAttachShader(it, vs)
            GLES20.glAttachShader(it, fs)
            GLES20.glLinkProgram(it)
            val status = ThreadLocalIntHolder.invokeAction { r -> GLES20.glGetProgramiv(it, GLES20.GL_LINK_STATUS, r, 0) }
            if (status != GLES20.GL_TRUE) {
                val error = String.format("0x%04X", GLES20.glGetError())
                val message = GLES20.glGetProgramInfoLog(it)
                GLES20.glDeleteProgram(it)
                GLES20.glDetachShader(it, vs)
                GLES20.glDetachShader(it, fs)
                throw IllegalArgumentException("program link error($error): \n$message")
            }
            // Shaders are detached after a successful link; the program keeps its linked
            // executable, so the shaders may be deleted without affecting it.
            GLES20.glDetachShader(it, vs)
            GLES20.glDetachShader(it, fs)
        }

    fun deleteProgram(program: Int) {
        if (!GLES20.glIsProgram(program)) throw IllegalArgumentException("input argument must be a program handle")
        GLES20.glDeleteProgram(program)
    }

    fun useProgram(handle: Int = 0) {
        // 0 skips the check and unbinds any current program.
        if (handle != 0 && !GLES20.glIsProgram(handle)) throw IllegalArgumentException("input argument must be a program handle")
        GLES20.glUseProgram(handle)
    }
}
