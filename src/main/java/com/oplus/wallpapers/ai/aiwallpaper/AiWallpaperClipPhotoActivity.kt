/*
 * Lets the user position a photo in a scalable view, crops the visible part and hands it to a
 * conversion service that builds an AI video wallpaper. onCreate checks the intent extras, strips
 * a watermark into a temporary file and loads the result with Glide into the view. On confirm, the
 * visible region is cut out, saved as a JPEG and described in an AiVideoWallpaperData; the service
 * is then started or bound and told to convert it. The conversion callbacks either open
 * AiWallpaperConvertActivity or show error dialogs and finish. The converting flag, the single
 * loadingDialog slot and the convertService binder are shared across these steps.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import android.app.Activity
import android.app.ForegroundServiceStartNotAllowedException
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garberex.appcompat.button.e
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.dialog.d
import com.garberex.appcompat.theme.a_2
import com.oplus.wallpapers.business.ai.R
import com.oplus.wallpapers.business.ai.aimanager.event.AiManagerEvent
import com.oplus.wallpapers.business.ai.aimanager.util.ConvertAiWallpaperState
import com.oplus.wallpapers.business.ai.aimanager.util.ConvertServiceChecker
import com.oplus.wallpapers.business.ai.aimanager.util.ConvertStateDialogs
import com.oplus.wallpapers.business.ai.aimanager.util.ConvertStateDirs
import com.oplus.wallpapers.business.ai.aimanager.viewmodel.AiWallpaperClipPhotoViewModel
import com.oplus.wallpapers.business.ai.databinding.AiWallpaperClipPhotoActivityBinding
import com.oplus.wallpapers.business.ai.service.ConvertService
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.base.activity.ActivityConfig
import com.oplus.wallpapers.core.base.activity.ActivityThemeHelper
import com.oplus.wallpapers.core.base.activity.BaseDefaultDensityActivity
import com.oplus.wallpapers.core.base.utils.ScreenUtils
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.AccountHelper
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager
import com.oplus.wallpapers.core.data.utils.RemoveWatermarkUtil
import com.oplus.wallpapers.core.data.utils.WallpaperBitmapUtils
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.rely.model.AllDisplaySize
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.initWindowStyle
import com.oplus.uxdesign.common.CompressForCanvasLimit
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class AiWallpaperClipPhotoActivity: BaseDefaultDensityActivity(), ActivityConfig, CoroutineScope by MainScope() {

    companion object {

        const val REMOVE_MARK_TEMP_FILE_DIR = "temp"
        const val INTENT_URI_TAG = "clip_photo_URI"
        const val INTENT_RANK_TAG = "clip_photo_RANK"
        const val MATRIX_ARRAY_SIZE = 9
        const val BRIGHT_WALLPAPER_BRIGHTNESS = 190
        const val TAG = "AiWallpaperClipPhotoActivity"
        const val PHOTO_DIR_NAME = "aiWallpaper_photo"
        const val REQUEST_AI_WALLPAPER_TASK_ERROR_BROADCAST =
            "REQUEST_AI_WALLPAPER_TASK_ERROR_BROADCAST"

        /**
         * Opens the screen for a result with request code 0; both extras are required, since
         * onCreate finishes at once without a URI or with a rank of -1.
         */
        fun start(activity: Activity, uri: Uri, rank: Int) {
            val intent = Intent(activity, AiWallpaperClipPhotoActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(INTENT_URI_TAG, uri)
            bundle.putInt(INTENT_RANK_TAG, rank)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 0)
        }
    }

    internal lateinit var binding: AiWallpaperClipPhotoActivityBinding
    internal var clipPhotoUri: Uri? = null
    private var rank = 0
    /**
     * Holds the cropped bitmap only after it has been saved to disk; onServiceConnected passes it
     * to the service together with the job data.
     */
    private var clipBitmap: Bitmap? = null
    private var delegateHelper: ActivityThemeHelper? = null
    /**
     * The one dialog currently on screen, whether progress or error; each new dialog replaces it,
     * so dismissing through this field only closes the newest one.
     */
    private var loadingDialog: AlertDialog? = null
    /**
     * Non-null only between onServiceConnected and an unbind; startConvert uses it to decide
     * between a direct call and a new bind.
     */
    private var convertService: ConvertService.ConvertBinder? = null
    /**
     * Last seen configuration values; onConfigurationChanged compares against them to detect
     * night-mode and screen-layout changes.
     */
    private var uiMode: Int = 0
    private var screenLayout: Int = 0
    /**
     * Kept so the error dialog can be shown again after a uiMode change; the dialog button
     * handlers set it back to null.
     */
    private var dialogBuilder: COUIAlertDialogBuilder? = null
    private var progressDialog: d? = null
    /**
     * Job data kept until the service connects, because binding is asynchronous and
     * onServiceConnected starts the conversion from it.
     */
    private var aiVideoData: AiVideoWallpaperData? = null

    /**
     * Screen size in portrait orientation, filled by updateScreenSizes.
     */
    private var displayHeight: Int = 0
    private var displayWidth: Int = 0

    // 转换进行中，作为拦截返回退出的标记
    private var converting: Boolean = false

    private val clipViewModel: AiWallpaperClipPhotoViewModel by viewModels {
        viewModelFactoryProvider()
    }
    /**
     * Physical sizes of the main and secondary built-in displays, used on fold devices.
     */
    private val screenSizes: AllDisplaySize = AllDisplaySize()


    override fun isTitleNeedUpdate(): Boolean {
        return true
    }

    override fun getStatusType(): Int = 1

    override fun isHomeAsUpEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initWindowStyle()
        a_2.h().a(this)
        super.onCreate(savedInstanceState)
        delegateHelper = ActivityThemeHelper(this).apply {
            setupActionBar(delegate)
        }
        clipPhotoUri = intent.getParcelableExtra(INTENT_URI_TAG, Uri::class.java)
        // -1 is the default when the extra is missing and is treated below as an invalid launch.
        rank = intent.getIntExtra(INTENT_RANK_TAG, -1)

        if (clipPhotoUri == null || rank == -1) {
            finish()
            LogUtils.error(TAG, " error init, Uri is null or rank is null")
            return
        }

        binding = AiWallpaperClipPhotoActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (AppFeatureUtil.isWideColorGamutSupported(this)) {
            window.setColorMode(ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT)
        }

        // Stored before any other setup so the first onConfigurationChanged has a baseline to
        // compare with.
        @Suppress("DEPRECATION")
        uiMode = resources.configuration.uiMode
        @Suppress("DEPRECATION")
        screenLayout = resources.configuration.screenLayout
        setupWindowFlags()
        // Starts the asynchronous watermark removal and image load; the image arrives later
        // through the Glide target, so the listeners below may fire before a drawable exists.
        setupViewsAndCopyPhoto()
        initData()

        bindListeners()
    }

    /**
     * Saves the loaded image as the preview bitmap on the IO dispatcher and then switches back to
     * Main. A failed save shows the server-fail dialog only if no conversion is running, so an
     * active progress dialog is not replaced.
     */
    internal fun cacheDrawable(resource: Drawable) {
        val bitmap = BitmapUtils2.drawableToBitmap(resource)
        CoroutineScope(Dispatchers.IO).launch {
            val resultFile =
                PreviewBitmapManager.getInstance().savePreviewBitmap(this@AiWallpaperClipPhotoActivity, bitmap)
            CoroutineScope(Dispatchers.Main).launch {
                if (!resultFile && !converting) {
                    showConvertError()
                }
            }
        }
    }

    /**
     * Posting to the view delays the rescale until the view has been measured and laid out, so it
     * works with real dimensions.
     */
    internal fun scheduleDrawableScale() {
        // wait for view measure and layout
        binding.ivWallpaperImg.post {
            scaleWallpaperView()
        }
    }

    /**
     * Resets the view's drawable scale to 1 inside lifecycleScope, so nothing runs once the
     * activity is destroyed.
     */
    private fun scaleWallpaperView() {
        lifecycleScope.launch {
            binding.ivWallpaperImg.setDrawableScale(1f)
        }
    }

    /**
     * Derives every output path from the saved photo path. For example, source P gives P.mp4,
     * P_2D, P_2D.mp4, P_3D and P_3D.mp4. The conversion runs on the bound service, or on one that
     * is started and bound first.
     */
    private fun startConvert(photoPathSrc: String) {
        val aiPhotoPathDst = "${photoPathSrc}.mp4"
        val photoPath2Ds = "${photoPathSrc}_2D"
        val aiPhoto2DPathDst = "${photoPath2Ds}.mp4"
        val photoPath3Ds = "${photoPathSrc}_3D"
        val aiPhoto3DPathDst = "${photoPath3Ds}.mp4"

        // 如果地域属于domestic && 登录验证没有通过
        if (DeviceUtils.getRegion() == "domestic" && clipViewModel.getSsoId() == null) {
            clipViewModel.event.value = AiManagerEvent.Drag
            converting = false
            loadingDialog?.dismiss()
            return
        }

        val data = AiVideoWallpaperData(
            0L,
            clipViewModel.getSsoId(),
            photoPathSrc,
            aiPhotoPathDst,
            photoPath2Ds,
            aiPhoto2DPathDst,
            photoPath3Ds,
            aiPhoto3DPathDst,
            0,
            0,
            0,
            0f,
            0f,
            600000L,
            600000L,
            60000,
            System.currentTimeMillis(),
            null,
            null,
            rank,
            0
        )
        // Stored before binding because the job is sent from onServiceConnected when no binder
        // exists yet.
        aiVideoData = data
        val service = convertService
        // An already bound service receives only the data; the bitmap is passed only in the
        // connect path.
        if (service != null) {
            service.startConvert(data)
        } else {
            // The service is started as a foreground service only when it is not already running,
            // so the later bind does not create a second instance.
            if (!ConvertServiceChecker.isServiceRunning(ConvertService::class.java, applicationContext)) {
                try {
                    ServiceProvider.getService(IDataService::class.java)!!
                        .bindAiConvertServiceIntent?.let { intent ->
                            applicationContext.startForegroundService(intent)
                        }
                } catch (exception: ForegroundServiceStartNotAllowedException) {
                    LogUtils.error(TAG, "startForegroundService fail")
                    showConvertError()
                    return
                }
            }
            // BIND_AUTO_CREATE makes the system create the service if needed; the job starts once
            // onServiceConnected fires.
            ServiceProvider.getService(IDataService::class.java)!!
                .bindAiConvertServiceIntent?.let { intent ->
                    bindService(intent, serviceConnection, BIND_AUTO_CREATE)
                }
        }
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        // Any binder that is not a ConvertBinder is ignored, so no callback is registered and no
        // job starts.
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            if (service is ConvertService.ConvertBinder) {
                convertService = service
                convertService?.let { binder ->
                    binder.addConvertCallBack(convertCallback)
                    // Registering the callback before starting the job makes sure the first state
                    // change is delivered.
                    aiVideoData?.let { data -> binder.startConvert(data, clipBitmap) }
                }
            }
        }

        // Losing the service ends the screen, because no further progress or result can reach it.
        override fun onServiceDisconnected(name: ComponentName?) {
            convertService?.removeConvertCallBack(convertCallback)
            convertService = null
            LogUtils.debug(TAG,"onServiceDisconnected, finish activity")
            finish()
        }
    }

    private val convertCallback =
        object : ConvertService.ConvertCallBack {
            override fun onConvertPending(aiVideoWallpaperData: AiVideoWallpaperData) {
            }

            override fun onConvertProgress(aiVideoWallpaperData: AiVideoWallpaperData, hasVideoExists: Boolean) {
            }

            // Runs on the UI thread through runOnUiThread, so the flag, dialog and finish calls
            // happen on the main thread whatever thread the service calls back from.
            // removeCallback unbinds and clears convertService, so any retry goes through the bind
            // path in startConvert again.
            override fun onConvertFail(
                aiVideoWallpaperData: AiVideoWallpaperData,
                errorState: ConvertAiWallpaperState
            ) {
                // 转换失败，按错误类型提示用户
                runOnUiThread {
                    converting = false
                    removeCallback()
                    progressDialog = null
                    loadingDialog?.dismiss()
                    dialogBuilder = COUIAlertDialogBuilder(this@AiWallpaperClipPhotoActivity)
                    // The builder is kept in dialogBuilder so onConfigurationChanged can show the
                    // dialog again.
                    dialogBuilder?.apply {
                        this.H(false)
                    }
                    dialogBuilder?.let { builder ->
                        when (errorState) {
                            ConvertAiWallpaperState.STATE_CONVERT_SERVER_FAIL -> {
                                loadingDialog = ConvertStateDialogs.showStateDialog(
                                    builder,
                                    errorState,
                                    this@AiWallpaperClipPhotoActivity, { _, _ ->
                                        finish()
                                        dialogBuilder = null
                                    },
                                )
                                loadingDialog?.setCancelable(false)
                            }
                            // These two states offer a retry: the first button captures and saves
                            // the current crop again, which starts a new conversion through
                            // saveClipBitmap; the second button finishes.
                            ConvertAiWallpaperState.STATE_CONVERSION_BUSY_FAIL,
                            ConvertAiWallpaperState.STATE_CONVERT_CLIENT_PENDING_FAIL -> {
                                loadingDialog = ConvertStateDialogs.showStateDialog(
                                    builder,
                                    errorState,
                                    this@AiWallpaperClipPhotoActivity, { _, _ ->
                                        dialogBuilder = null
                                        saveClipBitmap(captureClipBitmap(false))
                                    }, { _, _ ->
                                        finish()
                                        dialogBuilder = null
                                    },
                                )
                                loadingDialog?.setCancelable(false)
                            }
                            else -> {
                                // Every other failure is reported through a local broadcast
                                // instead of a dialog. The errorState extra is set only for the
                                // photo-fail and server-limit-fail states; any other state sends
                                // the intent without it.
                                val intent = Intent(REQUEST_AI_WALLPAPER_TASK_ERROR_BROADCAST)
                                if (errorState == ConvertAiWallpaperState.STATE_CONVERT_PHOTO_FAIL) {
                                    intent.putExtra("errorState", 4)
                                } else if (errorState == ConvertAiWallpaperState.STATE_CONVERT_SERVER_LIMIT_FAIL) {
                                    intent.putExtra("errorState", 5)
                                }
                                LocalBroadcastManager.getInstance(this@AiWallpaperClipPhotoActivity)
                                    .sendBroadcast(intent)
                                finish()
                            }
                        }
                    }
                }
            }

            // On success the convert screen is opened, result code 2 is set and the binding is
            // released.
            override fun onConvertRunning(aiVideoWallpaperData: AiVideoWallpaperData) {
                runOnUiThread {
                    converting = false
                    loadingDialog?.dismiss()
                    AiWallpaperConvertActivity.start(this@AiWallpaperClipPhotoActivity, aiVideoWallpaperData)
                    setResult(2)
                    finish()
                    removeCallback()
                }
            }

            // Unregisters this callback and unbinds. Unbinding a connection that is no longer
            // registered throws IllegalArgumentException in Android, which is caught here; it is
            // also caught again in onDestroy.
            fun removeCallback() {
                try {
                    convertService?.removeConvertCallBack(this)
                    convertService = null
                    unbindService(serviceConnection)
                } catch (throwable: Throwable) {
                    Log.e(TAG, "unBinder service error:${throwable.message}")
                }
            }
        }

    /**
     * Turns the view's drawable into a bitmap, maps it through the view's matrix to find the
     * visible region and crops that region. A true argument builds the wallpaper variant, using
     * shouldTranslateImage; false builds the preview variant. The result is scaled up to a minimum
     * size. The view must already hold a drawable, otherwise the non-null assertion throws.
     */
    internal fun captureClipBitmap(isColorChange: Boolean): Bitmap {
        val bitmapTemp = BitmapUtils2.drawableToBitmap(binding.ivWallpaperImg.drawable)
        val cropRect = bitmapTemp?.let {
            computeWallpaperRect(binding.ivWallpaperImg, it, false)
        }
        val clipBitmap = if (bitmapTemp != null && cropRect != null) {
            if (isColorChange) {
                WallpaperBitmapUtils.createWallpaperBitmap(
                    bitmapTemp, cropRect.left, cropRect.top,
                    cropRect.width(), cropRect.height(), shouldTranslateImage()
                )
            } else {
                WallpaperBitmapUtils.createPreviewBitmap(
                    bitmapTemp, cropRect.left, cropRect.top,
                    cropRect.width(), cropRect.height(), this
                )
            }
        } else {
            null
        }
        return BitmapUtils2.scaleUpToMinSize(clipBitmap!!)
    }

    @Suppress("DEPRECATION")
    fun updateScreenSizes() {
        val point = DeviceUtils.getScreenSize(this)
        displayWidth = point.x
        displayHeight = point.y
        if (displayWidth > displayHeight && !DeviceUtils.isLandscape(this)) {
            displayWidth = displayHeight.also { displayHeight = displayWidth }
        }
        val displayManager = getSystemService(DISPLAY_SERVICE) as DisplayManager
        val internalDisplays = displayManager.getDisplays("android.hardware.display.category.BUILTIN")
        val maxCount = 2
        for (i in 0 until min(maxCount, internalDisplays.size)) {
            val display = internalDisplays[i]
            // Display 0 counts as the main screen while the device is unfolded and as the
            // secondary screen while it is folded; any other display takes the opposite role.
            if (display.displayId == 0) {
                if (DeviceUtils.isUnfolded(this)) {
                    screenSizes.mainScreenWidth = display.mode.physicalWidth.toFloat()
                    screenSizes.mainScreenHeight = display.mode.physicalHeight.toFloat()
                } else {
                    screenSizes.secondaryScreenWidth = display.mode.physicalWidth.toFloat()
                    screenSizes.secondaryScreenHeight = display.mode.physicalHeight.toFloat()
                }
            } else {
                if (DeviceUtils.isUnfolded(this)) {
                    screenSizes.secondaryScreenWidth = display.mode.physicalWidth.toFloat()
                    screenSizes.secondaryScreenHeight = display.mode.physicalHeight.toFloat()
                } else {
                    screenSizes.mainScreenWidth = display.mode.physicalWidth.toFloat()
                    screenSizes.mainScreenHeight = display.mode.physicalHeight.toFloat()
                }
            }
        }
    }

    /**
     * Only the secondary window in split screen returns false; every other case returns true.
     */
    fun shouldTranslateImage(): Boolean {
        return if (DisplayUtils.isSplitScreen(this)) {
            DisplayUtils.isSplitScreenPrimary(this)
        } else {
            true
        }
    }

    private fun bindListeners() {
        binding.cancelButton.setOnClickListener { view ->
            onCloseClick(view)
        }

        binding.nextButton.setOnClickListener { view ->
            onConfirmClick(view)
        }
        // Touches still reach the view itself, because onImageTouch returns false and so does not
        // consume them.
        binding.ivWallpaperImg.setOnTouchListener { view, event ->
            onImageTouch(view, event)
        }

        // The callback is always enabled, so it consumes every back press. While a conversion is
        // in progress the press does nothing, which keeps the screen open until a callback
        // resolves it.
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (!converting) {
                        finish()
                    }
                }
            }
        )
    }

    private fun onCloseClick(view: View) {
        if (ClickUtils.isDoubleClick()) {
            return
        }
        finish()
    }

    /**
     * Ignores rapid repeated taps so one tap cannot start two saves. It then hides the toolbar and
     * description and crops the current view state into the bitmap to be saved.
     */
    private fun onConfirmClick(view: View) {
        if (ClickUtils.isDoubleClick()) {
            return
        }

        binding.toolbarLayout.visibility = View.GONE
        binding.descriptionText.visibility = View.GONE

        val bitmap = captureClipBitmap(false)
        saveClipBitmap(bitmap)
    }

    private fun onImageTouch(view: View, event: MotionEvent): Boolean {
        // Rescales once the finger lifts or the gesture is cancelled, after the view has applied
        // the user's drag.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            scheduleDrawableScale()
        }
        return false
    }

    /**
     * Refreshes the display sizes and then loads the image on the main thread inside
     * lifecycleScope.
     */
    private fun prepareClipBitmap() {
        updateScreenSizes()
        val imageSize = if (FeatureFlags.isFoldDevice()) {
            Point(
                maxOf(
                    screenSizes.mainScreenWidth,
                    screenSizes.secondaryScreenWidth
                ).toInt(),
                maxOf(
                    screenSizes.mainScreenHeight,
                    screenSizes.secondaryScreenHeight
                ).toInt()
            )
        } else {
            Point(displayWidth, displayHeight)
        }

        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    loadWallpaperImage()
                }
            }
        }
    }

    /**
     * Finishes on login error, network error or logout; logout also posts a Drag event. Other
     * states are only logged. The Select event is posted after the observer is registered.
     */
    private fun initData() {
        clipViewModel.viewState.observe(this) {
            when (it.loginState) {
                AccountHelper.LoginState.LOGIN_ERROR,
                AccountHelper.LoginState.LOGIN_NETWORK_ERROR -> {
                    LogUtils.debug(TAG, " loginState LOGIN_ERROR causes finish")
                    finish()
                }

                AccountHelper.LoginState.LOGIN_OUT -> {
                    clipViewModel.event.value = AiManagerEvent.Drag
                    finish()
                }
                else -> {
                    LogUtils.debug(TAG, " loginState update:${it.loginState}")
                }
            }
        }
        clipViewModel.event.value = AiManagerEvent.Select
    }

    /**
     * Lays content out edge to edge behind transparent status and navigation bars, and turns off
     * contrast scrims on the navigation bar.
     */
    private fun setupWindowFlags() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.isNavigationBarContrastEnforced = false
    }

    private fun setupViewsAndCopyPhoto() {
        e(binding.cancelButton, 2)
        e(binding.nextButton, 2)
        // Because the layout is fullscreen, the toolbar's top padding is set to the status bar
        // height plus a fixed margin, so it sits below the status bar.
        val toolbarMargin = ScreenUtils.getStatusBarHeight() +
                resources.getDimensionPixelSize(R.dimen.clip_ai_wallpaper_top_margin)
        binding.toolbarLayout.setPadding(
            binding.toolbarLayout.paddingLeft,
            toolbarMargin,
            binding.toolbarLayout.paddingRight,
            binding.toolbarLayout.paddingBottom
        )

        clipPhotoUri?.let { uri ->
            val wallpaperPhotoPath = baseContext.filesDir.toString()
            val overlayDir =
                wallpaperPhotoPath + File.separator + PHOTO_DIR_NAME + File.separator + REMOVE_MARK_TEMP_FILE_DIR + File.separator + "$"
            // A timestamp suffix gives each launch its own output file inside the temp directory,
            // which onDestroy deletes.
            val exportOverlayPath = overlayDir + System.currentTimeMillis()

            ConvertStateDirs.createDir(overlayDir)
            RemoveWatermarkUtil.removeWatermark(
                TAG,
                applicationContext,
                uri,
                exportOverlayPath
            ) { path ->
                if (!TextUtils.isEmpty(path)) {
                    clipPhotoUri = Uri.parse(path)
                }
                prepareClipBitmap()
            }
        }
    }

    /**
     * Loads the current clipPhotoUri with both memory and disk caching turned off, so the image is
     * decoded fresh from the URI. CompressForCanvasLimit is applied as a transform during the
     * load.
     */
    internal fun loadWallpaperImage() {
        GlideUtils.getRequestManager(binding.ivWallpaperImg)
            ?.load(clipPhotoUri)
            ?.skipMemoryCache(true)
            ?.diskCacheStrategy(DiskCacheStrategy.NONE)
            ?.transform(CompressForCanvasLimit())
            ?.apply(GlideOptionsUtils.getRequestOptions(this))
            ?.into(object : CustomTarget<Drawable>() {

                // Shows the next button only once an image exists, then rescales twice: once
                // through scheduleDrawableScale and once through a direct post. It also saves a
                // preview copy.
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    binding.nextButton.visibility = View.VISIBLE
                    binding.loadingView.visibility = View.GONE
                    binding.ivWallpaperImg.setImageDrawable(resource)
                    scheduleDrawableScale()
                    binding.ivWallpaperImg.post {
                        binding.ivWallpaperImg.setDrawableScale(1f)
                    }
                    cacheDrawable(resource)
                }

                // Clears the drawable when Glide releases the resource, so the view never draws a
                // recycled bitmap.
                override fun onLoadCleared(placeholder: Drawable?) {
                    binding.ivWallpaperImg.setImageDrawable(null)
                }
            })
    }


    /**
     * lifecycleScope runs on the main dispatcher, which starts the coroutine at once. It runs
     * until its first withContext switch, then the dialog setup below runs, so converting is
     * already true when the save result is handled. The JPEG is written at quality 100 under the
     * photo directory with a timestamped name. A failed save deletes the partial file, sets result
     * code 3 and finishes.
     */
    private fun saveClipBitmap(bitmap: Bitmap) {
        lifecycleScope.launch {
            val baseName = withContext(Dispatchers.IO) {
                PHOTO_DIR_NAME
            }
            val baseFileName = baseContext.filesDir.toString() + File.separator + PHOTO_DIR_NAME + File.separator + baseName + System.currentTimeMillis()
            val modify = withContext(Dispatchers.IO) {
                return@withContext ConvertStateDirs.saveBitmap(bitmap, baseFileName, Bitmap.CompressFormat.JPEG, 100)
            }
            if (modify) {
                clipBitmap = bitmap
                startConvert(baseFileName)
            } else {
                clipBitmap = null
                LogUtils.error(TAG, "ai copy photo file error path: $baseFileName")
                File(baseFileName).delete()
                loadingDialog?.dismiss()
                converting = false
                setResult(3)
                finish()
            }
        }

        progressDialog = d(
            this,
            resources.getString(R.string.ai_wallpaper_waiting_image_analysis)
        ).apply {
            this.g(false)
        }
        loadingDialog = progressDialog?.i()
        loadingDialog?.setCancelable(false)
        // Blocks back presses and stops cacheDrawable from showing its error dialog while the save
        // and conversion run.
        converting = true
    }

    /**
     * Shows the non-cancelable server-fail dialog in place of any current dialog; its button
     * finishes the activity.
     */
    private fun showConvertError() {
        converting = false
        loadingDialog?.dismiss()
        val builder = COUIAlertDialogBuilder(this)
        builder.H(false)
        dialogBuilder = builder
        loadingDialog = ConvertStateDialogs.showStateDialog(
            builder,
            ConvertAiWallpaperState.STATE_CONVERT_SERVER_FAIL,
            this, { _, _ ->
                finish()
                dialogBuilder = null
            },
        )
        loadingDialog?.setCancelable(false)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        @Suppress("DEPRECATION")
        if (uiMode != newConfig.uiMode) {
            @Suppress("DEPRECATION")
            uiMode = newConfig.uiMode
            loadingDialog?.dismiss()
            if (dialogBuilder != null) {
                loadingDialog = dialogBuilder?.show()
                loadingDialog?.setCancelable(false)
            } else {
                if (progressDialog != null) {
                    loadingDialog = progressDialog?.i()
                    loadingDialog?.setCancelable(false)
                }
            }
        }
        @Suppress("DEPRECATION")
        if (screenLayout != newConfig.screenLayout) {
            @Suppress("DEPRECATION")
            screenLayout = newConfig.screenLayout
            binding.ivWallpaperImg.onScreenLayoutChanged(this)
        }
    }

    /**
     * Closes the dialog and posts a Refresh event. It then unregisters the callback and unbinds;
     * unbinding throws IllegalArgumentException when no bind is registered, which is caught. After
     * super, the watermark temp directory is deleted on the IO dispatcher.
     */
    override fun onDestroy() {
        loadingDialog?.dismiss()
        loadingDialog = null
        clipViewModel.event.value = AiManagerEvent.Refresh

        convertService?.removeConvertCallBack(convertCallback)
        convertService = null
        try {
            unbindService(serviceConnection)
        } catch (e: IllegalArgumentException) {
            LogUtils.error(TAG, "onDestroy e:${e.message}")
        }
        super.onDestroy()
        CoroutineScope(Dispatchers.IO).launch {
            val dirPath =
                baseContext.filesDir.toString() + File.separator + PHOTO_DIR_NAME + File.separator + REMOVE_MARK_TEMP_FILE_DIR + File.separator
            ConvertStateDirs.deleteDir(File(dirPath))
        }
    }

    /**
     * Returns a copy of the matrix, translated so the original centre lands on the target centre
     * and then scaled about that centre by the target-to-original ratio. For example, original
     * 100×200 and target 200×200 give a translation of (50, 0) and a scale of (2, 1) about (100,
     * 100). A zero width or height returns the input matrix unchanged.
     */
    fun scaleMatrixToFit(
        matrix: Matrix, originalWidth: Float, originalHeight: Float, targetWidth: Int, targetHeight: Int
    ): Matrix {
        val resultMatrix = Matrix(matrix)
        if (originalWidth == 0f || originalHeight == 0f) {
            LogUtils.error(TAG, "Error for originalWidth：${originalWidth} and originalHeight：${originalHeight}\n return input Matrix: $matrix")
            return matrix
        }
        val tx = targetWidth.toFloat() / 2
        val ty = targetHeight.toFloat() / 2
        resultMatrix.postTranslate(tx - originalWidth / 2, ty - originalHeight / 2)
        resultMatrix.postScale(
            targetWidth.toFloat() / originalWidth,
            targetHeight.toFloat() / originalHeight,
            tx, ty
        )
        return resultMatrix
    }

    /**
     * Maps the bitmap bounds through the view's matrix to get the image's on-screen rectangle,
     * then converts the visible window back into bitmap pixels. With isNeedTranslate false, or on
     * a device that is not foldable, the view's wallpaperMatrix is used as it is.
     */
    fun computeWallpaperRect(scalableView: ScalableView, bitmap: Bitmap, isNeedTranslate: Boolean): Rect {
        val scaledRect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        var wallpaperMatrix = scalableView.wallpaperMatrix
        if (isNeedTranslate && FeatureFlags.isFoldDevice()) {
            val width = scalableView.width
            val height = scalableView.height
            wallpaperMatrix = scaleMatrixToFit(
                scalableView.imageMatrix,
                scalableView.width.toFloat(),
                scalableView.height.toFloat(),
                width,
                height
            )
        }
        val values = FloatArray(MATRIX_ARRAY_SIZE)
        wallpaperMatrix.mapRect(scaledRect)
        wallpaperMatrix.getValues(values)
        // Only the X scale is read, so width and height are both divided by the same factor.
        return computeCropRectForView(scalableView, bitmap, values[Matrix.MSCALE_X], scaledRect)
    }

    private fun computeCropRectForView(
        scalableView: ScalableView, bitmap: Bitmap, scale: Float, scaledRect: RectF
    ): Rect {
        return computeImageCropRect(
            scalableView.width.toFloat(), scalableView.height.toFloat(),
            scale, scaledRect, bitmap
        )
    }

    /**
     * Divides the on-screen window and offsets by the scale to get bitmap pixels, clamping the
     * origin to at least 0 and the size to at least 1. For example, a 1080×2400 window, scale 2
     * and image rect at (-400, -100) give left 200, top 50, width 540 and height 1200. On a
     * 1500×1200 bitmap the height is trimmed to 1150 so the rectangle stays inside the bitmap.
     */
    private fun computeImageCropRect(
        displayWidth: Float,
        displayHeight: Float,
        scale: Float,
        scaledRect: RectF,
        bitmap: Bitmap?
    ): Rect {
        var cropHeight = max(1, floor(displayHeight / scale).toInt())
        val cropTop = max(0, -(scaledRect.top / scale).roundToInt())
        val cropLeft = max(0, -(scaledRect.left / scale).roundToInt())
        var cropWidth = max(1, floor(displayWidth / scale).toInt())
        if (bitmap != null && cropLeft + cropWidth > bitmap.width) {
            cropWidth = bitmap.width - cropLeft
        }
        if (bitmap != null && cropTop + cropHeight > bitmap.height) {
            cropHeight = bitmap.height - cropTop
        }
        LogUtils.debug(
            TAG, "double getImageCropRect  " +
                "\ndisplayWidth  " + displayWidth +
                "\ndisplayHeight  " + displayHeight +
                "\nscaledRect.left  " + scaledRect.left +
                "\nscaledRect.top  " + scaledRect.top +
                "\nscaledRect.right  " + scaledRect.right +
                "\nscaledRect.bottom  " + scaledRect.bottom +
                "\ncropLeft  " + cropLeft +
                "\ncropWidth  " + cropWidth
        )

        return Rect(cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight)
    }
}
