package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Bitmap
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.oplus.aiunit.sdk.imageTextGenerate.client.AIImageTextGenerateClient
import com.oplus.anim.EffectiveAnimationView
import com.oplus.vfxsdk.rsview.COERuntimeShaderView
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AICopywriterController
import com.oplus.wallpapers.business.themeedit.edit.func.impl.MirrorTiltShiftFunction
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeEditEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeAICopyWriterViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeAodViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeClockViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeColorViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeDepthViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeScaleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeStyleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeWallpaperViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.FashionViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.GraffitiViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.InitViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.LivePhotoViewState
import com.oplus.wallpapers.business.themeedit.mvvm.state.InitStatus
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.view.capsuleview.ProgressCapsuleStateView
import com.oplus.wallpapers.core.ability.tiltshiftblur.TiltShiftData
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import kotlinx.coroutines.Job
import kotlin.reflect.KFunction

/**
 * View holder for the lock screen page. The log tag is prefixed with screenTag, so each screen's
 * holder logs under its own tag.
 */
class LockViewHolder(itemView: View, val viewModelAggr: ViewModelAggregator, template: LockscreenView) :
    WallpaperEditViewHolder<LockscreenView>(itemView, viewModelAggr, template, "${viewModelAggr.screenTag}-LockViewHolder") {

    companion object

    private var canPerformRuntimeMattingUpdate: Boolean = false
    private var depthState: Int = 0
    private var isObserverInitFinished: Boolean = false
    private var isDepthObserverInitFinished: Boolean = false
    private var copywriterCapsule: ProgressCapsuleStateView? = null
    private var alphaBitmap: Bitmap? = null
    private var isOriginalBitmapChanged: Boolean = false
    private var animationEnabled: Boolean = false
    private var isDepthWorking: Boolean = false
    private var isRendered: Boolean = false
    private var hasSlidePreviewPage = false
    private var lastChangeTime: Long = 0L
    private var isDragging: Boolean = false
    private var isLiveOperate: Boolean = false
    private var isGlassEffectEnabled: Boolean = false
    private var isMattingRunning: Boolean = false
    private var isPreviewExited: Boolean = false
    private var isFilterApplied: Boolean = false
    private var isCopywriterShowing: Boolean = false
    private var progressCapsule: ProgressCapsuleStateView? = null
    private var capsuleState: Int = 0
    private var alertDialog: AlertDialog? = null
    private var updateUIJob: Job? = null
    private var updateMatteUIJob: Job? = null
    private var copywriterState: Int = 0
    private var copywriterTitle: String? = null
    private var copywriterContent: String? = null
    private var copywriterStyle: String? = null
    private var sceneLabel: String? = null
    private var imagePath: String? = null
    private var videoPath: String? = null
    private var depthPath: String? = null
    private var fillPath: String? = null
    private var coverPath: String? = null
    private var mediaUri: String? = null
    private var styleId: String? = null
    private var resourceId: String? = null
    private var requestId: String? = null

    private val mContentView: View = itemView.findViewById(R.id.layer_wallpaper_preview)
    private val animationView: EffectiveAnimationView = itemView.findViewById(R.id.layer_wallpaper_preview_lottie)

    private val mVideoViewControlTask: KFunction<Unit> = ::readyToChangeDepthState

    private var videoInfo: String = ""

    private var shaderView: COERuntimeShaderView? = COERuntimeShaderView(itemView.context)
    private val copywriterController: AICopywriterController = AICopywriterController()
    private var lastPagePosition: Int = -1
    private val imageTextGenerateClient = AIImageTextGenerateClient(itemView.context)

    // Stores the AI scene label and score on the current lock wallpaper style
    private val aiAbilityCallback: (String, Float) -> Unit = { sceneId, score ->
        viewModelAggr.getInspirationThemeData()?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperLabel = sceneId
        viewModelAggr.getInspirationThemeData()?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperScore = score
        LogUtils.info(mTag, "aiAbilityCallback, sceneId: $sceneId, score: $score")
    }

    private val changeStyleObserver = Observer<ChangeStyleViewState> { handleChangeStyleState(itemView, template, it) }
    private var livePhotoObserver: Observer<LivePhotoViewState>? = Observer { handleLivePhotoState(template, it) }
    private var depthObserver: Observer<ChangeDepthViewState>? = Observer { handleDepthState(itemView, template, it) }
    private var colorObserver: Observer<ChangeColorViewState>? = Observer { handleColorState(template, it) }
    private var graffitiObserver: Observer<GraffitiViewState>? = Observer { handleGraffitiState(template, it) }
    private var fashionObserver: Observer<FashionViewState>? = Observer { handleFashionState(template, it) }
    private var clockObserver: Observer<ChangeClockViewState>? = Observer { handleClockState(template, it) }
    private var aodObserver: Observer<ChangeAodViewState>? = Observer { handleAodState(template, it) }
    private var wallpaperObserver: Observer<ChangeWallpaperViewState>? =
        Observer { handleWallpaperState(itemView, template, it) }
    private var scaleObserver: Observer<ChangeScaleViewState>? = Observer { handleScaleState(it) }

    /**
     * Handles page lifecycle events from the aggregator. Statuses not listed in the when block are
     * ignored.
     */
    private var initObserver: Observer<InitViewState>? = Observer { viewState ->
        LogUtils.info(mTag, "InitObserver, state: ${viewState.status}, isMainScreen: ${viewModelAggr.isMainScreen}")
        // The !! makes every init event throw if the inspiration theme data is still null, so this
        // observer must only be attached once that data exists.
        val lockWallpaperStyle = viewModelAggr.getInspirationThemeData()!!.inspirationTheme.lockWallpaperStyle
        when (viewState.status) {
            InitStatus.EVENT_THEME_INIT -> onThemeInit(lockWallpaperStyle)

            InitStatus.EVENT_ON_PAGE_SELECTED -> {
                val scene = viewState.args.value as? FunctionScene
                // Depth and live photo handling only runs when the lock page is the one selected.
                if (scene != null && scene == FunctionScene.LOCK) {
                    LogUtils.info("LockViewHolder", "EVENT_ON_PAGE_SELECTED readyToChangeDepthState")
                    // Skips restarting the depth state while a depth change is already in
                    // progress.
                    if (!getDepthHelper().isDepthChanging()) {
                        readyToChangeDepthState()
                    }
                    val style = viewModelAggr.getInspirationThemeData()?.inspirationTheme?.lockWallpaperStyle
                    if (style != null && style.playableMediaDBEntity.isPlayableMedia) {
                        val videoView = getLivePhotoFunction()?.getVideoView()
                        // Playback is switched back on only for a video view that uses the COE
                        // engine.
                        if (videoView != null && videoView.ifUseCoeEngine) {
                            mViewModelAggr.updateLivePhotoPlayState(FunctionScene.LOCK, true)
                        }
                    }
                }
            }

            InitStatus.EVENT_ON_PAGE_DRAGGING -> {
                // A non-Int argument leaves isDragging unchanged. A value of 1 sets it, and any
                // other Int clears it.
                val dragState = viewState.args.value as? Int
                if (dragState != null) {
                    isDragging = dragState == 1
                }
            }

            InitStatus.EVENT_CHANGE_PAGE_STATUS_MODE -> {
                updatePageStatusMode(lockWallpaperStyle)
                // The page status mode is always updated. Live photo playback additionally needs
                // the feature enabled, the LOCK scene, and data that can be played for that scene.
                if (mViewModelAggr.isLivePhotoEnabled()) {
                    val scene = viewState.args.value as? FunctionScene
                    if (scene != null && scene == FunctionScene.LOCK &&
                        LiveThemeDataUtil.canPlayLivePhoto(mViewModelAggr.getInspirationThemeData(), scene)
                    ) {
                        LogUtils.info("ViewModelAggr", "playCurrentLivePhoto scene:$scene")
                        ThemeEditEventHelper.playCurrentLivePhoto(mViewModelAggr, scene, true)
                    }
                }
            }

            InitStatus.EVENT_ON_CONFIGURATION_CHANGED -> {
                (template as? BaseLockscreenTemplate)?.onConfigurationChanged()
                // On pads, the scene type is updated only in onComplete, after adjustLayout
                // finishes. Elsewhere it is updated at once, unless themeType is 1.
                if (DisplayUtils.isPadDevice()) {
                    getLayoutHelper()?.adjustLayout(
                        DisplayUtils.getScreenMode(mViewModelAggr.activity),
                        template,
                        onComplete = { updateSceneType(1) }
                    )
                } else {
                    val themeData = viewModelAggr.getInspirationThemeData()
                    if (themeData == null || themeData.themeType != 1) {
                        updateSceneType(1)
                    }
                }
                // Align the capsule with the anchor view of the hosting activity
                progressCapsule?.post {
                    // post defers this step until after the pending layout pass, so the anchor's
                    // top is measured.
                    val params = progressCapsule?.layoutParams as? FrameLayout.LayoutParams
                    if (params != null) {
                        val activity = viewModelAggr.activity as? ThemeEditActivity
                        // The margin falls back to 0 when the host is not a ThemeEditActivity or
                        // it has no anchor view.
                        params.topMargin = activity?.getCapsuleAnchorView(viewModelAggr.isMainScreen)?.top ?: 0
                    }
                    progressCapsule?.layoutParams = params
                    progressCapsule?.requestLayout()
                }
                // This relayout is limited to lock live themes, and it runs before the queued
                // capsule update.
                if (LiveThemeDataUtil.isLockLiveTheme(viewModelAggr.getInspirationThemeData())) {
                    getLivePhotoFunction()?.onConfigurationChanged(getPreviewRoot())
                    LogUtils.info(mTag, "EVENT_ON_CONFIGURATION_CHANGED is lock")
                }
            }

            else -> Unit
        }
    }

    /**
     * Kotlin runs initializers in declaration order. This block runs after the properties above it
     * and before handler, isCurrentPage, aiCopyWriterObserver, tiltShiftDataCallback and
     * liveChangeFinishRunnable, which are still unset while template.init() executes.
     */
    init {
        template.init()
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this holder.
     */
    private val handler = Handler()

    private var isCurrentPage = true

    private val aiCopyWriterObserver = Observer<ChangeAICopyWriterViewState> { handleAICopyWriterState(it) }

    // Supplies the fill and depth bitmaps of the current lock wallpaper to the tilt shift effect
    private val tiltShiftDataCallback = object : MirrorTiltShiftFunction.TiltShiftDataCallback {
        // Both bitmaps are overwritten, and they become null when the extended lock wallpaper
        // style or its difference is absent.
        override fun onProvideData(data: TiltShiftData) {
            val extLockWallpaperStyle = mViewModelAggr.getInspirationThemeData()?.extThemeData?.extLockWallpaperStyle
            data.fillBitmap = extLockWallpaperStyle?.difference?.fillBitmap
            data.depthBitmap = extLockWallpaperStyle?.difference?.depthBitmap
        }
    }

    /**
     * When run, this flags the live change as finished on the aggregator.
     */
    private val liveChangeFinishRunnable = Runnable {
        viewModelAggr.setLiveChangeFinished(true)
        LogUtils.info(mTag, "live change finish")
    }
}
