/*
 * Shows one picture as a phone home screen, a phone lock screen and a wearable watch face, lets
 * the user choose targets with check boxes, and applies the wallpaper. startPreview packs the
 * image URIs into ClipData and everything else into extras. onCreate unpacks and checks them,
 * sizes the preview views, sends an Init action to the view model and then observes its view
 * state. User actions and lifecycle reloads all go to the view model as PreviewAction events, and
 * each new PreviewAllViewState is drawn by applyViewState, which also handles the one-shot crop
 * and apply results. After an apply, handleApplyResult either finishes with a result intent or
 * keeps the page open behind a tip dialog.
 */
package com.oplus.wallpapers.wearable.preview.previewall

import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.checkbox.COUICheckBox
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.wallpapers.business.wearable.R
import com.oplus.wallpapers.business.wearable.preview.BasePreviewWithWearableActivity
import com.oplus.wallpapers.business.wearable.preview.previewall.ApplyWallpaperResult
import com.oplus.wallpapers.business.wearable.preview.previewall.PreviewAction
import com.oplus.wallpapers.business.wearable.preview.previewall.PreviewAllIncludingWearableViewModel
import com.oplus.wallpapers.business.wearable.preview.previewall.PreviewAllIncludingWearableViewModelFactory
import com.oplus.wallpapers.business.wearable.preview.previewall.PreviewAllViewState
import com.oplus.wallpapers.business.wearable.view.StaticLockScreenClockView
import com.oplus.wallpapers.core.base.utils.ImageLoadUtils
import com.oplus.wallpapers.core.base.utils.showToast
import com.oplus.wallpapers.core.base.view.setRoundOutline
import com.oplus.wallpapers.core.data.model.SetWallpaperResult
import com.oplus.wallpapers.core.data.model.wearable.DeviceInfo
import com.oplus.wallpapers.core.data.model.wearable.SetWearableWallpaperResult
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.core.util.ContextResourceUtils
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DialogUtils
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.isViewRtl
import com.oplus.wallpapers.wearable.crop.CropImageActivity
import java.util.Calendar
import kotlin.math.min

class PreviewAllIncludingWearableActivity : BasePreviewWithWearableActivity() {

    /**
     * viewModels builds the instance with this factory on first access and keeps it across
     * activity recreation, so later accesses get the same event stream and view state.
     */
    private val viewModel by viewModels<PreviewAllIncludingWearableViewModel> {
        PreviewAllIncludingWearableViewModelFactory()
    }

    /**
     * Every view below is looked up lazily on first use, so none may be read before the content
     * view from layoutResId has been set.
     */
    private val homeScreenLauncherImage: ImageView by lazy { findViewById(R.id.image_view_home_screen_launcher) }

    private val homeScreenBorder: View by lazy { findViewById(R.id.home_screen_border) }
    private val lockScreenBorder: View by lazy { findViewById(R.id.lock_screen_border) }

    private val lockScreenPreview: ImageView by lazy { findViewById(R.id.image_view_lock_screen_preview) }
    private val homeScreenPreview: ImageView by lazy { findViewById(R.id.image_view_home_screen_preview) }
    private val wearableWireframes: ImageView by lazy { findViewById(R.id.image_view_wearable_wireframes) }
    private val wearablePreview: ImageView by lazy { findViewById(R.id.image_view_wearable_preview) }

    private val cropButton: TextView by lazy { findViewById(R.id.button_crop) }
    private val applyButton: COUIButton by lazy { findViewById(R.id.button_apply) }

    private val wearableCheckBox: COUICheckBox by lazy { findViewById(R.id.check_box_wearable) }

    private val homeAndLockGroup: Group by lazy { findViewById(R.id.selection_home_screen_and_lock_screen_together) }
    private val homeScreenCheckBox: COUICheckBox by lazy { findViewById(R.id.check_box_home_screen) }
    private val homeScreenGroup: Group by lazy { findViewById(R.id.selection_home_screen_and_lock_screen) }
    private val lockScreenCheckBox: COUICheckBox by lazy { findViewById(R.id.check_box_lock_screen) }
    private val homeAndLockCheckBox: COUICheckBox by lazy { findViewById(R.id.check_box_home_screen_and_lock_screen) }

    private val lockScreenClock: StaticLockScreenClockView by lazy { findViewById(R.id.lock_screen_clock) }

    /**
     * Receives launcher overlay info from PreviewBitmapManager. A new info replaces
     * launcherImageData and redraws the overlay at once, using the current homeScreenBright to
     * pick the variant.
     */
    private val bitmapCallback = object : PreviewBitmapManager.StatusCallback {
        override fun applyBitmapInfo(data: PreviewBitmapManager.LauncherBitmapInfo?) {
            AppLogger.info(TAG, "Update launcher image data")
            launcherImageData = data
            loadLauncherImage()
        }

        // State changes from the manager are ignored here.
        override fun onStateChanged(state: PreviewBitmapManager.State, flag: Boolean) = Unit

        // Returns the brightness that applyViewState computed for the current home image, so the
        // manager and loadLauncherImage both follow the same brightness test.
        override fun isRevertColor(): Boolean {
            return homeScreenBright
        }
    }

    /**
     * Read from the intent in onCreate and echoed back in the result intent.
     */
    private var scrollWithLauncher: Boolean = false
    /**
     * Both flags start true and are set only when a result for their side arrives. A result with
     * only one side therefore counts the missing side as a success, and values from an earlier
     * apply stay until they are overwritten.
     */
    private var wearableApplySucceeded = true
    private var phoneApplySucceeded = true
    /**
     * Holds the selection bits built on the last apply click and returned as
     * setting_wallpaper_mode.
     */
    private var wallpaperMode = 0
    private var wallpaperData: String? = null
    /**
     * Screen target from the intent, or the multi-display value chosen in onCreate; it is passed
     * to Init and to every ApplyWallpaper.
     */
    private var wearWhichScreen: Int = 0
    private var supportBackup: Boolean = false
    private var secondaryHomeWallpaperType: Int = 0

    /**
     * The phone and wearable previews each get their own drawable instance, although both use the
     * same mask color.
     */
    private val wearableMaskDrawable by lazy {
        ColorDrawable(getColor(R.color.wallpaper_preview_mask))
    }

    private val phoneMaskDrawable by lazy {
        ColorDrawable(getColor(R.color.wallpaper_preview_mask))
    }

    /**
     * Stays null until the manager first calls applyBitmapInfo; onStart reloads the overlay only
     * once this is set.
     */
    private var launcherImageData: PreviewBitmapManager.LauncherBitmapInfo? = null

    /**
     * Cached result of the brightness test on the home image. loadLauncherImage picks the black
     * overlay when this is true and the white one otherwise.
     */
    private var homeScreenBright = false

    /**
     * The tip dialog that is currently shown, kept so that a newer tip can replace it and
     * onDestroy can dismiss it.
     */
    private var applyTipDialog: AlertDialog? = null

    companion object {

        private const val TAG = "PreviewAllIncludingWearableActivity"

        /**
         * Matches the crop activity's result in onActivityResult.
         */
        private const val REQUEST_CODE_CROP_WEARABLE_WALLPAPER = 48

        fun startPreview(
            activity: Activity,
            imageUri: Uri,
            deviceInfo: DeviceInfo,
            source: StatisticsUtils.SetWallpaperSource,
            homeScreenImageUri: Uri,
            lockScreenImageUri: Uri,
            anotherHomeScreenImageUri: Uri?,
            anotherLockScreenImageUri: Uri?,
            requestCode: Int,
            isScaleAnimationOn: Boolean,
            scrollWithLauncher: Boolean,
            whichScreen: Int,
            savedStateHash: Int,
            isSupportBackup: Boolean,
            secondaryHomeWallpaperType: Int
        ) {
            // The three main URIs travel as ClipData items whose text is a label; onCreate finds
            // each URI by that label. The optional second-screen URIs and the other values travel
            // as extras.
            val intent = Intent(activity, PreviewAllIncludingWearableActivity::class.java).apply {
                // The first item holds the origin image, and the home and lock items are added
                // after it.
                clipData = ClipData(
                    ClipDescription("image", emptyArray<String>()),
                    ClipData.Item("originImage", null, imageUri)
                ).apply {
                    addItem((ClipData.Item("homeScreenImage", null, homeScreenImageUri)))
                    addItem(ClipData.Item("lockScreenImage", null, lockScreenImageUri))
                }
                putExtra("source", source.code)
                putExtra("deviceInfo", deviceInfo)
                putExtra("scrollWithLauncher", scrollWithLauncher)
                putExtra("imageSavedStateHash", savedStateHash)
                putExtra("scaleAnimationState", isScaleAnimationOn)
                putExtra("whichScreen", whichScreen)
                putExtra("anotherHomeScreenImage", anotherHomeScreenImageUri)
                putExtra("anotherLockScreenImage", anotherLockScreenImageUri)
                putExtra("isSupportBackup", isSupportBackup)
                putExtra("secondary_home_wallpaper_type", secondaryHomeWallpaperType)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Builds the result from fields set during the apply: applyResult, the scroll flag,
     * wallpaperMode and wallpaperData, plus the which value given by the caller. It then returns
     * RESULT_OK and finishes through finishAfterTransition, which also resets the manager's load
     * time.
     */
    private fun finishWithResult(which: Int) {
        val intent = Intent().apply {
            putExtra("setting_wallpaper_result", applyResult)
            putExtra("setting_wallpaper_is_scroll", scrollWithLauncher)
            putExtra("setting_wallpaper_mode", wallpaperMode)
            putExtra("setting_wallpaper_data", wallpaperData)
            putExtra("which", which)
        }
        setResult(Activity.RESULT_OK, intent)
        finishAfterTransition()
    }

    override val layoutResId: Int get() {
        return R.layout.preview_all_including_wearable_activity
    }

    override val logTag: String get() {
        return TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks for the wide color gamut window mode only on devices that report support for it.
        if (AppFeatureUtil.isWideColorGamutSupported(this)) {
            window.colorMode = ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT
        }

        // The entry statistic is sent only on a fresh start, not when the activity is rebuilt from
        // saved state.
        if (savedInstanceState == null) {
            StatisticsUtils.reportEnterAllWallpaperIncludingWatch()
        }

        val intent = intent

        try {
            //origin image uri
            var originImageUri: Uri = Uri.EMPTY
            var homeScreenImageUri: Uri = Uri.EMPTY
            var lockScreenImageUri: Uri = Uri.EMPTY
            // Unknown labels are ignored. If a label appears twice, the later item wins. An item
            // without a URI leaves Uri.EMPTY, which the checks below reject.
            val clipData: ClipData? = intent.clipData
            clipData?.let {
                for (i in 0 until it.itemCount) {
                    val item = it.getItemAt(i)
                    when (item.text) {
                        "originImage" -> {
                            originImageUri = item.uri ?: Uri.EMPTY
                        }

                        "homeScreenImage" -> {
                            homeScreenImageUri = item.uri ?: Uri.EMPTY
                        }

                        "lockScreenImage" -> {
                            lockScreenImageUri = item.uri ?: Uri.EMPTY
                        }
                    }
                }
            }

            // The origin, home and lock URIs are all required. A missing one throws, and the catch
            // at the end of onCreate closes the page.
            if (originImageUri == Uri.EMPTY) {
                throw IllegalArgumentException("Find no param image uri")
            }

            if (homeScreenImageUri == Uri.EMPTY) {
                throw IllegalArgumentException("Find no param home screen image uri.")
            }

            var anotherHomeScreenImageUri: Uri? = null
            var anotherLockScreenImageUri: Uri? = null

            if (lockScreenImageUri == Uri.EMPTY) {
                throw IllegalArgumentException("Find no param lock screen image uri.")
            } else {
                // The second-screen URIs are optional; `as? Uri` yields null when the extra is
                // missing or is another Parcelable type.
                anotherHomeScreenImageUri = intent.getParcelableExtra<Parcelable>("anotherHomeScreenImage") as? Uri
                anotherLockScreenImageUri = intent.getParcelableExtra<Parcelable>("anotherLockScreenImage") as? Uri
            }

            supportBackup = intent.getBooleanExtra("isSupportBackup", false)
            secondaryHomeWallpaperType = intent.getIntExtra("secondary_home_wallpaper_type", 0)

            //source
            val sourceCode = intent.getIntExtra("source", -1)
            // An unknown source code throws, so the page closes instead of running with no source.
            val source = StatisticsUtils.fromCode(sourceCode)
                ?: throw IllegalArgumentException("Unknown source code $sourceCode")

            //device info
            var deviceInfo: DeviceInfo? = intent.getParcelableExtra("deviceInfo")
            // If the parcelable extra is missing, the page falls back to a string extra parsed by
            // parseDeviceInfo, using an empty string when that extra is also missing. It throws
            // only when both give null.
            if (deviceInfo == null) {
                val deviceInfoStr: String? = intent.getStringExtra("deviceInfoStr")
                deviceInfo = parseDeviceInfo(deviceInfoStr ?: "")

                if (deviceInfo == null) {
                    throw IllegalArgumentException("Find no param device info.")
                }
            }
            DeviceInfo.checkIllegalDataAndThrowException(deviceInfo)

            scrollWithLauncher = intent.getBooleanExtra("scrollWithLauncher", false)
            wallpaperData = intent.getStringExtra("setting_wallpaper_data")

            val savedStateHash: Int = intent.getIntExtra("imageSavedStateHash", 0)
            val isScaleAnimationOn = intent.getBooleanExtra("scaleAnimationState", false)

            var whichScreen: Int = intent.getIntExtra("whichScreen", 0)
            // A whichScreen of 0 means the caller gave no target. On multi-display devices it is
            // replaced by 48, and the second-screen URIs are overwritten with the primary home and
            // lock URIs, so both screens preview the same images.
            if (whichScreen == 0) {
                if (FeatureFlags.isMultiDisplaySupport()) {
                    whichScreen = 48
                    anotherLockScreenImageUri = lockScreenImageUri
                    anotherHomeScreenImageUri = homeScreenImageUri
                }
            }
            wearWhichScreen = whichScreen

            // The views and listeners are set up before the observer is registered, because
            // applyViewState writes to those views and check boxes.
            setupPreviewViews(deviceInfo)
            updateDimensionRatio()
            bindViewModel(
                originImageUri,
                homeScreenImageUri,
                lockScreenImageUri,
                anotherHomeScreenImageUri,
                anotherLockScreenImageUri,
                source,
                deviceInfo,
                scrollWithLauncher,
                savedStateHash,
                isScaleAnimationOn,
                wearWhichScreen
            )
        } catch (e: RuntimeException) {
            // Catches every runtime failure during setup, including the argument checks above,
            // then logs it and leaves through onBackPressed.
            AppLogger.warn(TAG, "Illegal param value, activity finish. ${e.message}")
            onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The display size can change with the configuration, so the border ratios are recomputed
        // before the view model is asked to reload.
        updateDimensionRatio()
        viewModel.event.setValue(PreviewAction.Reload)
    }

    override fun onRestart() {
        super.onRestart()
        // Asks for a reload whenever the activity comes back from being stopped.
        viewModel.event.postValue(PreviewAction.Reload)
    }

    override fun onStart() {
        super.onStart()
        // The overlay is reloaded only when an earlier load has already delivered launcher info;
        // the first load is started in setupPreviewViews.
        if (launcherImageData != null) {
            PreviewBitmapManager.getInstance()
                .loadPreviewBitmap(this, homeScreenLauncherImage, null, bitmapCallback, false)
        }
    }

    override fun onDestroy() {
        // Dismisses the loading dialog and the tip dialog so neither outlives the activity, then
        // revokes the launcher bitmap permission before the base teardown.
        if (DialogHolder.dialog?.isShowing == true) {
            DialogHolder.dialog?.dismiss()
            DialogHolder.dialog = null
        }

        applyTipDialog?.dismiss()
        applyTipDialog = null

        PreviewBitmapManager.getInstance().revokeLauncherBitmapPermission(this)

        super.onDestroy()
    }

    override fun finishAfterTransition() {
        // Resets the manager's load time on every exit through this path, including
        // finishWithResult.
        PreviewBitmapManager.getInstance().resetLoadTime()
        super.finishAfterTransition()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_CROP_WEARABLE_WALLPAPER -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        AppLogger.info(TAG, "Succeed to crop wearable wallpaper")
                        // If parseCropResult returns null, the method returns without sending
                        // anything, so a successful crop with no parsable result is dropped.
                        viewModel.event.setValue(
                            PreviewAction.RequestCrop(
                                CropImageActivity.parseCropResult(data) ?: return
                            )
                        )
                    }

                    else -> {
                        AppLogger.info(TAG, "Cancel crop wearable wallpaper")
                    }
                }
            }

            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onDarkModeChanged(isDarkMode: Boolean) {
        // Dark mode puts the translucent mask over all three previews, and light mode removes it.
        if (isDarkMode) {
            // 夜间：添加遮罩层
            homeScreenPreview.foreground = phoneMaskDrawable
            lockScreenPreview.foreground = phoneMaskDrawable
            wearablePreview.foreground = wearableMaskDrawable
        } else {
            // 日间：无遮罩
            homeScreenPreview.foreground = null
            lockScreenPreview.foreground = null
            wearablePreview.foreground = null
        }
    }

    private fun setupPreviewViews(deviceInfo: DeviceInfo) {
        // The two phone previews get the same corner radius from resources.
        val cornerRadius =
            resources.getDimensionPixelSize(R.dimen.wearable_wallpaper_phone_preview_image_radius)
                .toFloat()
        lockScreenPreview.setRoundOutline(cornerRadius)
        homeScreenPreview.setRoundOutline(cornerRadius)

        // The wireframe's natural size comes from resource ids carried in DeviceInfo;
        // getWearableScale fits this size into the space the layout gives.
        val wearWidth =
            ContextResourceUtils.getResourceInt(this, deviceInfo.idImgViewWidth)
        val wearHeight =
            ContextResourceUtils.getResourceInt(this, deviceInfo.idImgViewHeight)

        // This runs only once the wireframe view has a real size. It scales the wireframe and the
        // screen preview by the same factor, so the screen stays aligned inside the frame.
        val calculateWearableScaleAction = {
            val scale = getWearableScale(wearWidth, wearHeight)
            AppLogger.info(TAG, "Wearable view scale $scale")
            wearableWireframes.apply {
                // The wireframe is resized to its natural size times the scale, after that scale
                // was taken from the wireframe's own laid-out size.
                layoutParams = layoutParams.let {
                    it.height = (wearHeight * scale).toInt()
                    it.width = (wearWidth * scale).toInt()
                    it
                }

                // The wireframe image is loaded with the disk cache off. getRequestManager may
                // return null, and the request is then null too.
                val request = GlideUtils.getRequestManager(this)
                    ?.load(Uri.parse(deviceInfo.idImg))
                    ?.diskCacheStrategy(DiskCacheStrategy.NONE)
                    ?.apply(GlideOptionsUtils.getRequestOptions(context))

                ImageLoadUtils.loadInto(request, this)
            }.also {
                wearablePreview.apply {
                    // The screen preview uses DeviceInfo's own screen size resources, scaled by
                    // the same factor as the wireframe.
                    layoutParams = layoutParams.let {
                        it.height = (ContextResourceUtils.getResourceInt(
                            this@PreviewAllIncludingWearableActivity,
                            deviceInfo.deviceScreenHeight
                        ) * scale).toInt()
                        it.width = (ContextResourceUtils.getResourceInt(
                            this@PreviewAllIncludingWearableActivity,
                            deviceInfo.deviceScreenWidth
                        ) * scale).toInt()
                        it
                    }

                    // When deviceScreenType is 1, the radius is half the scaled screen height; for
                    // example, height 400 at scale 0.5 gives radius 100, which turns the short
                    // sides into semicircles. Otherwise the device's radius resource is scaled in
                    // the same way.
                    setRoundOutline(
                        if (deviceInfo.deviceScreenType == 1)
                            ContextResourceUtils.getResourceInt(
                                this@PreviewAllIncludingWearableActivity,
                                deviceInfo.deviceScreenHeight
                            ) * scale / 2 else
                            ContextResourceUtils.getResourceInt(
                                this@PreviewAllIncludingWearableActivity,
                                deviceInfo.deviceScreenRadius
                            ) * scale
                    )
                }
            }
        }

        wearableWireframes.apply {
            // The wireframe's width and height are valid only after layout. Calling too early
            // would give a width of 0 and a scale of 0, so the work waits for the next layout
            // instead.
            if (isLaidOut && !isLayoutRequested) {
                calculateWearableScaleAction()
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        // The listener removes itself first so that later layouts, such as the
                        // resize just above, do not run the scaling again.
                        v.removeOnLayoutChangeListener(this)
                        calculateWearableScaleAction()
                    }

                })
            }
        }

        // The crop button only sends Confirm. The crop screen opens later, when a view state
        // carries requestCropImage.
        ClickUtils.setDebouncedClickListener(cropButton) {
            viewModel.event.postValue(PreviewAction.Confirm)
        }
        ClickUtils.setDebouncedClickListener(applyButton) {
            // The flags are read from the check boxes at click time and kept in wallpaperMode,
            // because finishWithResult reports that value.
            this.wallpaperMode = buildWhichScreenFlags()
            viewModel.event.postValue(
                PreviewAction.ApplyWallpaper(
                    wallpaperMode,
                    wearWhichScreen,
                    supportBackup,
                    secondaryHomeWallpaperType
                )
            )
            AppLogger.info(
                TAG,
                "double setOnClickListenerExcludeDoubleClick - wearWhichScreen $wearWhichScreen"
            )
        }
        // The type values match the bits in selectedFlag: home 1, lock 2, wearable 4, and 3 for
        // the merged home-and-lock box, which stands for both of its bits.
        bindCheckBoxListener(homeScreenCheckBox, 1)
        bindCheckBoxListener(lockScreenCheckBox, 2)
        bindCheckBoxListener(wearableCheckBox, 4)
        bindCheckBoxListener(homeAndLockCheckBox, 3)

        // The preview clock shows a fixed date and time taken from integer resources, not the
        // current time. Calendar.set takes year, month, day of month, hour of day and minute, in
        // that order.
        lockScreenClock.updateCalendar(Calendar.getInstance().apply {
            set(
                resources.getInteger(R.integer.preview_lock_screen_year),
                resources.getInteger(R.integer.preview_lock_screen_month),
                resources.getInteger(R.integer.preview_lock_screen_day_of_month),
                resources.getInteger(R.integer.preview_lock_screen_hour_of_day),
                resources.getInteger(R.integer.preview_lock_screen_minute)
            )
        })

        // The load time is reset before this first overlay load; the same manager is also reset on
        // exit in finishAfterTransition.
        PreviewBitmapManager.getInstance().apply {
            resetLoadTime()
            loadPreviewBitmap(this@PreviewAllIncludingWearableActivity, homeScreenLauncherImage, null, bitmapCallback, false)
        }

    }

    private fun bindViewModel(
        imageUri: Uri,
        homeScreenImageUri: Uri,
        lockScreenImageUri: Uri,
        anotherHomeScreenImageUri: Uri?,
        anotherLockScreenImageUri: Uri?,
        source: StatisticsUtils.SetWallpaperSource,
        deviceInfo: DeviceInfo,
        scrollWithLauncher: Boolean,
        savedStateHash: Int,
        scaleState: Boolean,
        wearWhichScreen: Int
    ) {
        // Init is sent before the observer is added, so the first state the observer draws already
        // reflects these parameters.
        viewModel.event.setValue(
            PreviewAction.Init(
                imageUri,
                homeScreenImageUri,
                lockScreenImageUri,
                anotherHomeScreenImageUri,
                anotherLockScreenImageUri,
                deviceInfo,
                source,
                scrollWithLauncher,
                savedStateHash,
                scaleState,
                wearWhichScreen
            )
        )
        // Observing with this activity as owner ties updates to its lifecycle.
        viewModel.viewState.observe(this, Observer(::onViewStateChanged))
    }

    private fun updateDimensionRatio() {
        // The home and lock borders take the display's aspect ratio. For example, a 1080 by 2400
        // display gives "W,1080:2400", and ConstraintLayout then derives each border's width from
        // its height. A size with a zero or negative side leaves the old ratio in place.
        val displaySize = DeviceUtils.getStableDisplaySize2(this)
        if (displaySize.x > 0 && displaySize.y > 0) {
            val dimensionRatio = "W,${displaySize.x}:${displaySize.y}"
            AppLogger.info(TAG, "dimensionRatio: $dimensionRatio")
            homeScreenBorder.apply {
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    this.dimensionRatio = dimensionRatio
                }
            }
            lockScreenBorder.apply {
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    this.dimensionRatio = dimensionRatio
                }
            }
        }
    }

    private fun bindCheckBoxListener(checkBox: COUICheckBox, type: Int) {
        // A change reports selected as true only when the new state equals 2. Any other state
        // reports this type as unselected.
        checkBox.setOnStateChangeListener { _, state ->
            viewModel.event.setValue(
                PreviewAction.ChangeSelection(
                    type,
                    state == 2
                )
            )
        }
    }

    private fun onViewStateChanged(viewState: PreviewAllViewState?) {
        // A null state is skipped.
        if (viewState == null) return
        applyViewState(viewState)
    }

    private fun applyViewState(viewState: PreviewAllViewState) {
        // Lock image: center crop. The matrix is applied now if the view is laid out, or else
        // after its next layout, because the math needs the view's real size.
        viewState.lockScreenImage?.also { image ->
            lockScreenPreview.apply {
                if (isLaidOut && !isLayoutRequested) {
                    applyCenterCrop(lockScreenPreview, viewState.phoneWallpaperScale)
                } else {
                    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int,
                        ) {
                            v.removeOnLayoutChangeListener(this)
                            applyCenterCrop(
                                lockScreenPreview,
                                viewState.phoneWallpaperScale
                            )
                        }

                    })
                }
            }
            // The clock text color follows the brightness test on the lock image.
            lockScreenClock.setTextColor(PreviewBitmapManager.getInstance().isWallpaperBright(this, image))
        }

        viewState.homeScreenImage?.also { image ->
            val isHomeScreenBright = PreviewBitmapManager.getInstance().isWallpaperBright(this, image)
            AppLogger.info(TAG, "Home screen is bright: $isHomeScreenBright")
            if (homeScreenBright != isHomeScreenBright) {
                homeScreenBright = isHomeScreenBright
                loadLauncherImage()
            }

            // A home wallpaper that scrolls with the launcher uses the start crop, which fits half
            // the image width to the view. Otherwise it uses the same center crop as the lock
            // screen.
            if (viewState.isHomeScreenScrollWithLauncher) {
                AppLogger.info(TAG, "Home screen scroll with launcher, scale type matrix")
                // scroll with launcher
                homeScreenPreview.apply {
                    if (isLaidOut && !isLayoutRequested) {
                        applyStartCrop(homeScreenPreview, viewState.phoneWallpaperScale)
                    } else {
                        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int,
                            ) {
                                v.removeOnLayoutChangeListener(this)
                                applyStartCrop(
                                    homeScreenPreview,
                                    viewState.phoneWallpaperScale
                                )
                            }

                        })
                    }
                }
            } else {
                // normal home screen
                AppLogger.info(TAG, "Normal home screen, scale type center crop")
                homeScreenPreview.apply {
                    if (isLaidOut && !isLayoutRequested) {
                        applyCenterCrop(homeScreenPreview, viewState.phoneWallpaperScale)
                    } else {
                        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int,
                            ) {
                                v.removeOnLayoutChangeListener(this)
                                applyCenterCrop(
                                    homeScreenPreview,
                                    viewState.phoneWallpaperScale
                                )
                            }

                        })
                    }
                }
            }
        }

        // All three bitmaps are set on every state, so a null bitmap clears its preview.
        wearablePreview.setImageBitmap(viewState.wearableImage)
        homeScreenPreview.setImageBitmap(viewState.homeScreenImage)
        lockScreenPreview.setImageBitmap(viewState.lockScreenImage)

        // selectedFlag is a bit set: 1 home, 2 lock, 4 wearable. For example, a value of 5 checks
        // home and wearable and leaves lock unchecked.
        var homeScreenChecked = ((viewState.selectedFlag and 1) > 0)
        var lockScreenChecked = ((viewState.selectedFlag and 2) > 0)
        val watchChecked = ((viewState.selectedFlag and 4) > 0)
        wearableCheckBox.isChecked = watchChecked

        // In merged mode only the combined box is shown, and it is checked only when both the home
        // and lock bits are set. Otherwise the two separate boxes are shown and set.
        if (viewState.isMergeHomeScreenAndLockScreen) {
            homeAndLockCheckBox.isChecked = (homeScreenChecked && lockScreenChecked)
            homeAndLockGroup.visibility = View.VISIBLE
            homeScreenGroup.visibility = View.GONE
        } else {
            homeScreenCheckBox.isChecked = homeScreenChecked
            lockScreenCheckBox.isChecked = lockScreenChecked
            homeAndLockGroup.visibility = View.GONE
            homeScreenGroup.visibility = View.VISIBLE
        }
        // Apply is enabled when at least one target bit is set. Crop is enabled only when a
        // wearable image exists.
        applyButton.isEnabled = homeScreenChecked || lockScreenChecked || watchChecked
        cropButton.isEnabled = viewState.wearableImage != null

        // The loading dialog follows isApplying on every state.
        setLoadingVisible(viewState.isApplying)

        // The apply result is reported as consumed to the view model before it is handled, which
        // may finish the activity.
        viewState.applyWallpaperResult?.also { result ->
            viewModel.event.setValue(PreviewAction.StateConsumed(PreviewAllViewState.ConsumableState.APPLY_WALLPAPER_RESULT))
            handleApplyResult(result)
        }

        // The crop request is reported as consumed in the same way, and then the crop screen is
        // opened with the code that onActivityResult checks.
        viewState.requestCropImage?.also { crop ->
            viewModel.event.setValue(PreviewAction.StateConsumed(PreviewAllViewState.ConsumableState.REQUEST_CROP_IMAGE))
            launchCropImage(crop, REQUEST_CODE_CROP_WEARABLE_WALLPAPER)
        }
    }

    /**
     * Scales the image so half its width fills the view. The left edge is aligned in left-to-right
     * layouts and the right edge in right-to-left layouts. For example, a 1440 by 2560 image in a
     * 1080 by 2400 view gives scale 1.5 and a 2160 by 3840 result; ty is (2400-3840)/2 = -720, and
     * tx is 0, or 1080-2160 = -1080 in right-to-left.
     */
    private fun applyStartCrop(imageView: ImageView, baseScale: Float) {
        val drawable = imageView.drawable
        if (drawable == null) {
            AppLogger.warn(TAG, "failed to setStartCropMatrix due to drawable is null")
            return
        }
        val dw = drawable.intrinsicWidth
        val dh = drawable.intrinsicHeight

        // Intrinsic sizes are -1 for drawables without one; those are skipped.
        if (dw < 0 || dh < 0) {
            AppLogger.warn(TAG, "failed to setStartCropMatrix due to drawable width or height less than 0")
            return
        }

        val scale = calculateCenterCropScale(imageView, true)

        val scaledWidth = dw * scale
        val scaledHeight = dh * scale
        val tx = if (isViewRtl(imageView)) {
            (imageView.width - scaledWidth)
        } else 0.0f
        val ty = (imageView.height - scaledHeight) / 2

        AppLogger.info(
            TAG, "make image start crop, " +
                "dw $dw, dh $dh, scale $scale, tx $tx, ty $ty, baseScale $baseScale"
        )

        val matrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate(
                tx,
                ty
            )
            // After positioning, the whole matrix is scaled by baseScale around the point at half
            // the scaled image size. A baseScale of 1 leaves the crop unchanged.
            postScale(baseScale, baseScale, scaledWidth / 2, scaledHeight / 2)
        }
        imageView.imageMatrix = matrix
    }

    /**
     * Scales the image so it covers the whole view and centers it. For example, a 1440 by 2560
     * image in a 1080 by 2400 view gets scale 2400/2560 = 0.9375, a scaled width of 1350, tx =
     * (1080-1350)/2 = -135 and ty = 0.
     */
    private fun applyCenterCrop(imageView: ImageView, baseScale: Float) {
        val drawable = imageView.drawable
        if (drawable == null) {
            AppLogger.warn(TAG, "failed to setCenterCropMatrix due to drawable is null")
            return
        }
        val dw = drawable.intrinsicWidth
        val dh = drawable.intrinsicHeight

        if (dw < 0 || dh < 0) {
            AppLogger.warn(TAG, "failed to setCenterCropMatrix due to drawable width or height less than 0")
            return
        }

        val scale = calculateCenterCropScale(imageView, false)

        val scaledWidth = dw * scale
        val scaledHeight = dh * scale
        val tx = (imageView.width - scaledWidth) / 2
        val ty = (imageView.height - scaledHeight) / 2

        AppLogger.info(
            TAG, "make image view center crop, " +
                "dw $dw, dh $dh, scale $scale, tx $tx, ty $ty, " +
                "baseScale $baseScale, scaledWidth $scaledWidth, scaledHeight " +
                "$scaledHeight，" +
                " width ${imageView.width}, height ${imageView.height}"
        )

        val matrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate(
                tx,
                ty
            )
            postScale(baseScale, baseScale, scaledWidth / 2, scaledHeight / 2)
        }
        imageView.imageMatrix = matrix
    }

    /**
     * Returns the smallest scale at which the drawable covers the view; when isTwoColumn is set,
     * only half the drawable's width has to fit. It falls back to 1 when there is no drawable or
     * its size is unknown.
     */
    private fun calculateCenterCropScale(imageView: ImageView, isTwoColumn: Boolean): Float {
        val drawable = imageView.drawable
        if (drawable == null) {
            AppLogger.warn(TAG, "image view drawable is null")
            return 1.0f
        }
        val dh = drawable.intrinsicHeight
        val dw = if (isTwoColumn) {
            drawable.intrinsicWidth / 2
        } else {
            drawable.intrinsicWidth
        }

        if (dw < 0 || dh < 0) {
            AppLogger.warn(TAG, "image view drawable width or height less than 0")
            return 1.0f
        }

        var scale = 1.0f
        // The cross-multiplication compares aspect ratios without dividing. For a 1080 by 2400
        // view and a 1440 by 2560 image, 3,456,000 is greater than 2,764,800, so height decides:
        // 2400/2560. At half width (720), 1,728,000 is less than 2,764,800, so width decides:
        // 1080/720 = 1.5.
        if (imageView.height * dw > imageView.width * dh) {
            scale = imageView.height.toFloat() / dh

        } else {
            scale = imageView.width.toFloat() / dw
        }
        return scale
    }

    /**
     * The loading dialog cannot be cancelled by the user and is stored in DialogHolder.dialog,
     * where setLoadingVisible and onDestroy find it.
     */
    private fun showLoadingDialog() {
        val builder = COUIAlertDialogBuilder(
            this,
            com.support.dialog.R.style.COUIAlertDialog_Rotating
        )
        builder.setCancelable(false)
        DialogHolder.dialog = builder.show()
        DialogUtils.setRotatingStyle(DialogHolder.dialog)
    }

    /**
     * Hiding dismisses only a dialog that is showing. Showing creates a new dialog only when
     * none is already open.
     */
    private fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            if (DialogHolder.dialog?.isShowing != true) {
                showLoadingDialog()
            }
        } else {
            if (DialogHolder.dialog?.isShowing == true) {
                DialogHolder.dialog?.dismiss()
                DialogHolder.dialog = null
            }
        }
    }

    /**
     * The wearable result is shown first, then the phone result; each updates its own success
     * flag. The combined flag then decides whether the page closes.
     */
    private fun handleApplyResult(result: ApplyWallpaperResult) {
        result.wearableResult?.let {
            showWearableResult(
                it,
                result.screenResult != null,
                result.hasScreenResult(),
                result.which
            )
        }

        result.screenResult?.let {
            showPhoneResult(it, result.wearableResult != null)
        }

        // applyResult is stored before finishWithResult reads it for the result intent.
        applyResult = wearableApplySucceeded && phoneApplySucceeded
        if (applyResult) {
            finishWithResult(result.which)
        } else {
            // Otherwise the page stays open, e.g. behind a wearable tip dialog
            val wearableResult = result.wearableResult
            // Because && binds tighter than ||, the page still closes when there is no wearable
            // result, or when the wearable code is not 2 and there is no screen result of either
            // kind. For example, a wearable code of 2 together with a screen result keeps the page
            // open while the tip dialog is shown.
            if ((wearableResult == null || wearableResult.resultCode != 2) &&
                !result.hasScreenResult() && result.screenResult == null ||
                result.wearableResult == null
            ) {
                finishWithResult(result.which)
            }
        }
    }

    /**
     * Maps the wearable result code to a toast or a tip dialog. When singleWallpaperFailed is
     * true, failures use a dialog whose confirm button finishes the page with phoneApplyWhich.
     */
    private fun showWearableResult(
        result: SetWearableWallpaperResult,
        withScreenWallpaper: Boolean,
        singleWallpaperFailed: Boolean,
        phoneApplyWhich: Int
    ) {
        // Only code 0 counts as success; any other code, including one with no branch below,
        // counts as failure.
        wearableApplySucceeded = result.resultCode == 0
        when (result.resultCode) {
            0 -> {
                showMessage(if (singleWallpaperFailed) R.string.succeed_to_apply_wallpaper else R.string.tip_succeed_to_apply_watch_dial)
            }

            1 -> {
                if (singleWallpaperFailed) {
                    showApplyTipDialog(R.string.tip_fail_because_of_watch_disconnected_new, phoneApplyWhich, true)
                } else {
                    showMessage(R.string.tip_fail_because_of_watch_disconnected_new)
                }
            }

            // Code 2 always uses a dialog. Without singleWallpaperFailed, the dialog has no
            // finishing action, so the page stays open after it is dismissed.
            2 -> {
                if (singleWallpaperFailed) {
                    showApplyTipDialog(
                        R.string.tip_fail_because_of_insufficient_watch_space,
                        phoneApplyWhich,
                        true
                    )
                } else {
                    showApplyTipDialog(R.string.tip_fail_because_of_insufficient_watch_space, phoneApplyWhich)
                }
            }

            // Codes 3 and 4 share the default failure message.
            3, 4 -> {
                if (singleWallpaperFailed) {
                    showApplyTipDialog(R.string.tip_fail_default_new, phoneApplyWhich, true)
                } else {
                    showMessage(R.string.tip_fail_default_new)
                }
            }

            5 -> {
                if (singleWallpaperFailed) {
                    showApplyTipDialog(
                        R.string.tip_fail_because_of_low_battery_new,
                        phoneApplyWhich,
                        true
                    )
                } else {
                    showMessage(R.string.tip_fail_because_of_low_battery_new)
                }
            }

        }
    }

    /**
     * Only a resultFlag of exactly 1 counts as success, while bit 2 alone shows the space toast.
     * For example, a flag of 3 shows the toast and still marks the phone apply as failed. The
     * success toast is skipped when the caller passes true, which happens when a wearable result
     * exists.
     */
    private fun showPhoneResult(result: SetWallpaperResult, singleWallpaperFailed: Boolean) {
        phoneApplySucceeded = result.resultFlag == 1
        if ((result.resultFlag and 2) > 0) {
            showToast(R.string.create_wallpaper_space_not_enough)
        }

        if (result.resultFlag == 1 && !singleWallpaperFailed) {
            showMessage(R.string.succeed_to_apply_wallpaper)
        }

    }

    /**
     * Set by handleApplyResult and sent as setting_wallpaper_result.
     */
    private var applyResult: Boolean = false

    /**
     * Builds the tip dialog. With finishPage, confirming finishes the page with which; otherwise
     * the button only closes the dialog.
     */
    private fun showApplyTipDialog(messageRes: Int, which: Int, finishPage: Boolean = false) {
        val builder = COUIAlertDialogBuilder(this)
            .setTitle(R.string.title_apply_tip)
            .setMessage(messageRes)
            .setOnDismissListener { this.onApplyTipDismissed(it) }

        if (finishPage) {
            builder.setPositiveButton(R.string.know_confirm) { dialog, button ->
                this.onApplyTipConfirmed(which, dialog, button)
            }
        } else {
            builder.setPositiveButton(R.string.know_confirm, null)
        }

        val dialog = builder.create()
        // The dialog window is marked as not important for accessibility.
        dialog.window?.decorView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        // A tip that is still showing is dismissed before the new dialog takes its place, so only
        // one tip is shown at a time.
        if (applyTipDialog?.isShowing == true) {
            applyTipDialog?.dismiss()
        }
        applyTipDialog = dialog

        dialog.show()
    }

    /**
     * The dialog and button arguments are ignored; only which is passed to finishWithResult.
     */
    private fun onApplyTipConfirmed(which: Int, dialog: DialogInterface, which1: Int) {
        finishWithResult(which)
    }

    /**
     * The field is cleared only if it still holds this dialog, so the late dismissal of a replaced
     * tip does not drop the newer one.
     */
    private fun onApplyTipDismissed(dialog: DialogInterface) {
        if (dialog == applyTipDialog) {
            applyTipDialog = null
        }
    }

    private fun showMessage(@StringRes id: Int) {
        showToast(id)
    }

    /**
     * Returns the largest factor that fits the natural wearable size into the wireframe's laid-out
     * area, capped at 1 so the preview never grows. For example, a 150 by 200 area and a 200 by
     * 250 wearable give min(0.75, 0.8) = 0.75, while a 300 by 400 area gives min(1.5, 1.6), capped
     * to 1.
     */
    private fun getWearableScale(wearWidth: Int, wearHeight: Int): Float {
        val availableWidth = wearableWireframes.width.toFloat()
        val availableHeight = wearableWireframes.height.toFloat()
        AppLogger.info(
            TAG,
            "Calculate wearable view scale, maxWidth: $availableWidth, maxHeight $availableHeight"
        )
        return min(availableWidth / wearWidth, availableHeight / wearHeight).coerceAtMost(1.0f)
    }

    /**
     * Does nothing until launcher info has arrived. The memory cache and disk cache are both
     * bypassed, so each call loads the chosen URI again.
     */
    private fun loadLauncherImage() {
        launcherImageData?.also {
            GlideUtils.getRequestManager(homeScreenLauncherImage)?.load(
                if (homeScreenBright) {
                    it.largeBlackUri
                } else {
                    it.largeWhiteUri
                }
            )?.skipMemoryCache(true)?.diskCacheStrategy(
                DiskCacheStrategy.NONE
            )?.into(
                homeScreenLauncherImage
            )
        }
    }

    /**
     * Builds the apply bits from the check boxes that are visible, since applyViewState shows
     * either the separate group or the merged group. For example, the merged box plus the wearable
     * box gives 3 or 4 = 7, and home alone in the separate group gives 1.
     */
    private fun buildWhichScreenFlags(): Int {
        var whichScreen: Int = 0
        if (homeScreenGroup.isVisible) {
            if (homeScreenCheckBox.isChecked) {
                whichScreen = whichScreen or 1
            }
            if (lockScreenCheckBox.isChecked) {
                whichScreen = whichScreen or 2
            }
        }
        if (wearableCheckBox.isChecked) {
            whichScreen = whichScreen or 4
        }
        // The merged box adds 3, which sets both the home and lock bits at once.
        if (homeAndLockGroup.isVisible) {
            if (homeAndLockCheckBox.isChecked) {
                whichScreen =
                    whichScreen or 3
            }
        }
        return whichScreen
    }
}
