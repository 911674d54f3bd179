/*
 * Adapts a TBL media player to the gallery SDK's VideoPlayer interface for OLive video playback
 * while editing themes. The underlying player is created lazily on first use, either from the
 * given configuration or from fixed default arguments. A MediaUrl source is wrapped in a task and
 * queued, and it is only applied when prepareForUri or onCreate runs the queue and sets
 * mIsResDataSetOK; preparation goes ahead only when that flag is true. Most player calls catch
 * failures and log them instead of throwing. setListener forwards prepared, error, completion and
 * first-frame events to a PlayerListener, and restarts from zero on completion while looping is
 * on.
 */
package com.oplus.wallpapers.business.themeedit.edit.olive

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import androidx.annotation.OptIn
import com.oplus.gallery.olivesdk.player.PlayerListener
import com.oplus.gallery.olivesdk.player.VideoPlayer
import com.oplus.tbl.exoplayer2.Effect
import com.oplus.tbl.exoplayer2.util.UnstableApi
import com.oplus.tblplayer.IMediaPlayer
import com.oplus.tblplayer.TBLPlayerManager
import com.oplus.tblplayer.config.GlobalsConfig
import com.oplus.tblplayer.config.PlayerConfiguration
import com.oplus.tblplayer.misc.MediaUrl
import com.oplus.wallpapers.business.themeedit.edit.videodepth.TaskQueue
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wrapper.os.SystemProperties
import kotlinx.coroutines.CoroutineScope
import java.io.FileDescriptor
import java.io.IOException
import java.lang.ref.SoftReference

class OLiveTblPlayerImpl(
    private val scope: CoroutineScope,
    private val context: Context,
    private val config: PlayerConfiguration? = null
) : VideoPlayer {

    companion object {
        private const val TAG = "OLiveMediaPlayerImpl"
        /**
         * Shared by every instance in the process. It is set to true even when the debug property
         * is false, so later instances never read the property again.
         */
        private var hasInit = false
    }

    init {
        // Global player config is set up once per process, with debug output only on panic-assert builds
        if (!hasInit) {
            hasInit = true
            val bDebugFlag = SystemProperties.getBoolean("persist.sys.assert.panic", false)
            if (bDebugFlag) {
                val builder = GlobalsConfig.Builder(context.applicationContext)
                builder.setDebug(true)
                TBLPlayerManager.initGlobals(context.applicationContext, builder.build())
            }
        }
    }

    fun getCurrentTimeMs(): Long {
        return tblPlayer.currentPosition
    }

    fun getPlaybackState(): Int {
        val state = tblPlayer.playbackState
        LogUtils.d(TAG, "getPlaybackState:$state")
        return state
    }

    private var listener: PlayerListener? = null

    override fun isPrepared(): Boolean {
        return tblPlayer.isPlayable
    }

    override fun isPlaying(): Boolean {
        return tblPlayer.isPlaying
    }

    fun isPause(): Boolean {
        return tblPlayer.isPause
    }

    fun setVolume(volume: Float) {
        runCatching {
            tblPlayer.setVolume(volume)
        }.onFailure {
            LogUtils.e(TAG, "setVolume error:${it.message}")
        }
    }

    /**
     * Created on the first access of any member that touches it, getters included. Without a
     * config it uses fixed creation arguments and scaling mode 1; onCreate later switches the
     * scaling mode to 2.
     */
    private val tblPlayer: IMediaPlayer by lazy {
        if (config == null) {
            TBLPlayerManager.createPlayer(context, 0, 0, 1, true).apply {
                setVideoScalingMode(1)
            }
        } else {
            TBLPlayerManager.createPlayer(context, config)
        }
    }


    override fun getVideoWidth(): Int {
        return tblPlayer.videoWidth
    }

    override fun getVideoHeight(): Int {
        return tblPlayer.videoHeight
    }

    fun setVideoScalingMode(mode: Int) {
        runCatching {
            tblPlayer.setVideoScalingMode(mode)
        }.onFailure {
            LogUtils.e(TAG, "setVideoScalingMode error:${it.message}")
        }
    }

    override fun setSurface(surface: Surface?) {
        runCatching {
            tblPlayer.setSurface(surface)
        }.onFailure {
            LogUtils.e(TAG, "setSurface error:${it.message}")
        }
    }

    fun setDisplay(surfaceHolder: SurfaceHolder?) {
        runCatching {
            tblPlayer.setDisplay(surfaceHolder)
        }.onFailure {
            LogUtils.e(TAG, "setDisplay error:${it.message}")
        }
    }

    fun setVideoTextureView(texture: TextureView?) {
        runCatching {
            tblPlayer.setVideoTextureView(texture)
        }.onFailure {
            LogUtils.e(TAG, "setVideoTextureView error:${it.message}")
        }
    }

    fun getDuration(): Long {
        return tblPlayer.duration
    }

    fun reset() {
        tblPlayer.reset()
    }

    fun release() {
        runCatching {
            tblPlayer.release()
        }.onFailure {
            LogUtils.e(TAG, "release error:${it.message}")
        }
    }

    fun prepareAsync() {
        LogUtils.d(TAG, "prepareAsync, player=${tblPlayer}")
        runCatching {
            tblPlayer.prepareAsync()
        }.onFailure {
            LogUtils.e(TAG, "prepareAsync error:${it.message}")
        }
    }

    fun prepare() {
        runCatching {
            tblPlayer.prepareAsync()
        }.onFailure {
            LogUtils.e(TAG, "prepare error:${it.message}")
        }
    }

    /**
     * Starts from position 0, which is how the looping branch of the completion listener replays
     * the video.
     */
    fun play() {
        play(0)
    }

    fun play(startPosition: Long) {
        try {
            // Track selection is applied with the same fixed arguments before every seek and
            // start. An IllegalStateException from any of the three calls is logged and stops the
            // rest of the sequence.
            tblPlayer.applyTrackSelection(1, true, null)
            tblPlayer.seekTo(startPosition)
            tblPlayer.start()
        } catch (e: IllegalStateException) {
            LogUtils.e(TAG, "play exception:$e")
        }
    }

    fun stop() {
        try {
            LogUtils.d(TAG, "stop player=${tblPlayer}, isPlaying=${tblPlayer.isPlaying}")
            tblPlayer.stop()
        } catch (e: IllegalStateException) {
            LogUtils.e(TAG, "stop exception:$e")
        }
    }

    fun resetPosition() {
        try {
            tblPlayer.seekTo(0)
        } catch (e: IllegalStateException) {
            LogUtils.e(TAG, "resetPosition exception:$e")
        }
    }

    fun seekTo(position: Long) {
        try {
            tblPlayer.seekTo(position)
        } catch (e: IllegalStateException) {
            LogUtils.e(TAG, "seekTo exception:$e")
        }
    }

    fun pause() {
        // Returns early when the player is not playing, so pause is never sent to an idle, stopped
        // or already paused player.
        if (!tblPlayer.isPlaying) {
            LogUtils.e(TAG, "pause failed:player not playing")
            return
        }

        try {
            tblPlayer.pause()
        } catch (e: IllegalStateException) {
            LogUtils.e(TAG, "playTo exception:$e")
        }
    }

    /**
     * Read only by the completion listener installed in setListener, so a change takes effect at
     * the next completion without registering the listener again.
     */
    private var isLooping = false

    fun setLooping(isLooping: Boolean) {
        this.isLooping = isLooping
    }

    fun playTo(position: Long) {

        try {
            playStartToEnd(position)
        } catch (e: IllegalStateException) {
            LogUtils.e(TAG, "playTo exception:$e")
        }
    }

    fun playStartToEnd(startPosition: Long, liveCallback: (() -> Unit)? = null) {
        try {
            // The seek is skipped when the player is already at the start position; for example,
            // with current position 0 and start 0 it goes straight to start(). liveCallback runs
            // only after start() returns without an IllegalStateException.
            if (getCurrentTimeMs() != startPosition) {
                tblPlayer.seekTo(startPosition)
            }
            LogUtils.e(
                TAG,
                "playStartToEnd " +
                        " startPosition:$startPosition," +
                        " duration:${getDuration()}" +
                        " , currentPosition:${getCurrentTimeMs()}"
            )
            tblPlayer.start()
            liveCallback?.invoke()
        } catch (e: IllegalStateException) {
            LogUtils.e(TAG, "playStartToEnd exception:$e")
        }
    }


    fun continuePlay(pos: Long = 0L) {
        try {
            // Does nothing when the player is not paused, which includes playing and stopped. A
            // pos of 0 or less resumes from the current position, and only a positive pos seeks
            // first.
            if (tblPlayer.isPause) {
                if (pos > 0) {
                    tblPlayer.seekTo(pos)
                }
                tblPlayer.start()
                LogUtils.d(TAG, "continuePlay")
            } else {
                LogUtils.d(TAG, "continuePlay failed")
            }
        } catch (e: IllegalStateException) {
            LogUtils.e(TAG, "continuePlay exception:$e")
        }
    }

    private fun checkEndPosition(position: Long): Boolean {
        // Divides by 1000 before comparing with the duration: position 5,000,000 with duration
        // 6000 gives 5000, which is in 0..6000, so the check returns true. checkPosition below
        // compares the raw value.
        return position / 1000 in 0..getDuration()
    }

    private fun checkPosition(position: Long): Boolean {
        return position in 0..getDuration()
    }

    /**
     * Also stores the listener that callbackError reports to. The error handler passes only the
     * extra code on and returns true for every error.
     */
    fun setListener(oLivePlayerListener: PlayerListener) {
        this.listener = oLivePlayerListener
        tblPlayer.setOnPreparedListener { _ ->
            oLivePlayerListener.onPrepared()
        }
        tblPlayer.setOnErrorListener { _, _, extra, _ ->
            oLivePlayerListener.onError(extra)
            true
        }
        tblPlayer.setOnCompletionListener { _ ->
            if (isLooping) {
                play()
            } else {
                oLivePlayerListener.onComplete()
            }
        }
        // Calls onRenderedFirstFrame only for listeners that implement
        // OliveViewModel.IVideoStateListener, when the info code is 20003, and then unregisters
        // itself, so it fires at most once per setListener call.
        tblPlayer.setOnInfoListener { _, what, _ ->
            if (what == 20003 && oLivePlayerListener is OliveViewModel.IVideoStateListener) {
                oLivePlayerListener.onRenderedFirstFrame()
                tblPlayer.setOnInfoListener(null)
            }
            true
        }
    }

    /**
     * True only after a data source has been applied without an exception. prepareForUri and
     * onCreate check it before they continue.
     */
    private var mIsResDataSetOK = false
    private var mDateSourceSets: TaskQueue? = TaskQueue()
    private var mLastVideo: SoftReference<Runnable>? = null

    fun prepareForUri() {
        // Runs the queued source tasks when no source has been applied yet. If the flag is still
        // false afterwards, because nothing was queued or the task failed, it returns without
        // preparing.
        if (!mIsResDataSetOK) {
            mDateSourceSets?.runAll()
            if (!mIsResDataSetOK) {
                return
            }
        }
        runCatching {
            tblPlayer.enableVideoCodecUIFirst(true)
            prepareAsync()
        }.onFailure {
            LogUtils.e(TAG, "prepareForUri error:${it.message}")
        }
    }

    fun setDataSource(fd: FileDescriptor, offset: Long, length: Long) {
        // Intentionally empty.
    }

    /**
     * Applies the descriptor at once and bypasses the queue. A failure is only logged and is not
     * reported to the listener.
     */
    fun setDataSource(fd: FileDescriptor) {
        runCatching {
            tblPlayer.setDataSource(fd)
            mIsResDataSetOK = true
        }.onFailure {
            LogUtils.e(TAG, "setDataSource error:${it.message}")
        }
    }

    fun setDataSource(mediaUrl: MediaUrl) {
        // Deferred until the queue runs. Each exception type clears the flag and reports its own
        // code to the listener: 0 for illegal argument, 1 for security, 2 for illegal state and 3
        // for IO.
        val runnable = Runnable {
            LogUtils.d(TAG, "setDataSource: player = $tblPlayer")
            try {
                tblPlayer.setDataSource(mediaUrl)
                mIsResDataSetOK = true
            } catch (e: IllegalArgumentException) {
                mIsResDataSetOK = false
                callbackError("setDataSource failed.${e.message}", 0)
            } catch (e: SecurityException) {
                mIsResDataSetOK = false
                callbackError("setDataSource failed.${e.message}", 1)
            } catch (e: IllegalStateException) {
                mIsResDataSetOK = false
                callbackError("setDataSource failed.${e.message}", 2)
            } catch (e: IOException) {
                mIsResDataSetOK = false
                callbackError("setDataSource failed.${e.message}", 3)
            }
        }
        mLastVideo = SoftReference(runnable)
        // The queue is cleared before the new task is enqueued, so the next run applies this
        // MediaUrl and not one set earlier.
        mDateSourceSets?.clear()
        mDateSourceSets?.enqueue(runnable)
    }

    /**
     * Without a listener, the error is only logged.
     */
    private fun callbackError(errMsg: String, errCode: Int) {
        LogUtils.e(TAG, errMsg)
        listener?.let {
            it.onError(errCode)
        } ?: LogUtils.e(TAG, "ErrorListener is null")
    }

    fun onCreate(surface: Surface?, oLivePlayerListener: PlayerListener) {
        if (surface == null) {
            LogUtils.e(TAG, "onCreate. surface is null.")
            return
        }
        // The order matters: the player is reset first, then the flag is cleared and the queued
        // source task runs again, so the source is applied to the reset player.
        reset()
        mIsResDataSetOK = false
        mDateSourceSets?.runAll()
        // The function returns early when no source was applied or the surface is invalid. In
        // either case the surface and the listener are not attached.
        if (!mIsResDataSetOK) {
            return
        }
        LogUtils.d(TAG, "onCreate surface.isValid()=${surface.isValid}")
        if (!surface.isValid) {
            return
        }
        tblPlayer.let {
            it.setSurface(surface)
            it.setVideoScalingMode(2)
            setListener(oLivePlayerListener)
        }
    }

    fun setVideoOutSize(width: Int, height: Int) {
        runCatching {
            tblPlayer.setVideoOutputResolution(width, height)
        }.onFailure {
            LogUtils.e(TAG, "setVideoOutSize error:${it.message}")
        }

    }

    fun setVideoEffects(mode: Int) {
        runCatching {
            tblPlayer.setVideoEffects(mode)
        }.onFailure {
            LogUtils.e(TAG, "setVideoEffects error:${it.message}")
        }
    }

    /**
     * Effect belongs to the player library's unstable API, so this overload must opt in.
     */
    @OptIn(UnstableApi::class)
    fun setVideoEffects(effectList: List<Effect>) {
        runCatching {
            tblPlayer.setVideoEffects(effectList)
        }.onFailure {
            LogUtils.e(TAG, "setVideoEffects error:${it.message}")
        }
    }


}
