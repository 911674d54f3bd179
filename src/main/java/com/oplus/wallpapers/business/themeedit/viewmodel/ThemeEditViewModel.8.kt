package com.oplus.wallpapers.business.themeedit.viewmodel

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.DisplayMetrics
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.oplus.aiunit.vision.ApplyWallpaperData
import com.oplus.aiunit.vision.ApplyWallpaperUtils
import com.oplus.aiunit.vision.DebugLog
import com.oplus.aiunit.vision.DisplayUtils
import com.oplus.aiunit.vision.MatrixHelper
import com.oplus.aiunit.vision.ThemeEditViewModelBridge
import com.oplus.aiunit.vision.ThemeViewState
import com.oplus.aiunit.vision.WallpaperResSaver
import com.oplus.wallpapers.business.themeedit.edit.eventstate.ThemeViewEvent
import com.oplus.wallpapers.core.base.AbilityScene
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.core.base.scalable.ScalableView
import com.oplus.wallpapers.core.data.model.bean.WidgetColorEntity
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeRepository
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.themes.edit.ThemeEditActivity

class ThemeEditViewModel(
    val context: Context,
    private val inspirationThemeRepository: InspirationThemeRepository,
    private val resSaver: WallpaperResSaver? = null,
    private val abilityMgr: AbilityManager? = null,
    private val isMainScreenState: Boolean,
    var themeEditViewModelBridge: ThemeEditViewModelBridge? = null
) : BaseViewModel<ThemeViewState, ThemeViewEvent>() {

    companion object {
        private const val TAG = "ThemeEditViewModel"
        /**
         * This flag lives in the companion object, so it is shared by every instance of the view
         * model in the process, not held per screen.
         */
        private var shouldUpdateOnlineRes = false

        fun setShouldUpdateOnlineRes(value: Boolean) {
            shouldUpdateOnlineRes = value
        }

    }

    var isInChooseColor = false
    var mainScreenInspirationData: InspirationThemeData? = null
    var otherScreenInspirationData: InspirationThemeData? = null
    var otherInspirationThemeData: InspirationThemeData? = null
    private val _viewState: MediatorLiveData<ThemeViewState> = MediatorLiveData()
    var fromType = 0
    var isApplyAble: Boolean = false
        set(value) {
            field = value
            // Only a transition to true emits ApplyAbleToTrue. Setting false updates the field
            // silently, and setting true again re-emits the event.
            if (value) {
                event.value = (ThemeViewEvent.ApplyAbleToTrue)
            }
        }
    lateinit var originThumbnail: String
    lateinit var originThumbnailPadOther: String
    lateinit var otherPhotoFrontMask: String
    lateinit var otherPhotoBackMask: String
    lateinit var otherScreenLockWallpaperCrop: String
    lateinit var otherWithoutClockWallpaper: String
    fun saveWallpaperForUxdesign(viewModel: ThemeEditViewModel) {
        var customiseView: ScalableView? = null

        // The second screen's view is used only on a dual-screen device that is not in
        // single-display mode and is not editing the main screen. Every other case falls back to
        // the first (main) view.
        if (!isMainScreenState && DisplayUtils.isDualScreenDevice(context) && !DisplayUtils.isSingleDisplayMode(context)) {
            // handle second screen system color
            DebugLog.debug(TAG, "EVENT_DESK_SYSTEM_COLOR_PICKER SECOND SCREEN")
            // If context is not a ThemeEditActivity, customiseView stays null. The drawable,
            // bitmap and crop rect then all become null, but saveWallpaper is still called
            // whenever view-state data exists.
            val themeEditActivity = context as? ThemeEditActivity
            val pair = themeEditActivity?.getScalableViews()
            customiseView = pair?.second as? ScalableView
        } else {
            // handle main screen system color
            DebugLog.debug(TAG, "EVENT_DESK_SYSTEM_COLOR_PICKER MAIN SCREEN")
            val themeEditActivity = context as? ThemeEditActivity
            val pair = themeEditActivity?.getScalableViews()
            customiseView = pair?.first as? ScalableView
        }
        val resSaver = this.resSaver
        // When the view state carries no screen value, whichScreen falls back to 16.
        val whichScreen = _viewState.value?.data?.whichScreen ?: 16
        val drawable = customiseView?.drawable
        val sourceBitmap = (drawable as? BitmapDrawable)?.bitmap
        val applyData = ApplyWallpaperData(
            customiseView, 1, resSaver, whichScreen,
            isLivePhoto = false, sourceBitmap = sourceBitmap
        )
        val chooseColorEntityTemp = applyData.view?.drawable?.let { viewDrawable ->
            ApplyWallpaperUtils.convertDrawable(viewDrawable) { source ->
                (source as? BitmapDrawable)?.bitmap
            } as Bitmap?
        }
        // Computing the crop rect needs a bitmap, so without one homeCropRectTemp is null.
        val homeCropRectTemp =
            if (chooseColorEntityTemp != null) ApplyWallpaperUtils.getCropRect(
                applyData.view, chooseColorEntityTemp, false
            ) else null
        val data = _viewState.value?.data
        // Nothing is saved until the view state holds data.
        if (data != null) {
            saveWallpaper(chooseColorEntityTemp, homeCropRectTemp, applyData, data, viewModel)
        }
    }

    var isOnLoadingEnd = false
    var isFollowLockClicking = false
    var needShowResetIcon = false
    var editMode = 0
    var isLockLivePhotoAnimation = false
    var isLockTouchChangeGlass = false
    var isHomeTwofingerTouch = false
    var isLockTwofingerTouch = false

    var isDesktopLivePhotoFilter: Boolean = false
    var isDesktopLivePhotoAnimation = false
    var isDesktopTouchChangeGlass = false
    lateinit var currentAbilityScene: AbilityScene
    var setOtherScreenTogether = false

    lateinit var otherScreenLockWallpaperMatrix1: MatrixHelper.MatrixState
    lateinit var otherScreenLockWallpaperMatrix2: MatrixHelper.MatrixState
    lateinit var otherScreenHomeWallpaperMatrix1: MatrixHelper.MatrixState
    lateinit var otherScreenHomeWallpaperMatrix2: MatrixHelper.MatrixState
    var otherScreenLockWallpaperBitmap: Bitmap? = null
    var otherScreenHomeWallpaperBitmap: Bitmap? = null
    var otherScreenCroppedWallpaperBitmap: Bitmap? = null

    private var oLockPlayable: Boolean = true
    private var oDeskPlayable: Boolean = true
    var changeWallpaperForSysColor = false

    var colorChooseEntity: WidgetColorEntity? = null
    var scaleCenterW: Int = 0
    var scaleCenterH: Int = 0

    /**
     * 设置锁屏或桌面 OLive 是否可播放
     *
     * @param canPlay 是否可播放
     */
    fun setOLivePlayable(scene: AbilityScene, canPlay: Boolean) {
        // Any scene other than LOCK, not just a desktop scene, controls the desktop OLive flag.
        if (scene == AbilityScene.LOCK) {
            oLockPlayable = canPlay
        } else {
            oDeskPlayable = canPlay
        }
    }

    /**
     * The parameter name says lock, but the value is applied to the home wallpaper style. It is a
     * no-op while themeData or its style is null.
     */
    fun setHomeOliveIsOpen(lockOliveIsOpen: Boolean) {
        DebugLog.debug(
            TAG, "setHomeOliveIsOpen homeOliveIsOpen=$lockOliveIsOpen"
        )
        themeData?.inspirationTheme?.homeWallpaperStyle?.setHomeOliveIsOpen(lockOliveIsOpen)
    }

    fun setLockOliveIsOpen(lockOliveIsOpen: Boolean) {
        DebugLog.debug(
            TAG, "setLockOliveIsOpen lockOliveIsOpen=$lockOliveIsOpen"
        )
        themeData?.inspirationTheme?.lockWallpaperStyle?.setLockOliveIsOpen(lockOliveIsOpen)
    }

    fun setIsHomeLivePhoto(isLivePhoto: Boolean) {
        themeData?.inspirationTheme?.homeWallpaperStyle?.setHomeOLivePhoto(isLivePhoto)
    }

    fun setIsHomeTwofingerTouch(isHomeTwofingerTouch: Boolean) {
        this.isHomeTwofingerTouch = isHomeTwofingerTouch
    }

    fun setIsLockTwofingerTouch(isLockTwofingerTouch: Boolean) {
        this.isLockTwofingerTouch = isLockTwofingerTouch
    }

    fun setFollowLockClick(isClick: Boolean) {
        isFollowLockClicking = isClick
    }

    /**
     * This does nothing when context is not an Activity. The result arrives in the activity under
     * request code 10, and the statistics event is recorded only after the launch succeeds.
     */
    fun startAod() {
        try {
            val activity = context as? Activity
            if (activity != null) {
                val intent = Intent()
                intent.putExtra("from", "wallpapers")
                intent.setClassName(
                    "com.oplus.aod", "com.oplus.aod.activity.AodClassicsActivity"
                )
                activity.startActivityForResult(intent, 10)
                StatisticsUtils.i("display_enter_classical_page")
                DebugLog.debug(
                    TAG,
                    "StatisticsInfo statsAodDisplayEdit display_enter_classical_page"
                )
            }
        } catch (activityNotFoundException: ActivityNotFoundException) {
            DebugLog.error(
                TAG,
                "onClockClassicalAod activityNotFoundException:$activityNotFoundException"
            )
        } catch (securityException: SecurityException) {
            DebugLog.error(TAG, "onClockClassicalAod securityException:$securityException")
        }
    }


    class ThemeEditModelFactory(
        private val activity: Activity, private val isMainScreenState: Boolean
    ) : ViewModelProvider.Factory {
        /**
         * The unchecked cast assumes modelClass is ThemeEditViewModel. resSaver, abilityMgr and
         * the bridge stay null, and the !! throws if IDataService is not registered.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ThemeEditViewModel(
                activity, ServiceProvider.getService(IDataService::class.java)!!
                    .inspirationThemeRepo, isMainScreenState = isMainScreenState
            ) as T
        }


    }

    /**
     * This lets a holder push configuration changes into a wrapper context and reach the context
     * it wraps through context2.
     */
    interface ConfigChangeListener {

        val context2: Context

        fun onConfigurationChanged(newConfig: Configuration)
    }


    // Resources whose display metrics follow the current screen point size on every access
    inner class PointSizeContext(resourceContext: Context) : ContextWrapper(resourceContext),
        ConfigChangeListener {

        private var cachedResources: Resources? = null
        private val sourceContext: Context = resourceContext
        override val context2: Context
            get() = sourceContext

        private val assetManager: AssetManager
        private val metrics: DisplayMetrics
        private val configuration: Configuration

        init {
            assetManager = resourceContext.assets
            metrics = resourceContext.resources.displayMetrics
            configuration = resourceContext.resources.configuration
        }

        override fun getResources(): Resources {
            if (cachedResources == null) {
                cachedResources = Resources(assetManager, metrics, configuration)
            }

            // getResources() is re-evaluated on every call, so the width and height follow the
            // live screen point size even after the Resources object has been cached. The metrics
            // are mutated in place, so every earlier caller holding this Resources sees the new
            // values too.
            val resources: Resources = cachedResources!!
            val pointSize = DisplayUtils.getScreenPoint(context)
            resources.displayMetrics.widthPixels = pointSize.x
            resources.displayMetrics.heightPixels = pointSize.y
            // Density and densityDpi are copied from the outer view model's context, not from the
            // wrapped resourceContext, so both resource sets scale identically.
            resources.displayMetrics.density = context.resources.displayMetrics.density
            resources.displayMetrics.densityDpi = context.resources.displayMetrics.densityDpi
            return resources
        }

        override fun onConfigurationChanged(config: Configuration) {
            // This does nothing until getResources() has created the cache. A configuration
            // arriving earlier is not stored, and the first build uses the configuration captured
            // in init.
            cachedResources?.configuration?.setTo(config)
            DebugLog.debug(TAG, "DisplaySizeContext  updateConfig")
        }
    }

    // Resources sized once to the current display size
    inner class CurrentDisplaySizeContext(resourceContext: Context) : ContextWrapper(resourceContext),
        ConfigChangeListener {

        private var cachedResources: Resources? = null
        private val sourceContext: Context = resourceContext
        override val context2: Context
            get() = sourceContext

        private val assetManager: AssetManager
        private val metrics: DisplayMetrics
        private val configuration: Configuration

        init {
            assetManager = resourceContext.assets
            metrics = resourceContext.resources.displayMetrics
            configuration = resourceContext.resources.configuration
        }

        override fun getResources(): Resources {
            if (cachedResources == null) {
                // The new Resources reuses the source context's AssetManager, DisplayMetrics and
                // Configuration. Only the size and density fields below are overwritten.
                cachedResources = Resources(assetManager, metrics, configuration)
                // The size is read only once, when the Resources object is first built. Later
                // changes to currentDisplaySize are not picked up; only onConfigurationChanged
                // updates the cached configuration.
                val pointSize = currentDisplaySize

                val resources: Resources = cachedResources!!
                resources.displayMetrics.widthPixels = pointSize.width
                resources.displayMetrics.heightPixels = pointSize.height
                resources.displayMetrics.density = context.resources.displayMetrics.density
                resources.displayMetrics.densityDpi = context.resources.displayMetrics.densityDpi
            }
            return cachedResources!!
        }

        override fun onConfigurationChanged(config: Configuration) {
            cachedResources?.configuration?.setTo(config)
            DebugLog.debug(TAG, "DisplaySizeContext  updateConfig")
        }
    }


    inner class ScreenSizeContext(resourceContext: Context) :
        ContextWrapper(resourceContext) {

        private var cachedResources: Resources? = null
        private val sourceContext: Context = resourceContext

        private val assetManager: AssetManager = resourceContext.assets
        private val metrics: DisplayMetrics = resourceContext.resources.displayMetrics
        private val configuration: Configuration = resourceContext.resources.configuration

        override fun getResources(): Resources {
            if (cachedResources == null) {
                // Sized once from DisplayUtils screen height and width. After caching, later size
                // changes are not applied, and this class has no configuration listener.
                cachedResources = Resources(assetManager, metrics, configuration)
                val physicalScreenHeight = DisplayUtils.getScreenHeight(context)
                val physicalScreenWidth = DisplayUtils.getScreenWidth(context)
                val resources: Resources = cachedResources!!
                resources.displayMetrics.widthPixels = physicalScreenWidth
                resources.displayMetrics.heightPixels = physicalScreenHeight
                resources.displayMetrics.density = context.resources.displayMetrics.density
                resources.displayMetrics.densityDpi = context.resources.displayMetrics.densityDpi
            }

            return cachedResources!!
        }
    }
}
