/*
 * Wraps a looping TBL media player on a TextureView with deferred start and seek, thumbnail
 * extraction, and video-size reporting. The usual order is attachSurface, optionally
 * setPendingSeek, then play(url), which pauses the current video and reloads the source
 * asynchronously. When preparation completes, a pending seek takes priority over a pending start.
 * Every finished seek is reported through the onSeekResult callback. Size changes go to whichever
 * VideoSizeListener is set at that moment.
 */
package com.oplus.wallpapers.core.util

import android.graphics.Bitmap
import android.graphics.Matrix
import android.text.TextUtils
import android.view.TextureView
import com.oplus.tblplayer.IMediaPlayer
import com.oplus.tblplayer.TBLPlayerManager
import com.oplus.tblplayer.retriever.IMediaMetadataRetriever
import com.oplus.tblplayer.retriever.TBLMediaMetadataRetriever
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.IOException
import kotlin.math.max
import kotlin.math.min

class PathVideoPlayer(private val onSeekResult: () -> Unit) {
    private var player: IMediaPlayer? = null
    private var prepared = false
    private var pendingPlay = false
    private var dataSource: String? = null
    private var sizeListener: VideoSizeListener? = null
    /**
     * Set by setPendingSeek and cleared by the prepared listener once that listener performs the
     * seek.
     */
    private var pendingSeek = false
    /**
     * Target of the pending seek in milliseconds; seekTo sets it back to 0 when a player exists.
     */
    private var seekPosition: Long = 0

    fun getSizeListener(): VideoSizeListener? = sizeListener

    fun getCurrentPosition(): Long {
        return player?.currentPosition ?: 0L
    }

    /**
     * The frame is read by a separate metadata retriever opened on the stored source, not from the
     * playing player; the player is only used for its duration, and with no player the result is
     * null.
     */
    fun getThumbnail(timeUs: Long, dstWidth: Int, dstHeight: Int): Bitmap? {
        val tblMediaMetadataRetriever: IMediaMetadataRetriever =
            TBLMediaMetadataRetriever()
        try {
            val player = this.player ?: return null

            tblMediaMetadataRetriever.setDataSource(dataSource)
            // The requested time is capped at duration minus 60 and then multiplied by 1000 before
            // it reaches the retriever; for example, 5000 with a duration of 3000 becomes 2940000.
            return tblMediaMetadataRetriever.getScaledFrameAtTime(
                min(timeUs, (player.duration - 60)) * 1000,
                2,
                dstWidth,
                dstHeight
            )
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            return null
        } finally {
            // The retriever is released in every case, whether a frame was returned or an
            // IllegalArgumentException was caught.
            tblMediaMetadataRetriever.release()
        }
    }

    /**
     * 初始化播放器
     *
     * @param textureView TextureView
     */
    private fun setupPlayer(textureView: TextureView) {
        val newPlayer = TBLPlayerManager.createPlayer(
            AbsWallpapersApp.getAppContext(),
            0, 0
        )
        player = newPlayer
        if (newPlayer != null) {
            newPlayer.setVideoTextureView(textureView)
            newPlayer.setVideoScalingMode(1)
            newPlayer.setLooping(true)
            // An error rebuilds a new player on the same view, which clears prepared and
            // pendingPlay; no source is set on it, so play must be called again.
            newPlayer.setOnErrorListener { _: IMediaPlayer?, errorType: Int, errorCode: Int, extra: String ->
                LogUtils.error(
                    TAG, "TBLPlayer error: errorType = " + errorType
                            + ", errorCode = " + errorCode
                            + ", extra = " + extra
                )
                releasePlayer()
                setupPlayer(textureView)
                false
            }
            newPlayer.setOnInfoListener { player, what, extra -> onInfo(player, what, extra) }
            // getSizeListener is read on each callback, so a listener swapped in later still
            // receives the next size change.
            newPlayer.setOnVideoSizeChangedListener(object : IMediaPlayer.OnVideoSizeChangedListener {
                override fun onVideoSizeChanged(
                    mp: IMediaPlayer?,
                    width: Int,
                    height: Int,
                    sarNum: Int,
                    sarDen: Float
                ) {
                    getSizeListener()?.onVideoSizeChanged(width, height)
                }
            })
        }
    }

    private fun onInfo(player: IMediaPlayer?, what: Int, extra: Any?): Boolean {
        LogUtils.debug(TAG, "onInfo: what = $what")
        // info code reported once drawing has finished
        if (what == 20003) {
            LogUtils.debug(TAG, "onInfo: finishDrawing")
        }
        return false
    }

    private fun pausePlayer() {
        player?.let {
            if (it.isPlaying) {
                it.pause()
            }
        }
    }

    /**
     * 释放播放器
     */
    private fun releasePlayer() {
        LogUtils.debug(TAG, "releaseTBLPlayer")
        // An IllegalStateException from stop or release is logged and not rethrown; if one is
        // thrown, the assignment of null to player is skipped.
        try {
            prepared = false
            pendingPlay = false
            player?.let {
                it.clearVideoSurface()
                it.stop()
                it.release()
            }
            player = null
        } catch (e: IllegalStateException) {
            LogUtils.error(TAG, "releaseTBLPlayer error:" + e.message)
        }
    }

    private fun reloadSource() {
        prepared = false
        pendingPlay = false
        player?.reset()
        try {
            player?.setDataSource(dataSource)
            // Each completed seek, whether it came from the pending seek or a direct seekTo call,
            // notifies the owner through onSeekResult.
            player?.setOnSeekCompleteListener {
                LogUtils.debug(TAG, "onSeekResult callBack ")
                onSeekResult()
            }
            player?.setOnPreparedListener {
                prepared = true
                // Only one branch runs: when a seek is pending, the seek is done and playback is
                // not started here, even if start was requested earlier.
                if (pendingSeek) {
                    pendingSeek = false
                    seekTo(seekPosition)
                } else if (pendingPlay) {
                    LogUtils.debug(TAG, "TBLPlayer of video live wallpaper starts")
                    start()
                }
            }
            if (player?.dataSource != null
                && !TextUtils.isEmpty(player?.dataSource)
            ) {
                player?.prepareAsync()
            }
        } catch (e: IOException) {
            LogUtils.error(TAG, "reloadSource error : $e")
        }
    }

    private fun applyDataSource(url: String?) {
        this.dataSource = url
        reloadSource()
    }

    fun play(url: String?) {
        // The current video is paused before the new source is loaded; reloadSource then resets
        // the player and prepares the new source.
        pausePlayer()
        applyDataSource(url)
    }


    companion object {
        private const val TAG = "PreViewTbPlayPathUtils"
    }

    fun attachSurface(textureView: TextureView) {
        releasePlayer()
        setupPlayer(textureView)
    }

    fun release() {
        releasePlayer()
    }

    fun setPendingSeek(seekTimeMs: Long) {
        pendingSeek = true
        seekPosition = seekTimeMs
    }

    fun stop() {
        player?.let {
            if (it.isPlaying) {
                it.stop()
            }
            // stop is only called while the player is playing; reset runs in every case and
            // returns the player to idle.
            it.reset()
        }
    }

    fun pause() {
        player?.let {
            if (it.isPlaying) {
                it.pause()
            }
        }
    }

    fun seekTo(seekTimeMs: Long) {
        player?.let {
            // The target is clamped to the range from 0 to duration minus 60; for example, 5000 on
            // a 3000 video seeks to 2940, and -10 seeks to 0. With no player, nothing happens and
            // seekPosition is kept.
            it.seekTo(max(min(seekTimeMs, (it.duration - 60)), 0L))
            //seek之后清空之前设定的
            seekPosition = 0
        }
    }

    fun setSizeListener(listener: VideoSizeListener?) {
        sizeListener = listener
    }

    fun setVideoSurface(surfaceView: TextureView) {
        // Redirects the existing player's output to another view without rebuilding the player;
        // before attachSurface there is no player and nothing changes.
        player?.setVideoTextureView(surfaceView)
    }

    fun start() {
        player?.let {
            // Before preparation completes, this only records pendingPlay, and the prepared
            // listener starts playback unless it handles a pending seek instead.
            if (prepared) {
                if (!it.isPlaying) {
                    it.start()
                }
            } else {
                pendingPlay = true
            }
        }
    }

    /**
     * Receives the video's width and height from the player's size-change callback.
     */
    interface VideoSizeListener {
        fun onVideoSizeChanged(width: Int, height: Int)

        fun getMatrix(): Matrix?
    }

}
