package com.oplus.wallpapers.themes.edit

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.archimpl.ThemeEditPipelineDispatcher
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AICopywriterController
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.FunctionSceneEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeAICopyWriterViewState
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeAICopyWriterStatus
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.FullPreviewAnimator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.VideoMattingAnimUtil
import com.oplus.wallpapers.business.themeedit.viewholder.LockViewHolder
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.WallpaperPrefs
import com.oplus.wallpapers.themes.edit.viewpager.ViewPagerAdapter

open class ThemeEditActivity : BaseThemeActivity(), FullPreviewAnimator.FullPreviewCallback,
    PrivacyStatementUtil.StatementListener {

    companion object {
        private fun onAiCopyWriterStateChanged(activity: ThemeEditActivity, viewState: ChangeAICopyWriterViewState) {
            AppLogger.d("ThemeEditActivity---", "changeAICopyWriterObserver, state: ${viewState.state}")
            activity.onThemeStateChanged(viewState.state)
            when (viewState.state) {
                ChangeAICopyWriterStatus.EVENT_AI_COPYWRITER_START -> {
                    AICopywriterController.setBottomAlertDialogShow(false)
                    // Switching is allowed only while on the main screen for the length of the
                    // copywriter run.
                    activity.canSwitch = activity.aggrViewModel.isMainScreen
                    // True when the inspiration lock style has its depth range switch on, or when
                    // the last ext style had depth checked and the lock media is not playable. The
                    // !! runs only after lastStyleDepthChecked was read as true through
                    // themeDataE3, so themeDataE3 is non-null there.
                    val isLockWallpaperSwitch =
                        (activity.aggrViewModel.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.isDepthRangeSwitchOn == true)
                                || (activity.aggrViewModel.themeDataE3?.extThemeData?.extLockWallpaperStyle?.lastStyleDepthChecked == true
                                && !activity.aggrViewModel.themeDataE3!!.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.isPlayableMedia)
                    val isDepthEffectActive = activity.viewPagerAdapter?.getLockViewHolder()?.isDepthEffectActive() == true
                    if (isLockWallpaperSwitch && isDepthEffectActive) {
                        activity.aggrViewModel.refreshAiCopywriter(isStart = false, isForceRefresh = true)
                        // Marks that END must restart the copywriter refresh stopped just above.
                        mExiting = true
                    }
                    // 如果开启AI相机动效增加判断判断是否需要隐藏recommendCard
                    if (LiveThemeDataUtil.isLockAiCameraMovement(activity.aggrViewModel.themeDataE3)) {
                        // Marks that END must make the recommend card visible again.
                        mPendingSave = true
                        activity.viewPagerAdapter?.getLockViewHolder()
                            ?.template?.recommendCard?.visibility = View.GONE
                    }
                    VideoMattingAnimUtil.disableTabSwitch(
                        activity,
                        activity.binding,
                        activity.itemList,
                        activity.secondaryPageViews,
                        activity.isCompact,
                        AppFeatureUtil.isAodSupported,
                        isMainScreen = activity.aggrViewModel.isMainScreen
                    )
                    // The COE animation starts only after tab switching is disabled; END reverses
                    // both steps in the same order.
                    activity.animHelper?.startCoe()
                }

                ChangeAICopyWriterStatus.EVENT_AI_COPYWRITER_END -> {
                    // The bottom alert flag is set back to true on END only when the copywriter
                    // dialog is still showing; START always sets it to false.
                    if (activity.aiCopyWriterDialog?.isShowing == true) {
                        AICopywriterController.setBottomAlertDialogShow(true)
                    }

                    // mExiting is set on START only when the depth switch and the active depth
                    // effect were both true, so the forced refresh with isStart = true runs only
                    // to pair with the isStart = false refresh issued then.
                    if (mExiting) {
                        activity.aggrViewModel.refreshAiCopywriter(isStart = true, isForceRefresh = true)
                        mExiting = false
                    }
                    // This restores the recommend card hidden on START for the AI camera movement
                    // case; mPendingSave is cleared before the card is shown again, so a repeated
                    // END does not touch it.
                    if (mPendingSave) {
                        mPendingSave = false
                        activity.viewPagerAdapter?.getLockViewHolder()
                            ?.template?.recommendCard?.visibility = View.VISIBLE
                    }
                    // After this is set, the exit animation runs only when isAiCopyWriterDone
                    // reports true for the current theme data.
                    activity.aiCopyWriterDone = true
                    VideoMattingAnimUtil.enableTabSwitch(
                        activity, activity.binding, activity.itemList, activity.secondaryPageViews, activity.isCompact,
                        AppFeatureUtil.isAodSupported, activity.aggrViewModel.isMainScreen, animEnabled = true,
                        activity.isHomeStaticOrUnicolor
                    )
                    activity.animHelper?.endCoe()
                }

                else -> {}
            }
        }

        private fun onAiCopyWriterClick(activity: ThemeEditActivity, view: View) {
            FunctionSceneEventHelper.dispatchFunctionScene(
                activity.aggrViewModel,
                0
            )
        }

        /**
         * Both flags sit on the companion, so they are shared by every instance of this activity
         * rather than held per instance; an END handled by any instance clears a flag that a START
         * from another instance set.
         */
        private var mPendingSave = false
        private var mExiting = false
    }

    private lateinit var aggrViewModel: ViewModelAggregator
    private var animHelper: ThemeEditCoeViewManager? = null
    private var aiCopyWriterDialog: AlertDialog? = null
    private var viewPagerAdapter: ViewPagerAdapter? = null
    private var currentPage = 0
    private val itemList = mutableListOf<View>()
    private val secondaryPageViews = mutableListOf<View>()
    private val archComponent: ThemeEditPipelineDispatcher = DelayInitDispatcher.dispatchDelay(-1)
    private var alertDialog: AlertDialog? = null
    private var errorDialog: AlertDialog? = null
    private var canSwitch = false
    private var isCompact = false
    private var isHomeStaticOrUnicolor = false
    private var hasZoomPinch = false
    private var isEnabledState = false
    private var aiCopyWriterDone: Boolean = false

    private val animDataCallback = { themeDesignEditorData: ThemeDesignEditorData?, isIncRv: Boolean ->
        themeDesignEditorData.takeIf { it?.themeType == 0 }?.let {
            aggrViewModel.onAnimDataChanged(it, isIncRv)
        }
    }
    /**
     * A pinch zoom skips the exit animation and finishes at once. Otherwise the animation runs
     * only when no copywriter run has ended yet, or the theme data reports it done; in any other
     * case the callback never runs and the activity does not finish here.
     */
    private val onExitAnim = { callback: Runnable, _: Boolean ->
        if (hasZoomPinch) {
            callback.run()
            finish()
        } else if (!aiCopyWriterDone || isAiCopyWriterDone(aggrViewModel.themeDataE3)) {
            isHomeStaticOrUnicolor = LiveThemeDataUtil.isHomeStaticOrUnicolor(aggrViewModel.themeDataE3)
            if (!isCompact) {
                VideoMattingAnimUtil.hideOldPagerTab(isHomeStaticOrUnicolor, itemList)
            } else {
                VideoMattingAnimUtil.hideSecondaryPagerView(isHomeStaticOrUnicolor, secondaryPageViews)
            }
            val drawExitAnimBlurImageView: LockViewHolder? = viewPagerAdapter?.getLockViewHolder()
            // The callback runs and the activity finishes only when the blur draw completes; if
            // there is no lock view holder, neither happens.
            drawExitAnimBlurImageView?.drawExitAnimBlurImageView() {
                callback.run()
                finish()
            }
            FunctionSceneEventHelper.dispatchFunctionScene(
                aggrViewModel,
                FUNCTION_SCENE_DESTORY
            )
        }
    }
    private val inspirationThemeCallback = {
            inspirationThemeSchemeChanged: InspirationThemeSchemeChanged, isInspirationAnimEnd: Boolean ->
        if (isInspirationAnimEnd) {
            isEnabledState = false
            VideoMattingAnimUtil.enableOperation(binding)
        } else if (inspirationThemeSchemeChanged.animFrameCount == 2) {
            val hasTheme = inspirationThemeSchemeChanged.themeDataE3.inspirationTheme.hasTheme
            // Operations stay enabled when the scheme has a theme; disableOperation is passed the
            // inverse of that value.
            isEnabledState = hasTheme
            VideoMattingAnimUtil.disableOperation(binding, !hasTheme)
            val secondaryCurtainImageView = binding.lockHolder.secondaryCurtainImageView
            if (secondaryCurtainImageView?.visibility == View.VISIBLE) {
                VideoMattingAnimUtil.prepareCurtainLayer(
                    inspirationThemeSchemeChanged.themeDataE3,
                    secondaryCurtainImageView
                )
            }
            VideoMattingAnimUtil.adjustViewVisible(isInspirationAnimEnd, binding.recyclerView2)
        } else if (inspirationThemeSchemeChanged.animFrameCount == 4) {
            binding.topHeaderBar.setHeaderTextTitleColor(inspirationThemeSchemeChanged.themeDataE3.inspirationTheme.isDark)
        }
    }
    private val closeCallback = BooleanCallbackRunnable(true) {
        finish()
    }

    private fun updateTipVisibility(tipType: Int, isMainScreen: Boolean) {
        // themeType 1 is treated as E3; a null theme counts as not E3.
        val isE3 = this.aggrViewModel.themeDataE3?.themeType == 1
        when (tipType) {
            0 -> {
                // Tip type 0 plays the spring animation only for E3 themes or when the animation
                // level is below 4.
                if (isE3 || !DeviceUtils.isAnimationLevelAtLeast4) {
                    if (isMainScreen) {
                        binding.themeEditLockUtilsScrollView.root.showSpringAnimation()
                    } else {
                        binding.themeEditLockUtilsScrollViewSecondary.root.showSpringAnimation()
                    }
                }
            }

            1 -> {
                when {
                    // On an incompatible device the action bar is left as it is.
                    !isDeviceCompatible() -> return
                    isMainScreen -> {
                        binding.themeEditDesktopUtilsScrollView.actionBar.visibility = View.GONE
                    }

                    else -> {
                        binding.themeEditDesktopUtilsScrollViewSecondary.actionBar.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun showThemeStoreResUseTipDialog() {
        if (this.aggrViewModel.themeDataE3 == null) {
            AppLogger.d("ThemeEditActivity---", "showThemeStoreResUseTipDialog invalid data")
            return
        }
        val needResUseTip = WallpaperPrefs.getBoolean(
            this, "from_theme_store_first_time", true
        )
        // A lock from the theme store counts when its source is neither 0 nor 4 and it has no SKU
        // info. Home uses the same rule.
        val lockFromThemeStore =
            (this.aggrViewModel.themeDataE3?.inspirationTheme?.lockWallpaperStyle
                ?.lockFromThemeStore != 0)
                    && (this.aggrViewModel.themeDataE3?.inspirationTheme?.lockWallpaperStyle
                ?.lockFromThemeStore != 4 && this.aggrViewModel.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.themeStoreLockSkuInfo.isNullOrEmpty())

        val homeFromThemeStore =
            (this.aggrViewModel.themeDataE3?.inspirationTheme?.homeWallpaperStyle
                ?.homeFromThemeStore != 0)
                    && (this.aggrViewModel.themeDataE3?.inspirationTheme?.homeWallpaperStyle
                ?.homeFromThemeStore != 4 && this.aggrViewModel.themeDataE3?.inspirationTheme?.homeWallpaperStyle?.themeStoreHomeSkuInfo.isNullOrEmpty())

        // AOD counts as store content unless its aodType is 11.
        val aodFromThemeStore = (this.aggrViewModel.themeDataE3?.inspirationTheme?.aodStyle
            ?.aodFromThemeStore == true && this.aggrViewModel.themeDataE3?.inspirationTheme?.aodStyle?.aodType != 11)
        val useThemeRes = lockFromThemeStore
                || homeFromThemeStore
                || aodFromThemeStore
        // The tip is shown at most once: the pref starts true and is cleared right after the
        // dialog is shown. The isFinishing and isDestroyed checks avoid showing a dialog on a dead
        // window.
        if (useThemeRes && needResUseTip && !isFinishing && !isDestroyed) {
            val resUseTipDialogBuilder = COUIAlertDialogBuilder(this)
            resUseTipDialogBuilder.setTitle(R.string.theme_store_resource_use_tip_title)
            resUseTipDialogBuilder.setMessage(R.string.theme_store_resource_use_tip)
            resUseTipDialogBuilder.Q(R.string.know_confirm, null, false)
            resUseTipDialogBuilder.H(true)
            errorDialog = resUseTipDialogBuilder.create()
            // The decor view is excluded from accessibility before the dialog is shown.
            errorDialog?.window
                ?.decorView
                ?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            errorDialog?.show()
            // This is set after show(), so the dialog cannot be dismissed by an outside touch.
            errorDialog?.setCanceledOnTouchOutside(false)
            applyImmersiveWindow(errorDialog?.window)
            WallpaperPrefs.putBoolean(
                this, "from_theme_store_first_time", false
            )
        }
    }

    /**
     * Wraps a Boolean callback as a Runnable, passing the same fixed flag on every run.
     */
    private class BooleanCallbackRunnable(
        private val flag: Boolean,
        private val callback: (Boolean) -> Unit
    ) : Runnable {
        override fun run() = callback(flag)
    }
}
