package com.oplus.wallpapers.business.themeedit.edit.func

import android.view.View
import androidx.lifecycle.Observer
import com.garberex.appcompat.scrollview.COUIScrollView
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.EffectEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeStyleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeWallpaperViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeWallpaperStatus
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.photo.PhotoFrameDifference
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.rely.utils.AppLogger

class LockscreenFunctionView : COUIScrollView {
    private lateinit var firstClickListener: View.OnClickListener
    private lateinit var viewModelAggr: ViewModelAggregator
    private var pendingStateData: Any? = null
    private lateinit var changeWallpaperObserver: Observer<ChangeWallpaperViewState>
    private var screenState: ScreenState = ScreenState.NORMAL
    private val lockWallpaperStyleLazy =
        lazy(FollowOtherScreenLockTitleProvider(this@LockscreenFunctionView))
    private var currentPosition: Int = POSITION_NOT_SEL
    private lateinit var eventObserver: Observer<ChangeStyleViewState>

    companion object {
        private const val LOG_TAG = "LockscreenFunctionView"
        private const val POSITION_NOT_SEL = -1

        // Reacts to wallpaper change events. The two handled states are exclusive: choosing a lock
        // wallpaper unchecks follow-other-screen, and following unchecks the change checkbox.
        private fun handleChangeWallpaperState(
            function: LockscreenFunctionView,
            viewState: ChangeWallpaperViewState
        ) {
            AppLogger.d(
                LOG_TAG,
                "ChangeWallpaperObserver, state: ${viewState.state}, isMainScreen: ${function.viewModelAggr.isMainScreen}"
            )
            when (viewState.state) {
                ChangeWallpaperStatus.EVENT_CHANGE_LOCK_WALLPAPER -> {
                    // The current depth checkbox state is saved before any of the checkbox updates
                    // below change it, so it can be restored later in this branch.
                    function.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.lastStyleDepthChecked =
                        function.depthWallpaperLockCheckbox.isChecked
                    function.setStyleCheckboxEnable(function.isPanelFunctionType() || function.isStyleCheckEnabled())
                    function.viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.let {
                        function.currentPosition = it.lockWallpaperType
                    }
                    AppLogger.d(
                        LOG_TAG,
                        "EVENT_CHANGE_LOCK_WALLPAPER currentWallpaperChooseType is ${function.currentPosition}"
                    )

                    // Gray out the depth checkbox for panel styles, playable media without video depth
                    // support, and photo frame themes whose default mask type is 1.
                    val depthGray = function.isPanelFunctionType()
                            || (!function.isPanelFunctionType()
                            && function.lockWallpaperStyle?.playableMediaDBEntity?.isPlayableMediaCanPlay == true
                            && !LiveThemeDataUtil.isThemeSupportVideoDepth(function.viewModelAggr.themeData)
                            || (function.viewModelAggr.themeData?.themeType == 1
                            && (function.viewModelAggr.themeData?.extThemeData
                        ?.extLockWallpaperStyle?.difference as PhotoFrameDifference).defaultMaskType == 1))
                    function.setDepthCheckboxGray(depthGray)
                    // Repeats the call above now that setDepthCheckboxGray has run, so the style
                    // checkbox reflects the final depth state.
                    function.setStyleCheckboxEnable(function.isPanelFunctionType() || function.isStyleCheckEnabled())

                    // Without a usable AI unit the depth effect cannot be kept: the checkbox stays
                    // tappable but is unchecked and blur is turned off.
                    if (!function.isAiUnitUsable() && function.viewModelAggr.mediaState) {
                        function.depthWallpaperLockCheckbox.isEnabled = true
                        function.depthWallpaperLockCheckbox.setChecked(false)
                        EffectEvents.setBlurEnabled(function.viewModelAggr, false)
                    }
                    // With no depth bitmap for the current difference and mediaState set, the
                    // checkbox is re-enabled and restores the lastStyleDepthChecked value saved at
                    // the top of this branch, defaulting to unchecked.
                    if (function.getExtDifference(function.viewModelAggr.themeData)?.depthBitmap == null && function.viewModelAggr.mediaState) {
                        function.depthWallpaperLockCheckbox.isEnabled = true
                        function.depthWallpaperLockCheckbox.setChecked(
                            function.viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.lastStyleDepthChecked
                                ?: false
                        )
                    }
                     // The pair is kept in pendingStateData before the early return, so it is
                     // stored even when the initialization below is skipped.
                     function.pendingStateData = viewState.args
                     val lastCheckStatus = viewState.args.first as? Boolean
                     // If the last selection state is checked, skip the initialization below.
                     if (lastCheckStatus == true) return
                     function.changeWallpaperLockCheckbox.let {
                         it.isChecked = true
                         val wallpaper = viewState.args.second
                         wallpaper?.let { cur ->
                             it.setImage(
                                 type = function.viewModelAggr.themeData!!.inspirationTheme.lockWallpaperStyle.lockWallpaperType,
                                 image = cur,
                                 isRawPath = true,
                                 onSuccess = {},
                                 onFailure = {}
                             )
                         }
                         it.showChooseState()
                     }
                     function.followOtherScreenCheckbox.isChecked = false
                     function.updateCheckboxVisibility()
                    // In the cross-screen edit states the lock screen gets its own wallpaper, so
                    // it stops following the other screen; other states leave the flag as is.
                    ViewModelManagerRegistry.getInspirationData(function.viewModelAggr)?.inspirationTheme?.let { theme ->
                        theme.lockWallpaperStyle?.let {
                            when (function.screenState) {
                                ScreenState.SCREEN_SMALL_EDIT_LARGE, ScreenState.SCREEN_LARGE_EDIT_SMALL -> {
                                    it.lockFollowOtherScreen = false
                                }
                                else -> {}
                            }
                        }
                    }
                }
                ChangeWallpaperStatus.EVENT_LOCK_FOLLOW_OTHER_SCREEN -> {
                    function.followOtherScreenCheckbox.let {
                        it.isChecked = true
                        function.changeWallpaperLockCheckbox.isChecked = false
                        function.updateCheckboxVisibility()
                        val themeData = ViewModelManagerRegistry.getInspirationData(function.viewModelAggr)
                        val lockWallpaperStyle =
                            themeData?.inspirationTheme?.lockWallpaperStyle
                        val isDefaultOnline =
                            InspirationThemeUtils.hasValidWallpaperPath(
                                lockWallpaperStyle?.lockWallpaperOnlineId,
                                lockWallpaperStyle?.getLockImagePathForMixWallpaper()
                            )
                        lockWallpaperStyle?.let { lockWallpaperStyle ->
                            function.currentPosition = lockWallpaperStyle.lockWallpaperType
                            val lockWallpaper =
                                if (lockWallpaperStyle.lockWallpaperType != 3 && !isDefaultOnline) {
                                    lockWallpaperStyle.getLockWallpaper()
                                } else {
                                    function.getExtDifference(themeData)?.wallpaperBitmap
                                        ?: lockWallpaperStyle.getLockWallpaper()
                                }
                            it.setImage(
                                type = lockWallpaperStyle.lockWallpaperType,
                                image = lockWallpaper,
                                needAnimation = false,
                                onSuccess = {},
                                onFailure = {}
                            )
                        }
                        function.setDepthCheckboxGray(function.isPanelFunctionType())
                        function.setStyleCheckboxEnable(function.isPanelFunctionType() || function.isStyleCheckEnabled())
                        // Same AI-unit rule as the change-wallpaper branch: depth is unchecked and
                        // blur is turned off.
                        if (!function.isAiUnitUsable()) {
                            function.depthWallpaperLockCheckbox.isEnabled = true
                            function.depthWallpaperLockCheckbox.setChecked(false)
                            EffectEvents.setBlurEnabled(function.viewModelAggr, false)
                        }
                        // Photo frame clocks keep their depth state here; otherwise a missing
                        // depth bitmap forces the checkbox unchecked rather than restoring the
                        // last choice.
                        if (!function.isPhotoFrameClock()) {
                            if (function.getExtDifference(function.viewModelAggr.themeData)?.depthBitmap == null) {
                                function.depthWallpaperLockCheckbox.isEnabled = true
                                function.depthWallpaperLockCheckbox.setChecked(false)
                            }
                        }
                    }
                }
                else -> {

                }
            }
        }
    }

    // Enables or grays out the depth checkbox according to the current lock wallpaper and theme.
    private fun checkDepthViewEnable() {
        val depthWallpaperLockCheckbox = depthWallpaperLockCheckbox
        // Disabled for panel styles, or for playable media when the theme has no video depth
        // support.
        val shouldDisable = isPanelFunctionType()
                || (lockWallpaperStyle?.playableMediaDBEntity?.isPlayableMediaCanPlay == true
                && !LiveThemeDataUtil.isThemeSupportVideoDepth(viewModelAggr.themeData))
        AppLogger.d(LOG_TAG, "checkDepthViewEnable, shouldDisable=$shouldDisable")
        if (shouldDisable) {
            // The gray flag is cleared before setDepthCheckboxGray(true) applies the disabled
            // look.
            depthWallpaperLockCheckbox.setGray(false)
            setDepthCheckboxGray(true)
        } else if (this::viewModelAggr.isInitialized) {
            val difference =
                viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference as? PhotoFrameDifference
            // For themeType 1, depth is turned off unless media is present and the default mask
            // type is not 1. In that case the check state is reset, the checkbox is disabled
            // without graying, and the depth range switch is turned off.
            if (viewModelAggr.themeData?.themeType == 1
                && !(viewModelAggr.mediaState && difference?.defaultMaskType != 1)
            ) {
                depthWallpaperLockCheckbox.resetCheckState()
                depthWallpaperLockCheckbox.setGray(false)
                depthWallpaperLockCheckbox.isEnabled = false
                lockWallpaperStyle?.depthRangeSwitchOn = false
            } else {
                val lockWallpaperStyle = lockWallpaperStyle
                // A style that fails the depth rule loses its check. The checkbox is enabled only
                // when the rule passes; a null style leaves it disabled.
                if (lockWallpaperStyle != null && !lockWallpaperStyle.isDepthRuleCheckPass) {
                    depthWallpaperLockCheckbox.resetCheckState()
                }
                depthWallpaperLockCheckbox.isEnabled = this.lockWallpaperStyle?.isDepthRuleCheckPass == true
            }
        }
    }

}
