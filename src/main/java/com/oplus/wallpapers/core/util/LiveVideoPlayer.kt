/*
 * Plays a single video on a TextureView through a TBL media player, replaying it from the start
 * 1.5 seconds after each completion. attachSurface must run before play, because with no player
 * play only stores the url. The prepared and pendingPlay flags link the asynchronous preparation
 * to play requests: a request made too early is remembered and carried out by the prepared
 * listener. On an error, a fresh player replaces the old one on the same view.
 */
package com.oplus.wallpapers.core.util

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.TextureView
import com.oplus.tblplayer.IMediaPlayer
import com.oplus.tblplayer.TBLPlayerManager
import com.oplus.tblplayer.misc.MediaUrl
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.IOException

class LiveVideoPlayer {
    private var player: IMediaPlayer? = null
    /**
     * Set by the prepared listener and cleared on every reload or release; start is only called on
     * the player while this is true.
     */
    private var prepared = false
    /**
     * Records a play request made before preparation finished, so the prepared listener can start
     * playback once it is ready.
     */
    private var pendingPlay = false
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var dataSource: String? = null
    private var replayRunnable: Runnable? = null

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
            newPlayer.setLooping(false)
            // On any player error the player is torn down and a fresh one is built on the same
            // view; no source is set on the new player, so another play call is needed before
            // video shows again.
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
            // Looping is off, so replay is done by hand: each completion posts this runnable 1500
            // ms later, and it seeks to 0 and starts again, leaving a pause between loops.
            replayRunnable = Runnable { restartPlayback(newPlayer) }
            newPlayer.setOnCompletionListener {
                if (replayRunnable != null) {
                    handler.postDelayed(replayRunnable!!, 1500)
                }
            }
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

    private fun restartPlayback(player: IMediaPlayer) {
        player.seekTo(0)
        player.start()
    }

    /**
     * 释放播放器
     */
    private fun releasePlayer() {
        LogUtils.debug(TAG, "releaseTBLPlayer")
        prepared = false
        pendingPlay = false
        // Removing the posted replay keeps it from running against a player that is being
        // released.
        replayRunnable?.let {
            handler.removeCallbacks(it)
            replayRunnable = null
        }

        player?.let {
            it.clearVideoSurface()
            it.stop()
            it.release()
        }
        player = null
    }

    private fun reloadSource() {
        prepared = false
        pendingPlay = false
        // reset returns the player to idle so a new data source can be set; the flags are cleared
        // first so a prepared state from the old source cannot start playback.
        player?.reset()
        try {
            dataSource?.let { player?.setDataSource(MediaUrl.Builder(it).build()) }
            player?.setOnPreparedListener {
                prepared = true
                if (pendingPlay) {
                    LogUtils.debug(TAG, "TBLPlayer of video live wallpaper starts")
                    playIfReady()
                }
            }
            // prepareAsync is only called when the player holds a non-empty source, so a null url
            // leaves the player idle and never prepared.
            if (player?.dataSource != null
                && !TextUtils.isEmpty(player?.dataSource)
            ) {
                player?.prepareAsync()
            }
        } catch (e: IOException) {
            LogUtils.error(TAG, "reloadSource error : $e")
        }
    }

    private fun playIfReady() {
        player?.let {
            if (prepared) {
                if (!it.isPlaying) {
                    it.start()
                }
            } else {
                pendingPlay = true
            }
        }
    }

    fun play(url: String?) {
        this.dataSource = url
        reloadSource()
        // If preparation has not finished, this only sets pendingPlay, and the prepared listener
        // later calls playIfReady to start.
        playIfReady()
    }


    companion object {
        private const val TAG = "PreViewTbPlayAccessUtils"
    }

    fun attachSurface(textureView: TextureView) {
        releasePlayer()
        setupPlayer(textureView)
    }

    fun release() {
        releasePlayer()
    }
}
