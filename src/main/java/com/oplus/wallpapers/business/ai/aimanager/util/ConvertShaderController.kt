/*
 * Shows an animated shader background inside a LinearLayout, sized to dimensions set by the
 * caller. Callers set width and height first. update() then creates or replaces the
 * COERuntimeShaderView, applies the size and starts a job that loads the shader asset on IO and
 * switches to Main to set uniforms and fire the start triggers. stop() cancels a pending load and
 * fires end triggers, but only once a load has marked the shader ready; removing the view clears
 * that flag.
 */
package com.oplus.wallpapers.business.ai.aimanager.util

import android.content.Context
import android.content.res.Configuration
import android.widget.LinearLayout

import com.oplus.vfxsdk.common.Animator
import com.oplus.vfxsdk.rsview.COERuntimeShaderView
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ConvertShaderController
 *
 * AI 转换页背景 Shader 的生命周期与布局控制。
 */
internal class ConvertShaderController(
    private val context: Context,
    private val container: LinearLayout
) {

    /**
     * Replaced by a new view whenever it is found detached from container.
     */
    private var shaderView: COERuntimeShaderView? = null

    private var width: Int? = null

    private var height: Int? = null

    /**
     * Set when the asset load finishes and cleared when the view is removed, so end triggers are
     * never sent to a shader that is not loaded.
     */
    private var shaderReady = false

    private var loadJob: Job? = null

    /**
     * 根据宽高刷新 Shader。
     */
    fun update() {
        // update() does nothing until both setWidth and setHeight have been called.
        val finalWidth = this@ConvertShaderController.width ?: return
        val finalHeight = this@ConvertShaderController.height ?: return

        ensureShaderView()
        relayoutAndStart(finalWidth, finalHeight)
    }

    /**
     * 停止 Shader 动画。
     */
    fun stop() {
        loadJob?.cancel()
        stopAnimations()
    }

    /**
     * 设置宽度。
     */
    fun setWidth(w: Int) {
        width = w
    }

    /**
     * 设置高度。
     */
    fun setHeight(h: Int) {
        height = h
    }

    /**
     * 确保 Shader View 已创建。
     */
    private fun ensureShaderView() {
        // A view that is no longer a child of container is dropped and replaced, which also resets
        // shaderReady.
        if (shaderView?.let { container.indexOfChild(it) == -1 } == true) {
            removeShaderView()
        }
        if (shaderView == null) {
            COERuntimeShaderView(context).also {
                shaderView = it
                container.addView(it)
            }
        }
    }

    /**
     * 重新布局并启动动画。
     */
    private fun relayoutAndStart(width: Int, height: Int) {
        setLayoutSize(width, height)
        startAnimations()
    }

    /**
     * 设置 Shader View 的布局大小。
     */
    private fun setLayoutSize(width: Int, height: Int) {
        val params = LinearLayout.LayoutParams(width, height)
        shaderView?.layoutParams = params
    }

    /**
     * 启动 Shader 动画。
     */
    private fun startAnimations() {
        // Once an earlier load has finished, another update() loads the asset and fires the start
        // triggers again.
        if (loadJob?.isActive == true) return
        shaderView?.run {
            // The asset load in g() runs on IO, and all uniform and animation calls after it are
            // switched back to Main. A call while a load is still running is skipped, and stop()
            // cancels the pending job.
            this@ConvertShaderController.loadJob = CoroutineScope(Dispatchers.IO).launch {
                g("convert_ai_bg.coz", false, false)
                // This is set right after loading and before the start triggers run on Main, so
                // stop() may fire end triggers while the start triggers are still pending.
                this@ConvertShaderController.shaderReady = true
                withContext(Dispatchers.Main) {
                    // Here width and height resolve to the view's own size, because the view is
                    // the nearest receiver, not to the values stored by setWidth and setHeight.
                    shaders.forEach { it.setFloatUniform("u_resolution", width.toFloat(), height.toFloat()) }
                    l()
                    // Only the view is passed, so cutW and cutH default to the stored width and
                    // height, or to 0 if unset.
                    setUniforms(shaderView = this@run)
                    j("animator1", Animator.AnimMode.LOOP)
                    i("BG-strat")
                    i("lizi-start")
                    i("guangxiao-start")
                }
            }
        }
    }

    /**
     * 停止 Shader 动画。
     */
    private fun stopAnimations() {
        if (this.shaderReady) {
            shaderView?.run {
                i("BG-end")
                i("lizi-end")
                i("guangxiao-end")
            }
        }
    }

    /**
     * 移除 Shader View。
     */
    private fun removeShaderView() {
        shaderView?.also { container.removeView(it) }
        shaderView = null
        this.shaderReady = false
    }

    /**
     * 设置 Shader Uniforms。
     */
    private fun setUniforms(
        cutW: Float = this.width?.toFloat() ?: 0f,
        cutH: Float = this.height?.toFloat() ?: 0f,
        shaderView: COERuntimeShaderView?
    ) {
        shaderView?.also {
            // With a stored size of 1080 by 2400 this sends CutCenter (540, 1200) and Cutsize
            // (1080, 2400).
            it.k("CutCenter", arrayOf(cutW / 2f, cutH / 2f))
            it.k("Cutsize", arrayOf(cutW, cutH))
            // Falls back to 0 when the container is not attached to a window or no corner is
            // reported at that position.
            it.k(
                "roundedCorner",
                container.rootWindowInsets?.getRoundedCorner(
                    ROUNDED_CORNER
                ) ?: 0
            )

            // Tablets tune glow, particle spacing and power by orientation, and other orientations
            // keep only the uniforms above. Other devices change these values only when a foldable
            // is open.
            if (DisplayUtils.isPadDevice()) {
                when (DisplayUtils.getOrientation(it.context)) {
                    Configuration.ORIENTATION_PORTRAIT -> {
                        LogUtils.d("ConvertCOEUtil", "isPadDevice ORIENTATION_PORTRAIT")
                        it.k("ColorGlow", arrayOf(0.08f))
                        it.k("particleSpacing", arrayOf(70f))
                        it.k("u_pow", arrayOf(6f))
                    }

                    Configuration.ORIENTATION_LANDSCAPE -> {
                        LogUtils.d("ConvertCOEUtil", "isPadDevice ORIENTATION_LANDSCAPE")
                        it.k("Light3DAlpha", arrayOf(0.8f))
                        it.k("particleSpacing", arrayOf(60f))
                        it.k("u_pow", arrayOf(6f))
                    }
                }
            } else {
                if (DisplayUtils.isFoldDeviceOpen(it.context)) {
                    LogUtils.d("ConvertCOEUtil", "isBigFoldExpand")
                    it.k("ColorGlow", arrayOf(0.08f))
                    it.k("particleSpacing", arrayOf(60f))
                    it.k("u_pow", arrayOf(6f))
                }
            }
        }
    }

    companion object {
        // RoundedCorner.POSITION_TOP_RIGHT
        private const val ROUNDED_CORNER = 1
    }
}
