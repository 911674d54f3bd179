/*
 * Drives a PatternGlass renderer for one source bitmap. attach creates the renderer once and sets
 * the source, initParams or the update methods store material and blur, and performGenerate turns
 * them into EffectParams and submits a render. Renders are serialized under lock: a request that
 * arrives while one is running only sets pendingRequest, and the completion callback then starts
 * one more render with the latest state. renderLatch lets releaseController wait up to two seconds
 * for a render in flight before it closes the renderer.
 */
package com.oplus.wallpapers.core.ability.glasseffect

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.oplus.uiphy.effect.patternglass.PatternGlass
import com.oplus.uiphy.effect.patternglass.PatternResult
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.model.EffectParams
import com.oplus.wallpapers.rely.model.EffectResult
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * PatternGlassController
 * 玻璃效果渲染sdk的使用逻辑
 */
class GlassEffectController(private val scene: String,
                            private val isMain: Boolean) {

    private val tag = "$scene-PatternGlassController"

    private var effectMaterial: EffectMaterial = EffectMaterial.noEffect
    private var blurParams: BlurParams = BlurParams.noBlur

    /**
     * Assigned only in attach, so attach must run before any render is submitted.
     */
    private lateinit var patternGlass: PatternGlass

    private var patternGlassCreated = false
    /**
     * Set when a generate call finds a render in flight; the render's callback checks it and runs
     * one follow-up render, so a burst of updates collapses into the latest state.
     */
    private var pendingRequest = false
    private var rendering = false
    private var sourceBitmap: Bitmap? = null
    private var context: Context? = null
    private var onEffectDone: (EffectResult) -> Unit = {}

    private val lock: Any = Any()

    /**
     * Starts at zero so release does not block when nothing has rendered; submitEffectTask
     * replaces it with a count-one latch for each render, and postEffectResult counts it down.
     */
    private var renderLatch = CountDownLatch(0)

    init {
        PatternGlassLoggers.setupLoggers()
    }

    /**
     * 检查是否设置了材质效果
     */
    private fun hasEffect(material: EffectMaterial): Boolean {
        return material != EffectMaterial.noEffect
    }

    fun initParams(
        material: EffectMaterial, blur: BlurParams,
        onEffectDone: (EffectResult) -> Unit
    ) {
        this.effectMaterial = material
        this.blurParams = blur
        this.onEffectDone = onEffectDone
        LogUtils.debug(tag, "initParams")
    }

    /**
     * 初始化数据
     */
    fun attach(context: Context, sourceImage: Any?) {
        synchronized(lock) {
            // Only the first attach creates the renderer; later attaches, such as applyParams with
            // a new bitmap, reuse it and just reset the flags and the source.
            if (!patternGlassCreated) {
                patternGlassCreated = true
                patternGlass = PatternGlass(context)
            }
            this.pendingRequest = false
            this.rendering = false
            this.context = context
            initSourceBitmap(sourceImage, context)
        }
    }

    /**
     * 检查是否需要渲染模糊
     */
    fun needsEffect(): Boolean {
        // Example: noEffect material with blur enabled still returns true, so a blur-only render
        // is submitted.
        return hasEffect(effectMaterial) || blurParams.isBlurEnable()
    }

    fun updateBlur(params: BlurParams) {
        this.blurParams = params
        performGenerate()
    }

    fun updateMaterial(material: EffectMaterial) {
        this.effectMaterial = material
        performGenerate()
    }

    /**
     * 设置SourceBitmap
     */
    fun generateEffect(sourceImage: Bitmap, onEffectDone: ((EffectResult) -> Unit)?) {
        if(onEffectDone != null){
            this.onEffectDone = onEffectDone
        }
        // No context is passed, so only the Bitmap branch applies; a recycled argument is ignored
        // and the previous source is kept.
        initSourceBitmap(sourceImage)
        performGenerate()
    }

    fun releaseController() {
        synchronized(lock) {
            // Holding lock while waiting blocks new generate calls during release; the wait ends
            // when postEffectResult counts down, or after 2000 ms.
            renderLatch.await(2000, TimeUnit.MILLISECONDS)
            onEffectDone = {}
            if (patternGlassCreated) {
                LogUtils.debug(tag, "release")
                patternGlassCreated = false
                if (!patternGlass.isClosed()) {
                    patternGlass.sourceImage = null
                    patternGlass.close()
                }
                sourceBitmap = null
                pendingRequest = false
                rendering = false
            }
            context = null
        }
    }

    /**
     * Recycles the held bitmap even if the caller supplied it, so the caller must not reuse that
     * bitmap afterwards; the renderer's own sourceImage reference is not cleared here.
     */
    fun recycleSource(){
        sourceBitmap?.let {
            it.recycle()
            sourceBitmap = null
        }
    }

    /**
     * 重置参数
     */
    fun resetParams() {
        effectMaterial = EffectMaterial.noEffect
        blurParams = BlurParams.noBlur
    }

    private fun performGenerate() {
        synchronized(lock) {
            val params = buildEffectParams()
            if (params == null) {
                LogUtils.error(tag, "[performGenerateEffect] failed to collect")
                return
            }

            // If a render is in flight, this request is deferred until that render completes and
            // calls performGenerate again.
            pendingRequest = rendering
            if (pendingRequest) {
                LogUtils.error(tag, "[performGenerateEffect] effect rendering, return")
                return
            }

            // With neither material nor blur active, the source bitmap itself goes to onEffectDone
            // without touching the renderer.
            if (!needsEffect()) {
                postEffectResult(EffectResult(params.sourceImage))
                return
            }

            rendering = true
            // The callback posts the result before taking lock, then clears rendering and replays
            // any deferred request using the state current at that moment.
            submitEffectTask(params) { result: Bitmap?, isCanceled: Boolean ->
                LogUtils.debug(tag, "[performGenerateEffect] effect done, isCanceled: $isCanceled, result: $result")
                postEffectResult(EffectResult(if (isCanceled) null else result))
                synchronized(lock) {
                    rendering = false
                    if (pendingRequest) {
                        performGenerate()
                    }
                }
            }

        }
    }

    /**
     * 构建渲染所需的参数封装类
     */
    private fun buildEffectParams(): EffectParams? {
        // A recycled source counts as missing, so performGenerate logs and does nothing until a
        // valid bitmap is set.
        val sourceImage: Bitmap? = sourceBitmap?.takeUnless { it.isRecycled }
        if (sourceImage == null) {
            LogUtils.error(tag, "[doCollectEffectParams] no sourceImage, source=$sourceBitmap, isRecycled=${sourceBitmap?.isRecycled}")
            return null
        }
        return EffectParams(effectMaterial.type, sourceImage, blurParams)
    }

    private fun postEffectResult(result: EffectResult) {
        val bitmap = result.effectBitmap
        // A missing or recycled result is dropped without calling onEffectDone; the latch is
        // still counted down so release does not wait for it.
        if (bitmap == null || bitmap.isRecycled) {
            LogUtils.error(tag, "[postEffectResult] no effectBitmap")
            renderLatch.countDown()
            return
        }
        onEffectDone.invoke(result)
        renderLatch.countDown()
        LogUtils.debug(tag, "[postEffectResult] done")
    }

    private fun submitEffectTask(params: EffectParams,
                                 callback: (Bitmap?, Boolean) -> Unit) {
        // A closed renderer reports cancellation at once; the callback then posts a null result,
        // which is dropped, and clears rendering.
        if (patternGlass.isClosed()) {
            LogUtils.error(tag, "[submitEffectTask] closed")
            callback.invoke(null, true)
            return
        }

        // A fresh latch for each render; releaseController waits on whichever latch is current.
        renderLatch = CountDownLatch(1)

        val type = PatternGlassUtil.toPatternType(params.type)

        // The source is pushed to the renderer only when it differs from the one already set.
        if (patternGlass.sourceImage != params.sourceImage && !params.sourceImage.isRecycled) {
            patternGlass.sourceImage = params.sourceImage
        }

        // set specialized parameters
        val args = PatternGlassUtil.buildBlurArgs(params.blurParams)
        val ctx = context
        if(ctx != null){
            // Without a context, the layout size is left out of args and rendering still proceeds.
            PatternGlassUtil.addLayoutSize(ctx, args, isMain)
        }else{
            LogUtils.debug(tag, "ctx is null")
        }

        val scale: Float = PatternGlassUtil.getScaleFactor(type, scene)

        LogUtils.debug(tag, "[submitEffectTask] effectType: $type, args: $args, scale: $scale, scene: $scene")

        try {
            if (!patternGlass.isClosed()) {
                val task = patternGlass.submitTask(type, scale, args)
                task.setResultListener { result ->
                    callback.invoke((result as? PatternResult)?.payload, task.isCancelled())
                }
            } else {
                LogUtils.debug(tag, "patternGlass is closed")
            }
        } catch (e: Throwable) {
            LogUtils.error(tag, "patternGlass submitTask error:"+e.message)
        }
    }

    /**
     * A Bitmap is stored at once, while a String is loaded as a path through Glide, so
     * sourceBitmap stays unchanged until that load finishes; a String loads only when a context is
     * passed.
     */
    private fun initSourceBitmap(o: Any?, passedContext: Context? = null) {
        if (o is Bitmap) {
            if (o.isRecycled) {
                LogUtils.error(tag, "[initSourceBitmap] sourceImage is recycled.")
                return
            }
            this.sourceBitmap = o
        }
        if (o is String) {
            loadSourceImage(o, passedContext) { bitmap: Bitmap ->
                this.sourceBitmap = bitmap
            }
        }
    }

    /**
     * 加载原图
     */
    private fun loadSourceImage(path: String?, context: Context?, function: (Bitmap) -> Unit) {
        LogUtils.debug(tag, "[doLoadSourceImage] START")
        val ctx = context ?: return
        if (path == null) return
        if (GlideUtils.isContextInvalid(ctx)) return

        Glide.with(ctx).asBitmap().load(path).into(object : SimpleTarget<Bitmap>() {

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val copyBitmap = Bitmap.createBitmap(resource)

                // Stores the loaded bitmap as sourceBitmap but starts no render, so the next
                // update or generate call picks it up.
                function.invoke(copyBitmap)

                LogUtils.debug(tag, "[doLoadSourceImage] EXIT")
            }
        })
    }

}
