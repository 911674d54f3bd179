/*
 * Runs a subclass-supplied Pipeline through an EglPipeline and draws one shared mesh for it. When
 * EglPipeline reports creation, onPipelineCreated initializes the GlResourceCache, uploads the
 * subclass's RenderModel as a buffer plus vertex array, binds a RendererContext to the pipeline
 * and then calls onCreated. submit wraps each parameter in a TiltShiftFuture that calls
 * Pipeline.process and posts it to the EglPipeline, which flushPipeline starts. close stops the
 * EglPipeline and cancels the drained tasks. On destruction, onDestroying runs first, then the
 * pipeline is closed and its GL objects are deleted.
 */
package com.oplus.uiphy.glengine.tiltshiftblur

import android.graphics.Bitmap
import android.graphics.Color
import android.opengl.GLES20.GL_COLOR_BUFFER_BIT
import android.opengl.GLES20.GL_TRIANGLE_STRIP
import android.opengl.GLES20.glClear
import android.opengl.GLES20.glClearColor
import android.opengl.GLES20.glDrawArrays
import android.opengl.GLES20.glViewport
import android.opengl.GLES30.glBindVertexArray
import com.oplus.uiphy.glengine.tiltshiftblur.gl.GLBuffer
import com.oplus.uiphy.glengine.tiltshiftblur.gl.GlResourceCache
import com.oplus.uiphy.glengine.tiltshiftblur.gl.VertexArray
import com.oplus.uiphy.utils.tiltshiftblur.BlurFuture
import com.oplus.uiphy.utils.tiltshiftblur.GlassLogger
import com.oplus.uiphy.utils.tiltshiftblur.TiltShiftFuture
import com.oplus.uiphy.utils.tiltshiftblur.hexHashOf
import java.nio.Buffer
import java.util.concurrent.Callable
import java.util.concurrent.ThreadFactory

/**
 * pixelConfig and factory go only to EglPipeline. onCreated fires after the mesh is built and the
 * context is bound, and onDestroying fires before any GL object is freed.
 */
abstract class TiltShiftBlurRenderer(
    pixelConfig: Bitmap.Config = Bitmap.Config.ARGB_8888,
    factory: ThreadFactory? = null,
    private val onCreated: () -> Unit = { },
    private val onDestroying: () -> Unit = { }
) : AutoCloseable {

    // target, usage and dataSize become GLBuffer.Parameters for data, while vertexCount is the
    // count that draw passes to glDrawArrays.
    data class RenderModel(
        val target: Int, val usage: Int,
        val vertexCount: Int, val dataSize: Int,
        val data: Buffer, val vertexMetas: List<VertexMeta>
    )

    data class VertexMeta(
        val location: Int, val size: Int,
        val type: Int, val normalized: Boolean,
        val stride: Int, val offset: Int
    )

    interface Pipeline : AutoCloseable {

        val name: String

        fun bindContext(rendererContext: RendererContext) {
        }

        /**
         * The value returned here becomes the result of the future that submit returns.
         */
        fun process(param: Any?): Any?

        override fun close() {
        }
    }

    interface RendererContext {

        fun setViewport(width: Int, height: Int)

        fun clear(color: Int? = null)

        fun draw()

        val glState: GlResourceCache
    }

    protected abstract fun getRenderModel(): RenderModel

    // This is called separately for binding, for each task and for closing, so those calls reach
    // one object only if the same instance is returned each time.
    protected abstract fun getPipeline(): Pipeline

    private data class ModelMesh(
        val name: String,
        val vertexCount: Int,
        val glMeshBuffer: GLBuffer,
        val glVertexArray: VertexArray,
    ) {
        val isReady: Boolean get() = glVertexArray.isReady && glMeshBuffer.isReady
    }

    //位于render线程的上下文实现
    private inner class GlRendererContext : RendererContext {

        override fun setViewport(width: Int, height: Int) {
            glViewport(0, 0, width, height)
        }

        override fun clear(color: Int?) {
            if (color != null) {
                // A null color skips glClearColor, so the previous clear color is reused.
                Color.valueOf(color)?.apply {
                    glClearColor(red(), green(), blue(), alpha())
                }
            }
            glClear(GL_COLOR_BUFFER_BIT)
        }

        override fun draw() {
            // Before onPipelineCreated, the lateinit glModelMesh throws instead. After
            // bindMeshNames has deleted the objects, isReady is expected to be false.
            if (!glModelMesh.isReady) {
                throw IllegalStateException("Invalid ModelMesh, not init or has been release?")
            }
            glBindVertexArray(glModelMesh.glVertexArray.handle)
            // With a triangle strip, every vertex after the second adds a triangle, so a
            // vertexCount of 4 gives 2 triangles.
            glDrawArrays(GL_TRIANGLE_STRIP, 0, glModelMesh.vertexCount)
            // The vertex array is unbound so that later GL calls cannot change its state.
            glBindVertexArray(0)
        }

        override val glState: GlResourceCache
            get() = this@TiltShiftBlurRenderer.glState
    }

    private val rendererContext: RendererContext = GlRendererContext()

    private val glState = GlResourceCache(validateThread = true)
    private lateinit var glModelMesh: ModelMesh

    private val pipeline = EglPipeline(
        pixelConfig,
        factory,
        ::onPipelineCreated,
        ::onPipelineDestroying,
    )

    private fun onPipelineDestroying() {
        GlassLogger.debug(TAG) { "[onPipelineDestroying] hash=${hexHashOf(this)}" }
        onDestroying.invoke()
        // The pipeline is closed before its mesh and cached GL objects are deleted, so close still
        // runs while they exist.
        getPipeline().close()
        bindMeshNames()
        glState.disposeAll()
    }

    private fun processTask(param: Any?): Any? {
        return getPipeline().process(param)
    }

    // Releases the model mesh's vertex array and buffer from the GL state
    private fun bindMeshNames() {
        glState.deleteVertexArray(glModelMesh.glVertexArray.name)
        glState.deleteBuffer(glModelMesh.glMeshBuffer.name)
    }

    private fun ensureAccepting(task: TiltShiftFuture) {
        // When post is refused, the task is never returned to the caller.
        if (!pipeline.post(task)) {
            throw IllegalStateException("UiPhyRenderer.UiPhyPipeline released, can't submit again")
        }
    }

    private fun buildModelMesh() {
        val renderModel = getRenderModel()
        val metas = renderModel.vertexMetas.map {
            GLBuffer.MetaData(
                it.location,
                it.size,
                it.type,
                it.normalized,
                it.stride,
                it.offset
            )
        }
        val glMeshBuffer = glState.createBuffer(
            "UiPhyRenderer.GLModel.Mesh",
            renderModel.data,
            GLBuffer.Parameters(
                renderModel.target, renderModel.usage, renderModel.dataSize, metas
            )
        )
        val glVertexArray = glState.createVertexArray(
            "UiPhyRenderer.GLModel.VAO", listOf(glMeshBuffer)
        )
        // The mesh takes its name from the buffer.
        glModelMesh = ModelMesh(
            glMeshBuffer.name, renderModel.vertexCount, glMeshBuffer, glVertexArray
        )
    }

    private fun onPipelineCreated() {
        // The cache must be initialized before buildModelMesh creates any buffer in it.
        glState.initialize()
        buildModelMesh()
        // The context is bound only after the mesh exists, so a draw made from bindContext finds
        // it ready.
        getPipeline().bindContext(rendererContext)
        GlassLogger.debug(TAG) { "[onPipelineCreated] hash=${hexHashOf(this)}" }
        onCreated.invoke()
    }

    protected fun flushPipeline() {
        pipeline.start()
    }

    fun submit(param: Any?): BlurFuture {
        val task = TiltShiftFuture(
            Callable {
                processTask(param)
            }
        )
        ensureAccepting(task)
        return task
    }

    override fun close() {
        GlassLogger.debug(TAG) { "[close] hash=${hexHashOf(this)}" }
        // Each drained task is cast to BlurFuture, so an element of any other type throws
        // ClassCastException. cancel(true) allows a running task to be interrupted.
        val tasks = pipeline.stopAndDrain()
            .map { BlurFuture::class.java.cast(it) }
        tasks.forEach { it.cancel(true) }
    }

    companion object {
        private const val TAG = "UiPhyRenderer"
    }
}
