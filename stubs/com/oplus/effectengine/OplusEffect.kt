// Stand-in for the maker's effect engine host OplusEffect: runs an EffectRenderer on an off-screen EGL surface and reads the result back.
package com.oplus.effectengine

import android.content.Context
import android.graphics.Bitmap
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.opengl.GLES20
import android.os.Handler
import android.util.Log
import com.oplus.effectengine.annotation.Implementation
import com.oplus.glcomponent.gl.texture.Texture
import java.nio.ByteBuffer
import java.nio.ByteOrder

class OplusEffect(private val context: Context) {
    private var callback: EffectResultCallback? = null
    private var callbackHandler: Handler? = null
    private var display: EGLDisplay? = EGL14.EGL_NO_DISPLAY
    private var eglContext: EGLContext? = EGL14.EGL_NO_CONTEXT
    private var surface: EGLSurface? = EGL14.EGL_NO_SURFACE
    private var texture: Texture? = null
    private val renderers = ArrayList<EffectRenderer>()
    private var width = 0
    private var height = 0

    fun setResultCallback(callback: EffectResultCallback?, handler: Handler?) {
        this.callback = callback
        this.callbackHandler = handler
    }

    /** Makes an off-screen GL context of the bitmap's size current on this thread and uploads the bitmap. */
    fun init(bitmap: Bitmap): Boolean {
        return try {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
            val version = IntArray(2)
            if (!EGL14.eglInitialize(display, version, 0, version, 1)) return false
            val configs = arrayOfNulls<EGLConfig>(1)
            val count = IntArray(1)
            val attributes = intArrayOf(
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE
            )
            if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) return false
            eglContext = EGL14.eglCreateContext(
                display, configs[0], EGL14.EGL_NO_CONTEXT,
                intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE), 0
            )
            width = bitmap.width
            height = bitmap.height
            surface = EGL14.eglCreatePbufferSurface(
                display, configs[0], intArrayOf(EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE), 0
            )
            if (!EGL14.eglMakeCurrent(display, surface, surface, eglContext)) return false
            texture = Texture(bitmap)
            true
        } catch (e: Throwable) {
            Log.e(TAG, "init failed", e)
            false
        }
    }

    /** Builds the implementation named by the renderer interface's [Implementation] and readies it for the bitmap. */
    fun <T : EffectRenderer> createRenderer(rendererClass: Class<T>): T {
        val implName = rendererClass.getAnnotation(Implementation::class.java)?.impClass ?: rendererClass.name
        val renderer = rendererClass.cast(Class.forName(implName).getDeclaredConstructor().newInstance())!!
        renderer.prepare(GLES20.GL_RGBA)
        renderer.onSizeChange(width, height)
        texture?.let { renderer.setRenderTarget(it) }
        renderers.add(renderer)
        return renderer
    }

    /** Draws with the renderer and returns the pixels, or null when nothing could be drawn. */
    fun renderEffectAsync(renderer: EffectRenderer): Bitmap? {
        if (texture == null || !renderer.isPrepared()) return null
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        GLES20.glViewport(0, 0, width, height)
        renderer.render(false)
        val buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder())
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer)
        buffer.rewind()
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { copyPixelsFromBuffer(buffer) }
    }

    /** Draws with the renderer and hands the result to the result callback on its handler. */
    fun renderEffect(renderer: EffectRenderer) {
        val result = renderEffectAsync(renderer) ?: return
        val target = callback ?: return
        callbackHandler?.post { target.onEffectDone(result) } ?: target.onEffectDone(result)
    }

    fun destroy() {
        renderers.forEach { if (it.isPrepared()) it.release() }
        renderers.clear()
        texture?.dispose()
        texture = null
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            if (surface != EGL14.EGL_NO_SURFACE) EGL14.eglDestroySurface(display, surface)
            if (eglContext != EGL14.EGL_NO_CONTEXT) EGL14.eglDestroyContext(display, eglContext)
            EGL14.eglTerminate(display)
        }
        display = EGL14.EGL_NO_DISPLAY
        eglContext = EGL14.EGL_NO_CONTEXT
        surface = EGL14.EGL_NO_SURFACE
    }

    private companion object {
        const val TAG = "OplusEffect"
    }
}
