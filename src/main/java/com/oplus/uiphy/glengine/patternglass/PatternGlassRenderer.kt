/*
 * Runs a render technology on an EGL pipeline over one shared vertex mesh and hands results back
 * as futures. When the pipeline reports creation, onPipelineCreated initializes the resource
 * manager and builds the buffer and vertex array from uiRenderModel. It then initializes
 * uiPhyTechnology with a RendererContext and calls onCreated. onPipelineDestroying calls
 * onDestroying and then undoes these steps in reverse. submit wraps uiPhyTechnology.process in a
 * PatternGlassFuture and posts it; close stops the pipeline and cancels the tasks still queued.
 */
package com.oplus.uiphy.glengine.patternglass

import android.graphics.Bitmap
import android.graphics.Color
import android.opengl.GLES20
import android.opengl.GLES30
import com.oplus.uiphy.glengine.patternglass.gl.GLResource
import com.oplus.uiphy.glengine.patternglass.gl.ResourceManager
import com.oplus.uiphy.glengine.patternglass.gl.VertexArray
import com.oplus.uiphy.utils.patternglass.GlassLogger
import com.oplus.uiphy.utils.patternglass.hexHashOf
import com.oplus.uiphy.utils.patternglass.PatternGlassFuture
import com.oplus.uiphy.utils.patternglass.PatternTask
import java.nio.Buffer
import java.util.concurrent.Callable
import java.util.concurrent.ThreadFactory

abstract class PatternGlassRenderer(
    pixelConfig: Bitmap.Config,
    factory: ThreadFactory?,
    private val onCreated: () -> Unit,
    private val onDestroying: () -> Unit
) : AutoCloseable {

    companion object {
        private const val TAG = "UiPhyRenderer"
        private const val RES_GL_MODEL_MESH = "UiPhyRenderer.GLModel.Mesh"
        private const val RES_GL_MODEL_VAO = "UiPhyRenderer.GLModel.VAO"
    }

    /**
     * Fields map one to one onto GLResource.MetaData in createGlModel and follow the arguments of
     * glVertexAttribPointer.
     */
    data class VertexMeta(
        val location: Int,
        val size: Int,
        val type: Int,
        val normalized: Boolean,
        val stride: Int,
        val offset: Int,
    )

    data class RenderModel(
        val target: Int,
        val usage: Int,
        val vertexCount: Int,
        val dataSize: Int,
        val data: Buffer,
        val vertexMetas: List<VertexMeta>,
    )

    private data class ModelMesh(
        val name: String,
        val vertexCount: Int,
        val glMeshBuffer: GLResource,
        val glVertexArray: VertexArray
    ) {
        /**
         * Both GL handles must still be valid, and draw checks this before binding.
         */
        val isReady: Boolean
            get() = glVertexArray.isValid && glMeshBuffer.isValid
    }

    interface UiPhyTechnology : AutoCloseable {
        val name: String

        fun init(rendererContext: RendererContext) {}
        override fun close() {}

        fun process(input: Any?): Any?
    }

    interface RendererContext {
        val glResManager: ResourceManager
        fun setViewport(width: Int, height: Int)
        fun clear(color: Int? = null)
        fun draw()
    }

    private inner class RendererContextImpl : RendererContext {
        override val glResManager: ResourceManager
            get() = this@PatternGlassRenderer.glResManager

        override fun setViewport(width: Int, height: Int) {
            GLES20.glViewport(0, 0, width, height)
        }

        /**
         * A null color keeps the previous clear color. Only the color buffer is cleared, never
         * depth or stencil.
         */
        override fun clear(color: Int?) {
            color?.let {
                Color.valueOf(it)
            }?.run {
                GLES20.glClearColor(red(), green(), blue(), alpha())
            }
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        }

        /**
         * Draws the whole mesh as one triangle strip of vertexCount vertices. It unbinds the
         * vertex array afterwards so later GL calls cannot change it.
         */
        override fun draw() {
            if (!glModelMesh.isReady) {
                throw IllegalStateException("Invalid ModelMesh, not init or has been release?")
            }
            GLES30.glBindVertexArray(glModelMesh.glVertexArray.handle)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, glModelMesh.vertexCount)
            GLES30.glBindVertexArray(0)
        }
    }

    private lateinit var glModelMesh: ModelMesh
    private val rendererContext: RendererContext = RendererContextImpl()
    private val glResManager = ResourceManager(true)
    private val uiPhyPipeline =
        EglRenderPipeline(pixelConfig, factory, ::onPipelineCreated, ::onPipelineDestroying)
    protected abstract val uiRenderModel: RenderModel
    protected abstract val uiPhyTechnology: UiPhyTechnology

    private fun releaseModelResources() {
        glResManager.removeVertexArray(glModelMesh.glVertexArray.name)
        glResManager.removeBuffer(glModelMesh.glMeshBuffer.name)
    }

    /**
     * post returns false once the pipeline has been released, and that case becomes an
     * IllegalStateException.
     */
    private fun PatternGlassFuture.assertSubmittable() {
        if (!uiPhyPipeline.post(this)) {
            throw IllegalStateException("UiPhyRenderer.UiPhyPipeline released, can't submit again")
        }
    }

    private fun createGlModel() {
        val model = uiRenderModel
        val meta = model.vertexMetas.map {
            GLResource.MetaData(it.location, it.size, it.type, it.normalized, it.stride, it.offset)
        }
        val meshBuffer = glResManager.createBuffer(
            RES_GL_MODEL_MESH, model.data,
            GLResource.Parameters(
                model.target, model.usage, model.dataSize,
                meta
            )
        )
        val vertexArray = glResManager.createVertexArray(RES_GL_MODEL_VAO, listOf(meshBuffer))
        // releaseModelResources later removes the vertex array and the buffer by the names given
        // here.
        glModelMesh = ModelMesh(meshBuffer.name, model.vertexCount, meshBuffer, vertexArray)
    }

    /**
     * The order matters: the resource manager must be initialized before the mesh is built, and
     * the mesh must exist before the technology can draw through the context.
     */
    private fun onPipelineCreated() {
        glResManager.initialize()
        createGlModel()
        uiPhyTechnology.init(rendererContext)
        GlassLogger.debug(TAG) { "[onPipelineCreated] hash=${hexHashOf(this@PatternGlassRenderer)}" }
        onCreated()
    }

    /**
     * onDestroying runs first, while the technology and the mesh are still alive.
     */
    private fun onPipelineDestroying() {
        GlassLogger.debug(TAG) { "[onPipelineDestroying] hash=${hexHashOf(this@PatternGlassRenderer)}" }
        onDestroying()
        uiPhyTechnology.close()
        releaseModelResources()
        glResManager.releaseAll()
    }

    override fun close() {
        GlassLogger.debug(TAG) { "[close] hash=${hexHashOf(this@PatternGlassRenderer)}" }
        // Each drained item is cast to PatternTask, so a queued item of another type throws here.
        // cancel(true) allows a running task to be interrupted.
        uiPhyPipeline.stopAndDrain().map { PatternTask::class.java.cast(it) }.forEach { it.cancel(true) }
    }

    protected fun start() {
        uiPhyPipeline.start()
    }

    /**
     * The callable runs only when the pipeline executes the task. Submitting after release throws
     * before any task is returned.
     */
    fun submit(input: Any?): PatternTask {
        val task = PatternGlassFuture(Callable {
            uiPhyTechnology.process(input)
        }).apply {
            assertSubmittable()
        }
        return task
    }
}
