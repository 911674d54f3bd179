// Stand-in for the maker's system blur service (package com.oplus.blur, action com.oplus.BlurService): instead of the screen content under each drawable's layer it blurs the current wallpaper (or a given source picture) on the CPU (three box passes, quarter size), lays the drawable's foreground blend colours over it and hands the result to the client as a HardwareBuffer through IBlurConnection.onBlurReady.
package com.oplus.blur

import android.app.Service
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.hardware.HardwareBuffer
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import android.view.SurfaceControl
import androidx.core.graphics.drawable.toBitmap
import com.oplus.blur.session.IBlurConnection
import com.oplus.blur.session.IBlurService
import com.oplus.launcher.graphic.GaussianBlur
import com.oplus.posteffect.ForegroundBlurParam
import com.oplus.posteffect.contract.BlurReadyBundles
import com.oplus.posteffect.contract.IndexedKeys

class BlurService : Service() {
    private var binder: BlurServiceBinder? = null

    override fun onBind(intent: Intent?): IBinder = binder ?: BlurServiceBinder(this).also { binder = it }

    override fun onDestroy() {
        binder?.quit()
        binder = null
        super.onDestroy()
    }

    /**
     * The service's binder; usable on its own (e.g. handed to a client in a test). [source] gives
     * the picture "under" the drawables: by default the current wallpaper.
     */
    class BlurServiceBinder(
        context: Context,
        private val source: (() -> Bitmap?)? = null,
    ) : IBlurService.Stub() {
        private val appContext: Context = context.applicationContext ?: context
        private val thread = HandlerThread("BlurServiceStandIn").apply { start() }
        private val handler = Handler(thread.looper)
        private val drawables = LinkedHashMap<Int, DrawableState>()
        private var paused = false
        private var preemptive = false
        private var frequency = 0

        private class DrawableState(
            val id: Int,
            var params: FloatArray,
            val bounds: Rect,
            val connection: IBlurConnection,
            var paused: Boolean = false,
        )

        fun quit() {
            thread.quitSafely()
        }

        override fun addBlurDrawable(
            id: Int, priority: Int, bounds: Rect?, matrix: FloatArray?, isColdUpdate: Boolean,
            drawable: SurfaceControl?, connection: IBlurConnection?,
        ) {
            connection ?: return
            val state = DrawableState(id, matrix ?: FloatArray(0), Rect(bounds ?: Rect()), connection)
            synchronized(drawables) { drawables[id] = state }
            scheduleBlur(state)
        }

        override fun removeBlurDrawable(connection: IBlurConnection?, id: Int) {
            val removed = synchronized(drawables) { drawables.remove(id) } ?: return
            notify(removed.connection) { it.onDrawableRemoved(arrayListOf(id)) }
        }

        override fun setBlurParams(connection: IBlurConnection?, type: Int, params: FloatArray?, isColdUpdate: Boolean) {
            val state = synchronized(drawables) { drawables[type] } ?: return
            state.params = params ?: FloatArray(0)
            scheduleBlur(state)
        }

        override fun resumeBlur(connection: IBlurConnection?) {
            paused = false
            synchronized(drawables) { drawables.values.filter { it.connection.asBinder() == connection?.asBinder() } }
                .forEach { scheduleBlur(it) }
        }

        override fun pauseBlur(connection: IBlurConnection?) {
            paused = true
        }

        override fun setBlurFrequency(connection: IBlurConnection?, frequency: Int) {
            this.frequency = frequency
        }

        override fun setBlurPreemptive(connection: IBlurConnection?, isPreemptive: Boolean) {
            preemptive = isPreemptive
        }

        override fun resumeBlurDrawable(connection: IBlurConnection?, id: Int, drawable: SurfaceControl?) {
            val state = synchronized(drawables) { drawables[id] } ?: return
            state.paused = false
            scheduleBlur(state)
        }

        override fun pauseBlurDrawable(connection: IBlurConnection?, id: Int) {
            synchronized(drawables) { drawables[id] }?.paused = true
        }

        /** Blurs the wallpaper with the given config's radius and returns it as a bitmap. */
        override fun blurBuffers(config: Bundle?): Bundle {
            val radius = config?.getInt(KEY_RADIUS, DEFAULT_RADIUS) ?: DEFAULT_RADIUS
            return Bundle().apply { putParcelable(KEY_BITMAP, blurWallpaper(Rect(), radius, 0, 0, 0)) }
        }

        private fun scheduleBlur(state: DrawableState) {
            handler.post {
                if (paused || state.paused) return@post
                val params = state.params
                val radius = params.getOrElse(0) { DEFAULT_RADIUS.toFloat() }.toInt()
                val mode = params.getOrElse(1) { 0f }.toInt()
                val bitmap = blurWallpaper(state.bounds, radius, mode, color(params, 2), color(params, 4)) ?: return@post
                val buffer = toHardwareBuffer(bitmap) ?: return@post
                val msg = Bundle().apply {
                    putParcelable(IndexedKeys.indexedKey(BlurReadyBundles.READY_KEY_BUFFER, 0), buffer)
                    putIntegerArrayList(IndexedKeys.indexedKey(BlurReadyBundles.READY_KEY_DRAWABLES, 0), arrayListOf(state.id))
                    putInt(BlurReadyBundles.READY_KEY_BUFFER_ROTATION, 0)
                    putFloat(BlurReadyBundles.READY_KEY_BUFFER_SCALE, SCALE)
                    putInt(BlurReadyBundles.READY_KEY_BUFFER_SIZE, 1)
                }
                notify(state.connection) { it.onBlurReady(msg) }
            }
        }

        private fun color(params: FloatArray, index: Int): Int =
            (params.getOrElse(index) { 0f }.toInt() shl 16) or params.getOrElse(index + 1) { 0f }.toInt()

        /** The wallpaper, fitted to [bounds] (the screen), blurred at quarter size, with the blend colours over it. */
        private fun blurWallpaper(bounds: Rect, radius: Int, mode: Int, colorA: Int, colorB: Int): Bitmap? {
            val source = (source?.invoke() ?: wallpaper())?.let {
                if (bounds.width() > 0 && bounds.height() > 0) Bitmap.createScaledBitmap(it, bounds.width(), bounds.height(), true) else it
            } ?: return null
            val blurred = GaussianBlur.getInstance().generateGaussianBitmap(source, radius, SCALE, false)
            val blend = ForegroundBlurParam(mode, colorA, colorB)
            val canvas = Canvas(blurred)
            blend.getBlendModeA()?.let { canvas.drawPaint(Paint().apply { color = colorA; blendMode = it }) }
            blend.getBlendModeB()?.let { canvas.drawPaint(Paint().apply { color = colorB; blendMode = it }) }
            return blurred
        }

        private fun wallpaper(): Bitmap? = try {
            WallpaperManager.getInstance(appContext).drawable?.toBitmap(config = Bitmap.Config.ARGB_8888)
        } catch (e: RuntimeException) {
            Log.w(TAG, "wallpaper unavailable: $e")
            null
        } catch (e: LinkageError) {
            Log.w(TAG, "wallpaper unavailable: $e")
            null
        }

        private fun toHardwareBuffer(bitmap: Bitmap): HardwareBuffer? = try {
            bitmap.copy(Bitmap.Config.HARDWARE, false)?.hardwareBuffer
        } catch (e: RuntimeException) {
            Log.w(TAG, "no hardware buffer: $e")
            null
        }

        private fun notify(connection: IBlurConnection, call: (IBlurConnection) -> Unit) {
            try {
                call(connection)
            } catch (e: RemoteException) {
                Log.w(TAG, "client gone: $e")
            }
        }
    }

    companion object {
        private const val TAG = "BlurServiceStandIn"
        const val ACTION = "com.oplus.BlurService"
        const val KEY_RADIUS = "blur_radius"
        const val KEY_BITMAP = "blur_bitmap"
        private const val DEFAULT_RADIUS = 100
        private const val SCALE = 0.25f
    }
}
