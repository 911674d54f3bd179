/*
 * Previews a static image passed by URI as a wallpaper and hands it to the base preview activity's
 * apply flow. onCreate inflates the binding and then initViews, which starts the image load
 * through StaticWallpaperPreviewController (showImageUri) and the launcher and lock-screen overlay
 * load through PreviewBitmapManager (loadPreviewBitmap). When Glide reports the image ready,
 * initBitmap, readScreenSizes and initCurrentScalableView run in that order. Wallpaper brightness
 * is computed off the main thread and drives the clock text colours, while bitmapCallback lets
 * PreviewBitmapManager report state changes back. On fold and flip devices a switch toggles
 * between main-screen and secondary-screen previews with animated transitions.
 */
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
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.oplus.wallpapers.business.preview.activity.applyLehuaWallpaper
import com.oplus.wallpapers.business.preview.online.staticw.StaticWallpaperPreviewController
import com.oplus.wallpapers.business.preview.view.FoldPreviewSwitchButtonView
import com.oplus.wallpapers.business.preview.view.LockedScreenClockView
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.base.utils.AnimationHelper
import com.oplus.wallpapers.core.base.utils.ToastHelper
import com.oplus.wallpapers.core.base.view.ColorClockView
import com.oplus.wallpapers.core.base.view.RoundOutlineProvider
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.rely.utils.BitmapUtils
import com.oplus.wallpapers.rely.utils.DeviceFeatures
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.FoldUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.PackageNameUtil
import com.oplus.wallpapers.rely.utils.setMarginBottom
import com.oplus.wallpapers.rely.utils.setViewSize

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * [WallpaperPreviewActivity]
 * Preview activity, a screen used to preview static images.
 */
@SuppressLint("NewApi")
class WallpaperPreviewActivity : BasePreviewActivity(),
    ActivityCompat.OnRequestPermissionsResultCallback, View.OnTouchListener {

    /**
     * False until the first loadPreviewBitmap call. That first call (from initViews) restores from
     * the saved state, and later calls (from onResume) do a plain reload and refresh the clock.
     */
    private var hasLoadedBitmap = false

    /**
     * Found only when R.bool.preview_lock_clock is true; otherwise it stays null and every clock
     * update on it is skipped through the safe calls.
     */
    private var colorClockView: ColorClockView? = null

    private var lockedScreenClockView: LockedScreenClockView? = null

    private var resumed = false
    /**
     * Set in readScreenSizes from isImageRatioDifferent. When true, each colour touch move on the
     * current view recomputes brightness, because dragging can change which part of the image sits
     * under the clock.
     */
    private var needUpdateBrightState = false

    /**
     * Read from the intent in initViews. On flip devices, onResume uses it to force the FIRST_H
     * clock orientation even on the secondary screen.
     */
    private var isBuiltInWallpaper = false

    /**
     * These flags are filled in readScreenSizes once the image has loaded. Fold devices set the
     * main-screen flag and, unless they are flip devices, the secondary-screen flag; other devices
     * set only isWideImage.
     */
    private var isWideImage = false
    private var isWideImageOfMainScreen = false
    private var isWideImageOfSecondaryScreen = false
    /**
     * Holds the most recent switch animation. A preview_switch click is ignored while it is still
     * running, so transitions cannot overlap.
     */
    private var foldPreviewSwitchAnimator: Animator? = null

    /** The "from" extra names the gallery when the picture came from there. */
    private val isFromGallery: Boolean
        get() = (intent.getCharSequenceExtra(EXTRA_FROM) ?: "") == PackageNameUtil.getGalleryPackage(this)

    /**
     * Assigned first thing in onCreate. scalableControllerLazy and nearly every method read it, so
     * none of them may run before that assignment.
     */
    internal lateinit var previewActivityBinding: PreviewActivityBinding

    /**
     * Starts as true, is rewritten from a background coroutine in updateBrightnessState, and is
     * read by isRevertColor and the clock colour setters.
     */
    private var isWallpaperBright = true

    /**
     * Its RGB scale is updated by touchScaleCallback while a pressed view animates.
     */
    private val colorMatrix: ColorMatrix = ColorMatrix()

    /**
     * Only the first toggle of the preview switch in this activity instance shows the large-screen
     * or small-screen toast.
     */
    private var isFirstSwitchClick = true

    /**
     * The view is looked up on first use, which happens only on fold devices in initViews, where
     * its background is chosen.
     */
    private val switchButtonClickAreaLazy =
        lazy { findViewById<View>(R.id.preview_switch_button_click_area) }

    private val animationDelay = 50L
    /**
     * Built without an explicit looper while the activity is constructed; onDestroy removes all of
     * its pending callbacks and messages.
     */
    private val handler: Handler = Handler()

    /**
     * Created on first access, which happens in initViews or later. Every argument it reads comes
     * from previewActivityBinding, so first access must come after the binding is inflated. The
     * final lambda shows the load-failure toast, and the one before it does nothing.
     */
    private val scalableControllerLazy = lazy {
        StaticWallpaperPreviewController(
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

    private val scalableController: StaticWallpaperPreviewController
        get() = scalableControllerLazy.value

    /**
     * Flip devices show the locked-screen clock and other devices show the colour clock. Either
     * may be null when preview_lock_clock is false.
     */
    private val currentClockView: View?
        get() = if (DeviceUtils.isFlipDevice()) {
            lockedScreenClockView
        } else {
            colorClockView
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before anything below, because initCommon, the controller and all
        // of the listeners take their views from it.
        previewActivityBinding = PreviewActivityBinding.inflate(layoutInflater)
        setContentView(previewActivityBinding.getRoot())
        h.e(previewActivityBinding.setWallpaperLayout.settingWallpaper, 3)

        // Kept so that steps running after onCreate returns (configSettingCheck, readScreenSizes,
        // updateCurrentScalableViewAnimator) can still read the restored state.
        savedBundle = savedInstanceState

        initCommon(previewActivityBinding.setWallpaperLayout.root)
        initWallpaperCover(previewActivityBinding.wallpaperCover)

        // initViews starts both loads before click listeners and checkbox listeners are attached.
        // configSettingCheck runs after the controller already exists, because its blur listener
        // calls recycleViews.
        initViews(savedInstanceState)
        initData()
        initEvents()
        configSettingCheck()
        initApplyButtonText()
    }

    private fun initViews(savedInstanceState: Bundle?) {
        // Both clock views are looked up only when the resource flag allows a lock-screen clock.
        // Their initial colour comes from isRevertColor, which is true until brightness has been
        // computed.
        if (resources.getBoolean(R.bool.preview_lock_clock)) {
            colorClockView = findViewById(R.id.lock_screen_clock)
            colorClockView?.setTextColor(bitmapCallback.isRevertColor())
            lockedScreenClockView = findViewById(R.id.flip_lock_screen_clock)
            lockedScreenClockView?.let { clock ->
                clock.setTimeColor(bitmapCallback.isRevertColor())
                // Handing the flip clock to the controller is also the point where
                // scalableControllerLazy is first created on devices that have the clock.
                scalableController.setLauncherPreviewClock(clock)
            }
        }

        if (DeviceUtils.isFoldDevice()) {
            previewActivityBinding.multiCommonWallpaperPreview.let {
                initLauncherPreviewSize(it)
            }
            previewActivityBinding.previewSwitch.visibility = View.VISIBLE

            initPreviewSwitchButton(this, previewActivityBinding.previewSwitch)

            // The saved preview type is restored before updateClockLayout, so the clock is laid
            // out for the screen the switch shows after recreation.
            restorePreviewType(savedInstanceState, previewActivityBinding.previewSwitch)

            updateClockLayout()

            initEditMaskView(previewActivityBinding.editMaskView)

            scalableController.bindEditCallbacks(
                previewActivityBinding.editMaskView,
                previewActivityBinding.setWallpaperLayout.root
            )

            // Flip previews get rounded corners on both the current and the opposite-screen views,
            // using the same radius for each, and a flip-specific switch background.
            if (DeviceUtils.isFlipDevice()) {
                val switchCornerSize =
                    resources.getDimensionPixelSize(R.dimen.flip_wallpaper_preview_image_corner_size)
                setCornerRadius(previewActivityBinding.previewScalableView, switchCornerSize.toFloat())
                setCornerRadius(previewActivityBinding.previewScalableLastView, switchCornerSize.toFloat())

                switchButtonClickArea.background =
                    resources.getDrawable(R.drawable.flip_preview_switch_bg_auto_mirror)
            } else {
                switchButtonClickArea.background =
                    resources.getDrawable(R.drawable.fold_preview_switch_bg_auto_mirror)
            }
        }

        val intent = intent
        // Reading an extra can throw when the intent's extras fail to unparcel. In that case the
        // flag keeps its false default instead of crashing onCreate.
        try {
            isBuiltInWallpaper = intent.getBooleanExtra("is_built_in_wallpaper", false)
        } catch (e: Exception) {
            LogUtils.e(
                TAG,
                "getBooleanExtra(KEY_IS_BUILT_IN_WALLPAPER) error: ${e.message}"
            )
        }
        val uri = intent.data
        // finish() only schedules the activity to close, so loadPreviewBitmap below still runs
        // when no URI is given.
        if (uri != null) {
            showImageUri(uri)
        } else {
            LogUtils.e(TAG, "No URI passed in intent, exiting WallpaperPreviewActivity")
            finish()
        }

        loadPreviewBitmap(savedInstanceState)
    }

    private fun initData() {
        // The activity itself receives these clicks; onClick dispatches them by view id.
        previewActivityBinding.setWallpaperLayout.settingWallpaper.setOnClickListener(this)
        previewActivityBinding.backIcon.setOnClickListener(this)
        previewActivityBinding.setWallpaperLayout.checkBoxBothSetting.setOnClickListener(this)
        previewActivityBinding.setWallpaperLayout.tvScroll.setOnClickListener(this)
        previewActivityBinding.previewSwitch.setOnClickListener(this)

        val value = intent?.getBooleanExtra("com.oplus.wallpapers.intent.extra.ONLY_SET_ON_CURRENT_DEVICE", false)
        LogUtils.d(TAG, "Get extra com.oplus.wallpapers.intent.extra.ONLY_SET_ON_CURRENT_DEVICE, value $value")
        // A null intent or a missing extra both result in false.
        isCurrentDeviceOnly = value ?: false
    }

    private fun initEvents() {
        // The paired image of the other screen being ready sets up the last (opposite-screen)
        // view; the current view is set up when its own image is ready (see showImageUri).
        scalableController.previewEvent.observe(this) { state ->
            if (state !is StaticWallpaperPreviewController.PreviewEvent.EditEvent) {
                return@observe
            }
            // Events other than EditEvent, and edit events that are not in the editing state, are
            // ignored.
            if (state.isEditing) {
                initLastScalableView()
            }
        }
    }

    /**
     * Converts the loaded drawable into originBitmap. It returns false when the conversion yields
     * null, and the Glide callback then shows the load-failure toast instead of continuing setup.
     */
    private fun initBitmap(resource: Drawable): Boolean {
        originBitmap = BitmapUtils.drawableToBitmap(resource)
        if (originBitmap == null) {
            LogUtils.e(TAG, "initView bitmap is null")
            return false
        }
        return true
    }

    /**
     * The same KEY_SET_AS_LEHUA extra that chooses this label also sends the apply click to
     * applyLehuaWallpaper in onClick.
     */
    private fun initApplyButtonText() {
        previewActivityBinding.setWallpaperLayout.settingWallpaper.setText(
            if (intent.getBooleanExtra(KEY_SET_AS_LEHUA, false)) {
                R.string.apply
            } else {
                R.string.setting_wallpaper_apply
            }
        )
    }

    private fun configSettingCheck() {
        // The blur checkbox is hidden, but its listener and saved value below are still wired, and
        // its state is pushed to DeviceFeatures.
        previewActivityBinding.setWallpaperLayout.checkBoxBlurWallpaper.visibility = View.GONE
        previewActivityBinding.setWallpaperLayout.checkBoxRotateWallpaper.setOnCheckedListener { _, isChecked ->
            shouldScrollWithScreen = isChecked
            onScrollCheckedChanged(isChecked)
        }
        // Toggling blur records the flag, pushes it to DeviceFeatures and recycles the
        // controller's views before notifying the base class.
        previewActivityBinding.setWallpaperLayout.checkBoxBlurWallpaper.setOnCheckedListener { _, isChecked ->
            defaultStateFlag = isChecked
            DeviceFeatures.setBlurState(defaultStateFlag)
            scalableController.recycleViews()
            onBlurCheckedChanged(defaultStateFlag)
        }
        // The saved value is read as a Serializable and cast safely. If it is missing or not a
        // Boolean, the box is unchecked and the global blur state is reset to false.
        val cka = savedBundle?.getSerializable("check_box_blur_wallpaper")
        val blurWallpaper = cka as? Boolean
        if (blurWallpaper != null) {
            previewActivityBinding.setWallpaperLayout.checkBoxBlurWallpaper.setChecked(blurWallpaper)
        } else {
            previewActivityBinding.setWallpaperLayout.checkBoxBlurWallpaper.setChecked(false)
            DeviceFeatures.setBlurState(false)
        }
    }

    /**
     * Does nothing when the controller has no current view yet. Otherwise it applies the
     * scale-animation setting immediately and, on fold devices, sizes the view for the shown
     * screen.
     */
    private fun initCurrentScalableView() {
        LogUtils.d(TAG, "initCurrentScalableView")
        scalableController.currentView?.let { scalableView ->
            scalableView.setWallpaperScaleEnable(isScaleAnimationOn())
            setScalableViewScaleImmediately(scalableView, isScaleAnimationOn())

            updateCurrentScalableViewAnimator(scalableView)
        }
    }

    private fun initLastScalableView() {
        LogUtils.d(TAG, "initLastScalableView")
        scalableController.secondaryView.let { scalableView ->
            scalableView.setWallpaperScaleEnable(isScaleAnimationOn())
            setScalableViewScaleImmediately(scalableView, isScaleAnimationOn())
            updateLastScalableViewAnimator(scalableView)
        }
    }

    private fun updateCurrentScalableViewAnimator(currentScalableView: AutoResetScalableView) {
        if (DeviceUtils.isFoldDevice()) {
            // The saved preview type is applied again here because this runs after the image
            // loads, later than initViews, and the sizing below depends on the switch state.
            restorePreviewType(savedBundle, previewActivityBinding.previewSwitch)

            // The view is sized for the screen the switch shows.
            initScalableViewSize(currentScalableView, previewActivityBinding.previewSwitch.currentState)

            initBitmapColorManager(currentScalableView)
        }
    }

    /**
     * The opposite-screen view is sized for whichever screen the switch is not showing. For
     * example, with the switch on MAIN_SCREEN, it gets getSecondaryStateImageSize.
     */
    private fun updateLastScalableViewAnimator(lastScalableView: AutoResetScalableView) {
        val targetState =
            if (previewActivityBinding.previewSwitch.currentState == FoldPreviewSwitchButtonView.State.MAIN_SCREEN) {
                FoldPreviewSwitchButtonView.State.SECONDARY_SCREEN
            } else {
                FoldPreviewSwitchButtonView.State.MAIN_SCREEN
            }

        val size = if (targetState == FoldPreviewSwitchButtonView.State.MAIN_SCREEN) {
            allDisplaySize.getMainStateImageSize(this)
        } else {
            allDisplaySize.getSecondaryStateImageSize(this)
        }
        // The size goes both to the layout (setViewSize) and to the scalable view's own size, so
        // the layout and the view's image sizing agree.
        setViewSize(lastScalableView, size.x, size.y)
        lastScalableView.setViewSize(size.x, size.y)
    }

    /**
     * Runs once per successful image load, from onResourceReady, after originBitmap has been set
     * by initBitmap.
     */
    private fun readScreenSizes() {
        needUpdateBrightState = isImageRatioDifferent()
        if (DeviceUtils.isFoldDevice()) {
            isWideImageOfMainScreen =
                isWideImage(
                    originBitmap,
                    allDisplaySize.mainScreenWidth.toInt(),
                    allDisplaySize.mainScreenHeight.toInt()
                )
            if (!DeviceUtils.isFlipDevice()) {
                isWideImageOfSecondaryScreen = isWideImage(
                    originBitmap,
                    allDisplaySize.secondaryScreenWidth.toInt(),
                    allDisplaySize.secondaryScreenHeight.toInt()
                )
            }
        } else {
            // Non-fold devices compare the bitmap against the single screen size only.
            isWideImage = isWideImage(originBitmap, screenWidth, screenHeight)
        }

        // The scroll choice from the saved state is applied once and then removed, so a later
        // call doesn't reset what the user picked.
        val scrollViewSelected = savedBundle?.getBoolean("IS_SELECT_SCROLL_VIEW")
        if (scrollViewSelected != null) {
            previewActivityBinding.setWallpaperLayout.checkBoxRotateWallpaper.setChecked(scrollViewSelected)
            savedBundle?.remove("IS_SELECT_SCROLL_VIEW")
        }
        // The spinner shown in showImageUri is hidden here, and the current view fades in with its
        // brightness being computed.
        previewActivityBinding.viewLoading.visibility = View.GONE

        scalableController.currentView?.let { scalableView ->
            scalableView.mColorTouchMoveCallBack = touchMoveCallback
            scalableView.startAnimation(AnimationHelper.ImageFadeAnimators.createAlphaAnimation())
            updateBrightnessState()
        }

        LogUtils.d(TAG,
            "double album  mIsSetOriginalWallpaper  $isSetOriginalWallpaper" +
                " isWideImage $isWideImage" +
                " isWideImageOfMainScreen " + isWideImageOfMainScreen +
                " isWideImageOfSecondaryScreen " + isWideImageOfSecondaryScreen +
                " FeatureOption.isPadDevices () " + DeviceUtils.isPadDevices() + "isFromThemeStore  " + isFromHomePackage +
                " isEnableDragAndMove  " + isSetOriginalWallpaper)
    }

    private fun loadPreviewBitmap(savedInstanceState: Bundle? = null) {
        if (!hasLoadedBitmap) {
            hasLoadedBitmap = true
            // The state-aware load is used only once, so the saved instance state is not applied
            // again on later resumes.
            PreviewBitmapManager.getInstance().loadPreviewBitmapWithState(
                this,
                previewActivityBinding.commonWallpaperPreview,
                previewActivityBinding.multiCommonWallpaperPreview,
                bitmapCallback,
                false,
                savedInstanceState
            )
        } else {
            PreviewBitmapManager.getInstance().loadPreviewBitmap(
                this,
                previewActivityBinding.commonWallpaperPreview,
                previewActivityBinding.multiCommonWallpaperPreview,
                bitmapCallback,
                false
            )
            // On a reload the colour clock is refreshed so it shows the current time after the
            // activity comes back.
            colorClockView?.refreshClock()
        }
    }

    // Compares the integer width/height ratios of the bitmap and the screen.
    private fun isImageRatioDifferent(): Boolean {
        val bitmap = this.originBitmap
        // Both sides use integer division. A 2000x1000 bitmap gives 2 and a 1080x2400 screen gives
        // 0, so the result is true. A 1000x2000 bitmap gives 0, which equals the screen's 0, so
        // the result is false even though 0.5 and 0.45 differ. A null bitmap also gives false.
        return bitmap != null && bitmap.width / bitmap.height != screenWidth / screenHeight
    }

    /**
     * Aligns the switch with the physical fold posture: unfolded must show MAIN_SCREEN and folded
     * must show SECONDARY_SCREEN. On a mismatch it flips the switch, replays the transition, and
     * updates the clock and the state order. When they already match, nothing happens.
     */
    private fun syncSwitchWithFoldState() {
        if (FoldUtils.isUnfolded(this) &&
            previewActivityBinding.previewSwitch.currentState == FoldPreviewSwitchButtonView.State.SECONDARY_SCREEN
        ) {
            previewActivityBinding.previewSwitch.applyState(this, FoldPreviewSwitchButtonView.State.MAIN_SCREEN)
            setScaleSwitchFoldPreview()
            updateClockLayout()
            updateStateResource()
            return
        }
        if (!FoldUtils.isUnfolded(this) &&
            previewActivityBinding.previewSwitch.currentState == FoldPreviewSwitchButtonView.State.MAIN_SCREEN
        ) {
            previewActivityBinding.previewSwitch.applyState(this, FoldPreviewSwitchButtonView.State.SECONDARY_SCREEN)
            setScaleSwitchFoldPreview()
            updateClockLayout()
            updateStateResource()
        }
    }

    /**
     * PreviewBitmapManager calls these methods to deliver launcher info, report preview state
     * changes and ask which clock colour to use.
     */
    private val bitmapCallback: PreviewBitmapManager.StatusCallback =
        object : PreviewBitmapManager.StatusCallback {
            override fun applyBitmapInfo(e1: PreviewBitmapManager.LauncherBitmapInfo?) {
                val previewBitmapManager = PreviewBitmapManager.getInstance()

                // initImageViewTag runs before the tag is read. The cast below throws if the tag is
                // not a PreviewTag at this point.
                previewBitmapManager.initImageViewTag(previewActivityBinding.commonWallpaperPreview)

                val watcher =
                    previewActivityBinding.commonWallpaperPreview.tag as PreviewBitmapManager.PreviewTag

                val homeScreenAndLockScreen: MutableList<PreviewBitmapManager.State> =
                    PreviewBitmapManager.getPreviewStates(this@WallpaperPreviewActivity)

                if (e1 != null &&
                    !isPairWallpaper
                ) {
                    watcher.setBitmapInfo(PreviewBitmapManager.State.HOME_SCREEN, e1)
                } else {
                    homeScreenAndLockScreen.remove(PreviewBitmapManager.State.HOME_SCREEN)
                }

                watcher.setStateOrder(homeScreenAndLockScreen)
                // Watching is switched on only when at least one state remains in the order.
                watcher.setWatching(watcher.hasStates())

                val manager = PreviewBitmapManager.getInstance()
                manager.refreshPreviewBitmap(
                    previewActivityBinding.commonWallpaperPreview,
                    previewActivityBinding.multiCommonWallpaperPreview
                )
            }

            // Picks the launcher preview view that matches the switch, applies the new state to it
            // and the current clock, and then re-lays out the clock for the shown screen.
            override fun onStateChanged(state: PreviewBitmapManager.State, isChanged: Boolean) {
                val view = currentClockView
                val foldPreviewSwitchButtonView = previewActivityBinding.previewSwitch
                val backgroundImageSwitcher = previewActivityBinding.commonWallpaperPreview
                val previewLockImageView = previewActivityBinding.multiCommonWallpaperPreview
                val previewImageView =
                    getLauncherPreview(
                        foldPreviewSwitchButtonView,
                        backgroundImageSwitcher,
                        previewLockImageView
                    )
                changePreviewState(
                    state, view, previewImageView, null, isChanged
                )
                updateClockLayout()
            }

            override fun isRevertColor(): Boolean {
                // The current brightness result is passed through as the revert-colour answer.
                return isWallpaperBright
            }
        }

    /**
     * Maps the pressed view's scale to an RGB gain. At scale 1.0 the gain is (0 / 0.05) * 0.2 + 1
     * = 1.0, and at the pressed scale of 0.95 it is (0.05 / 0.05) * 0.2 + 1 = 1.2. Alpha stays at
     * 1.
     */
    private val touchScaleCallback: (Float) -> Unit =
        { value ->
            run {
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

        // The preview overlay state is always saved. Per-view fold state is saved only on fold
        // devices when the both-screens box is checked and a current view exists.
        PreviewBitmapManager.saveInstanceState(outState, previewActivityBinding.commonWallpaperPreview)

        if (DeviceUtils.isFoldDevice()) {
            if (previewActivityBinding.setWallpaperLayout.checkBoxBothSetting.isChecked) {
                LogUtils.d(TAG, "double back color")
                scalableController.currentView?.let { mainScreenView ->
                    scalableController.secondaryView.let { secondaryScreenView ->
                        saveFoldState(outState, mainScreenView, secondaryScreenView)
                    }
                }
            }
        }
    }

    /**
     * A press shrinks the view to 0.95 over 66 ms, and a release or pointer-up restores it.
     * Returning false leaves the event unconsumed, so normal click handling still happens.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                scaleView(v, 0.95f, 66L)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                scaleView(v, 1.0f, 66L)
            }
        }
        return false
    }

    private fun scaleView(v: View?, scale: Float, duration: Long) {
        v ?: return
        // The update listener feeds each intermediate scaleX into touchScaleCallback as the
        // animation runs.
        v.animate().scaleX(scale).scaleY(scale).setDuration(duration)
            .setUpdateListener { touchScaleCallback(v.scaleX) }.start()
    }

    /**
     * Attached to the current view in readScreenSizes. When the aspect ratios match, it only logs.
     */
    private val touchMoveCallback: ScalableView.ColorTouchMoveCallback =
        object : ScalableView.ColorTouchMoveCallback {
            override fun onColorTouchMove() {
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
        // The brightness check runs on the IO dispatcher and the UI colours are then applied on
        // the main thread. The log line below runs before that coroutine finishes, so it prints
        // the value from before this check.
        launch(Dispatchers.IO) {
            isWallpaperBright = isCurrentHomeScreenWallpaperBright(scalableController.currentView!!)
            runOnUiThread {
                setBrightTextColors(isWallpaperBright)
                updateClockTextColor(isWallpaperBright)
            }
        }
        LogUtils.d(TAG, "updateBrightnessState mIsWallpaperBright : $isWallpaperBright")
    }

    /**
     * Updates both clock views and then refreshes the launcher and lock overlays so they pick up
     * the new colour.
     */
    private fun updateClockTextColor(isWallpaperBright: Boolean) {
        colorClockView?.setTextColor(isWallpaperBright)
        lockedScreenClockView?.setTimeColor(isWallpaperBright)

        val previewBitmapManager = PreviewBitmapManager.getInstance()
        previewBitmapManager.refreshPreviewBitmap(
            previewActivityBinding.commonWallpaperPreview,
            previewActivityBinding.multiCommonWallpaperPreview
        )
    }

    override fun onNavigationBarChanged(layout: View?, isShowing: Boolean, height: Int) {
        // The base class is always given the settings layout root, whatever view is passed in.
        super.onNavigationBarChanged(previewActivityBinding.setWallpaperLayout.root, isShowing, height)
        var miniMargin: Int = resources.getDimensionPixelSize(R.dimen.preview_checkbox_bottom_margin)
        if (isShowing) {
            miniMargin -= resources.getDimensionPixelSize(R.dimen.preview_setting_wallpaper_miss_navi_height)
        }
        // For example, with a base margin of 40, a missing-navigation height of 20 and a bar
        // height of 48, the showing bar gives 40 - 20 + 48 = 68, and a hidden bar gives 40.
        setMarginBottom(previewActivityBinding.setWallpaperLayout.selectLayout, miniMargin + if (isShowing) height else 0)
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads the preview overlays; because initViews already made the first load,
        // this reload does not use the saved state.
        resumed = false
        loadPreviewBitmap()

        val clockView = lockedScreenClockView?.takeIf { DeviceUtils.isFlipDevice() }
        clockView?.let {
            val isMainState = previewActivityBinding.previewSwitch.isMainScreen()
            // On flip devices, the main screen or a built-in wallpaper uses FIRST_H and every
            // other case uses FIRST_H_M_D.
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
                // A rapid second tap is dropped so the apply flow does not start twice.
                if (ClickUtils.isDoubleClick()) return

                val scalableView = scalableController.currentView
                // The current view's matrix is settled before any bitmap or matrix is read for
                // applying.
                scalableView?.settleMatrix()

                if (intent.getBooleanExtra(KEY_SET_AS_LEHUA, false)) {
                    // The bitmap is checked on the main dispatcher, and a null or recycled bitmap
                    // aborts the apply with a log entry.
                    launch(Dispatchers.Main) {
                        val drawable = originBitmap
                        if (drawable == null || drawable.isRecycled) {
                            LogUtils.e(
                                TAG, "Dialog item clicked with " +
                                    "unavailable bitmap=$drawable"
                            )
                            return@launch
                        }
                        scalableController.currentView?.let { scalableView ->
                            applyLehuaWallpaper(
                                scalableView,
                                drawable,
                                scalableController.secondaryView
                            )
                        }
                    }
                } else {
                    onCurrentViewChanged(v)
                }
            }
            R.id.preview_switch -> {
                // A toggle is ignored while the previous transition is still running, so the
                // switch state and the animation stay in step.
                foldPreviewSwitchAnimator?.let { animator ->
                    if (animator.isRunning) return
                }

                previewActivityBinding.previewSwitch.toggleState()

                if (isFirstSwitchClick) {
                    isFirstSwitchClick = false
                    ToastHelper.showToast(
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

                // Paired wallpapers have no HOME_SCREEN entry in their state order (see
                // updateStateResource), so a pair still showing the home state is moved to
                // LOCK_SCREEN.
                if (isPairWallpaper &&
                    previewState == PreviewBitmapManager.State.HOME_SCREEN
                ) {
                    val previewBitmapManager = PreviewBitmapManager.getInstance()
                    previewBitmapManager.changePreviewBitmap(
                        previewActivityBinding.commonWallpaperPreview,
                        previewActivityBinding.multiCommonWallpaperPreview,
                        PreviewBitmapManager.State.LOCK_SCREEN
                    )
                }
                setScaleSwitchFoldPreview()
            }
            R.id.check_box_both_setting, R.id.tv_scroll -> {
                // These clicks can change which screen the apply targets, so the switch is first
                // realigned with the fold posture.
                syncSwitchWithFoldState()
            }
        }
    }

    override fun updateScaleAnimation(isOn: Boolean, immediate: Boolean) {
        // The opposite-screen view is updated only for paired wallpapers, and always immediately;
        // the current view animates unless immediate is set.
        val lastScalableView = scalableController.secondaryView.takeIf { isPairWallpaper }
        lastScalableView?.let {
            it.setWallpaperScaleEnable(isOn)
            setScalableViewScaleImmediately(it, isOn)
        }
        scalableController.currentView?.let {
            if (immediate) {
                setScalableViewScaleImmediately(it, isOn)
            } else {
                startScalableViewScaleAnimation(it, isOn)
            }
        }
    }

    /**
     * Starts the screen-switch transition. It also assigns foldPreviewSwitchAnimator, which
     * onClick checks to block overlapping switches.
     */
    fun setScaleSwitchFoldPreview() {
        if (previewState == PreviewBitmapManager.State.HOME_SCREEN && !DeviceUtils.isFlipDevice()) {
            // When unfolded, the main slot gets the main-state size and the secondary slot the
            // secondary-state size. When folded, the two sizes swap. The launcher overlay
            // transition plays only for HOME_SCREEN on non-flip fold devices.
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
            scalableController.playLauncherTransitionAnimation(
                previewActivityBinding.commonWallpaperPreview,
                previewActivityBinding.multiCommonWallpaperPreview,
                mainSize,
                secondarySize,
                previewActivityBinding.previewSwitch.isMainScreen()
            )
        }

        // Paired wallpapers animate between the two paired views. Other images animate the single
        // view from lastScreenMatrix, which the listener below captured at the previous switch's
        // start.
        val animator: Animator? = if (isPairWallpaper) {
            scalableController.createSecondaryTransition(this, previewActivityBinding.previewSwitch.currentState)
        } else {
            scalableController.createScreenSwitchAnimator(
                this,
                previewActivityBinding.previewSwitch.currentState,
                lastScreenMatrix
            )
        }
        foldPreviewSwitchAnimator = animator

        foldPreviewSwitchAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}

            // Saves the current image matrix and size as the animation starts. The next non-paired
            // switch animator is built from lastScreenMatrix.
            override fun onAnimationStart(animator: Animator) {
                scalableController.currentView?.let { scalableView ->
                    scalableView.initDrawableScaleDisable = true
                    // A copy of the matrix is taken, so later changes to the view's matrix do not
                    // alter the saved start point. initDrawableScaleDisable is set as the
                    // animation starts.
                    lastScreenMatrix = Matrix(scalableView.imageMatrix)
                    mainStateWidth = scalableView.width
                    mainStateHeight = scalableView.height
                }
            }
        })

        // On flip devices in the lock-screen state, the clock gets its own animator for the target
        // screen, started without the shared interpolator and duration.
        if (DeviceUtils.isFlipDevice() && previewState == PreviewBitmapManager.State.LOCK_SCREEN) {
            scalableController.createClockAnimator(
                applicationContext,
                previewActivityBinding.previewSwitch.currentState
            )?.start()
        }

        foldPreviewSwitchAnimator?.interpolator = f()
        // The switch transition runs for 500 ms with the interpolator from f().
        foldPreviewSwitchAnimator?.duration = 500L
        foldPreviewSwitchAnimator?.start()
    }

    private fun showImageUri(uri: Uri) {
        // An image counts as paired when WallpaperGetter returns a paired file for its URI string.
        // The flag is only ever set to true here, never back to false.
        if (WallpaperGetter.getInstance(this).getPairedWallpaperFile(uri.toString()) != null) {
            isPairWallpaper = true
        }

        previewActivityBinding.viewLoading.visibility = View.VISIBLE
        val size: Point
        if (DeviceUtils.isFoldDevice()) {
            // Fold devices request the larger width and larger height across both screens. For
            // example, a main screen of 1800x2000 and a secondary screen of 1100x2500 give a
            // request size of 1800x2500.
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
            scalableController.loadPreviewImage(showImageUri, isPairWallpaper, size, object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
                ): Boolean {
                    showLoadFailToast()
                    // Returning false in both callbacks leaves Glide's normal handling of the
                    // target in place.
                    return false
                }

                override fun onResourceReady(
                    drawable: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Setup continues only when the drawable converts to a bitmap: size checks
                    // first, then the current view's scale and size setup.
                    if (initBitmap(drawable)) {
                        readScreenSizes()
                        initCurrentScalableView()
                    } else {
                        showLoadFailToast()
                    }
                    return false
                }
            })
        }

        // A URI the app may not read is reported through the controller's error callback.
        callback(uri)
    }

    override fun getWallpaperSourceType(): Int {
        // A caller that is the gallery takes precedence over the home package; any other caller
        // maps to 0.
        return if (isFromGallery) 5 else if (isFromHomePackage) 6 else 0
    }

    private fun setCornerRadius(view: View, radius: Float) {
        // Clipping to the outline makes the rounded corners from RoundOutlineProvider crop the
        // view's content.
        view.outlineProvider = RoundOutlineProvider(radius)
        view.clipToOutline = true
    }

    private fun showLoadFailToast() {
        Toast.makeText(
            this,
            R.string.create_wallpaper_fail_to_load_image, Toast.LENGTH_SHORT
        ).show()
    }

    override fun getWallpaperUriAbstract(wallpaperPath: String): Uri {
        return Uri.parse(wallpaperPath)
    }

    /**
     * Captures the image to apply from what the current view actually shows, rather than the
     * originally loaded bitmap, and then opens the bottom apply dialog.
     */
    override fun onCurrentViewChanged(j: View?) {
        var saveStaticWallpaper: Bitmap? = null
        scalableController.currentView?.let { scalableView ->
            (scalableView.drawable)?.let { drawable ->
                saveStaticWallpaper = drawable.withFullAlpha { BitmapUtils.drawableToBitmap(it) }
            }
        }
        originBitmap = saveStaticWallpaper
        // With no current view or drawable, originBitmap becomes null and the apply is skipped.
        if (originBitmap == null) {
            LogUtils.d(TAG, "Image has not been loaded. Ignore setting wallpaper")
            return
        }

        if (DeviceUtils.isFoldDevice()) {
            // On fold devices the opposite-screen view supplies scaledBitmap. When that view has
            // no drawable, the current image is reused, and a null or recycled result aborts the
            // apply.
            val scalableView = scalableController.secondaryView
            val drawable = scalableView.drawable
            val secondDrawableBitmap =
                if (drawable != null) {
                    BitmapUtils.drawableToBitmap(drawable)
                } else {
                    originBitmap
                }
            scaledBitmap = secondDrawableBitmap
            if (scaledBitmap == null || scaledBitmap!!.isRecycled) {
                LogUtils.e(
                    TAG,
                    "Fail to get wallpaper bitmap lastScalableViewBitmap=$scaledBitmap"
                )
                return
            }
        }

        val itemsInspiration =
            resources.getTextArray(R.array.select_dialog_items_inspiration)
        val itemsWearable =
            resources.getTextArray(R.array.select_dialog_items_with_wearable)
        // The immediate main dispatcher runs the block without waiting a frame when already on the
        // main thread. Any dialog still showing is dismissed before the new one replaces
        // currentDialog.
        launch(Dispatchers.Main.immediate) {
            if (currentDialog?.isShowing == true) {
                currentDialog?.dismiss()
            }
            val dialog = scalableController.currentView?.let { currentScalableView ->
                createBottomDialogWithMultiButton(
                    currentScalableView,
                    scalableController.secondaryView,
                    itemsInspiration,
                    itemsWearable,
                    false,
                    false,
                    j
                )
            }
            currentDialog = dialog
        }
    }

    /**
     * Any caller other than the gallery is reported as THEME_STORE.
     */
    override fun getSetWallpaperSourceAbstract(): StatisticsUtils.SetWallpaperSource =
        if (isFromGallery) StatisticsUtils.SetWallpaperSource.GALLERY
        else StatisticsUtils.SetWallpaperSource.THEME_STORE

    fun refreshDoublePreviewSelectForeground() {
        initWallpaperCover(previewActivityBinding.wallpaperCover)
    }

    fun getPreviewType(): Int {
        // This activity reports the constant 2 for every instance.
        return 2
    }

    override fun onDestroy() {
        super.onDestroy()

        if (previewActivityBinding.commonWallpaperPreview != null) {
            val previewBitmapManager = PreviewBitmapManager.getInstance()
            // Preview bitmaps are cleared, the launcher bitmap permission is revoked and the
            // manager is released, in that order, once the activity is destroyed.
            previewBitmapManager.clearBitmaps(previewActivityBinding.commonWallpaperPreview)
        }

        PreviewBitmapManager.getInstance().revokeLauncherBitmapPermission(this)
        PreviewBitmapManager.getInstance().release()

        // Passing null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Rebuilds the overlay state order. For example, with the lock clock enabled, a single image
     * gives [DEFAULT, LOCK_SCREEN, HOME_SCREEN] and a paired wallpaper gives [DEFAULT,
     * LOCK_SCREEN]. When the tag is not a PreviewTag, nothing changes.
     */
    private fun updateStateResource() {
        val watcher =
            previewActivityBinding.commonWallpaperPreview.tag as? PreviewBitmapManager.PreviewTag
        if (watcher != null) {
            val states = ArrayList<PreviewBitmapManager.State>()
            states.add(PreviewBitmapManager.State.DEFAULT)
            if (resources.getBoolean(R.bool.preview_lock_clock)) {
                states.add(PreviewBitmapManager.State.LOCK_SCREEN)
            }
            if (!isPairWallpaper) {
                states.add(PreviewBitmapManager.State.HOME_SCREEN)
            }
            watcher.setStateOrder(states)
        }
    }

    private fun updateColorClockLayout() {
        colorClockView?.let {
            val unfolded = FoldUtils.isUnfolded(this)
            // The second argument is true when the device is folded.
            it.applyDisplayLayout(previewActivityBinding.previewSwitch.isMainScreen(), !unfolded, allDisplaySize)
        }
    }

    /**
     * The locked clock is sized to the image size of the screen the switch shows, and the colour
     * clock is laid out for that screen and the fold posture.
     */
    private fun updateClockLayout() {
        val paperScreen = previewActivityBinding.previewSwitch.isMainScreen()

        lockedScreenClockView?.apply {
            updateClock(previewActivityBinding.previewSwitch.isMainScreen())

            val clockSize = if (previewActivityBinding.previewSwitch.isMainScreen()) {
                this@WallpaperPreviewActivity.allDisplaySize.getMainStateImageSize(this@WallpaperPreviewActivity)
            } else {
                this@WallpaperPreviewActivity.allDisplaySize.getSecondaryStateImageSize(this@WallpaperPreviewActivity)
            }
            setSize(
                clockSize.x, clockSize.y
            )
        }

        colorClockView?.applyDisplayLayout(
            paperScreen,
            !FoldUtils.isUnfolded(this),
            allDisplaySize
        )
    }

    override fun onConfigChanged(config: Configuration) {
        super.onConfigChanged(config)

        // After a configuration change the overlays are refreshed; fold devices also resize the
        // current view and rebuild the edit mask for the new display.
        PreviewBitmapManager.getInstance().refreshPreviewBitmap(
            previewActivityBinding.commonWallpaperPreview,
            previewActivityBinding.multiCommonWallpaperPreview
        )
        if (DeviceUtils.isFoldDevice()) {
            scalableController.currentView?.let { scalableView ->
                resizeScalableView(scalableView)
            }

            initEditMaskView(previewActivityBinding.editMaskView)
        }
    }

    companion object {
        const val KEY_SET_AS_LEHUA = "set_as_lehua"

        private const val TAG = "WallpaperPreviewActivity"

        /**
         * The caller package goes into the "from" extra, which isFromGallery compares with the
         * gallery package.
         */
        fun startWithCaller(activity: Activity, imageUri: Uri, packageName: CharSequence) {
            val intent = Intent(activity, WallpaperPreviewActivity::class.java)
            intent.data = imageUri
            intent.putExtra("from", packageName)
            activity.startActivity(intent)
        }

        fun start(activity: Activity, imageUri: Uri) {
            // Uses this app's own package name as the caller.
            startWithCaller(activity, imageUri, activity.packageName)
        }
    }
}
