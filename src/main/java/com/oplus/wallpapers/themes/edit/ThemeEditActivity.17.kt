package com.oplus.wallpapers.themes.edit

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.oplus.keyguard.initiallizer.HostLibraryInitializer
import com.oplus.wallpapers.arch.core.pipeline.EditionPipeline
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.archimpl.ThemeEditPipelineDispatcher
import com.oplus.wallpapers.business.themeedit.databinding.ThemeEditActivityBinding
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AICopywriterController
import com.oplus.wallpapers.business.themeedit.edit.videodepth.CoeEngineController
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.FunctionSceneEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.WallpaperEvents
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.DialogOpenTipsUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.FullPreviewAnimator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.VideoMattingAnimUtil
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil
import com.oplus.wallpapers.core.base.surfacehost.SurfaceHostManager
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.core.util.ContextResourceUtils
import com.oplus.wallpapers.core.util.KeyguardSettings
import com.oplus.wallpapers.core.util.LoadingStateHelper
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DensityUtils
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.themes.edit.viewpager.ViewPagerAdapter
import com.oplus.wrapper.content.pm.ActivityInfo

class ThemeEditActivity : BaseThemeActivity(), FullPreviewAnimator.FullPreviewCallback,
    PrivacyStatementUtil.StatementListener {
    companion object
    private var alertDialog: AlertDialog? = null
    private var errorDialog: AlertDialog? = null
    private var confirmDialog: AlertDialog? = null
    private var aiCopyWriterDialog: AlertDialog? = null
    private lateinit var functionViewHolder: FullPreviewAnimator
    private var viewPagerAdapter: ViewPagerAdapter? = null
    private var currentPage = 0
    private var curSelectedPageIndex = -1
    private var pipeline: EditionPipeline? = null
    private var animHelper: ThemeEditCoeViewManager? = null
    private var lastOrientation: Int? = null
    private var lastConfiguration: android.content.res.Configuration? = null
    private var lastPosition = 0
    private var lastNightMode = 0
    private var isCompact = false
    private var canFinish = false
    private var canSwitch = false
    private var hasZoomPinch = false
    private var hasPendingEditChange = false
    private var applyingDialog: com.garberex.appcompat.dialog.d? = null

    private lateinit var aggrViewModel: ViewModelAggregator

    private var viewModelManagerRegistry: ViewModelManagerRegistry? = null

    private val itemList = mutableListOf<View>()

    private val secondaryPageViews = mutableListOf<View>()

    private lateinit var archComponent: ThemeEditPipelineDispatcher

    private lateinit var handler: Handler

    private lateinit var loadingHelper: LoadingStateHelper

    private lateinit var closeCallback: BooleanCallbackRunnable

    private lateinit var configPathRunnable: Runnable

    private lateinit var animDataCallback: (Boolean, Int?) -> Unit

    // Hands the stored flag to the callback when run
    private class BooleanCallbackRunnable(
        private val flag: Boolean,
        private val callback: (Boolean) -> Unit
    ) : Runnable {
        override fun run() {
            callback(flag)
        }
    }

    override fun onConfigurationChanged(config: android.content.res.Configuration) {
        super.onConfigurationChanged(config)
        // Density is re-applied before any layout work, so the pagers below are measured with the
        // enforced DPI scaling. onCreate applies it the same way.
        if (DisplayUtils.isPadDevice() || DisplayUtils.isFoldOnlyDeviceState(this)) {
            DensityUtils.applyDensity(this, enforceDpiScaling = true)
        }
        // The logged flag is the same asset-path test that the branch below uses.
        LogUtils.d(
            "ThemeEditActivity---",
            StringBuilder("onConfigurationChanged homeWallpaperColorConfig:${ThemeDataUtils.isHomeWallpaperColorConfig()}   diff:")
                .append(
                    config.diff(
                        lastConfiguration
                    ) and ActivityInfo.CONFIG_ASSETS_PATHS == ActivityInfo.CONFIG_ASSETS_PATHS
                ).toString()
        )

        // Only an asset-path change counts here, and only while the home wallpaper colour config
        // is active. The pending runnable is removed before it is re-posted, so a burst of changes
        // within 500 ms runs configPathRunnable once, 500 ms after the last one.
        if (ThemeDataUtils.isHomeWallpaperColorConfig() && (config.diff(lastConfiguration) and ActivityInfo.CONFIG_ASSETS_PATHS == ActivityInfo.CONFIG_ASSETS_PATHS)) {
            handler.removeCallbacks(configPathRunnable)
            handler.postDelayed(configPathRunnable, 500)
        }

        dispatchConfigChange(config, getBinding().themeEditViewPager)
        dispatchConfigChange(config, getBinding().themeEditViewPagerSecondary)

        // 折叠屏宽度跨越折叠阈值的场景
        val currentPosition = config.screenWidthDp
        // This branch runs only on fold devices when the new screenWidthDp crosses the fold
        // threshold relative to lastPosition. lastPosition is updated inside the branch, so later
        // calls compare against this width.
        if (DisplayUtils.isFoldOnlyDeviceState(this) &&
            DisplayUtils.isCrossingFoldWidth(currentPosition, lastPosition)
        ) {
            startBackgroundLoad(this)
            initFoldDeviceFullPreviewMargin(
                DisplayUtils.isWidthSpanningFold(
                    currentPosition,
                    lastPosition
                )
            )
            // Large screen mode is passed true at or below 600 dp, so a width of exactly 600
            // counts as true.
            setLargeScreenMode(currentPosition <= 600)
            initViewPageSize(getBinding().themeEditViewPager, getAggregateViewModel(), true)
            initViewPageSize(
                getBinding().themeEditViewPagerSecondary,
                getPreviewViewModel(),
                true
            )
            if (aggrViewModel.isLandscapeMode()) {
                FunctionSceneEventHelper.notifySceneChanged(aggrViewModel, 2)
            }
            resetDeskFunctionViewCheckBoxState(
                DisplayUtils.isWidthSpanningFold(
                    currentPosition, lastPosition
                )
            )
            refreshEditViewModel(getAggregateViewModel())
            refreshEditViewModel(getPreviewViewModel())
            getBinding().themeEditDesktopUtilsScrollView.root.refreshDesktopItems()
            getBinding().themeEditAodUtilsScrollView.root.refreshAodItems()
            getBinding().themeEditLockUtilsScrollView.root.refreshLockItems()
            getBinding().themeEditDesktopUtilsScrollViewSecondary.root.refreshDesktopItems()
            getBinding().themeEditAodUtilsScrollViewSecondary.root.refreshAodItems()
            getBinding().themeEditLockUtilsScrollViewSecondary.root.refreshLockItems()
            if (getBinding().backgroundWallpaperLoading.visibility == View.VISIBLE) {
                LogUtils.d(
                    "ThemeEditActivity---",
                    "needRefresh visible because fold change isMainScreenState = ${manager.isMainScreenState}"
                )
                // Both the check and the refresh go through aggrViewModel, so after this it points
                // at whichever model matches the current screen. The preview model is
                // force-unwrapped, so this throws if it is null while the secondary screen is
                // active.
                aggrViewModel =
                    if (manager.isMainScreenState) getAggregateViewModel() else getPreviewViewModel()!!
                val isBright = aggrViewModel.getThemeData()?.extThemeData?.extHomeWallpaperStyleData?.isBright
                // The first argument is 1 for the secondary screen and 0 for the main one. The
                // last argument is 1 when the width spans the fold.
                SurfaceHostManager.getInstance()?.refreshSurface(if (manager.isMainScreenState.not()) 1 else 0, isBright == true, this, if (DisplayUtils.isWidthSpanningFold(currentPosition, lastPosition)) 1 else 0)
            }
            // This must stay after every isWidthSpanningFold call above, because those compare
            // against the old width.
            lastPosition = currentPosition
            updateEditUtilVisibility()
            FunctionSceneEventHelper.dispatchRefresh(getAggregateViewModel())
            getPreviewViewModel()?.let {
                FunctionSceneEventHelper.dispatchRefresh(it)
            }
            // The tab switch is disabled again after the refresh, passing canFinish when the
            // engine is disabled and canSwitch while AI copywriting runs. The two checks are
            // independent, so both can apply.
            if (CoeEngineController.isDisabled()) {
                VideoMattingAnimUtil.disableTabSwitch(
                    this, getBinding(), itemList, secondaryPageViews, isCompact,
                    AppFeatureUtil.isAodSupported(), canFinish
                )
            }
            if (AICopywriterController.isAICopyWriterProcess()) {
                VideoMattingAnimUtil.disableTabSwitch(
                    this, getBinding(), itemList, secondaryPageViews, isCompact,
                    AppFeatureUtil.isAodSupported(), canSwitch
                )
            }
            (viewPagerAdapter?.lockViewHolder?.template as LockscreenView?)?.refreshLayers()
        } else if (DisplayUtils.isSpecificDualScreenSize(this)) {
            // While the applying dialog shows, the rest of this method is skipped entirely,
            // including the orientation bookkeeping below.
            if (alertDialog?.isShowing == true) {
                LogUtils.d("ThemeEditActivity---", "theme applying, no need to respond to configurationChange")
                return
            }
            applyViewPagerLayout(
                getBinding().themeEditViewPager,
                getAggregateViewModel()
            )
            if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                applyViewPagerLayout(
                    getBinding().themeEditViewPagerSecondary,
                    getPreviewViewModel()
                )
            }
        }

        if (aggrViewModel.isLandscapeMode() && DisplayUtils.isPadDevice()) {
            (viewPagerAdapter?.lockViewHolder?.template as LockscreenView?)?.resizeClockView()
        }
        refreshClockViews(true)
        (viewPagerAdapter?.lockViewHolder?.template as LockscreenView?)?.onConfigurationChanged(
            config
        )

        val newOrientation = DisplayUtils.getOrientation(this)
        // When lastOrientation is null, the first call is treated as an orientation change. On
        // dual-screen sizes the pagers were already laid out above, so they are not laid out
        // twice.
        if (lastOrientation == null || newOrientation != lastOrientation) {
            LogUtils.d("ThemeEditActivity---", "orientation change")
            if (!DisplayUtils.isSpecificDualScreenSize(this)) {
                applyViewPagerLayout(
                    getBinding().themeEditViewPager,
                    getAggregateViewModel()
                )
                if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                    applyViewPagerLayout(
                        getBinding().themeEditViewPagerSecondary,
                        getPreviewViewModel()
                    )
                }
            }
            lastOrientation = newOrientation

            aggrViewModel.getThemeData()?.extThemeData?.extHomeWallpaperStyleData?.let {
                it.resetDataExist = false
                // Reset is ready only when the home checkbox starts at index 0. A missing theme or
                // style gives false.
                it.resetStateReady =
                    aggrViewModel.getThemeData()?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 0
            }
            FunctionSceneEventHelper.dispatchRefresh(aggrViewModel)
            LogUtils.d("ThemeEditActivity---", "onConfigurationChanged orientation ${aggrViewModel.getOrientationMode()}")
            // Helper setup is posted so that it runs after the pager has been laid out in the new
            // orientation.
            if (aggrViewModel.getOrientationMode() == 1) {
                getBinding().themeEditViewPager.post {
                    setupViewPagerHelper(this)
                }
            }
        }
        if (isUiModeChanged(config) && !DisplayUtils.isFlipDevice()) {
            FunctionSceneEventHelper.dispatchRefresh(aggrViewModel)
        }
        scrollPagersToCurrent()
        if (aiCopyWriterDialog?.isShowing == true) {
            aiCopyWriterDialog?.dismiss()
        }
        if (errorDialog?.isShowing == true) {
            errorDialog?.dismiss()
        }
        // The confirm dialog is rebuilt if the tips dialog is open, but the check below then
        // dismisses any confirm dialog that is showing.
        if (DialogOpenTipsUtils.isDialogShowing()) {
            showConfirmDialog()
        }
        if (confirmDialog?.isShowing == true) {
            confirmDialog?.dismiss()
        }
        HostLibraryInitializer.getInstance().onConfigurationChanged(config)
        // The refresh is limited to panoramic AOD support with a theme type of 2.
        if (KeyguardSettings.isPanoramicAodSupported(this) && aggrViewModel.getThemeData()?.themeType == 2) {
            WallpaperEvents.notifyRefresh(aggrViewModel)
        }
    }

    /**
     * The order matters here. View models and archComponent must be set up before the pipeline
     * registers archComponent, and the binding must be set before any getBinding call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Density is applied before inflation, so the layout is built with the enforced scaling.
        if (DisplayUtils.isPadDevice() || DisplayUtils.isFoldOnlyDeviceState(this)) {
            DensityUtils.applyDensity(this, enforceDpiScaling = true)
        }
        initViewModels(savedInstanceState)
        val configuration = resources.configuration
        // Night mode bits of the ui mode
        lastNightMode = configuration.uiMode and 0x30
        // This configuration is the baseline for the first diff in onConfigurationChanged.
        lastConfiguration = configuration
        LogUtils.d("ThemeEditActivity---", "ThemeEditActivity onCreate, this:$this")
        pipeline = EditionPipeline().apply { register(archComponent) }
        com.garberex.appcompat.theme.a_2.h().a(this)
        applyingDialog = com.garberex.appcompat.dialog.d(this, getString(R.string.inspiration_theme_applying))
        val binding = ThemeEditActivityBinding.inflate(layoutInflater)
        setBinding(binding)
        setContentView(getBinding().root)
        // A recreated activity restores the selected page. A fresh start gets -1, meaning no page
        // is selected yet.
        curSelectedPageIndex = savedInstanceState?.getInt("curSelectedPageIndexBeforeRecreate") ?: -1
        if (DisplayUtils.isFoldOnlyDeviceState(this)) {
            getBinding().themeEditPageSwitch.visibility = View.VISIBLE
            // The switch is shown but stays disabled until it is enabled elsewhere.
            getBinding().themeEditPageSwitch.isEnabled = false
            initPreviewSwitchButton(this, getBinding().themeEditPageSwitch)
        }
        val root: ConstraintLayout = getBinding().root
        ThemeEditUtil.adjustRootLayout(root)
        val binding1 = getBinding()
        val layouts = listOf<LinearLayout>(
            binding1.themeEditDesktopUtilsScrollView.themeEditDesktopUtilsLayout,
            binding1.themeEditAodUtilsScrollView.themeEditAodUtilsLayout,
            binding1.themeEditLockUtilsScrollView.themeEditLockUtilsLayout
        )
        ThemeEditUtil.adjustUtilsLayouts(resources, layouts)
        initViewPagers()
        initObservers()
        initListeners()
        // closeCallback is posted rather than run, so its flag is delivered after onCreate
        // returns. This needs initListeners or an earlier step to have set handler and
        // closeCallback.
        handler.post(closeCallback)
        initFoldDeviceFullPreviewMargin(DeviceUtils.isFoldOpen(this))
        LogUtils.d("ThemeEditActivity---", "onCreate showLoading")
        loadingHelper.showLoading("ThemeEditActivity---")
        // The orientation and width baselines are recorded here, so the first configuration change
        // compares against the state at creation. lastPosition is converted to dp to match
        // screenWidthDp.
        lastOrientation = DisplayUtils.getOrientation(this)
        lastPosition = ContextResourceUtils.px2dp(this, DisplayUtils.getScreenWidth(this))
        setEditState(0)
        animHelper = ThemeEditCoeViewManager(this)
        // The entry statistic records whether the fold device started unfolded or folded.
        if (DisplayUtils.isFoldOnlyDeviceState(this)) {
            if (DisplayUtils.isUnfoldState(this)) {
                StatisticsUtils.getEntryParams()
                    .put("f_entry", StatisticsUtils.FoldState.UNFOLD.statsValue.toString())
            } else {
                StatisticsUtils.getEntryParams()
                    .put("f_entry", StatisticsUtils.FoldState.FOLD.statsValue.toString())
            }
        }
    }
}
