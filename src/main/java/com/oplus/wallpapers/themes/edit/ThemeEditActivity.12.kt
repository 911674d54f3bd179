package com.oplus.wallpapers.themes.edit

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.oplus.wallpapers.business.themeedit.edit.videodepth.CoeEngineController
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeWallpaperViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.InitViewState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeWallpaperStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.InitStatus
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.FullPreviewAnimator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.WallpaperPrefs

open class ThemeEditActivity : BaseThemeActivity(),
    FullPreviewAnimator.FullPreviewCallback,
    PrivacyStatementUtil.StatementListener {

    companion object {
        private const val TAG_THEME_EDIT = "ThemeEditActivity---"
        private var isDefaultTheme = false
        private var isAddWidgetFirstFlash = false
    }

    private var applyAble = false
    private var loadingFinishTotal = 0
    private var secondaryLoadingFinishTotal = 0
    private var applyAbleChecked = false
    private var alertDialog: AlertDialog? = null
    private var fullPreviewLayout: FrameLayout? = null
    private lateinit var aggrViewModel: ViewModelAggregator
    private var helper: ViewModelManagerRegistry? = null
    private var entranceType = 0
    private val fullPreviewAnimator = FullPreviewAnimator()
    private var themeNotInUse = false
    private val handler = Handler(Looper.getMainLooper())
    private var lastSelectedIndex = 0

    /**
     * Both runnables show the pager of whichever screen is active when they run, not when they
     * were created. They are fields so the handler can remove them by identity.
     */
    private val loadingTimeoutRunnable = BooleanCallbackRunnable(true) { visible ->
        val viewPager =
            if (manager.enabled) binding.themeEditViewPager else binding.themeEditViewPagerSecondary
        viewPager.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private val showViewPagerRunnable = BooleanCallbackRunnable(true) { visible ->
        val viewPager =
            if (manager.enabled) binding.themeEditViewPager else binding.themeEditViewPagerSecondary
        viewPager.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Only the main view model feeds lock state. Like the other Any observers, it just forwards to
     * onViewStateChanged.
     */
    private var lockStateObserver: Observer<Any> = Observer { state -> onViewStateChanged(state) }

    private val initObserver = Observer<InitViewState> { viewState ->
        AppLogger.debug(TAG_THEME_EDIT, "InitObserver, state: ${viewState.status}")
        onViewStateChanged(viewState.status)
        when (viewState.status) {
            InitStatus.EVENT_CHANGE_PAGE_STATUS_MODE -> {
                val pageStatusMode = aggrViewModel.pageStatusMode
                if (pageStatusMode != null) {
                    val mode = pageStatusMode.toInt()
                    AppLogger.debug(TAG_THEME_EDIT,
                        "EVENT_CHANGE_PAGE_STATUS_MODE: $mode, isOnMattingProcess=" +
                                "${CoeEngineController.isOnMattingProcess()}")
                    // The page mode change is dropped entirely while matting runs; nothing replays
                    // it afterwards, so the pager may stay in its earlier mode.
                    if (CoeEngineController.isOnMattingProcess()) {
                        return@Observer
                    }
                    if (manager.enabled) {
                        fullPreviewAnimator.changePageStatusMode(mode, binding.themeEditViewPager,
                            binding.titleLayout, fullPreviewLayout, manager.enabled, this)
                    } else {
                        fullPreviewAnimator.changePageStatusMode(mode, binding.themeEditViewPagerSecondary,
                            binding.titleLayout, fullPreviewLayout, manager.enabled, this)
                    }
                    // Mode 0 restores the normal page layout. Pagers are reset before the
                    // full-preview state, and the inner RecyclerView is re-scrolled in a post so
                    // it runs after the pending layout pass. Without that, the list can show a
                    // page other than currentItem.
                    if (mode == 0) {
                        resetViewPager(binding.themeEditViewPager, mainViewModel())
                        if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                            resetViewPager(binding.themeEditViewPagerSecondary, secondaryViewModel())
                        }
                        resetFullPreviewState()
                        // Re-scroll the inner RecyclerView to the pager's current page
                        binding.themeEditViewPager.post {
                            // The first child of a ViewPager2 is its internal RecyclerView. The
                            // safe cast leaves this as a no-op if that layout differs.
                            val currentItem = binding.themeEditViewPager.currentItem
                            val recyclerView =
                                binding.themeEditViewPager.getChildAt(0) as? RecyclerView
                            recyclerView?.layoutManager?.scrollToPosition(currentItem)
                        }
                    }
                }
            }
            InitStatus.EVENT_DISMISS_LOADING_PREVIEW -> {
                mainViewModel().setLoadingFinished(false)
                secondaryViewModel()?.setLoadingFinished(false)
                if ((viewState.args.arg3 as? Boolean) == false) {
                    secondaryLoadingFinishTotal = if ((viewState.args.arg2 as? Boolean) == false) {
                        // arg3 false routes the update to the secondary screen's bitmask; any
                        // other value, including null, goes to the main mask. arg1 is a bit flag:
                        // arg2 false clears it, anything else sets it, so one source can report
                        // done and later undo that. A missing or non-Int arg1 is treated as 0 and
                        // leaves the mask unchanged.
                        secondaryLoadingFinishTotal and ((viewState.args.arg1 as? Int) ?: 0).inv()
                    } else {
                        secondaryLoadingFinishTotal or ((viewState.args.arg1 as? Int) ?: 0)
                    }
                    AppLogger.debug(TAG_THEME_EDIT,
                        "EVENT_DISMISS_LOADING_PREVIEW secondaryLoadingFinishTotal:" +
                                "$secondaryLoadingFinishTotal  args1:\$${viewState.args.arg1}" +
                                "    dismiss:${viewState.args.arg2}")
                } else {
                    loadingFinishTotal = if ((viewState.args.arg2 as? Boolean) == false) {
                        loadingFinishTotal and ((viewState.args.arg1 as? Int) ?: 0).inv()
                    } else {
                        loadingFinishTotal or ((viewState.args.arg1 as? Int) ?: 0)
                    }
                    AppLogger.debug(TAG_THEME_EDIT,
                        "EVENT_DISMISS_LOADING_PREVIEW loadingFinishTotal:$loadingFinishTotal" +
                                "  args1:\$${viewState.args.arg1}    dismiss:${viewState.args.arg2}")
                }
                // Any pending timeout toggle is cancelled on every loading update, so a late
                // timeout cannot override the visibility decided below.
                handler.removeCallbacks(loadingTimeoutRunnable)
                if (manager.enabled) {
                    // The pager is revealed and loading marked finished only when the mask equals
                    // exactly 11 (bits 1, 2 and 8). An extra set bit blocks this just as a missing
                    // one does, so any new flag must also change this constant.
                    if (binding.themeEditViewPager.visibility == View.INVISIBLE && loadingFinishTotal == 11) {
                        handler.post(showViewPagerRunnable)
                    }
                    if (loadingFinishTotal == 11) {
                        // Both view models are marked finished together, so neither screen keeps
                        // reporting loading once the active screen's mask is complete; they were
                        // both reset to false at the start of this branch.
                        mainViewModel().setLoadingFinished(true)
                        secondaryViewModel()?.setLoadingFinished(true)
                        refreshViewPager(binding.themeEditViewPager, mainViewModel())
                    }
                } else {
                    if (binding.themeEditViewPagerSecondary.visibility == View.INVISIBLE &&
                        secondaryLoadingFinishTotal == 11
                    ) {
                        handler.post(showViewPagerRunnable)
                    }
                    if (secondaryLoadingFinishTotal == 11) {
                        secondaryViewModel()?.setLoadingFinished(true)
                        mainViewModel().setLoadingFinished(true)
                        refreshViewPager(binding.themeEditViewPagerSecondary, secondaryViewModel())
                    }
                }
            }
            InitStatus.EVENT_USER_EDIT -> {
                AppLogger.debug(TAG_THEME_EDIT,
                    "user edit release btnDone, isOnMattingProcess=${CoeEngineController.isOnMattingProcess()}")
                // The done button is re-enabled after a user edit only if no matting is running.
                binding.btnDone.isEnabled = !CoeEngineController.isOnMattingProcess()
            }
            else -> {}
        }
    }

    private val changeWallpaperObserver = Observer<ChangeWallpaperViewState> { viewState ->
        AppLogger.debug(TAG_THEME_EDIT, "changeWallpaperObserver, state: ${viewState.status}")
        // onViewStateChanged already runs for every status here, so the scroll status is handled
        // twice.
        onViewStateChanged(viewState.status)
        when (viewState.status) {
            ChangeWallpaperStatus.EVENT_CHANGE_DESK_TOP_WALLPAPER_SCROLL -> {
                onViewStateChanged(viewState.status)
            }
            ChangeWallpaperStatus.EVENT_FOLD_VIEW_MODEL_APPLY_ABLE -> {
                applyAble = if (DisplayUtils.isFoldOnlyDeviceState(this)) {
                    // On a fold-only device both screens must be apply-able. secondaryViewModel()
                    // is asserted non-null here, matching setupViewModelObservers, which requires
                    // it in that state.
                    mainViewModel().isApplyAble() && secondaryViewModel()!!.isApplyAble()
                } else {
                    aggrViewModel.isApplyAble()
                }
                // The first apply-able event disables the button when entranceType is 3 for the
                // default theme while it is in use. Every later event skips that check because
                // applyAbleChecked is then true. Matting in progress always keeps the button
                // disabled.
                binding.btnDone.isEnabled = applyAble &&
                        ((entranceType != 3 || themeNotInUse || !isDefaultTheme) && !applyAbleChecked ||
                                applyAbleChecked) &&
                        !CoeEngineController.isOnMattingProcess()
                applyAbleChecked = true
                AppLogger.debug(TAG_THEME_EDIT, "applyAble $applyAble themeNotInUse $themeNotInUse")
            }
            else -> {}
        }
    }

    private val resultObserver: Observer<Any> = Observer { state -> onViewStateChanged(state) }
    private val livePhotoObserver: Observer<Any> = Observer { state -> onViewStateChanged(state) }
    private val editStateObserver: Observer<Any> = Observer { state -> onViewStateChanged(state) }

    private class BooleanCallbackRunnable(
        private val value: Boolean,
        private val callback: (Boolean) -> Unit
    ) : Runnable {
        override fun run() {
            callback(value)
        }
    }

    /**
     * Compares the night bits of uiMode with the last seen value and stores the new one. The first
     * call after start compares against 0, and lastSelectedIndex holds the night-mode bits, not an
     * index.
     */
    private fun isUiModeChanged(newConfig: Configuration): Boolean {
        val newMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val changed = newMode != lastSelectedIndex
        lastSelectedIndex = newMode
        return changed
    }

    private fun setupViews() {
        // The done button starts disabled; only the change-wallpaper observer or a user edit
        // enables it.
        binding.btnDone.isEnabled = false

        // Exactly one screen container is visible, chosen by manager.enabled. The other is made
        // INVISIBLE rather than GONE, so it keeps its layout size.
        if (manager.enabled) {
            binding.mainScreenContainer.visibility = View.VISIBLE
            binding.secondaryScreenContainer.visibility = View.INVISIBLE
        } else {
            binding.mainScreenContainer.visibility = View.INVISIBLE
            binding.secondaryScreenContainer.visibility = View.VISIBLE
        }

        bindClickListeners()
        showDualClockDialog(this)

        if (AppFeatureUtil.isFingerprintUnlockPreviewEnabled()) {
            observeLayoutHeight()
        }
    }

    /**
     * Stores -1 when there is no theme data, so a missing theme is distinct from any real
     * wallpaper type.
     */
    private suspend fun reportHomeWallpaperType() {
        val viewModel =
            if (!DisplayUtils.isFoldOnlyDeviceState(this)) { aggrViewModel } else { mainViewModel() }
        WallpaperPrefs.putInt(this, "key_home_wallpaper_type",
            viewModel.themeData?.let {
                StatisticsUtils.getHomeWallpaperType(this, it)
            } ?: -1)
    }

    private fun reportHomeLivePhotoState() {
        val viewModel =
            if (!DisplayUtils.isFoldOnlyDeviceState(this)) { aggrViewModel } else { mainViewModel() }
        // A live or video home wallpaper with playback on counts as INUSED, and with playback off
        // as WALLPAPERONSWITCHOFF. Anything else is UNUSED. The result is reported and also saved
        // so restoreLivePhotoState can resend it.
        val result = if (LiveThemeDataUtil.isHomeLiveOrVideoMedia(viewModel.themeData)
            && LiveThemeDataUtil.isHomePlayableOpen(viewModel.themeData)
        ) {
            StatisticsUtils.LivePhotoState.INUSED
        } else if (LiveThemeDataUtil.isHomeLiveOrVideoMedia(viewModel.themeData)
            && !LiveThemeDataUtil.isHomePlayableOpen(viewModel.themeData)
        ) {
            StatisticsUtils.LivePhotoState.WALLPAPERONSWITCHOFF
        } else {
            StatisticsUtils.LivePhotoState.UNUSED
        }
        StatisticsUtils.reportHomeLivePhotoState(result)
        WallpaperPrefs.putInt(this, "key_home_live_photo_state", result.statsValue)
    }

    private fun restoreLivePhotoState() {
        val value = WallpaperPrefs.getInt(this,
            "key_home_live_photo_state", 0)
        // An unknown stored value, or the default 0 when nothing was saved, falls back to UNUSED
        // unless 0 is itself some state's statsValue.
        val result = StatisticsUtils.LivePhotoState.entries.find { it.statsValue == value }
            ?: StatisticsUtils.LivePhotoState.UNUSED
        StatisticsUtils.reportHomeLivePhotoState(result)
    }

    private fun reportLockLivePhotoState() {
        val viewModel =
            if (!DisplayUtils.isFoldOnlyDeviceState(this)) { aggrViewModel } else { mainViewModel() }
        val result = if (LiveThemeDataUtil.isLockAiCameraMovement(viewModel.themeData)
            && LiveThemeDataUtil.isLockPlayableOpen(viewModel.themeData)
        ) {
            StatisticsUtils.LivePhotoState.INUSED
        } else if (LiveThemeDataUtil.isLockAiCameraMovement(viewModel.themeData)
            && !LiveThemeDataUtil.isLockPlayableOpen(viewModel.themeData)
        ) {
            StatisticsUtils.LivePhotoState.WALLPAPERONSWITCHOFF
        } else {
            StatisticsUtils.LivePhotoState.UNUSED
        }
        StatisticsUtils.reportLockLivePhotoState(result)
        WallpaperPrefs.putInt(this, "key_lock_live_photo_state", result.statsValue)
    }

    private fun clearBottomSheetDialogs(savedInstanceState: Bundle?) {
        // Only a recreated activity can hold restored bottom sheets. A fresh start skips this.
        if (savedInstanceState == null) return

        // The back stack is popped first, so bottom sheets added via the back stack are gone
        // before the remaining ones are removed. commitNow applies the removals before the method
        // returns.
        supportFragmentManager.popBackStackImmediate(null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE)

        val fragments = supportFragmentManager.fragments
        supportFragmentManager.beginTransaction().apply {
            for (fragment in fragments) {
                if (fragment is COUIBottomSheetDialogFragment) {
                    AppLogger.info(TAG_THEME_EDIT, "clearBottomSheetDialogPanel: $fragment")
                    remove(fragment)
                }
            }
        }.commitNow()
    }

    private fun setupViewModelObservers() {
        helper = ViewModelManagerRegistry()

        // On a fold-only device, secondaryViewModel() must be non-null or this throws. Elsewhere
        // the single-screen layout is shown instead.
        if (DisplayUtils.isFoldOnlyDeviceState(this)) {
            helper?.managers?.put(secondaryViewModel()!!, manager)
        } else {
            binding.singleScreenLayout.visibility = View.VISIBLE
        }
        // aggrViewModel follows the enabled screen, so it must be set before any observer that
        // reads it can fire.
        aggrViewModel = if (manager.enabled) mainViewModel() else secondaryViewModel()!!
        helper?.managers?.put(mainViewModel(), manager)
        mainViewModel().observeResult(resultObserver)
        secondaryViewModel()?.observeResult(resultObserver)
        mainViewModel().observeChangeWallpaper(changeWallpaperObserver)
        secondaryViewModel()?.observeChangeWallpaper(changeWallpaperObserver)
        mainViewModel().observeInit(initObserver)
        secondaryViewModel()?.observeInit(initObserver)
        mainViewModel().observeEditState(editStateObserver)
        secondaryViewModel()?.observeEditState(editStateObserver)
        // Lock state is observed on the main view model only; the other observers are attached to
        // both.
        mainViewModel().observeLockState(lockStateObserver)
        mainViewModel().observeLivePhoto(livePhotoObserver)
        secondaryViewModel()?.observeLivePhoto(livePhotoObserver)
    }
}
