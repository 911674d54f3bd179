/*
 * Runs a pattern-glass effect on a caller-supplied bitmap. The caller assigns sourceImage, then
 * each submitTask call turns the pattern type, scale and args into renderer params through the
 * transformer and submits them to the renderer, returning its task. The transformer's init runs
 * only when the renderer reports creation through the callback. close works once and releases the
 * transformer before the renderer.
 */
package com.oplus.uiphy.effect.patternglass

import android.content.Context
import android.graphics.Bitmap
import com.oplus.uiphy.effect.patternglass.params.PatternGlassParamsTransformer
import com.oplus.uiphy.effect.patternglass.render.PatternGlassUiPhyRenderer
import com.oplus.uiphy.glengine.patternglass.PatternGlassRenderer
import com.oplus.uiphy.utils.patternglass.GlassLogger
import com.oplus.uiphy.utils.patternglass.PatternTask
import com.oplus.uiphy.utils.patternglass.hexHashOf
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicBoolean

class PatternGlass(
    context: Context,
    threadFactory: ThreadFactory? = null
) : AutoCloseable {

    private companion object {
        private const val TAG = "PatternGlass"
    }

    /**
     * 不会深拷贝持有 [sourceImage] 的对象，因此外部不要尝试重用 [sourceImage]
     */
    var sourceImage: Bitmap? = null
        set(value) {
            // Hardware bitmaps are rejected; null passes both checks and clears the image.
            if (value?.config == Bitmap.Config.HARDWARE) {
                throw IllegalArgumentException("Unsupported BitmapConfig(${value?.config})")
            }
            if (value?.isRecycled == true) {
                throw IllegalArgumentException("Recycled sourceImage(${field})")
            }
            field = value
        }

    private val paramsTransformer = PatternGlassParamsTransformer(context)

    /**
     * paramsTransformer is declared above, so it is already built if the renderer invokes the
     * callback during construction.
     */
    private val uiPhyRenderer: PatternGlassRenderer =
        PatternGlassUiPhyRenderer(threadFactory, ::onRendererCreated)

    private val isClosedRef = AtomicBoolean(false)

    init {
        GlassLogger.verbose(TAG) { "[<init>] host.hash=${hexHashOf(this)}" }
    }

    private fun onRendererCreated() {
        paramsTransformer.init()
    }

    override fun close() {
        // compareAndSet lets only the first close proceed, so repeated or concurrent calls return
        // at once.
        if (!isClosedRef.compareAndSet(false, true)) return
        GlassLogger.verbose(TAG) { "[close] host.hash=${hexHashOf(this)}" }
        paramsTransformer.close()
        uiPhyRenderer.close()
    }

    fun isClosed(): Boolean = isClosedRef.get()

    fun submitTask(
        patternType: PatternType,
        glassScale: Float = 1f,
        patternArgs: List<PatternArgs> = emptyList()
    ): PatternTask {
        // The bitmap is held without copying and could be recycled after assignment, so it is
        // checked again here; null or recycled throws.
        val sourceImage = this.sourceImage?.takeIf { !it.isRecycled }
            ?: throw IllegalArgumentException("Invalid sourceImage(${this.sourceImage}), assign valid sourceImage before submitTask")
        val params = paramsTransformer.transform(
            patternType,
            sourceImage,
            patternArgs,
            glassScale
        )
        val task = uiPhyRenderer.submit(params)
        GlassLogger.verbose(TAG) { "[submitTask] host.hash=${hexHashOf(this)}, task.hash=${hexHashOf(task)}" }
        return task
    }

}
