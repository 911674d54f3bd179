package com.oplus.wallpapers.business.themeedit.edit.func

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.scrollview.COUIScrollView
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.filter.WallpaperStylePanel
import com.oplus.wallpapers.business.themeedit.edit.func.impl.AiMattingFunction
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeDepthViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeStyleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeDepthStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeStyleStatus
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorBorderCheckBox
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorIconCheckbox
import com.oplus.wallpapers.core.base.utils.showToastForObject
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.util.PersonalConfig
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.LogUtils

class LockscreenFunctionView : COUIScrollView {

    companion object {
        private const val TAG = "LockscreenFunctionView"
    }

    private lateinit var viewModelAggr: ViewModelAggregator

    // 当前的壁纸样式
    private val lockWallpaperStyle: LockWallpaperStyle?
        get() {
            // Returns null until viewModelAggr has been assigned, so callers must treat a null
            // style as "not ready" as well as "no style".
            if (!this::viewModelAggr.isInitialized) return null
            return viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
        }

    private var blurEnabled = 0

    private var functionViewDisabled: Any? = null

    private var blockShowContainer = false

    // 壁纸滤镜面板
    private var stylePanel: WallpaperStylePanel? = null
    private var cachedNightMode = false
    private var isPageDragging = false

    private var tipsDialog: AlertDialog? = null
    private var confirmDialog: AlertDialog? = null

    private var screenState: ScreenState = ScreenState.NORMAL

    /**
     * -1 means no position has been set yet.
     */
    private var currentPosition = -1

    /**
     * Each view is looked up once on first use; the getters below cast the cached value to the
     * expected widget type.
     */
    private val chooseLazy = lazy(ChangeWallpaperLockCheckboxProvider(this))

    private val previewLazy = lazy(ChangeWallpaperLockTitleProvider(this))

    private val colorLazy = lazy(DepthWallpaperLockCheckboxProvider(this))

    private val styleLazy = lazy(DepthWallpaperLockTitleProvider(this))

    private val panelLazy = lazy(WallpaperFilterLockCheckboxProvider(this))

    private val lazyHolder = lazy(WallpaperFilterLockTitleProvider(this))

    private val buttonLazy = lazy(FollowOtherScreenLockCheckboxProvider(this))

    private val lockWallpaperStyleLazy = lazy(FollowOtherScreenLockTitleProvider(this))

    // 按设备条件显示或隐藏壁纸滤镜选项所在的行
    private fun refreshWallpaperStyleCheckboxVisibility() {
        // The row holding the filter checkbox is hidden, not just the checkbox, and the
        // grandparent is re-laid out so the freed space collapses.
        getWallpaperStyleLockCheckbox().parent.let {
            (it as? View)?.also { parent ->
                val visible =
                    if (DeviceUtils.isLowAnimationLevel() || !AppFeatureUtil.isBlurLevelZero()) View.VISIBLE else View.GONE
                parent.visibility = visible
                (parent.parent as? View)?.requestLayout()
            }
        }
    }

    private val changeWallpaperObserver = Observer<ChangeDepthViewState> {
        LogUtils.d(TAG, "ChangeDepthObserver, state: ${it.state}, isMainScreen: ${viewModelAggr.isMainScreen}")
        when (it.state) {
            ChangeDepthStatus.EVENT_CHANGE_AI_SWITCH -> {
                val hasPlayableDb = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
                    ?.playableMediaDBEntity?.isPlayableMediaCanPlay() ?: false
                // Ignores the AI switch event when nothing can give depth: no playable media, no
                // usable AI unit and no depth bitmap.
                if (!hasPlayableDb && !isAiUnitUsable() &&
                    getExtDifference(viewModelAggr.themeData)?.depthBitmap == null
                ) return@Observer
                // Panel-type functions with a theme of type 0 keep their current checkbox state.
                if (isPanelFunctionType() && viewModelAggr.themeData != null && viewModelAggr.themeData?.themeType == 0) {
                    return@Observer
                }
                // args.second says whether depth may be used; a missing or non-Boolean value
                // counts as false, so the checkbox goes gray and disabled.
                val depthColorState = it.args.second as? Boolean ?: false
                setDepthCheckboxGray(!depthColorState)
                // args.first is the checked state; it is applied after isEnabled, so a disabled
                // checkbox can still show as checked.
                val isOn = it.args.first as? Boolean ?: false
                getDepthWallpaperLockCheckbox().isEnabled = depthColorState
                getDepthWallpaperLockCheckbox().isChecked = isOn
                //视频壁纸深度壁纸的处理
                if (canFollowOtherScreen() || LiveThemeDataUtil.isLockVideoWallpaperValid(context, viewModelAggr.themeData)) {
                    // For video or follow-other-screen wallpapers, depth stays gray whenever the
                    // theme has no video depth support, even if args.second allowed it.
                    if (!LiveThemeDataUtil.isThemeSupportVideoDepth(viewModelAggr.themeData)) {
                        setDepthCheckboxGray(true)
                    }
                }
            }
            ChangeDepthStatus.EVENT_VIDEO_MATTING_END -> {
                // The end-of-matting result is written to both the checkbox and the stored style,
                // so the two match after video matting.
                val isChecked = it.args.third as? Boolean ?: false
                getDepthWallpaperLockCheckbox().isChecked = isChecked
                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.let { wallpaperStyle ->
                    wallpaperStyle.depthRangeSwitchOn = isChecked
                }
            }

            else -> {}
        }
    }

    private val eventObserver = Observer<ChangeStyleViewState> {
        LogUtils.d(TAG, "ChangeStyleObserver, state: ${it.state}, isMainScreen: ${viewModelAggr.isMainScreen}")
        when (it.state) {
            ChangeStyleStatus.EVENT_CHANGE_LOCK_WALLPAPER_FILTER -> {
                stylePanel?.setEnlargeSwitchEnabled(true)
            }
            ChangeStyleStatus.EVENT_CHANGE_PHOTO_FRAME_MASK -> {
                // Only a non-null Int in args.second triggers a recheck; other values are ignored.
                val isOpen = it.args.second as? Int
                if (isOpen != null) {
                    checkDepthViewEnable()
                }
            }
            else -> {}
        }
    }

    private val firstClickListener = View.OnClickListener {
        showToastForObject(context, R.string.wallpaper_not_support_fillter)
    }

    private fun getAiUnitFunction(): AiMattingFunction? {
        // The function manager is reached through viewModelAggr, so this returns null until it is
        // assigned.
        if (!this::viewModelAggr.isInitialized) {
            return null
        }
        return viewModelAggr.functionManager.getFunction(AiMattingFunction::class.java, FunctionScene.LOCK) as AiMattingFunction?
    }

    private fun getChangeWallpaperLockCheckbox(): ThemeColorBorderCheckBox {
        return chooseLazy.value as ThemeColorBorderCheckBox
    }

    private fun getChangeWallpaperLockCheckboxTitle(): TextView {
        return previewLazy.value as TextView
    }

    private fun getDepthWallpaperLockCheckbox(): ThemeColorIconCheckbox {
        return colorLazy.value as ThemeColorIconCheckbox
    }

    private fun getDepthWallpaperLockCheckboxTitle(): TextView {
        return styleLazy.value as TextView
    }

    private fun getWallpaperStyleLockCheckbox(): ThemeColorIconCheckbox {
        return panelLazy.value as ThemeColorIconCheckbox
    }

    private fun getWallpaperStyleLockCheckboxTitle(): TextView {
        return lazyHolder.value as TextView
    }

    private fun getFollowOtherScreenCheckbox(): ThemeColorBorderCheckBox {
        return buttonLazy.value as ThemeColorBorderCheckBox
    }

    private fun getFollowOtherScreenCheckboxTitle(): TextView {
        return lockWallpaperStyleLazy.value as TextView
    }

    // 提示只弹出一次
    private fun showLivePhotoConflictTips() {
        // The flag is read before building the dialog and written only after show(), so a tip that
        // fails to show is offered again next time.
        val showTips = PersonalConfig.getInstance(context).getBoolean("key_lock_live_photo_conflict_tips")
        if (showTips) return
        val dialog = COUIAlertDialogBuilder(context)
            .setTitle(R.string.live_photo_wallpaper_conflict_title)
            .setMessage(R.string.online_wallpaper_live_wallpaper_live_effect_close_statement)
            .H(true)
            .Q(R.string.depth_conflict_button, null, false)
            .create()
        dialog.window?.decorView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        dialog.show()
        // Setting the flag right after show() means the tip counts as seen even if the user never
        // taps the button.
        PersonalConfig.getInstance(dialog.context).putBoolean("key_lock_live_photo_conflict_tips", true)
    }

    // 提示只弹出一次
    private fun showDepthConflictTips() {
        // Uses its own flag, separate from the live photo tip, so each conflict tip is shown once
        // on its own.
        val showTips = PersonalConfig.getInstance(context).getBoolean("key_lock_tips_show")
        if (showTips) return
        val dialog = COUIAlertDialogBuilder(context)
            .setTitle(R.string.depth_conflict_title)
            .setMessage(R.string.depth_conflict_message)
            .H(true)
            .Q(R.string.depth_conflict_button, { dialogInterface, _ ->
                dialogInterface.dismiss()
            }, false).create()
        // Stops accessibility services from reading the dialog's decor view.
        dialog.window?.decorView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        dialog.show()
        PersonalConfig.getInstance(dialog.context).putBoolean("key_lock_tips_show", true)
    }

}
