package com.oplus.wallpapers.themes.edit

import android.app.WallpaperManager
import android.os.DeadSystemException
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeEditEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.WallpaperEvents
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.desktop.DesktopTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.FullPreviewAnimator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil
import com.oplus.wallpapers.core.base.surfacehost.SurfaceHostManager
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.rely.utils.AppEnableUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.themes.edit.viewpager.ViewPagerAdapter

open class ThemeEditActivity : BaseThemeActivity(), FullPreviewAnimator.FullPreviewCallback,
    PrivacyStatementUtil.StatementListener {

    companion object {
        private var applyStartTime: Long = 0

        var contentText: String? = null
    }

    private lateinit var aggrViewModel: ViewModelAggregator
    private var viewPagerAdapter: ViewPagerAdapter? = null
    private val functionViewHolder: FullPreviewAnimator
    private var currentPage = 0
    private var lastSelectedPage = 0
    private var editMode = 0

    private var hasPendingEditChange = false

    private var cachedThemeHash = 0

    private val handler: Handler

    private var canSwitch = true

    private var alertDialog: AlertDialog? = null

    private var dialogBuilder: COUIAlertDialogBuilder? = null

    private val closeCallback: BooleanCallbackRunnable

    private val animDataAdder: Function2<Any?, Any?, Unit>

    private val pendingRunnable: Runnable

    private var aiCopyWriterDialog: AlertDialog? = null

    private fun showAbandonDialog() {
        val builder = COUIAlertDialogBuilder(this)
        dialogBuilder = builder
        builder.setTitle(R.string.whether_to_abandon)
        builder.H(true)
        builder.Q(R.string.continue_edit, { _, _ ->
            alertDialog?.dismiss()
        }, false)
        builder.W(R.string.give_up, { _, _ ->
            alertDialog?.dismiss()
            // The exit reason is recorded as CANCEL before applyAndExit, so the statistics map
            // already holds it when exiting.
            StatisticsUtils.applyStatsMap["apply"] = StatisticsUtils.ExitReason.CANCEL.statsValue.toString()
            applyAndExit()
        }, false)
        // The dialog is created and shown only while the activity is alive; otherwise alertDialog
        // keeps any earlier value, which the calls below then touch.
        if (!isFinishing && !isDestroyed) {
            val dialog = builder.create()
            alertDialog = dialog
            adjustDialogWindow(dialog?.window)
            // 512: let the dialog window extend past the screen limits
            alertDialog?.window?.addFlags(512)
            // 2 hides the dialog's decor view from accessibility services, as
            // View.IMPORTANT_FOR_ACCESSIBILITY_NO.
            alertDialog?.window?.decorView?.importantForAccessibility = 2
            alertDialog?.show()
            builder.e0()
        }
        // -1 is DialogInterface.BUTTON_POSITIVE.
        alertDialog?.getButton(-1)?.setTextColor(getColor(R.color.navigate_button_color))
        alertDialog?.setCanceledOnTouchOutside(false)
    }

    private fun updatePageSelection(viewPager: COUIViewPager2, viewModelAggr: ViewModelAggregator) {
        showPageItem(viewPager.currentItem, viewModelAggr.isMainScreen)
        sendPageSelectedEvent(viewPager.currentItem, viewModelAggr)
    }

    private fun onApplyClick(view: View) {
        // Apply proceeds only when the click is not a fast repeat, edit mode allows it, the
        // adapter reports no items pending, and the effect is ready; otherwise nothing is applied.
        if (!ClickUtils.isFastDoubleClick(view.id) && isEditModeAvailable() && !hasAdapterItems() && isEffectReady()) {
            AppLogger.d("ThemeEditActivity---", "enable apply, start...")
            applyStartTime = System.currentTimeMillis()
            val lockTemplate = viewPagerAdapter?.getCurrentHolder()?.getTemplate() as LockscreenView?
            val wallpaperManager = WallpaperManager.getInstance(this)
            try {
                if (!wallpaperManager.isSetWallpaperAllowed) {
                    val dialog = COUIAlertDialogBuilder(this)
                        .setTitle(R.string.disallow_set_wallpaper_warning).H(true)
                        .Q(R.string.depth_conflict_button, { dialogInterface, _ ->
                            dialogInterface?.dismiss()
                        }, false).create()
                    dialog.window?.decorView?.importantForAccessibility = 2
                    dialog.show()
                } else {
                    // Themes without live effects are applied directly; the others need the colorful engine
                    if (lockTemplate == null || !lockTemplate.usesLiveEngine()) {
                        val data = aggrViewModel.themeData
                        // themeData is asserted non-null here, so a missing theme throws instead
                        // of being treated as static.
                        if (!ThemeDataUtils.isDynamicTheme(data!!)) {
                            if (!(LiveThemeDataUtil.hasLockLiveEffect(aggrViewModel.themeData) &&
                                        LiveThemeDataUtil.isLockLiveEffectReady(aggrViewModel.themeData))
                            ) {
                                if (!LiveThemeDataUtil.hasDesktopLiveEffect(aggrViewModel.themeData)) {
                                    executeApplyTheme()
                                    return
                                }
                                if (!LiveThemeDataUtil.isDesktopLiveEffectReady(aggrViewModel.themeData)) {
                                    executeApplyTheme()
                                    return
                                }
                            }
                        }
                    }
                    // getApplicationInfo throws NameNotFoundException when the engine package is
                    // absent. That is a checked exception, so neither catch below covers it.
                    val applicationInfo = packageManager.getApplicationInfo("com.heytap.colorfulengine", 0)
                    if (!AppEnableUtil.isAppEnabled(applicationInfo)) {
                        Log.d("ThemeEditActivity---", "com.heytap.colorfulengine is not enable,need set enable")
                        // When the engine is disabled, applying waits for enableApp to invoke its
                        // callback, so executeApplyTheme runs after enabling rather than
                        // immediately.
                        AppEnableUtil.enableApp(this, "com.heytap.colorfulengine") { executeApplyTheme() }
                    } else {
                        executeApplyTheme()
                    }
                }
            } catch (e: RuntimeException) {
                AppLogger.e(
                    "ThemeEditActivity---",
                    "The wallpaper feature is disabled and cannot be used normally. ${e.message}"
                )
            } catch (e: DeadSystemException) {
                AppLogger.e(
                    "ThemeEditActivity---",
                    "The wallpaper feature is disabled and cannot be used normally. ${e.message}"
                )
            }
        } else if (!isEditModeAvailable()) {
            AppLogger.d("ThemeEditActivity---", "not enable apply")
        }
    }

    /**
     * Binds only the panel set of the screen the aggregator currently targets; a null aggregator
     * leaves every panel untouched.
     */
    private fun bindPanels(viewModelAggr: ViewModelAggregator?) {
        if (viewModelAggr == null) {
            return
        }
        val state = viewModelAggr.screenState
        if (viewModelAggr.isMainScreen) {
            binding.mainEditPanel.root.bind(viewModelAggr, state)
            binding.mainToolPanel.root.bind(viewModelAggr, state)
            binding.mainOptionPanel.root.bind(viewModelAggr, state)
        } else {
            binding.secondaryEditPanel.root.bind(viewModelAggr, state)
            binding.secondaryToolPanel.root.bind(viewModelAggr, state)
            binding.secondaryOptionPanel.root.bind(viewModelAggr, state)
        }
    }

    /**
     * Saves the lock and desktop templates of both screens. Each save receives the holder's
     * modified flag, which is cleared only after the save, so the flag must be read before it is
     * reset.
     */
    private fun saveTemplates(saveLargeScreen: Boolean) {
        val mainHolders = getLockAndDesktopHolders(true)
        (mainHolders.first?.getTemplate() as LockscreenView?)?.save(
            saveLargeScreen,
            mainHolders.first?.isModified == true
        )
        if (mainHolders.first?.isModified == true) {
            mainHolders.first?.isModified = false
        }
        (mainHolders.second?.getTemplate() as DesktopTemplate?)?.save(
            saveLargeScreen,
            mainHolders.second?.isModified == true
        )
        if (mainHolders.second?.isModified == true) {
            mainHolders.second?.isModified = false
        }
        val secondaryHolders = getLockAndDesktopHolders(false)
        (secondaryHolders.first?.getTemplate() as LockscreenView?)?.save(
            saveLargeScreen,
            secondaryHolders.first?.isModified == true
        )
        if (secondaryHolders.first?.isModified == true) {
            secondaryHolders.first?.isModified = false
        }
        (secondaryHolders.second?.getTemplate() as DesktopTemplate?)?.save(
            saveLargeScreen,
            secondaryHolders.second?.isModified == true
        )
        if (secondaryHolders.second?.isModified == true) {
            secondaryHolders.second?.isModified = false
        }
    }

    /**
     * Order matters: the switch is toggled first, the manager is updated from it, and
     * aggrViewModel is swapped before anything reads isMainScreen or screenState.
     */
    private fun onScreenSwitchClick(view: View) {
        showLockStyleWidget(false)
        binding.themeEditScreenSwitch.toggle()
        manager.updateMainScreen(binding.themeEditScreenSwitch.isMainSelected())
        aggrViewModel = if (manager.isMainScreen()) {
            aggregateViewModel
        } else {
            // The secondary screen requires previewViewModel; if it is null, this throws.
            previewViewModel!!
        }
        val isBright = aggrViewModel.themeData?.extThemeData?.extHomeWallpaperStyleData?.isBright
        AppLogger.d("ThemeEditActivity---", "isBright $isBright")
        // The screen index is 1 for the secondary screen and 0 for the main one. A missing
        // brightness value counts as not bright.
        SurfaceHostManager.getInstance()?.notifyScreenChanged(
            if (!aggrViewModel.isMainScreen) 1 else 0,
            isBright ?: false,
            this
        )
        updateEditUtilVisibility()
        if (manager.isMainScreen()) {
            aggrViewModel.isMainScreen = true
            // Only the visible screen's pager stays enabled, so swipes reach one pager at a time.
            binding.themeEditViewPager.isEnabled = true
            binding.themeEditViewPagerSecondary.isEnabled = false
            animateScreenSwitch(
                binding.themeEditViewPager,
                binding.themeEditViewPagerSecondary,
                binding.themeEditUtils,
                binding.themeEditUtilsSecondary,
                true
            )
            val smallToLarge = StatisticsUtils.FoldStateChange.SMALL_TO_LARGE.statsValue.toString()
            // The count is kept as a string, so it is parsed, incremented and stored back. For
            // example, "2" becomes "3", and a first switch stores "1".
            if (StatisticsUtils.foldStateChangeMap.containsKey(smallToLarge)) {
                StatisticsUtils.foldStateChangeMap[smallToLarge] =
                    (StatisticsUtils.foldStateChangeMap[smallToLarge]!!.toInt() + 1).toString()
            } else {
                StatisticsUtils.foldStateChangeMap[smallToLarge] = "1"
            }
        } else {
            aggrViewModel.isMainScreen = false
            binding.themeEditViewPager.isEnabled = false
            binding.themeEditViewPagerSecondary.isEnabled = true
            animateScreenSwitch(
                binding.themeEditViewPager,
                binding.themeEditViewPagerSecondary,
                binding.themeEditUtils,
                binding.themeEditUtilsSecondary,
                false
            )
            val largeToSmall = StatisticsUtils.FoldStateChange.LARGE_TO_SMALL.statsValue.toString()
            if (StatisticsUtils.foldStateChangeMap.containsKey(largeToSmall)) {
                StatisticsUtils.foldStateChangeMap[largeToSmall] =
                    (StatisticsUtils.foldStateChangeMap[largeToSmall]!!.toInt() + 1).toString()
            } else {
                StatisticsUtils.foldStateChangeMap[largeToSmall] = "1"
            }
        }
        // The screen-state event and the wallpaper event are posted after the view model flags and
        // pagers are updated, so listeners see the new screen.
        ThemeEditEventHelper.onScreenStateChanged(aggrViewModel.screenState, aggrViewModel)
        WallpaperEvents.post(aggrViewModel)
        applyScreenSize()
    }

    /**
     * A Runnable that passes a fixed boolean to a callback, letting a Boolean-taking callback be
     * posted as a Runnable.
     */
    private class BooleanCallbackRunnable(
        private val value: Boolean,
        private val callback: (Boolean) -> Unit
    ) : Runnable {
        override fun run() {
            callback(value)
        }
    }
}
