/*
 * Runs an Olive (live photo or video) wallpaper preview in one of two modes: a plain player
 * rendering into a texture view, or a "splicing depth" mode that feeds video frames through a
 * COEEngine whose passes draw into the olive view and the depth view. setDataSource records the
 * source and listener, then decodes on an IO coroutine; decodeDataSource reads frame metadata,
 * switches to Main to publish a view provider and hand the source to the player or the engine.
 * Prepare callbacks share one prepareTime gate, so the external listener hears onPrepared at most
 * once per setDataSource call. Playback, pause, seek and frame-rate boosting go through
 * olivePlayer, while release tears everything down and clears the published flows.
 */
package com.oplus.wallpapers.business.themeedit.edit.olive

import android.animation.ValueAnimator
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.view.Surface
import android.view.View
import android.view.animation.PathInterpolator

import com.oplus.gallery.olivesdk.view.DefaultOliveImageView
import com.oplus.gallery.olivesdk.view.OliveViewPair
import com.oplus.gallery.olivesdk.view.DefaultOliveViewProvider
import com.oplus.gallery.olivesdk.player.PlayerListener
import com.oplus.tblplayer.config.PlayerConfiguration
import com.oplus.tblplayer.misc.MediaUrl
import com.oplus.vfxsdk.naive.COEEngine
import com.oplus.vfxsdk.naive.coe.api.surface.createSurfaceTarget
import com.oplus.vfxsdk.naive.coe.engine.RenderTexture
import com.oplus.vfxsdk.naive.coe.engine.TexCreateInfo
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.edit.func.FunctionWrapper
import com.oplus.wallpapers.business.themeedit.edit.func.impl.MirrorTiltShiftFunction
import com.oplus.wallpapers.business.themeedit.edit.videodepth.CoeEngineController
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.view.OliveTextureVideoView
import com.oplus.wallpapers.business.themeedit.toolkit.view.VideoDepthTextureView
import com.oplus.wallpapers.business.themeedit.utils.DynamicFrameRateUtils
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoUtil
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.data.model.bean.EisInfo
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.UriPathUtils

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

class OliveViewModel(
    private val context: Context,
    private val wrapper: FunctionWrapper,
    var oliveVideoView: OliveTextureVideoView?,
    var videoDepthView: VideoDepthTextureView?,
) {

    companion object {
        const val DELAY_TIME = 50L
        const val PATH_PARAM1 = 0.33f
        const val PATH_PARAM2 = 0.0f
        const val PATH_PARAM3 = 0.67f
        const val PATH_PARAM4 = 1.0f
        const val ANIM_DURATION = 550L
    }

    // ========== 元数据 ==========
    private val tag = "${wrapper.viewModelAggr.screenTag}-OliveViewModel:${wrapper.scene}"
    /**
     * Recreated by initOlivePlayer in plain mode and by initCoeEngineWithDepthView in depth mode;
     * null after release, which makes every delegating getter fall back to its default.
     */
    private var olivePlayer: OLiveTblPlayerImpl? = null
    private var eisInfo: EisInfo? = null
    private var provider: OliveViewPair? = null
    /**
     * Primary media Uri; decodeDataSource opens it, updateVideoFrameInfo reads its metadata, and
     * playVideo refuses to start while it is null.
     */
    private var sourceUri: Uri? = null
    /**
     * Optional separate video file path; when non-empty and depth mode is off, its descriptor
     * replaces the one opened from sourceUri.
     */
    private var sourceVideoUri: String? = null
    private var videoListener: IVideoStateListener? = null
    /**
     * Declared but never read or written in this class.
     */
    private var currentSourceUri: Uri? = null

    // ========== 状态流 ==========
    private val _addViewProvider = MutableStateFlow<OliveViewPair?>(null)
    /**
     * Emits the OliveViewPair built by addProvider and goes back to null on release.
     */
    val viewProvider: StateFlow<OliveViewPair?> = _addViewProvider.asStateFlow()

    /**
     * Only ever cleared in this class; it exists so updateBitmapFlow can pair a cover bitmap with
     * the provider.
     */
    private val _coverBitmap = MutableStateFlow<Bitmap?>(null)
    private val coverBitmap: StateFlow<Bitmap?> = _coverBitmap.asStateFlow()

    /**
     * Value emitted by updateBitmapFlow; because both inputs are StateFlows, the first emission is
     * BitmapResult(null, null) and a new one follows each change of either input.
     */
    data class BitmapResult(
        val provider: OliveViewPair?,
        val bitmap: Bitmap?
    )

    // ========== View 状态 ==========
    val updateBitmapFlow: Flow<BitmapResult> = combine(viewProvider, coverBitmap) { provider, bitmap ->
        BitmapResult(provider, bitmap)
    }

    private var isCoverChanged = false
    /**
     * True while frames go through the COE engine instead of straight to the olive view;
     * addProvider, setPlayerDataSource, playVideo, stopVideo, pause and onComplete all branch on
     * it.
     */
    val isSplicingDepth
        get() = _isSplicingDepth

    val player
        get() = olivePlayer

    /**
     * Playback position in milliseconds, or 0 when no player exists.
     */
    val currentPosition: Long
        get() = olivePlayer?.getCurrentTimeMs() ?: 0

    /**
     * Raw player state code, or 0 when there is no player.
     */
    val playbackState: Int
        get() = olivePlayer?.getPlaybackState() ?: 0

    val isPlaying: Boolean
        get() = olivePlayer?.isPlaying ?: false

    val isPause: Boolean
        get() = olivePlayer?.isPause() ?: false

    private var _isSplicingDepth = false

    /**
     * Set through setVideoSize before playback; used as the player's output size, as the COE
     * render texture size and in the u_videoSize parameters.
     */
    var videoWidth = 0
    var videoHeight = 0
    /**
     * Filled in by updateVideoFrameInfo; null until then and 0 when the metadata lacks the value.
     */
    var videoFrameCount: Int? = null
    var videoFrameRate: Int? = null
    /**
     * One-shot gate for onPrepared: setDataSource resets it to 0 and each place that reports
     * prepared first checks it is below 1 and then increments it, so a second report is dropped.
     */
    private var prepareTime: Int = 0
    /**
     * Emitted once per prepare cycle, and only when both video dimensions are positive, so layout
     * observers learn the final video size.
     */
    data class LayoutUiState(
        val width: Int = 0,
        val height: Int = 0
    )

    private val _layoutUiState = MutableStateFlow<LayoutUiState?>(null)
    val layoutUiState: StateFlow<LayoutUiState?> = _layoutUiState.asStateFlow()

    init {
        LogUtils.d(tag, "init OliveViewModel, videoDepthView=$videoDepthView ")
    }

    /**
     * Player callbacks forwarded to the caller of setDataSource; onProgress has an empty default
     * so implementers may ignore it, while onRenderedFirstFrame must be implemented.
     */
    interface IVideoStateListener : PlayerListener {
        override fun onPrepared()
        override fun onError(errorCode:Int)
        override fun onComplete()
        fun onProgress(progress:Int) {
        }
        fun onRenderedFirstFrame()
    }

    /**
     * Reads frame count and frame rate from sourceUri into videoFrameCount and videoFrameRate; any
     * exception inside the try is logged, and the retriever is released in every case.
     */
    @Throws(IOException::class)
    fun updateVideoFrameInfo() {
        MediaMetadataRetriever().apply {
            try {
                if (sourceUri != null) {
                    // Only content Uris are handed to the retriever as a data source here.
                    if (sourceUri?.scheme == ContentResolver.SCHEME_CONTENT) {
                        setDataSource(context, sourceUri)
                    }
                    val frameCount = extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)
                    // Capture frame rate is preferred; when that key is absent the rate comes from
                    // MediaVideoUtil.getFrameRate for the same Uri.
                    var frameRate = extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE)
                    if(frameRate == null){
                        sourceUri?.let {
                            frameRate = MediaVideoUtil.getFrameRate(context, it.toString()).toString()
                        }
                    }
                    this@OliveViewModel.videoFrameCount = frameCount?.toInt() ?: 0
                    // Parsed as a float and rounded, so a rate string of "29.97" stores 30 and a
                    // missing count stores 0.
                    this@OliveViewModel.videoFrameRate = frameRate?.toFloat()?.roundToInt() ?: 0
                    LogUtils.d(tag, "getVideoFrameCount, videoFrame=$videoFrameCount videoFrameRate=$videoFrameRate")
                }
            } catch (e: Exception) {
                LogUtils.e(tag, "getVideoFrameCount, fail: ${e.message}")
            } finally {
                release()
            }
        }
    }

    /**
     * Builds the view provider once and publishes it; in plain mode it first recreates the player,
     * which also guarantees oliveVideoView exists.
     */
    fun addProvider() {
        LogUtils.i(tag, "addProvider, provider=$provider, isSplicingDepth=$isSplicingDepth")
        if (!isSplicingDepth) {
            initOlivePlayer()
        }
        // The provider survives repeated calls until release clears it, so later data sources
        // reuse the same view pair.
        if (provider == null) {
            val defaultView = DefaultOliveImageView(context)
            oliveVideoView?.visibility = View.GONE
            // The non-null assertion relies on oliveVideoView being set; in depth mode
            // initOlivePlayer is skipped, so the view must come from the constructor.
            provider = DefaultOliveViewProvider(context, defaultView, oliveVideoView!!)
            _addViewProvider.value = null
            _addViewProvider.value = provider
        }
    }

    /**
     * Reports whether the current scene's wallpaper style holds a video or built-in mix video;
     * LOCK reads the lock style, DESKTOP the home style, and any other scene is false.
     */
    private fun isVideoType(): Boolean {
        return when (wrapper.scene) {
            FunctionScene.LOCK -> {
                wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.isVideo() == true ||
                    wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.isBuiltInMixVideo() == true
            }
            FunctionScene.DESKTOP -> {
                wrapper.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.isVideo() == true ||
                    wrapper.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.isBuiltInMixVideo() == true
            }
            else -> false
        }
    }

    /**
     * Opens a read descriptor for the source, refreshes frame metadata, then on Main attaches the
     * provider and configures playback; the descriptor is closed in finally after the Main block
     * returns, including on the early return.
     */
    private suspend fun decodeDataSource(isUseDepth: Boolean = false, curScene: FunctionScene?) {
        var pfd: ParcelFileDescriptor? = null
        try {
            LogUtils.i(tag, "decodeDataSource sourceUri:$sourceUri, isUseDepth:$isUseDepth sourceVideoUri:$sourceVideoUri")
            val cr = context.contentResolver
            sourceUri?.let { uri ->
                if (isVideoType()) {
                    // Video sources without a content scheme are treated as plain file paths and
                    // wrapped as file Uris.
                    val src = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                        uri
                    } else {
                        Uri.fromFile(File(uri.toString()))
                    }
                    pfd = cr?.openFileDescriptor(src, "r")
                    // 校验uri资源
                    val playableMedia =
                        MediaVideoUtil.getVideoDimensions(context, sourceUri.toString())
                    // A video whose dimensions can't be read stops the whole decode here; the
                    // return leaves decodeDataSource itself, so no provider is added and no player
                    // is configured.
                    if (playableMedia == null) {
                        LogUtils.d(tag, "decodeDataSource: is not playableMedia.")
                        return
                    }
                    LogUtils.d(tag, "online video is not live Photo")
                } else {
                    pfd = cr?.openFileDescriptor(uri, "r")
                }
            }
            // Skipped when depth mode is requested, because the engine path plays sourceUri by its
            // Uri string rather than by descriptor.
            sourceVideoUri?.takeIf { it.isNotEmpty() && !isUseDepth }?.let { videoUri ->
                val src = File(videoUri)
                // The descriptor from sourceUri is closed before being replaced so only one stays
                // open.
                pfd?.close()
                pfd = cr?.openFileDescriptor(Uri.fromFile(src), "r")
            }
            updateVideoFrameInfo()
            // Provider and player setup touch views, so they run on the main thread after the IO
            // work above.
            withContext(Dispatchers.Main) {
                addProvider()
                // A missing descriptor, such as a null sourceUri, skips player setup entirely.
                pfd?.let { setPlayerDataSource(it, sourceUri.toString(), curScene) }
            }
        } catch (e: FileNotFoundException) {
            LogUtils.d(tag, "decodeDataSource FileNotFoundException:$e")
        } finally {
            pfd?.close()
        }
    }

    /**
     * Routes the source to the engine in depth mode or to the plain player otherwise; IO, argument
     * and state errors from the player are logged and swallowed.
     */
    private fun setPlayerDataSource(pfd: ParcelFileDescriptor, uriString: String? = null, curScene: FunctionScene?) {
        try {
            if (isSplicingDepth) {
                initCoeEngineWithDepthView(uriString!!, true, curScene = curScene)
            } else {
                // Reset comes before setDataSource so a player reused from an earlier source
                // accepts the new descriptor; the output size uses whatever setVideoSize stored,
                // and playback is positioned at 0 before preparing.
                olivePlayer?.reset()
                olivePlayer?.setDataSource(pfd.fileDescriptor)
                olivePlayer?.setVideoOutSize(videoWidth, videoHeight)
                seekToStart()
                prepareAsync(curScene)
            }
        } catch (e: IOException) {
            LogUtils.e(tag, "setPlayerDataSource IOException:$e")
        } catch (e: IllegalArgumentException) {
            LogUtils.e(tag, "setPlayerDataSource IllegalArgumentException:$e")
        } catch (e: IllegalStateException) {
            LogUtils.e(tag, "setPlayerDataSource IllegalStateException:$e")
        }
    }

    // ========== OlivePlayer 相关 ==========
    private fun initOlivePlayer() {
        // Builds a fresh plain-mode player with a fixed configuration and connects it to the olive
        // texture view and a forwarding listener.
        val builder = PlayerConfiguration.Builder()
        val config = builder.setRendererMode(1)
            .setExtractorMode(1)
            .setVideoEffectModeEnabled(false)
            .build()
        // Any previous player is released and detached from the view first, so the view never
        // points at a released player.
        olivePlayer?.let {
            it.release()
            oliveVideoView?.setPlayer(null)
        }
        olivePlayer = OLiveTblPlayerImpl(wrapper.lifecycleScope, context, config)
        LogUtils.d(tag, "initOlivePlayer, olivePlayer=$olivePlayer, oliveVideoView=$oliveVideoView ")
        olivePlayer?.setVideoScalingMode(1)
        if (oliveVideoView == null) {
            LogUtils.i(tag, "initOlivePlayer, oliveVideoView==null")
            // Created on demand so later code that needs the view, such as addProvider, has one.
            oliveVideoView = OliveTextureVideoView(context, null, wrapper, null)
        }
        // Attaches the new player only when the view has none, which after the detach above is the
        // usual case.
        if (oliveVideoView?.player == null) {
            oliveVideoView?.setPlayer(olivePlayer)
        }
        olivePlayer?.setVideoTextureView(oliveVideoView)
        olivePlayer?.setListener(object: IVideoStateListener{
            override fun onPrepared() {
                LogUtils.i(tag, "onPrepared, prepareTime=$prepareTime")
                // Drops every onPrepared after the first in this prepare cycle, shared with
                // prepareAsync and the engine path.
                if ((prepareTime < 1).not()) {
                    return
                }
                prepareTime ++
                if (videoWidth > 0 && videoHeight > 0) {
                    _layoutUiState.value = LayoutUiState(videoWidth, videoHeight)
                    LogUtils.d(tag, "initOlivePlayer onPrepared: $olivePlayer" +
                            " videoW:$videoWidth" +
                            ", videoH:$videoHeight")
                }
                // Forwarded after the layout size is published, so the listener can rely on
                // layoutUiState already holding the size.
                videoListener?.onPrepared()
            }

            override fun onError(errorCode:Int) {
                LogUtils.d(tag, "initOlivePlayer onError errorCode:$errorCode")
                videoListener?.onError(errorCode)
            }

            override fun onComplete() {
                LogUtils.d(tag, "initOlivePlayer onComplete")
                videoListener?.onComplete()
            }
            override fun onRenderedFirstFrame() {
                videoListener?.onRenderedFirstFrame()
            }
        })
    }

    /**
     * Entry point for a new source: stores all inputs, resets the prepared gate and starts
     * decoding on the IO dispatcher; results arrive later through the listener.
     */
    fun setDataSource(uri: Uri, videoUri: String, isUseDepth : Boolean = false, curScene: FunctionScene?, listener: IVideoStateListener) {
        sourceUri = uri
        sourceVideoUri = videoUri
        videoListener = listener
        _isSplicingDepth = isUseDepth
        prepareTime = 0
        wrapper.lifecycleScope.launch(Dispatchers.IO) {
            decodeDataSource(isUseDepth, curScene)
        }
    }

    /**
     * Only the scene currently being played, with live play enabled, really prepares the player;
     * every other scene just signals readiness.
     */
    fun prepareAsync(curScene: FunctionScene?) {
        if(curScene == wrapper.scene && LivePhotoUtil.isLivePlayEnabled(wrapper.viewModelAggr)) {
            olivePlayer?.prepareAsync()
        } else {
            // Not the playing scene: report prepared once without preparing the player
            if ((prepareTime < 1).not()) {
                // Same one-shot gate as the player listener, so a real and a synthesized prepare
                // can't both reach the listener.
                LogUtils.i(tag, "prepareAsync, prepareTime=$prepareTime")
                return
            }
            prepareTime ++
            if (Looper.getMainLooper() == Looper.myLooper()) {
                // onPrepared always reaches the listener on the main thread, directly when already
                // there and through a Main coroutine otherwise.
                videoListener?.onPrepared()
            } else {
                CoroutineScope(Dispatchers.Main).launch { videoListener?.onPrepared() }
            }
            LogUtils.i(tag, "prepareAsync, prepareTime=$prepareTime")
        }
    }

    /**
     * Starts playback from startPos unless the player is unprepared or missing; when
     * dynamicFrameEnable is set it also raises the frame rate and keeps renewing it while playing.
     */
    fun playVideo(startPos: Long = 0, dynamicFrameEnable: Boolean = false) {
        // A null player passes this check because the comparison is false for null; the next check
        // catches that case.
        if (olivePlayer?.isPrepared == false) {
            LogUtils.d(tag, "olivePlayer not prepared, return")
            return
        }

        LogUtils.i(tag, "playVideo, olivesurface=${oliveVideoView?.surfaceTexture}, videoDepthSurface=${videoDepthView?.surfaceTexture}")
        if (sourceUri == null || olivePlayer == null) return
        olivePlayer?.let { player ->
            LogUtils.i(tag, "playVideo player.isPlaying:${player.isPlaying} startPos : $startPos")
            if(!player.isPlaying){
                // Any pending renewal is cancelled first so at most one renewal chain is posted.
                removeDelaySetFrameRateRunnable()
                if(dynamicFrameEnable){
                    DynamicFrameRateUtils.beginFrameRate(player)
                    // The first renewal runs after delaySetFrameRateTime, 2500 ms, and then
                    // reschedules itself.
                    oliveVideoView?.postDelayed(delaySetFrameRateRunnable, delaySetFrameRateTime)
                }
                player.seekTo(startPos)
                // In depth mode the engine is unpaused so it renders the new frames.
                if (isSplicingDepth) {
                    CoeEngineController.getEngine(wrapper.viewModelAggr.isMainScreen(), wrapper.scene).setPaused(false)
                }
                player.playStartToEnd(startPos) {
                    // About DELAY_TIME (50 ms) after playStartToEnd's callback, live photos in
                    // depth mode get both live-mode shader flags set to 0; onComplete later sets
                    // them back to 1.
                    oliveVideoView?.postDelayed({
                        val isLivePhoto = if (wrapper.scene == FunctionScene.LOCK) {
                            wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.isLivePhoto == true
                        } else {
                            wrapper.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.isLivePhoto == true
                        }
                        if (isSplicingDepth && isLivePhoto) {
                            LogUtils.i(tag, "playVideoWithMask, is livephoto")
                            val coeEngine = CoeEngineController.getEngine(wrapper.viewModelAggr.isMainScreen(), wrapper.scene, wrapper.viewModelAggr.themeData)
                            coeEngine.getRenderer(0)?.getPass(1)?.setParameter("u_LiveMode1", arrayOf(0.0f))
                            coeEngine.getRenderer(0)?.getPass(2)?.setParameter("u_LiveMode2", arrayOf(0.0f))
                        }
                    }, DELAY_TIME)
                }
            } else {
                LogUtils.i(tag, "isPlaying=${player.isPlaying}")
            }
        }
    }

    /**
     * Stops the player; when it was playing it is first moved to its duration so the last frame
     * shows, and the engine is paused in depth mode.
     */
    fun stopVideo() {
        olivePlayer?.let { op ->
            if (op.isPlaying) {
                LogUtils.i(tag, "stop play video")
                seekToEnd()
                if (isSplicingDepth) {
                    CoeEngineController.getEngine(wrapper.viewModelAggr.isMainScreen(), wrapper.scene).setPaused(true)
                }
            } else {
                LogUtils.i(tag, "player is not playing, no need stop")
            }
            // Called whether or not playback was active.
            op.stop()
        }
    }

    /**
     * Pauses the engine before the player so depth rendering stops together with the video.
     */
    fun pause() {
        if (isSplicingDepth) {
            CoeEngineController.getEngine(wrapper.viewModelAggr.isMainScreen(), wrapper.scene).setPaused(true)
        }
        olivePlayer?.pause()
    }

    fun continuePlay(pos: Long = 0) {
        olivePlayer?.continuePlay(pos)
    }

    fun seekToStart(startPos: Long = 0) {
        olivePlayer?.seekTo(startPos)
    }

    /**
     * Seeks to the reported duration, which shows the final frame.
     */
    fun seekToEnd() {
        olivePlayer?.let { op ->
            val duration = op.getDuration()
            olivePlayer?.seekTo(duration)
        }
    }

    fun seekTo(pos: Long = 0) {
        olivePlayer?.seekTo(pos)
    }

    /**
     * Must be called before the source is configured, since setPlayerDataSource and the engine
     * setup read these values.
     */
    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        LogUtils.i(tag, "seee, setVideoSize, width=$width, height=$height")
    }

    /**
     * Overwritten by setDataSource and by initCoeEngineWithDepthView, so it only matters for calls
     * made between them.
     */
    fun setSplicingDepth(isSplicingDepth: Boolean) {
        _isSplicingDepth = isSplicingDepth
    }

    fun setCoverChanged(isChange: Boolean) {
        isCoverChanged = isChange
    }

    fun setEisInfo(info: EisInfo?) {
        eisInfo = info
    }

    /**
     * Sets up the two engine passes for a live photo with FOV: pass 1 gets the cover image and
     * pass 2 the cover depth bitmap, and both read the pass-0 render texture. Returns true when no
     * depth bitmap exists, which makes onComplete leave pass 2 alone.
     */
    private fun initLivePhotoRenderTexture(coeEngine: COEEngine, renderTexture: RenderTexture?, isFirstGenerateVideoDepth: Boolean, livephotoStaticBitmap: Bitmap?) : Boolean {
        var bitmap :Bitmap?
        var iis : InputStream? = null
        // Stays false unless the depth bitmap lookup below finds nothing.
        var isBackDepthBitmapNull = false
        coeEngine.getRenderer(0)?.getPass(1)?.let { textPass ->
            try {
                // The cover is read from the lock wallpaper stream unless this is the first depth
                // generation, when the supplied static bitmap is used instead.
                iis = ThemeDataUtils.openInputStream(
                    wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper!!,
                    context
                )
                bitmap = if (isFirstGenerateVideoDepth.not()) {
                    BitmapFactory.decodeStream(iis)
                } else {
                    livephotoStaticBitmap
                }
                val texcte = TexCreateInfo(bitmap)
                texcte.wrapMode = TexCreateInfo.WrapMode.MIRROR
                texcte.filterMode = TexCreateInfo.FilterMode.LINEAR
                coeEngine.setTextures(1, "u_CoverTex1", coeEngine.createTexture(texcte))
                // Only a bitmap decoded here is recycled; a caller-supplied bitmap is left to its
                // owner.
                if (isFirstGenerateVideoDepth.not()) {
                    bitmap?.recycle()
                }
                iis?.close()
                // Pass 1 samples attachment 0 of the pass-0 output.
                textPass.setParameter("u_down", renderTexture, 0)
                // Width is doubled and height kept, so a 1080 x 1920 video passes 2160 and 1920.
                textPass.setParameter("u_videoSize", arrayOf(videoWidth * 2f, videoHeight.toFloat()))
                val array = arrayOf(bitmap?.width?.toFloat(), bitmap?.height?.toFloat())
                textPass.setParameter("u_coverSize", array)
            } catch (e: IOException) {
                LogUtils.e(tag, "initLivePhotoRenderTexture, e=$e")
            }
        }
        coeEngine.getRenderer(0)?.getPass(2)?.let { textPass ->
            try {
                // Depth bitmap from the extended lock wallpaper data; without it pass 2 gets no
                // cover texture or cover size but still reads the video.
                var coverDepthBitmap = wrapper.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.depthBitmap
                if (coverDepthBitmap == null) {
                    isBackDepthBitmapNull = true
                    LogUtils.d(tag, "initLivePhotoRenderTexture, coverDepthBitmap = null")
                } else {
                    // A depth bitmap taller than the video, say 2400 against 1920, is replaced by
                    // the crop from the desktop scene's MirrorTiltShiftFunction.
                    if (coverDepthBitmap.height > videoHeight) {
                        coverDepthBitmap = (wrapper.viewModelAggr.functionMgr
                            .getFunction(MirrorTiltShiftFunction::class.java, FunctionScene.DESKTOP) as MirrorTiltShiftFunction?)
                            ?.cropHeightToBitmap(coverDepthBitmap)
                    }
                    val texcte = TexCreateInfo(coverDepthBitmap)
                    texcte.wrapMode = TexCreateInfo.WrapMode.MIRROR
                    texcte.filterMode = TexCreateInfo.FilterMode.LINEAR
                    coeEngine.setTextures(2, "u_CoverTex2", coeEngine.createTexture(texcte))
                    val array = arrayOf(
                        coverDepthBitmap?.width?.toFloat(),
                        coverDepthBitmap?.height?.toFloat()
                    )
                    textPass.setParameter("u_coverSize", array)
                }
                // Pass 2 samples attachment 1 of the same render texture that pass 1 reads at
                // index 0.
                textPass.setParameter("u_up", renderTexture, 1)
                textPass.setParameter("u_videoSize", arrayOf(videoWidth * 2f, videoHeight.toFloat()))
            } catch (e: IOException) {
                LogUtils.e(tag, "initLivePhotoRenderTexture, e=$e")
            }
        }
        return isBackDepthBitmapNull
    }

    /**
     * Wires the engine for depth playback: an external texture receives decoded frames, pass 0
     * copies them into a two-attachment render texture, and passes 1 and 2 read it. It then gives
     * the Uri to the player, binds the player to the external texture's surface and starts or
     * fakes preparation.
     */
    private fun initCOETexture(
        coeEngine: COEEngine,
        uriString: String,
        isFirstGenerateVideoDepth: Boolean,
        livephotoStaticBitmap: Bitmap?,
        needCallback: Boolean,
        curScene:FunctionScene?,
    ) {
        LogUtils.i(tag, "initOESTexture, uriString=$uriString, needCallback=$needCallback")
        // create easy pass0 output rendertexture
        val width = videoDepthView?.displayWidth ?: videoWidth
        // The external texture follows the depth view's display size when that view exists and the
        // video size otherwise.
        val height = videoDepthView?.displayHeight ?: videoHeight
        coeEngine.createExternalTexture(0, width, height, "u_MainTex", "u_STMatrix", null, 0, false)
        // Each new decoded frame requests an engine render, so drawing follows the video frame
        // rate.
        coeEngine.setOnFrameAvailableListener("u_MainTex", { coeEngine.requestRender() }, 0)
        // Two attachments at video size; RGBA8Unorm when the theme supports video depth, otherwise
        // the format from LivePhotoUtil for the current scene.
        val texcteList = arrayOfNulls<TexCreateInfo>(2)
        for (i in 0 until 2) {
            val info = TexCreateInfo()
            info.width = videoWidth
            info.height = videoHeight

            info.pixelFormat = if(LiveThemeDataUtil.isThemeSupportVideoDepth(wrapper.viewModelAggr.themeData)) {
                TexCreateInfo.PixelFormat.RGBA8Unorm
            } else {
                val extThemeData = wrapper.viewModelAggr.themeData?.extThemeData
                LivePhotoUtil.getPixelFormat(curScene!!, extThemeData)
            }
            texcteList[i] = info
        }

        // create coeEngine target texture
        val pass0RenderTexture = coeEngine.createRenderTexture(texcteList)
        // Pass 0 reads the external video texture and writes into the shared render texture.
        coeEngine.getRenderer(0)?.getPass(0)?.let { simplePassTarget ->
            simplePassTarget.setParameter("u_MainTex", coeEngine.getExternalTexture(0, "u_MainTex")?.getTexture())
            // set pass0 output renderTexture
            simplePassTarget.setRenderTarget(pass0RenderTexture)
        }

        var isBackDepthBitmapNull = false
        // Live photos with FOV need cover textures; every other source only gets the render
        // texture and video size on passes 1 and 2.
        if (wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.isLivePhotoWithFOV() == true) {
            isBackDepthBitmapNull = initLivePhotoRenderTexture(coeEngine, pass0RenderTexture, isFirstGenerateVideoDepth, livephotoStaticBitmap)
        } else {
            coeEngine.getRenderer(0)?.getPass(1)?.let { pass ->
                pass.setParameter("u_down", pass0RenderTexture, 0)
                pass.setParameter("u_videoSize", arrayOf(videoWidth * 2f, videoHeight.toFloat()))
            }
            coeEngine.getRenderer(0)?.getPass(2)?.let { pass ->
                pass.setParameter("u_up", pass0RenderTexture, 1)
                pass.setParameter("u_videoSize", arrayOf(videoWidth * 2f, videoHeight.toFloat()))
            }
        }
        val dataBuilder = MediaUrl.Builder(Uri.parse(uriString))
        olivePlayer?.setDataSource(dataBuilder.build())
        // The player renders into a Surface wrapping the engine's external SurfaceTexture, so
        // frames reach pass 0 instead of a view.
        olivePlayer?.onCreate(coeEngine.getExternalTexture(0, "u_MainTex")?.getSurfaceTexture()?.let { Surface(it) }, object : IVideoStateListener {
            override fun onPrepared() {
                LogUtils.i(tag, "COETexture onPrepared, prepareTime=$prepareTime")
                if ((prepareTime < 1).not()) {
                    return
                }
                prepareTime ++
                if (videoWidth > 0 && videoHeight > 0) {
                    _layoutUiState.value = LayoutUiState(videoWidth, videoHeight)
                    LogUtils.d(
                        tag, "COETexture, coeEngine=$coeEngine, onPrepared: $olivePlayer" +
                                " videoW:$videoWidth" +
                                ", videoH:$videoHeight"
                    )
                }
                // needCallback is false when a player already existed before this init, so
                // re-initialising does not report prepared or first frame again to the listener.
                if (needCallback) {
                    videoListener?.onPrepared()
                }
            }

            override fun onProgress(progress:Int) {
                LogUtils.d(tag, "COETexture currentPosition:$progress")
            }

            override fun onError(errorCode:Int) {
                videoListener?.onError(errorCode)
            }

            // At the end of playback the engine is paused, and live photos with FOV switch back to
            // normal mode and fade the original image in.
            override fun onComplete() {
                LogUtils.d(tag, "COETexture onComplete, coeEngine=$coeEngine, player=$olivePlayer")
                if (isSplicingDepth) {
                    CoeEngineController.getEngine(wrapper.viewModelAggr.isMainScreen(), wrapper.scene).setPaused(true)
                }
                if (wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.isLivePhotoWithFOV() == true) {
                    // 原图闪烁消失动效
                    // 设置普通模式
                    coeEngine.getRenderer(0)?.getPass(1)?.let { pass1 ->
                        pass1.setParameter("u_LiveMode1", arrayOf(1.0f))
                    }
                    // Pass 2 is only driven when a depth bitmap was set up, matching
                    // initLivePhotoRenderTexture's return value.
                    if (isBackDepthBitmapNull.not()) {
                        coeEngine.getRenderer(0)?.getPass(2)?.let { pass2 ->
                            pass2.setParameter("u_LiveMode2", arrayOf(1.0f))
                        }
                    }
                    // Animates the blend progress from 0 to 1 over ANIM_DURATION (550 ms) on the
                    // same cubic curve as PATH_PARAM1..4, requesting a render on each step.
                    ValueAnimator.ofFloat(0f, 1f).apply {
                        duration = ANIM_DURATION
                        interpolator = PathInterpolator(PATH_PARAM1, PATH_PARAM2, PATH_PARAM3, PATH_PARAM4)
                        addUpdateListener { animator ->
                            val value = animator.animatedValue as Float
                            coeEngine.getRenderer(0)?.getPass(1)?.let { pass1 ->
                                pass1.setParameter("u_BlendProgress1", arrayOf(value))
                            }
                            if (isBackDepthBitmapNull.not()) {
                                coeEngine.getRenderer(0)?.getPass(2)?.let { pass2 ->
                                    pass2.setParameter("u_BlendProgress2", arrayOf(value))
                                }
                            }
                            coeEngine.requestRender()
                        }
                        // 原图淡入滤镜
                        start()
                    }
                }
                // The listener hears onComplete after the animation starts, without waiting for it
                // to end.
                videoListener?.onComplete()
            }

            override fun onRenderedFirstFrame() {
                if (needCallback) {
                    videoListener?.onRenderedFirstFrame()
                }
            }
        })
        // Same rule as prepareAsync: only the playing scene with live play enabled prepares and
        // plays; others report prepared once through the shared gate.
        if(curScene == wrapper.scene && LivePhotoUtil.isLivePlayEnabled(wrapper.viewModelAggr)) {
            olivePlayer?.prepareForUri()
            olivePlayer?.play()
        } else {
            if ((prepareTime < 1).not()) {
                LogUtils.i(tag, "initCOETexture, prepareTime=$prepareTime")
                return
            }
            prepareTime++
            if (Looper.getMainLooper() == Looper.myLooper()) {
                videoListener?.onPrepared()
            } else {
                CoroutineScope(Dispatchers.Main).launch { videoListener?.onPrepared() }
            }
            LogUtils.i(tag, "initCOETexture, prepareTime=$prepareTime")
        }
    }

    /**
     * Rebuilds the depth-mode player and points engine passes 1 and 2 at the olive view and depth
     * view surfaces, then configures textures and playback. Does nothing unless isFirstInit or
     * isFirstGenerateVideoDepth is true.
     */
    fun initCoeEngineWithDepthView(
        uriString: String,
        isFirstInit: Boolean = false,
        isFirstGenerateVideoDepth: Boolean = false,
        livephotoStaticBitmap: Bitmap? = null,
        curScene: FunctionScene?,
        ) {
        LogUtils.d(tag, "initCoeEngineWithDepthView isFirstInit: $isFirstInit, isFirstGenerateVideoDepth: $isFirstGenerateVideoDepth, isSplicingDepth: ${isSplicingDepth}")
        if ((isFirstGenerateVideoDepth || isFirstInit).not()) {
            return
        }

        // Captured before the old player is released; see the onPrepared handling in
        // initCOETexture.
        val needCallback = olivePlayer == null
        olivePlayer?.release()
        oliveVideoView?.setPlayer(null)
        _isSplicingDepth = oliveVideoView?.ifUseCoeEngine == true
        if (isFirstInit) {
            // On first init both views are fitted to the wallpaper matrix of the template's depth
            // view, on the main thread; a missing matrix is passed as null.
            val matrix = ((wrapper.template as? BaseLockscreenTemplate)?.depthView as? ScalableView)?.wallpaperMatrix
            wrapper.lifecycleScope.launch(Dispatchers.Main) {
                videoDepthView?.fitVideoToView(matrix)
                oliveVideoView?.fitVideoToView(matrix)
            }
        }

        val coeEngine = CoeEngineController.getEngine(wrapper.viewModelAggr.isMainScreen(), wrapper.scene, wrapper.viewModelAggr.themeData
            )
        LogUtils.d(tag, "initCoeEngineWithDepthView, coeEngine=${coeEngine}, videoDepthView=$videoDepthView, oliveVideoView=$oliveVideoView")
        // Created without the plain-mode configuration and without a texture view; frames go to
        // the engine surface set up in initCOETexture.
        olivePlayer = OLiveTblPlayerImpl(wrapper.lifecycleScope, context)
        // Depth mode is forced on regardless of the view's flag read just above.
        _isSplicingDepth = true

        LogUtils.d(
            tag,
            "initCoeEngineWithDepthView, oliveSurface=${oliveVideoView?.surfaceTexture}, videoDepthSurface=${videoDepthView?.surfaceTexture}, isBackSceneBinded=${oliveVideoView?.isBackSceneBinded()}"
        )
        // Colour standard used when creating both surface targets.
        val oleStandardType =
            LivePhotoUtil.getColorStandardType(wrapper.scene, wrapper.viewModelAggr.themeData?.extThemeData)
        // Pass 1 is bound to the olive view surface only once; backSceneBinded stops later calls
        // from rebinding it.
        if (oliveVideoView?.surfaceTexture != null && oliveVideoView?.isBackSceneBinded() != true) {
            coeEngine.getRenderer(0)?.getPass(1)?.let {
                it.setRenderTarget(null)
                it.setRenderTarget(coeEngine.createSurfaceTarget(Surface(oliveVideoView?.surfaceTexture), oleStandardType))
            }
            oliveVideoView?.backSceneBinded = true
        }
        // Pass 2 is rebound to the depth view surface on every call where that surface exists.
        if (videoDepthView?.surfaceTexture != null) {
            coeEngine.getRenderer(0)?.getPass(2)?.let {
                it.setRenderTarget(null)
                it.setRenderTarget(coeEngine.createSurfaceTarget(Surface(videoDepthView?.surfaceTexture), oleStandardType))
            }
        }
        initCOETexture(coeEngine, uriString, isFirstGenerateVideoDepth, livephotoStaticBitmap, needCallback, curScene)
    }

    /**
     * Renews the boosted frame rate and reschedules itself every delaySetFrameRateTime while the
     * player is playing; once playback stops it stops posting. Any error is logged, not thrown.
     */
    private val delaySetFrameRateRunnable: Runnable = Runnable {
        try {
            if (olivePlayer?.isPlaying == true) {
                olivePlayer?.let {
                    LogUtils.i(tag, "delaySetFrameRateRunnable")
                    DynamicFrameRateUtils.beginFrameRate(it)
                }
                // delaySetFrameRateTime is read when the runnable runs, after construction, so it
                // is already 2500 even though it is declared below.
                oliveVideoView?.postDelayed(delaySetFrameRateRunnable, delaySetFrameRateTime)
            }
        }catch (exception: Throwable){
            LogUtils.i(tag, "delaySetFrameRateRunnable fail:${exception.message}")
        }
    }

    /**
     * Removes pending renewals from the olive view's queue; a null view leaves nothing to remove.
     */
    private fun removeDelaySetFrameRateRunnable(){
        oliveVideoView?.removeCallbacks(delaySetFrameRateRunnable)
    }

    private val delaySetFrameRateTime = 2500L

    /**
     * Converts a frame index to milliseconds using the stored frame rate, with integer division:
     * index 45 at 30 fps gives 1500, index 1 gives 33. Returns 0 when the rate is unknown or 0.
     */
    fun getFrameTime(frameIndex : Int): Long {
        if(videoFrameRate == null || videoFrameRate == 0){
            LogUtils.d(tag, "getFrameTime error, videoFrameRate is 0")
            return 0
        }
        return frameIndex * 1000L / videoFrameRate!!
    }

    /**
     * Ends the boosted frame rate on the player and cancels renewals.
     */
    fun releaseFrameRate(){
        olivePlayer?.let {
            DynamicFrameRateUtils.endFrameRate(it)
        }
        removeDelaySetFrameRateRunnable()
    }

    /**
     * Tears down playback and clears published state; frame-rate cleanup runs first because it
     * needs the player before it is released.
     */
    fun release() {
        LogUtils.i(tag, "release olivePlayer")
        releaseFrameRate()
        olivePlayer?.release()
        olivePlayer = null
        provider = null
        // Collectors of viewProvider and updateBitmapFlow see null afterwards, and addProvider
        // will build a new provider next time.
        _addViewProvider.value = null
        _coverBitmap.value = null
        oliveVideoView?.setSurfaceTextureListener(null)
        videoDepthView?.release()
        // Clearing the source makes playVideo return early until setDataSource runs again.
        sourceUri = null
    }
}
