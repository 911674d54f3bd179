/*
 * Shows a video player's frames on a TextureView, builds a Surface from its SurfaceTexture, and
 * sizes itself to the video's aspect ratio. The texture listener binds the player when the texture
 * becomes available. It unbinds the player and releases the Surface when the texture is destroyed.
 * The player setter binds at once if a texture already exists. Measurement matches the SurfaceView
 * variant: letterbox once the player reports a video size.
 */
package com.oplus.gallery.olivesdk.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import com.oplus.gallery.olivesdk.player.VideoPlayer
import com.oplus.gallery.olivesdk.util.GLog

class TextureOliveVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextureView(context, attrs), VideoView {

    companion object {
        private const val TAG = "TextureOliveVideoView"
    }

    // Created lazily from the surface texture once it is available
    private var surface: Surface? = null
        get() {
            if (field != null) {
                return field
            }
            if (isAvailable) {
                field = Surface(surfaceTexture)
            }
            return field
        }

    init {
        surfaceTextureListener = object : SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                player?.setSurface(this@TextureOliveVideoView.surface)
                ((layoutParams as? FrameLayout.LayoutParams)?.takeIf { it.gravity != Gravity.CENTER }?.apply {
                    gravity = Gravity.CENTER
                })?.also {
                    layoutParams = it
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                GLog.logDebug(TAG, "onSurfaceTextureSizeChanged, width: $width, height: $height")
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                player?.setSurface(null)
                // The Surface is released and cleared so the next available texture gets a fresh
                // one through the lazy getter, not one tied to the destroyed texture.
                this@TextureOliveVideoView.surface?.release()
                this@TextureOliveVideoView.surface = null
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
    }

    override fun getPlayer(): VideoPlayer? = player

    private var player: VideoPlayer? = null
        set(value) {
            if (value == field) return
            // Reset the new player's surface before binding this view's surface
            value?.setSurface(null)
            field = value
            // If the texture is not available yet this passes null, and onSurfaceTextureAvailable
            // binds the surface later.
            value?.setSurface(surface)
        }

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
        // Example: a 1080x1080 spec with a 1920x1080 video gives viewRatio 1.0 < 1.78, so height
        // becomes 1080*1080/1920 = 607. A 720x1280 video instead gives 1.0 > 0.5625, so width
        // becomes 1080*720/1280 = 607.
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
