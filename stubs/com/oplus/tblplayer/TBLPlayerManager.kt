// Stand-in for the maker's player SDK entry TBLPlayerManager: makes players backed by android.media.MediaPlayer.
package com.oplus.tblplayer

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import com.oplus.tblplayer.config.GlobalsConfig
import com.oplus.tblplayer.config.PlayerConfiguration
import com.oplus.tblplayer.misc.MediaUrl
import java.io.FileDescriptor

/**
 * Each createPlayer overload ignores everything but the context and wraps a new
 * android.media.MediaPlayer; initGlobals only keeps the config. The wrapper tracks prepared,
 * paused and source itself, so position, duration and isPlaying stay 0 or false until MediaPlayer
 * reports prepared, and stop, reset, release and, once an error listener is set, any error clear
 * that flag. The prepared and info listeners sit in fields reached from callbacks set in init, and
 * MediaPlayer's rendering-start code reaches the info listener as 20003.
 */
object TBLPlayerManager {
    /** MediaPlayer info code reported when the first video frame is drawn. */
    private const val INFO_RENDERED_FIRST_FRAME = 20003

    private var globals: GlobalsConfig? = null

    @JvmStatic
    fun initGlobals(context: Context, config: GlobalsConfig) {
        globals = config
    }

    @JvmStatic
    fun createPlayer(context: Context, rendererMode: Int, extractorMode: Int): IMediaPlayer? =
        MediaPlayerImpl(context.applicationContext ?: context)

    @JvmStatic
    fun createPlayer(context: Context, rendererMode: Int, extractorMode: Int, effectMode: Int, uiFirst: Boolean): IMediaPlayer =
        MediaPlayerImpl(context.applicationContext ?: context)

    @JvmStatic
    fun createPlayer(context: Context, config: PlayerConfiguration): IMediaPlayer =
        MediaPlayerImpl(context.applicationContext ?: context)

    private class MediaPlayerImpl(private val context: Context) : IMediaPlayer {
        private val player = MediaPlayer()
        private var source: String? = null
        private var prepared = false
        private var paused = false
        private var textureSurface: Surface? = null
        private var infoListener: IMediaPlayer.OnInfoListener? = null
        private var preparedListener: IMediaPlayer.OnPreparedListener? = null

        init {
            player.setOnPreparedListener {
                prepared = true
                preparedListener?.onPrepared(this)
            }
            player.setOnInfoListener { _, what, extra ->
                val code = if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) INFO_RENDERED_FIRST_FRAME else what
                infoListener?.onInfo(this, code, extra) ?: false
            }
        }

        override val currentPosition: Long get() = if (prepared) player.currentPosition.toLong() else 0L
        override val duration: Long get() = if (prepared) player.duration.toLong() else 0L
        override val isPlaying: Boolean get() = prepared && player.isPlaying
        override val isPause: Boolean get() = paused
        override val isPlayable: Boolean get() = prepared
        override val playbackState: Int
            get() = when {
                prepared -> STATE_READY
                source == null -> STATE_IDLE
                else -> STATE_BUFFERING
            }
        override val videoWidth: Int get() = player.videoWidth
        override val videoHeight: Int get() = player.videoHeight
        override val dataSource: String? get() = source

        override fun setDataSource(path: String?) {
            player.setDataSource(path)
            source = path
        }

        override fun setDataSource(url: MediaUrl) {
            player.setDataSource(context, url.uri)
            source = url.uri.toString()
        }

        override fun setDataSource(fd: FileDescriptor) {
            player.setDataSource(fd)
            source = fd.toString()
        }

        override fun prepareAsync() = player.prepareAsync()

        override fun start() {
            player.start()
            paused = false
        }

        override fun pause() {
            player.pause()
            paused = true
        }

        override fun stop() {
            player.stop()
            prepared = false
            paused = false
        }

        override fun reset() {
            player.reset()
            source = null
            prepared = false
            paused = false
        }

        override fun release() {
            player.release()
            textureSurface?.release()
            textureSurface = null
            prepared = false
        }

        override fun seekTo(positionMs: Long) = player.seekTo(positionMs, MediaPlayer.SEEK_CLOSEST)

        override fun setVideoTextureView(textureView: TextureView?) {
            val texture: SurfaceTexture? = textureView?.surfaceTexture
            textureSurface?.release()
            textureSurface = texture?.let { Surface(it) }
            player.setSurface(textureSurface)
        }

        override fun setSurface(surface: Surface?) = player.setSurface(surface)

        override fun setDisplay(holder: SurfaceHolder?) = player.setDisplay(holder)

        override fun clearVideoSurface() = player.setSurface(null)

        override fun setVideoScalingMode(mode: Int) {
            if (mode == MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT || mode == MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING) {
                player.setVideoScalingMode(mode)
            }
        }

        override fun setLooping(looping: Boolean) {
            player.isLooping = looping
        }

        override fun setVolume(volume: Float) = player.setVolume(volume, volume)

        // These five calls have empty bodies, so track, codec, resolution and effect requests
        // leave playback unchanged.
        override fun applyTrackSelection(rendererType: Int, enabled: Boolean, override: Any?) = Unit

        override fun enableVideoCodecUIFirst(enabled: Boolean) = Unit

        override fun setVideoOutputResolution(width: Int, height: Int) = Unit

        override fun setVideoEffects(mode: Int) = Unit

        override fun setVideoEffects(effects: List<*>) = Unit

        override fun setOnPreparedListener(listener: IMediaPlayer.OnPreparedListener?) {
            preparedListener = listener
        }

        override fun setOnCompletionListener(listener: IMediaPlayer.OnCompletionListener?) {
            player.setOnCompletionListener { listener?.onCompletion(this) }
        }

        override fun setOnErrorListener(listener: IMediaPlayer.OnErrorListener?) {
            player.setOnErrorListener { _, what, extra ->
                prepared = false
                listener?.onError(this, what, extra, "MediaPlayer error $what/$extra") ?: false
            }
        }

        override fun setOnInfoListener(listener: IMediaPlayer.OnInfoListener?) {
            infoListener = listener
        }

        override fun setOnSeekCompleteListener(listener: IMediaPlayer.OnSeekCompleteListener?) {
            player.setOnSeekCompleteListener { listener?.onSeekComplete(this) }
        }

        override fun setOnVideoSizeChangedListener(listener: IMediaPlayer.OnVideoSizeChangedListener?) {
            player.setOnVideoSizeChangedListener { _, width, height -> listener?.onVideoSizeChanged(this, width, height, 1, 1f) }
        }
    }

    private const val STATE_IDLE = 1
    private const val STATE_BUFFERING = 2
    private const val STATE_READY = 3
}
