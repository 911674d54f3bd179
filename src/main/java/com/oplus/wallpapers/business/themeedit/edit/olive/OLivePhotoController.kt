/*
 * Drives one live photo or video wallpaper preview for a single editor scene, lock or desktop. It
 * turns editor view-state events into play, pause, stop and open or close actions on an
 * OliveViewModel player. It records progress in a LivePhotoPlayInfo record that is keyed by scene
 * and main or secondary screen. Data flows from setDataSource through the player listener's
 * onPrepared into playOliveVideo, then into startVideoViewAnimator, whose end callback calls play.
 * Completion fades back to the cover and may queue a replay on the main-thread handler. Playback
 * starts only after both loadingState and a prepared signal are true, and getLivePhotoImg or
 * setCoverBitmap supply the cover bitmap.
 */
package com.oplus.wallpapers.business.themeedit.edit.olive

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.view.View
import android.view.animation.PathInterpolator

import com.garberex.appcompat.tooltips.c
import com.garberex.appcompat.tooltips.d
import com.google.gson.Gson
import com.oplus.anim.EffectiveAnimationView
import com.oplus.gallery.olivesdk.view.Event
import com.oplus.gallery.olivesdk.view.OliveView
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.func.FunctionWrapper
import com.oplus.wallpapers.business.themeedit.edit.videodepth.CoeEngineController
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeEditEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeColorViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.InitViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.LivePhotoViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeColorStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.InitStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.LivePhotoStatus
import com.oplus.wallpapers.business.themeedit.template.desktop.DesktopTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.business.themeedit.toolkit.view.OliveTextureVideoView
import com.oplus.wallpapers.business.themeedit.toolkit.view.VideoDepthTextureView
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoUtil
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.data.model.bean.EisInfo
import com.oplus.wallpapers.core.data.model.bean.MatrixContentInfo
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaDBEntity
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaType
import com.oplus.wallpapers.core.data.model.themes.extension.ExtPlayableMediaDBEntity
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.data.utils.WallpaperBitmapUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.getDimenPixelOffset
import com.oplus.wallpapers.themes.edit.ThemeEditActivity

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The controller is bound to one wrapper.scene for its whole life, while currentPage tracks
 * whichever page the editor has selected. wallpaperView supplies the user's move and scale matrix,
 * which is mirrored onto the video and depth views. oliveView hosts the cover and the video.
 * videoDepthTextureView is an optional depth layer. isUseDepth is copied into ifUseCoeEngine on
 * both texture views.
 */
class OLivePhotoController(
    private var wallpaperView: ScalableView,
    internal var oliveView: OliveView,
    internal var videoDepthTextureView: VideoDepthTextureView?,
    private val isUseDepth: Boolean = false,
    internal val wrapper: FunctionWrapper
) {
    private var isFovEffectScale: Boolean? = null
    /**
     * Holds the direction of the last fade that went past the early exits, where true means hiding
     * the video. It is null before the first such fade. startVideoViewAnimator compares against it
     * to drop repeated requests, and an appear animation plays only if this is still false when it
     * ends.
     */
    private var currentDisappear: Boolean? = null

    /**
     * Holds the cached cover bitmap. setSourceUri clears it only when the URI changes, and
     * getLivePhotoImg returns it at once when it is set. The updateBitmapFlow collector replaces
     * it only when a cover is already cached and the new bitmap's pixels differ.
     */
    internal var originBitmap: Bitmap? = null

    /**
     * Created in init and set to null by release. Every use goes through a safe call, so calls
     * made after release do nothing.
     */
    internal var oliveViewModel: OliveViewModel? = null

    /**
     * Gap in milliseconds between a looping clip finishing, or fading back to its cover, and
     * delayedTask starting it again.
     */
    private val DELAY_MEDIA_PLAY_TIME = 1000L
    /**
     * Wait in milliseconds before the one-time tooltip reads the icon's screen position and
     * decides whether to show.
     */
    private val DELAY_ICON_USE_TIPS = 300L
    /**
     * Cubic ease with control points (0.33, 0) and (0.67, 1). It shapes each cover and video alpha
     * fade.
     */
    private val pathInterpolator = PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F)
    /**
     * Outside listeners that the player callbacks in setDataSource forward to. Copy-on-write lets
     * a listener add or remove itself while forEach is running.
     */
    private val videoStateListenerList = CopyOnWriteArrayList<OliveViewModel.IVideoStateListener>()
    private var oliveIconTips: d? = null
    /**
     * Main-looper handler that runs both delayedTask and the tooltip post. pause, stop,
     * stopWhenPlay and delayPlayMedia call removeCallbacks on it, so a queued replay is dropped
     * when playback is stopped.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Screen x of the live-photo icon, recorded by setOLiveIconLocation. The delayed tooltip shows
     * only if the icon is still at this x.
     */
    private var oliveIconX = 0
    /**
     * Only the latest animator is kept here. Before a new fade starts, a running one is either
     * left alone (same direction) or ended (opposite direction).
     */
    private var videoViewAnimator: ValueAnimator? = null
    /**
     * Set by setDataSource. On the lock scene, setCoverBitmap passes it to
     * MediaVideoUtil.getLastFrame when a plain video has no custom wallpaper image.
     */
    private var mIsSplicingDepth = true
    internal var tag: String =
        wrapper.viewModelAggr.screenTag + "-OLivePhotoController:${wrapper.scene}"

    /**
     * Set by onOpenStateChanged when playback is switched on. Together with isOliveCloseToStatic,
     * it makes startVideoViewAnimator use the real fade, not the frameless shortcut. It also skips
     * the lock depth direct-play path. Only init resets it.
     */
    var isOliveOpenToLive = false
    /**
     * Set when playback is switched off, and cleared again once startVideoViewAnimator reaches its
     * fade logic.
     */
    var isOliveCloseToStatic = false
    /**
     * Mirror of loadingState. playOliveVideo refuses to start until this is true.
     */
    private var isLoadingFinish: Boolean = false
    /**
     * One-shot start permit that playOliveVideo checks and then clears. onPrepared,
     * setVideoPreparedState, delayedTask and the loadingState setter grant it again, so every
     * start needs a fresh grant.
     */
    private var isVideoPrepared: Boolean = false
    /**
     * True once onPrepared has run for the current source. setSourceUri clears it, and
     * onPageChange shows the icon tooltip only while it is true.
     */
    private var hadVideoPreparedEnd: Boolean = false
    /**
     * The source Uri whose cover was last decoded. getBitmapFromUri and setCoverBitmap return
     * early when the source equals it.
     */
    private var currentSourceUri: Uri? = null
    /**
     * Counts player errors in a row for retries, and the first rendered frame resets it. Errors
     * one to three each reload the source, and the fourth is reported.
     */
    private var errorTime = 0
    /**
     * The editor page currently selected. It can differ from wrapper.scene, and isCurrentPage
     * compares the two.
     */
    private var currentPage: FunctionScene? = null
    /**
     * Replay posted by delayPlayMedia. It does nothing while the player is already playing.
     * Otherwise it grants isVideoPrepared so the gate in playOliveVideo passes, then plays from
     * the cover frame position.
     */
    private val delayedTask = Runnable {
        oliveViewModel?.let {
            if (!it.isPlaying) {
                isVideoPrepared = true
                playOliveVideo(getFramePosition())
            }
        }
    }
    /**
     * Start value of the next fade, updated on every animation frame. It is 1 when hiding the
     * video and 0 when showing it.
     */
    private var currentDisappearAlpha = START_ALPHA
    private var sourceUri: String? = null

    /**
     * Setting this to true starts playback at once if the player is already prepared. This covers
     * a video that became prepared while loading was still unfinished, because its onPrepared call
     * to playOliveVideo returned early at the gate.
     */
    var loadingState: Boolean
        get() = isLoadingFinish
        set(state) {
            isLoadingFinish = state
            if (isLoadingFinish) {
                oliveViewModel?.player?.let {
                    if (it.isPrepared()) {
                        isVideoPrepared = true
                        playOliveVideo(getFramePosition())
                    }
                }
            }
        }

    /**
     * Steps in order: take the editor's current page, build the texture video view with the same
     * CoeEngine flag as the depth view, and wrap both in the view model.
     */
    init {
        currentPage = wrapper.viewModelAggr.functionScene
        val oliveTextView = OliveTextureVideoView(oliveView.context, wrapper.template, wrapper)
        oliveTextView.ifUseCoeEngine = isUseDepth
        videoDepthTextureView?.ifUseCoeEngine = isUseDepth
        oliveViewModel = OliveViewModel(
            oliveView.context, wrapper, oliveTextView, videoDepthTextureView
        )
        // Safe because oliveViewModel was assigned on the line just before. The depth view then
        // reports its events to the view model.
        videoDepthTextureView?.setListener(oliveViewModel!!)

        isOliveOpenToLive = false
        isOliveCloseToStatic = false
        // Clears the shared play-state record, and the other record too when in follow mode on the
        // lock scene, so old state from another controller cannot trigger playback.
        unPrepared()
        // Lets the shared play-state record ask for the player's position, using 0 once the view
        // model is gone. release removes this listener again.
        currentPlaySate().listener = object : LivePhotoPlayInfo.CurrentTimeListener {
            override fun getCurrentTime(): Long {
                return oliveViewModel?.currentPosition ?: 0
            }
        }
        initOliveView(oliveView)
    }

    fun getSourceUri(): String? = sourceUri

    /**
     * Always clears hadVideoPreparedEnd. The cached cover is dropped only when the URI really
     * changes, so setting the same URI again keeps it. currentSourceUri is left as it was.
     */
    fun setSourceUri(imageUri: String) {
        hadVideoPreparedEnd = false
        if (imageUri != sourceUri) {
            sourceUri = imageUri
            originBitmap = null
        }
    }

    /**
     * Looks up the play-state record for this scene on the main or secondary screen, as reported
     * by isMainScreen.
     */
    private fun currentPlaySate() =
        LivePhotoPlayInfo.getCurrentInfo(wrapper.scene, wrapper.viewModelAggr.isMainScreen())

    /**
     * Looks up the record that LivePhotoPlayInfo.getOtherInfo returns for the same keys. It is
     * read and reset alongside the current one when the home screen follows the lock screen.
     */
    private fun otherPlaySate() =
        LivePhotoPlayInfo.getOtherInfo(wrapper.scene, wrapper.viewModelAggr.isMainScreen())


    /**
     * Uses the lock playable-open flag on the lock scene and the home flag on any other scene.
     */
    private fun canPlay(): Boolean {
        return if (isLock()) {
            LiveThemeDataUtil.isLockPlayableOpen(wrapper.viewModelAggr.themeData)
        } else {
            LiveThemeDataUtil.isHomePlayableOpen(wrapper.viewModelAggr.themeData)
        }
    }

    private fun continuePlay() {
        if (!canPlay()) {
            endPlayShowCover()
            LogUtils.debug(tag, "continuePlay failed,the live photo can not dynamic")
            return
        }
        if (currentPlaySate().isError()) {
            endPlayShowCover()
            LogUtils.debug(tag, "continuePlay ,isError")
            return
        }
        if (isComplete()) {
            endPlayShowCover()
            LogUtils.debug(tag, "continuePlay ,isComplete")
            return
        }
        val currentTime: Long = if (isFollowLockMode()) {
            val currentSate = currentPlaySate().currentPosition()
            val otherSate = otherPlaySate().currentPosition()
            Math.max(currentSate, otherSate)
        } else {
            getFramePosition()
        }
        if (currentPlaySate().isPrepared()) {
            playOliveVideo(currentTime)
            LogUtils.debug(tag, "continuePlay ,isPrepared:$currentTime")
        } else if (currentPlaySate().isPause()) {
            oliveView.visibility = View.VISIBLE
            videoDepthTextureView?.visibility = View.VISIBLE
            oliveView.dispatchEvent(if (getCurrentMediaPlayable()?.isVideo() == true) Event.COVER_DISAPPEAR_DIRECT else Event.COVER_DISAPPEAR_START)
            oliveViewModel?.continuePlay(currentTime)
            LogUtils.debug(tag, "continuePlay ,isPause:$currentTime")
            synPlayState()
        } else {
            LogUtils.debug(tag, "continuePlay ,failed currentPlaySate:" + currentPlaySate().state)
        }
    }

    /**
     * Marks the tips as shown before posting, so they are tried at most once even if the delayed
     * check later gives up. After DELAY_ICON_USE_TIPS, the view's screen position is read. The
     * tooltip is built only if the view's x still equals oliveIconX.
     */
    @SuppressLint("ResourceType")
    private fun showAiToolTips(context: Context, direcView: View) {
        if (StatementUtils.isLivePhotoTipsShown(wrapper.context)) {
            LogUtils.debug(
                tag, "showAiToolTips return " + StatementUtils.isLivePhotoTipsShown(
                    wrapper.context
                ) + ", " + wrapper.scene
            )
            return
        }
        StatementUtils.setLivePhotoTipsShown(wrapper.context, true)
        handler.postDelayed({
            val location = IntArray(2)
            synchronized(direcView) {
                direcView.getLocationOnScreen(location)
            }
            LogUtils.debug(tag, "location[0] : ${location[0]} , oliveIconX: $oliveIconX")
            // A different x means the icon moved during the delay, so nothing is shown.
            if (location[0] != oliveIconX) {
                return@postDelayed
            }
            val bottomPadding =
                context.getDimenPixelOffset(R.dimen.wallpaper_live_icon_padding_bottom)
            val cParams = c.b_2().k(context.getString(R.string.livephoto_try_use))
                .h(R.drawable.icon_livephoto_on)
                .i(context.getString(R.string.livephoto_try_use_tips))
                .j(context.getString(R.string.know_confirm)).g()
            val aiTooltip = d(context, cParams)
            aiTooltip.T(true)
            aiTooltip.Y(direcView, 128, true, 0, -bottomPadding)
            oliveIconTips = aiTooltip
        }, DELAY_ICON_USE_TIPS)
    }

    /**
     * Removes any queued replay first, so at most one replay is ever pending. On the desktop page
     * in follow-lock mode, looping is switched off and nothing is queued. Otherwise a replay is
     * queued only when the loop flag read at entry is set.
     */
    private fun delayPlayMedia() {
        val isMediaLoop = currentPlaySate().isMediaLooping()
        handler.removeCallbacks(delayedTask)
        if (isFollowLockMode() && currentPage == FunctionScene.DESKTOP) {
            setMediaLoop(false)
            LogUtils.debug(tag, "delayPlayMedia isFollowLockScreen by DESKTOP")
        } else {
            LogUtils.debug(tag, "delayPlayMedia isMediaLoop:$isMediaLoop")
            if (isMediaLoop) {
                handler.postDelayed(delayedTask, DELAY_MEDIA_PLAY_TIME)
            }
        }
    }

    /**
     * Returns without any fade unless one of these holds: the media is a plain video, playback is
     * explicitly closed, or the view model's isSplicingDepth is explicitly false. For example, an
     * open live photo with splicing depth on keeps its current views. A null media entity or null
     * view model also returns early.
     */
    private fun endPlayShowCover(needDoAnim: Boolean = true, sizeInfo: OlivePlaySizeInfo? = null) {
        LogUtils.debug(tag, "endPlayShowCover， needDoAnim=${needDoAnim}")
        // 展示封面
        if (getCurrentMediaPlayable()?.isVideo() != true
            && getCurrentMediaPlayable()?.playableMediaIsOpen != false
            && oliveViewModel?.isSplicingDepth != false
        ) {
            return
        }
        // Fades the video out, hiding it to reveal the cover, and seeks to the cover frame.
        // Looping is not requested, so no replay is queued from here.
        startVideoViewAnimator(true, getFramePosition(), needDoAnim, false, sizeInfo)
    }

    private fun getCorrespondingImagePath(videoPath: String?): String? {
        if (videoPath == null) return null
        val supportedExtensions = listOf("jpg", "jpeg", "png", "webp")
        val baseFileName = videoPath.substringBeforeLast(".mp4").substringAfterLast("/")
        LogUtils.debug(tag, "getCorrespondingImagePath baseFileName: $baseFileName")
        val directory = videoPath.substringBeforeLast("/")
        for (ext in supportedExtensions) {
            val imagePath = "$directory/$baseFileName.${ext}"
            // substringAfter returns the whole string when the prefix is missing, so plain paths
            // are checked as they are.
            val file = File(imagePath.substringAfter("file://"))
            if (file.exists()) {
                LogUtils.debug(tag, "Found corresponding image: $imagePath")
                return imagePath
            }
        }
        // Each marker is removed wherever it appears in the name, not only at the end.
        val baseImageName = baseFileName
            .replace("_2d", "")
            .replace("_3d", "")
            .replace("_original", "")
        for (ext in supportedExtensions) {
            val imagePath = "$directory/$baseImageName.${ext}"
            val file = File(imagePath.substringAfter("file://"))
            if (file.exists()) {
                LogUtils.debug(tag, "Found base image: $imagePath")
                return imagePath
            }
        }
        LogUtils.debug(tag, "No corresponding image found, using default replacement")
        return videoPath.replace(".mp4", ".webp")
    }

    /**
     * Chooses by template type rather than by scene. Any other template counts as closed, which
     * also disables matrix mirroring in setScaleViewMatrixCallback.
     */
    private fun getCurrentPageLivePhotoIsOpen(): Boolean {
        return if (wrapper.template is LockscreenView) {
            LiveThemeDataUtil.isLockPlayableOpen(wrapper.viewModelAggr.themeData)
        } else if (wrapper.template is DesktopTemplate) {
            LiveThemeDataUtil.isHomePlayableOpen(wrapper.viewModelAggr.themeData)
        } else {
            false
        }
    }

    /**
     * Starts three collectors in the wrapper's lifecycle scope. They attach only if oliveViewModel
     * exists when this runs. The viewProvider and layoutUiState collectors only log.
     */
    private fun initOliveView(oliveView: OliveView) {
        wrapper.lifecycleScope.launch {
            oliveViewModel?.viewProvider?.collect { provider ->
                LogUtils.debug(tag, "initOliveView, viewProvider=$provider, oliveView=$oliveView")
            }
        }

        wrapper.lifecycleScope.launch {
            oliveViewModel?.updateBitmapFlow?.collect { (_, bitmap) ->
                LogUtils.info(tag, "updateBitmap")
                bitmap?.let {
                    originBitmap?.let { origin ->
                        LogUtils.info(tag, "original: [${origin.width}, ${origin.height}], block: [${it.width}, ${it.height}]")
                        // sameAs compares pixels, so an equal bitmap does not replace the cached
                        // one. When nothing is cached the new bitmap is ignored.
                        if (!it.sameAs(origin)) {
                            originBitmap = it
                        }
                    }
                }
            }
        }

        wrapper.lifecycleScope.launch {
            oliveViewModel?.layoutUiState?.collect { state ->
                LogUtils.debug(tag, "layoutUiState: $state")
            }
        }
    }

    /**
     * Acts only when page is this controller's scene. When the player's playbackState is 2 or 64,
     * prepareAsync is called again before playing. With isContinuePlay set, a player that is
     * already playing is left alone rather than restarted from the cover frame.
     */
    fun onLivePhotoPlay(page: FunctionScene, isContinuePlay: Boolean = false, dynamicFrameEnable: Boolean = false) {
        LogUtils.debug(tag, "onLivePhotoPlay:$page")
        when (page) {
            wrapper.scene -> {
                oliveViewModel?.let { viewModel ->
                    if (viewModel.playbackState == 2
                        || viewModel.playbackState == 64
                    ) {
                        viewModel.prepareAsync(page)
                    }
                }
                if (!isContinuePlay) {
                    livePhotoPlay(dynamicFrameEnable)
                } else {
                    if (oliveViewModel?.isPlaying == false) {
                        livePhotoPlay(dynamicFrameEnable)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Runs only while the home wallpaper holds playable media. For EVENT_LIVE_PHOTO_PLAY, arg1 is
     * the target page and arg2 the continue flag. For EVENT_LIVE_PHOTO_STOP, a stop is honoured
     * only if it names the page currently selected, and a missing animation flag counts as true.
     */
    private fun onLivePhotoDeskEvent(viewState: LivePhotoViewState) {
        if (!LiveThemeDataUtil.isHomePlayableMedia(wrapper.viewModelAggr.themeData)) {
            LogUtils.debug(tag, "onLivePhotoDeskEvent， not live photo")
            return
        }
        when (viewState.state) {
            LivePhotoStatus.EVENT_DESK_LIVE_PHOTO_VIDEO_PLAY_STATE -> {
                val isOpen = viewState.args.arg1 as? Boolean
                isOpen ?: return
                onOpenStateChanged(isOpen, FunctionScene.DESKTOP, viewState.args.arg2 as? OlivePlaySizeInfo)
            }

            LivePhotoStatus.EVENT_LIVE_PHOTO_PLAY -> {
                if (isDesk()) {
                    val isContinuePlay = viewState.args.arg2 as Boolean
                    val page = viewState.args.arg1 as? FunctionScene
                    page?.let { onLivePhotoPlay(it, isContinuePlay) }
                }
            }

            LivePhotoStatus.EVENT_LIVE_PHOTO_STOP -> {
                if (isDesk()) {
                    val page = viewState.args.arg1 as? FunctionScene
                    page?.let { if (currentPage == page){
                        val needAnim = viewState.args.arg2 as? Boolean
                        stop(needAnim?:true)} }
                }
            }

            // When the desktop follows the lock wallpaper, the lock toggle drives this desktop's
            // open state as well.
            LivePhotoStatus.EVENT_LOCK_LIVE_PHOTO_VIDEO_PLAY_STATE -> {
                if (isFollowLockMode()) {
                    val needContinuePlay = viewState.args.arg1 as? Boolean
                    needContinuePlay ?: return
                    onOpenStateChanged(needContinuePlay, FunctionScene.DESKTOP, viewState.args.arg2 as? OlivePlaySizeInfo)
                }
            }

            LivePhotoStatus.EVENT_ON_LIVE_PHOTO_PAUSE -> {
                val page = viewState.args.arg1 as? FunctionScene
                page?.let { onPauseEvent(it) }
            }

            // Reacts to the page switch only if the home entity reports it can play, and passes
            // the target ScreenState on to onSwitchScreen.
            LivePhotoStatus.EVENT_OLIVE_THEME_EDIT_PAGE_SWITCH -> {
                wrapper.viewModelAggr.themeData?.let { themeInfo ->
                    val dbEntity =
                        themeInfo.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity
                    if (dbEntity?.isPlayableMediaCanPlay() == true) {
                        val page = viewState.args.arg1 as? ScreenState
                        page?.let { onSwitchScreen(it) }
                    }
                }
            }

            else -> {}
        }
    }

    private fun isDesk() = wrapper.scene == FunctionScene.DESKTOP

    /**
     * Receives the two-finger touch state. After the fingers lift, a desktop zoomed past its
     * minimum scale triggers a scene reset. For example, MSCALE_X 1.4 against initMinScale 1.0
     * dispatches the reset, while 1.0 does not.
     */
    private fun onDesktopStateChange(isTouch: Boolean) {
        // Desktop scaled: the desktop wallpaper view is zoomed beyond its initial (minimum) scale.
        if (!isTouch && FloatArray(9).also { wallpaperView.wallpaperMatrix.getValues(it) }[Matrix.MSCALE_X] > wallpaperView.initMinScale) {
            // Launched on the main dispatcher in a new scope, not in the wrapper's lifecycle
            // scope.
            CoroutineScope(Dispatchers.Main).launch {
                ThemeEditEventHelper.dispatchSceneReset(
                    wrapper.viewModelAggr, FunctionScene.DESKTOP
                )
            }
        }
    }

    /**
     * Lock counterpart of onLivePhotoDeskEvent, gated on the lock wallpaper holding playable
     * media. The lock toggle event is handled directly, with no follow-mode check.
     */
    private fun onLivePhotoLockEvent(viewState: LivePhotoViewState) {
        if (!LiveThemeDataUtil.isLockPlayableMedia(wrapper.viewModelAggr.themeData)) {
            LogUtils.debug(tag, "onLivePhotoLockEvent， not live photo")
            return
        }
        when (viewState.state) {
            LivePhotoStatus.EVENT_LOCK_LIVE_PHOTO_VIDEO_PLAY_STATE -> {
                val isOpen = viewState.args.arg1 as? Boolean
                isOpen ?: return
                onOpenStateChanged(isOpen, FunctionScene.LOCK, viewState.args.arg2 as? OlivePlaySizeInfo)
            }

            LivePhotoStatus.EVENT_LIVE_PHOTO_PLAY -> {
                if (isLock()) {
                    val isContinuePlay = viewState.args.arg2 as Boolean
                    val page = viewState.args.arg1 as? FunctionScene
                    page?.let { onLivePhotoPlay(it, isContinuePlay) }
                }
            }

            LivePhotoStatus.EVENT_LIVE_PHOTO_STOP -> {
                if (isLock()) {
                    val page = viewState.args.arg1 as? FunctionScene
                    page?.let { if (currentPage == page) {
                        val needAnim = viewState.args.arg2 as? Boolean
                        stop(needAnim?:true)
                    } }
                }
            }

            LivePhotoStatus.EVENT_ON_LIVE_PHOTO_PAUSE -> {
                val page = viewState.args.arg1 as? FunctionScene
                page?.let { onPauseEvent(it) }
            }

            // Uses the lock style entity's isPlayableMediaCanPlay before passing the ScreenState
            // on.
            LivePhotoStatus.EVENT_OLIVE_THEME_EDIT_PAGE_SWITCH -> {
                wrapper.viewModelAggr.themeData?.let { themeInfo ->
                    val dbEntity =
                        themeInfo.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
                    if (dbEntity?.isPlayableMediaCanPlay() == true) {
                        val page = viewState.args.arg1 as? ScreenState
                        page?.let { onSwitchScreen(it) }
                    }
                }
            }

            else -> {}
        }
    }

    internal fun isLock() = wrapper.scene == FunctionScene.LOCK

    /**
     * Pauses only when the event names this controller's scene. Pauses aimed at other scenes are
     * ignored.
     */
    private fun onPauseEvent(newPage: FunctionScene) {
        LogUtils.debug(tag, "onPauseEvent:$newPage")
        when (newPage) {
            wrapper.scene -> {
                pause()
            }

            else -> {}
        }
    }

    /**
     * Turns page selection into onPageChange, but only while the home wallpaper holds playable
     * media.
     */
    private fun onInitDeskEvent(viewState: InitViewState) {
        if (!LiveThemeDataUtil.isHomePlayableMedia(wrapper.viewModelAggr.themeData)) {
            LogUtils.debug(tag, "onInitDeskEvent， not live photo")
            return
        }
        when (viewState.state) {
            InitStatus.EVENT_ON_PAGE_SELECTED -> {
                val screenState = viewState.args.arg1 as? FunctionScene
                screenState?.let { onPageChange(it) }
            }

            else -> {}
        }
    }

    /**
     * Lock counterpart of onInitDeskEvent, gated on lock playable media.
     */
    private fun onInitLockEvent(viewState: InitViewState) {
        if (!LiveThemeDataUtil.isLockPlayableMedia(wrapper.viewModelAggr.themeData)) {
            LogUtils.debug(tag, "onInitLockEvent， not live photo")
            return
        }
        when (viewState.state) {
            InitStatus.EVENT_ON_PAGE_SELECTED -> {
                val screenState = viewState.args.arg1 as? FunctionScene
                screenState?.let { onPageChange(it) }
            }

            else -> {}
        }
    }

    /**
     * A colour change of the desktop wallpaper pauses desktop playback, fading to the cover.
     */
    private fun onChangeColorDeskEvent(viewState: ChangeColorViewState) {
        if (!LiveThemeDataUtil.isHomePlayableMedia(wrapper.viewModelAggr.themeData)) {
            LogUtils.debug(tag, "onChangeColorDeskEvent， not live photo")
            return
        }
        when (viewState.state) {
            ChangeColorStatus.EVENT_CHANGE_DESK_TOP_WALLPAPER_COLOR -> {
                if (isDesk()) {
                    pause()
                }
            }

            else -> {}
        }
    }

    private fun onChangeColorLockEvent(viewState: ChangeColorViewState) {
        if (!LiveThemeDataUtil.isLockPlayableMedia(wrapper.viewModelAggr.themeData)) {
            LogUtils.debug(tag, "onChangeColorLockEvent， not live photo")
            return
        }
    }

    /**
     * When playback is switched on: a built-in mix video whose fade-in is already running is left
     * alone, so the fade is not restarted. Otherwise the open flag is set, the start permit
     * granted, the player reset to the cover frame, and playback started with the new size matrix.
     * When switched off, only built-in mix video passes sizeInfo through to stop, so the final
     * matrix is applied when the fade ends.
     */
    private fun onOpenStateChanged(
        isOpen: Boolean, page: FunctionScene,
        sizeInfo: OlivePlaySizeInfo? = null,
    ) {
        LogUtils.debug(tag, "onOpenStateChanged:$page, isOpen:$isOpen, matrix=${sizeInfo?.matrix}")
        when (page) {
            wrapper.scene -> {
                if (isOpen) {
                    if (getCurrentMediaPlayable()?.isBuiltInMixVideo() == true
                        && currentDisappear == false && videoViewAnimator?.isRunning() == true){
                        return
                    }
                    isOliveOpenToLive = true
                    setVideoPreparedState(true)
                    reSet()
                    playOliveVideo(getFramePosition(),sizeInfo)
                } else {
                    isOliveCloseToStatic = true
                    if (getCurrentMediaPlayable()?.isBuiltInMixVideo() == true){
                        stop(true, sizeInfo)
                    } else {
                        stop()
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * True only while the editor shows this controller's scene. playOliveVideo refuses to start
     * otherwise.
     */
    fun isCurrentPage(): Boolean {
        return wrapper.scene == currentPage
    }

    /**
     * Grants the start permit and rewinds before calling playOliveVideo, so a start is attempted
     * even without a new onPrepared.
     */
    private fun livePhotoPlay(dynamicFrameEnable: Boolean = false) {
        setVideoPreparedState(true)
        reSet()
        playOliveVideo(getFramePosition(), dynamicFrameEnable = dynamicFrameEnable)
    }

    /**
     * Seeks the player to the cover frame and marks the shared state prepared. On the lock scene
     * in follow mode the other record is marked prepared too, so the following desktop state is
     * reset as well.
     */
    private fun reSet() {
        oliveViewModel?.seekToStart(getFramePosition())
        currentPlaySate().prepared()
        if (isFollowLockMode() && isLock()) {
            otherPlaySate().prepared()
        }
    }

    /**
     * Plays when the requested screen equals the editor's current screenState, and stops
     * otherwise.
     */
    private fun onSwitchScreen(onPageState: ScreenState) {
        val currentState = wrapper.viewModelAggr.screenState
        if (currentState == onPageState) {
            onSwitchScreenPlay()
        } else {
            stop()
        }
        LogUtils.debug(
            tag, "onSwitchScreen currentState: $currentState , onPageState:$onPageState " +
                    "currentPage: $currentPage"
        )
    }

    /**
     * currentPage is updated first because isCurrentPage and the playback path read it. Selecting
     * this scene always loops and continue-plays on the lock scene. On the desktop it does so only
     * when neither home-follows-lock nor follow-other-screen applies. Leaving this scene turns
     * looping off and stops.
     */
    private fun onPageChange(newPage: FunctionScene) {
        currentPage = newPage
        val isHomeFollowingLock = LiveThemeDataUtil.isHomeLockFollowable(wrapper.viewModelAggr.themeData)
        val isHomeFollowOtherScreen =
            LiveThemeDataUtil.isFollowOtherScreenAllowed(false, wrapper.viewModelAggr)
        val isSecLock = LiveThemeDataUtil.isCrossScreenEditable(wrapper.viewModelAggr) &&
                wrapper.scene == FunctionScene.LOCK
        LogUtils.debug(
            tag, "onPageChange:$newPage,currentPage: ${wrapper.scene}," +
                    ", isFollow: $isHomeFollowingLock" +
                    " , isHomeFollowOtherScreen: " + isHomeFollowOtherScreen +
                    " isSecLock: $isSecLock"
        )
        if (newPage == wrapper.scene) {
            // onLivePhotoPlay is called with continue-play and dynamic frames both on, so a clip
            // that is already playing is not restarted.
            if (newPage == FunctionScene.LOCK || (!isHomeFollowingLock && !isHomeFollowOtherScreen)) {
                setMediaLoop(true)
                onLivePhotoPlay(currentPage!!, true, true)
            }
        } else {
            setMediaLoop(false)
            stop()
        }
        // The tooltip is considered only after the current source has been prepared at least once.
        if (hadVideoPreparedEnd) {
            showOLiveIconTips()
        }
    }

    /**
     * Reacts by the selected page, not by wrapper.scene. A desktop page that follows another
     * screen only turns looping off and keeps the current playback state. Any page other than lock
     * or desktop stops.
     */
    private fun onSwitchScreenPlay() {
        when (currentPage) {
            FunctionScene.LOCK -> {
                setMediaLoop(true)
                livePhotoPlay()
            }

            FunctionScene.DESKTOP -> {
                if (!LiveThemeDataUtil.isFollowOtherScreenAllowed(false, wrapper.viewModelAggr) &&
                    !LiveThemeDataUtil.isHomeLockFollowable(wrapper.viewModelAggr.themeData)
                ) {
                    setMediaLoop(true)
                    livePhotoPlay()
                } else {
                    setMediaLoop(false)
                }
            }

            else -> {
                stop()
            }
        }
    }

    /**
     * Returns only when the media is explicitly not a live photo, so a null entity goes on to the
     * checks. The empty branches are cases where nothing is shown. The tip appears on the lock
     * page only when following is not allowed and lock playback is closed. On the desktop it also
     * needs the home checkbox default to be false.
     */
    private fun showOLiveIconTips() {
        if (getCurrentMediaPlayable()?.isLivePhoto() == false) {
            return
        }
        when (wrapper.template) {
            is LockscreenView -> {
                if (currentPage != FunctionScene.LOCK) {
                } else {
                    if (LiveThemeDataUtil.isFollowOtherScreenAllowed(true, wrapper.viewModelAggr)) {
                    } else if (LiveThemeDataUtil.isLockPlayableOpen(wrapper.viewModelAggr.themeData)) {
                    } else {
                        // The depth view must be an EffectiveAnimationView for this cast to hold.
                        // The tip is then anchored to it.
                        val animView = (wrapper.template as LockscreenView).getDepthView() as EffectiveAnimationView
                        showAiToolTips(animView.context, animView)
                    }
                }
            }

            is DesktopTemplate -> {
                if (LiveThemeDataUtil.isHomeCheckBoxDefault(wrapper.viewModelAggr.themeData)) {
                } else if (currentPage != FunctionScene.DESKTOP) {
                } else if (LiveThemeDataUtil.isFollowOtherScreenAllowed(
                        false, wrapper.viewModelAggr
                    )
                ) {
                } else if (LiveThemeDataUtil.isHomePlayableOpen(wrapper.viewModelAggr.themeData)) {
                } else {
                    val animView = (wrapper.template as DesktopTemplate).getBottomView() as EffectiveAnimationView
                    showAiToolTips(animView.context, animView)
                }
            }
        }
    }

    /**
     * Fades to the cover before anything else. A completed state stays complete and is not changed
     * to paused. Only a record marked playing pauses the player and copies the result back.
     */
    private fun pause() {
        endPlayShowCover()
        handler.removeCallbacks(delayedTask)
        if (isComplete()) {
            LogUtils.debug(tag, "pause ,isComplete")
            return
        }
        if (currentPlaySate().isPlaying()) {
            oliveViewModel?.pause()
            synPlayState()
        } else {
            LogUtils.debug(tag, "pause ,is not playing")
        }
    }

    /**
     * Cancels any queued replay before stopping, so a pending delayedTask cannot restart the clip.
     * It then fades to the cover and records the result. Passing fromStop stores stop rather than
     * pause.
     */
    fun stop(needDoAnim: Boolean = true, sizeInfo: OlivePlaySizeInfo? = null) {
        handler.removeCallbacks(delayedTask)
        oliveViewModel?.stopVideo()
        endPlayShowCover(needDoAnim, sizeInfo)
        synPlayState(true)
    }

    /**
     * When the player's playbackState is 2 or 64 it is prepared again first. The playVideo call is
     * posted to the video view's message queue, so it runs later on that view's thread. Without a
     * video view nothing plays and the state is not synced.
     */
    internal fun play(startPosition: Long = 0, dynamicFrameEnable: Boolean = false) {
        oliveViewModel?.let { viewModel ->
            if (viewModel.playbackState == 2
                || viewModel.playbackState == 64
            ) {
                viewModel.prepareAsync(currentPage)
            }
        }
        oliveViewModel?.oliveVideoView?.post {
            oliveViewModel?.playVideo(startPosition, dynamicFrameEnable)
            synPlayState()
        }
    }

    fun stopWhenPlay(needDoAnim: Boolean = true) {
        handler.removeCallbacks(delayedTask)
        if (currentPlaySate().isPlaying()) {
            stop(needDoAnim)
        }
    }

    /**
     * Copies the view model's flags into the shared record. If the player is neither playing nor
     * paused, the record is left unchanged.
     */
    private fun synPlayState(fromStop: Boolean = false) {
        oliveViewModel ?: return
        if (oliveViewModel!!.isPlaying) {
            currentPlaySate().playing()
        }
        if (oliveViewModel!!.isPause) {
            if (fromStop) {
                currentPlaySate().stop()
            } else {
                currentPlaySate().pause()
            }
        }
    }

    /**
     * Reads the cover frame time from slot 1 for a built-in mix video on the main screen and from
     * slot 0 otherwise. It returns 0 when there is no view model.
     */
    fun getFramePosition(): Long {
        val currentMediaPlayable = getCurrentMediaPlayable()
        val isOpenMatting =
            currentMediaPlayable?.isBuiltInMixVideo() == true && wrapper.viewModelAggr.isMainScreen()
        return oliveViewModel?.getFrameTime(if (isOpenMatting) 1 else 0) ?: 0
    }

    /**
     * Runs through gates in order: the activity check, canPlay, the current page, and the start
     * permit plus loading flag. It then marks the shared state playing and dispatches the
     * cover-disappear event. Views are made fully visible, the permit is cleared, and the appear
     * fade starts. Its end callback starts the player.
     */
    fun playOliveVideo(
        startPosition: Long = 0,
        sizeInfo: OlivePlaySizeInfo? = null,
        dynamicFrameEnable: Boolean = false
    ) {
        // Refuses to play when the activity is a ThemeEditActivity whose isScrollSuspended returns
        // false. Any other activity type gives null here and passes.
        if (((wrapper.viewModelAggr.activity as? ThemeEditActivity)?.isScrollSuspended() == false)) {
            LogUtils.debug(tag, "playOliveVideo failed, activity not foreground")
            return
        }
        if (!canPlay()) {
            endPlayShowCover()
            LogUtils.debug(tag, "playOliveVideo failed,the live photo can not dynamic")
            return
        }
        if (currentPlaySate().isError()) {
            LogUtils.debug(tag, "playOliveVideo failed,isError")
        }
        if (!isCurrentPage()) {
            LogUtils.debug(tag, "playOliveVideo failed,is not current page")
            return
        }
        // Both flags are required. A prepare that arrives before loading finishes is replayed by
        // the loadingState setter.
        if (!isVideoPrepared || !isLoadingFinish) {
            LogUtils.debug(
                tag,
                "start failed isVideoPrepared:$isVideoPrepared isLoadai_matting_theme_applyingFinish:$isLoadingFinish"
            )
            return
        }
        if (oliveViewModel?.isPlaying == true) {
            LogUtils.debug(tag, "start failed , isPlaying = true")
        }
        // 寻帧
        if (isUseDepth) {
            val engine = CoeEngineController.getEngine(wrapper.viewModelAggr.isMainScreen(), wrapper.scene)
            engine?.H()
        }
        // The record is marked playing before the player actually starts in play.
        currentPlaySate().playing()
        // Plain video uses the direct cover-disappear event. Every other media type uses the start
        // variant.
        oliveView.dispatchEvent(if (getCurrentMediaPlayable()?.isVideo() == true) Event.COVER_DISAPPEAR_DIRECT else Event.COVER_DISAPPEAR_START)
        // An incoming matrix is applied to both the video and the depth view before they become
        // visible.
        if (sizeInfo != null) {
            oliveViewModel?.oliveVideoView?.applyMoveOrScale(
                sizeInfo.matrix, sizeInfo.width, sizeInfo.height
            )
            oliveViewModel?.videoDepthView?.applyMoveOrScale(
                sizeInfo.matrix, sizeInfo.width, sizeInfo.height
            )
        }
        // 先写入播放的代码，再开启结束播放的动画
        oliveView.visibility = View.VISIBLE
        oliveView.alpha = START_ALPHA
        oliveViewModel?.oliveVideoView?.visibility = View.VISIBLE
        oliveViewModel?.oliveVideoView?.alpha = START_ALPHA
        oliveViewModel?.viewProvider?.value?.coverView?.view?.visibility = View.VISIBLE
        // 锁屏特殊处理
        LogUtils.debug(tag, "playOliveVideo, isOliveOpenToLive=$isOliveOpenToLive, sizeInfo=$sizeInfo")
        // The lock depth layer is shown here only when its switch is on and the start did not come
        // from the open toggle.
        val isDepthSwitchOn =
            wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
                ?.isDepthRangeSwitchOn ?: false
        if (isDepthSwitchOn && !isOliveOpenToLive) {
            videoDepthTextureView?.visibility = View.VISIBLE
            videoDepthTextureView?.alpha = START_ALPHA
        }

        // Clears the one-shot permit, so another call needs a new grant before it can start.
        isVideoPrepared = false
        startVideoViewAnimator(false, startPosition, dynamicFrameEnable = dynamicFrameEnable)
    }

    /**
     * Decodes the cover on the calling thread and skips the work when the URI matches the last
     * decoded one. Exceptions are logged and the stream is closed in finally. currentSourceUri is
     * updated only after a decode attempt that did not throw.
     */
    @Throws(IOException::class)
    fun getBitmapFromUri(context: Context) {
        var inputStream: InputStream? = null
        try {
            val sourceUri: Uri? = Uri.parse(sourceUri)
            if (sourceUri == currentSourceUri) return
            sourceUri?.let {
                val contentResolver = context.contentResolver
                inputStream = contentResolver.openInputStream(sourceUri)
            }
            originBitmap = BitmapFactory.decodeStream(inputStream)
            currentSourceUri = sourceUri
        } catch (e: Exception) {
            LogUtils.info(tag, "getBitmapFromUri Exception:$e")
        } finally {
            inputStream?.close()
        }
    }

    /**
     * Runs on the IO dispatcher and fills originBitmap according to the media type. The width,
     * height, stabilisation info and cover-edited flag come from the ext entity that matches the
     * template. Only FileNotFoundException is caught here.
     */
    private suspend fun setCoverBitmap(context: Context, videoType: PlayableMediaType) {
        LogUtils.debug(tag, "setCoverBitmap")
        val sourceUri = Uri.parse(sourceUri)
        if (sourceUri == currentSourceUri) return
        sourceUri?.let {
            var fileDescriptor: ParcelFileDescriptor? = null
            var inputStream: InputStream? = null
            withContext(Dispatchers.IO) {
                try {
                    // Paths under the app's online files prefix are plain file paths, so they are
                    // wrapped with Uri.fromFile before being opened.
                    fileDescriptor = if (sourceUri.toString().startsWith("/data/data/com.oplus.wallpapers/files/online")) {
                        context.contentResolver?.openFileDescriptor(
                            Uri.fromFile(File(sourceUri.toString())), "r"
                        )
                    } else {
                        context.contentResolver?.openFileDescriptor(sourceUri, "r")
                    }
                    // Without a descriptor nothing is decoded and currentSourceUri stays
                    // unchanged, so a later call tries again.
                    if (fileDescriptor == null) return@withContext
                    var mSize = 0
                    var mSizeHeight = 0
                    var eisInfo: EisInfo? = null
                    var isCoverTempEdited = false
                    if (wrapper.template is LockscreenView) {
                        val extPlayableMediaDBEntity =
                            wrapper.viewModelAggr.themeData?.extThemeData
                                ?.extLockWallpaperStyle?.extPlayableMediaDBEntity
                        mSize = extPlayableMediaDBEntity?.getPlayableMediaWidth() ?: 0
                        mSizeHeight = extPlayableMediaDBEntity?.getPlayableMediaHeight() ?: 0
                        eisInfo = extPlayableMediaDBEntity?.getPlayableMediaEisInfo()
                        isCoverTempEdited =
                            extPlayableMediaDBEntity?.isPlayableMediaCoverEdited() ?: false
                    } else if (wrapper.template is DesktopTemplate) {
                        val extPlayableMediaDBEntity =
                            wrapper.viewModelAggr.themeData?.extThemeData
                                ?.extHomeWallpaperStyleData
                                ?.extPlayableMediaDBEntity

                        mSize = extPlayableMediaDBEntity?.getPlayableMediaWidth() ?: 0
                        mSizeHeight = extPlayableMediaDBEntity?.getPlayableMediaHeight() ?: 0
                        eisInfo = extPlayableMediaDBEntity?.getPlayableMediaEisInfo()
                        isCoverTempEdited =
                            extPlayableMediaDBEntity?.isPlayableMediaCoverEdited() ?: false
                    }

                    // 没有防抖矩阵或小视频数据时，需要按防抖裁剪系数裁剪封面
                    val aiCameraEditInfo = eisInfo?.run {
                        photoEisMatrix == null || matrices == null
                    } ?: true

                    // The thumbnail is decoded at the stabilised video size when one is stored,
                    // and at the entity size otherwise.
                    val finalSize = eisInfo?.videoSize?.get(0) ?: mSize
                    val finalSizeHeight = eisInfo?.videoSize?.get(1) ?: mSizeHeight
                    val tempBitmap = BitmapUtil.decodeThumbnail(
                        fileDescriptor!!.fileDescriptor,
                        finalSize,
                        finalSizeHeight
                    )

                    // Live photo path: the centre is cropped by the first crop factor only when
                    // stabilisation data is incomplete and the cover was not edited. The result is
                    // then scaled to the entity width and height.
                    val bitmap = if (tempBitmap != null && videoType == PlayableMediaType.PLAYABLE_MEDIA_TYPE_LIVE_PHOTO) {
                        val cropBitmap = if (aiCameraEditInfo && !isCoverTempEdited) {
                            val srcRect = eisInfo?.eisCropFactor?.let {
                                BitmapUtil.getCenterRect(tempBitmap.width, tempBitmap.height, it[0])
                            }

                            if (srcRect != null) {
                                BitmapUtil.cropBitmap(tempBitmap, srcRect)
                            } else {
                                tempBitmap
                            }
                        } else {
                            tempBitmap
                        }

                        // A failed crop leaves the cover untouched.
                        if (cropBitmap == null) return@withContext
                        Bitmap.createScaledBitmap(
                            cropBitmap,
                            mSize,
                            mSizeHeight,
                            true
                        ).also {
                            // Intermediate bitmaps are recycled only when they are distinct
                            // objects from the scaled result. For example, with no crop and an
                            // unchanged size, the same bitmap may come back and nothing is
                            // recycled.
                            if (cropBitmap != it) {
                                cropBitmap.recycle()
                            }
                            if (tempBitmap != it) {
                                tempBitmap.recycle()
                            }
                        }

                    } else if (videoType == PlayableMediaType.PLAYABLE_MEDIA_TYPE_VIDEO) {
                        // Plain video path: the scene's custom wallpaper image is used when it is
                        // set. Otherwise the video's last frame is used, with depth splicing only
                        // on the lock scene.
                        val customBitmap =
                            if (wrapper.scene == FunctionScene.LOCK) {
                                wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper
                            } else {
                                wrapper.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaper
                            }
                        customBitmap?.run {
                            AssetsUtil.decodeBitmapFromAnySource(context, this)
                        } ?: run {
                            MediaVideoUtil.getLastFrame(
                                context, sourceUri.toString(),
                                mIsSplicingDepth && wrapper.scene == FunctionScene.LOCK
                            )
                        }

                    } else if (videoType == PlayableMediaType.PLAYABLE_MEDIA_TYPE_BUILTIN_MIX) {
                        // Built-in mix path: the source is decoded directly. The stream is closed
                        // in finally.
                        inputStream = context.contentResolver.openInputStream(sourceUri)
                        BitmapFactory.decodeStream(inputStream)
                    } else {
                        // Other media types leave the cover untouched.
                        return@withContext
                    }
                    originBitmap = bitmap
                    // For the lock template, only the loaded size is logged, from a separate
                    // coroutine.
                    if (wrapper.template is LockscreenView) {
                        wrapper.viewModelAggr.viewModelScope.launch(Dispatchers.IO) {
                            originBitmap?.let {
                                LogUtils.debug(tag, "setCoverBitmap loaded: [${it.width}, ${it.height}]")
                            }
                        }
                    }
                    // Recorded only after a successful pass, so the same URI is skipped next time.
                    currentSourceUri = sourceUri
                } catch (e: FileNotFoundException) {
                    LogUtils.info(tag, "setCoverBitmap FileNotFoundException:$e")
                } finally {
                    fileDescriptor?.close()
                    inputStream?.close()
                }
            }
        }
    }

    /**
     * Applies an outside matrix and size to both the video and depth views at once.
     */
    fun setPlaySizeInfo(sizeInfo: OlivePlaySizeInfo) {
        oliveViewModel?.oliveVideoView?.applyMoveOrScale(sizeInfo.matrix, sizeInfo.width, sizeInfo.height)
        oliveViewModel?.videoDepthView?.applyMoveOrScale(sizeInfo.matrix, sizeInfo.width, sizeInfo.height)
    }

    /**
     * Resolves the cover in this order: the cached bitmap, then an image next to a system
     * data-source video, then an AI photo file tried with the _100, _original and plain suffixes.
     * After that come a file-provider AI path, then the mix or video-theme image path.
     * setCoverBitmap is the last resort.
     */
    @SuppressLint("Recycle")
    suspend fun getLivePhotoImg(videoType: PlayableMediaType): Bitmap? {
        if (originBitmap != null) {
            return originBitmap
        }
        val id = InspirationThemeUtils.getOnlineWallpaperId(wrapper.viewModelAggr, wrapper.scene)
        val aiInternalFile =
            File("/my_product/decouping_wallpaper${File.separator}common/wallpaper_group/ai_camera_movement/dataSource/").toString()
        LogUtils.debug(tag, "getLivePhotoImg  onlineId= $id  aiInternalFile = $aiInternalFile ")
        // Ids under the fixed system data-source directory are matched to a sibling image by
        // getCorrespondingImagePath. If no preview loads, the cached value is returned.
        if (id != null && id.contains(aiInternalFile)) {
            val correspondingImagePath = getCorrespondingImagePath(id)
            correspondingImagePath?.let { path ->
                val uri = Uri.parse(path)
                val bitmap = WallpaperBitmapUtils.loadPreviewBitmap(oliveView.context, uri)
                if (bitmap != null) {
                    return bitmap
                }
            }
            return originBitmap
        }

        val aiPhotoPath = oliveView.context.filesDir.toString() + File.separator + "aiWallpaper_photo" + File.separator
        // For an id such as dir/x.mp4, loadBitmapWithSuffix tries dir/x_100, then dir/x_original,
        // then dir/x, keeping the first one that decodes.
        if (id != null && id.contains(aiPhotoPath)) {
            LogUtils.debug(tag, "getLivePhotoImg: aiPhotoPath onlineId=${id}")
            originBitmap = loadBitmapWithSuffix(id, "_100")
                ?: loadBitmapWithSuffix(id, "_original")
                        ?: loadBitmapWithSuffix(id, "")

            return originBitmap
        }


        // for aiPhoto browse preview, sourceUri not file path, case: content://com.oplus.wallpapers.fileProvider/ai_wallpaper_path/xxx_100
        if (id != null && Uri.parse(id).authority == "com.oplus.wallpapers.fileProvider") {
            val encodedPath = Uri.parse(id).path
            if (encodedPath?.startsWith("/ai_wallpaper_path/") == true) {
                // An id ending in _100 is loaded as it is. Any other id has every _100 removed
                // before loading.
                if (id.endsWith("_100")) {
                    originBitmap = WallpaperBitmapUtils.loadPreviewBitmap(
                        oliveView.context,
                        Uri.parse(id)
                    )
                } else {
                    // load full file for edit view
                    val fullFileUri = Uri.parse(id.replace("_100", ""))
                    originBitmap = WallpaperBitmapUtils.loadPreviewBitmap(
                        oliveView.context,
                        fullFileUri
                    )
                }
                return originBitmap
            }
        }

        // Chooses the mix image path when the id and that path form a valid wallpaper pair.
        // Otherwise it uses the video theme image when a video wallpaper exists. Otherwise
        // setCoverBitmap decodes from the source.
        var thumImagePath = InspirationThemeUtils.getMixImagePath(wrapper.viewModelAggr, wrapper.scene)
        val videothemeImagePath = InspirationThemeUtils.getVideoThemeImagePath(wrapper.viewModelAggr, wrapper.scene)

        var playableMediaDBEntity: ExtPlayableMediaDBEntity? = null

        if (InspirationThemeUtils.hasValidWallpaperPath(
                id, thumImagePath
            ) ||
            InspirationThemeUtils.hasVideoWallpaper(wrapper.viewModelAggr)
        ) {
            if (!InspirationThemeUtils.hasValidWallpaperPath(id, thumImagePath)) {
                if (InspirationThemeUtils.hasVideoWallpaper(wrapper.viewModelAggr)) {
                    thumImagePath = videothemeImagePath
                } else {
                    thumImagePath = null
                }
            }
            if (!TextUtils.isEmpty(thumImagePath)) {
                // Any exception while loading falls back to setCoverBitmap. A decode that merely
                // returns null is not a failure, so no fallback happens then.
                val load = runCatching {
                    if (thumImagePath?.startsWith("content://") == true) {
                        val contentUri = Uri.parse(thumImagePath)
                        val contentResolver = oliveView.context.contentResolver
                        val inputStream = contentResolver.openInputStream(contentUri)
                        inputStream.use {
                            originBitmap = BitmapFactory.decodeStream(it)
                            if (currentPage == FunctionScene.LOCK) {
                                playableMediaDBEntity = wrapper.viewModelAggr.themeData
                                    ?.extThemeData?.extLockWallpaperStyle
                                    ?.extPlayableMediaDBEntity
                                // On the lock page, the content URI is recorded as the entity's
                                // temporary cover.
                                playableMediaDBEntity?.setTempCoverImgUri(thumImagePath)
                            }
                        }
                    } else {
                        originBitmap = BitmapFactory.decodeFile(thumImagePath)
                        if (currentPage == FunctionScene.LOCK) {
                            playableMediaDBEntity = wrapper.viewModelAggr.themeData
                                ?.extThemeData?.extLockWallpaperStyle
                                ?.extPlayableMediaDBEntity
                            playableMediaDBEntity?.let { entity ->
                                val newThumImagePath = thumImagePath?.let {
                                    // A plain file path is turned into a file-provider URI before
                                    // being stored as the temporary cover.
                                    val path = wrapper.viewModelAggr.resourceSaver.toFileProviderUri(it).toString()
                                    LogUtils.debug(tag, "getLivePhotoImg for online theme:$path")
                                    path
                                }
                                entity.setTempCoverImgUri(newThumImagePath.toString())
                            }
                        }

                    }
                }
                if (load.isFailure) {
                    setCoverBitmap(oliveView.context, videoType)
                }
            } else {
                setCoverBitmap(oliveView.context, videoType)
            }
        } else {
            setCoverBitmap(oliveView.context, videoType)
        }

        return originBitmap
    }

    private fun loadBitmapWithSuffix(imagePath: String, suffix: String): Bitmap? {
        val cleanImagePath = imagePath.replace(".mp4", suffix)
        return BitmapFactory.decodeFile(cleanImagePath.substringAfter("file://"))
    }

    /**
     * Order matters. The state is reset and the views are sized before the source is loaded, and
     * the matrix callbacks are attached before the first frame. The same listener object is passed
     * again on each retry, so the retry count and the callbacks carry over.
     */
    fun setDataSource(url: String, videoUri: String, isSplicingDepth: Boolean = false) {
        unPrepared()
        setOliveVideoSize()
        this@OLivePhotoController.mIsSplicingDepth = isSplicingDepth
        setScaleViewMatrixCallback()
        errorTime = 0
        oliveViewModel?.setDataSource(
            Uri.parse(url),
            videoUri,
            isSplicingDepth,
            currentPage,
            object : OliveViewModel.IVideoStateListener {
                // Marks the state complete. An open live photo without splicing depth fades back
                // to its cover and asks for a loop. Other media go straight to delayPlayMedia. The
                // frame rate is released after listeners are told.
                override fun onComplete() {
                    LogUtils.info(tag, "onVideoComplete")
                    currentPlaySate().complete()
                    if (getCurrentMediaPlayable()?.isVideo() == false
                        && getCurrentPageLivePhotoIsOpen() && oliveViewModel?.isSplicingDepth == false
                    ) {
                        startVideoViewAnimator(true, getFramePosition(), isMediaLoop = true)
                    } else {
                        delayPlayMedia()
                    }
                    videoStateListenerList.forEach { it.onComplete() }
                    oliveViewModel?.releaseFrameRate()
                }

                // Example: errors one, two and three each release the player and load the same
                // source again. The fourth is forwarded to listeners and marks the state as error.
                override fun onError(errorCode: Int) {
                    if (errorTime < 3) {
                        errorTime += 1
                        oliveViewModel?.release()
                        oliveViewModel?.setDataSource(
                            Uri.parse(url),
                            videoUri,
                            isSplicingDepth,
                            currentPage,
                            this
                        )
                    } else {
                        videoStateListenerList.forEach { it.onError(errorCode) }
                        currentPlaySate().error()
                    }
                    LogUtils.info(tag, "onError $errorCode  errorTime:$errorTime")
                }

                // Grants the start permit and sets looping. A non-lock scene loops only when it
                // follows neither lock nor another screen. It then marks the state prepared, tries
                // to play, and considers the tooltip before notifying listeners.
                override fun onPrepared() {
                    LogUtils.info(tag, "onVideoPrepared")
                    isVideoPrepared = true
                    val isHomeFollowLockScreen =
                        LiveThemeDataUtil.isFollowOtherScreenAllowed(false, wrapper.viewModelAggr)
                    if (wrapper.scene != FunctionScene.LOCK && (LiveThemeDataUtil.isHomeLockFollowable(
                            wrapper.viewModelAggr.themeData
                        ) || isHomeFollowLockScreen)
                    ) {
                        setMediaLoop(false)
                    } else {
                        setMediaLoop(true)
                    }
                    currentPlaySate().prepared()
                    playOliveVideo(getFramePosition())
                    showOLiveIconTips()
                    hadVideoPreparedEnd = true
                    videoStateListenerList.forEach { it.onPrepared() }
                }

                // A rendered frame proves the source works, so the retry counter starts over. The
                // matrix callbacks are attached again.
                override fun onRenderedFirstFrame() {

                    errorTime = 0
                    setScaleViewMatrixCallback()

                    videoStateListenerList.forEach { it.onRenderedFirstFrame() }
                }
            },
        )
    }

    /**
     * Reads the playable width, height, stabilisation info and cover-edited flag from the ext
     * entity that matches the template, and passes the last two to the view model. The size block
     * runs only when both dimensions are non-null, which fails when the ext entity is missing.
     */
    internal fun setOliveVideoSize() {
        var mSize: Int? = 0
        var mSizeHeight: Int? = 0
        var eisInfo: EisInfo ?= null
        var isCoverTempEdited = false
        when (wrapper.template) {
            is LockscreenView -> {
                val lockScreenPlayableMediaDBEntity = wrapper.viewModelAggr.themeData
                    ?.extThemeData?.extLockWallpaperStyle?.extPlayableMediaDBEntity
                mSize = lockScreenPlayableMediaDBEntity?.getPlayableMediaWidth()
                mSizeHeight = lockScreenPlayableMediaDBEntity?.getPlayableMediaHeight()
                eisInfo = lockScreenPlayableMediaDBEntity?.getPlayableMediaEisInfo()
                isCoverTempEdited = lockScreenPlayableMediaDBEntity?.isPlayableMediaCoverEdited() ?: false
            }

            is DesktopTemplate -> {
                val homeScreenPlayableMediaDBEntity = wrapper.viewModelAggr.themeData
                    ?.extThemeData?.extHomeWallpaperStyleData?.extPlayableMediaDBEntity
                mSize = homeScreenPlayableMediaDBEntity?.getPlayableMediaWidth()
                mSizeHeight = homeScreenPlayableMediaDBEntity?.getPlayableMediaHeight()
                eisInfo = homeScreenPlayableMediaDBEntity?.getPlayableMediaEisInfo()
                isCoverTempEdited = homeScreenPlayableMediaDBEntity?.isPlayableMediaCoverEdited() ?: false
            }
        }

        oliveViewModel?.setEisInfo(eisInfo)
        oliveViewModel?.setCoverChanged(isCoverTempEdited)

        // The size is saved as JSON in the inspiration entity's content info, in the lock style
        // for the lock template and the home style otherwise.
        if (mSize != null && mSizeHeight != null) {
            val matrixContentInfo = MatrixContentInfo(mSize, mSizeHeight)
            val fromJson = Gson().toJson(matrixContentInfo)
            when (wrapper.template) {
                is LockscreenView -> {
                    wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
                        ?.playableMediaDBEntity?.playableMediaContentInfo = fromJson
                }
                else -> {
                    wrapper.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle
                        ?.playableMediaDBEntity?.playableMediaContentInfo = fromJson
                }
            }

            oliveViewModel?.setVideoSize(mSize, mSizeHeight)
            // Example: a video 1200 px wide on a 1080 px wallpaper view gives widthDiff 120,
            // passed to both texture views.
            val widthDiff = mSize - wallpaperView.width
            oliveViewModel?.oliveVideoView?.setVideoSize(mSize, mSizeHeight, widthDiff)
            oliveViewModel?.videoDepthView?.setVideoSize(mSize, mSizeHeight, widthDiff)

            // The second and third values of the display card info are used as the display width
            // and height.
            ThemeEditUtil.getDisplayCardInfo(oliveView.context, wrapper.viewModelAggr).run {
                oliveViewModel?.oliveVideoView?.setDisplaySize(second.toInt(), third.toInt())
                oliveViewModel?.videoDepthView?.setDisplaySize(second.toInt(), third.toInt())
                LogUtils.debug(tag, "seee, setOliveVideoSize, [$mSize, $mSizeHeight], [${second.toInt()}, ${third.toInt()}]")
            }
        }
    }

    /**
     * Attaches three callbacks to the wallpaper view: matrix mirroring, scroll physics and
     * two-finger tracking. setDataSource calls it, and so does every first rendered frame.
     */
    private fun setScaleViewMatrixCallback() {
        // When the matrix changes and this page's live photo is open, the wallpaper matrix and
        // drawable size are copied to both the video and depth views.
        wallpaperView.setMatrixChangeCallBack { isChanged ->
            if (isChanged && getCurrentPageLivePhotoIsOpen()) {
                oliveViewModel?.oliveVideoView?.applyMoveOrScale(
                    wallpaperView.wallpaperMatrix,
                    wallpaperView.mDrawableWidth,
                    wallpaperView.mDrawableHeight
                )
                oliveViewModel?.videoDepthView?.applyMoveOrScale(
                    wallpaperView.wallpaperMatrix,
                    wallpaperView.mDrawableWidth,
                    wallpaperView.mDrawableHeight
                )
            }
        }

        // Built-in mix video and closed playback ignore scroll state. In state 2, each non-zero
        // velocity drives a spring on its axis, and zero on both axes cancels the springs. In any
        // other state, zero velocity resets the position and anything else starts a fling.
        wallpaperView.setMatrixListener { state, velocityX, velocityY ->
            if (getCurrentMediaPlayable()?.isBuiltInMixVideo() == true) {
                return@setMatrixListener
            }
            if (!getCurrentPageLivePhotoIsOpen()) {
                return@setMatrixListener
            }
            when (state) {
                2 -> {
                    if (velocityX != 0f) {
                        oliveViewModel?.oliveVideoView?.springScrollX(velocityX)
                    }
                    if (velocityY != 0f) {
                        oliveViewModel?.oliveVideoView?.springScrollY(velocityY)
                    }
                    if (velocityX == 0f && velocityY == 0f) {
                        oliveViewModel?.oliveVideoView?.cancelSpringAnimations()
                    }
                }

                else -> {
                    if (velocityX == 0f && velocityY == 0f) {
                        oliveViewModel?.oliveVideoView?.resetPosition()
                    } else {
                        oliveViewModel?.oliveVideoView?.flingScroll(velocityX, velocityY)
                    }
                }
            }
        }

        // Lock only records the touch flag. The desktop also runs onDesktopStateChange first,
        // which may reset a zoomed desktop after release.
        wallpaperView.setTowFingerTouchCallBack {
            when (wrapper.template) {
                is LockscreenView -> {
                    wrapper.viewModelAggr.lockTwoFingerTouching = it
                }

                is DesktopTemplate -> {
                    onDesktopStateChange(it)
                    wrapper.viewModelAggr.desktopTwoFingerTouching = it
                }
            }
        }
    }


    fun setVideoPreparedState(state: Boolean) {
        isVideoPrepared = state
    }

    /**
     * Final visible state of a fade. Disappear hides the video and depth views, dispatches
     * VIDEO_DISAPPEAR_DIRECT, and seeks back to the cover frame. It queues a replay only when
     * looping is requested. Appear shows the video, and shows the depth view only when
     * depthRuleCheckPass is true, leaving it INVISIBLE otherwise.
     */
    internal fun videoViewAnimaEnd(
        isDisappear: Boolean,
        isMediaLoop: Boolean = false,
        sizeInfo: OlivePlaySizeInfo? = null,
    ) {
        val depthRuleCheckPass = depthRuleCheckPass()
        if (isDisappear) {
            oliveView.visibility = View.GONE
            oliveView.dispatchEvent(Event.VIDEO_DISAPPEAR_DIRECT)
            videoDepthTextureView?.visibility = View.GONE
            oliveViewModel?.seekToStart(getFramePosition())
            if (isMediaLoop) {
                delayPlayMedia()
            }
        } else {
            oliveView.visibility = View.VISIBLE
            videoDepthTextureView?.visibility = if (depthRuleCheckPass) View.VISIBLE else View.INVISIBLE
        }

        // Only built-in mix video applies the final matrix here, which is why onOpenStateChanged
        // passes sizeInfo for it on close.
        if (sizeInfo != null && getCurrentMediaPlayable()?.isBuiltInMixVideo() == true) {
            oliveViewModel?.oliveVideoView?.applyMoveOrScale(
                sizeInfo.matrix,
                sizeInfo.width,
                sizeInfo.height
            )
        }
    }

    /**
     * True only when the lock style's depth switch is on and its depth rule check passed.
     */
    private fun depthRuleCheckPass(): Boolean {
        // 开关打开的同时获取规则中的结果
        val wallpaperStyle =
            wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
        if (wallpaperStyle?.isDepthRangeSwitchOn != true) {
            return false
        }
        val extWallpaperStyle =
            wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
        return extWallpaperStyle?.isDepthRuleCheckPass == true
    }

    /**
     * Shortcut used when no cross-fade applies. Disappear only queues a replay when looping and
     * does not hide any view. Appear shows the views and starts the player at once. All alphas end
     * at 1 in both cases.
     */
    private fun videoViewEndNoneFrame(
        isDisappear: Boolean,
        startPosition: Long,
        isMediaLoop: Boolean = false,
    ) {
        if (isDisappear) {
            if (isMediaLoop) {
                delayPlayMedia()
            }
        } else {
            getOliveVideoView()?.visibility = View.VISIBLE
            oliveView.visibility = View.VISIBLE
            val isDepthSwitchOn =
                wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
                    ?.isDepthRangeSwitchOn ?: false
            videoDepthTextureView?.visibility =
                if (isDepthSwitchOn) View.VISIBLE else View.INVISIBLE
            play(startPosition)
        }
        oliveView.alpha = 1f
        videoDepthTextureView?.alpha = 1f
        getOliveVideoView()?.alpha = 1f
    }

    fun startVideoViewAnimator(
        isDisappear: Boolean,
        startPosition: Long = 0,
        needDoAnim: Boolean = true,
        isMediaLoop: Boolean = false,
        sizeInfo: OlivePlaySizeInfo? = null,
        dynamicFrameEnable: Boolean = false,
    ) {
        LogUtils.debug(tag, "startVideoViewAnimator, isOliveCloseToStatic=$isOliveCloseToStatic, isOliveOpenToLive=$isOliveOpenToLive")

        // Skips the fade when any of these holds: a plain video without a valid wallpaper image,
        // or a live photo without FOV, or a valid wallpaper path. The last two skip only when no
        // open or close toggle is in progress.
        if ((getCurrentMediaPlayable()?.isVideo() == true && !InspirationThemeUtils.hasValidWallpaperPath(
                InspirationThemeUtils.getOnlineWallpaperId(wrapper.viewModelAggr, wrapper.scene),
                InspirationThemeUtils.getMixImagePath(wrapper.viewModelAggr, wrapper.scene)
            ))
            || (getCurrentMediaPlayable()?.isLivePhotoWithoutFOV() == true && !isOliveCloseToStatic
                    && !isOliveOpenToLive) || (InspirationThemeUtils.hasValidWallpaperPath(
                InspirationThemeUtils.getOnlineWallpaperId(wrapper.viewModelAggr, wrapper.scene),
                InspirationThemeUtils.getMixImagePath(wrapper.viewModelAggr, wrapper.scene)
            ) && !isOliveCloseToStatic && !isOliveOpenToLive)
        ) {
            videoViewEndNoneFrame(isDisappear, startPosition, isMediaLoop)
            LogUtils.debug(
                tag,
                "startVideoViewAnimator isVideo or isLivePhotoWithoutFOV, return"
            )
            return
        }

        // 锁屏景深开关打开且视频出现时直接播放
        if (wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.isDepthRangeSwitchOn == true
            && currentPage == FunctionScene.LOCK && !isDisappear && !isOliveOpenToLive) {
            // Lock page with the depth switch on: the player starts directly on appear, with no
            // fade and no change to view state.
            play(startPosition)
            return
        }

        // Past this point the close toggle has been used up, and running springs are stopped
        // before the alpha changes.
        isOliveCloseToStatic = false
        oliveViewModel?.oliveVideoView?.cancelSpringAnimations()
        // True when the new request has the same direction as the last one, and null on the first
        // request.
        val started: Boolean? = currentDisappear?.let { currentDisappear == isDisappear }
        currentDisappear = isDisappear
        videoViewAnimator?.let {
            // A running fade in the same direction makes the new request a no-op.
            if (it.isRunning) {
                if (started == true) {
                    LogUtils.debug(tag, "startVideoViewAnimator isRunning " +
                            "and repeat operation to return")
                    return
                }
                // Ending the running animator fires its onAnimationEnd at once, so the previous
                // direction's end handling runs before the new animator starts; play on appear is
                // skipped once a disappear has been requested.
                videoViewAnimator?.end()
            }
        }

        // Showing the video hides the cover view at once, before any fade runs.
        if (!isDisappear) {
            val view = oliveViewModel?.viewProvider?.value?.coverView?.view
            view?.visibility = View.GONE
        }

        // 当editorView是GONE的时候不需要在走显示的操作，否则导致一直显示
        if (isDisappear && oliveView.visibility != View.VISIBLE) {
            // The video is already hidden, so only the end state is applied and currentDisappear
            // keeps the new direction.
            videoViewAnimaEnd(isDisappear, sizeInfo = sizeInfo)
            LogUtils.debug(
                tag, "startVideoViewAnimator return，oliveView is already GONE"
            )
            return
        }

        // Without animation only the end state is applied. On appear this path does not start the
        // player.
        if (!needDoAnim) {
            videoViewAnimaEnd(isDisappear, sizeInfo = sizeInfo)
            LogUtils.debug(
                tag, "startVideoViewAnimator return, " +
                        "oliveViewAnimator is false, isDisappear: $isDisappear"
            )
            return
        }

        // Disappear fades the views from 1 to 0. Appear first sets them to 0, then fades them to
        // 1.
        val endAlpha: Float
        if (isDisappear) {
            endAlpha = END_ALPHA
        } else {
            oliveView.alpha = END_ALPHA
            oliveView.invalidate()
            videoDepthTextureView?.alpha = END_ALPHA
            endAlpha = START_ALPHA
        }

        currentDisappearAlpha = if (isDisappear) START_ALPHA else END_ALPHA
        // Only the lock template supplies an image view, which is cross-faded against the video.
        val imageView = if (wrapper.template is LockscreenView) {
            (wrapper.template as LockscreenView).getImageView()
        } else {
            null
        }
        videoViewAnimator = ValueAnimator.ofFloat(currentDisappearAlpha, endAlpha)
        videoViewAnimator?.apply {
            duration = DURATION
            interpolator = pathInterpolator
            addUpdateListener { animation ->
                currentDisappearAlpha = animation.animatedValue as Float
                // Example: at alpha 0.25 the olive and depth views are at 0.25 and the lock image
                // view at 0.75. The inner video view stays at 1, so only the container fades.
                oliveView.alpha = currentDisappearAlpha
                videoDepthTextureView?.alpha = currentDisappearAlpha
                imageView?.alpha = START_ALPHA - currentDisappearAlpha
                getOliveVideoView()?.alpha = START_ALPHA
                oliveView.invalidate()
                videoDepthTextureView?.invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                // The end callback also runs when a newer request ends this animator early. On
                // appear, the player starts only if no disappear has been requested in the
                // meantime.
                override fun onAnimationEnd(animation: Animator) {
                    if (isDisappear) {
                        videoViewAnimaEnd(isDisappear, isMediaLoop, sizeInfo)
                    } else {
                        videoViewAnimaEnd(isDisappear, sizeInfo = sizeInfo)
                        if (currentDisappear == false) {
                            play(startPosition, dynamicFrameEnable)
                        }
                    }
                }
            })
            videoViewAnimator?.start()
        }
    }

    /**
     * Resets the current record, and the other one too on the lock scene in follow mode, mirroring
     * reSet.
     */
    private fun unPrepared() {
        currentPlaySate().unPrepared()
        if (isFollowLockMode() && isLock()) {
            otherPlaySate().unPrepared()
        }
    }

    private fun isComplete(): Boolean = currentPlaySate().isComplete()

    fun isFollowLockMode() = LiveThemeDataUtil.isHomeFollowingLockWallpaper(wrapper.viewModelAggr.themeData)

    /**
     * The loop flag lives in the shared record. delayPlayMedia reads it to decide whether to queue
     * a replay.
     */
    fun setMediaLoop(loop: Boolean) {
        currentPlaySate().setMediaLoopState(loop)
    }

    /**
     * Records the icon's screen x for the tooltip check. A null view records 0.
     */
    fun setOLiveIconLocation(direcView: View?) {
        val location = IntArray(2)
        direcView?.let { view ->
            synchronized(view) {
                view.getLocationOnScreen(location)
            }
        }
        oliveIconX = location[0]
    }

    fun setOliveViewVisibility(show: Boolean) {
        oliveView.visibility = if (show) View.VISIBLE else View.GONE
        videoDepthTextureView?.visibility = if (show) View.VISIBLE else View.GONE
        val isDepthSwitchOn =
            wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
                ?.isDepthRangeSwitchOn ?: false
        // This second assignment decides the result: the depth view is visible only when show is
        // true and the lock depth switch is on.
        videoDepthTextureView?.visibility = if (show && isDepthSwitchOn) View.VISIBLE else View.GONE
    }

    fun addVideoStateListener(videoStateListener: OliveViewModel.IVideoStateListener) {
        videoStateListenerList.add(videoStateListener)
    }

    fun removeVideoStateListener(videoStateListener: OliveViewModel.IVideoStateListener) {
        videoStateListenerList.remove(videoStateListener)
    }

    /**
     * Clears both records' position listeners and releases the player. Nothing in this class
     * recreates the view model afterwards, so every later call does nothing.
     */
    fun release() {
        currentPlaySate().listener = null
        otherPlaySate().listener = null
        oliveViewModel?.release()
        oliveViewModel = null
    }

    /**
     * Routes by this controller's scene. Scenes other than lock and desktop are ignored by all
     * three handlers.
     */
    fun handleChangeColorEventChanged(viewState: ChangeColorViewState) {
        LogUtils.debug(
            tag, "ChangeColorObserver, state: " + viewState.state + ", isMainScreen: " +
                    wrapper.viewModelAggr.isMainScreen() + ", isLock: " + isLock()
        )
        if (isLock()) {
            onChangeColorLockEvent(viewState)
        } else if (isDesk()) {
            onChangeColorDeskEvent(viewState)
        }
    }

    fun handleInitEventChanged(viewState: InitViewState) {
        LogUtils.debug(
            tag, "InitObserver, state: " + viewState.state + ", isMainScreen: " +
                    wrapper.viewModelAggr.isMainScreen() + ", isLock: " + isLock()
        )
        if (isLock()) {
            onInitLockEvent(viewState)
        } else if (isDesk()) {
            onInitDeskEvent(viewState)
        }
    }

    fun handleLivePhotoEventChanged(viewState: LivePhotoViewState) {
        LogUtils.debug(
            tag, "LivePhotoObserver, state: " + viewState.state + ", isMainScreen: " +
                    wrapper.viewModelAggr.isMainScreen() + ", isLock: " + isLock()
        )
        if (isLock()) {
            onLivePhotoLockEvent(viewState)
        } else if (isDesk()) {
            onLivePhotoDeskEvent(viewState)
        }
    }

    /**
     * Picks the lock or home inspiration entity by scene, and returns null for any other scene or
     * for missing theme data.
     */
    fun getCurrentMediaPlayable(): PlayableMediaDBEntity? {
        return when (wrapper.scene) {
            FunctionScene.LOCK -> {
                wrapper.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
            }

            FunctionScene.DESKTOP -> {
                wrapper.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity
            }

            else -> {
                null
            }
        }
    }

    /**
     * DURATION is the fade length in milliseconds. START_ALPHA and END_ALPHA are the fully shown
     * and fully hidden alpha values.
     */
    companion object {
        // 动画时长
        private const val DURATION = 350L
        // 内插器控制参数
        private const val CONTROL_X_1 = 0.33f
        private const val CONTROL_Y_1 = 0.0f
        private const val CONTROL_X_2 = 0.67f
        private const val CONTROL_Y_2 = 1.0f

        private const val TBL_MATRIX_EFFECT = 1
        private const val START_ALPHA = 1.0f
        private const val END_ALPHA = 0.0f
    }

    /**
     * 重新初始化深度
     */
    fun initDepthThing(uriString: String, isFirstGenerate: Boolean) {
        // Both views are made visible before the engine is set up. originBitmap is passed as the
        // static frame and is null when no cover has been loaded yet.
        videoDepthTextureView?.visibility = View.VISIBLE
        oliveViewModel?.oliveVideoView?.visibility = View.VISIBLE
        LogUtils.debug(tag, "initDepthThing, oliveVideoView=${getOliveVideoView()}, surface=${getOliveVideoView()?.surfaceTexture} ")
        oliveViewModel?.initCoeEngineWithDepthView(
            uriString,
            isFirstGenerateVideoDepth = isFirstGenerate,
            livephotoStaticBitmap = originBitmap,
            curScene = currentPage
        )
    }

    /**
     * 获取OliveTextureVideoView
     */
    fun getOliveVideoView(): OliveTextureVideoView? = oliveViewModel?.oliveVideoView
}
