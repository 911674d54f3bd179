package com.oplus.wallpapers.business.themeedit.edit.func

import android.text.TextUtils
import android.view.View
import com.garberex.appcompat.scrollview.COUIScrollView
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.filter.WallpaperStylePanel
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.EffectEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ScreenEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.LivePhotoViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.state.LivePhotoStatus
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorBorderCheckBox
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorIconCheckbox
import com.oplus.wallpapers.business.themeedit.utils.ThemeTypeUtils
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.themes.edit.ThemeEditActivity

class LockscreenFunctionView : COUIScrollView {

    private lateinit var viewModelAggr: ViewModelAggregator
    private var stylePanel: WallpaperStylePanel? = null
    private var cachedNightMode = false
    private var screenState = ScreenState.NORMAL
    private var currentPosition = -1

    // 锁屏样式-点击处理
    private fun onWallpaperStyleClick(checkbox: ThemeColorIconCheckbox, v: View) {
        // Both values are read before the guard clauses so LockStateUpdater can compare the state
        // from before the panel opened with the state after it is dismissed.
        val originSupportGravity = getDepthWallpaperLockCheckbox().isChecked
        val originCanFollowOtherScreen = canFollowOtherScreen()

        // 1. 校验点击是否合法
        if (!checkbox.isEnabled || ClickUtils.isDuplicateClick(v.id)) return

        // 2. 检查编辑模式是否可用
        if ((checkbox.context as? ThemeEditActivity)?.isEditModeOpen() == false) return


        // 3. 初始化参数并创建面板
        val isNightTheme = viewModelAggr.getThemeData()?.themeType == 1
        val lockWallpaperStyle = getLockWallpaperStyle()
        // 根据主题类型决定面板部分功能的可见性
        val visibility = if (ThemeTypeUtils.isSupportedThemeType(viewModelAggr.getThemeData())) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val panel = WallpaperStylePanel(
            checkbox.context,
            isNightTheme,
            LiveThemeDataUtil.isLockVideoWallpaperValid(checkbox.context, viewModelAggr.getThemeData()),
            viewModelAggr.getWidgetColor(),
            viewModelAggr,
            BlurParamsSelectionForwarder(this@LockscreenFunctionView),
            FilterSelectedRef(this@LockscreenFunctionView),
            functionVisibility = visibility,
            enlargeStaticWallpaperOn = viewModelAggr.getThemeData()?.inspirationTheme?.lockWallpaperStyle?.enlargeStaticWallpaperOn
                ?: false,
            enlargeSwitched = EnlargeSwitchedRef(this@LockscreenFunctionView)
        )

        // 4. 更新面板状态
        val bigBlur = lockWallpaperStyle?.effectMaterial
        val blurParams = lockWallpaperStyle?.blurParams
        val lockDefaultH = lockWallpaperStyle?.lockDefaultH
        // Blur state, and the statistics event, are applied only when a lock wallpaper style
        // exists. Otherwise the panel keeps its defaults.
        lockWallpaperStyle?.let {
            panel.updateBlurState(
                bigBlur,
                blurParams,
                lockDefaultH,
                viewModelAggr.getThemeData()?.extThemeData?.extLockWallpaperStyle?.difference
            )
            StatisticsUtils.statsLockScreenEdit(0, 0, 0, 1, 0, 0, 0, 0, false)
            AppLogger.log("", "StatisticsInfo statsLockScreenEdit lockscreenStylePanel")
        }
        // 5. 配置面板回调
        panel.addDismissListener(LockStateUpdater(this@LockscreenFunctionView, originSupportGravity, originCanFollowOtherScreen))
        // The color callback is needed only for night themes (themeType 1), where the panel offers
        // color selection.
        if (isNightTheme) {
            panel.setColorSelectedCallback(ColorSelectedRef(this@LockscreenFunctionView))
        }
        // 6. 显示面板并适配方向
        panel.show()
        // The panel is adapted to the current orientation after show(), so it lays out against the
        // attached window.
        panel.onOrientationChanged()
        // 高度调整
        if (isNightTheme) {
            val state = viewModelAggr.getScreenState()
            // In the mixed small/large screen states, the night-theme panel is resized to the
            // color-only height.
            if (state == ScreenState.SCREEN_SMALL_EDIT_LARGE || state == ScreenState.SCREEN_LARGE_EDIT_SMALL) {
                val largePanelHeight = panel.context.resources
                    .getDimension(R.dimen.graffiti_edit_panel_height_only_color)
                    .toInt()
                panel.setPanelHeight(largePanelHeight)
            }
        }
        // The reference is kept only after the panel is fully configured and shown.
        stylePanel = panel

        // 7. 缓存夜间模式状态
        if (DisplayUtils.isSpecificDualScreenSize(checkbox.context)) {
            // The folding-mode flag is cached only on the specific dual-screen size and left
            // unchanged on other devices.
            cachedNightMode = DeviceUtils.isFoldingModeEnabled(checkbox.context)
        }
        // Effects are released after the panel is set up, every time the panel opens.
        EffectEvents.releaseEffect(viewModelAggr)
    }

    // 锁屏样式-跟随其他屏幕-点击处理
    private fun onFollowOtherScreenClick(checkbox: ThemeColorBorderCheckBox, v: View) {
        with(viewModelAggr) {
            // The comparison is against false so that a null flag does not block the switch.
            if (isFollowOtherScreenEnabled == false) {
                AppLogger.log(TAG, "EVENT_LOCK_FOLLOW_OTHER_SCREEN is $isFollowOtherScreenEnabled")
                return
            }
            // A checked box means this screen already follows the other one, so dispatching again
            // would be redundant.
            if (checkbox.isChecked) {
                AppLogger.log(TAG, "followOtherScreenCheckbox already in state")
                return
            }
            ScreenEventHelper.dispatchScreenChange(viewModelAggr, screenState)
        }
    }

    /**
     * 检查锁屏壁纸是否可以更改。
     *
     * @param canChange 如果为 true，则要求锁屏壁纸为支持的视频且未设置锁屏壁纸组件；
     *               如果为 false，则要求当前锁屏视频壁纸有效。
     * @return 满足上述条件、主题类型不为 1、锁屏壁纸类型不为 3 且没有有效壁纸路径时返回 true，否则返回 false。
     *
     */
    private fun canChangeLockWallpaper(canChange: Boolean = true): Boolean {
        // This is computed once up front, so both the canChange and the video-validity branches
        // reach the same final check.
        val hasOnlineOrLocalWallpaper = !InspirationThemeUtils.hasValidWallpaperPath(
            viewModelAggr.getThemeData()?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperOnlineId,
            viewModelAggr.getThemeData()?.inspirationTheme?.lockWallpaperStyle?.lockImagePathForMixWallpaper
        )
        // When canChange is true the wallpaper must be a supported video with no lock component
        // name set. When it is false, only the live lock video has to be valid.
        if (canChange) {

            val lockWallpaper =
                viewModelAggr.getThemeData()?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper
            // 当前锁屏壁纸不是支持的视频时不可更改
            if (lockWallpaper == null || !MediaVideoUtil.isVideoSupported(
                    context,
                    lockWallpaper
                )
            ) {
                return false
            }
            val isLockCkvOpen = !TextUtils.isEmpty(
                viewModelAggr.getThemeData()?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperComponentName
            )
            if (isLockCkvOpen) {
                return false
            }
        } else if (!LiveThemeDataUtil.isLockVideoWallpaperValid(context, viewModelAggr.getThemeData())) {
            return false
        }
        val themeData = viewModelAggr.getThemeData()
        return if (themeData?.themeType != 1) {
            val lockWallpaperType =
                viewModelAggr.getThemeData()?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperType
            // Only a non-night theme (themeType other than 1) can change the lock wallpaper, and
            // even then only when lockWallpaperType is not 3 and hasValidWallpaperPath reported no
            // online id or mix image path. The name hasOnlineOrLocalWallpaper holds the negated
            // result.
            lockWallpaperType != 3 && hasOnlineOrLocalWallpaper
        } else {
            false
        }
    }



    /**
     * 检查是否为照片框时钟类型。
     * 返回一个布尔值：
     * - true 表示当前主题数据中锁屏壁纸的照片框时钟类型为1；
     * - false 表示不为照片框时钟类型、数据获取失败或 viewModelAggr 尚未初始化。
     */
    private fun isPhotoFrameClock(): Boolean {
        // This can run before viewModelAggr is assigned, and reading an unassigned lateinit would
        // throw, so it returns false instead.
        if (!::viewModelAggr.isInitialized) {
            return false
        }
        return viewModelAggr.getThemeData()?.extThemeData?.extLockWallpaperStyle?.photoFrameClockType == 1
    }

    // 实况照片状态变化：开启时刷新勾选框，锁屏场景状态变化时同时更新样式勾选框可用状态
    private fun onLivePhotoViewState(viewState: LivePhotoViewState) {
        AppLogger.log(
            TAG,
            "LivePhotoObserver, state: ${viewState.status}, isMainScreen: ${viewModelAggr.isMainScreen()}"
        )
        when (viewState.status) {
            LivePhotoStatus.EVENT_LOCK_LIVE_PHOTO_OPEN -> refreshDepthWallpaperLockCheckbox()
            LivePhotoStatus.EVENT_LIVE_PHOTO_STATE_CHANGED -> {
                val scene = viewState.event.payload as? FunctionScene
                // Only LOCK scene changes are handled. A payload of any other type, or a null
                // payload, is ignored.
                if (scene != null && scene == FunctionScene.LOCK) {
                    // The style checkbox stays usable in the preset position (currentPosition 3)
                    // even when the wallpaper itself cannot be changed.
                    setStyleCheckboxEnable(isPanelFunctionType() || canChangeLockWallpaper(false))
                    refreshDepthWallpaperLockCheckbox()
                }
            }
            else -> {}
        }
    }

    /**
     * 动态壁纸-判断锁屏壁纸是否允许跟随其他屏幕
     */
    private fun canFollowOtherScreen(): Boolean {
        return LiveThemeDataUtil.isLockAiCameraMovement(viewModelAggr.getThemeData()) &&
                LiveThemeDataUtil.isLockPlayableOpen(viewModelAggr.getThemeData())
    }

    /**
     * 判断风格预设
     */
    private fun isPanelFunctionType(): Boolean {
        return currentPosition == 3
    }

    companion object {


        private const val TAG = "LockscreenFunctionView"
    }
}
