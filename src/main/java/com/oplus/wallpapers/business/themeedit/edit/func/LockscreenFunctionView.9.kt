package com.oplus.wallpapers.business.themeedit.edit.func

import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.garberex.appcompat.scrollview.COUIScrollView
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.filter.WallpaperStylePanel
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.choosewallpaper.ChooseWallpaperViewModel
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * Scroll container for the lock-screen options. Touch can be blocked via setFunctionViewDisable,
 * and observers registered in bindViewModel are removed when the view is detached.
 */
class LockscreenFunctionView : COUIScrollView {

    companion object {
        private const val TAG = "LockscreenFunctionView"
    }

    /**
     * 视图模型聚合器
     */
    private lateinit var viewModelAggr: ViewModelAggregator

    // 主题编辑页面初始状态
    private var screenState = ScreenState.NORMAL

    private val chooseWallpaperViewModelLazy: Lazy<ChooseWallpaperViewModel>

    private val changeWallpaperObserver: Observer<Any>

    private val eventObserver: Observer<Any>

    private val screenObserver: Observer<Any>

    private val checkboxObserver: Observer<Any>

    private val stateObserver: Observer<Any>

    /**
     * 当前解锁类型
     */
    private var currentPosition: Int = -1

    /**
     * 功能视图是否被禁用
     */
    private var functionViewDisabled = false

    /**
     * 壁纸样式面板
     */
    private var stylePanel: WallpaperStylePanel? = null

    /**
     * 面板显示时记录的状态，配置变化时用于比较
     */
    private var cachedNightMode: Boolean = false

    private var aiMattingDialog: AlertDialog? = null

    // 换壁纸锁定复选框是否选中
    fun isChangeWallpaperLockEnabled() = changeWallpaperLockCheckbox.isCheckedState()

    // 调整各选项的左右间距
    fun applyItemMargins() {
        (changeWallpaperLockCheckbox.parent as? View)?.let {
            // Casting without a check throws ClassCastException if the parent's layout params are
            // not MarginLayoutParams. The dimension is truncated to whole pixels by toInt().
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin =
                context.resources.getDimension(R.dimen.theme_edit_lock_utils_item_margin).toInt()
            layoutParams.rightMargin =
                context.resources.getDimension(R.dimen.theme_edit_lock_utils_item_margin).toInt()
        }

        (depthWallpaperLockCheckbox.parent as? View)?.let {
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin =
                context.resources.getDimension(R.dimen.theme_edit_lock_utils_item_margin).toInt()
            layoutParams.rightMargin =
                context.resources.getDimension(R.dimen.theme_edit_lock_utils_item_margin).toInt()
        }

        (wallpaperStyleLockCheckbox.parent as? View)?.let {
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin =
                context.resources.getDimension(R.dimen.theme_edit_lock_utils_item_margin).toInt()
            layoutParams.rightMargin =
                context.resources.getDimension(R.dimen.theme_edit_lock_utils_item_margin).toInt()
        }

        (followOtherScreenCheckbox.parent as? View)?.let {
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin =
                context.resources.getDimension(R.dimen.theme_edit_lock_utils_item_margin).toInt()
            layoutParams.rightMargin =
                context.resources.getDimension(R.dimen.theme_edit_lock_utils_item_margin).toInt()
        }
    }

    fun getChooseWallpaperViewModel(): ChooseWallpaperViewModel {
        return chooseWallpaperViewModelLazy.value
    }

    /**
     * 绑定视图模型并注册观察者
     */
    fun bindViewModel(viewModelAggr: ViewModelAggregator, screenState: ScreenState) {
        // The aggregator and state are stored before the visibility and state updates and before
        // any observer is added, so all of them see the new values.
        this.viewModelAggr = viewModelAggr
        this.screenState = screenState
        updateDepthCheckboxVisibility()
        initFunctionState()
        viewModelAggr.addChangeWallpaperObserver(changeWallpaperObserver)
        viewModelAggr.addEventObserver(eventObserver)
        viewModelAggr.addScreenObserver(screenObserver)
        viewModelAggr.addCheckboxObserver(checkboxObserver)
        viewModelAggr.addStateObserver(stateObserver)

    }

    /**
     * This can run before bindViewModel, so the aggregator is only touched once it is initialized.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        LogUtils.log(TAG, "onConfigurationChanged")
        // 配置更改时刷新当前组件信息
        if (::viewModelAggr.isInitialized) {
            viewModelAggr.getThemeDataE3()?.let { themeData ->
                themeData.inspirationTheme?.lockWallpaperStyle?.let { lockWallpaperStyle ->
                    currentPosition = lockWallpaperStyle.lockWallpaperType
                }
            }
            refreshFollowOtherScreenState()
        }
        // Any shown AI dialogs are dismissed on every configuration change, whether or not a view
        // model is bound.
        aiUnitFunction?.dismissAll()

        // 仅在特定双屏尺寸下，且状态与面板显示时不同才关闭面板
        when {
            !DisplayUtils.isSpecificDualScreenSize(context) -> return
            stylePanel == null -> return
            stylePanel?.isShowing == false -> return
            cachedNightMode == DeviceUtils.isFoldingModeEnabled(context) -> return
        }

        stylePanel?.dismiss()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtils.log(TAG, "onDetachedFromWindow")
        // If bindViewModel never ran, nothing was registered, so there is nothing to remove.
        if (!::viewModelAggr.isInitialized) return
        viewModelAggr.removeChangeWallpaperObserver(changeWallpaperObserver)
        viewModelAggr.removeEventObserver(eventObserver)
        viewModelAggr.removeScreenObserver(screenObserver)
        viewModelAggr.removeCheckboxObserver(checkboxObserver)
        viewModelAggr.removeStateObserver(stateObserver)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true routes the whole gesture to this view, so children receive no touch
        // events while the view is disabled.
        return if (functionViewDisabled) {
            // 禁用时拦截所有触摸事件
            true
        } else super.onInterceptTouchEvent(ev)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        LogUtils.log(TAG, "onVisibilityChanged")
        // The follow-other-screen state may have changed while the view was hidden, so it is
        // refreshed each time the view becomes visible.
        if (visibility == View.VISIBLE) {
            refreshFollowOtherScreenState()
        }
    }

    /**
     * 禁用(启用)功能视图的触摸
     */
    fun setFunctionViewDisable(isDisable: Boolean) {
        functionViewDisabled = isDisable
    }

    /**
     * 根据屏幕状态更新复选框的显示
     */
    fun updateCheckboxVisibility() {
        // The non-simple branch reads viewModelAggr, so calling this before bindViewModel throws
        // UninitializedPropertyAccessException.
        when (screenState) {
            ScreenState.NORMAL,
            ScreenState.SCREEN_SMALL_EDIT_SMALL,
            ScreenState.SCREEN_LARGE_EDIT_LARGE -> {
                setupSimpleMode()
            }

            else -> {
                // 显示跟随其他屏幕的复选框
                (followOtherScreenCheckbox.parent as? View)?.apply {
                    this.visibility = View.VISIBLE
                }
                // When following the other screen, the style option is shown only for theme type 1
                // and is hidden when no theme data exists.
                if (followOtherScreenCheckbox.isCheckedState()) {
                    (wallpaperStyleLockCheckbox.parent as? View)?.apply {
                        val dataE3 = viewModelAggr.getThemeDataE3()
                        this.visibility =
                            if (dataE3 != null && dataE3.themeType == 1) View.VISIBLE
                            else View.GONE
                    }
                } else {
                    // When another screen is selected and the theme is not type 1 or is absent,
                    // the style option is hidden and setupSimpleMode is skipped.
                    if (viewModelAggr.isSelectOther()) {
                        // 隐藏壁纸样式选项
                        val dataE3 = viewModelAggr.getThemeDataE3()
                        if (dataE3 == null || dataE3.themeType != 1) {
                            (wallpaperStyleLockCheckbox.parent as? View)?.apply {
                                visibility = View.GONE
                            }
                            return
                        }
                    }
                    // This is reached when not following and either nothing else is selected or
                    // the theme is type 1.
                    setupSimpleMode()
                }
            }
        }
    }
}
