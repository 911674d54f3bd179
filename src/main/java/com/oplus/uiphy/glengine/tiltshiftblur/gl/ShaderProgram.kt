/*
 * Compiles vertex and fragment shaders, links them into a program, and makes programs current or
 * deletes them. Failures throw IllegalArgumentException with the GL info log. The usual order is
 * compileShader for each stage, then linkProgram with both handles, then useProgram. Shaders are
 * detached after linking, so deleteShader frees them without affecting the linked program.
 */
package com.oplus.uiphy.glengine.tiltshiftblur.gl

import android.opengl.GLES20

/**
 * Shader compilation , link and program processing utility class
 */
class ShaderProgram {

    /**
     * Compile shader source
     */
    fun compileShader(shaderType: Int, source: String): Int {
        // Create shader
        val shader = GLES20.glCreateShader(shaderType)

        // Input shader source code and compile
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        // The compile status comes back as an int; 1 means GL_TRUE.
        val compileSuccess = ThreadLocalIntArray.runWithArray {
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, it, 0)
        }
        if (compileSuccess != 1) {
            // Formats the error code as hex, e.g. 1280 becomes "0x0500".
            val hexErrorCode = String.format("0x%04X", GLES20.glGetError())
            val shaderLog = GLES20.glGetShaderInfoLog(shader)
            // The failed shader is deleted before throwing, so the caller never gets its handle.
            GLES20.glDeleteShader(shader)
            // Only the fragment and vertex stages get a message with the info log; any other type
            // throws the generic message.
            when (shaderType) {
                GLES20.GL_FRAGMENT_SHADER -> throw IllegalArgumentException("fragment shader compile error($hexErrorCode): \n$shaderLog")
                GLES20.GL_VERTEX_SHADER -> throw IllegalArgumentException("vertex shader compile error($hexErrorCode): \n$shaderLog")
                else -> throw IllegalArgumentException("unknown shader compile error: maybe shader type is illegal($hexErrorCode)")
            }
        }

        return shader
    }

    /**
     * Create, attach and link shader
     */
    fun linkProgram(vertexShader: Int, fragmentShader: Int): Int {
        // Create program
        val program = GLES20.glCreateProgram()

        // Attach and link shader
        GLES20.glAttachShader(program, vertexShader)
        GLES20.glAttachShader(program, fragmentShader)
        GLES20.glLinkProgram(program)

        // If the program link failed, a exception will be throw and this program will be deleted
        val linkSuccess = ThreadLocalIntArray.runWithArray { buffer ->
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, buffer, 0)
        }
        // A link status other than 1 means linking failed, and the info log is put into the
        // exception.
        if (linkSuccess != 1) {
            val hexErrorCode = String.format("0x%04X", GLES20.glGetError())
            val info = GLES20.glGetProgramInfoLog(program)
            // On failure the program is deleted here, so the caller never gets its handle.
            GLES20.glDeleteProgram(program)
            GLES20.glDetachShader(program, vertexShader)
            GLES20.glDetachShader(program, fragmentShader)
            throw IllegalArgumentException("program link error($hexErrorCode): \n$info")
        }

        // The shader can be detached and destroyed after the program is successfully linked
        GLES20.glDetachShader(program, vertexShader)
        GLES20.glDetachShader(program, fragmentShader)

        return program
    }

    /**
     * Passing 0 clears the current program; any other value must be a live program name or the
     * method throws.
     */
    fun useProgram(program: Int = 0) {
        if (program != 0) {
            if (!GLES20.glIsProgram(program)) {
                throw IllegalArgumentException("input argument must be a program handle")
            }
        }

        GLES20.glUseProgram(program)
    }

    fun deleteShader(shader: Int) {
        // Values that are not shader names, such as 0, throw instead of being passed to GL.
        if (!GLES20.glIsShader(shader)) {
            throw IllegalArgumentException("input argument must be a shader handle")
        }

        GLES20.glDeleteShader(shader)
    }

    fun deleteProgram(program: Int) {
        // Values that are not program names, such as 0, throw instead of being passed to GL.
        if (!GLES20.glIsProgram(program)) {
            throw IllegalArgumentException("input argument must be a program handle")
        }

        GLES20.glDeleteProgram(program)
    }
}
