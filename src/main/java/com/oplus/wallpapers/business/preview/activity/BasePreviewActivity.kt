/*
 * Previews a wallpaper before it is applied. It frames the picture inside ScalableView previews
 * and crops the source bitmap to each screen. The lock, home and scroll-with-launcher images are
 * saved to cache files, and their URIs go to a wearable-aware preview service or to subclass code.
 * onCreate reads the intent, window and display sizes, and initCommon wires the buttons and
 * insets. The bottom dialog from createBottomDialogWithMultiButton routes each chosen item to a
 * crop-and-save path. On fold devices a switch picks the previewed screen; both screens' matrices
 * are saved to the state bundle and rescaled on recreation. Cache files are deleted on destroy
 * unless the activity is only being recreated.
 */
package com.oplus.wallpapers.business.preview.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.database.ContentObserver
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.animation.addListener
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.core.graphics.drawable.toBitmap
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.checkbox.COUICheckBox
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.progressbar.COUIInstallLoadProgress
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.business.preview.view.EditMaskView
import com.oplus.wallpapers.business.preview.view.FoldPreviewSwitchButtonView
import com.oplus.wallpapers.business.preview.view.IconFadeCheckbox
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.base.activity.BaseDefaultDensityActivity
import com.oplus.wallpapers.core.base.helper.TagLogger
import com.oplus.wallpapers.core.base.listener.ThemeListener
import com.oplus.wallpapers.core.base.manager.BitmapColorManager
import com.oplus.wallpapers.core.base.utils.AnimationHelper
import com.oplus.wallpapers.core.base.utils.showToast
import com.oplus.wallpapers.core.base.view.RoundOutlineProvider
import com.oplus.wallpapers.core.data.model.WallpaperRepository
import com.oplus.wallpapers.core.data.model.wearable.DeviceInfo
import com.oplus.wallpapers.core.data.service.IWearableService
import com.oplus.wallpapers.core.data.utils.LehuaWallpaperUtil
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager
import com.oplus.wallpapers.core.data.utils.SharedDeferredHolder
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.ThemeStoreUtils
import com.oplus.wallpapers.core.data.utils.WallpaperBitmapUtils
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.rely.WallpaperConstants
import com.oplus.wallpapers.rely.model.AllDisplaySize
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DeviceFeatures
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.LazyUtils
import com.oplus.wallpapers.rely.utils.PackageNameUtil
import com.oplus.wallpapers.rely.utils.getNavigationBarExtraHeight
import com.oplus.wallpapers.rely.utils.initWindowStyle
import com.oplus.wallpapers.rely.utils.isLargeScreenState
import com.oplus.wallpapers.rely.utils.setMarginBottom
import com.oplus.wallpapers.rely.utils.setViewSize
import com.support.dialog.R as DialogR
import java.io.File
import java.io.Serializable
import java.lang.ref.WeakReference
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Subclasses provide the ScalableView previews and the concrete apply step. This base owns window
 * setup, display sizes, crop math, cache files, dialogs and the fade and scale animators. It is a
 * CoroutineScope backed by MainScope, so plain launch calls start on the main thread until they
 * switch dispatcher. All of them are cancelled by cancel() in onDestroy.
 */
@SuppressLint("Registered")
abstract class BasePreviewActivity : BaseDefaultDensityActivity(), View.OnClickListener,
    ThemeListener, CoroutineScope by MainScope() {
    /**
     * The mutable values here live per process rather than per activity, so every instance of
     * every subclass shares them and can see what an earlier screen left behind.
     */
    companion object {
        /**
         * Intent extra naming the calling package. initCommon compares it with this app's package
         * and with the theme store package to set isFromWallpaperPackage or isFromHomePackage.
         */
        const val EXTRA_FROM = "from"

        /**
         * Bundle keys. updateScaleCheckBoxState reads CHECK_BOX_SCALE_WALLPAPER from savedBundle
         * and then removes it, so a stored scale state is applied only once.
         */
        const val CHECK_BOX_SCALE_WALLPAPER = "check_box_scale_wallpaper"
        const val CHECK_BOX_BLUR_WALLPAPER = "check_box_blur_wallpaper"
        /**
         * Written in onSaveInstanceState with the scroll checkbox's checked state.
         */
        const val KEY_SELECT_SCROLL_VIEW = "IS_SELECT_SCROLL_VIEW"

        /**
         * 锁定壁纸
         */
        const val LOCKSCREEN_WALLPAPER_MODE_VALUE = 1

        /**
         * 桌面壁纸
         */
        const val HOMESCREEN_WALLPAPER_MODE_VALUE = 2

        /**
         * 锁定壁纸 + 桌面壁纸
         */
        const val HOMESCREEN_AND_LOCKSCREEN_WALLPAPER_MODE_VALUE = 3

        /**
         * Values a subclass can return from getNewStyleWallpaperType. The base returns 0, and the
         * value is passed on as secondaryHomeWallpaperType.
         */
        const val NEW_STYLE_WINDOW_STATIC_WALLPAPER_TYPE = 0

        const val NEW_STYLE_WINDOW_CUSTOMIZE_STATIC_WALLPAPER_TYPE = 2

        /**
         * Scale for the zoom toggle: 1.0 when off and 1.1 when on. The scale helpers and animators
         * below move only between these two values.
         */
        const val SCALE_ANIMATION_DEFAULT = 1.0f
        const val SCALE_ANIMATION_SCALE = 1.1f

        /**
         * Bundle keys written by saveFoldState and consumed, then removed, by restorePreviewType,
         * restoreLastMatrix and restoreMatrix. Each ORIGIN_SIZE entry holds the [width, height] of
         * the view its matrix came from, so the matrix can be rescaled to a new view size.
         */
        const val FOLD_LAST_PREVIEW_ORIGIN_SIZE = "fold_last_preview_origin_size"
        const val FOLD_LAST_PREVIEW_MATRIX = "fold_last_preview_matrix"
        const val FOLD_PREVIEW_TYPE = "fold_preview_type"
        const val FOLD_PREVIEW_ORIGIN_SIZE = "fold_preview_origin_size"
        const val FOLD_PREVIEW_MATRIX = "fold_preview_matrix"
        const val FOLD_PREVIEW_ANIMATOR_DURATION = 500L

        // Screen bits handed over as whichScreen: 48 both screens, 16 small screen, 32 large screen
        private var currentWallpaperMode: Int = 0
        /**
         * Returned by getPreviewFlag and passed to the wearable preview as isSupportBackup. It is
         * changed from outside through setPreviewFlag.
         */
        private var sPreviewFlag: Boolean = false

        /**
         * Set by changePreviewStateWithNewStyle. startPreviewStateAnimators reads it to decide
         * whether the scale animation follows a state change, and in which direction.
         */
        private var isLockScreenSelected = false
        private var isHomeScreenSelected = false

        /**
         * Reset to false in every onCreate. If it is true at onDestroy,
         * finishWithSettingResult(null) runs, so the caller still receives the stored result.
         */
        private var sFinishWithResult = false

        fun getPreviewFlag(): Boolean {
            return sPreviewFlag
        }

        fun setPreviewFlag(previewFlag: Boolean) {
            sPreviewFlag = previewFlag
        }
    }

    /**
     * The lazy view lookups below resolve on first access, so they must not be touched before the
     * subclass has set its content view.
     */
    private val previewSwitchButton: FoldPreviewSwitchButtonView by lazy {
        findViewById<FoldPreviewSwitchButtonView>(R.id.preview_switch)
    }

    private val backIcon: ImageView by lazy {
        findViewById<ImageView>(R.id.back_icon)
    }

    private val rotateCheckBox: IconFadeCheckbox by lazy {
        findViewById<IconFadeCheckbox>(R.id.check_box_rotate_wallpaper)
    }

    private val blurCheckBox: IconFadeCheckbox by lazy {
        findViewById<IconFadeCheckbox>(R.id.check_box_blur_wallpaper)
    }

    private val scaleCheckBox: IconFadeCheckbox by lazy {
        findViewById<IconFadeCheckbox>(R.id.check_box_scale_wallpaper)
    }

    private val settingButton: COUIButton by lazy {
        findViewById<COUIButton>(R.id.setting_wallpaper)
    }

    private val downloadProgress: COUIInstallLoadProgress by lazy {
        findViewById<COUIInstallLoadProgress>(R.id.download_wallpaper)
    }

    /**
     * 选择布局
     */
    private val selectLayout: RelativeLayout by lazy {
        // Looked up inside set_wallpaper_layout, so the select layout has to be a descendant of
        // that container.
        findViewById<View>(R.id.set_wallpaper_layout).findViewById<RelativeLayout>(R.id.select_layout)
    }

    private val bothSettingCheckBox: COUICheckBox by lazy {
        findViewById<COUICheckBox>(R.id.check_box_both_setting)
    }

    private val scrollTextView: TextView by lazy {
        findViewById<TextView>(R.id.tv_scroll)
    }

    /**
     * interpolatorOne (fast-out-slow-in) drives the 417 ms animations, and interpolatorTwo
     * (linear-out-slow-in) drives the 600 ms one in createScaleAnimator.
     */
    private val interpolatorOne: Interpolator by LazyUtils.createLazy {
        FastOutSlowInInterpolator()
    }

    private val interpolatorTwo: Interpolator by LazyUtils.createLazy {
        LinearOutSlowInInterpolator()
    }

    private val logger = TagLogger("BasePreviewActivity")

    /**
     * Whether the wallpaper goes to both fold screens. It is restored from SELECT_BOTH_SCREEN;
     * otherwise it defaults to false on flip devices and true elsewhere. The both-screens checkbox
     * and its label toggle it.
     */
    private var isSelectBothScreen = true

    /**
     * When true, onDestroy drops the activity's reference to originBitmap.
     */
    private var shouldRecycleBitmap = true

    /**
     * Current preview state: lock, home or default. The new-style path reads the old value before
     * overwriting it.
     */
    protected var previewState = PreviewBitmapManager.State.DEFAULT
        private set

    /**
     * Holds the hide animators of the latest state change. Each change cancels a running set and
     * replaces it with a new one.
     */
    private var animatorSet = AnimatorSet()

    private val wallpaperRepository: WallpaperRepository by lazy {
        WallpaperRepositoryProvider()
    }

    internal fun getActivityWallpaperRepository(): WallpaperRepository = wallpaperRepository

    /**
     * Cache files come from the repository on first access. onDestroy lists all six for deletion,
     * which also resolves any lazy entry that has not been used yet.
     */
    private val cacheOriginImageFile: File by lazy {
        wallpaperRepository.newCacheOriginImageFile()
    }
    /**
     * Stable crop of the previewed screen. It is the lock-screen image, and also the home image
     * unless the wallpaper scrolls with the launcher.
     */
    private val cacheWallpaperFile: File by lazy {
        wallpaperRepository.newCacheWallpaperFile()
    }
    /**
     * Stable crop of the other fold screen. It is written only when a second view or second bitmap
     * exists.
     */
    private val cacheAnotherScreenWallpaperFile: File by lazy {
        wallpaperRepository.newCacheAnotherScreenWallpaperFile()
    }

    /**
     * Wide scroll-with-launcher crop of the previewed screen, written only while
     * shouldScrollWithScreen is set.
     */
    private val cacheScrollWithLauncherFile: File by lazy {
        wallpaperRepository.newCacheWallpaperScrollWithLauncherFile()
    }

    /**
     * Comes from the same repository call as cacheScrollWithLauncherFile, but holds the other
     * screen's scroll image.
     */
    private val cacheScrollWithLauncherFileAlt: File by lazy {
        wallpaperRepository.newCacheWallpaperScrollWithLauncherFile()
    }

    private val cacheNewStyleFile: File by lazy {
        wallpaperRepository.newCacheNewStyleFile()
    }

    /**
     * loadPreviewStates and createBottomDialogWithMultiButton both await the connected-device
     * query through this holder, passing the same preQueryConnectedDevice block.
     */
    private val wearableHelper = SharedDeferredHolder()

    /**
     * Running fade animator per view id. putAnimator and cancelAnimator keep at most one per id,
     * so two views with the same id would cancel each other's fades.
     */
    private val animatorsById = mutableMapOf<Int, Animator>()

    private var homeMatrix = Matrix()
    /**
     * Framing of the screen that is not previewed. initScalableViewSize rebuilds it for
     * mainStateWidth x mainStateHeight, and it replaces the other view's matrix when the wallpaper
     * is not a pair wallpaper.
     */
    protected var lastScreenMatrix = Matrix()

    /**
     * onDestroy removes every pending callback and message posted to this handler.
     */
    private val mainHandler = Handler()

    /**
     * Physical pixel sizes of the built-in screens, filled by initDisplay. The fold crop and
     * matrix code reads them.
     */
    protected var allDisplaySize = AllDisplaySize()
        private set

    protected var isFromWallpaperPackage = false
        private set

    protected var isFromHomePackage = false
        private set
    private var lastWallpaperLockState: Boolean = false
    /**
     * When set, the home image is the whole source bitmap with no crop.
     */
    protected var isSetOriginalWallpaper: Boolean = false

    /**
     * Full-resolution source picture. Every crop and cache save starts from it and gives up when
     * it is null or recycled.
     */
    internal var originBitmap: Bitmap? = null

    /**
     * Second source bitmap for the other fold screen. jumpToPreviewAllWallpapersIncludingWearable
     * swaps it with originBitmap depending on the switch position.
     */
    protected var scaledBitmap: Bitmap? = null

    /**
     * Passed to the wearable preview only on the create-activity path.
     */
    protected var previewMode = 0

    /**
     * Results copied from a returned preview intent and sent back by finishWithSettingResult. They
     * keep their defaults when no data arrives.
     */
    private var isWallpaperSetResult: Boolean = false
    private var settingWallpaperModeResult: Int = 0

    /**
     * Caller's intent extras. settingWallpaperPackage decides whether a result is returned, and
     * settingWallpaperData is echoed back unchanged.
     */
    private var settingWallpaperPackage: String? = null
    private var settingWallpaperData: String? = null

    private var isDarkWallpaperObserverRegistered: Boolean = false
    private var darkWallpaperObserver: DarkWallpaperObserver? = null

    /**
     * Extra dialog entry loaded by initDarkModeSetting. It is appended to the apply-scope list
     * only when isLehuaWallpaper is true and the text is not empty.
     */
    internal var extraDialogItem: String? = null

    private var isLehuaWallpaper: Boolean = false

    /**
     * Which fold screens scroll with the launcher. onScrollCheckedChanged picks its message from
     * these flags.
     */
    protected var isSmallScreenScrolling: Boolean = false

    protected var isBigScreenScrolling: Boolean = false

    protected var isApplyAnimating: Boolean = false

    /**
     * When true, onStart skips the connected-device query and the apply dialog shows only the
     * items without wearable entries.
     */
    protected var isCurrentDeviceOnly: Boolean = false

    /**
     * Dialog currently shown. Its dismiss listener clears this field, and checkDialogOnRestart or
     * onDestroy dismiss the dialog.
     */
    protected var currentDialog: Dialog? = null

    /**
     * 缩放设置是否打开
     */
    protected var scaleAnimationEnabled = false

    /**
     * Show animator of the latest state change, cancelled when the next change starts.
     */
    private var currentAnimator: ObjectAnimator? = null

    /**
     * 通过标志位区分是由于配置改变后的重建界面，常规手动退出则清理缓存。
     */
    private var isRecreating = false

    /**
     * Built from the current ScalableView's background by initBitmapColorManager. It is null when
     * the view has no drawable.
     */
    protected var bitmapColorManager: BitmapColorManager? = null
        private set

    /**
     * True when each fold screen has its own bitmap and view. The last view's matrix and path are
     * then used instead of lastScreenMatrix and the current view's path.
     */
    protected var isPairWallpaper: Boolean = false

    private var isSmallScreen: Boolean = false

    /**
     * Restored state held for the subclass. The restore and save helpers read it and remove each
     * key they consume.
     */
    protected var savedBundle: Bundle? = null

    protected var isReturning: Boolean = false

    /**
     * View handed to createBottomDialogWithMultiButton. It is passed back to onCurrentViewChanged
     * when the dialog is closed on restart.
     */
    private var currentView: View? = null

    /**
     * Set in onCreate and cleared in finish(). Once cleared, isWallpaperLockedState returns false.
     */
    protected var wallpaperManager: WallpaperManager? = null

    /**
     * Screen size in pixels, kept in portrait order unless landscape is supported. It stays 0
     * until updateDisplaySize runs from initCommon or onConfigChanged.
     */
    protected var screenHeight = 0
        private set
    protected var screenWidth = 0
        private set
    /**
     * Last orientation seen. It starts at 0, which is Configuration.ORIENTATION_UNDEFINED, so the
     * first initCommon always counts as a change and measures the screen.
     */
    private var orientation = 0
    protected var shouldScrollWithScreen = false

    protected var defaultStateFlag = false

    private var darkDialog: AlertDialog? = null

    /**
     * Size of the screen that is not previewed. initScalableViewSize sets it, and saveFoldState
     * stores it as that screen's origin size.
     */
    protected var mainStateWidth = 0
    protected var mainStateHeight = 0
    /**
     * The single running scale animation from either animator helper. Starting a new one or
     * setting a scale immediately cancels it, and so does onStop.
     */
    private var scaleAnimator: Animator? = null

    /**
     * 起始锁屏状态动画
     */
    protected var lockScreenAnimator: Animator? = null

    /**
     * Stops createBottomDialogWithMultiButton from running again while an earlier call is still
     * waiting for device info.
     */
    var isWaitingDeviceInfo = false

    /**
     * Called with immediate true when the state is only synced, and false when the change should
     * animate.
     */
    abstract fun updateScaleAnimation(isOn: Boolean, immediate: Boolean)

    protected abstract fun onCurrentViewChanged(currentView: View?)

    protected abstract fun getSetWallpaperSourceAbstract(): StatisticsUtils.SetWallpaperSource

    protected abstract fun getWallpaperUriAbstract(wallpaperPath: String): Uri?

    fun isScaleAnimationOn(): Boolean {
        return scaleAnimationEnabled
    }

    /**
     * Only stores the flag; callers must then call updateScaleAnimation to apply it.
     */
    fun updateScaleAnimationOn(enabled: Boolean) {
        scaleAnimationEnabled = enabled
    }

    /**
     * 背景亮暗
     */
    protected fun setBrightTextColors(isWallpaperBright: Boolean) {
        // A bright wallpaper gets a black back arrow and label and a dark one gets white, so both
        // stay readable.
        if (isWallpaperBright) {
            backIcon.setImageResource(R.drawable.color_black_arrow)
            scrollTextView.setTextColor(resources.getColor(R.color.black, null))
        } else {
            backIcon.setImageResource(R.drawable.color_white_arrow)
            scrollTextView.setTextColor(resources.getColor(R.color.white, null))
        }
    }

    /**
     * Passed to the wearable preview as secondaryHomeWallpaperType; subclasses override it.
     */
    protected open fun getNewStyleWallpaperType(): Int {
        return 0
    }

    open fun getWallpaperSourceType(): Int = 0

    open fun getExtraWallpaperType(): Int {
        return 0
    }

    /**
     * Measures the brightness of the crop the home screen would get from originBitmap. Returns
     * false when that bitmap is missing or recycled.
     */
    protected fun isCurrentHomeScreenWallpaperBright(scalableView: ScalableView): Boolean {
        // Copied to a local so the null and recycled checks smart-cast.
        val bitmap = originBitmap

        return if (bitmap != null && !bitmap.isRecycled) {
            AppLogger.d(
                "BasePreviewActivity",
                "double isCurrentHomeScreenWallpaperImageBright  matrix  ${bitmap.width}  ${bitmap.height}"
            )

            // Crops the view's visible area the way it would become the home image. isWideImage is
            // true, so scroll mode uses the wider scroll crop.
            val cropBitmap =
                getHomeScreenWallpaperImage(
                    bitmap,
                    getCurrentViewCropRect(scalableView, bitmap, false),
                    true
                )

            val isBright = PreviewBitmapManager.getInstance().isWallpaperBright(this, cropBitmap)

            AppLogger.d(
                "BasePreviewActivity",
                "isCurrentHomeScreenWallpaperImageBright, isBright = $isBright, cropBitmap = $cropBitmap, mBitmap = $bitmap"
            )

            // The crop is recycled after measuring, unless it is originBitmap itself, which
            // getHomeScreenWallpaperImage returns when isSetOriginalWallpaper is set.
            if (cropBitmap != originBitmap) cropBitmap.recycle()

            isBright
        } else {
            AppLogger.e("BasePreviewActivity", "isCurrentHomeScreenWallpaperImageBright, bitmap = $bitmap")
            false
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Gives subclasses a hook on every touch before normal dispatch. The event is always
        // dispatched afterwards.
        onTouchCallback()
        return super.dispatchTouchEvent(ev)
    }

    protected open fun onTouchCallback() {

    }

    override fun finish() {
        // Drops the wallpaper manager and the dark dialog before the activity finishes.
        wallpaperManager = null
        darkDialog?.dismiss()
        darkDialog = null
        super.finish()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.back_icon -> {
                finish()
            }

            // The checkbox and its text label toggle the same flag. The switch visibility and the
            // wallpaper mode are then recomputed.
            R.id.check_box_both_setting, R.id.tv_scroll -> {
                isSelectBothScreen = !isSelectBothScreen
                updateSelectBothScreen()
            }

            else -> return
        }
    }

    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        AppLogger.d("BasePreviewActivity", "onConfigurationChanged config: $config")
        logger.onConfigChanged()

        // Only a real orientation change on a device that allows landscape remeasures; other
        // configuration changes are just logged.
        if (DeviceFeatures.isLandscapeSupported(this) && isOrientationChanged(config)) {
            onConfigChanged(config)
        }
    }

    protected open fun onConfigChanged(config: Configuration) {
        // Remeasures first and then stores the new orientation, so the next isOrientationChanged
        // compares against it.
        updateDisplaySize()
        AppLogger.d("BasePreviewActivity", "Change configuration, Init display size: [$screenWidth, $screenHeight]")
        updateOrientationFlag(config)
    }

    private fun updateOrientationFlag(config: Configuration) {
        orientation = config.orientation
    }

    private fun isOrientationChanged(config: Configuration): Boolean {
        return orientation != config.orientation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window style is applied before super.onCreate so it is in place before the base
        // class builds the window.
        initWindowStyle()
        super.onCreate(savedInstanceState)
        AppLogger.d("BasePreviewActivity", "onCreate")

        // Set window Colormode
        if (AppFeatureUtil.isWideColorGamutSupported(this)) {
            window.colorMode = ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT
        }

        COUIThemeOverlay.getInstance().applyThemeOverlays(this)

        // Registered here and unregistered in onDestroy.
        registerContentObserver(this)

        isSmallScreen = DeviceFeatures.isSmallScreen(this)

        val weakReference = WeakReference<Context>(applicationContext)
        intent.getStringExtra("setting_wallpaper_package").also {
            settingWallpaperPackage = it
        }

        intent.getStringExtra("setting_wallpaper_data").also {
            settingWallpaperData = it
        }

        // Obtained through the application context rather than the activity.
        wallpaperManager = WallpaperManager.getInstance(weakReference.get())

        // Baseline for checkDialogOnRestart, which compares it with the lock state after the user
        // returns.
        lastWallpaperLockState = isWallpaperLockedState()

        // Written to the bundle only when true, so a missing key means false.
        shouldScrollWithScreen =
            savedInstanceState?.getBoolean("should_scroll_wallpaper_with_screen") ?: false

        // A restored value wins. A fresh start defaults to one screen on flip devices and to both
        // screens elsewhere.
        isSelectBothScreen = if (savedInstanceState != null) {
            savedInstanceState.getBoolean("SELECT_BOTH_SCREEN")
        } else {
            if (FeatureFlags.isFlipDevice()) {
                false
            } else {
                true
            }
        }

        // Window flags are set before the built-in display sizes are read, and this instance
        // starts with sFinishWithResult false.
        setupWindowFlags()
        initDisplay()
        sFinishWithResult = false
    }

    /**
     * 当前为动态壁纸且没有单独的锁屏壁纸
     */
    protected fun isWallpaperLockedState(): Boolean {
        // Copied to a local so the null check smart-casts.
        val manager = wallpaperManager
        return manager != null && manager.wallpaperInfo != null &&
                manager.getWallpaperId(WallpaperManager.FLAG_LOCK) < 0
    }

    private fun updateDisplaySize() {
        // Example: a reported 2400 x 1080 on a device without landscape support is swapped to 1080
        // x 2400, so width is always the shorter side there.
        val displaySize = DeviceFeatures.getDisplaySize(this)
        screenWidth = displaySize.x
        screenHeight = displaySize.y
        if (screenWidth > screenHeight && !DeviceFeatures.isLandscapeSupported(this)) {
            val temp = screenWidth
            screenWidth = screenHeight
            screenHeight = temp
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    override fun onDestroy() {
        // Dialogs close before super.onDestroy. Afterwards the tracked fades are cancelled and the
        // observer is removed. The cache files are then deleted on a background coroutine unless
        // the activity is only being recreated.
        currentDialog?.dismiss()
        if (darkDialog != null && darkDialog!!.isShowing) {
            darkDialog?.dismiss()
            darkDialog = null
        }

        super.onDestroy()
        AppLogger.d("BasePreviewActivity", "onDestroy, mBitmap=$originBitmap")

        // Copied to a list first, because cancelling runs end listeners that can call
        // removeAnimatorIfCurrent and change the map during iteration.
        animatorsById.values.toList().forEach(Animator::cancel)
        unregisterContentObserver(this)

        if (shouldRecycleBitmap) {
            AppLogger.d("BasePreviewActivity", "onDestroy, mBitmap.recycle()")
            originBitmap = null
        }

        // 只有当前Activity不是因屏幕配置更改被重建时才进行清理
        if (!isRecreating) {
            // Launched on GlobalScope, so the deletion is not cancelled by cancel() on this
            // activity's own scope a few lines below.
            val cacheCleaner = CacheCleaner(
                arrayOf(
                    cacheOriginImageFile, cacheWallpaperFile, cacheScrollWithLauncherFile,
                    cacheAnotherScreenWallpaperFile, cacheScrollWithLauncherFileAlt, cacheNewStyleFile
                )
            )
            GlobalScope.launch(Dispatchers.IO) {
                with(cacheCleaner) {
                    clearCacheFiles()
                }
            }
        } else {
            // 重建前重置标志位，防止影响下一次可能的销毁
            isRecreating = false
        }

        // Drops pending handler work and every coroutine started through this scope.
        mainHandler.removeCallbacksAndMessages(null)
        cancel()

        if (sFinishWithResult) {
            finishWithSettingResult(null)
        }
    }

    override fun onPause() {
        super.onPause()
        // On fold devices the both-screens checkbox, mode and label are refreshed on each pause
        // and resume, since the active screen can change while the activity is away.
        refreshBothScreenState()
    }

    override fun onRestart() {
        super.onRestart()
        // Activity重启，说明没有处于被重建状态，重置标志位
        isRecreating = false
        checkDialogOnRestart()
    }

    private fun checkDialogOnRestart() {
        // Acts only when a dialog exists, is showing, and the lock state changed while stopped.
        // The new state then becomes the baseline.
        val dialog = currentDialog ?: return
        val lockState = isWallpaperLockedState()
        if (lastWallpaperLockState != lockState && dialog.isShowing) {
            dialog.dismiss()
            currentDialog = null
            lastWallpaperLockState = lockState
            // Tells the subclass to refresh for the view that opened the dialog.
            currentView?.let { onCurrentViewChanged(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshBothScreenState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 当保存实例状态时，表明Activity即将进入被重建的生命周期循环
        isRecreating = true

        if (shouldScrollWithScreen) {
            outState.putBoolean("should_scroll_wallpaper_with_screen", shouldScrollWithScreen)
        }

        outState.putBoolean("SELECT_BOTH_SCREEN", isSelectBothScreen)
        outState.putBoolean(KEY_SELECT_SCROLL_VIEW, rotateCheckBox.isCheckedState())
    }

    override fun onStart() {
        super.onStart()
        // Starts the device query early so its result can be ready when the apply dialog opens.
        if (!isCurrentDeviceOnly) {
            loadPreviewStates()
        }
        // Runs on every start, so the extra entry text is reread after returning.
        initDarkModeSetting()
    }

    override fun onStop() {
        // Stops the scale animation before the activity leaves the screen.
        scaleAnimator?.cancel()
        super.onStop()
    }

    protected fun loadPreviewStates() {
        launch(Dispatchers.IO) {
            wearableHelper.awaitSharedResult { preQueryConnectedDevice() }
        }
    }

    protected fun initDarkModeSetting() {
        launch(Dispatchers.IO) {
            // Both values are read on the IO dispatcher and stored for
            // createBottomDialogWithMultiButton.
            isLehuaWallpaper = LehuaWallpaperUtil.isWallpaperEnable(applicationContext)
            extraDialogItem = LehuaWallpaperUtil.getWallpaperAddEntryStr(applicationContext)
        }
    }

    private fun refreshBothScreenState() {
        if (FeatureFlags.isFoldDevice()) {
            updateSelectBothScreen()
            // The label uses the flip string on flip devices, and otherwise the string for the
            // screen in use.
            scrollTextView.text = getString(
                if (FeatureFlags.isFlipDevice()) {
                    R.string.flip_wallpaper_also_apply_to_outside_screen
                } else if (DeviceFeatures.isSmallScreen(this)) {
                    R.string.setting_wallpaper_both_small_screen
                } else {
                    R.string.setting_wallpaper_both_large_screen
                }
            )
        }
    }

    private fun updateSelectBothScreen() {
        setPreviewSwitchVisibility(isSelectBothScreen)
        bothSettingCheckBox.isChecked = isSelectBothScreen
        // Both screens when selected, otherwise the screen in use. If neither check matches, the
        // previous mode stays. The value lives in the companion object, and the dialog passes it
        // on as whichScreen.
        currentWallpaperMode = when {
            isSelectBothScreen -> 48
            DeviceFeatures.isSmallScreen(this) -> 16
            isLargeScreenState(this) -> 32
            else -> currentWallpaperMode
        }
    }

    open fun setPreviewSwitchVisibility(isVisibility: Boolean) {
        if (previewSwitchButton != null) {
            previewSwitchButton.visibility = if (isVisibility) View.VISIBLE else View.GONE
        }
    }

    private fun finishWithSettingResult(data: Intent?) {
        // With data, the returned mode, result and scroll flag overwrite the stored ones. With
        // null, the stored values are sent unchanged.
        data?.apply {
            settingWallpaperModeResult =
                getIntExtra("setting_wallpaper_mode", 0)
            isWallpaperSetResult =
                getBooleanExtra("setting_wallpaper_result", false)
            shouldScrollWithScreen =
                getBooleanExtra("setting_wallpaper_is_scroll", false)
        }
        // 如果需要参数返回
        if (settingWallpaperPackage == ThemeStoreUtils.getThemeStorePackage(this)) {
            // A result intent is built only when the caller named the theme store as its package.
            // Any other caller just sees the activity finish.
            val intent = Intent()
            intent.putExtra(
                "setting_wallpaper_result",
                isWallpaperSetResult
            )
            intent.putExtra(
                "setting_wallpaper_is_scroll",
                shouldScrollWithScreen
            )
            intent.putExtra("setting_wallpaper_mode", settingWallpaperModeResult)
            intent.putExtra(
                "setting_wallpaper_data",
                settingWallpaperData
            )
            setResult(RESULT_OK, intent)
        }
        // Finishes with the exit transition whether or not a result was set.
        finishAfterTransition()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // 46 is the request code of the wearable dial preview and 47 that of the combined
            // preview. A successful return from either finishes this screen; other codes go to the
            // base class.
            46 -> if (resultCode == RESULT_OK) {
                finishWithSettingResult(data)
            }

            47 -> if (resultCode == RESULT_OK) {
                finishWithSettingResult(data)
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun registerContentObserver(context: Context?) {
        AppLogger.d(
            "BasePreviewActivity",
            "registerContentObserver mIsRegisterDarkWallpaperContentObserver = $isDarkWallpaperObserverRegistered"
        )
        context?.let {
            // Watches the secure setting and its descendant URIs. The observer's Handler is
            // created on the thread running onCreate, so callbacks arrive on that looper.
            darkWallpaperObserver = DarkWallpaperObserver()
            it.contentResolver.registerContentObserver(
                Settings.Secure.getUriFor("oplus_customize_settings_dark_wallpaper"), true, darkWallpaperObserver!!
            )
            // Tracked so that unregistering only happens after a registration.
            isDarkWallpaperObserverRegistered = true
        }
    }

    private fun unregisterContentObserver(context: Context?) {
        AppLogger.d(
            "BasePreviewActivity",
            "unregisterContentObserver mIsRegisterDarkWallpaperContentObserver = $isDarkWallpaperObserverRegistered"
        )
        if (context != null && isDarkWallpaperObserverRegistered) {
            context.contentResolver.unregisterContentObserver(darkWallpaperObserver!!)
            isDarkWallpaperObserverRegistered = false
        }
    }

    private fun isDarkWallpaperSetting(context: Context?): Boolean {
        // Only the value 1 counts as on; a missing setting reads as 0.
        return context != null && Settings.Secure.getInt(
            context.contentResolver,
            "oplus_customize_settings_dark_wallpaper", 0
        ) == 1
    }

    private fun isDarkWallpaperOn(context: Context?): Boolean {
        return isDarkWallpaperSetting(context)
    }

    private fun isNightMode(context: Context?): Boolean {
        var isNight = false
        val configuration = context?.resources?.configuration
        if (configuration != null) {
            // Masks uiMode down to the night bits and compares the result with UI_MODE_NIGHT_YES.
            val nightMode = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            AppLogger.d("BasePreviewActivity", "isNightMode is ${Configuration.UI_MODE_NIGHT_YES == nightMode}")
            if (Configuration.UI_MODE_NIGHT_YES == nightMode) {
                isNight = true
            }
        }
        return isNight
    }

    protected fun initWallpaperCover(layout: View?) {
        // The dark cover shows only when the system is in night mode and the dark wallpaper
        // setting is on.
        val nightMode = isNightMode(this) && isDarkWallpaperOn(this)
        AppLogger.d("BasePreviewActivity", "initWallpaperCover nightMode= $nightMode")
        if (nightMode) {
            layout?.visibility = View.VISIBLE
        } else {
            layout?.visibility = View.GONE
        }
    }

    private inner class DarkWallpaperObserver : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            AppLogger.d("BasePreviewActivity", "DarkWallpaperSettingsChangeObserver onChange")
            // Subclasses react through this open hook; the base version does nothing.
            onDarkWallpaperChanged()
        }
    }

    protected open fun onDarkWallpaperChanged() {}

    /**
     * 获取当前的视图裁剪比例
     */
    private fun getCurrentViewCropRect(
        scalableView: ScalableView,
        bitmap: Bitmap,
        isMain: Boolean,
        isNeedTranslate: Boolean = false
    ): Rect {
        // Starts as the full bitmap bounds and is later mapped through the matrix into view
        // coordinates.
        val imageRect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        var matrix = scalableView.wallpaperMatrix
        // For fold crops in screen pixels, the view's image matrix is rescaled from the view size
        // to the target screen's physical size. The crop then matches the real screen rather than
        // the preview box.
        if (isNeedTranslate && FeatureFlags.isFoldDevice()) {
            val targetWidth = if (isMain) allDisplaySize.mainScreenWidth else allDisplaySize.secondaryScreenWidth
            val targetHeight = if (isMain) allDisplaySize.mainScreenHeight else allDisplaySize.secondaryScreenHeight
            matrix = computeScaledMatrix(
                scalableView.imageMatrix,
                scalableView.width.toFloat(),
                scalableView.height.toFloat(),
                targetWidth,
                targetHeight
            )
        }

        AppLogger.d("BasePreviewActivity", "getCurrentViewCropRect:matrix={$matrix}")
        val values = FloatArray(9)
        // mapRect rewrites imageRect in place. values[0] is the matrix's x scale, which
        // getImageCropRect uses for both axes.
        matrix.mapRect(imageRect)
        matrix.getValues(values)

        return getImageCropRect(bitmap, values[0], imageRect, isMain)
    }

    private fun getHomeScreenWallpaperImage(bitmap: Bitmap, cropRect: Rect?, isWideImage: Boolean): Bitmap {
        // The original wallpaper wins, then scroll mode, then the stable crop. In scroll mode on
        // fold devices only wide images get the wider scroll crop and narrow ones get the stable
        // crop. Devices that are not folds always take the scroll crop in scroll mode.
        val resultBitmap = when {
            isSetOriginalWallpaper -> {
                AppLogger.d("BasePreviewActivity", "getHomeScreenWallpaperImage, use origin bitmap")
                bitmap
            }

            shouldScrollWithScreen -> {
                if (FeatureFlags.isFoldDevice()) {
                    if (isWideImage) {
                        getScrollWithScreenWallpaperImage(bitmap, cropRect!!)
                    } else {
                        getStableWallpaperImage(bitmap, cropRect)
                    }
                } else {
                    getScrollWithScreenWallpaperImage(bitmap, cropRect!!)
                }
            }

            else -> {
                AppLogger.d("BasePreviewActivity", "double getLockScreenWallpaperImage, !use origin bitmap")
                getStableWallpaperImage(bitmap, cropRect)
            }
        }

        return resultBitmap
    }

    /**
     * 获取滚动状态下屏幕的裁剪区域
     */
    private fun getImageCropRect(bitmap: Bitmap?, scale: Float, scaledRect: RectF, isMain: Boolean): Rect {
        val displayWidth: Int
        val displayHeight: Int

        // Fold devices crop to the chosen screen's physical size; other devices crop to
        // screenWidth x screenHeight.
        if (FeatureFlags.isFoldDevice()) {
            if (isMain) {
                displayWidth = allDisplaySize.mainScreenWidth.toInt()
                displayHeight = allDisplaySize.mainScreenHeight.toInt()
            } else {
                displayWidth = allDisplaySize.secondaryScreenWidth.toInt()
                displayHeight = allDisplaySize.secondaryScreenHeight.toInt()
            }
        } else {
            displayWidth = screenWidth
            displayHeight = screenHeight
        }

        //按照宽高比缩放  生成目标区域
        val imageHeight = max(1, floor(displayHeight / scale).toInt())
        // Example: a 1080 x 2400 display, scale 0.5, and mapped left -100 and top -50 give
        // imageHeight 4800, cropTop 100, cropLeft 200 and cropWidth 2160. A positive offset means
        // the image starts inside the view and is clamped to 0.
        val cropTop = max(0, -(scaledRect.top / scale).roundToInt())
        val cropLeft = max(0, -(scaledRect.left / scale).roundToInt())
        // The max(1, ...) guards keep the width and height at least one pixel before clamping.
        var cropWidth = max(1, floor(displayWidth / scale).toInt())
        // 边界值判断
        if (bitmap != null && cropLeft + cropWidth > bitmap.width) {
            // Continuing the example, a 2000-pixel-wide bitmap trims cropWidth to 1800.
            cropWidth = bitmap.width - cropLeft
        }
        // A 4000-pixel-tall bitmap likewise trims the height to 3900, giving Rect(200, 100, 2000,
        // 4000).
        val cropHeight = if (bitmap != null && cropTop + imageHeight > bitmap.height) {
            bitmap.height - cropTop
        } else {
            imageHeight
        }

        AppLogger.d(
            "BasePreviewActivity", (("double getImageCropRect  \n" +
                    "displayWidth  ") + displayWidth +
                    "\ndisplayHeight  " + displayHeight +
                    "\nscaledRect.left  " + scaledRect.left +
                    "\nscaledRect.top  " + scaledRect.top +
                    "\nscaledRect.right  " + scaledRect.right +
                    "\nscaledRect.bottom  " + scaledRect.bottom +
                    "\ncropLeft  " + cropLeft +
                    "\ncropWidth  ") + cropWidth
        )
        // Right and bottom are the origin plus the size.
        return Rect(cropLeft, cropTop, cropWidth + cropLeft, cropHeight + cropTop)
    }

    /**
     * 获取普通的壁纸
     */
    private fun getStableWallpaperImage(bitmap: Bitmap, cropRect: Rect?, isMain: Boolean = true): Bitmap {
        AppLogger.d("BasePreviewActivity", "double getStableWallpaperImage, bitmap  ${bitmap.width}  ${bitmap.height}")

        //裁剪坐标是相对于初始原图的坐标
        val imageBitmap = if (cropRect != null) {
            // Crop coordinates are in source bitmap pixels. The crop is then passed through
            // BitmapUtils2.scaleUpToMinSize.
            WallpaperBitmapUtils.createWallpaperBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height(), isMain)
        } else {
            null
        }

        return BitmapUtils2.scaleUpToMinSize(imageBitmap!!)
    }

    /**
     * 获取滚动壁纸
     */
    private fun getScrollWithScreenWallpaperImage(bitmap: Bitmap, baseCropRect: Rect, isMain: Boolean = true): Bitmap {
        // 记录原图裁剪的起始坐标
        val baseOffsetLeft = baseCropRect.left
        // Keeps the base crop's top and height and widens it by half the base width on each side,
        // so the crop spans twice the visible width.
        val cropY = baseCropRect.top
        // 记录原图裁剪的起始宽度
        val baseWidth = baseCropRect.width()
        val cropHeight = baseCropRect.height()
        // 记录要取的一半的偏移
        val offsetX = baseWidth / 2
        // 裁剪坐标相对于初始原图的坐标（宽度增大了左右各半个baseWidth）
        var cropX = baseOffsetLeft - offsetX
        // Example: base left 1500 and width 400 give 1300..2100.
        var cropMaxX = baseOffsetLeft + baseWidth + offsetX
        // 在左右滚动边界时，裁剪坐标的处理
        if (cropMaxX > bitmap.width) {
            // A 2000-wide bitmap cuts that to 2000, so the window shifts left to 1200..2000 and
            // keeps its width of 800.
            cropX -= cropMaxX - bitmap.width
            cropMaxX = bitmap.width
        }
        if (cropX < 0) {
            // Example: base left 300 and width 1000 give -200..1800. The left overflow moves right
            // to 0..2000, and the end is then capped at the bitmap width. A bitmap narrower than
            // twice the base width just yields its full width.
            cropMaxX -= cropX
            if (cropMaxX > bitmap.width) {
                cropMaxX = bitmap.width
            }
            cropX = 0
        }
        AppLogger.d("BasePreviewActivity",
            "getScrollWithScreenWallpaperImage, bitmap=[" + bitmap.width + "," + bitmap.height + "], " +
                    "baseCropRect=" + baseCropRect + ", cropX=[" + cropX + "," + cropMaxX + "]"
        )
        // 可滚动主屏，使用原始壁纸裁剪滚动区域间的部分
        val cropBitmap = WallpaperBitmapUtils.createWallpaperBitmap(
            bitmap, cropX, cropY, cropMaxX - cropX, cropHeight, isMain
        )
        return BitmapUtils2.scaleUpToMinSize(cropBitmap)
    }

    private fun saveWallpapersToCache(
        bitmap: Bitmap,
        imageRect: RectF,
        matrix: Matrix,
        isMain: Boolean,
        cacheWallpaperFile: File?,
        cacheWallpaperScrollWithLauncherFile: File
    ): Boolean {
        // Maps imageRect through the matrix in place, so each call needs its own fresh RectF.
        val values = FloatArray(9)
        matrix.mapRect(imageRect)
        matrix.getValues(values)
        val cropRect = getImageCropRect(bitmap, values[0], imageRect, isMain)
        AppLogger.d(
            "BasePreviewActivity",
            "Save wallpaper to cache, imageW: ${bitmap.width} imageH: ${bitmap.height} cropRect: $cropRect"
        )
        // The stable crop is written first; only the file write is skipped when cacheWallpaperFile
        // is null. The scroll crop is written only in scroll mode. The first failed write returns
        // false and skips the rest.
        val stableBitmap = getStableWallpaperImage(bitmap, cropRect)
        if (cacheWallpaperFile != null && !BitmapUtils2.saveBitmapAsJpeg(stableBitmap, cacheWallpaperFile)) {
            AppLogger.e("BasePreviewActivity", "Fail to save wallpaper into cache")
            return false
        }
        Log.d("BasePreviewActivity", "saveWallpapersToCache: ${cacheWallpaperFile?.length()}")
        if (shouldScrollWithScreen && !BitmapUtils2.saveBitmapAsJpeg(
                getScrollWithScreenWallpaperImage(bitmap, cropRect),
                cacheWallpaperScrollWithLauncherFile
            )
        ) {
            AppLogger.e("BasePreviewActivity", "Fail to save scroll with screen image into cache")
            return false
        }
        return true
    }

    private suspend fun saveBitmapToFile(bitmap: Bitmap, file: File): Boolean {
        return withContext(Dispatchers.IO) {
            BitmapUtils2.saveBitmapAsJpeg(bitmap, file)
        }
    }

    /**
     * Runs on the IO dispatcher. Writes the main view's crops to the primary cache files, then the
     * other screen's crops to the alternate files when a second view exists. Returns false for a
     * missing view, an unusable bitmap or a failed first save. Returns true when there is no
     * second view, and otherwise the second save's result.
     */
    suspend fun saveCurrentWallpapers(
        scalableView: ScalableView?,
        lastScalableView: ScalableView?,
        originBitmap: Bitmap?
    ): Boolean {
        return withContext(Dispatchers.IO) {
            if (scalableView == null || originBitmap == null || originBitmap.isRecycled) {
                return@withContext false
            }
            val imageRect = RectF(0f, 0f, originBitmap.width.toFloat(), originBitmap.height.toFloat())
            if (!saveWallpapersToCache(
                    originBitmap, imageRect, scalableView.wallpaperMatrix, true,
                    cacheWallpaperFile, cacheScrollWithLauncherFile
                )
            ) {
                return@withContext false
            }
            if (lastScalableView == null) {
                return@withContext true
            }
            val anotherRect = RectF(0f, 0f, originBitmap.width.toFloat(), originBitmap.height.toFloat())
            saveWallpapersToCache(
                originBitmap, anotherRect, lastScalableView.wallpaperMatrix, false,
                cacheAnotherScreenWallpaperFile, cacheScrollWithLauncherFileAlt
            )
        }
    }

    protected fun isWideImage(bitmap: Bitmap?, width: Int, height: Int): Boolean {
        AppLogger.d(
            "BasePreviewActivity",
            "isWideImage: bw = ${bitmap?.width}, bh = ${bitmap?.height}, width = $width, height = $height"
        )
        // Compares the bitmap's width at the target height with 1.2 times the target width, using
        // integer math for the first product and division. Example: a 3000 x 2000 bitmap for a
        // 1080 x 2400 view scales to 3600, above 1296, so it counts as wide.
        return bitmap != null && bitmap.width * height / bitmap.height >= width * 1.2f
    }

    private fun isPreviewingLastScreen(): Boolean {
        // True only on fold devices with a pair wallpaper while the switch sits on the target
        // screen.
        return FeatureFlags.isFoldDevice() && previewSwitchButton != null &&
                isSwitchOnTargetScreen(previewSwitchButton) && isPairWallpaper
    }

    internal fun canShowFoldPreview(): Boolean = isPreviewingLastScreen()
    internal fun getScaledBitmap(): Bitmap? = scaledBitmap
    internal fun isFromWallpaperPackageFlag(): Boolean = isFromWallpaperPackage
    internal fun isFromHomePackageFlag(): Boolean = isFromHomePackage
    internal fun computeCropRect(view: ScalableView, bitmap: Bitmap, isMain: Boolean, isNeedTranslate: Boolean): Rect =
        getCurrentViewCropRect(view, bitmap, isMain, isNeedTranslate)
    internal fun cropBitmapToRect(bitmap: Bitmap, cropRect: Rect): Bitmap = getStableWallpaperImage(bitmap, cropRect)

    fun isDualScreenPreview(): Boolean {
        // Flip devices only: the switch reports whether the outer screen is being previewed.
        return FeatureFlags.isFlipDevice() && previewSwitchButton.isSecondaryScreen()
    }

    private fun openMoreSettings() {
        // The click is counted even when the theme store cannot show more wallpapers and nothing
        // opens.
        StatisticsUtils.onMoreSettingsClick()
        if (ThemeStoreUtils.canShowMoreWallpapers(this)) {
            ThemeStoreUtils.openMoreWallpapersIndividuation(this)
        }
    }

    protected fun isSwitchOnTargetScreen(switch: FoldPreviewSwitchButtonView): Boolean {
        // The target is the opposite of the state initPreviewSwitchButton sets: secondary on the
        // small screen, main otherwise. The check therefore returns false until the user flips the
        // switch.
        return if (DeviceFeatures.isSmallScreen(this)) {
            switch.currentState == FoldPreviewSwitchButtonView.State.SECONDARY_SCREEN
        } else {
            switch.currentState == FoldPreviewSwitchButtonView.State.MAIN_SCREEN
        }
    }

    protected fun getLauncherPreview(
        switch: FoldPreviewSwitchButtonView,
        launcherPreview: ImageView,
        multiLauncherPreview: ImageView
    ): ImageView {
        // The multi-launcher preview is used only on fold devices that are not flips, while the
        // target screen is previewed.
        if (FeatureFlags.isFoldDevice() && !FeatureFlags.isFlipDevice() && isSwitchOnTargetScreen(switch)) {
            return multiLauncherPreview
        }
        return launcherPreview
    }

    fun computeScaledMatrix(
        matrix: Matrix,
        originalWidth: Float,
        originalHeight: Float,
        targetWidth: Float,
        targetHeight: Float
    ): Matrix {
        // Works on a copy. With a zero original size it logs and returns the input matrix itself,
        // not a copy.
        val scaledMatrix = Matrix(matrix)
        if (originalWidth == 0.0f || originalHeight == 0.0f) {
            AppLogger.e(
                "BasePreviewActivity",
                "Error for originalWidth\uff1a" + originalWidth + " and originalHeight\uff1a" + originalHeight +
                        "\n return input Matrix: " + matrix
            )
            return matrix
        }
        val centerX = targetWidth / 2.0f
        val centerY = targetHeight / 2.0f
        // Moves the original box's centre onto the target centre, then scales each axis about that
        // centre. Example: original 100 x 200 and target 300 x 600: point (0,0) moves to
        // (100,200), and scaling by 3 about (150,300) brings it back to (0,0), so the box fills
        // the target.
        scaledMatrix.postTranslate(centerX - originalWidth / 2.0f, centerY - originalHeight / 2.0f)
        scaledMatrix.postScale(targetWidth / originalWidth, targetHeight / originalHeight, centerX, centerY)
        return scaledMatrix
    }

    protected fun initEditMaskView(editMaskView: EditMaskView) {
        if (FeatureFlags.isFoldDevice()) {
            // The mask starts INVISIBLE, and only fold devices get an edit box.
            editMaskView.visibility = View.INVISIBLE

            val isSmallScreen = DeviceFeatures.isSmallScreen(this)

            // The display rect is one screen's full size. The edit box is the opposite state's
            // image size, centred inside it and offset by the preview translation.
            val preView = if (isSmallScreen) {
                RectF(
                    0f, 0f, allDisplaySize.mainScreenWidth, allDisplaySize.mainScreenHeight
                )
            } else {
                RectF(
                    0f, 0f, allDisplaySize.secondaryScreenWidth, allDisplaySize.secondaryScreenHeight
                )
            }

            val editViewSize = if (isSmallScreen) {
                allDisplaySize.getSecondaryStateImageSize(this)
            } else {
                allDisplaySize.getMainStateImageSize(this)
            }
            val originPoint = AnimationHelper.PreviewAnimators.getPreviewTranslation(this)
            // Example: a 1080 x 2400 display rect, a 540 x 1200 box and a translation of (0, 100)
            // put the box at left 270, top 700.
            val editViewLeft = (preView.right - preView.left - editViewSize.x) / 2 + originPoint.x
            val editViewTop = (preView.bottom - preView.top - editViewSize.y) / 2 + originPoint.y
            val viewRect =
                RectF(editViewLeft, editViewTop, editViewLeft + editViewSize.x, editViewTop + editViewSize.y)

            AppLogger.d("BasePreviewActivity", "initEditMaskView: display = $preView , viewRect = $viewRect")
            editMaskView.setEditBox(preView, viewRect)
        }
    }

    private fun setupWindowFlags() {
        // Lays the window out behind transparent status and navigation bars. The bottom inset is
        // applied later through setupWindowInsetsListener.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
    }

    private fun setupWindowInsetsListener(callback: (Int, Int) -> Unit) {
        val window = window
        if (window != null) {
            window.decorView.setOnApplyWindowInsetsListener { _, windowInsets ->
                val navigationInsets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars())
                // Takes the navigation inset even while the bar is hidden, plus the extra height
                // from getNavigationBarExtraHeight. The callback gets the total and the extra
                // part, and the insets are returned unconsumed.
                val bottom = navigationInsets.bottom
                val extraHeight = getNavigationBarExtraHeight(this)
                callback(bottom + extraHeight, extraHeight)
                windowInsets
            }
        }
    }

    open fun onNavigationBarChanged(layout: View?, isShowing: Boolean, height: Int) {
        // Margins start from dimens. When the bar shows they drop by the miss-navi height and then
        // gain the bar height. Example: setting margin 100, miss-navi 20 and bar 60 give 140.
        var settingBottomMargin = resources.getDimensionPixelSize(R.dimen.preview_setting_wallpaper_bottom_margin)
        var iconsBottomMargin = resources.getDimensionPixelSize(R.dimen.preview_icons_bottom_margin)
        resources.getDimensionPixelSize(R.dimen.preview_thumbnail_to_edge_margin)
        if (isShowing) {
            val missNaviHeight = resources.getDimensionPixelSize(R.dimen.preview_setting_wallpaper_miss_navi_height)
            settingBottomMargin -= missNaviHeight
            iconsBottomMargin -= missNaviHeight
        }
        // Pads use the large width for window size type 2 and the medium width otherwise. Tablet
        // mode on other devices uses the medium width only in a medium window.
        if (DeviceUtils.isPadDevices() || DeviceUtils.isTabletMode(this)) {
            val params = settingButton.layoutParams as ViewGroup.MarginLayoutParams
            if (DeviceUtils.isPadDevices()) {
                if (DeviceUtils.getWindowSizeType(this) == 2) {
                    params.width = DeviceUtils.dpToPx(this, WallpaperConstants.SETTING_WALLPAPER_LARGE_WIDTH.toFloat())
                } else {
                    params.width = DeviceUtils.dpToPx(this, WallpaperConstants.SETTING_WALLPAPER_MID_WIDTH.toFloat())
                }
            } else if (DeviceUtils.isMediumWindow(this)) {
                params.width = DeviceUtils.dpToPx(this, WallpaperConstants.SETTING_WALLPAPER_MID_WIDTH.toFloat())
            }
            settingButton.layoutParams = params
        }
        // The settings button, download progress, and scale and blur checkboxes move together.
        // Their margins gain the bar height while the bar shows and fall back to the base margins
        // when it hides.
        if (FeatureFlags.isMultiDisplayDevice()) {
            if (isShowing) {
                val buttonMargin = settingBottomMargin + height
                setMarginBottom(settingButton, buttonMargin)
                setMarginBottom(downloadProgress, buttonMargin)
                val iconMargin = iconsBottomMargin + height
                setMarginBottom(scaleCheckBox, iconMargin)
                setMarginBottom(blurCheckBox, iconMargin)
            } else {
                setMarginBottom(settingButton, settingBottomMargin)
                setMarginBottom(downloadProgress, settingBottomMargin)
                setMarginBottom(scaleCheckBox, iconsBottomMargin)
                setMarginBottom(blurCheckBox, iconsBottomMargin)
            }
        } else if (isShowing) {
            val buttonMargin = settingBottomMargin + height
            setMarginBottom(settingButton, buttonMargin)
            setMarginBottom(downloadProgress, buttonMargin)
            val iconMargin = iconsBottomMargin + height
            setMarginBottom(scaleCheckBox, iconMargin)
            setMarginBottom(blurCheckBox, iconMargin)
        } else {
            setMarginBottom(settingButton, settingBottomMargin)
            setMarginBottom(downloadProgress, settingBottomMargin)
            setMarginBottom(scaleCheckBox, iconsBottomMargin)
            setMarginBottom(blurCheckBox, iconsBottomMargin)
        }
    }

    protected fun initCommon(layout: View?) {
        val configuration = resources.configuration
        try {
            // A missing extra becomes an empty string, which matches neither package, so both
            // flags stay false.
            val fromPackage: CharSequence = intent.getCharSequenceExtra(EXTRA_FROM) ?: ""
            if (fromPackage == applicationContext.packageName) {
                isFromWallpaperPackage = true
            } else if (fromPackage == ThemeStoreUtils.getThemeStorePackage(this)) {
                isFromHomePackage = true
            }
            AppLogger.d("BasePreviewActivity", "getCharSequenceExtra fromPackage = $fromPackage")
        } catch (e: Exception) {
            AppLogger.e("BasePreviewActivity", "getCharSequenceExtra error: $e")
        }
        // Measures the screen on the first call, because the orientation starts out undefined;
        // later calls measure only after a rotation.
        if (isOrientationChanged(configuration!!)) {
            updateDisplaySize()
            AppLogger.d("BasePreviewActivity", "Init common, Init display size: [$screenWidth, $screenHeight]")
            updateOrientationFlag(configuration)
        }
        setupWindowInsetsListener { bottomInset, _ ->
            onNavigationBarChanged(layout, bottomInset > 0, bottomInset)
        }
        // The bar counts as showing whenever the inset total passed to the callback is positive.
        // The scroll checkbox and select layout are kept only on fold devices.
        initScaleCheckBox()
        rotateCheckBox.setIconResources(R.drawable.ic_scroll_wallpaper_on, R.drawable.ic_scroll_wallpaper_off)
        blurCheckBox.setIconResources(R.drawable.ic_blur_wallpaper_on, R.drawable.ic_blur_wallpaper_off)
        if (FeatureFlags.isFoldDevice()) {
            AppLogger.d(
                "BasePreviewActivity",
                "double shouldScroll  !mIsSetOriginalWallpaper  " + !isSetOriginalWallpaper +
                        "  !FeatureOption.isPadDevices())  " + !DeviceUtils.isPadDevices()
            )
        } else {
            selectLayout.visibility = View.GONE
            rotateCheckBox.visibility = View.GONE
        }
        // Descriptions follow the current checked state, so accessibility matches the icons from
        // the start.
        rotateCheckBox.contentDescription = if (rotateCheckBox.isCheckedState()) {
            resources.getString(R.string.wallpaper_should_Scroll_with_screen_enabled)
        } else {
            resources.getString(R.string.wallpaper_should_Scroll_with_screen_closed)
        }
        blurCheckBox.contentDescription = if (blurCheckBox.isCheckedState()) {
            resources.getString(R.string.blur_wallpaper_switch_on)
        } else {
            resources.getString(R.string.blur_wallpaper_switch_off)
        }
        // Scale state is applied once the checkbox listener is in place. Text starts white until
        // brightness is measured.
        updateScaleCheckBoxState()
        setBrightTextColors(false)
        // A round outline is set only when the button has elevation, with a radius of half the
        // button height.
        if (hasApplyButtonElevation()) {
            setButtonRoundOutline(settingButton)
        }
    }

    protected fun initScaleCheckBox() {
        scaleCheckBox.setIconResources(R.drawable.ic_scale_wallpaper_on, R.drawable.ic_scale_wallpaper_off)
        val checkBox = scaleCheckBox
        // The scale checkbox shows only when the new animations are disabled.
        if (AppFeatureUtil.isNewAnimDisabled()) {
            checkBox.visibility = View.VISIBLE
        } else {
            checkBox.visibility = View.GONE
        }
        checkBox.setOnCheckedListener { _, isChecked ->
            val isChanged = isScaleAnimationOn() != isChecked
            // isChanged is computed before the new value is stored. A real change animates and
            // shows a toast; repeating the current value applies immediately and stays silent.
            updateScaleAnimationOn(isChecked)
            updateScaleAnimation(scaleAnimationEnabled, !isChanged)
            if (isChanged) {
                showToast(
                    if (isChecked) R.string.wallpaper_scale_animation_enabled_V2
                    else R.string.wallpaper_scale_animation_closed_v2,
                    cancelPrevious = true
                )
            }
            scaleCheckBox.contentDescription = if (isChecked) {
                checkBox.resources.getString(R.string.wallpaper_scale_animation_enabled_V2)
            } else {
                checkBox.resources.getString(R.string.wallpaper_scale_animation_closed_v2)
            }
            StatisticsUtils.onScaleAnimationSwitchChanged(isChecked)
        }
    }

    protected fun updateScaleCheckBoxState() {
        // A value restored into savedBundle wins once and is then removed; otherwise the system
        // zoom setting is adopted. Either way updateScaleAnimation applies the state immediately.
        val savedScaleState = savedBundle?.getSerializable(CHECK_BOX_SCALE_WALLPAPER) as? Boolean
        if (savedScaleState != null) {
            scaleAnimationEnabled = savedScaleState
            scaleCheckBox.setChecked(savedScaleState)
            updateScaleAnimation(savedScaleState, true)
            savedBundle?.remove(CHECK_BOX_SCALE_WALLPAPER)
        } else {
            val systemState = WallpaperUtils.isZoomWallpaperEnabled(this)
            if (systemState != scaleAnimationEnabled) {
                AppLogger.d("BasePreviewActivity", "Update scale animation state, system state is $systemState")
                scaleAnimationEnabled = systemState
                scaleCheckBox.setChecked(scaleAnimationEnabled)
            }
            updateScaleAnimation(systemState, true)
        }
        scaleCheckBox.contentDescription = if (scaleCheckBox.isCheckedState()) {
            resources.getString(R.string.wallpaper_scale_animation_enabled_V2)
        } else {
            resources.getString(R.string.wallpaper_scale_animation_closed_v2)
        }
    }

    protected fun onBlurCheckedChanged(isChecked: Boolean) {
        blurCheckBox.contentDescription = if (isChecked) {
            resources.getString(R.string.blur_wallpaper_switch_on)
        } else {
            resources.getString(R.string.blur_wallpaper_switch_off)
        }
        showToast(
            if (isChecked) R.string.blur_wallpaper_switch_on else R.string.blur_wallpaper_switch_off,
            cancelPrevious = true
        )
    }

    protected fun onScrollCheckedChanged(isChecked: Boolean) {
        if (FeatureFlags.isFoldDevice()) {
            // Fold devices word the message by which screens scroll. All three checks need
            // isChecked, so an unchecked box always gets the closed message.
            rotateCheckBox.contentDescription = if (isChecked && isBigScreenScrolling && isSmallScreenScrolling) {
                resources.getString(R.string.small_and_big_screen_scrolling_enabled)
            } else if (isChecked && isBigScreenScrolling) {
                resources.getString(R.string.big_screen_scrolling_enabled)
            } else if (isChecked && isSmallScreenScrolling) {
                resources.getString(R.string.small_screen_scrolling_enabled)
            } else {
                resources.getString(R.string.wallpaper_should_Scroll_with_screen_closed)
            }
            showToast(
                if (isChecked && isBigScreenScrolling && isSmallScreenScrolling) {
                    R.string.small_and_big_screen_scrolling_enabled
                } else if (isChecked && isBigScreenScrolling) {
                    R.string.big_screen_scrolling_enabled
                } else if (isChecked && isSmallScreenScrolling) {
                    R.string.small_screen_scrolling_enabled
                } else {
                    R.string.wallpaper_should_Scroll_with_screen_closed
                },
                cancelPrevious = true
            )
        } else {
            rotateCheckBox.contentDescription = if (isChecked) {
                resources.getString(R.string.wallpaper_should_Scroll_with_screen_enabled)
            } else {
                resources.getString(R.string.wallpaper_should_Scroll_with_screen_closed)
            }
            showToast(
                if (isChecked) R.string.wallpaper_should_Scroll_with_screen_enabled
                else R.string.wallpaper_should_Scroll_with_screen_closed,
                cancelPrevious = true
            )
        }
    }

    protected fun hasApplyButtonElevation(): Boolean {
        return resources.getDimensionPixelSize(R.dimen.preview_apply_button_elevation) > 0
    }

    protected fun setButtonRoundOutline(button: View) {
        button.outlineProvider =
            RoundOutlineProvider(resources.getDimensionPixelSize(R.dimen.bottom_button_height) / 2.0f)
    }

    fun initDisplay() {
        val displayManager = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        // Reads at most two built-in displays, using the physical mode resolution rather than the
        // app window. Display 0 fills the main size when the app runs on the small screen and the
        // secondary size otherwise. Any other display fills the opposite slot.
        val displays = displayManager.getDisplays("android.hardware.display.category.BUILTIN")
        val count = min(2, displays.size)
        for (index in 0 until count) {
            val display = displays[index]
            AppLogger.d(
                "BasePreviewActivity",
                "initDisplay: displayId = " + display.displayId + ", display = (" +
                        display.mode.physicalWidth + ", " + display.mode.physicalHeight + ")"
            )
            if (display.displayId == 0) {
                if (DeviceFeatures.isSmallScreen(this)) {
                    allDisplaySize.mainScreenWidth = display.mode.physicalWidth.toFloat()
                    allDisplaySize.mainScreenHeight = display.mode.physicalHeight.toFloat()
                } else {
                    allDisplaySize.secondaryScreenWidth = display.mode.physicalWidth.toFloat()
                    allDisplaySize.secondaryScreenHeight = display.mode.physicalHeight.toFloat()
                }
            } else if (DeviceFeatures.isSmallScreen(this)) {
                allDisplaySize.secondaryScreenWidth = display.mode.physicalWidth.toFloat()
                allDisplaySize.secondaryScreenHeight = display.mode.physicalHeight.toFloat()
            } else {
                allDisplaySize.mainScreenWidth = display.mode.physicalWidth.toFloat()
                allDisplaySize.mainScreenHeight = display.mode.physicalHeight.toFloat()
            }
        }
        AppLogger.d(
            "BasePreviewActivity",
            "initDisplay: mainScreenWidth=" + allDisplaySize.mainScreenWidth + "\uff0c mainScreenHeight=" +
                    allDisplaySize.mainScreenHeight + "\uff0csecondaryScreenWidth=" +
                    allDisplaySize.secondaryScreenWidth + "\uff0csecondaryScreenHeight=" +
                    allDisplaySize.secondaryScreenHeight
        )
    }

    protected fun initPreviewSwitchButton(context: Context, previewSwitchButton: FoldPreviewSwitchButtonView) {
        if (!FeatureFlags.isFoldDevice()) {
            return
        }
        // The switch starts on the screen in use: main on the small screen and secondary
        // otherwise.
        if (DeviceFeatures.isSmallScreen(this)) {
            previewSwitchButton.applyState(context, FoldPreviewSwitchButtonView.State.MAIN_SCREEN)
        } else {
            previewSwitchButton.applyState(context, FoldPreviewSwitchButtonView.State.SECONDARY_SCREEN)
        }
    }

    protected fun initLauncherPreviewSize(imageView: ImageView) {
        // Flip devices keep the layout's own launcher preview size.
        if (!FeatureFlags.isFlipDevice()) {
            val imageSize = if (DeviceFeatures.isSmallScreen(this)) {
                allDisplaySize.getSecondaryStateImageSize(this)
            } else {
                allDisplaySize.getMainStateImageSize(this)
            }
            setViewSize(imageView, imageSize.x, imageSize.y)
        }
    }

    fun initScalableViewSize(scalableView: ScalableView, state: FoldPreviewSwitchButtonView.State) {
        AppLogger.d("BasePreviewActivity", "initScalableViewSize")
        // viewSize is the chosen state's image size. The other state's size goes into
        // mainStateWidth/Height and lastScreenMatrix, so the hidden screen has a framing even
        // without a second view.
        val mainStateImageSize = allDisplaySize.getMainStateImageSize(this)
        val secondaryStateImageSize = allDisplaySize.getSecondaryStateImageSize(this)
        val isMainScreen = state == FoldPreviewSwitchButtonView.State.MAIN_SCREEN
        val viewSize = if (isMainScreen) mainStateImageSize else secondaryStateImageSize
        val lastScreenSize = if (isMainScreen) secondaryStateImageSize else mainStateImageSize
        val viewWidth = viewSize.x
        val viewHeight = viewSize.y
        mainStateWidth = lastScreenSize.x
        mainStateHeight = lastScreenSize.y
        lastScreenMatrix = scalableView.createBackgroundMatrix(mainStateWidth, mainStateHeight)
        AppLogger.d("BasePreviewActivity", "foldPreviewLastScreenMatrix in initScalableViewSize $lastScreenMatrix")
        AppLogger.d(
            "BasePreviewActivity",
            "scalableView " + scalableView.hashCode() + " setSize viewWidth " + viewWidth + " viewHeight " + viewHeight
        )
        setViewSize(scalableView, viewWidth, viewHeight)
        // The view is resized, given a fresh background matrix for that size, and then told its
        // new size.
        scalableView.imageMatrix = scalableView.createBackgroundMatrix(viewWidth, viewHeight)
        scalableView.setViewSize(viewWidth, viewHeight)
    }

    protected fun resizeScalableView(scalableView: ScalableView) {
        // Captures the view's size and matrix before the display is reread and the view is
        // resized.
        var lastHeight = scalableView.height
        var lastWidth = scalableView.width
        var lastMatrix = Matrix(scalableView.imageMatrix)
        initDisplay()
        scalableView.initDrawableScaleDisable = true
        initScalableViewSize(scalableView, previewSwitchButton.currentState)
        // 布局完成后，按新的尺寸换算切换前的矩阵
        scalableView.setOnLayoutFinishCallBack {
            // After each layout the previous matrix is rescaled from the previous size to the new
            // one. The captured values then advance, so the next layout starts from this result.
            val matrix = computeScaledMatrix(
                lastMatrix,
                lastWidth.toFloat(),
                lastHeight.toFloat(),
                scalableView.width.toFloat(),
                scalableView.height.toFloat()
            )
            scalableView.imageMatrix = matrix
            lastMatrix = Matrix(matrix)
            lastWidth = scalableView.width
            lastHeight = scalableView.height
        }
    }

    protected fun initBitmapColorManager(currentScalableView: ScalableView?) {
        // No view or no background drawable leaves bitmapColorManager null; otherwise the manager
        // runs with a main-looper handler.
        val manager = currentScalableView?.getBackgroundDrawable()?.toBitmap()?.let {
            BitmapColorManager(this, it)
        }
        bitmapColorManager = manager
        manager?.start(Handler(Looper.getMainLooper()))
    }

    fun restorePreviewType(bundle: Bundle?, previewButton: FoldPreviewSwitchButtonView) {
        if (bundle == null) {
            return
        }
        // A missing or wrong-typed value does nothing. Otherwise the state is applied and then
        // removed, so it is used only once.
        val state = bundle.getSerializable(FOLD_PREVIEW_TYPE) as? FoldPreviewSwitchButtonView.State ?: return
        if (state == FoldPreviewSwitchButtonView.State.MAIN_SCREEN) {
            previewButton.applyState(this, FoldPreviewSwitchButtonView.State.MAIN_SCREEN)
        } else {
            previewButton.applyState(this, FoldPreviewSwitchButtonView.State.SECONDARY_SCREEN)
        }
        bundle.remove(FOLD_PREVIEW_TYPE)
    }

    fun restoreLastMatrix(bundle: Bundle?, originMatrix: Matrix, targetWidth: Float, targetHeight: Float): Matrix {
        if (bundle == null) {
            return originMatrix
        }
        val foldLastPreviewOriginSize = bundle.getSerializable(FOLD_LAST_PREVIEW_ORIGIN_SIZE) as? IntArray
        val foldLastPreviewMatrix = bundle.getSerializable(FOLD_LAST_PREVIEW_MATRIX) as? FloatArray
        AppLogger.d("BasePreviewActivity", "foldLastPreviewMatrix in restoreLastMatrix $foldLastPreviewMatrix")
        AppLogger.d(
            "BasePreviewActivity",
            "foldLastPreviewOriginSize in foldLastPreviewOriginSize $foldLastPreviewOriginSize"
        )
        // Both arrays must be present, and they are removed before use, so a second call returns
        // originMatrix. A zero width or height also falls back to originMatrix.
        if (foldLastPreviewOriginSize != null && foldLastPreviewMatrix != null) {
            val matrix = Matrix()
            matrix.setValues(foldLastPreviewMatrix)
            bundle.remove(FOLD_LAST_PREVIEW_ORIGIN_SIZE)
            bundle.remove(FOLD_LAST_PREVIEW_MATRIX)
            // Example: a matrix saved from a 500 x 1000 view and restored into 1000 x 2000 is
            // scaled by 2 about the new centre.
            val originWidth = foldLastPreviewOriginSize[0].toFloat()
            if (originWidth != 0.0f) {
                val originHeight = foldLastPreviewOriginSize[1].toFloat()
                if (originHeight != 0.0f) {
                    return computeScaledMatrix(matrix, originWidth, originHeight, targetWidth, targetHeight)
                }
            }
            AppLogger.e(
                "BasePreviewActivity",
                "error for foldLastPreviewOriginSize[0]:" + foldLastPreviewOriginSize[0].toFloat() +
                        "\nfoldLastPreviewOriginSize[1]:" + foldLastPreviewOriginSize[1].toFloat() +
                        "\nreturn originMatrix " + originMatrix
            )
            return originMatrix
        }
        return originMatrix
    }

    fun restoreMatrix(bundle: Bundle?, originMatrix: Matrix, targetWidth: Float, targetHeight: Float): Matrix {
        if (bundle == null) {
            return originMatrix
        }
        val matrix = Matrix()
        val foldPreviewMatrix = bundle.getSerializable(FOLD_PREVIEW_MATRIX) as? FloatArray
        val foldPreviewOriginSize = bundle.getSerializable(FOLD_PREVIEW_ORIGIN_SIZE) as? IntArray
        AppLogger.d("BasePreviewActivity", "restoreMatrix foldPreviewMatrix: $foldPreviewMatrix")
        AppLogger.d("BasePreviewActivity", "restoreMatrix foldPreviewOriginSize: $foldPreviewOriginSize")
        // Same consume-once rescale as restoreLastMatrix, applied to the current view's matrix.
        if (foldPreviewMatrix != null && foldPreviewOriginSize != null) {
            matrix.setValues(foldPreviewMatrix)
            bundle.remove(FOLD_PREVIEW_MATRIX)
            bundle.remove(FOLD_PREVIEW_ORIGIN_SIZE)
            val originWidth = foldPreviewOriginSize[0].toFloat()
            if (originWidth != 0.0f) {
                val originHeight = foldPreviewOriginSize[1].toFloat()
                if (originHeight != 0.0f) {
                    return computeScaledMatrix(matrix, originWidth, originHeight, targetWidth, targetHeight)
                }
            }
            AppLogger.e(
                "BasePreviewActivity",
                "error for foldPreviewOriginSize[0]:" + foldPreviewOriginSize[0].toFloat() +
                        "\nfoldPreviewOriginSize[1]:" + foldPreviewOriginSize[1].toFloat() +
                        "\nreturn originMatrix " + originMatrix
            )
            return originMatrix
        }
        return originMatrix
    }

    protected fun saveFoldState(bundle: Bundle, currentScalableView: ScalableView, lastScalableView: ScalableView) {
        val foldPreviewMatrix = FloatArray(9)
        val foldLastPreviewOriginSize = IntArray(2)
        val foldLastPreviewMatrix = FloatArray(9)
        currentScalableView.imageMatrix.getValues(foldPreviewMatrix)
        // The current view is saved with its own size. For a pair wallpaper the other screen uses
        // the last view's matrix and size; otherwise it uses lastScreenMatrix and mainStateWidth x
        // mainStateHeight.
        val foldPreviewOriginSize = intArrayOf(currentScalableView.width, currentScalableView.height)
        if (isPairWallpaper) {
            lastScalableView.imageMatrix.getValues(foldLastPreviewMatrix)
            foldLastPreviewOriginSize[0] = lastScalableView.width
            foldLastPreviewOriginSize[1] = lastScalableView.height
        } else {
            lastScreenMatrix.getValues(foldLastPreviewMatrix)
            foldLastPreviewOriginSize[0] = mainStateWidth
            foldLastPreviewOriginSize[1] = mainStateHeight
        }
        saveSerializable(bundle, FOLD_LAST_PREVIEW_MATRIX, foldLastPreviewMatrix)
        saveSerializable(bundle, FOLD_LAST_PREVIEW_ORIGIN_SIZE, foldLastPreviewOriginSize)
        saveSerializable(bundle, FOLD_PREVIEW_ORIGIN_SIZE, foldPreviewOriginSize)
        saveSerializable(bundle, FOLD_PREVIEW_TYPE, previewSwitchButton.currentState)
        saveSerializable(bundle, FOLD_PREVIEW_MATRIX, foldPreviewMatrix)
        AppLogger.d("BasePreviewActivity", "saveFoldState bundle $bundle")
    }

    /**
     * 已恢复但尚未消费的值优先保留
     */
    private fun saveSerializable(bundle: Bundle?, key: String, value: Serializable) {
        // While savedBundle still holds a value for the key, that value is written again instead
        // of the new one. Restored data therefore survives a second recreation that happens before
        // a restore helper removes it.
        if (savedBundle?.getSerializable(key) == null) {
            bundle?.putSerializable(key, value)
        } else {
            bundle?.putSerializable(key, savedBundle?.getSerializable(key))
        }
    }

    internal fun getWallpaperModeFor(item: CharSequence): Int {
        // Returns 1, 2 or 3, matching the LOCKSCREEN, HOMESCREEN and both-screens mode constants,
        // and -1 for any other text. Matching is against the localized item strings.
        return when (item) {
            getString(R.string.lockscreen) -> 1
            getString(R.string.desktop) -> 2
            getString(R.string.lock_and_desktop) -> 3
            else -> -1
        }
    }

    protected fun <T> Drawable.withFullAlpha(consumer: (Drawable) -> T): T {
        // Example: with alpha 128 the consumer sees 255 and 128 is put back afterwards; at 255 the
        // consumer runs with nothing changed.
        return if (alpha == 255) {
            consumer(this)
        } else {
            val originAlpha = alpha
            alpha = 255
            val result = consumer(this)
            alpha = originAlpha
            result
        }
    }

    protected fun setViewScaleImmediately(scaleView: View, isEnable: Boolean) {
        // Cancels any running scale animation first, so it cannot overwrite the value set here.
        scaleAnimator?.cancel()
        val scale = if (isEnable) SCALE_ANIMATION_SCALE else SCALE_ANIMATION_DEFAULT
        scaleView.scaleX = scale
        scaleView.scaleY = scale
    }

    protected fun setScalableViewScaleImmediately(scalableView: ScalableView, isEnable: Boolean) {
        scaleAnimator?.cancel()
        setScalableViewScale(scalableView, isEnable)
    }

    protected fun setScalableViewScale(scalableView: ScalableView, isEnable: Boolean) {
        scalableView.setDrawableScale(if (isEnable) SCALE_ANIMATION_SCALE else SCALE_ANIMATION_DEFAULT)
    }

    protected fun startViewScaleAnimation(scaleView: View, isEnable: Boolean) {
        scaleAnimator?.cancel()
        // Starts from the view's current scaleX, so a reversal midway continues from where the
        // view is.
        val animator = createScaleAnimator(scaleView.scaleX, isEnable)
        animator.addUpdateListener {
            val scale = it.animatedValue as Float
            scaleView.scaleX = scale
            scaleView.scaleY = scale
        }
        animator.doOnEnd {
            // Only the animator still stored clears the slot, so an older one ending after it was
            // replaced leaves the newer one in place.
            if (scaleAnimator == it) {
                scaleAnimator = null
            }
        }
        scaleAnimator = animator
        animator.start()
    }

    protected fun startScalableViewScaleAnimation(scalableView: ScalableView, isEnable: Boolean) {
        scaleAnimator?.cancel()
        // Unlike the view version, this always runs the full range from the opposite end, 1.0 to
        // 1.1 or back, over 417 ms.
        var fromScale = SCALE_ANIMATION_SCALE
        var toScale = SCALE_ANIMATION_DEFAULT
        if (isEnable) {
            toScale = SCALE_ANIMATION_SCALE
            fromScale = SCALE_ANIMATION_DEFAULT
        }
        val animator = ValueAnimator.ofFloat(fromScale, toScale)
        animator.addUpdateListener {
            scalableView.setDrawableScale(it.animatedValue as Float)
        }
        animator.doOnEnd {
            if (scaleAnimator == it) {
                scaleAnimator = null
            }
        }
        scaleAnimator = animator
        animator.duration = 417L
        animator.interpolator = interpolatorOne
        animator.start()
    }

    protected fun createScaleAnimator(startScale: Float, isEnable: Boolean): ValueAnimator {
        val animator = if (isEnable) {
            ValueAnimator.ofFloat(startScale, SCALE_ANIMATION_SCALE)
        } else {
            ValueAnimator.ofFloat(startScale, SCALE_ANIMATION_DEFAULT)
        }
        return animator.apply {
            // With the new animations: 600 ms, linear-out-slow-in. Otherwise: 417 ms,
            // fast-out-slow-in.
            if (!AppFeatureUtil.isNewAnimDisabled()) {
                duration = 600L
                interpolator = interpolatorTwo
            } else {
                duration = 417L
                interpolator = interpolatorOne
            }
        }
    }

    protected fun changePreviewState(
        state: PreviewBitmapManager.State,
        lockScreenView: View?,
        homeScreenView: View,
        listView: RecyclerView?,
        animate: Boolean
    ) {
        // With the new animations enabled, the work goes to the new-style path, which also drives
        // the scale animation.
        if (!AppFeatureUtil.isNewAnimDisabled()) {
            changePreviewStateWithNewStyle(state, listView, homeScreenView, lockScreenView, animate)
            return
        }
        AppLogger.d("BasePreviewActivity", "Change preview state to $state")
        previewState = state
        val hidingViews = ArrayList<View>()
        // DEFAULT shows the list and hides both screen views. LOCK_SCREEN and HOME_SCREEN show
        // their own view and hide the other one, and also hide the list unless this is a
        // dual-screen preview. Any other state shows nothing.
        val showingView: View? = when (state) {
            PreviewBitmapManager.State.DEFAULT -> {
                hidingViews.add(homeScreenView)
                if (lockScreenView != null) {
                    hidingViews.add(lockScreenView)
                }
                listView
            }

            PreviewBitmapManager.State.LOCK_SCREEN -> {
                if (listView != null && !isDualScreenPreview()) {
                    hidingViews.add(listView)
                }
                hidingViews.add(homeScreenView)
                lockScreenView
            }

            PreviewBitmapManager.State.HOME_SCREEN -> {
                if (lockScreenView != null) {
                    hidingViews.add(lockScreenView)
                }
                if (listView != null && !isDualScreenPreview()) {
                    hidingViews.add(listView)
                }
                homeScreenView
            }

            else -> null
        }
        // A running hide set and a running show animator are cancelled before the new ones are
        // built.
        if (animatorSet.isRunning) {
            animatorSet.cancel()
        }
        val lastAnimator = currentAnimator
        if (lastAnimator != null && lastAnimator.isRunning) {
            lastAnimator.cancel()
        }
        // The show animator is delayed 150 ms when something is being hidden, and it starts when
        // the hide set starts.
        currentAnimator = showingView?.let {
            setPreviewViewVisibility(it, true, animate, hidingViews.isNotEmpty())
        }
        animatorSet = AnimatorSet()
        val hidingAnimators = ArrayList<Animator>()
        for (view in hidingViews) {
            if (view == listView) {
                // The list stops scrolling before it fades out.
                listView?.stopScroll()
            }
            setPreviewViewVisibility(view, false, animate)?.let { hidingAnimators.add(it) }
        }
        animatorSet.playTogether(hidingAnimators)
        currentAnimator?.let { showingAnimator ->
            animatorSet.doOnStart { showingAnimator.start() }
        }
        animatorSet.start()
    }

    private fun changePreviewStateWithNewStyle(
        state: PreviewBitmapManager.State,
        listView: RecyclerView?,
        homeScreenView: View,
        lockScreenView: View?,
        animate: Boolean
    ) {
        AppLogger.d("BasePreviewActivity", "Change preview state to $state")
        val hidingViews = ArrayList<View>()
        // The selection flags default to home. LOCK_SCREEN selects lock only, and HOME_SCREEN
        // reached from LOCK_SCREEN clears both.
        isLockScreenSelected = false
        isHomeScreenSelected = true
        val showingView: View? = when (state) {
            PreviewBitmapManager.State.DEFAULT -> {
                hidingViews.add(homeScreenView)
                if (lockScreenView != null) {
                    hidingViews.add(lockScreenView)
                }
                listView
            }

            PreviewBitmapManager.State.LOCK_SCREEN -> {
                if (listView != null && !isDualScreenPreview()) {
                    hidingViews.add(listView)
                }
                hidingViews.add(homeScreenView)
                isLockScreenSelected = true
                isHomeScreenSelected = false
                lockScreenView
            }

            PreviewBitmapManager.State.HOME_SCREEN -> {
                if (lockScreenView != null) {
                    hidingViews.add(lockScreenView)
                }
                if (listView != null && !isDualScreenPreview()) {
                    hidingViews.add(listView)
                }
                if (previewState == PreviewBitmapManager.State.LOCK_SCREEN) {
                    isLockScreenSelected = false
                    isHomeScreenSelected = false
                }
                homeScreenView
            }

            else -> null
        }
        // Assigned only after the branch, because the HOME_SCREEN case needs the previous state.
        previewState = state
        if (animatorSet.isRunning) {
            animatorSet.cancel()
        }
        startPreviewStateAnimators(showingView, animate, hidingViews, listView, state)
    }

    private fun startPreviewStateAnimators(
        showingView: View?,
        animate: Boolean,
        hidingViews: List<View>,
        listView: RecyclerView?,
        state: PreviewBitmapManager.State
    ) {
        val lastAnimator = currentAnimator
        if (lastAnimator != null && lastAnimator.isRunning) {
            lastAnimator.cancel()
        }
        // No 150 ms show delay here; instead, any state other than DEFAULT delays the show by 250
        // ms.
        currentAnimator = showingView?.let { setPreviewViewVisibility(it, true, animate, false) }
        animatorSet = AnimatorSet()
        val hidingAnimators = ArrayList<Animator>()
        for (view in hidingViews) {
            if (view == listView) {
                listView?.stopScroll()
            }
            setPreviewViewVisibility(view, false, animate)?.let { hidingAnimators.add(it) }
        }
        animatorSet.playTogether(hidingAnimators)
        currentAnimator?.let {
            if (state != PreviewBitmapManager.State.DEFAULT) {
                it.startDelay = 250L
                // Trace: LOCK_SCREEN calls updateScaleAnimation(true, false), and HOME_SCREEN
                // after LOCK_SCREEN calls it with false. HOME_SCREEN from DEFAULT leaves the scale
                // alone. Nothing happens without a show animator, for example when the view was
                // already visible.
                if (!isHomeScreenSelected) {
                    updateScaleAnimation(isLockScreenSelected, false)
                }
            }
            it.start()
        }
        animatorSet.start()
    }

    protected fun setPreviewViewVisibility(
        view: View,
        visible: Boolean,
        doAnimate: Boolean,
        delayShowing: Boolean = false
    ): ObjectAnimator? {
        val viewId = view.id
        val visibility = if (visible) View.VISIBLE else View.GONE
        // Cancelling runs the old animator's end listener, so a fade-out in progress ends as GONE
        // before the visibility check.
        cancelAnimator(viewId)
        // Already at the target visibility: there is nothing to animate, so null is returned.
        if (view.visibility == visibility) {
            return null
        }
        if (doAnimate) {
            val animator: ObjectAnimator
            if (visible) {
                // The view turns VISIBLE when the fade-in starts, so a delayed show keeps it
                // hidden during the delay.
                animator = AnimationHelper.FadeAnimators.createShowAnimator(view)
                if (delayShowing) {
                    animator.startDelay = 150L
                }
                putAnimator(viewId, animator)
                animator.addListener(
                    onStart = { view.visibility = View.VISIBLE },
                    onEnd = { removeAnimatorIfCurrent(viewId, animator) }
                )
            } else {
                animator = AnimationHelper.FadeAnimators.createHideAnimator(view)
                putAnimator(viewId, animator)
                // A fade-out sets GONE when it ends, and also when it is cancelled.
                animator.doOnEnd { view.visibility = View.GONE }
            }
            return animator
        }
        // Without animation the visibility is set at once and null is returned.
        view.visibility = visibility
        return null
    }

    private fun putAnimator(viewId: Int, animate: Animator) {
        // Replacing an entry cancels that id's old animator first.
        animatorsById.remove(viewId)?.cancel()
        animatorsById[viewId] = animate
    }

    private fun cancelAnimator(viewId: Int) {
        animatorsById.remove(viewId)?.cancel()
    }

    internal fun removeAnimatorIfCurrent(viewId: Int, animate: Animator) {
        if (animate == animatorsById[viewId]) {
            animatorsById.remove(viewId)
        }
    }

    protected suspend fun createBottomDialogWithMultiButton(
        scalableView: ScalableView,
        lastScalableView: ScalableView?,
        items: Array<CharSequence>,
        itemsWithWearable: Array<CharSequence>,
        fromCreateActivity: Boolean,
        isFromWallpapers: Boolean,
        currentView: View?,
        enlargeStaticWallpaperOn: Boolean = true
    ): Dialog? {
        // Runs on the main thread, without a dispatch if already there. Returns null and shows no
        // dialog while an earlier call is still waiting for device info.
        return withContext(Dispatchers.Main.immediate) {
            this@BasePreviewActivity.currentView = currentView
            if (isWaitingDeviceInfo) {
                return@withContext null
            }
            isWaitingDeviceInfo = true
            val deviceInfo: DeviceInfo? = if (isCurrentDeviceOnly) {
                AppLogger.d("BasePreviewActivity", "Wallpaper only supports current device")
                null
            } else {
                // Waits for the connected-device query. Data that fails
                // DeviceInfo.checkIllegalData counts as no device, and the plain item list is
                // used.
                val info = wearableHelper.awaitSharedResult { preQueryConnectedDevice() } as DeviceInfo?
                if (info == null || !DeviceInfo.checkIllegalData(info)) null else info
            }
            var itemsArray = if (deviceInfo == null) items else itemsWithWearable
            Log.i(
                "BasePreviewActivity",
                "createBottomDialogWithMultiButton: lehua wallpaper $isLehuaWallpaper, $extraDialogItem"
            )
            // The extra entry is appended last.
            if (isLehuaWallpaper) {
                if (!TextUtils.isEmpty(extraDialogItem)) {
                    val itemList = itemsArray.toMutableList()
                    itemList.add(extraDialogItem!!)
                    itemsArray = itemList.toTypedArray()
                }
                Log.i("BasePreviewActivity", "createBottomDialogWithMultiButton: itemsArray = " + itemsArray[1])
            }
            AppLogger.d("BasePreviewActivity", "Real create bottom dialog")
            val builder = COUIAlertDialogBuilder(this@BasePreviewActivity, DialogR.style.COUIAlertDialog_Bottom)
            builder.setTitle(R.string.choose_wallpaper_apply_scope)
            builder.setMessage(R.string.apply_process_description)
            builder.H(true)
            val dialogItems = itemsArray
            // The click handler reads currentWallpaperMode when an item is tapped, not when the
            // dialog is built.
            builder.setItems(dialogItems) { _, which ->
                onDialogItemSelected(
                    dialogItems[which], scalableView, lastScalableView, fromCreateActivity,
                    isFromWallpapers, deviceInfo, currentWallpaperMode, enlargeStaticWallpaperOn
                )
            }
            // currentDialog is cleared on dismiss, and the caller still receives the dialog.
            builder.setOnDismissListener { currentDialog = null }
            val dialog = builder.show()
            dialog?.window?.decorView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            // The guard is cleared only after the dialog has been shown.
            isWaitingDeviceInfo = false
            dialog
        }
    }

    private fun onDialogItemSelected(
        item: CharSequence,
        scalableView: ScalableView,
        lastScalableView: ScalableView?,
        fromCreateActivity: Boolean,
        isFromWallpapers: Boolean,
        deviceInfo: DeviceInfo?,
        whichScreen: Int,
        enlargeStaticWallpaperOn: Boolean
    ) {
        val isFold = FeatureFlags.isFoldDevice()
        // On fold devices a pair wallpaper previewed on the target screen applies the last view's
        // file; every other case applies the current view's file.
        val wallpaperPath: String? = if (isFold && previewSwitchButton != null) {
            if (isSwitchOnTargetScreen(previewSwitchButton) && isPairWallpaper) {
                lastScalableView?.getWallpaperPath()
            } else {
                scalableView.getWallpaperPath()
            }
        } else {
            scalableView.getWallpaperPath()
        }
        // Wearable items can only be chosen when a device was found.
        if (deviceInfo != null) {
            if (item == getString(R.string.watch_dial)) {
                jumpToPreviewWearableWallpaper(wallpaperPath, deviceInfo)
                return
            }
            if (item == getString(R.string.setting_wallpaper_homescreen_and_lockscreen)) {
                var anotherMatrix = Matrix()
                var wallpaperMatrix = scalableView.wallpaperMatrix
                if (FeatureFlags.isFoldDevice() && previewSwitchButton != null) {
                    // A pair wallpaper without a last view cannot supply the other screen's
                    // matrix, so the choice is dropped.
                    if (isPairWallpaper && lastScalableView == null) {
                        AppLogger.d(
                            "BasePreviewActivity",
                            "isPairWallpaper = true, lastScalableView == null,\nIn the case of PairWallpaper, lastScalableView must not be empty "
                        )
                        return
                    }
                    val imageMatrix: Matrix
                    // On the target screen, the last view's matrix (or lastScreenMatrix) becomes
                    // the wallpaper matrix and the current view supplies the other screen. Off the
                    // target screen the roles are reversed.
                    if (isSwitchOnTargetScreen(previewSwitchButton)) {
                        imageMatrix = scalableView.imageMatrix
                        val lastMatrix = if (isPairWallpaper) lastScalableView?.imageMatrix!! else lastScreenMatrix
                        wallpaperMatrix = lastMatrix
                    } else {
                        val lastMatrix = if (isPairWallpaper) lastScalableView?.imageMatrix!! else lastScreenMatrix
                        wallpaperMatrix = scalableView.imageMatrix
                        imageMatrix = lastMatrix
                    }
                    // anotherMatrix rescales from the preview image size to the other screen's
                    // physical size: secondary when on the small screen, main otherwise. On
                    // devices that are not folds it stays the identity.
                    anotherMatrix = if (DeviceFeatures.isSmallScreen(this)) {
                        computeScaledMatrix(
                            imageMatrix,
                            allDisplaySize.getSecondaryStateImageSize(this).x.toFloat(),
                            allDisplaySize.getSecondaryStateImageSize(this).y.toFloat(),
                            allDisplaySize.secondaryScreenWidth,
                            allDisplaySize.secondaryScreenHeight
                        )
                    } else {
                        computeScaledMatrix(
                            imageMatrix,
                            allDisplaySize.getMainStateImageSize(this).x.toFloat(),
                            allDisplaySize.getMainStateImageSize(this).y.toFloat(),
                            allDisplaySize.mainScreenWidth,
                            allDisplaySize.mainScreenHeight
                        )
                    }
                }
                jumpToPreviewAllWallpapersIncludingWearable(
                    wallpaperPath, wallpaperMatrix, anotherMatrix, deviceInfo, fromCreateActivity, whichScreen
                )
                return
            }
        }
        // The more-wallpapers entry opens the theme store and applies nothing.
        if (item == getString(R.string.setting_wallpaper_more)) {
            openMoreSettings()
            return
        }
        // Any other item saves the current crops on IO and then goes to
        // setWallpaperFromDialogItem. An unusable bitmap stops this without a message.
        launch(Dispatchers.Main) {
            val bitmap = originBitmap
            if (bitmap == null || bitmap.isRecycled) {
                return@launch
            }
            saveCurrentWallpapers(scalableView, lastScalableView, bitmap)
            // A page with no file of its own (a created wallpaper) hands on its picture saved to the cache.
            val path = wallpaperPath ?: cacheOriginImageFile.takeIf { withContext(Dispatchers.IO) { saveOriginBitmapToCache(bitmap, it) } }?.path
            setWallpaperFromDialogItem(item, lastScalableView, scalableView, path, enlargeStaticWallpaperOn)
        }
    }

    private fun jumpToPreviewWearableWallpaper(wallpaperPath: String?, deviceInfo: DeviceInfo) {
        launch(Dispatchers.Main.immediate) {
            val bitmap = originBitmap
            if (bitmap == null || bitmap.isRecycled) {
                AppLogger.e("BasePreviewActivity", "jumpToPreviewWearableWallpaper with unavailable bitmap=$bitmap")
                return@launch
            }
            // The source path is used when present and previews are not blocked. Otherwise the
            // bitmap is saved to the origin cache file, and a failed save stops the jump.
            val uri = if (wallpaperPath != null && !DeviceFeatures.isPreviewBlocked()) {
                getWallpaperUriAbstract(wallpaperPath)
            } else {
                if (!saveBitmapToFile(bitmap, cacheOriginImageFile)) {
                    return@launch
                }
                Uri.fromFile(cacheOriginImageFile)
            }
            val wearableService = ServiceProvider.getService(IWearableService::class.java)!! as IWearableService
            // Started with request code 46, which onActivityResult handles.
            wearableService.startPreviewWearableWallpaperActivity(
                this@BasePreviewActivity, uri!!, deviceInfo, getSetWallpaperSourceAbstract(), 46, isScaleAnimationOn()
            )
        }
    }

    private fun jumpToPreviewAllWallpapersIncludingWearable(
        wallpaperPath: String?,
        wallpaperMatrix: Matrix,
        anotherMatrix: Matrix,
        deviceInfo: DeviceInfo,
        fromCreateActivity: Boolean,
        whichScreen: Int
    ) {
        launch(Dispatchers.Main.immediate) {
            var bitmap = originBitmap
            var anotherBitmap: Bitmap? = null
            if (FeatureFlags.isFoldDevice() && previewSwitchButton != null) {
                // 0x30 is 48, so this holds when both screen bits are set. On the target screen
                // scaledBitmap supplies the main crop and originBitmap the other screen's; off it
                // the two swap.
                if ((whichScreen and 0x30) == 48) {
                    val isTargetScreen = isSwitchOnTargetScreen(previewSwitchButton)
                    bitmap = if (isTargetScreen) scaledBitmap else originBitmap
                    anotherBitmap = if (isTargetScreen) originBitmap else scaledBitmap
                } else {
                    bitmap = originBitmap
                }
            }
            if (bitmap == null || bitmap.isRecycled) {
                AppLogger.e(
                    "BasePreviewActivity",
                    "jumpToPreviewAllWallpapersIncludingWearable with unavailable bitmap=$bitmap"
                )
                return@launch
            }
            val wallpaperBitmap: Bitmap = bitmap
            val otherBitmap = anotherBitmap
            val imageRect = RectF(0f, 0f, wallpaperBitmap.width.toFloat(), wallpaperBitmap.height.toFloat())
            // All file work runs on IO. A failed main save or a failed origin save returns without
            // starting the preview.
            withContext(Dispatchers.IO) {
                if (!saveWallpapersToCache(
                        wallpaperBitmap, imageRect, wallpaperMatrix, true,
                        cacheWallpaperFile, cacheScrollWithLauncherFile
                    )
                ) {
                    return@withContext
                }
                val imageUri = if (wallpaperPath != null && !DeviceFeatures.isPreviewBlocked()) {
                    getWallpaperUriAbstract(wallpaperPath)
                } else if (saveBitmapToFile(wallpaperBitmap, cacheOriginImageFile)) {
                    Uri.fromFile(cacheOriginImageFile)
                } else {
                    return@withContext
                }
                var anotherHomeScreenUri: Uri? = null
                var anotherLockScreenUri: Uri? = null
                // The other screen's URIs are set only if its save succeeds; otherwise both stay
                // null.
                if (otherBitmap != null && !otherBitmap.isRecycled) {
                    val anotherRect = RectF(0f, 0f, otherBitmap.width.toFloat(), otherBitmap.height.toFloat())
                    if (saveWallpapersToCache(
                            otherBitmap, anotherRect, anotherMatrix, false,
                            cacheAnotherScreenWallpaperFile, cacheScrollWithLauncherFileAlt
                        )
                    ) {
                        anotherLockScreenUri = Uri.fromFile(cacheAnotherScreenWallpaperFile)
                        anotherHomeScreenUri = Uri.fromFile(
                            if (shouldScrollWithScreen) cacheScrollWithLauncherFileAlt else cacheAnotherScreenWallpaperFile
                        )
                    }
                }
                // The lock URI is always the stable crop, and the home URI is the scroll crop in
                // scroll mode.
                val lockScreenUri = Uri.fromFile(cacheWallpaperFile)
                val homeScreenUri = Uri.fromFile(
                    if (shouldScrollWithScreen) cacheScrollWithLauncherFile else cacheWallpaperFile
                )
                startPreviewAllWallpapersIncludingWearable(
                    fromCreateActivity, imageUri, deviceInfo, homeScreenUri, lockScreenUri,
                    anotherHomeScreenUri, anotherLockScreenUri, whichScreen
                )
            }
        }
    }

    protected open suspend fun startPreviewAllWallpapersIncludingWearable(
        fromCreateActivity: Boolean,
        imageUri: Uri?,
        deviceInfo: DeviceInfo?,
        homeScreenUri: Uri?,
        lockScreenUri: Uri?,
        anotherHomeScreenUri: Uri?,
        anotherLockScreenUri: Uri?,
        whichScreen: Int
    ) {
        withContext(Dispatchers.Main) {
            // PreviewBitmapManager is released before the next activity is started.
            PreviewBitmapManager.getInstance().release()
            val wearableService = ServiceProvider.getService(IWearableService::class.java)!! as IWearableService
            // Both calls use request code 47, and only the create-activity path passes
            // previewMode.
            if (fromCreateActivity) {
                wearableService.startPreviewAllIncludingWearableActivity(
                    this@BasePreviewActivity, imageUri!!, deviceInfo!!, getSetWallpaperSourceAbstract(),
                    homeScreenUri!!, lockScreenUri!!, anotherHomeScreenUri, anotherLockScreenUri, 47,
                    isScaleAnimationOn(), shouldScrollWithScreen, whichScreen, previewMode,
                    getPreviewFlag(), getNewStyleWallpaperType()
                )
            } else {
                wearableService.startPreviewAllIncludingWearableActivity(
                    this@BasePreviewActivity, imageUri!!, deviceInfo!!, getSetWallpaperSourceAbstract(),
                    homeScreenUri!!, lockScreenUri!!, anotherHomeScreenUri, anotherLockScreenUri, 47,
                    isScaleAnimationOn(), shouldScrollWithScreen, whichScreen,
                    isSupportBackup = getPreviewFlag(), secondaryHomeWallpaperType = getNewStyleWallpaperType()
                )
            }
        }
    }

    protected fun showTooMuchAgileWindowDialog() {
        // The positive button opens the agile window manager with finishAfterDelete false; the
        // negative button only dismisses.
        lifecycleScope.launch(Dispatchers.Main) {
            val dialog = COUIAlertDialogBuilder(this@BasePreviewActivity)
                .setTitle(R.string.too_much_agile_window_tips_v2)
                .setPositiveButton(R.string.agile_window_manager_button_v2) { _, _ ->
                    val intent = Intent()
                    intent.action = "com.oplus.secondaryhome.action.AGILE_WINDOW_MANAGER_WINDOW"
                    intent.putExtra("finishAfterDelete", false)
                    startActivity(intent)
                }
                .H(true)
                .setNegativeButton(R.string.permission_block_cancel) { _, _ -> }
                .create()
            dialog.window?.decorView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            dialog.show()
        }
    }

    protected fun checkCanAddAgileWindow(): Boolean {
        val bundle = Bundle()
        // A missing provider or a null reply gives false. use closes the client after the call.
        val result = contentResolver
            .acquireUnstableContentProviderClient("com.oplus.systemui.secondary_home_provider")
            ?.use {
                it.call("com.oplus.systemui.secondary_home_provider", "queryMaximumAgileWindow", null, bundle)
            }
        val canAdd = result?.getBoolean("response") ?: false
        AppLogger.d("BasePreviewActivity", "checkCanAddAgileWindow $canAdd")
        return canAdd
    }

    /**
     * Deletes whichever listed files exist and skips missing ones. Because clearCacheFiles is a
     * CoroutineScope extension, onDestroy calls it inside with(cacheCleaner) within a coroutine.
     */
    internal class CacheCleaner(private val mCacheFiles: Array<File>) {
        suspend fun CoroutineScope.clearCacheFiles() {
            AppLogger.d("BasePreviewActivity", "Clear cache image file")
            for (file in mCacheFiles) {
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }
}
