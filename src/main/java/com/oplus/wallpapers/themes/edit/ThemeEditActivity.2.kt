package com.oplus.wallpapers.themes.edit

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.window.OnBackInvokedCallback
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.databinding.ThemeEditActivityBinding
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeAICopyWriterViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeAodViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeDepthViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeStyleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeWallpaperViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.InitViewState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.manager.BaseViewModelManager
import com.oplus.wallpapers.business.themeedit.mvvm.manager.DualScreenThemeEditManager
import com.oplus.wallpapers.business.themeedit.mvvm.manager.FlipViewModelManager
import com.oplus.wallpapers.business.themeedit.mvvm.manager.NormalViewModelManager
import com.oplus.wallpapers.business.themeedit.mvvm.manager.PadViewModelManager
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.archimpl.ThemeEditPipelineDispatcher
import com.oplus.wallpapers.business.themeedit.toolkit.utils.DialogOpenTipsUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.FullPreviewAnimator
import com.oplus.wallpapers.arch.core.pipeline.EditionPipeline
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.core.util.UahRequestUtil
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wrapper.os.Trace
import com.oplus.wallpapers.themes.edit.viewpager.ViewPagerAdapter

open class ThemeEditActivity : BaseThemeActivity(), FullPreviewAnimator.FullPreviewCallback,
    PrivacyStatementUtil.StatementListener {
    companion object {
        const val ALPHA_ANIMATION_DURATION = 350L
        const val ALPHA_INVISIBLE = 0.0f
        const val ENABLE_INPUT_DELAY_TIME_DEFAULT = 300L
        const val NIGHT_MODE_ALPHA = 0.75f
        const val REQUEST_CODE_DESK_ICON_SETTING = 0x56
        const val TAG = "ThemeEditActivity---"
        /**
         * These companion fields are shared across all instances of the activity and outlive any
         * single one, so a new instance starts with the values the last one left.
         */
        private var contentText: String? = null
        private var aodUrl: String? = null
        private var hasPendingIntent: Boolean = false
        private var pendingIntent: Intent? = null
        private var isExiting = false
        private var isDefaultTheme: Boolean = false
        private var isAddWidgetFirstFlash: Boolean = false
        private var applyStartTime: Long = 0L
        private var isPendingSave = false
        private var enlargeStaticWallpaper = true
    }

    private var isPaused = false
    private var isStopped = false
    private var lastOrientation = 0
    private var lastScreenWidthDp = 0
    private var isApplying = false
    private var isSaving = false
    private var hasPendingEditChange = false
    private var isAnimating = false
    private var isFullPreview = false
    private var isExitAnimRunning = false
    private var lastPageIndex = 0
    private var secondaryPageIndex = 0
    private var pendingMainState: Pair<Int, Int>? = null
    private var pendingSecondaryState: Pair<Int, Int>? = null
    private var pendingPage: Int? = null
    private var isNightMode = false
    private var lastUiMode = 0
    private var isInMultiWindow = false
    private var isRecreated = false
    private var isWindowFocused = false
    private var isDataInitialized = false
    private var exitDialog: AlertDialog? = null
    private var lastConfiguration: Configuration? = null
    private var pipeline: EditionPipeline? = null
    lateinit var binding: ThemeEditActivityBinding
    private var isFromLauncher = false
    private var dialogBuilder: COUIAlertDialogBuilder? = null
    private var isSwitching = false
    private var progressDialog: com.garberex.appcompat.dialog.d? = null
    private var confirmDialog: AlertDialog? = null
    private var tipsDialog: AlertDialog? = null
    private var applyDialog: AlertDialog? = null
    private var rootContainer: FrameLayout? = null
    private var currentAggr: ViewModelAggregator? = null
    private var managerRegistry: ViewModelManagerRegistry? = null
    private var pageStateHolder: PageStateHolder? = null
    private var viewPagerAdapter: ViewPagerAdapter? = null
    private var currentScreenType = 0

    private var isFirstLaunch = true
    private var mainSelectedPage = -1
    private var secondarySelectedPage = -1

    /**
     * Picks one manager per device form at construction: a fold-only state is checked first and
     * wins over the tablet and pad checks, and anything unmatched falls back to the normal
     * manager.
     */
    private val manager: BaseViewModelManager = if (DisplayUtils.isFoldOnlyDeviceState(this)) {
        DualScreenThemeEditManager(this)
    } else if (DisplayUtils.isTabletDeviceContext(this)) {
        FlipViewModelManager(this)
    } else if (DisplayUtils.isPadDevice()) {
        PadViewModelManager(this)
    } else {
        NormalViewModelManager(this)
    }
    private val mainAggr: ViewModelAggregator by lazy { manager.getViewModel() }
    /**
     * Null unless the manager is a DualScreenThemeEditManager, so every secondary-screen path must
     * tolerate a missing aggregator.
     */
    private val secondaryAggr: ViewModelAggregator? by lazy {
        (manager as? DualScreenThemeEditManager)?.getSecondaryAggr()
    }
    private val archComponent: ThemeEditPipelineDispatcher = ThemeEditPipelineDispatcher()
    private var launchMode = 1
    private val functionViewHolder = FullPreviewAnimator()
    private val mainFunctionViews: MutableList<View> = ArrayList()
    private val secondaryFunctionViews: MutableList<View> = ArrayList()
    private var isFirstFrame = true

    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val uahRequestUtil = UahRequestUtil()
    private var shouldShowEnterAnim = true
    private var shouldRefreshPreview = true
    private var lastNightMode = -1
    private var isInputEnabled = true
    private var isVisibleToUser = true

    private var inspirationObserver: Observer<Boolean> = Observer { applyBrightStyle(it) }

    /**
     * Callers may come from any thread; the view work is posted to the UI thread.
     */
    private val animDataCallback: (InspirationThemeData, Boolean) -> Unit = { inspireData, enable ->
        runOnUiThread { applyInspirationData(inspireData, enable) }
    }
    /**
     * Routes the template to the pager that belongs to the screen the aggregator serves.
     */
    private val onExitAnim: (ViewModelAggregator, InspirationThemeData) -> Unit = { viewModelAggr, inspireData ->
        runOnUiThread {
            LogUtils.info(TAG, "inspiration template runOnUiThread:" + viewModelAggr.isMainScreen)
            if (viewModelAggr.isMainScreen) {
                applyInspirationTemplate(inspireData, viewModelAggr, binding.themeEditViewPager)
            } else {
                applyInspirationTemplate(inspireData, viewModelAggr, binding.themeEditViewPagerSecondary)
            }
        }
    }
    private val inspirationThemeCallback: (InspirationThemeData, Boolean) -> Unit = { inspireData, enable ->
        runOnUiThread { applyInspirationData(inspireData, enable) }
    }
    /**
     * Updates the foreground state before the template is applied, then refreshes the menu, bottom
     * and top views once the screen's edit state is current.
     */
    private val displayCallback: (InspirationThemeData, Boolean, Boolean) -> Unit =
        { themeData, isSecondaryScreen, isForegroundState ->
            runOnUiThread {
                updateForegroundState(isForegroundState)
                if (isSecondaryScreen) {
                    applyInspirationTemplate(themeData, secondaryAggr, binding.themeEditViewPagerSecondary)
                    refreshEditState(secondaryAggr)
                } else {
                    applyInspirationTemplate(themeData, mainAggr, binding.themeEditViewPager)
                    refreshEditState(mainAggr)
                }
                updateMenuState()
                updateBottomViews()
                updateTopViews()
            }
        }
    /**
     * The stored boolean is handed to the callback on each run; the body here ignores it and only
     * shows the loading view.
     */
    private val closeCallback = BooleanCallbackRunnable(true) {
        // Guards against running before the binding is inflated, since a lateinit property throws
        // when read unset.
        if (this::binding.isInitialized) {
            binding.backgroundWallpaperLoading.visibility = View.VISIBLE
        }
    }

    private val dismissLoadingTask = BooleanCallbackRunnable(false) {
        if (this::binding.isInitialized) {
            binding.backgroundWallpaperLoading.visibility = View.GONE
            binding.btnDone.isEnabled = true
            loadingHelper.dismiss()
            // The trace section brackets only the fade-in work; begin and end must stay paired on
            // this path.
            Trace.traceBegin(2L, "ThemeEditActivity---#dismissLoading")
            // The fade-in targets the main pager while the manager reports active, and the
            // secondary pager otherwise.
            if (manager.isActive()) {
                onFadeInView(binding.themeEditViewPager)
            } else {
                onFadeInView(binding.themeEditViewPagerSecondary)
            }
            Trace.traceEnd(2L)
        }
    }

    private var styleObserver = Observer<ChangeStyleViewState> { onChangeStyleState(it) }
    private val aodObserver = Observer<ChangeAodViewState> { onChangeAodState(it) }
    private val initObserver = Observer<InitViewState> { onInitViewState(it) }
    private val wallpaperObserver = Observer<ChangeWallpaperViewState> { onChangeWallpaperState(it) }
    private val aiCopyWriterObserver = Observer<ChangeAICopyWriterViewState> { onChangeAICopyWriterState(it) }
    private val depthObserver = Observer<ChangeDepthViewState> { onChangeDepthState(it) }

    /**
     * Dismisses any open dialog before finishing so it is not left attached to a finishing
     * activity.
     */
    private val editFinishRunnable = Runnable {
        LogUtils.debug(TAG, "tryFinish editFinishRunnable finish")
        if (getDialog()?.isShowing == true) {
            getDialog()?.dismiss()
        }
        // Resets the edit state to 0 before finish() so the reset happens while the activity is
        // still alive.
        applyEditState(0)
        finish()
    }

    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Finishes only for the finish-edit action and ignores every other broadcast sent to
            // this receiver.
            if (intent.action == "com.oplus.wallpapers.action.FINISH_THEME_EDIT") {
                finish()
            }
        }
    }

    private val configAssertPathRunnable = Runnable {
        LogUtils.debug(TAG, "configAssertPathRunnable")
        // Marks the asset path as not ready first; it is configured at once only when the tips
        // dialog may be skipped.
        ThemeDataUtils.setAssetPathReady(false)
        if (DialogOpenTipsUtils.shouldSkipDialog(this)) {
            onConfigAssetPath()
        }
    }

    private val enableInputRunnable = Runnable {
        LogUtils.debug(TAG, "enable viewpager input")
        // Re-enables swiping on whichever pager is current when the runnable runs, which may
        // differ from when it was posted.
        getCurrentViewPager().setUserInputEnable(true)
    }

    private val backCallback = OnBackInvokedCallback {
        handleBackInvoked()
    }

    private fun onDataInitComplete() {
        isDataInitialized = true
        LogUtils.debug(TAG, "data init complete")
    }

    private fun initViewPager2(viewPager: COUIViewPager2, viewModelAggr: ViewModelAggregator) {
        val isDesktop = currentScreenType == 1
        setTitle(getString(if (isDesktop) R.string.desktop else R.string.lockscreen))
        LogUtils.debug(TAG, "isSupportAod: " + AppFeatureUtil.isSupportAod())
        if (viewModelAggr.isMainScreen) {
            // The function view list is rebuilt from scratch on each call so repeated
            // initialization does not add the same layouts twice.
            if (mainFunctionViews.isNotEmpty()) {
                mainFunctionViews.clear()
            }
            // The AOD layout goes first so list order matches the page order, with AOD before
            // lockscreen and desktop.
            if (AppFeatureUtil.isSupportAod()) {
                mainFunctionViews.add(binding.aodFunctionLayout.root)
            }
            mainFunctionViews.add(binding.lockscreenFunctionLayout.root)
            mainFunctionViews.add(binding.desktopFunctionLayout.root)
        } else {
            if (secondaryFunctionViews.isNotEmpty()) {
                secondaryFunctionViews.clear()
            }
            if (AppFeatureUtil.isSupportAod()) {
                secondaryFunctionViews.add(binding.aodFunctionLayoutSecondary.root)
            }
            secondaryFunctionViews.add(binding.lockscreenFunctionLayoutSecondary.root)
            secondaryFunctionViews.add(binding.desktopFunctionLayoutSecondary.root)
        }
        // Page ids run 0 for AOD, 1 for lockscreen and 2 for desktop; without AOD support the list
        // is [1, 2], so adapter positions no longer equal page ids.
        val pages = if (AppFeatureUtil.isSupportAod()) intArrayOf(0, 1, 2) else intArrayOf(1, 2)
        val context = viewModelAggr.getThemedContext(this)
        viewPagerAdapter = ViewPagerAdapter(viewModelAggr, pages, context)
        configureViewPager(viewPager, viewModelAggr)
        // Keeps one page on each side of the current one alive, so neighbouring previews are ready
        // when swiping.
        viewPager.offscreenPageLimit = 1
        viewPager.adapter = viewPagerAdapter
        viewPager.registerOnPageChangeCallback(object : COUIViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateCurrentPage(position, viewModelAggr.isMainScreen)
            }
        })
        // The AOD page, when supported, sits before the lockscreen page and shifts the start index by one.
        val startItem = if (AppFeatureUtil.isSupportAod()) {
            if (isDesktop) 2 else 1
        } else {
            if (isDesktop) 1 else 0
        }
        // Passing false jumps straight to the start page with no scroll animation.
        viewPager.setCurrentItem(startItem, false)
        // While the background loading view is shown, the pager stays invisible so pages do not
        // flash before the fade-in in dismissLoadingTask.
        if (binding.backgroundWallpaperLoading.visibility == View.VISIBLE) {
            LogUtils.debug(TAG, "initViewPager2 start loading background anim")
            viewPager.visibility = View.INVISIBLE
        }
        bindViewModel(viewModelAggr)
        // Runs after the callback is registered and the item is set, so the initial page is
        // recorded even though no selection callback may have fired for it.
        updateCurrentPage(viewPager.currentItem, viewModelAggr.isMainScreen)
    }

    /**
     * Wraps a boolean-taking callback as a Runnable so it can be posted to the handler with a
     * fixed argument.
     */
    private class BooleanCallbackRunnable(
        private val field: Boolean,
        private val callback: (Boolean) -> Unit
    ) : Runnable {
        override fun run() {
            callback(field)
        }
    }
}
