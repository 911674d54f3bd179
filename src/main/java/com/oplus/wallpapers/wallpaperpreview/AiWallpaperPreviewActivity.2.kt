/*
 * Shows a full-screen preview of one generated video wallpaper in three styles, each held by its
 * own PathVideoPlayer on its own TextureView, and lets the user pick a style with a section seek
 * bar before applying it. The view model's view state supplies the AiVideoWallpaperData whose
 * jobId matches the launch extra. bindVideoSurfaces starts all three players and makes the chosen
 * surface visible, and changeVideoSurface later swaps the current player while carrying over the
 * playback position. Switching is coordinated through shared fields: changingVideoStyle,
 * pendingVideoStyle and seekProcess are read by the players' seek callbacks and by showAnimation's
 * end callback to decide whether to fade a surface in, start playback or apply a queued style.
 * onStop pauses and stops every player and saves the position in seekProcess, and onStart replays
 * from it.
 */
package com.oplus.wallpapers.wallpaperpreview

import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation
import com.garberex.appcompat.animation.dynamicanimation.b_2
import com.garberex.appcompat.animation.dynamicanimation.c
import com.garberex.appcompat.theme.a_2
import com.oplus.pantanal.seedling.bean.SeedlingIntent
import com.oplus.pantanal.seedling.bean.SeedlingIntentFlagEnum
import com.oplus.pantanal.seedling.util.SeedlingTool
import com.oplus.wallpapers.ai.aiwallpaper.AiWallpaperConvertActivity
import com.oplus.wallpapers.ai.aiwallpaper.AiWallpaperManagerActivity
import com.oplus.wallpapers.business.ai.aimanager.util.ConvertServiceChecker
import com.oplus.wallpapers.business.ai.service.ConvertService
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.business.preview.ai.aiwallpaper.AiWallpaperPreviewEvent
import com.oplus.wallpapers.business.preview.ai.aiwallpaper.AiWallpaperPreviewViewModel
import com.oplus.wallpapers.business.preview.ai.aiwallpaper.AiWallpaperPreviewViewState
import com.oplus.wallpapers.business.preview.databinding.AiWallpaperPreviewActivityBinding
import com.oplus.wallpapers.core.ability.utils.SystemBarUtil
import com.oplus.wallpapers.core.base.R as BaseR
import com.oplus.wallpapers.core.base.activity.BaseDefaultDensityActivity
import com.oplus.wallpapers.core.data.model.WallpaperDatas
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IPreviewService
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.core.util.PathVideoPlayer
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.wallpaperpreview.view.SeekBarContainer
import java.io.File
import kotlinx.coroutines.launch

/**
 * Acts as the click listener for the apply and cancel buttons; onClick tells them apart by view
 * id.
 */
class AiWallpaperPreviewActivity : BaseDefaultDensityActivity(), View.OnClickListener {

    companion object {
        private val TAG = "AiWallpaperPreviewActivity"

        /**
         * Public key, so callers outside start can also pass the job id that selects the matching
         * item from the view state.
         */
        const val EXTRA_AI_WALLPAPER_JOB_ID = "message"

        private const val EXTRA_AI_THEME_EDIT = "THEME_EDIT_CHOOSE_TAG"
        /**
         * onCreate reads this as a string, but it may later be overwritten with a Boolean.
         */
        private const val EXTRA_AI_WALLPAPER_IS_SERVICE = "servicetask"

        /**
         * Style codes stored in chooserVideoStyle. The seek bar orders them differently (2D at 0,
         * 3D at 1, normal at 2), so both directions are converted below.
         */
        private const val AI_SHOW_TYPE_NORMAL = 0
        private const val AI_SHOW_TYPE_2D = 1
        private const val AI_SHOW_TYPE_3D = 2

        /**
         * Launches the preview for one job. Callers other than the convert and manager activities
         * get open slide animations and the isFromThemeEditActivity extra. onCreate turns that
         * extra into fromThemeEdit, so finish plays the matching close slide.
         */
        fun start(context: Context, jobId: String?, isThemeEdit: Boolean) {
            val intent = Intent(context, AiWallpaperPreviewActivity::class.java)
            intent.putExtra(AiWallpaperPreviewActivity.EXTRA_AI_WALLPAPER_JOB_ID, jobId)
            intent.putExtra(AiWallpaperPreviewActivity.EXTRA_AI_THEME_EDIT, isThemeEdit)
            var activityOptions: ActivityOptions? = null
            if (context !is AiWallpaperConvertActivity && context !is AiWallpaperManagerActivity
            ) {
                activityOptions = ActivityOptions.makeCustomAnimation(
                    context, BaseR.anim.oplus_open_slide_enter, BaseR.anim.oplus_open_slide_exit
                )
                intent.putExtra("isFromThemeEditActivity", true)
                intent.putExtra("anim_need_roundcorner", true)
                context.startActivity(intent, activityOptions.toBundle())
            } else {
                context.startActivity(intent)
            }
        }
    }

    private lateinit var binding: AiWallpaperPreviewActivityBinding

    private val viewModel: AiWallpaperPreviewViewModel by viewModels { AiWallpaperPreviewViewModel.AiWallpaperManagerViewModelFactory() }

    private lateinit var jobId: String

    private var isThemeEdit = false

    private var activityContext: Context? = null

    /**
     * 切换样式时记录上一个播放器
     */
    private var lastPlayUtils: PathVideoPlayer? = null

    /**
     * 当前播放器
     */
    private var currentPlayUtils: PathVideoPlayer? = null

    /**
     * activity是否处于启动状态
     */
    private var started = false

    /**
     * 保存 VideoData
     */
    private var videoData: AiVideoWallpaperData? = null

    /**
     * 记录上一个播放的surface
     */
    private var fadeView: TextureView? = null

    /**
     * 记录当前可见的surface
     */
    private var activeSurface: TextureView? = null

    /**
     * 正在切换视频样式时为true
     */
    private var changingVideoStyle = false

    /**
     * Built in initShowAnimation. Its update callback writes activeSurface alpha,
     * resetShowAnimation restarts it after a seek, and its end callback either starts playback or
     * applies a queued style.
     */
    private lateinit var showAnimation: b_2

    /**
     * Built in initLoadAnimation. It also writes activeSurface alpha and is used after the first
     * seek following bindVideoSurfaces.
     */
    private lateinit var loadAnimation: b_2

    private var fromThemeEdit = false

    /**
     * Latest debounced style change. scheduleVideoStyle replaces it, and onDestroy removes it from
     * the seek bar's queue.
     */
    private var pendingStyleRunnable: Runnable? = null

    /**
     * Last known orientation, so onConfigurationChanged reacts only to real rotations.
     */
    private var orientation = 0

    /**
     * -1 means no seek is pending and 0 marks the first seek after bindVideoSurfaces. A positive
     * value is a position carried over from a style switch or from onStop. The seek callbacks read
     * it and set it back to -1.
     */
    private var seekProcess: Long = -1
    /**
     * -1 means no style is queued. Otherwise it holds the last style picked while
     * showAnimation.h() was true or a switch was in progress, and showAnimation's end callback
     * applies it.
     */
    private var pendingVideoStyle = -1

    /**
     * Closes this preview when another non-theme-edit preview sends the finish broadcast.
     */
    private val finishReceiver =
        AiBroadcastReceiver {
            finish()
        }

    /**
     * Seek-result callback for the normal-style player. After a style switch changingVideoStyle is
     * true, so the timeout is dropped and the new surface fades in through resetShowAnimation.
     * After bindVideoSurfaces seekProcess is 0, so the current player is started and loadAnimation
     * runs instead. Either way seekProcess returns to -1.
     */
    private val playUtils1 = PathVideoPlayer {
        LogUtils.d(
            TAG,
            "tbPlayUtils1 seek result callback isChangeTbPlay:$changingVideoStyle  nowProcess: ${seekProcess.toInt()}"
        )
        if (changingVideoStyle || seekProcess.toInt() > 0) {
            binding.btnCancel.removeCallbacks(seekTimeoutRunnable)
            changingVideoStyle = false
            resetShowAnimation()
        } else if (seekProcess.toInt() == 0) {
            currentPlayUtils?.start()
            loadAnimation.o(0f)
            loadAnimation.u(1f)
        }
        seekProcess = -1
    }

    /**
     * Same seek handling as playUtils1, for the 2D-style player.
     */
    private val playUtils2 = PathVideoPlayer {
        LogUtils.d(
            TAG,
            "tbPlayUtils2 seek result callback isChangeTbPlay:$changingVideoStyle  nowProcess: ${seekProcess.toInt()}"
        )
        if (changingVideoStyle || seekProcess.toInt() > 0) {
            binding.btnCancel.removeCallbacks(seekTimeoutRunnable)
            changingVideoStyle = false
            resetShowAnimation()
        } else if (seekProcess.toInt() == 0) {
            currentPlayUtils?.start()
            loadAnimation.o(0f)
            loadAnimation.u(1f)
        }
        seekProcess = -1
    }

    /**
     * Same seek handling as playUtils1, for the 3D-style player.
     */
    private val playUtils3 = PathVideoPlayer {
        LogUtils.d(
            TAG,
            "tbPlayUtils3 seek result callback isChangeTbPlay:$changingVideoStyle  nowProcess: ${seekProcess.toInt()}"
        )
        if (changingVideoStyle || seekProcess.toInt() > 0) {
            binding.btnCancel.removeCallbacks(seekTimeoutRunnable)
            changingVideoStyle = false
            resetShowAnimation()
        } else if (seekProcess.toInt() == 0) {
            currentPlayUtils?.start()
            loadAnimation.o(0f)
            loadAnimation.u(1f)
        }
        seekProcess = -1
    }

    /**
     * Snapshot of the visible surface taken in pausePlayback and shown in ivPreviewScreen. It is
     * recycled in onDestroy and on some orientation changes.
     */
    private var previewBitmap: Bitmap? = null

    /**
     * Ends a style switch the same way a seek callback would. Each seek callback removes it from
     * btnCancel's queue, so it cannot also run after a seek that succeeded.
     */
    private val seekTimeoutRunnable = Runnable {
        LogUtils.d(
            TAG,
            "seekOutTimeCallBack time out -----"
        )
        changingVideoStyle = false
        resetShowAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Phones that are neither pads nor fold-only devices are locked to portrait, and the lock
        // is requested before super.onCreate runs.
        if (!DisplayUtils.isPadDevice() && !DisplayUtils.isFoldOnlyDeviceState(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        binding = AiWallpaperPreviewActivityBinding.inflate(layoutInflater)
        a_2.h().a(this)
        setContentView(binding.root)
        jobId = "${intent.getStringExtra(EXTRA_AI_WALLPAPER_JOB_ID)}"
        isThemeEdit =
            intent.getBooleanExtra(EXTRA_AI_THEME_EDIT, false)
        orientation = resources.configuration.orientation
        // Read as a string, so only text equal to "true", ignoring case, counts; an absent extra
        // gives false.
        val serviceTask = intent.getStringExtra(EXTRA_AI_WALLPAPER_IS_SERVICE)
        val isServiceTask = serviceTask?.toBoolean() ?: false
        // When the convert service is no longer running, or the launch came from the service task,
        // the extra is cleared and an END seedling intent is sent.
        if (!ConvertServiceChecker.isServiceRunning(
                ConvertService::class.java, AbsWallpapersApp.getAppContext()
            ) || isServiceTask
        ) {
            intent.putExtra(EXTRA_AI_WALLPAPER_IS_SERVICE, false)
            SeedlingTool.sendSeedling(
                applicationContext, SeedlingIntent(
                    0, "pantanal.intent.business.app.system.AI_CAMERA_MOVEMENT", SeedlingIntentFlagEnum.END
                )
            )
            LogUtils.d(TAG, "SeedlingIntentFlagEnum.END")
        }

        // Theme-edit launches are left out. Any other open non-theme-edit preview is closed, and
        // this one registers to be closed by the next. Because the broadcast is sent before this
        // receiver is registered, this instance is not yet listed when receivers are matched.
        if (!isThemeEdit) {
            sendFinishBroadcast()
            registerFinishReceiver()
        }

        // Animations are created before initData, because the view-state observer can reach
        // changeVideoSurface, which reads loadAnimation.
        initAnimations()
        setupWindowAndBack()

        initData()
        init()
        activityContext = this
        // Each player keeps one surface: player 1 shows the normal style, player 2 the 2D style
        // and player 3 the 3D style.
        playUtils1.attachSurface(binding.wallpaperPreviewSurface1)
        playUtils2.attachSurface(binding.wallpaperPreviewSurface2)
        playUtils3.attachSurface(binding.wallpaperPreviewSurface3)
        setupSurfaceListeners()
        if (intent != null && intent.getBooleanExtra("isFromThemeEditActivity", false)) {
            fromThemeEdit = true
        }
    }

    private fun initAnimations() {
        initShowAnimation()
        initLoadAnimation()
    }

    private fun initLoadAnimation() {
        // Same setup as showAnimation apart from the value passed to g. It has no end listener, so
        // its finishing starts nothing.
        val springConfigBuilder = c().d(0f)
            .g(0.4f)

        loadAnimation = b_2(FloatValueHolder()).apply {
            o(0f)
            p(0f)
            B(springConfigBuilder)
            m(0.002f)
            b(COUIDynamicAnimation.r { _, value, _ ->
                activeSurface?.alpha = value
            })
        }
    }

    private fun initShowAnimation() {
        val springConfigBuilder = c().d(0f)
            .g(0.35f)

        showAnimation = b_2(FloatValueHolder()).apply {
            o(0f)
            p(0f)
            B(springConfigBuilder)
            m(0.002f)
            b(COUIDynamicAnimation.r { _, value, _ ->
                activeSurface?.alpha = value
            })
            // Runs only while the activity is started and not finishing, so a late animation end
            // cannot restart a stopped player.
            a(COUIDynamicAnimation.q { _, _, _, _ ->
                if (!isFinishing && started) {
                    LogUtils.d(
                        TAG,
                        "onAnimationEnd currentTbPlayUtils:${currentPlayUtils?.hashCode()}   tb1:${playUtils1.hashCode()}   tb2:${playUtils2.hashCode()}   tb3:${playUtils3.hashCode()} waitChangeVideoStyle: $pendingVideoStyle"
                    )

                    // A queued style equal to the current one is dropped and playback simply
                    // resumes.
                    if (pendingVideoStyle != -1 && pendingVideoStyle != videoData?.chooserVideoStyle) {
                        val waitChangeVideoStyle = pendingVideoStyle
                        pendingVideoStyle = -1
                        changeVideoSurface(waitChangeVideoStyle)
                    } else {
                        pendingVideoStyle = -1
                        currentPlayUtils?.start()
                    }
                }
            })
        }
    }

    private fun registerFinishReceiver() {
        val intentFilter = IntentFilter("FINISH_AI_WALLPAPER_TASK_BROADCAST")
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter)
    }

    /**
     * Draws edge to edge behind transparent status and navigation bars; adjustNavigationMargins
     * then lifts the seek bar above the navigation bar.
     */
    private fun setupWindow() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

        // Keeps the system from drawing a contrast scrim behind the transparent navigation bar.
        window.isNavigationBarContrastEnforced = false
    }

    private fun setupSurfaceListeners() {
        // Each listener caches the last crop matrix for its player and hands it back through
        // getMatrix.
        playUtils1.setSizeListener(object : PathVideoPlayer.VideoSizeListener {
            private var matrix: Matrix? = null
            private var lastOrientation = -1

            override fun getMatrix(): Matrix? = matrix

            override fun onVideoSizeChanged(width: Int, height: Int) {
                // Skips recomputing when the video already matches the view size and the
                // orientation is unchanged since the last matrix.
                if (width == binding.wallpaperPreviewSurface1.width && height == binding.wallpaperPreviewSurface1.height && lastOrientation == resources.configuration.orientation) {
                    return
                }
                lastOrientation = resources.configuration.orientation
                matrix = applyCropMatrix(width, height, binding.wallpaperPreviewSurface1)
            }
        })

        playUtils2.setSizeListener(object : PathVideoPlayer.VideoSizeListener {
            private var matrix: Matrix? = null
            private var lastOrientation = -1

            override fun getMatrix(): Matrix? = matrix

            override fun onVideoSizeChanged(width: Int, height: Int) {
                if (width == binding.wallpaperPreviewSurface2.width && height == binding.wallpaperPreviewSurface2.height && lastOrientation == resources.configuration.orientation) {
                    return
                }
                lastOrientation = resources.configuration.orientation
                matrix = applyCropMatrix(width, height, binding.wallpaperPreviewSurface2)
            }
        })

        playUtils3.setSizeListener(object : PathVideoPlayer.VideoSizeListener {
            private var matrix: Matrix? = null
            private var lastOrientation = -1

            override fun getMatrix(): Matrix? = matrix

            override fun onVideoSizeChanged(width: Int, height: Int) {
                if (width == binding.wallpaperPreviewSurface3.width && height == binding.wallpaperPreviewSurface3.height && lastOrientation == resources.configuration.orientation) {
                    return
                }
                lastOrientation = resources.configuration.orientation
                matrix = applyCropMatrix(width, height, binding.wallpaperPreviewSurface3)
            }
        })
    }

    /**
     * 按比例放大视频铺满 TextureView 并居中裁剪
     */
    private fun applyCropMatrix(videoWidth: Int, videoHeight: Int, textureView: TextureView): Matrix {
        // TextureView stretches the video to its bounds, and this matrix corrects one axis to
        // restore the aspect ratio while overflowing and centring it. Example: view 1080x2400 and
        // video 1080x1920 give scaleX 1 and scaleY 1.25. The else branch then scales x by
        // 1080*1.25/1080 = 1.25 and shifts it by (1080-1350)/2 = -135 px, so the 1350x2400 frame
        // is centre-cropped.
        val matrix = Matrix()
        val videoWidthF = videoWidth.toFloat()
        val videoHeightF = videoHeight.toFloat()
        val scaleX = textureView.width.toFloat() / videoWidthF
        val scaleY = textureView.height.toFloat() / videoHeightF
        // The axis with the larger scale is filled exactly, and only the other axis is widened.
        if (scaleX > scaleY) {
            val scale = videoHeightF * scaleX / textureView.height
            matrix.setScale(1.0f, scale)
            val translateX = textureView.width - textureView.width * 1.0f
            val half = 2f
            matrix.postTranslate(translateX / half, (textureView.height - textureView.height * scale) / half)
        } else {
            val scale = videoWidthF * scaleY / textureView.width
            matrix.setScale(scale, 1.0f)
            val translateX = textureView.width - textureView.width * scale
            val half = 2f
            matrix.postTranslate(translateX / half, (textureView.height - textureView.height * 1.0f) / half)
        }
        textureView.setTransform(matrix)
        return matrix
    }

    private fun setupWindowAndBack() {
        setupWindow()
        adjustNavigationMargins()

        onBackPressedDispatcher.addCallback(object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    /**
     * Starts all three players on their own style's video, so a later switch only needs a seek.
     * The surface, current player and seek-bar position are then set for the stored style.
     */
    private fun bindVideoSurfaces() {
        videoData?.let {
            playUtils1.play(it.aiWallpaperVideo)
            playUtils2.play(it.aiWallpaperVideo2D)
            playUtils3.play(it.aiWallpaperVideo3D)

            // Only the chosen surface gets alpha 1 here, and a style outside the three codes
            // leaves no surface or player selected.
            when (it.chooserVideoStyle) {
                AI_SHOW_TYPE_NORMAL -> {
                    binding.wallpaperPreviewSurface1.alpha = 1f
                    activeSurface = binding.wallpaperPreviewSurface1
                    currentPlayUtils = playUtils1
                    binding.seekBarContainer.getAiWallpaperSectionSeekbar()?.setProgress(2)
                }
                AI_SHOW_TYPE_2D -> {
                    binding.wallpaperPreviewSurface2.alpha = 1f
                    activeSurface = binding.wallpaperPreviewSurface2
                    currentPlayUtils = playUtils2
                    binding.seekBarContainer.getAiWallpaperSectionSeekbar()?.setProgress(0)
                }
                AI_SHOW_TYPE_3D -> {
                    binding.wallpaperPreviewSurface3.alpha = 1f
                    activeSurface = binding.wallpaperPreviewSurface3
                    currentPlayUtils = playUtils3
                    binding.seekBarContainer.getAiWallpaperSectionSeekbar()?.setProgress(1)
                }
            }
            binding.seekBarContainer.getAiWallpaperSectionSeekbar()?.let {
                binding.seekBarContainer.updateTitleStyle(it.progress)
            }
            // seekProcess 0 sends the seek callback into its start-and-load branch rather than the
            // fade used for style switches.
            if (started) {
                seekProcess = 0
                currentPlayUtils?.setPendingSeek(0L)
            }
        }
    }

    /**
     * When the navigation bar is visible, the bottom margins grow by its height minus a fixed
     * dimension. Example: margin 40, bar 100 and dimension 20 give 120 px.
     */
    private fun adjustNavigationMargins() {
        if (!SystemBarUtil.isNavigationBarHidden(this)) {
            val seekBarContainerParams =
                binding.seekBarContainer.layoutParams as FrameLayout.LayoutParams
            val seekBarContainerShadowParams =
                binding.seekBarContainerShadow.layoutParams as FrameLayout.LayoutParams

            val seekBarContainerMargin = seekBarContainerParams.bottomMargin
            val seekBarContainerShadowMargin = seekBarContainerShadowParams.bottomMargin
            val navHeight = SystemBarUtil.getNavigationBarHeight(this)

            seekBarContainerParams.bottomMargin =
                (seekBarContainerMargin + navHeight - resources.getDimensionPixelSize(R.dimen.ai_wallpaper_seek_container_navigation_dec))
            seekBarContainerShadowParams.bottomMargin =
                (seekBarContainerShadowMargin + navHeight - resources.getDimensionPixelSize(R.dimen.ai_wallpaper_seek_container_navigation_dec))

            binding.seekBarContainer.layoutParams = seekBarContainerParams
            binding.seekBarContainerShadow.layoutParams = seekBarContainerShadowParams
        }
    }

    private fun unregisterFinishReceiver() {
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.unregisterReceiver(finishReceiver)
    }

    private fun init() {
        // Every layout change of the first surface rebinds all three players to their surfaces.
        binding.wallpaperPreviewSurface1.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            playUtils1.setVideoSurface(binding.wallpaperPreviewSurface1)
            playUtils2.setVideoSurface(binding.wallpaperPreviewSurface2)
            playUtils3.setVideoSurface(binding.wallpaperPreviewSurface3)
        }
        binding.btnApply.setOnClickListener(this)
        binding.btnCancel.setOnClickListener(this)
        // The seek bar's style callback goes through scheduleVideoStyle and is ignored until
        // videoData is loaded.
        binding.seekBarContainer.mOnSeekBarChangeListener = (object : SeekBarContainer.OnStyleSelectedListener {
            override fun onStyleSelected(progress: Int) {
                videoData?.let { _ ->
                    // 进度条位置与视频样式的对应关系
                    when (progress) {
                        0 -> scheduleVideoStyle(AI_SHOW_TYPE_2D)
                        1 -> scheduleVideoStyle(AI_SHOW_TYPE_3D)
                        else -> scheduleVideoStyle(AI_SHOW_TYPE_NORMAL)
                    }
                }
            }
        })
    }

    /**
     * Requests the initial load and reacts to every view state. The first matching item binds the
     * surfaces, and later ones sync the seek bar and switch style.
     */
    private fun initData() {
        viewModel.event.value = AiWallpaperPreviewEvent.InitEvent
        viewModel.viewState.observe(this) { aiWallpaperViewState: AiWallpaperPreviewViewState ->
            if (aiWallpaperViewState.aiVideoWallpaperDatas.isEmpty() && !aiWallpaperViewState.isDefault) {
                finish()
                return@observe
            } else if (aiWallpaperViewState.aiVideoWallpaperDatas.isEmpty()) {
                return@observe
            }
            // lastOrNull picks the newest entry for this job when several share the id; no match
            // finishes the activity.
            val videoBean = aiWallpaperViewState.aiVideoWallpaperDatas.lastOrNull { video_data: AiVideoWallpaperData ->
                video_data.jobId == jobId
            }
            videoBean?.let {
                if (videoData == null) {
                    videoData = it
                    bindVideoSurfaces()
                } else {
                    when (it.chooserVideoStyle) {
                        AI_SHOW_TYPE_NORMAL -> binding.seekBarContainer.getAiWallpaperSectionSeekbar()?.apply {
                            setProgress(2)
                        }
                        AI_SHOW_TYPE_2D -> binding.seekBarContainer.getAiWallpaperSectionSeekbar()?.apply {
                            setProgress(0)
                        }
                        AI_SHOW_TYPE_3D -> binding.seekBarContainer.getAiWallpaperSectionSeekbar()?.apply {
                            setProgress(1)
                        }
                    }
                    binding.seekBarContainer.getAiWallpaperSectionSeekbar()?.let {
                        binding.seekBarContainer.updateTitleStyle(it.progress)
                    }
                    // changeVideoSurface returns at once when the style is already the current
                    // one, so a state carrying the shown style causes no switch.
                    changeVideoSurface(it.chooserVideoStyle)
                }
            } ?: finish()
        }
    }

    /**
     * Debounces seek-bar selections. Each call cancels the queued runnable and posts a new one
     * after 100 ms, or 120 ms on fold-only devices. Of picks made within that window, only the
     * last is acted on.
     */
    fun scheduleVideoStyle(nowVideoStyle: Int) {
        binding.seekBarContainer.removeCallbacks(pendingStyleRunnable)
        createPendingRunnable(nowVideoStyle)
        pendingStyleRunnable?.let {
            binding.seekBarContainer.postDelayed(it, if (DisplayUtils.isFoldOnlyDevice()) 120L else 100L)
        }
    }

    /**
     * If showAnimation.h() is true or a switch is still running, the style is queued in
     * pendingVideoStyle for showAnimation's end callback; otherwise the switch happens at once.
     */
    fun createPendingRunnable(nowVideoStyle: Int) {
        pendingStyleRunnable = Runnable {
            if (showAnimation.h() || changingVideoStyle) {
                pendingVideoStyle = nowVideoStyle
            } else {
                changeVideoSurface(nowVideoStyle)
            }
        }
    }

    /**
     * Switches to another style. It pauses the old player, records its surface as fadeView and its
     * position, makes the new player current, publishes the updated data and asks the new player
     * to seek to that position. The fade happens later, in the seek callback.
     */
    fun changeVideoSurface(nowVideoStyle: Int) {
        LogUtils.d(TAG, "changeVideoSurface----- nowVideoStyle:$nowVideoStyle    chooserVideoStyle:${videoData?.chooserVideoStyle}")
        if (nowVideoStyle == videoData?.chooserVideoStyle || isFinishing) {
            return
        }
        if (loadAnimation.h()) loadAnimation.c()
        changingVideoStyle = true
        // The pause and the saved position must come from the old player, before currentPlayUtils
        // is reassigned.
        currentPlayUtils?.pause()
        lastPlayUtils = currentPlayUtils
        videoData?.let { data ->
            when (data.chooserVideoStyle) {
                AI_SHOW_TYPE_NORMAL -> fadeView = binding.wallpaperPreviewSurface1
                AI_SHOW_TYPE_2D     -> fadeView = binding.wallpaperPreviewSurface2
                AI_SHOW_TYPE_3D     -> fadeView = binding.wallpaperPreviewSurface3
            }
            // The data is updated before publishVideoEvent, so the view model receives the new
            // style.
            data.chooserVideoStyle = nowVideoStyle
            // The other styles resume at the same time point; this is 0 when there is no player.
            val process: Long = currentPlayUtils?.getCurrentPosition() ?: 0
            when (nowVideoStyle) {
                AI_SHOW_TYPE_2D     -> {
                    activeSurface = binding.wallpaperPreviewSurface2
                    currentPlayUtils = playUtils2
                }
                AI_SHOW_TYPE_3D     -> {
                    activeSurface = binding.wallpaperPreviewSurface3
                    currentPlayUtils = playUtils3
                }
                else                -> {
                    activeSurface = binding.wallpaperPreviewSurface1
                    currentPlayUtils = playUtils1
                }
            }
            val targetWallpaperView = fadeView ?: return
            val targetTbPlay = currentPlayUtils ?: return
            publishVideoEvent()
            startPlayback(targetTbPlay, targetWallpaperView, process)
        }
    }

    /**
     * Stores the target in seekProcess before the pending seek, so the seek callback can tell a
     * carried-over position from the first seek. A position of 0 takes the start-and-load branch
     * instead of the fade.
     */
    fun startPlayback(tbPlayPathUtils: PathVideoPlayer, textureView: TextureView, process: Long) {
        lifecycleScope.launch {
            seekProcess = process
            tbPlayPathUtils.setPendingSeek(process)
        }
    }

    /**
     * Pushes the current data, including the chosen style, to the view model.
     */
    fun publishVideoEvent() {
        videoData?.let { data ->
            viewModel.event.value = AiWallpaperPreviewEvent.UpdateAiVideoWallpaper(data)
        }
    }


    /**
     * Received by finishReceiver in any other open non-theme-edit preview.
     */
    fun sendFinishBroadcast() {
        val intent = Intent("FINISH_AI_WALLPAPER_TASK_BROADCAST")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Hides the previous surface at once and restarts showAnimation, which drives the new
     * activeSurface's alpha.
     */
    fun resetShowAnimation() {
        fadeView?.alpha = 0f
        showAnimation.o(0f)
        showAnimation.u(1f)
    }

    /**
     * The close slide is played only when start set the isFromThemeEditActivity extra.
     */
    override fun finish() {
        super.finish()
        if (showAnimation.h()) {
            showAnimation.c()
        }
        if (fromThemeEdit) {
            overridePendingTransition(BaseR.anim.oplus_close_slide_enter, BaseR.anim.oplus_close_slide_exit)
        }
    }


    /**
     * Keeps a bitmap of the visible surface in ivPreviewScreen, so a frame stays on screen while
     * playback is stopped.
     */
    fun pausePlayback(tbPlayPathUtils: PathVideoPlayer, textureView: TextureView) {
        lifecycleScope.launch {
            previewBitmap = textureView.bitmap
            binding.ivPreviewScreen.setImageBitmap(previewBitmap)
        }
    }

    /**
     * Repeated clicks on the same view id are ignored through ClickUtils.
     */
    override fun onClick(v: View?) {
        v?.let {
            if (ClickUtils.isDuplicateClick(it.id)) { return }
            when (it.id) {
                R.id.btn_cancel       -> {
                    finish()
                }

                R.id.btn_apply        -> {
                    videoData?.aiWallpaperVideo
                    videoData?.let {
                        val aiWallpaperVideo: String?
                        val aiWallpaperPreViewPath: String?
                        when (it.chooserVideoStyle) {
                            AI_SHOW_TYPE_2D -> {
                                aiWallpaperVideo = it.aiWallpaperVideo2D
                                aiWallpaperPreViewPath = it.aiWallpaperPreViewPath2D
                            }
                            AI_SHOW_TYPE_3D -> {
                                aiWallpaperVideo = it.aiWallpaperVideo3D
                                aiWallpaperPreViewPath = it.aiWallpaperPreViewPath3D
                            }
                            else            -> {
                                aiWallpaperVideo = it.aiWallpaperVideo
                                aiWallpaperPreViewPath = it.aiWallpaperPreViewPath
                            }
                        }
                        // Theme edit hands the paths back through the AI wallpaper repository and
                        // closes. Otherwise the video file opens in the preview statement screen.
                        if (isThemeEdit) {
                            ServiceProvider
                                .getService(IDataService::class.java)!!
                                .aiWallpaperRepo
                                .notifyAiWallpaperRelease(
                                    aiWallpaperVideo ?: "",
                                    aiWallpaperPreViewPath
                                )
                            finish()
                        } else {
                            ServiceProvider.getService(IPreviewService::class.java)!!
                                .showPreviewStatementActivityFromGallery(
                                    this,
                                    Uri.fromFile(File(aiWallpaperVideo))
                                )
                        }
                    }
                }
            }
        }
    }

    /**
     * On a pad, a rotation while stopped drops and recycles the paused snapshot.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        if (orientation != configuration.orientation) {
            orientation = configuration.orientation
            if (DisplayUtils.isPadDevice() && !started) {
                binding.ivPreviewScreen.setImageBitmap(null)
                previewBitmap?.recycle()
                previewBitmap = null
            }
        }
    }

    /**
     * Clears the queued runnables before releasing the players and animations, so none runs
     * against released objects.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.btnCancel.removeCallbacks(seekTimeoutRunnable)
        binding.seekBarContainer.removeCallbacks(pendingStyleRunnable)
        previewBitmap?.recycle()
        showAnimation.c()
        loadAnimation.c()
        if (!isThemeEdit) {
            unregisterFinishReceiver()
        }
        playUtils1.release()
        playUtils2.release()
        playUtils3.release()
        WallpaperDatas.unregisterWallpaperDataChangeListener(false)
        PreviewBitmapManager.getInstance().revokeLauncherBitmapPermission(this)
        PreviewBitmapManager.getInstance().release()
    }

    /**
     * Takes the snapshot only while showAnimation.h() is false.
     */
    override fun onPause() {
        super.onPause()
        activeSurface?.let {
            currentPlayUtils?.let { tb ->
                if (!showAnimation.h()) {
                    pausePlayback(tb, it)
                }
            }
        }
    }

    /**
     * After a stop, the view model is asked to reload and all three players are given their videos
     * again. The current player then seeks to the position that onStop saved.
     */
    override fun onStart() {
        super.onStart()
        started = true
        currentPlayUtils?.let {
            // 重新设置播放地址
            viewModel.event.value =
                AiWallpaperPreviewEvent.ReloadEvent
            videoData?.let { videoData ->
                playUtils1.play(videoData.aiWallpaperVideo)
                playUtils2.play(videoData.aiWallpaperVideo2D)
                playUtils3.play(videoData.aiWallpaperVideo3D)
                currentPlayUtils?.setPendingSeek(seekProcess)
            }
        }
    }

    /**
     * Pauses and stops every player and hides the visible surface. If showAnimation.h() is true,
     * the animation is ended with c() and a snapshot is taken first.
     */
    override fun onStop() {
        super.onStop()
        started = false
        playUtils1.pause()
        playUtils2.pause()
        playUtils3.pause()
        activeSurface?.let { surface ->
            currentPlayUtils?.let { tb ->
                if (showAnimation.h()) {
                    showAnimation.c()
                    pausePlayback(tb, surface)
                }
            }
        }
        activeSurface?.alpha = 0f
        // The saved position falls back to 1 when there is no player. Being positive, it sends the
        // next seek callback into its fade-in branch rather than its start branch.
        seekProcess = currentPlayUtils?.getCurrentPosition() ?: 1
        playUtils1.stop()
        playUtils2.stop()
        playUtils3.stop()
    }

    /**
     * Runs the given action for any broadcast it is registered for, ignoring the intent's content.
     */
    class AiBroadcastReceiver(private val action: () -> Unit) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            action()
        }
    }
}
