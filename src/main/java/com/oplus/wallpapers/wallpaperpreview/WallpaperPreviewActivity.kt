package com.oplus.wallpapers.wallpaperpreview

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope

import com.garberex.appcompat.animation.f
import com.garberex.appcompat.uiutil.h
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.business.preview.activity.BasePreviewActivity
import com.oplus.wallpapers.business.preview.databinding.PreviewActivityBinding
import com.oplus.wallpapers.business.preview.online.staticw.StaticPreviewController
import com.oplus.wallpapers.business.preview.view.FoldPreviewSwitchButtonView
import com.oplus.wallpapers.business.preview.view.LockedScreenClockView
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.base.utils.ToastUtils
import com.oplus.wallpapers.core.base.utils.UiUtils
import com.oplus.wallpapers.core.base.view.ColorClockView
import com.oplus.wallpapers.core.data.ImageLoader
import com.oplus.wallpapers.core.data.utils.PathUtils
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.UriLoadUtils
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.rely.utils.BitmapUtils
import com.oplus.wallpapers.rely.utils.BlurUtils
import com.oplus.wallpapers.rely.utils.CallerUtils
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.FeatureOption
import com.oplus.wallpapers.rely.utils.FeatureUtils
import com.oplus.wallpapers.rely.utils.FoldUtils
import com.oplus.wallpapers.rely.utils.LazyUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.ViewUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * [WallpaperPreviewActivity]
 * Preview activity, a screen used to preview static images.
 */
@SuppressLint("NewApi")
class WallpaperPreviewActivity : BasePreviewActivity(),
    ActivityCompat.OnRequestPermissionsResultCallback, View.OnTouchListener {

    private var hasLoadedBitmap = false

    private var colorClockView: ColorClockView? = null

    private var lockedScreenClockView: LockedScreenClockView? = null

    private var resumed = false
    private var needUpdateBrightState = false

    private var isBuiltInWallpaper = false
    private var imageLoader: ImageLoader? = null

    internal lateinit var previewActivityBinding: PreviewActivityBinding

    private var isWallpaperBright = true

    private val colorMatrix: ColorMatrix = ColorMatrix()

    private var isFirstSwitchClick = true

    private val switchButtonClickAreaLazy =
        lazy { findViewById<View>(R.id.preview_switch_button_click_area) }

    private val animationDelay = 50L
    private val handler: Handler = Handler()

    /**
     * Built lazily because it reads previewActivityBinding. Nothing may touch scalableController
     * before onCreate has inflated the binding.
     */
    private val scalableControllerLazy = LazyUtils.fastLazy {
        StaticPreviewController(
            this,
            previewActivityBinding.previewScalableView,
            previewActivityBinding.previewScalableLastView,
            null,
            null,
            previewActivityBinding.viewLoading,
            previewActivityBinding.previewSwitch,
            allDisplaySize,
            null,
            {},
            { showLoadFailToast() }
        )
    }

    private val switchButtonClickArea: View
        get() = switchButtonClickAreaLazy.value

    private val scalableController: StaticPreviewController
        get() = scalableControllerLazy.value

    /**
     * Flip devices show the lock-screen time through lockedScreenClockView; all other devices use
     * colorClockView.
     */
    private val currentClockView: View?
        get() = if (DeviceUtils.isFlipDevice()) {
            lockedScreenClockView
        } else {
            colorClockView
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be inflated before initViews, since the lazy scalableController and
        // every view lookup depend on it.
        previewActivityBinding = PreviewActivityBinding.inflate(layoutInflater)
        setContentView(previewActivityBinding.getRoot())
        h.e(previewActivityBinding.bottomLayout.settingWallpaper, 3)

        processBackRestore(savedInstanceState)

        setApplyWallpaperLayout(previewActivityBinding.bottomLayout.root)
        setDoublePreviewSelectForeground(previewActivityBinding.selectForeground)

        initViews(savedInstanceState)
        initData()
        initEvents()
        configSettingCheck()
        initApplyButtonText()
    }

    private fun initViews(savedInstanceState: Bundle?) {
        if (resources.getBoolean(R.bool.preview_lock_clock)) {
            colorClockView = findViewById(R.id.lock_screen_clock)
            colorClockView?.setTextColor(bitmapCallback.isBright())
            lockedScreenClockView = findViewById(R.id.flip_lock_screen_clock)
            lockedScreenClockView?.let { clock ->
                clock.setTimeColor(bitmapCallback.isBright())
                scalableController.bindClockView(clock)
            }
        }

        if (DeviceUtils.isFoldDevice()) {
            previewActivityBinding.multiCommonWallpaperPreview.let {
                setWallpaperColorView(it)
            }
            previewActivityBinding.previewSwitch.visibility = View.VISIBLE
            previewActivityBinding.foldWallpaperPreview.visibility = View.VISIBLE

            setupFoldSwitch(this, previewActivityBinding.previewSwitch)

            setupWallpaperStartPos(savedInstanceState, previewActivityBinding.previewSwitch)

            updateClockLayout()

            setWallpaperScalableParent(previewActivityBinding.editMaskView)

            scalableController.bindEditMask(
                previewActivityBinding.editMaskView,
                previewActivityBinding.bottomLayout.root
            )

            if (DeviceUtils.isFlipDevice()) {
                val switchCornerSize =
                    ViewUtils.getDimensionPixelSize(this, R.dimen.flip_wallpaper_preview_image_corner_size)
                ViewUtils.setCornerRadius(previewActivityBinding.previewScalableView, switchCornerSize.toFloat())
                ViewUtils.setCornerRadius(previewActivityBinding.previewScalableLastView, switchCornerSize.toFloat())

                switchButtonClickArea.background =
                    resources.getDrawable(R.drawable.flip_preview_switch_bg_auto_mirror)
            } else {
                switchButtonClickArea.background =
                    resources.getDrawable(R.drawable.fold_preview_switch_bg_auto_mirror)
            }
        }

        val intent = intent
        // Reading an extra can throw when the intent's extras fail to unparcel. In that case the
        // flag keeps its default of false.
        try {
            isBuiltInWallpaper = intent.getBooleanExtra("is_built_in_wallpaper", false)
        } catch (e: Exception) {
            LogUtils.e(
                TAG,
                "getBooleanExtra(KEY_IS_BUILT_IN_WALLPAPER) error: ${e.message}"
            )
        }
        val uri = intent.data
        if (uri != null) {
            showImageUri(uri)
        } else {
            // Without a URI there is nothing to preview, so the activity closes.
            LogUtils.e(TAG, "No URI passed in intent, exiting WallpaperPreviewActivity")
            finish()
        }

        loadPreviewBitmap(savedInstanceState)
    }

    private fun initData() {
        previewActivityBinding.bottomLayout.settingWallpaper.setOnClickListener(this)
        previewActivityBinding.backButton.setOnClickListener(this)
        previewActivityBinding.bottomLayout.checkBoxBothSetting.setOnClickListener(this)
        previewActivityBinding.bottomLayout.tvScroll.setOnClickListener(this)
        previewActivityBinding.previewSwitch.setOnClickListener(this)

        val value = intent?.getBooleanExtra("com.oplus.wallpapers.intent.extra.ONLY_SET_ON_CURRENT_DEVICE", false)
        LogUtils.d(TAG, "Get extra com.oplus.wallpapers.intent.extra.ONLY_SET_ON_CURRENT_DEVICE, value $value")
        setCheckOnlySetCurrentDevice(value ?: false)

        if (!isPartOfWallpaper) {
            initFlipAppearClockParams()
        }
    }

    private fun initEvents() {
        // Only Ready states are handled. isReady true sets up the last (opposite-screen) view;
        // false sets up the current view.
        scalableController.loadState().observe(this) { state ->
            if (state !is StaticPreviewController.LoadState.Ready) {
                return@observe
            }
            if (state.isReady) {
                initLastScalableView()
            } else {
                initCurrentScalableView()
            }
        }
    }

    private fun initBitmap(resource: Drawable): Boolean {
        bitmap = BitmapUtils.drawableToBitmap(resource)
        if (bitmap == null) {
            LogUtils.e(TAG, "initView bitmap is null")
            return false
        }
        return true
    }

    private fun initApplyButtonText() {
        previewActivityBinding.bottomLayout.settingWallpaper.setText(
            if (intent.getBooleanExtra(KEY_SET_AS_LEHUA, false)) {
                R.string.apply
            } else {
                R.string.setting_wallpaper_apply
            }
        )
    }

    private fun configSettingCheck() {
        previewActivityBinding.bottomLayout.checkBoxBlur.visibility = View.GONE
        previewActivityBinding.bottomLayout.checkBoxScroll.setOnCheckedListener { _, isChecked ->
            setSelectWideImageScreen(isChecked)
            setScrollViewCheckArguments(isChecked)
        }
        previewActivityBinding.bottomLayout.checkBoxBlur.setOnCheckedListener { _, isChecked ->
            setSelectWallpaperTypeBlur(isChecked)
            BlurUtils.setBlurEnabled(blurWallpaper())
            scalableController.refreshBlur()
            updateWallpaperByBlurCheckBox(blurWallpaper())
        }
        // A missing or non-Boolean value turns blur off both on the checkbox and in BlurUtils. A
        // restored value only sets the checkbox, and its listener does the rest.
        val cka = arguments?.getSerializable("check_box_blur_wallpaper")
        val blurWallpaper = cka as? Boolean
        if (blurWallpaper != null) {
            previewActivityBinding.bottomLayout.checkBoxBlur.setChecked(blurWallpaper)
        } else {
            previewActivityBinding.bottomLayout.checkBoxBlur.setChecked(false)
            BlurUtils.setBlurEnabled(false)
        }
    }

    private fun initCurrentScalableView() {
        LogUtils.d(TAG, "initCurrentScalableView")
        scalableController.currentScalableView?.let { scalableView ->
            scalableView.setWallpaperScaleEnable(isScaleEnabled)
            setLockScreenIconScaleEnable(scalableView, isScaleEnabled)

            updateCurrentScalableViewAnimator(scalableView)
        }
    }

    private fun initLastScalableView() {
        LogUtils.d(TAG, "initLastScalableView")
        scalableController.lastScalableView.let { scalableView ->
            scalableView.setWallpaperScaleEnable(isScaleEnabled)
            setLockScreenIconScaleEnable(scalableView, isScaleEnabled)
            updateLastScalableViewAnimator(scalableView)
        }
    }

    private fun updateCurrentScalableViewAnimator(currentScalableView: AutoResetScalableView) {
        if (DeviceUtils.isFoldDevice()) {
            previewActivityBinding.foldWallpaperPreview.visibility = View.VISIBLE

            setupWallpaperStartPos(arguments, previewActivityBinding.previewSwitch)

            // In the divided state the view gets the physical display size as its intrinsic size.
            // Otherwise it gets Point(), which is 0 x 0.
            val intrinsicSize = if (isDividedWallpaperState()) {
                UiUtils.DisplayHelper.getDisplayPhysicalSize(this)
            } else {
                Point()
            }
            ViewUtils.setIntrinsicSize(
                currentScalableView,
                intrinsicSize.x,
                intrinsicSize.y
            )

            updateClockHostSize(currentScalableView, previewActivityBinding.previewSwitch.currentState)

            currentScalableView.setOnLayoutFinishCallBack {
                adjustScalableView(currentScalableView)
            }

            bindScalableView(currentScalableView)

            val manager = wallpaperManager
            // One-shot listener: it clears itself after the first bitmap arrives, so later
            // wallpaper updates don't overwrite the fold preview.
            manager?.setOnWallpaperReady { foldWallpaper ->
                previewActivityBinding.foldWallpaperPreview.setImageBitmap(foldWallpaper)
                val readyManager = wallpaperManager
                readyManager?.setOnWallpaperReady(null)
            }
        }
    }

    private fun updateLastScalableViewAnimator(lastScalableView: AutoResetScalableView) {
        // The last view always previews the screen opposite to the one the switch shows now.
        val targetState =
            if (previewActivityBinding.previewSwitch.currentState == FoldPreviewSwitchButtonView.State.MAIN_SCREEN) {
                FoldPreviewSwitchButtonView.State.SECONDARY_SCREEN
            } else {
                FoldPreviewSwitchButtonView.State.MAIN_SCREEN
            }

        updateClockHostSize(lastScalableView, targetState)

        lastScalableView.setOnLayoutFinishCallBack {
            adjustScalableView(lastScalableView)
        }
    }

    private fun readScreenSizes() {
        needUpdateBrightState = isImageRatioDifferent()
        // Flip devices only check the main screen. Other fold devices check both screens; non-fold
        // devices check the single screen.
        if (DeviceUtils.isFoldDevice()) {
            isWideImageOfMainScreen =
                checkWideImage(
                    bitmap,
                    allDisplaySize.mainScreenWidth.toInt(),
                    allDisplaySize.mainScreenHeight.toInt()
                )
            if (!DeviceUtils.isFlipDevice()) {
                isWideImageOfSecondaryScreen = checkWideImage(
                    bitmap,
                    allDisplaySize.secondaryScreenWidth.toInt(),
                    allDisplaySize.secondaryScreenHeight.toInt()
                )
            }
        } else {
            isWideImage = checkWideImage(bitmap, screenWidth, screenHeight)
        }

        // double album
        previewActivityBinding.bottomLayout.doubleAlbumLayout.visibility = View.GONE
        // The scroll choice from arguments is applied once and then removed, so a later call
        // doesn't reset what the user picked.
        val scrollViewSelected = arguments?.getBoolean("IS_SELECT_SCROLL_VIEW")
        if (scrollViewSelected != null) {
            previewActivityBinding.bottomLayout.checkBoxScroll.setChecked(scrollViewSelected)
            arguments?.remove("IS_SELECT_SCROLL_VIEW")
        }
        previewActivityBinding.viewLoading.visibility = View.GONE

        scalableController.currentScalableView?.let { scalableView ->
            ScalableView.isDragAndMoveOpen = isEnableDragAndMove
            scalableView.setColorTouchMoveCallBack(touchMoveCallback)
            scalableView.startAnimation(UiUtils.PreviewAnimation.create())
            updateBrightnessState()
        }

        LogUtils.d(TAG,
            "double album  mIsSetOriginalWallpaper  $isEnableDragAndMove" +
                " isWideImage $isWideImage" +
                " isWideImageOfMainScreen " + isWideImageOfMainScreen +
                " isWideImageOfSecondaryScreen " + isWideImageOfSecondaryScreen +
                " FeatureOption.isPadDevices () " + FeatureOption.isPadDevices() + "isFromThemeStore  " + isFromThemeStore +
                " isEnableDragAndMove  " + isEnableDragAndMove)
    }

    private fun isFirstScreen(path: String?): Boolean {
        // Images from the gallery always count as first-screen; otherwise the path decides.
        if (isFromGallery) {
            return true
        }
        return PathUtils.isLocalPath(path)
    }

    private fun loadPreviewBitmap(savedInstanceState: Bundle? = null) {
        // The first call (from onCreate) does a full load that may restore from
        // savedInstanceState. Every later call, such as the one in onResume right after creation,
        // reloads and refreshes the clock.
        if (!hasLoadedBitmap) {
            hasLoadedBitmap = true
            PreviewBitmapManager.getInstance().loadBitmaps(
                this,
                previewActivityBinding.commonWallpaperPreview,
                previewActivityBinding.multiCommonWallpaperPreview,
                bitmapCallback,
                false,
                savedInstanceState
            )
        } else {
            PreviewBitmapManager.getInstance().reloadBitmaps(
                this,
                previewActivityBinding.commonWallpaperPreview,
                previewActivityBinding.multiCommonWallpaperPreview,
                bitmapCallback,
                false
            )
            colorClockView?.refresh()
        }
    }

    // Compares the integer width/height ratios of the bitmap and the screen.
    private fun isImageRatioDifferent(): Boolean {
        val bitmap = this.bitmap
        // Both ratios use integer division. A 2000x1000 bitmap gives 2 and a 1080x2400 screen
        // gives 0, so they differ. A 1000x2000 bitmap also gives 0 and counts as the same ratio.
        return bitmap != null && bitmap.width / bitmap.height != screenWidth / screenHeight
    }

    private fun syncSwitchWithFoldState() {
        // Makes the switch match the physical fold state: unfolded shows the main screen, folded
        // shows the secondary screen. It does nothing when they already match.
        if (FoldUtils.isUnfolded(this) &&
            previewActivityBinding.previewSwitch.currentState == FoldPreviewSwitchButtonView.State.SECONDARY_SCREEN
        ) {
            previewActivityBinding.previewSwitch.switchTo(FoldPreviewSwitchButtonView.State.MAIN_SCREEN)
            setScaleSwitchFoldPreview()
            updateClockLayout()
            updateStateResource()
            return
        }
        if (!FoldUtils.isUnfolded(this) &&
            previewActivityBinding.previewSwitch.currentState == FoldPreviewSwitchButtonView.State.MAIN_SCREEN
        ) {
            previewActivityBinding.previewSwitch.switchTo(FoldPreviewSwitchButtonView.State.SECONDARY_SCREEN)
            setScaleSwitchFoldPreview()
            updateClockLayout()
            updateStateResource()
        }
    }

    private val bitmapCallback: PreviewBitmapManager.StatusCallback =
        object : PreviewBitmapManager.StatusCallback {
            override fun onBitmapLoaded(e1: PreviewBitmapManager.BitmapResult?) {
                val previewBitmapManager = PreviewBitmapManager.getInstance()

                // prepareView runs before the tag is read. The cast below throws if the tag is not
                // a BitmapWatcher at this point.
                previewBitmapManager.prepareView(previewActivityBinding.commonWallpaperPreview)

                val watcher =
                    previewActivityBinding.commonWallpaperPreview.tag as PreviewBitmapManager.BitmapWatcher

                val homeScreenAndLockScreen: MutableList<PreviewBitmapManager.State> =
                    PreviewBitmapManager.getSupportedStates(this@WallpaperPreviewActivity)

                // A home-screen bitmap is kept only when one was loaded and the wallpaper is not
                // divided. Otherwise HOME_SCREEN is removed, so the watcher can never switch to
                // it.
                if (e1 != null &&
                    !isDividedWallpaperState()
                ) {
                    watcher.putBitmap(PreviewBitmapManager.State.HOME_SCREEN, e1)
                } else {
                    homeScreenAndLockScreen.remove(PreviewBitmapManager.State.HOME_SCREEN)
                }

                watcher.setStates(homeScreenAndLockScreen)
                watcher.showState(watcher.currentState)

                val manager = PreviewBitmapManager.getInstance()
                manager.updatePreview(
                    previewActivityBinding.commonWallpaperPreview,
                    previewActivityBinding.multiCommonWallpaperPreview
                )
            }

            override fun onStateChanged(state: PreviewBitmapManager.State, z: Boolean) {
                val view = currentClockView
                val foldPreviewSwitchButtonView = previewActivityBinding.previewSwitch
                val backgroundImageSwitcher = previewActivityBinding.commonWallpaperPreview
                val previewLockImageView = previewActivityBinding.multiCommonWallpaperPreview
                val previewImageView =
                    getPreviewImageView(
                        foldPreviewSwitchButtonView,
                        backgroundImageSwitcher,
                        previewLockImageView
                    )
                updateStateView(
                    state, view, previewImageView, null, z
                )
                updateClockLayout()
            }

            override fun isBright(): Boolean {
                return isWallpaperBright
            }
        }

    private val touchScaleCallback: UiUtils.ScaleUpdateListener =
        object : UiUtils.ScaleUpdateListener {
            override fun onUpdate(value: Float) {
                // At value 0.95 (fully pressed) each channel scales by (0.05 / 0.05) * 0.2 + 1 =
                // 1.2. At 0.975 it scales by 1.1, and at 1.0 (released) by 1.0. Alpha always stays
                // at 1.
                colorMatrix.setScale(
                    ((1.0f - value) / (1.0f - 0.95f) * 0.2 + 1).toFloat(),
                    ((1.0f - value) / (1.0f - 0.95f) * 0.2 + 1).toFloat(),
                    ((1.0f - value) / (1.0f - 0.95f) * 0.2 + 1).toFloat(),
                    1.0f
                )
            }
        }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        PreviewBitmapManager.saveInstanceState(outState, previewActivityBinding.commonWallpaperPreview)

        if (DeviceUtils.isFoldDevice()) {
            if (previewActivityBinding.bottomLayout.checkBoxBothSetting.isChecked) {
                LogUtils.d(TAG, "double back color")
                scalableController.currentScalableView?.let { mainScreenView ->
                    scalableController.lastScalableView.let { secondaryScreenView ->
                        computeBrightColor(outState, mainScreenView, secondaryScreenView)
                    }
                }
            }
        }
    }

    /**
     * The view shrinks to 0.95 on press and returns to 1.0 on release, each over 66 ms. Returning
     * false lets the event keep going to the view's other handlers, such as the click listener.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                UiUtils.scaleView(v, 0.95f, 66L, touchScaleCallback)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                UiUtils.scaleView(v, 1.0f, 66L, touchScaleCallback)
            }
        }
        return false
    }

    private val touchMoveCallback: ScalableView.ColorTouchMoveCallBack =
        object : ScalableView.ColorTouchMoveCallBack {
            override fun onColorTouchMove() {
                // Brightness is recomputed on drag only when the image ratio differs from the
                // screen's, because only then can moving it change what is visible.
                if (needUpdateBrightState) {
                    updateBrightnessState()
                    LogUtils.d(
                        TAG, "moveUpdate , " +
                            "isbrigth = $isWallpaperBright"
                    )
                } else {
                    LogUtils.d(
                        TAG, "moveUpdate , " +
                            "mNeedUpdateBrightState = $needUpdateBrightState, isbrigth = $isWallpaperBright"
                    )
                }
            }
        }

    /**
     * Recomputes the wallpaper brightness in the background and then updates
     * the clock colors on the main thread.
     */
    fun updateBrightnessState() {
        // Brightness is computed off the main thread; the clock colors are changed back on the UI
        // thread.
        launch(Dispatchers.IO) {
            isWallpaperBright = isBrightWallpaper(scalableController.currentScalableView!!)
            runOnUiThread {
                onWallpaperBrightChanged(isWallpaperBright)
                updateClockTextColor(isWallpaperBright)
            }
        }
        // This log runs right after the launch, so it prints the value from before this
        // recomputation.
        LogUtils.d(TAG, "updateBrightnessState mIsWallpaperBright : $isWallpaperBright")
    }

    private fun updateClockTextColor(isWallpaperBright: Boolean) {
        colorClockView?.setTextColor(isWallpaperBright)
        lockedScreenClockView?.setTimeColor(isWallpaperBright)

        val previewBitmapManager = PreviewBitmapManager.getInstance()
        previewBitmapManager.updatePreview(
            previewActivityBinding.commonWallpaperPreview,
            previewActivityBinding.multiCommonWallpaperPreview
        )
    }

    override fun onNavigationBarChanged(layout: View?, isShowing: Boolean, height: Int) {
        super.onNavigationBarChanged(previewActivityBinding.bottomLayout.root, isShowing, height)
        var miniMargin: Int = ViewUtils.getDimensionPixelSize(this, R.dimen.preview_checkbox_bottom_margin)
        if (isShowing) {
            // Example: with a base margin of 40, a miss-navi height of 10 and a bar of 48, a
            // visible bar gives 40 - 10 + 48 = 78. A hidden bar gives 40.
            miniMargin -= resources.getDimensionPixelSize(R.dimen.preview_setting_wallpaper_miss_navi_height)
        }
        ViewUtils.setMarginBottom(previewActivityBinding.bottomLayout.selectLayout, miniMargin + if (isShowing) height else 0)
    }

    override fun onResume() {
        super.onResume()
        // The bitmaps are reloaded on every resume, so the preview and clock reflect any changes
        // made while the activity was in the background.
        resumed = false
        loadPreviewBitmap()

        val clockView = lockedScreenClockView?.takeIf { DeviceUtils.isFlipDevice() }
        clockView?.let {
            val isMainState = previewActivityBinding.previewSwitch.isMainScreen()
            val timeOrientation =
                if (isMainState || isBuiltInWallpaper) {
                    LockedScreenClockView.TimeOrientation.FIRST_H
                } else {
                    LockedScreenClockView.TimeOrientation.FIRST_H_M_D
                }
            it.updateClock(isMainState, timeOrientation)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.setting_wallpaper -> {
                // Repeated taps are dropped. The buttons stay disabled until a path below
                // re-enables them.
                if (ClickUtils.isFastDoubleClick()) return

                val scalableView = scalableController.currentScalableView
                scalableView?.resetTouchState()

                setViewButtonsEnabledSafe(false)

                BasePreviewActivity.loading = isFirstScreen(scalableController.currentScalableView?.wallpaperPath)
                if (FeatureUtils.isDoubleSettingSupported()) {
                    // With both screens selected, a valid target bitmap sets both at once.
                    // Otherwise the buttons come back and the normal dialog is shown. The return
                    // skips the single-screen path below either way.
                    if (previewActivityBinding.bottomLayout.checkBoxBothSetting.isChecked) {
                        lifecycleScope.launch {
                            if (checkTargetBitmapValid()) {
                                setWallpaperDoubleScreen()
                                return@launch
                            }
                            setViewButtonsEnabledSafe(true)
                            lifecycleScope.launch(Dispatchers.Main) {
                                onCurrentViewChanged(v)
                            }
                        }

                        return
                    }
                }

                // The set-as-lehua flow applies the wallpaper directly with no dialog. It requires
                // a live, non-recycled bitmap.
                if (intent.getBooleanExtra(KEY_SET_AS_LEHUA, false)) {
                    launch(Dispatchers.Main) {
                        val drawable = bitmap
                        if (drawable == null || drawable.isRecycled) {
                            LogUtils.e(
                                TAG, "Dialog item clicked with " +
                                    "unavailable bitmap=$drawable"
                            )
                            return@launch
                        }
                        scalableController.currentScalableView?.let { scalableView ->
                            applyStaticWallpaper(
                                scalableView,
                                scalableController.lastScalableView,
                                drawable
                            )
                        }
                    }
                } else {
                    onCurrentViewChanged(v)
                }
            }
            R.id.preview_switch -> {
                // Taps are ignored while a switch animation runs, so two animators never drive the
                // views at once.
                foldPreviewSwitchAnimator?.let { animator ->
                    if (animator.isRunning) return
                }

                previewActivityBinding.previewSwitch.toggle()

                // The hint toast is shown only for the first toggle in this activity.
                if (isFirstSwitchClick) {
                    isFirstSwitchClick = false
                    ToastUtils.showToast(
                        this,
                        this,
                        if (previewActivityBinding.previewSwitch.isMainScreen()) {
                            R.string.wallpaper_preview_large_screen
                        } else {
                            R.string.wallpaper_preview_small_screen
                        }
                    )
                }

                updateColorClockLayout()

                updateStateResource()

                // HOME_SCREEN is excluded from the states in the divided state, so a preview left
                // on it is moved to LOCK_SCREEN.
                if (isDividedWallpaperState() &&
                    currentPreviewState == PreviewBitmapManager.State.HOME_SCREEN
                ) {
                    val previewBitmapManager = PreviewBitmapManager.getInstance()
                    previewBitmapManager.switchState(
                        previewActivityBinding.commonWallpaperPreview,
                        previewActivityBinding.multiCommonWallpaperPreview,
                        PreviewBitmapManager.State.LOCK_SCREEN
                    )
                }
                setScaleSwitchFoldPreview()
            }
            R.id.check_box_both_setting, R.id.tv_scroll -> {
                syncSwitchWithFoldState()
            }
        }
    }

    override fun updateScaleAnimation(isOn: Boolean, immediate: Boolean) {
        // The last view follows the scale toggle only for paired wallpapers. The current view
        // changes at once or animates, depending on immediate.
        val lastScalableView = scalableController.lastScalableView.takeIf { isPairedWallpaper }
        lastScalableView?.let {
            it.setWallpaperScaleEnable(isOn)
            setLockScreenIconScaleEnable(it, isOn)
        }
        scalableController.currentScalableView?.let {
            if (immediate) {
                setLockScreenIconScaleEnable(it, isOn)
            } else {
                animateLockScreenIconScaleEnable(it, isOn)
            }
        }
    }

    fun setScaleSwitchFoldPreview() {
        if (currentPreviewState == PreviewBitmapManager.State.HOME_SCREEN && !DeviceUtils.isFlipDevice()) {
            // Main and secondary sizes swap with the fold state, so the size of the screen in use
            // is always passed as mainSize.
            val mainSize = if (FoldUtils.isUnfolded(this)) {
                allDisplaySize.getMainStateImageSize(this)
            } else {
                allDisplaySize.getSecondaryStateImageSize(this)
            }
            val secondarySize = if (FoldUtils.isUnfolded(this)) {
                allDisplaySize.getSecondaryStateImageSize(this)
            } else {
                allDisplaySize.getMainStateImageSize(this)
            }
            scalableController.updateHomePreviewSize(
                previewActivityBinding.commonWallpaperPreview,
                previewActivityBinding.multiCommonWallpaperPreview,
                mainSize,
                secondarySize,
                getPreviewScreenState(previewActivityBinding.previewSwitch)
            )
        }

        val animator: Animator? = if (isPairedWallpaper) {
            scalableController.createPairedSwitchAnimator(this, previewActivityBinding.previewSwitch.currentState)
        } else {
            scalableController.createSwitchAnimator(
                this,
                previewActivityBinding.previewSwitch.currentState,
                lastImageMatrix
            )
        }
        foldPreviewSwitchAnimator = animator

        foldPreviewSwitchAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}

            // Saves the current image matrix and size as the animation starts. The next non-paired
            // switch animator is built from lastImageMatrix.
            override fun onAnimationStart(animator: Animator) {
                scalableController.currentScalableView?.let { scalableView ->
                    scalableView.setInitDrawableScaleDisable(true)
                    lastImageMatrix = Matrix(scalableView.imageMatrix)
                    lastViewWidth = scalableView.width
                    lastViewHeight = scalableView.height
                }
            }
        })

        // On flip devices the lock-screen clock animates separately from the wallpaper switch.
        if (DeviceUtils.isFlipDevice() && currentPreviewState == PreviewBitmapManager.State.LOCK_SCREEN) {
            scalableController.createFlipLockAnimator(
                applicationContext,
                previewActivityBinding.previewSwitch.currentState
            )?.start()
        }

        // Interpolator and duration (500 ms) are set before start so they apply to this run.
        foldPreviewSwitchAnimator?.interpolator = f()
        foldPreviewSwitchAnimator?.duration = 500L
        foldPreviewSwitchAnimator?.start()
    }

    private fun showImageUri(uri: Uri) {
        if (WallpaperGetter.getInstance(this).hasPairedWallpaper(uri.toString())) {
            isPairedWallpaper = true
        }

        previewActivityBinding.viewLoading.visibility = View.VISIBLE
        val size: Point
        // Fold devices load at the larger width and larger height of the two screens. For example,
        // 2200x2480 and 1080x2400 load at 2200x2480.
        if (DeviceUtils.isFoldDevice()) {
            val width = Math.max(
                allDisplaySize.mainScreenWidth,
                allDisplaySize.secondaryScreenWidth
            )
            val height = Math.max(
                allDisplaySize.mainScreenHeight,
                allDisplaySize.secondaryScreenHeight
            )
            size = Point(width.toInt(), height.toInt())
        } else {
            // Determine max size we can show.
            size = Point(screenWidth, screenHeight)
        }

        val callback: (Uri) -> Unit = { showImageUri ->
            scalableController.loadImage(showImageUri, isPairedWallpaper, size) { drawable ->
                if (initBitmap(drawable)) {
                    readScreenSizes()
                } else {
                    showLoadFailToast()
                }
            }
        }

        // An empty URI string skips the permission-checked loader and loads directly. The
        // ImageLoader is created once and reused.
        if (uri.toString().isNotEmpty()) {
            if (imageLoader == null) {
                imageLoader = ImageLoader(this)
            }
            UriLoadUtils.loadWithPermission("activity", this, imageLoader!!, uri.toString()) {
                callback(uri)
            }
        } else {
            callback(uri)
        }
    }

    fun getWallpaperSourceType(): Int {
        // Gallery is checked first, so a source flagged as both reports the gallery value.
        return if (isFromGallery) 5 else if (isFromThemeStore) 6 else 0
    }

    private fun showLoadFailToast() {
        Toast.makeText(
            this,
            R.string.create_wallpaper_fail_to_load_image, Toast.LENGTH_SHORT
        ).show()
    }

    override fun getWallpaperUriAbstract(wallpaperPath: String): Uri {
        val path = Uri.parse(wallpaperPath)
        return path
    }

    override fun onCurrentViewChanged(j: View?) {
        // The bitmap to apply is taken from what the current view shows now, replacing the one
        // loaded earlier.
        var saveStaticWallpaper: Bitmap? = null
        scalableController.currentScalableView?.let { scalableView ->
            (scalableView.drawable)?.let { drawable ->
                saveStaticWallpaper = convertDrawable(drawable) { BitmapUtils.drawableToBitmap(it) }
            }
        }
        bitmap = saveStaticWallpaper
        if (bitmap == null) {
            LogUtils.d(TAG, "Image has not been loaded. Ignore setting wallpaper")
            return
        }

        if (DeviceUtils.isFoldDevice()) {
            val scalableView = scalableController.lastScalableView
            val drawable = scalableView.drawable
            // The secondary bitmap falls back to the main bitmap when the last view has no
            // drawable.
            val secondDrawableBitmap =
                if (drawable != null) {
                    BitmapUtils.drawableToBitmap(drawable)
                } else {
                    bitmap
                }
            lastScalableViewBitmap = secondDrawableBitmap
            if (lastScalableViewBitmap == null || lastScalableViewBitmap!!.isRecycled) {
                LogUtils.e(
                    TAG,
                    "Fail to get wallpaper bitmap lastScalableViewBitmap=$lastScalableViewBitmap"
                )
                return
            }
        }

        val itemsInspiration =
            resources.getTextArray(R.array.select_dialog_items_inspiration)
        val itemsWearable =
            resources.getTextArray(R.array.select_dialog_items_with_wearable)
        launch(Dispatchers.Main.immediate) {
            // Any open dialog is dismissed first, so at most one set-wallpaper dialog is shown.
            if (wallpaperDialog?.isShowing == true) {
                wallpaperDialog?.dismiss()
            }
            val dialog = scalableController.currentScalableView?.let { currentScalableView ->
                createMultiButtonDialog(
                    currentScalableView,
                    scalableController.lastScalableView,
                    itemsInspiration,
                    itemsWearable,
                    false,
                    false,
                    j
                )
            }
            wallpaperDialog = dialog
        }
    }

    /**
     * Every source other than the gallery is reported as THEME_STORE.
     */
    override fun getSetWallpaperSourceAbstract(): StatisticsUtils.SetWallpaperSource =
        if (isFromGallery) StatisticsUtils.SetWallpaperSource.GALLERY
        else StatisticsUtils.SetWallpaperSource.THEME_STORE

    fun refreshDoublePreviewSelectForeground() {
        setDoublePreviewSelectForeground(previewActivityBinding.selectForeground)
    }

    fun getPreviewType(): Int {
        return 2
    }

    override fun onDestroy() {
        super.onDestroy()

        if (previewActivityBinding.commonWallpaperPreview != null) {
            val previewBitmapManager = PreviewBitmapManager.getInstance()
            previewBitmapManager.release(previewActivityBinding.commonWallpaperPreview)
        }

        UiUtils.release()

        PreviewBitmapManager.getInstance().unregister(this)

        // Drops pending callbacks so none run against this destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }

    private fun updateStateResource() {
        val watcher =
            previewActivityBinding.commonWallpaperPreview.tag as? PreviewBitmapManager.BitmapWatcher
        if (watcher != null) {
            // The order of the states is DEFAULT, then LOCK_SCREEN when the clock is shown, then
            // HOME_SCREEN unless the wallpaper is divided.
            val states = ArrayList<PreviewBitmapManager.State>()
            states.add(PreviewBitmapManager.State.DEFAULT)
            if (resources.getBoolean(R.bool.preview_lock_clock)) {
                states.add(PreviewBitmapManager.State.LOCK_SCREEN)
            }
            if (!isDividedWallpaperState()) {
                states.add(PreviewBitmapManager.State.HOME_SCREEN)
            }
            watcher.setStates(states)
        }
    }

    private fun updateColorClockLayout() {
        colorClockView?.let {
            val unfolded = FoldUtils.isUnfolded(this)
            it.updateLayout(unfolded, previewActivityBinding.previewSwitch.isMainScreen(), allDisplaySize)
        }
    }

    private fun updateClockLayout() {
        val paperScreen = previewActivityBinding.previewSwitch.isMainScreen()

        lockedScreenClockView?.apply {
            updateClock(previewActivityBinding.previewSwitch.isMainScreen())

            val clockSize = if (previewActivityBinding.previewSwitch.isMainScreen()) {
                this@WallpaperPreviewActivity.allDisplaySize.getMainStateImageSize(this@WallpaperPreviewActivity)
            } else {
                this@WallpaperPreviewActivity.allDisplaySize.getSecondaryStateImageSize(this@WallpaperPreviewActivity)
            }
            ViewUtils.setViewSize(
                this,
                clockSize.x, clockSize.y
            )

            // On the main screen the clock's intrinsic size is 0 x 0; on the secondary screen it
            // is the physical display size.
            val clockIntrinsicSize =
                if (previewActivityBinding.previewSwitch.isMainScreen()) {
                    Point()
                } else {
                    UiUtils.DisplayHelper.getDisplayPhysicalSize(this@WallpaperPreviewActivity)
                }
            ViewUtils.setIntrinsicSize(
                this, clockIntrinsicSize.x,
                clockIntrinsicSize.y
            )
        }

        colorClockView?.updateLayout(
            FoldUtils.isUnfolded(this),
            paperScreen,
            allDisplaySize
        )
    }

    override fun onConfigChanged(config: Configuration) {
        super.onConfigChanged(config)

        PreviewBitmapManager.getInstance().updatePreview(
            previewActivityBinding.commonWallpaperPreview,
            previewActivityBinding.multiCommonWallpaperPreview
        )
        if (DeviceUtils.isFoldDevice()) {
            scalableController.currentScalableView?.let { scalableView ->
                adjustScalableView(scalableView)
            }

            setWallpaperScalableParent(previewActivityBinding.editMaskView)
        }
    }

    companion object {
        const val KEY_SET_AS_LEHUA = "set_as_lehua"

        private const val TAG = "WallpaperPreviewActivity"

        /**
         * The caller's package name is passed in the "from" extra.
         */
        fun startWithCaller(activity: Activity, imageUri: Uri, packageName: CharSequence) {
            val intent = Intent(activity, WallpaperPreviewActivity::class.java)
            intent.data = imageUri
            intent.putExtra("from", packageName)
            activity.startActivity(intent)
        }

        fun start(activity: Activity, imageUri: Uri) {
            startWithCaller(activity, imageUri, CallerUtils.getCallingPackageName(activity))
        }
    }
}
