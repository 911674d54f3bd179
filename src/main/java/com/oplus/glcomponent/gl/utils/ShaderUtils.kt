/*
 * Builds GL programs from vertex and fragment shader source, given directly or read from files.
 * Each stage is compiled, both are linked, the program is validated only in debug builds, and the
 * shader objects are then deleted. Compile failures yield 0 and link or validation failures yield
 * -1, with the GL info log written to the error log.
 */
package com.oplus.glcomponent.gl.utils

import android.opengl.GLES20
import com.oplus.glcomponent.utils.FileUtils2
import com.oplus.glcomponent.utils.Logger2

object ShaderUtils {
    private fun compileVertexShader(source: String): Int {
        return compileShader(GLES20.GL_VERTEX_SHADER, source)
    }

    private fun compileFragmentShader(source: String): Int {
        return compileShader(GLES20.GL_FRAGMENT_SHADER, source)
    }

    /**
     * Returns 0 when the shader object cannot be created or fails to compile; a shader that fails
     * to compile is deleted before returning.
     */
    private fun compileShader(shaderType: Int, shaderCode: String): Int {
        val shader = GLES20.glCreateShader(shaderType)
        val compile = IntArray(1)
        if (shader == 0) {
            Logger2.error("can not create shader object")
            return 0
        }

        GLES20.glShaderSource(shader, shaderCode)
        GLES20.glCompileShader(shader)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compile, 0)

        if (compile[0] == 0) {
            Logger2.error("shader compile error, shader type : $shaderType, msg : \n ${GLES20.glGetShaderInfoLog(shader)}")
            GLES20.glDeleteShader(shader)
            return 0
        }

        return shader

    }

    /**
     * Returns -1 when the program cannot be created or fails to link, and a program that fails to
     * link is deleted first.
     */
    private fun linkProgram(vertexShaderId: Int, fragmentShaderId: Int): Int {
        val program = GLES20.glCreateProgram()
        val linkStatus = IntArray(1)

        if (program == 0) {
            Logger2.error("can not create program")
            return -1
        }

        GLES20.glAttachShader(program, vertexShaderId)
        GLES20.glAttachShader(program, fragmentShaderId)
        GLES20.glLinkProgram(program)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0)

        if (linkStatus[0] == 0) {
            Logger2.error("link program error : ${GLES20.glGetProgramInfoLog(program)}")
            GLES20.glDeleteProgram(program)
            return -1
        }

        return program
    }

    /**
     * Validation checks the program against the current GL state, so its result depends on what is
     * bound when it runs.
     */
    private fun validateProgram(programId: Int): Boolean {
        val validateStatus = IntArray(1)
        GLES20.glValidateProgram(programId)
        GLES20.glGetProgramiv(programId, GLES20.GL_VALIDATE_STATUS, validateStatus, 0)

        return validateStatus[0] != 0
    }

    fun createProgramFromFiles(
        vertexPath: String,
        fragmentPath: String
    ): Int {
        val vertexSource = FileUtils2.readText(vertexPath)
        val fragmentSource = FileUtils2.readText(fragmentPath)

        return createProgram(vertexSource, fragmentSource)
    }

    fun createProgram(
        vertexCode: String,
        fragmentCode: String
    ): Int {
        val vertexShaderId = compileVertexShader(vertexCode)
        val fragmentShaderId = compileFragmentShader(fragmentCode)
        val programId = linkProgram(vertexShaderId, fragmentShaderId)

        // Validation only runs when Logger2.isDebug is true, so other builds skip this check
        // entirely.
        if(Logger2.isDebug && !validateProgram(programId)) {
            Logger2.error("validate program error")
            return -1
        }

        // Deleting the shaders after linking is allowed because attached shaders are only flagged
        // for deletion until the program no longer uses them.
        GLES20.glDeleteShader(vertexShaderId)
        GLES20.glDeleteShader(fragmentShaderId)

        return programId

    }
}
