package com.oplus.wallpapers.business.themeedit.edit.func

import android.view.View
import android.widget.TextView
import com.oplus.wallpapers.R
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.LivePhotoViewState
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.mvvm.state.LivePhotoStatus
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorIconCheckbox
import com.oplus.wallpapers.core.base.surfacehost.SurfaceHostManager
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import kotlinx.coroutines.sync.Mutex

class DesktopFunctionView :
    InterceptCOUIHorizontalScrollView {
    companion object {
        private const val TAG: String = "DesktopFunctionView"

        // Click handler of the desktop icon checkbox
        private inline fun onIconDesktopCheckboxClick(
            iconDesktopCheckbox: ThemeColorIconCheckbox,
            desktopFunctionView: DesktopFunctionView,
            view: View,
        ) = run {
            // The isEnabled check drops clicks while the checkbox is disabled, and
            // ClickUtils.isDuplicateClick keyed on the view id drops repeated taps on the same
            // view, so the message, state change and statistics below fire at most once per
            // accepted click.
            if (iconDesktopCheckbox.isEnabled && !ClickUtils.isDuplicateClick(view.id)) {
                var message = "iconDesktopCheckbox clicked"
                LogUtils.d(TAG, msg = message)
                desktopFunctionView.viewModelAggr.themeDataE3
                    ?.inspirationTheme
                    ?.iconConfig
                    ?.parseIconConfig(view.context)

                // Message 86 carries 1 when the current screen is not the main screen and 0 when
                // it is; the same code 86 is then passed to onThemeStateChanged, so both receivers
                // see one event.
                SurfaceHostManager.getInstance()?.sendMessage(
                    86,
                    null,
                    if (!desktopFunctionView.viewModelAggr.isMainScreen()) 1 else 0,
                    desktopFunctionView.viewModelAggr.activity,
                )

                (desktopFunctionView.viewModelAggr.activity as? ThemeEditActivity)?.onThemeStateChanged(
                    86,
                )

                // Recorded only after an accepted click, so h_icon is "1" once the icon option has
                // been used in this edit session.
                StatisticsUtils.themeEditParams["h_icon"] = "1"
            }
        }
    }

    private lateinit var viewModelAggr: ViewModelAggregator

    private var colorCheckPending = false
    private val mutex = Mutex()
    private var currentCheckBox = -1

    private val followLockWallpaperDesktopCheckboxTitle by lazy { findViewById<View>(
        R.id.followSameLockWallpaperDesktopTitle,
    ) }

    private val colorList by lazy { findViewById<TextView>(
        R.id.tv_color_list,
    ) }

    private var desktopLivePhotoOpen = false

    /**
     * When home follows the lock wallpaper, the answer depends only on the lock video; otherwise
     * on the home wallpaper. With changeWallpaper true, a missing home wallpaper yields false
     * through the elvis.
     */
    private fun canChangeWallpaper(changeWallpaper: Boolean = true) = if (LiveThemeDataUtil.isHomeFollowingLockWallpaper(viewModelAggr.themeDataE3)) {
        LiveThemeDataUtil.isLockVideoWallpaperValid(context, viewModelAggr.themeDataE3)
    } else {
        if (changeWallpaper) {
            viewModelAggr.themeDataE3?.inspirationTheme?.homeWallpaperStyle?.homeWallpaper?.let {
                // All three must hold: the video is supported, there is no valid online-id or mix
                // image path, and the component name is present and empty. A null component name
                // makes the comparison false.
                MediaVideoUtil.isVideoSupported(context, it) &&
                    !InspirationThemeUtils.hasValidWallpaperPath(
                        viewModelAggr.themeDataE3?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperOnlineId,
                        viewModelAggr.themeDataE3?.inspirationTheme?.homeWallpaperStyle?.homeImagePathForMixWallpaper,
                    ) &&
                    viewModelAggr.themeDataE3?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperComponentName?.isEmpty() == true
            } ?: false
        } else {
            LiveThemeDataUtil.isHomeStaticMixable(context, viewModelAggr.themeDataE3)
        }
    }

    private fun isDeviceSupportedWithoutFeature() = !AppFeatureUtil.hasFeature() && DeviceUtils.isSupportedDevice()

    private fun isHomeMixWallpaperEnabled(): Boolean
        // 判断是否支持混合壁纸
     = when {
            // Both conditions must pass; a null themeDataE3 is handled inside LiveThemeDataUtil.
            !LiveThemeDataUtil.isHomeLiveOrVideoMedia(viewModelAggr.themeDataE3) -> false
            !LiveThemeDataUtil.isHomePlayableOpen(viewModelAggr.themeDataE3) -> false
            else -> true
        }

    private fun isLiveWallpaperType() =
        viewModelAggr.themeDataE3?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperType == 3

    // Uncheck the change-color checkbox and clear the pending flag
    private fun resetChangeColorCheckbox() {
        changeColorDesktopCheckbox.let { checkbox ->
            colorCheckPending = false
            if (checkbox.isCheckedState()) {
                checkbox.isChecked = false
                checkbox.updateCheckState()
            }
        }
    }

    private fun updateFollowLockWallpaperCheckbox() {
        // Init indexes 2 and 1 leave the follow-lock checkbox and followLockWallpaper untouched.
        if (viewModelAggr.themeDataE3?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 2) {
            return
        }

        if (viewModelAggr.themeDataE3?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 1) {
            return
        }

        followLockWallpaperDesktopCheckbox.let { checkbox ->
            if (!checkbox.isResetState() && checkbox.isEnabled) {
                checkbox.resetToDefaultIcon()
                checkbox.animateToChecked()
                checkbox.borderImageView.visibility = View.VISIBLE
            }
            // Written from the state after the optional animation above: 0 when the checkbox is in
            // reset state, otherwise 1.
            viewModelAggr.themeDataE3?.inspirationTheme?.homeWallpaperStyle?.followLockWallpaper = if (checkbox.isResetState()) 0 else 1
        }
    }

    private fun setWallpaperCheckboxFalse() {
        changeWallpaperDesktopCheckbox.isChecked = false
        LogUtils.d(TAG, msg = "justSetWallpaperCheckboxFalse currentCheckBox $currentCheckBox")
        // The checked flag is always cleared, but the visual update runs only when checkbox 1 is
        // the current one.
        if (currentCheckBox == 1) changeWallpaperDesktopCheckbox.updateCheckState()
    }

    private fun onLivePhotoStateChanged(viewState: LivePhotoViewState) {
        LogUtils.d(TAG, msg = "LivePhotoObserver, state: ${viewState.status}, isMainScreen: ${viewModelAggr.isMainScreen()}")
        when (viewState.status) {
            LivePhotoStatus.EVENT_LOCK_LIVE_PHOTO_OPEN -> {
                // A lock live-photo open refreshes here only when the lock wallpaper should be
                // synced to home.
                if (LiveThemeDataUtil.shouldSyncLockWallpaper(viewModelAggr.themeDataE3)) {
                    refreshFlashing("lockWallpaperSync")
                }
            }
            LivePhotoStatus.EVENT_DESK_LIVE_PHOTO_OPEN -> refreshFlashing()
            LivePhotoStatus.EVENT_LIVE_PHOTO_STATE_CHANGED -> {
                val scene = viewState.event.data as? FunctionScene
                // Live-photo state changes from other scenes, or events whose data is not a
                // FunctionScene, are ignored.
                if (scene != null && scene == FunctionScene.DESKTOP) {
                    // Style checkbox stays enabled for live wallpapers, usable static mixes or lock-follow init index
                    val enable = viewModelAggr.themeDataE3?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperType == 3 ||
                        canChangeWallpaper(false) ||
                        viewModelAggr.themeDataE3?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 1
                    // canChangeWallpaper(false) uses the static-mix check instead of the video
                    // check.
                    setStyleCheckboxEnable(enable)
                    refreshFlashing()
                }
            }
            else -> Unit
        }
    }

}
