/*
 * Base class for pipeline stages that draw with a single GL program. bindContext runs once per
 * open cycle: it creates the program through the context's resource cache under the stage's name
 * and caches its uniform locations. A subclass's processInput queues uniform values with the put
 * methods and then calls render, which uploads those values and draws. close deletes the program,
 * and process fails until bindContext has run.
 */
package com.oplus.uiphy.glengine.tiltshiftblur.technology

import android.opengl.GLES20
import com.oplus.uiphy.glengine.tiltshiftblur.TiltShiftBlurRenderer.Pipeline
import com.oplus.uiphy.glengine.tiltshiftblur.TiltShiftBlurRenderer.RendererContext
import com.oplus.uiphy.glengine.tiltshiftblur.gl.GLProgram
import com.oplus.uiphy.glengine.tiltshiftblur.gl.GlResourceCache
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 使用 [GLProgram]
 *
 */
abstract class GlProgramTechnology : Pipeline {
    /**
     * Makes sure creation in bindContext and deletion in close each run once per cycle, even if
     * either is called repeatedly.
     */
    private val initialized = AtomicBoolean(false)
    protected lateinit var rendererContext: RendererContext
    private lateinit var glProgram: GLProgram
    /**
     * Filled from uniformNames when the program is created. Any other name is looked up the first
     * time a material uses it. GL returns -1 for unknown names, and that value is cached too.
     */
    private val uniformLocations = mutableMapOf<String, Int>()
    /**
     * Uniform values waiting for the next render. The map is emptied after every upload, so a
     * value must be put again before it is sent on a later render.
     */
    private val materials = mutableMapOf<String, Any>()

    protected abstract val uniformNames: List<String>

    protected abstract fun processInput(input: Any): Any
    protected abstract val vertexShader: String
    protected abstract val fragmentShader: String

    //======general======
    private fun checkInitialized() {
        check(initialized.get()) {
            "Not initialized, call init first"
        }
    }

    private fun createProgram(): GLProgram {
        return getResourceCache().createProgram(
            name,
            vertexShader,
            fragmentShader,
            GLProgram.ProgramReserved()
        )
    }

    private fun deleteProgram() {
        getResourceCache().deleteProgram(glProgram.name)
    }

    /**
     * Picks the glUniform call from each value's runtime type and array length. For example, a
     * FloatArray of size 2 goes to glUniform2f. An empty array or one with more than four elements
     * throws.
     */
    private fun applyMaterials() {
        materials.forEach { (name, value) ->
            val location = uniformLocations.getOrPut(name) {
                GLES20.glGetUniformLocation(glProgram.handle, name)
            }
            when (value) {
                is Int -> {
                    GLES20.glUniform1i(location, value)
                }
                is IntArray -> when (value.size) {
                    1 -> GLES20.glUniform1i(location, value[0])
                    2 -> GLES20.glUniform2i(location, value[0], value[1])
                    3 -> GLES20.glUniform3i(location, value[0], value[1], value[2])
                    4 -> GLES20.glUniform4i(location, value[0], value[1], value[2], value[3])
                    else -> throw IllegalArgumentException("Material size should be [1, 4]: name=$name, value=${value.contentToString()}")
                }
                is Float -> {
                    GLES20.glUniform1f(location, value)
                }
                is FloatArray -> when (value.size) {
                    1 -> GLES20.glUniform1f(location, value[0])
                    2 -> GLES20.glUniform2f(location, value[0], value[1])
                    3 -> GLES20.glUniform3f(location, value[0], value[1], value[2])
                    4 -> GLES20.glUniform4f(location, value[0], value[1], value[2], value[3])
                    else -> throw IllegalArgumentException("Material size should be [1, 4]: name=$name, value=${value.contentToString()}")
                }
                is TextureMaterial -> {
                    // The unit is an offset from GL_TEXTURE0, so unit 2 activates GL_TEXTURE2. The
                    // sampler uniform gets the unit index, not the texture handle.
                    GLES20.glActiveTexture(value.texUnit + GLES20.GL_TEXTURE0)
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, value.texHandle)
                    GLES20.glUniform1i(location, value.texUnit)
                }
                else -> throw IllegalArgumentException("Unsupported material type(${value::class.java.name}): name=$name, value=$value")
            }
        }
        // Only reached when every material is applied. If one throws, the queued values stay for
        // the next render.
        materials.clear()
    }

    //======interface======
    override fun bindContext(rendererContext: RendererContext) {
        // A second call is ignored, even with a different context, until close resets the flag.
        if (initialized.compareAndSet(false, true)) {
            this.rendererContext = rendererContext
            val program = createProgram()
            // The new program is passed in directly because glProgram is not assigned until after
            // this line.
            bindUniformLocations(program)
            glProgram = program
        }
    }

    override fun close() {
        // Deletion only happens when initialized, so extra close calls do nothing. A later
        // bindContext creates the program again.
        if (initialized.compareAndSet(true, false)) {
            deleteProgram()
        }
    }

    override fun process(o: Any?): Any {
        checkInitialized()
        // A null input throws NullPointerException here.
        return processInput(o!!)
    }

    //======protected func======
    protected fun getResourceCache(): GlResourceCache {
        return rendererContext.glState
    }

    /**
     * Subclasses can override this to resolve extra locations. Names looked up here are never
     * fetched again in applyMaterials.
     */
    protected open fun bindUniformLocations(glProgram: GLProgram) {
        val uniformNames = this.uniformNames
        uniformLocations.putAll(uniformNames.map { it to GLES20.glGetUniformLocation(glProgram.handle, it) })
    }

    protected fun putFloat(name: String, value: Float) {
        materials[name] = value
    }

    protected fun putTexture(name: String, value: TextureMaterial) {
        materials[name] = value
    }

    protected fun putFloatArray(name: String, value: FloatArray) {
        materials[name] = value
    }

    protected fun render() {
        // The program must be current before applyMaterials, because glUniform writes to the
        // program in use.
        glProgram.use()

        applyMaterials()
        rendererContext.draw()
        glProgram.link()
    }

    //======inner class/data class======

    data class TextureMaterial(
        val texUnit: Int,
        val texHandle: Int,
    ) {
        override fun toString(): String {
            return "TextureMaterial(texUnit=$texUnit, texHandle=$texHandle)"
        }
    }

    private companion object {
    }
}
