/*
 * Shows a video player's frames on a SurfaceView and sizes itself to the video's aspect ratio. The
 * holder callback ties the player to the surface's lifetime. A player set before the surface
 * exists is bound in surfaceCreated, and it is unbound when the surface is destroyed. onMeasure
 * reads the player's video size, so the view only letterboxes once the player reports non-zero
 * dimensions.
 */
package com.oplus.gallery.olivesdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import com.oplus.gallery.olivesdk.player.VideoPlayer
import com.oplus.gallery.olivesdk.util.GLog

class SurfaceOliveVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SurfaceView(context, attrs), VideoView {

    companion object {
        private const val TAG = "SurfaceOliveVideoView"
    }

    /**
     * Null while the holder's surface is not valid, such as before creation or after destruction.
     */
    private val surface: Surface? get() = holder.surface.takeIf { it.isValid }

    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            // Binds a player that was set before the surface existed.
            player?.setSurface(surface)
            ((layoutParams as? FrameLayout.LayoutParams)?.apply {
                gravity = Gravity.CENTER
            })?.also {
                layoutParams = it
            }
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            GLog.logDebug(TAG, "format: $format, width: $width, height: $height")
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            // Unbinds the player from the surface that is going away.
            player?.setSurface(null)
        }
    }

    init {
        holder.addCallback(surfaceCallback)
    }

    override fun getPlayer(): VideoPlayer? = player

    private var player: VideoPlayer? = null
        set(value) {
            // Assigning a new player binds the current surface if it is valid; otherwise it gets
            // one at the next surfaceCreated.
            if (value == field) return
            field = value
            surface?.let { value?.setSurface(it) }
        }

    /**
     * False when there is no player or it is not yet prepared.
     */
    override fun hasVideo() = player?.isPrepared ?: false

    override fun getView(): View = this

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val videoWidth = player?.videoWidth ?: 0
        val videoHeight = player?.videoHeight ?: 0

        // Without a known video size, uses the default measurement.
        if (videoWidth <= 0 || videoHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        var widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)

        // Shrink one side so the view keeps the video's aspect ratio
        val viewRatio = (widthSpecSize.toDouble() / heightSpecSize.toDouble())
        val videoRatio = (videoWidth.toDouble() / videoHeight.toDouble())
        // Example: a 1080x1920 spec with a 1920x1080 video gives viewRatio 0.5625 < 1.78, so
        // height becomes 1080*1080/1920 = 607 and width stays 1080.
        if (viewRatio > videoRatio) {
            widthSpecSize = (heightSpecSize.toDouble() * videoWidth / videoHeight).toInt()
        } else {
            heightSpecSize = (widthSpecSize.toDouble() * videoHeight / videoWidth).toInt()
        }
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY)
        )
    }
}
