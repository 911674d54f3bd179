/*
 * Compiles and links a program when constructed, so a GL context must be current on the calling
 * thread. The uniform and texture setters look up locations on programID, but glUniform writes to
 * whichever program is in use, so use() must come first. Compile or link failure is only logged
 * and the handle is kept anyway. Deleting is idempotent because the id is zeroed.
 */
package com.oplus.uiphy.effect.patternglass.render.egl

import android.opengl.GLES20
import android.util.Log

/**
 * A linked GL program built from a vertex and a fragment shader source, with helpers to bind
 * textures and set uniforms by name.
 */
internal open class EGLProgram(vertexShader: String, fragmentShader: String, name: String) {

    /**
     * A framebuffer with one RGBA colour texture attached.
     */
    class FBO(val framebuffer: Int, val texture: Int) {
        /**
         * Deletes both GL names together; the framebuffer and its texture are owned as one pair.
         */
        fun release() {
            GLES20.glDeleteFramebuffers(1, intArrayOf(framebuffer), 0)
            GLES20.glDeleteTextures(1, intArrayOf(texture), 0)
        }
    }

    var programID: Int = createProgram(vertexShader, fragmentShader, name)
        private set

    fun use() {
        GLES20.glUseProgram(programID)
    }

    fun unUse() {
        GLES20.glUseProgram(0)
    }

    /**
     * Binds the texture to the given unit and points the sampler at that unit; two samplers used
     * in one draw need different units. An unknown name gives location −1, which GL silently
     * ignores.
     */
    fun setTexture(uniform: String, texture: Int, unit: Int) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programID, uniform), unit)
    }

    fun setUniform(uniform: String, value: Float) {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programID, uniform), value)
    }

    /**
     * The array size picks the vec type, so 3 floats set a vec3; any size outside 1 to 4 throws.
     */
    fun setUniform(uniform: String, value: FloatArray) {
        val location = GLES20.glGetUniformLocation(programID, uniform)
        when (value.size) {
            1 -> GLES20.glUniform1fv(location, 1, value, 0)
            2 -> GLES20.glUniform2fv(location, 1, value, 0)
            3 -> GLES20.glUniform3fv(location, 1, value, 0)
            4 -> GLES20.glUniform4fv(location, 1, value, 0)
            else -> throw IllegalArgumentException("Uniform size should be [1, 4]: name=$uniform")
        }
    }

    /**
     * The zero guard makes repeated calls, including through release, a no-op.
     */
    fun deleteProgram() {
        if (programID != 0) {
            GLES20.glDeleteProgram(programID)
            programID = 0
        }
    }

    open fun release() {
        deleteProgram()
    }

    private companion object {
        private const val TAG = "EGLProgram"

        /**
         * On failure the shader handle is still returned, so linking goes ahead and its own status
         * check logs the outcome.
         */
        fun compileShader(type: Int, source: String, name: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val status = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
            if (status[0] == 0) {
                Log.e(TAG, "$name compile shader failed: ${GLES20.glGetShaderInfoLog(shader)}")
            }
            return shader
        }

        fun createProgram(vertexShader: String, fragmentShader: String, name: String): Int {
            val vertex = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader, name)
            val fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader, name)
            val program = GLES20.glCreateProgram()
            GLES20.glAttachShader(program, vertex)
            GLES20.glAttachShader(program, fragment)
            GLES20.glLinkProgram(program)
            val status = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
            if (status[0] == 0) {
                Log.e(TAG, "$name link program failed: ${GLES20.glGetProgramInfoLog(program)}")
            }
            // Attached shaders are only flagged for deletion and are freed together with the
            // program.
            GLES20.glDeleteShader(vertex)
            GLES20.glDeleteShader(fragment)
            return program
        }
    }
}
