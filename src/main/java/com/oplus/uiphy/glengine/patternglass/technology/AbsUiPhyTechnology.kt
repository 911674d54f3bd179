/*
 * Runs one shader pass: on init it builds a GL program from the vertex and fragment source a
 * subclass supplies, looks up its uniform locations, and keeps the program until close. Per input,
 * process hands the value to the subclass's onProcess, which queues uniform values with
 * setMaterial and then calls draw to upload them and have the renderer context draw. An atomic
 * flag guards init and close so each runs once per cycle, and process throws until init has run.
 * The material map and the location cache are shared by all calls on one instance.
 */
package com.oplus.uiphy.glengine.patternglass.technology

import android.opengl.GLES20
import com.oplus.uiphy.glengine.patternglass.PatternGlassRenderer
import com.oplus.uiphy.glengine.patternglass.gl.GLProgram
import com.oplus.uiphy.glengine.patternglass.gl.ResourceManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class AbsUiPhyTechnology<I, O> : PatternGlassRenderer.UiPhyTechnology {

    private companion object {
        private const val TAG = "AbsUiPhyTechnology"
        private const val SIZE_1 = 1
        private const val SIZE_2 = 2
        private const val SIZE_3 = 3
        private const val SIZE_4 = 4
        private const val INDEX_0 = 0
        private const val INDEX_1 = 1
        private const val INDEX_2 = 2
        private const val INDEX_3 = 3
    }

    /**
     * texUnit is a zero-based unit index that is added to GL_TEXTURE0, and texHandle is the
     * texture bound to GL_TEXTURE_2D on that unit.
     */
    data class TextureMaterial(
        val texUnit: Int,
        val texHandle: Int
    )

    /**
     * Flips false to true on the first init and back on close, so a closed instance can be
     * initialized again.
     */
    private val isInitializedRef = AtomicBoolean(false)

    /**
     * Pending uniform values keyed by uniform name; the map is emptied after every upload, so a
     * value lasts only until the next draw.
     */
    private val materials = mutableMapOf<String, Any>()
    /**
     * Uniform locations keyed by name, filled when the program links and extended lazily during
     * uploads.
     */
    private val locations = mutableMapOf<String, Int>()

    protected lateinit var rendererContext: PatternGlassRenderer.RendererContext
    protected val resManager: ResourceManager get() = rendererContext.glResManager

    private lateinit var glProgram: GLProgram

    protected fun setMaterial(name: String, value: Int) {
        materials[name] = value
    }

    protected fun setMaterial(name: String, value: IntArray) {
        materials[name] = value
    }

    protected fun setMaterial(name: String, value: Float) {
        materials[name] = value
    }

    protected fun setMaterial(name: String, value: FloatArray) {
        materials[name] = value
    }

    protected fun setMaterial(name: String, value: TextureMaterial) {
        materials[name] = value
    }

    private fun checkInitialized() {
        check(isInitializedRef.get()) { "Not initialized, call init first" }
    }

    override fun init(rendererContext: PatternGlassRenderer.RendererContext) {
        // Only the first caller since the last close gets past this; later calls return without
        // storing the new context.
        if (!isInitializedRef.compareAndSet(false, true)) {
            return
        }
        this.rendererContext = rendererContext

        // onProgramLinked runs before glProgram is assigned, so an override must use its
        // parameter, not the field.
        createProgram().also {
            onProgramLinked(it)
            glProgram = it
        }
    }

    private fun createProgram(): GLProgram {
        return resManager.createProgram(
            name = name,
            vertexShader = vertexShader,
            fragmentShader = fragmentShader,
            parameters = GLProgram.ProgramSpec(),
        )
    }

    private fun deleteProgram() {
        resManager.removeProgram(glProgram.name)
    }

    protected abstract fun onLoadMaterialLocations(): List<String>

    /**
     * Fetches locations for the listed names up front; a name the shader lacks gets -1, which GL
     * ignores on upload.
     */
    protected open fun onProgramLinked(glProgram: GLProgram) {
        locations.putAll(onLoadMaterialLocations().map {
            it to GLES20.glGetUniformLocation(glProgram.handle, it)
        })
    }

    override fun process(input: Any?): Any? {
        checkInitialized()
        @Suppress("UNCHECKED_CAST")
        return onProcess(input as I)
    }

    override fun close() {
        // Closing before init, or closing twice, does nothing.
        if (!isInitializedRef.compareAndSet(true, false)) {
            return
        }
        deleteProgram()
    }

    protected abstract fun onProcess(input: I): O

    protected abstract val vertexShader: String

    protected abstract val fragmentShader: String

    // Uploads the pending material values as uniforms, then drops them.
    private fun applyMaterials() {
        // For example, a FloatArray of size 3 goes to glUniform3f, and TextureMaterial(texUnit =
        // 2, …) activates GL_TEXTURE0 + 2, binds the handle and sets the sampler uniform to 2.
        // Arrays of length 0 or above 4 throw.
        materials.forEach { (name, value) ->
            val location = locations.getOrPut(name) {
                GLES20.glGetUniformLocation(glProgram.handle, name)
            }
            when (value) {
                is Int -> GLES20.glUniform1i(location, value)
                is IntArray -> when (value.size) {
                    SIZE_1 -> GLES20.glUniform1i(location, value[INDEX_0])
                    SIZE_2 -> GLES20.glUniform2i(
                        location,
                        value[INDEX_0], value[INDEX_1]
                    )

                    SIZE_3 -> GLES20.glUniform3i(
                        location,
                        value[INDEX_0], value[INDEX_1], value[INDEX_2]
                    )

                    SIZE_4 -> GLES20.glUniform4i(
                        location,
                        value[INDEX_0], value[INDEX_1], value[INDEX_2], value[INDEX_3]
                    )

                    else -> throw IllegalArgumentException(
                        "Material size should be [1, 4]: name=$name, value=${value.contentToString()}"
                    )
                }

                is Float -> GLES20.glUniform1f(location, value)
                is FloatArray -> when (value.size) {
                    SIZE_1 -> GLES20.glUniform1f(location, value[INDEX_0])
                    SIZE_2 -> GLES20.glUniform2f(
                        location,
                        value[INDEX_0], value[INDEX_1]
                    )

                    SIZE_3 -> GLES20.glUniform3f(
                        location,
                        value[INDEX_0], value[INDEX_1], value[INDEX_2]
                    )

                    SIZE_4 -> GLES20.glUniform4f(
                        location,
                        value[INDEX_0], value[INDEX_1], value[INDEX_2], value[INDEX_3]
                    )

                    else -> throw IllegalArgumentException(
                        "Material size should be [1, 4]: name=$name, value=${value.contentToString()}"
                    )
                }

                is TextureMaterial -> {
                    GLES20.glActiveTexture(value.texUnit + GLES20.GL_TEXTURE0)
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, value.texHandle)
                    GLES20.glUniform1i(location, value.texUnit)
                }

                else -> throw IllegalArgumentException(
                    "Unsupported material type(${value.javaClass.name}): name=$name, value=$value"
                )
            }
        }
        // Values are consumed, so they must be set again before every draw.
        materials.clear()
    }

    /**
     * Uniforms are uploaded just before the context draws, so setMaterial calls must come before
     * this; calling it before init throws because glProgram is lateinit.
     */
    protected fun draw() {
        glProgram.delete()
        applyMaterials()
        rendererContext.draw()
        glProgram.link()
    }
}
