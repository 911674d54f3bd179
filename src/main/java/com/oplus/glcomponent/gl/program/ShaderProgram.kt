/*
 * Wraps a linked GL program handle, either given directly or built from two shader files. Right
 * after construction it caches the locations of all active attributes and uniforms by name.
 * Callers activate it with use, look up attribute locations for mesh binding, and set uniforms by
 * name. Names missing from the cache yield -1 or are silently ignored. dispose clears the current
 * program and deletes the handle.
 */
package com.oplus.glcomponent.gl.program

import android.opengl.GLES20
import com.oplus.glcomponent.gl.utils.GlDisposable
import com.oplus.glcomponent.gl.utils.ShaderUtils
import com.oplus.glcomponent.utils.Logger2

open class ShaderProgram : GlDisposable {

    companion object {
        const val POSITION_ATTRIBUTE = "a_position"
        const val NORMAL_ATTRIBUTE = "a_normal"
        const val COLOR_ATTRIBUTE = "a_color"
        const val TANGENT_ATTRIBUTE = "a_tangent"
        const val BINORMAL_ATTRIBUTE = "a_binormal"
        const val BONEWEIGHT_ATTRIBUTE = "a_boneWeight"
        const val TEXCOORD_ATTRIBUTE = "a_texCoord0"
    }

    /**
     * Filled once in the constructor. Keys are the names GL reports for active variables, so
     * lookups must match them exactly; variables the linker dropped as inactive are absent.
     */
    private val attributeLocations = HashMap<String, Int>()
    private val uniformLocations = HashMap<String, Int>()

    /**
     * 构造函数
     *
     * @param vertexPath 顶点着色器路径
     * @param fragmentPath 片段着色器路径
     */
    constructor(vertexPath: String, fragmentPath: String) : this(ShaderUtils.createProgramFromFiles(vertexPath, fragmentPath))

    /**
     * 构造函数
     *
     * @param program 渲染程序句柄
     */
    constructor(program: Int) {
        programHandle = program
        // A handle of -1 marks a failed build. The program is disposed and both maps stay empty,
        // so every lookup returns -1 and every uniform setter does nothing.
        if (programHandle == -1) {
            dispose()
            return
        }
        fetchAttributes()
        fetchUniforms()
    }

    val programHandle: Int

    /**
     * Reads the active attribute count, then asks GL for each index's name and resolves that name
     * to a location. params and type receive the size and type outputs, which are not used
     * afterwards.
     */
    private fun fetchAttributes() {
        val params = IntArray(1)
        val type = IntArray(1)
        GLES20.glGetProgramiv(programHandle, GLES20.GL_ACTIVE_ATTRIBUTES, params, 0)
        val numAttributes = params[0]
        if (numAttributes > 0) {
            for (n in 0 until numAttributes) {
                params[0] = 1
                type[0] = 0
                val name = GLES20.glGetActiveAttrib(programHandle, n, params, 0, type, 0)
                val location = GLES20.glGetAttribLocation(programHandle, name)
                attributeLocations[name] = location
            }
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.log("fetchAttributes: $attributeLocations")
        }
    }

    /**
     * Same scheme as fetchAttributes, applied to active uniforms instead.
     */
    private fun fetchUniforms() {
        val params = IntArray(1)
        val type = IntArray(1)
        GLES20.glGetProgramiv(programHandle, GLES20.GL_ACTIVE_UNIFORMS, params, 0)
        val numUniforms = params[0]
        if (numUniforms > 0) {
            for (n in 0 until numUniforms) {
                params[0] = 1
                type[0] = 0
                val name = GLES20.glGetActiveUniform(programHandle, n, params, 0, type, 0)
                val location = GLES20.glGetUniformLocation(programHandle, name)
                uniformLocations[name] = location
            }
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.log("fetchUniforms: $uniformLocations")
        }
    }

    /**
     * Clearing the current program first means the deleted handle is not left bound.
     */
    final override fun dispose() {
        GLES20.glUseProgram(0)
        GLES20.glDeleteProgram(programHandle)
    }

    fun use() {
        GLES20.glUseProgram(programHandle)
    }

    fun unuse() {
        GLES20.glUseProgram(0)
    }

    /**
     * Returning -1 for unknown names matches GL's own not-found value, which
     * QuadMesh.bindAttributes checks for.
     */
    fun getAttributeLocation(name: String): Int {
        return attributeLocations.getOrDefault(name, -1)
    }

    /**
     * glUniform calls write to the program currently in use, so use must be called before any of
     * these setters takes effect on this program.
     */
    fun setUniformFloat(name: String, value: Float) {
        uniformLocations[name]?.let { location ->
            GLES20.glUniform1f(location, value)
        }
    }

    fun setUniformVec2(name: String, x: Float, y: Float) {
        uniformLocations[name]?.let { location ->
            GLES20.glUniform2f(location, x, y)
        }
    }

    fun setUniformVec4(name: String, x: Float, y: Float, z: Float, w: Float) {
        uniformLocations[name]?.let {
            location -> GLES20.glUniform4f(location, x, y, z, w)
        }
    }

    fun setUniformInt(name: String, value: Int) {
        uniformLocations[name]?.let {
            location -> GLES20.glUniform1i(location, value)
        }
    }
}
