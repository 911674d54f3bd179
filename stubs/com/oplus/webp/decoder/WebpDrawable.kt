// Stand-in for the maker's WebP decoder library class com.oplus.webp.decoder.WebpDrawable (animated WebP drawable): plays an animated WebP through the platform's AnimatedImageDrawable, or shows a still frame.
package com.oplus.webp.decoder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.ImageDecoder
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import java.nio.ByteBuffer

class WebpDrawable private constructor(
    private var animated: AnimatedImageDrawable?,
    private var frame: Bitmap?,
) : Drawable(), Animatable2Compat, Drawable.Callback {

    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val callbacks = mutableListOf<Animatable2Compat.AnimationCallback>()
    private var loopCount = LOOP_FOREVER
    private var autoPlay = true
    private var recycled = false
    private var running = false

    private val platformCallback = object : Animatable2.AnimationCallback() {
        override fun onAnimationStart(drawable: Drawable?) {
            callbacks.toList().forEach { it.onAnimationStart(this@WebpDrawable) }
        }

        override fun onAnimationEnd(drawable: Drawable?) {
            running = false
            callbacks.toList().forEach { it.onAnimationEnd(this@WebpDrawable) }
        }
    }

    init {
        animated?.callback = this
        animated?.registerAnimationCallback(platformCallback)
    }

    /** The still frame (first frame of an animation when one was given). */
    fun getFirstFrame(): Bitmap? = frame

    /** Applies [transform] to the still frame. */
    internal fun setFrame(transformed: Bitmap) {
        frame = transformed
        invalidateSelf()
    }

    /** Sets how often the animation plays; [LOOP_FOREVER] repeats without end. */
    fun s(count: Int) {
        loopCount = count
        animated?.repeatCount = if (count == LOOP_FOREVER) AnimatedImageDrawable.REPEAT_INFINITE else (count - 1).coerceAtLeast(0)
    }

    /** Whether the animation starts by itself when the drawable becomes visible. */
    fun v(enable: Boolean) {
        autoPlay = enable
        if (enable && isVisible) start()
    }

    /** Plays again from the first frame. */
    fun u() {
        animated?.let {
            it.stop()
            s(loopCount)
        }
        start()
    }

    /** Stops and drops the decoded frames. */
    fun p() {
        stop()
        recycled = true
        animated?.unregisterAnimationCallback(platformCallback)
        animated?.callback = null
        animated = null
        frame = null
    }

    override fun start() {
        if (recycled) return
        val a = animated
        if (a == null) {
            // A still image: one "play" that ends at once.
            callbacks.toList().forEach { it.onAnimationStart(this) }
            callbacks.toList().forEach { it.onAnimationEnd(this) }
            return
        }
        running = true
        a.start()
    }

    override fun stop() {
        running = false
        animated?.stop()
    }

    override fun isRunning(): Boolean = running && (animated?.isRunning ?: false)

    override fun registerAnimationCallback(callback: Animatable2Compat.AnimationCallback) {
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    override fun unregisterAnimationCallback(callback: Animatable2Compat.AnimationCallback): Boolean =
        callbacks.remove(callback)

    override fun clearAnimationCallbacks() = callbacks.clear()

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        val changed = super.setVisible(visible, restart)
        if (!visible) stop() else if (autoPlay && (changed || restart)) start()
        return changed
    }

    override fun onBoundsChange(bounds: Rect) {
        animated?.bounds = bounds
    }

    override fun draw(canvas: Canvas) {
        val a = animated
        if (a != null) {
            a.draw(canvas)
        } else {
            frame?.takeIf { !it.isRecycled }?.let { canvas.drawBitmap(it, null, bounds, paint) }
        }
    }

    override fun getIntrinsicWidth(): Int = animated?.intrinsicWidth ?: frame?.width ?: -1

    override fun getIntrinsicHeight(): Int = animated?.intrinsicHeight ?: frame?.height ?: -1

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        animated?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        animated?.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun invalidateDrawable(who: Drawable) = invalidateSelf()

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) = scheduleSelf(what, `when`)

    override fun unscheduleDrawable(who: Drawable, what: Runnable) = unscheduleSelf(what)

    companion object {
        const val LOOP_FOREVER = -1

        /** Decodes WebP [data]: an AnimatedImageDrawable for an animation, else a still frame; null when it can't be decoded. */
        @JvmStatic
        fun decode(data: ByteArray): WebpDrawable? = try {
            when (val d = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data)))) {
                is AnimatedImageDrawable -> WebpDrawable(d, null)
                else -> WebpDrawable(null, ImageDecoder.decodeBitmap(ImageDecoder.createSource(ByteBuffer.wrap(data))))
            }
        } catch (e: Exception) {
            null
        }
    }
}
