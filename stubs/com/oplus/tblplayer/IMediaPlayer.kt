// Stand-in for the maker's player SDK interface IMediaPlayer: the video player the live-photo screens drive.
package com.oplus.tblplayer

import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import com.oplus.tblplayer.misc.MediaUrl
import java.io.FileDescriptor

/**
 * Declares the player contract: read-only playback state, source setting,
 * prepare/start/pause/stop/reset/release controls, surface and effect setters, and one
 * single-method listener interface per callback, each handed the player as a nullable argument.
 */
interface IMediaPlayer {
    val currentPosition: Long
    val duration: Long
    val isPlaying: Boolean
    val isPause: Boolean
    val isPlayable: Boolean
    val playbackState: Int
    val videoWidth: Int
    val videoHeight: Int
    val dataSource: String?

    fun setDataSource(path: String?)
    fun setDataSource(url: MediaUrl)
    fun setDataSource(fd: FileDescriptor)
    fun prepareAsync()
    fun start()
    fun pause()
    fun stop()
    fun reset()
    fun release()
    fun seekTo(positionMs: Long)
    fun setVideoTextureView(textureView: TextureView?)
    fun setSurface(surface: Surface?)
    fun setDisplay(holder: SurfaceHolder?)
    fun clearVideoSurface()
    fun setVideoScalingMode(mode: Int)
    fun setLooping(looping: Boolean)
    fun setVolume(volume: Float)
    fun applyTrackSelection(rendererType: Int, enabled: Boolean, override: Any?)
    fun enableVideoCodecUIFirst(enabled: Boolean)
    fun setVideoOutputResolution(width: Int, height: Int)
    fun setVideoEffects(mode: Int)
    fun setVideoEffects(effects: List<*>)
    fun setOnPreparedListener(listener: OnPreparedListener?)
    fun setOnCompletionListener(listener: OnCompletionListener?)
    fun setOnErrorListener(listener: OnErrorListener?)
    fun setOnInfoListener(listener: OnInfoListener?)
    fun setOnSeekCompleteListener(listener: OnSeekCompleteListener?)
    fun setOnVideoSizeChangedListener(listener: OnVideoSizeChangedListener?)

    fun interface OnPreparedListener {
        fun onPrepared(mp: IMediaPlayer?)
    }

    fun interface OnCompletionListener {
        fun onCompletion(mp: IMediaPlayer?)
    }

    fun interface OnErrorListener {
        fun onError(mp: IMediaPlayer?, errorType: Int, errorCode: Int, extra: String): Boolean
    }

    fun interface OnInfoListener {
        fun onInfo(mp: IMediaPlayer?, what: Int, extra: Any?): Boolean
    }

    fun interface OnSeekCompleteListener {
        fun onSeekComplete(mp: IMediaPlayer?)
    }

    fun interface OnVideoSizeChangedListener {
        fun onVideoSizeChanged(mp: IMediaPlayer?, width: Int, height: Int, sarNum: Int, sarDen: Float)
    }
}
