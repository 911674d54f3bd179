package com.oplus.wallpapers.themes.edit

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.ApplyThemeUtil
import com.oplus.wallpapers.business.themeedit.edit.func.DesktopFunctionView
import com.oplus.wallpapers.business.themeedit.edit.func.LockscreenFunctionView
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.desktop.DesktopTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.FullPreviewAnimator
import com.oplus.wallpapers.business.themeedit.viewholder.DesktopViewHolder
import com.oplus.wallpapers.business.themeedit.viewholder.LockViewHolder
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.extension.ExtHomeWallpaperStyleData
import com.oplus.wallpapers.core.data.utils.RemoveWatermarkUtil
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.themes.edit.viewpager.ViewPagerAdapter

open class ThemeEditActivity : BaseThemeActivity(),
    FullPreviewAnimator.FullPreviewCallback, PrivacyStatementUtil.StatementListener {

    companion object {
        private const val TAG = "ThemeEditActivity---"
    }

    private lateinit var aggrViewModel: ViewModelAggregator
    private var viewPagerAdapter: ViewPagerAdapter? = null
    private var editMode = 0
    private var curSelectedPageIndex = -1
    private var curSelectedPageIndex2 = -1

    private var mainScreenSize: Pair<Int, Int>? = null
    private var secondaryPair: Pair<Int, Int>? = null
    private var currentPage = 0

    private var alertDialog: AlertDialog? = null
    private fun applyTheme() {
        LogUtils.d(TAG, "performApplyTheme")
        // The inspiration theme held by the manager is cleared before any of the apply paths
        // start.
        manager.clearInspirationTheme()
        // Device checks run in order: fold-only state, then tablet context, then pad, then single
        // screen. A device matching more than one takes the first branch.
        if (DisplayUtils.isFoldOnlyDeviceState(this)) {
            ApplyThemeUtil.applyDualScreens(
                mainViewModel,
                previewViewModel!!
            )
        } else if (DisplayUtils.isTabletDeviceContext(this)) {
            ApplyThemeUtil.showApplyPanel(
                this,
                aggrViewModel, 3,
                (viewPagerAdapter?.lockViewHolder?.template as LockscreenView?)?.depthView,
                (viewPagerAdapter?.desktopViewHolder?.template as DesktopTemplate?)?.getPreviewView()
            )
        } else if (DisplayUtils.isPadDevice()) {
            ApplyThemeUtil.applyFromViews(
                this, aggrViewModel, 4,
                (viewPagerAdapter?.lockViewHolder?.template as LockscreenView?)?.depthView,
                (viewPagerAdapter?.desktopViewHolder?.template as DesktopTemplate?)?.getPreviewView(),
                (viewPagerAdapter?.lockViewHolder?.template as LockscreenView?)?.wallpaperView,
                (viewPagerAdapter?.desktopViewHolder?.template as DesktopTemplate?)?.getBackgroundView()
            )
        } else {
            ApplyThemeUtil.applySingleScreen(aggrViewModel, 0)
        }
    }

    /**
     * Loads the wallpaper path for the current edit mode (lock wallpaper for
     * modes 0 and 2, home wallpaper for mode 1). On pages 0, 5 and 6 a non-empty
     * path is passed through RemoveWatermarkUtil; otherwise an empty path is reported.
     */
    private fun loadWallpaperPath(
        viewModelAggr: ViewModelAggregator,
        onResult: (String) -> Unit
    ) {
        // Modes 0 and 2 both read the lock wallpaper. toString() on a null chain gives "null",
        // which is not empty, so an absent wallpaper still goes through the watermark path.
        val originalPath = when (editMode) {
            0 -> viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper.toString()
            1 -> viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaper.toString()
            2 -> viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper.toString()
            else -> ""
        }

        // Only pages 0, 5 and 6 pass a path to RemoveWatermarkUtil; every other page, or an empty
        // path, reports "" through the same callback.
        if ((currentPage == 5 || currentPage == 0 || currentPage == 6) && originalPath.isNotEmpty()) {
            val resourceSaver = viewModelAggr.getResourceSaver()
            RemoveWatermarkUtil.removeWatermark(
                "activity", this, resourceSaver, originalPath, onResult
            )
        } else {
            onResult("")
        }
    }

    /**
     * Wraps a fixed flag so the callback can be posted as a plain Runnable and receive the flag
     * later.
     */
    private class BooleanCallbackRunnable(
        private val flag: Boolean,
        private val callback: (Boolean) -> Unit
    ) : Runnable {
        override fun run() {
            callback(flag)
        }
    }

    /**
     * Resets the desktop function view checkbox state of both screens after the
     * fold state has changed.
     */
    private fun resetDeskFunctionViewCheckBoxState(oldScreenStateIsFold: Boolean) {
        val mainHomeEditData: HomeWallpaperStyle?
        val mainHomeWallpaperStyleData: ExtHomeWallpaperStyleData?
        val secondaryHomeEditData: HomeWallpaperStyle?
        val secondaryHomeWallpaperStyleData: ExtHomeWallpaperStyleData?
        val leftDesktopFunctionView: DesktopFunctionView
        val rightDesktopFunctionView: DesktopFunctionView
        val lockWallpaperStyle: LockWallpaperStyle?
        val lockFunctionView: LockscreenFunctionView
        val oldDesktopHolder: DesktopViewHolder?
        val newLockHolder: LockViewHolder?
        val newDesktopHolder: DesktopViewHolder?
        val viewModel: ViewModelAggregator?

        if (oldScreenStateIsFold) {
            mainHomeEditData =
                previewViewModel?.themeData?.inspirationTheme?.homeWallpaperStyle
            mainHomeWallpaperStyleData =
                previewViewModel?.themeData?.extThemeData?.extHomeWallpaperStyleData
            secondaryHomeEditData =
                mainViewModel.themeData?.inspirationTheme?.homeWallpaperStyle
            secondaryHomeWallpaperStyleData =
                mainViewModel.themeData?.extThemeData?.extHomeWallpaperStyleData
            leftDesktopFunctionView = binding.k.root
            rightDesktopFunctionView = binding.j.root
            lockWallpaperStyle =
                mainViewModel.themeData?.inspirationTheme?.lockWallpaperStyle
            lockFunctionView = binding.m.root
            oldDesktopHolder = getLockAndDesktopHolders(false).second
            newLockHolder = getLockAndDesktopHolders(true).first
            newDesktopHolder = getLockAndDesktopHolders(true).second
            viewModel = mainViewModel
        } else {
            mainHomeEditData = mainViewModel.themeData?.inspirationTheme?.homeWallpaperStyle
            mainHomeWallpaperStyleData =
                mainViewModel.themeData?.extThemeData?.extHomeWallpaperStyleData
            secondaryHomeEditData =
                previewViewModel?.themeData?.inspirationTheme?.homeWallpaperStyle
            secondaryHomeWallpaperStyleData =
                previewViewModel?.themeData?.extThemeData?.extHomeWallpaperStyleData
            leftDesktopFunctionView = binding.j.root
            rightDesktopFunctionView = binding.k.root
            lockWallpaperStyle =
                previewViewModel?.themeData?.inspirationTheme?.lockWallpaperStyle
            lockFunctionView = binding.n.root
            oldDesktopHolder = getLockAndDesktopHolders(true).second
            newLockHolder = getLockAndDesktopHolders(false).first
            newDesktopHolder = getLockAndDesktopHolders(false).second
            viewModel = previewViewModel
        }

        // Both home styles are required, because the checkbox indexes of both screens are compared
        // and rewritten together.
        if (mainHomeEditData == null || secondaryHomeEditData == null) {
            LogUtils.d(
                TAG,
                "resetDeskFunctionViewCheckBoxState, mainHomeEditData or secondaryHomeEditData is null, return"
            )
            return
        }

        val mainCheckboxIndex = mainHomeEditData.homeCheckBoxInitIndex
        val secondaryCheckboxIndex = secondaryHomeEditData.homeCheckBoxInitIndex
        val secondaryFollowOther = secondaryHomeEditData.isHomeFollowOtherScreen

        // Only when the main screen's checkbox index is 0 and both the secondary home style and
        // the lock style follow the other screen does the main home style become the follower; its
        // followLockWallpaper flag is cleared while the secondary one is set.
        if (mainCheckboxIndex == 0 && secondaryFollowOther && lockWallpaperStyle != null && lockWallpaperStyle.isLockFollowOtherScreen) {
            mainHomeEditData.isHomeFollowOtherScreen = true
            mainHomeEditData.followLockWallpaper = 0
            secondaryHomeEditData.homeCheckBoxInitIndex = 0
            secondaryHomeEditData.followLockWallpaper = 1
            newLockHolder?.refreshColorState()
            val newLockFollow = newLockHolder?.colorPair
            val newDesktopFollow = newDesktopHolder?.colorPair
            // A pending change in the view model, or any mismatch in either colour of the new lock
            // and desktop holders, counts as a colour change. A null holder yields a null pair, so
            // one missing holder compares as different.
            val colorChanged = (viewModel != null && viewModel.hasPendingChange()) ||
                    newLockFollow?.first != newDesktopFollow?.first ||
                    newLockFollow?.second != newDesktopFollow?.second
            if (colorChanged) {
                rightDesktopFunctionView.resetFollowLockWallpaperCheckbox()
            }
        } else if (mainCheckboxIndex != 1 || secondaryCheckboxIndex == 2 || lockFunctionView.isChangeWallpaperLockEnabled()) {
            if (mainCheckboxIndex != 1) {
                if (leftDesktopFunctionView.isFollowLockWallpaperChecked) {
                    leftDesktopFunctionView.showFollowLockWallpaperCheckbox()
                }
                mainHomeEditData.homeCheckBoxInitIndex = 2
                leftDesktopFunctionView.currentCheckBox = 2
                // The glass pending flag is set on the desktop holder of the screen state being
                // left, while the right-hand view below marks the holder of the new state.
                oldDesktopHolder?.setGlassPending(true)
                leftDesktopFunctionView.applyCheckBoxState(false)
                leftDesktopFunctionView.refreshChangeWallpaperDesktopCheckboxIcon()
            }
            if (secondaryCheckboxIndex != 1) {
                if (rightDesktopFunctionView.isFollowLockWallpaperChecked) {
                    rightDesktopFunctionView.showFollowLockWallpaperCheckbox()
                }
                secondaryHomeEditData.homeCheckBoxInitIndex = 2
                rightDesktopFunctionView.currentCheckBox = 2
                newDesktopHolder?.setGlassPending(true)
                rightDesktopFunctionView.applyCheckBoxState(false)
                rightDesktopFunctionView.refreshChangeWallpaperDesktopCheckboxIcon()
            }
            mainHomeEditData.isHomeFollowOtherScreen = false
            secondaryHomeEditData.isHomeFollowOtherScreen = false
        }

        // Reset data is marked as not existing on both screens, and a screen is ready to reset
        // only when its checkbox index has ended at 0 after the branches above.
        if (mainHomeWallpaperStyleData != null && secondaryHomeWallpaperStyleData != null) {
            mainHomeWallpaperStyleData.resetDataExist = false
            mainHomeWallpaperStyleData.resetStateReady =
                mainHomeEditData.homeCheckBoxInitIndex == 0
            secondaryHomeWallpaperStyleData.resetDataExist = false
            secondaryHomeWallpaperStyleData.resetStateReady =
                secondaryHomeEditData.homeCheckBoxInitIndex == 0
        }
    }

    private val cardSettingIntent: Intent?
        get() {
            var settingIntent: Intent? = null
            try {
                // The typed getParcelableExtra overload needs API 33. A mistyped extra is logged
                // and yields null.
                settingIntent = intent.getParcelableExtra("card_setting_intent", Intent::class.java)
            } catch (e: ClassCastException) {
                LogUtils.e(TAG, "get CARD_SETTING_INTENT Error e:" + e.message)
            }
            LogUtils.d(TAG, "CARD_SETTING_INTENT settingIntent is $settingIntent")
            return settingIntent
        }

    /**
     * Switches the ViewPager to curSelectedPageIndex2 and notifies the page
     * holders, when both indexes are set and curSelectedPageIndex2 differs from
     * curSelectedPageIndex.
     *
     * @param viewPager     the ViewPager to switch the page on
     * @param viewModelAggr the ViewModelAggregator providing theme data for page updates
     */
    private fun applyPendingPageSwitch(
        viewPager: COUIViewPager2,
        viewModelAggr: ViewModelAggregator?
    ) {
        val aggr = viewModelAggr ?: return
        // Both indexes start at -1, so no switch happens until both are set, and none happens when
        // they are equal.
        if (curSelectedPageIndex2 >= 0 && curSelectedPageIndex >= 0 && curSelectedPageIndex2 != curSelectedPageIndex) {
            // The second argument false is passed with the target page index.
            viewPager.n(curSelectedPageIndex2, false)
            notifyPageChanged(viewPager, aggr)
        }
    }

    /**
     * Retrieves both the LockViewHolder and DesktopViewHolder from the specified
     * ViewPager's RecyclerView.
     * When AppFeatureUtil.isAodSupported() is true the lock page is at position 1
     * and the desktop page at position 2, otherwise at positions 0 and 1.
     *
     * @param useMainViewPager true for the main ViewPager, false for the secondary ViewPager
     * @return a Pair containing the LockViewHolder (first) and DesktopViewHolder (second), may be null if not found
     */
    private fun getLockAndDesktopHolders(
        useMainViewPager: Boolean
    ): Pair<LockViewHolder?, DesktopViewHolder?> {
        // The non-null assertions throw if the chosen ViewPager binding is absent.
        val viewPager = if (useMainViewPager) binding.r!! else binding.s!!
        // ViewPager2 keeps its RecyclerView as child 0. A holder is only found for a page
        // currently bound, so either value can be null for pages that are off-screen or not yet
        // laid out.
        val innerRecyclerView = viewPager.getChildAt(0)
        val recyclerView: RecyclerView? = innerRecyclerView as? RecyclerView
        var lockViewHolder: LockViewHolder? = null
        var desktopViewHolder: DesktopViewHolder? = null

        if (recyclerView != null) {
            // With AOD supported an extra page comes first, shifting lock and desktop one position
            // to the right.
            if (AppFeatureUtil.isAodSupported()) {
                lockViewHolder = recyclerView.findViewHolderForAdapterPosition(1) as? LockViewHolder
                desktopViewHolder =
                    recyclerView.findViewHolderForAdapterPosition(2) as? DesktopViewHolder
            } else {
                lockViewHolder = recyclerView.findViewHolderForAdapterPosition(0) as? LockViewHolder
                desktopViewHolder =
                    recyclerView.findViewHolderForAdapterPosition(1) as? DesktopViewHolder
            }
        }

        return Pair(lockViewHolder, desktopViewHolder)
    }

    private fun recordViewPagerSize(viewPager: COUIViewPager2, width: Int, height: Int) {
        // Sizes of any ViewPager with neither id are dropped.
        if (viewPager.id == R.id.theme_edit_view_pager) {
            mainScreenSize = Pair(width, height)
        } else if (viewPager.id == R.id.theme_edit_view_pager_secondary) {
            secondaryPair = Pair(width, height)
        }
    }

    /**
     * Uses the same position rule as getLockAndDesktopHolders. It returns null when child 0 is not
     * a RecyclerView or the holder is not bound.
     */
    private fun getLockViewHolder(useMainViewPager: Boolean): LockViewHolder? {
        val viewPager =
            if (useMainViewPager) binding.r!! else binding.s!!
        val recyclerView =
            viewPager.getChildAt(0) as? RecyclerView ?: return null

        return if (AppFeatureUtil.isAodSupported()) {
            recyclerView.findViewHolderForAdapterPosition(1) as? LockViewHolder
        } else {
            recyclerView.findViewHolderForAdapterPosition(0) as? LockViewHolder
        }
    }

}
