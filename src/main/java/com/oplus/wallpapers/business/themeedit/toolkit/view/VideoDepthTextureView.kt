/*
 * Shows a lock-screen video's depth layer on a transparent texture tied to a shared engine from
 * CoeEngineController, keyed by main or secondary screen and by scene. setListener must run first.
 * When the surface becomes available and ifUseCoeEngine is set, the listener wraps the surface in
 * a render texture, binds it to the engine's renderer, and links the olive video view's texture as
 * the back scene. Each new frame then adjusts the opacity of both views. release hides the view,
 * detaches the listener, frees the surface texture and releases the engine under the same key.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import com.oplus.vfxsdk.naive.coe.engine.SurfaceRenderTexture
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.edit.func.FunctionWrapper
import com.oplus.wallpapers.business.themeedit.edit.olive.OliveViewModel
import com.oplus.wallpapers.business.themeedit.edit.videodepth.CoeEngineController
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class VideoDepthTextureView(
    context: Context,
    template: LockscreenView,
    wrapper: FunctionWrapper?,
    attrs: AttributeSet? = null
) : OliveTextureVideoView(context, template, wrapper, attrs) {
    /**
     * The log tag is built from the wrapper's screen tag and scene; either one appears as null
     * when the wrapper or its parts are missing.
     */
    private val logTag = "${wrapper?.viewModelAggr?.screenTag}-OliveTextureVideoView-${wrapper?.scene}"

    var surfaceRenderTexture: SurfaceRenderTexture? = null

    init {
        isOpaque = false
    }

    override fun setupOliveListener() {}

    fun release() {
        LogUtils.log(logTag, "VideoDepthTextureView, release")
        // Falls back to the main screen when the template is not a BaseLockscreenTemplate or has
        // no view model; setListener uses the same rule, so both reach the same engine.
        val isMainScreen = (template as? BaseLockscreenTemplate)?.viewModel?.isMainScreen ?: true
        // This is launched on Dispatchers.Main, so the hide may run after the releases below.
        CoroutineScope(Dispatchers.Main).launch {
            visibility = GONE
        }
        // Detaches the listener before the texture is released.
        setSurfaceTextureListener(null)
        surfaceTexture?.release()
        CoeEngineController.releaseEngine(isMainScreen, wrapper?.scene ?: FunctionScene.LOCK)
    }

    fun setListener(oliveViewModel: OliveViewModel?) {
        val isMainScreen = (template as? BaseLockscreenTemplate)?.viewModel?.isMainScreen ?: true
        val coeEngine = CoeEngineController.getEngine(
            isMainScreen,
            wrapper?.scene ?: FunctionScene.LOCK,
            wrapper?.viewModelAggr?.themeData
        )
        val oliveVideoView = oliveViewModel?.oliveVideoView
        isOpaque = false

        setSurfaceTextureListener(object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                LogUtils.log(
                    logTag,
                    "onSurfaceTextureAvailable, ifUseCoeEngine=${ifUseCoeEngine}, " +
                            "width:$width, height:$height, videoDepthView=${this@VideoDepthTextureView}, " +
                            "videoDepthSurface=$surface, oliveView=$oliveVideoView, olivesurface=${oliveVideoView?.surfaceTexture}"
                )
                // The color standard is always looked up for the lock scene, whatever scene the
                // wrapper has.
                val colorStandardType = LivePhotoUtil.getColorStandardType(
                    FunctionScene.LOCK,
                    wrapper?.viewModelAggr?.themeData?.extThemeData
                )
                if (ifUseCoeEngine) {
                    // Frees any render texture from an earlier surface, so only the newest one is
                    // kept and bound.
                    surfaceRenderTexture?.release()
                    surfaceRenderTexture = coeEngine.createSurfaceRenderTexture(Surface(surface), width, height)
                    coeEngine.getRenderer(0)?.getPass(2)?.apply {
                        // clear the previous texture before binding the new one
                        setRenderTexture(null)
                        setRenderTexture(surfaceRenderTexture)
                    }
                    oliveVideoView?.surfaceTexture?.let { tex ->
                        oliveVideoView.bindBackScene(coeEngine, tex, colorStandardType)
                    }
                }
                // This listener is registered whether or not the engine is used, but its handler
                // acts only when the engine is used.
                surface.setOnFrameAvailableListener {
                    onVideoFrameAvailable(this@VideoDepthTextureView, oliveVideoView, it)
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

            // Returning true lets TextureView release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

            private fun onVideoFrameAvailable(
                videoDepthView: VideoDepthTextureView,
                oliveVideoView: OliveTextureVideoView?,
                surfaceTexture: SurfaceTexture
            ) {
                // Toggling each flag leaves the depth view transparent and the olive view opaque,
                // while each change makes the TextureView refresh its layer for the new frame.
                if (videoDepthView.ifUseCoeEngine) {
                    videoDepthView.isOpaque = true
                    videoDepthView.isOpaque = false
                    oliveVideoView?.isOpaque = false
                    oliveVideoView?.isOpaque = true
                }
            }
        })
    }
}
