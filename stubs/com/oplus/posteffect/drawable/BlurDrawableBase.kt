// Stand-in for the maker's blur-effect library class com.oplus.posteffect.drawable.BlurDrawableBase: a Drawable that shows the last blurred frame, recorded by the subclass's onDraw() into an off-screen bitmap and drawn in the drawable's bounds.
package com.oplus.posteffect.drawable

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.oplus.posteffect.BlurParam
import com.oplus.posteffect.image.BlurImage

abstract class BlurDrawableBase(
    protected val context: Context,
    /** true: keeps redrawing on every frame update; false: draws only when an image arrives. */
    private val continuous: Boolean,
) : Drawable() {

    /** One blurred frame: the image, how late it came (ms) and its scale to the screen. */
    class ImageFrame(val image: BlurImage, val arrivalDelay: Int, val photoScale: Float)

    /** Records drawing into an off-screen bitmap the size of the drawable's bounds (so the frame outlives its source). */
    inner class Recording {
        private var frame: Bitmap? = null
        private var pending: Bitmap? = null

        fun beginRecording(): Canvas {
            val area = if (bounds.isEmpty) lastBounds else bounds
            val next = Bitmap.createBitmap(area.right.coerceAtLeast(1), area.bottom.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            pending = next
            return Canvas(next)
        }

        fun endRecording() {
            pending?.let {
                val old = frame
                frame = it
                old?.recycle()
            }
            pending = null
        }

        internal fun draw(canvas: Canvas, paint: Paint) {
            frame?.takeIf { !it.isRecycled }?.let { canvas.drawBitmap(it, 0f, 0f, paint) }
        }

        internal fun hasContent() = frame != null
    }

    protected val lock = Any()
    protected val recording = Recording()
    protected val contentPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val framePaint = Paint(Paint.FILTER_BITMAP_FLAG)

    /** Position callbacks and redraw requests run here (the UI thread). */
    protected val renderThread: Handler = Handler(Looper.getMainLooper())

    private var currentParam = BlurParam()

    /** The params the drawable blurs with (set through updateBlurParam). */
    protected val blurParam: BlurParam
        get() = currentParam

    private var frame: ImageFrame? = null
    private var suspended = !continuous
    private var positionState = PositionState.UNKNOWN
    private val lastBounds = Rect()

    /** Records the current frame into [recording]; called whenever a new image is built. */
    abstract fun onDraw()

    /** Draws [bitmap] scaled into [bounds]. */
    protected fun onDraw(canvas: Canvas, bounds: Rect, bitmap: Bitmap, paint: Paint) {
        if (bounds.isEmpty || bitmap.isRecycled) return
        canvas.drawBitmap(bitmap, null, bounds, paint)
    }

    open fun onPositionChanged(oldState: PositionState, newState: PositionState) = Unit

    /** The drawable shows something and is visible. */
    fun isActive(): Boolean = isVisible && positionState != PositionState.HIDDEN

    protected fun updateSuspend(suspend: Boolean) {
        suspended = suspend
    }

    protected fun updateBlurParam(param: BlurParam) {
        currentParam = param
    }

    /** Keeps [newFrame] as the current frame; the previous frame's image is recycled. */
    protected fun updateImage(newFrame: ImageFrame) {
        val old = frame
        frame = newFrame
        if (old != null && old.image !== newFrame.image) {
            old.image.recycle()
        }
    }

    /** Builds the picture from the current frame and redraws the drawable. */
    protected fun buildBlurRuntime() {
        if (bounds.isEmpty && !lastBounds.isEmpty) {
            bounds.set(lastBounds)
        }
        onDraw()
        renderThread.post { invalidateSelf() }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        if (!bounds.isEmpty) lastBounds.set(bounds)
    }

    override fun draw(canvas: Canvas) {
        changePosition(PositionState.VISIBLE)
        synchronized(lock) {
            if (recording.hasContent()) {
                recording.draw(canvas, framePaint)
            }
        }
        if (continuous && !suspended) {
            renderThread.post { invalidateSelf() }
        }
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        val changed = super.setVisible(visible, restart)
        if (!visible) changePosition(PositionState.HIDDEN)
        return changed
    }

    private fun changePosition(newState: PositionState) {
        val oldState = positionState
        if (oldState != newState) {
            positionState = newState
            onPositionChanged(oldState, newState)
        }
    }

    override fun setAlpha(alpha: Int) {
        framePaint.alpha = alpha
        invalidateSelf()
    }

    override fun getAlpha(): Int = framePaint.alpha

    override fun setColorFilter(colorFilter: ColorFilter?) {
        framePaint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
