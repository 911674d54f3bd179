/*
 * Blurs one caller-supplied bitmap on request. submitTask checks that the processor is open and
 * that the image is still usable. It then has the parameter transformer build render parameters
 * from the type, image and args, passes them to the renderer, and returns the renderer's future.
 * sourceImage must be set before any submit. close shuts the transformer and then the renderer,
 * and does so only once.
 */
package com.oplus.uiphy.effect.tiltshiftblur

import android.content.Context
import android.graphics.Bitmap
import com.oplus.uiphy.effect.tiltshiftblur.params.TiltShiftBlurParamsTransformer
import com.oplus.uiphy.effect.tiltshiftblur.render.TiltShiftBlurUiPhyRenderer
import com.oplus.uiphy.glengine.tiltshiftblur.TiltShiftBlurRenderer
import com.oplus.uiphy.utils.tiltshiftblur.BlurFuture
import com.oplus.uiphy.utils.tiltshiftblur.GlassLogger
import com.oplus.uiphy.utils.tiltshiftblur.hexHashOf
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicBoolean

class TiltShiftBlurProcessor(
    context: Context,
    factory: ThreadFactory? = null
) : AutoCloseable {

    var sourceImage: Bitmap? = null
        /**
         * 设置待模糊的 [Bitmap], 不会创建副本；不支持 HARDWARE 配置或已回收的 [Bitmap]。
         *
         * Assigns the [android.graphics.Bitmap] to blur, does not copy. HARDWARE-config and
         * recycled bitmaps are rejected.
         */
        set(value) {
            // A null value passes both checks because both safe calls yield null, so assigning
            // null clears the image.
            require(value?.config != Bitmap.Config.HARDWARE) {
                "Unsupported BitmapConfig(${value?.config})"
            }
            require(value?.isRecycled != true) {
                "Recycled sourceImage($value)"
            }
            field = value
        }

    /**
     * This is atomic so that close calls racing from several threads release resources only once.
     */
    private val closed = AtomicBoolean(false)

    /**
     * 模糊过程绘制用参数
     */
    private val params = TiltShiftBlurParamsTransformer(context)

    /**
     * The optional thread factory goes straight to the renderer.
     */
    private val renderer: TiltShiftBlurRenderer = TiltShiftBlurUiPhyRenderer(factory)

    init {
        GlassLogger.debug(TAG) { "[<init>] host.hash=${hexHashOf(this)}" }
    }

    override fun close() {
        // Only the first call flips false to true, so later calls do nothing.
        if (closed.compareAndSet(false, true)) {
            GlassLogger.debug(TAG) { "[close] host.hash=${hexHashOf(this)}" }
            params.close()
            renderer.close()
        }
    }

    val isClosed get() = closed.get()

    /**
     * 尝试提交个模糊任务
     * @param blurType 模糊的类型
     * @param blurArgs 模糊的参数(参考[BlurParams2])
     * @return 模糊任务
     * @throws IllegalStateException 已关闭或 [sourceImage] 无效时
     */
    fun submitTask(blurType: BlurType, blurArgs: List<Any>): BlurFuture {
        check(!isClosed) { "Closed, can't call submitTask again" }
        // The recycled check is repeated because the bitmap is not copied and may be recycled
        // after assignment.
        val image = checkNotNull(sourceImage?.takeIf { !it.isRecycled }) {
            "Invalid sourceImage($sourceImage), " +
                    "assign valid sourceImage before submitTask"
        }
        val blurParams = params.createRenderer(blurType, image, blurArgs)

        val submit = renderer.submit(blurParams)
        GlassLogger.debug(TAG) { "[submitTask] host.hash=${hexHashOf(this)}, " +
                "task.hash=${hexHashOf(submit)}" }
        return submit
    }

    companion object {
        private const val TAG = "TiltShiftBlur"
    }
}
