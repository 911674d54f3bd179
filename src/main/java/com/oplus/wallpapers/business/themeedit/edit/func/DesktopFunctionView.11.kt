package com.oplus.wallpapers.business.themeedit.edit.func

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Observer
import com.oplus.wallpapers.business.themeedit.edit.filter.WallpaperStylePanel
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.WidgetColorEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils

class DesktopFunctionView(context: Context?, attrs: AttributeSet?) :
    InterceptCOUIHorizontalScrollView(context, attrs) {

    private lateinit var viewModelAggr: ViewModelAggregator
    private var isHomeStyleWithDesktop = false
    private var screenState = ScreenState.NORMAL

    private var changeWallpaperState: Any? = null
    private var stylePanel: WallpaperStylePanel? = null

    private val changeObserver: Observer<Any>
    private val clickStateObserver: Observer<Any>
    private val entityObserver: Observer<Any>
    private val homeEditStateObserver: Observer<Any>
    private val followScreenStateObserver: Observer<Any>
    private val exitStateObserver: Observer<Any>

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.e("DesktopFunctionView", "onConfigurationChanged screenState=$screenState")

        if (screenState == ScreenState.SCREEN_LARGE_EDIT_SMALL
            || screenState == ScreenState.SCREEN_SMALL_EDIT_LARGE
        ) {
            // The isInitialized guard matters because a configuration change can arrive before
            // bindViewModel; the else branch below reads viewModelAggr without that guard, so it
            // relies on binding having happened first.
            if (::viewModelAggr.isInitialized
                && viewModelAggr.getInspirationThemeData()?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen == true
            ) {
                val initData = ViewModelManagerRegistry.getInspirationData(viewModelAggr)
                // The aggregator registered for this one receives this aggregator's
                // widgetColorEntity, keeping both screens on the same widget colour while the home
                // screen follows the other screen.
                ViewModelManagerRegistry.getViewModelAggr(viewModelAggr)?.apply {
                    widgetColorEntity = viewModelAggr.widgetColorEntity
                }
                // Colour is broadcast and bound to the follow checkbox only when the initial
                // checkbox index is 1; a null entity skips both steps.
                if (initData?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 1) {
                    viewModelAggr.widgetColorEntity?.let {
                        //广播一下widgetColorEntity
                        WidgetColorEvents.applyWidgetColor(viewModelAggr, it)
                        followOtherScreenCheckbox.bindEntity(it, false)
                    }
                }
            } else {
                // When not following, an initial index of 2 forces the change-wallpaper checkbox
                // on, and the check avoids re-setting it if it is already checked.
                viewModelAggr.getInspirationThemeData()?.inspirationTheme?.homeWallpaperStyle?.let { homeWallpaperStyle ->
                    if (homeWallpaperStyle.homeCheckBoxInitIndex == 2 && !changeWallpaperDesktopCheckbox.isCheckedState()) {
                        changeWallpaperDesktopCheckbox.setChecked(true)
                    }
                }
            }
        } else if (::viewModelAggr.isInitialized) {
            // Outside the two cross-size edit states, every configuration change rebuilds the
            // checkboxes, but only after binding.
            initCheckBoxes(false)
        }
        // Only on one specific dual-screen size does a showing style panel get dismissed, and only
        // when the fold mode it was opened for (isHomeStyleWithDesktop) no longer matches the
        // current folding mode, so the panel is rebuilt for the new layout instead of showing
        // stale content.
        if (DisplayUtils.isSpecificDualScreenSize(context)) {
            //配置发生变化时，且壁纸样式框在显示，且壁纸样式框的折叠态与当前样式不一致时，需要重新初始化
            if (stylePanel?.isShowing == true
                && isHomeStyleWithDesktop != DeviceUtils.isFoldingModeEnabled(context)
            ) {
                stylePanel?.dismiss()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // If the view detaches before bindViewModel, no observers were registered, so there is
        // nothing to remove; reading the lateinit field without this check would throw.
        if (!this::viewModelAggr.isInitialized) return
        // Every observer added in bindViewModel is removed here, so the aggregator keeps no
        // reference to a detached view.
        viewModelAggr.removeChangeObserver(changeObserver)
        viewModelAggr.removeClickStateObserver(clickStateObserver)
        viewModelAggr.removeEntityObserver(entityObserver)
        viewModelAggr.removeHomeEditStateObserver(homeEditStateObserver)
        viewModelAggr.removeFollowScreenStateObserver(followScreenStateObserver)
        viewModelAggr.removeExitStateObserver(exitStateObserver)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        LogUtils.d("DesktopFunctionView", "onVisibilityChanged")
        // Checkbox states are refreshed only when the view becomes visible, picking up changes
        // made while it was hidden.
        if (visibility == VISIBLE) {
            refreshCheckboxStates()
        }
    }

    /**
     * This reads viewModelAggr with no isInitialized check, so it must only be called after
     * bindViewModel.
     */
    fun refreshChangeWallpaperDesktopCheckboxIcon() {
        val homeWallpaperStyle =
            viewModelAggr.getInspirationThemeData()?.inspirationTheme?.homeWallpaperStyle
        if (homeWallpaperStyle != null) {
            // For type 3, a missing component name clears the state, so no icon is applied.
            if (homeWallpaperStyle.homeWallpaperType == 3) {//内置动态
                if (homeWallpaperStyle.homeWallpaperComponentName.isNullOrEmpty()) {
                    LogUtils.w("DesktopFunctionView", "refreshChangeWallpaperDesktopCheckboxIcon homeWallpaperComponentName is null")
                    changeWallpaperState = null
                } else {
                    val themeData = viewModelAggr.getInspirationThemeData()
                    // The extended theme bitmap wins over the plain home wallpaper path when
                    // present.
                    val homeWallpaperPath =
                        themeData?.extThemeData?.extHomeWallpaperStyleData?.homeWallpaperBitmap
                            ?: homeWallpaperStyle.homeWallpaper
                    val builtInLiveWallpaperEntity =
                        builtInLiveWallpaperRepo.getWallpaperInfoByComponentName(
                            homeWallpaperStyle.homeWallpaperComponentName
                        )
                    changeWallpaperState = ThemeViewStateArgs(
                        wallpaperPath = homeWallpaperPath,
                        builtInLiveWallpaperEntity = builtInLiveWallpaperEntity,
                    )
                }
            } else {
                LogUtils.d(
                    "DesktopFunctionView", "refreshChangeWallpaperDesktopCheckboxIcon " +
                            "isPlayableMedia:${homeWallpaperStyle.playableMediaDBEntity.isPlayableMedia} " +
                            "homeWallpaper:${homeWallpaperStyle.homeWallpaper} " +
                            "playableMediaUri:${homeWallpaperStyle.playableMediaDBEntity.playableMediaUri} " +
                            "homeImagePathForMixWallpaper: ${homeWallpaperStyle.homeImagePathForMixWallpaper}"
                )
                changeWallpaperState =
                    ThemeViewStateArgs(
                        wallpaperPath = if (homeWallpaperStyle.playableMediaDBEntity.isPlayableMedia && !TextUtils.isEmpty(
                                homeWallpaperStyle.playableMediaDBEntity.playableMediaUri
                            )
                        ) homeWallpaperStyle.playableMediaDBEntity.playableMediaUri
                        else homeWallpaperStyle.homeWallpaper,
                        wallpaperOnlineId = if (TextUtils.isEmpty(homeWallpaperStyle.homeWallpaperOnlineId)) null
                        else homeWallpaperStyle.homeWallpaperOnlineId,
                        mixHomePathEntity = homeWallpaperStyle.homeImagePathForMixWallpaper,
                        super3DWallpaperInfoEntity =
                            if (TextUtils.isEmpty(homeWallpaperStyle.homeWallpaperOnlineId)) builtInLiveWallpaperRepo.getWallpaperInfoByComponentName(
                                homeWallpaperStyle.homeWallpaperComponentName
                            ) else null,
                        videoDepthMediaUri =
                            homeWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri.ifEmpty {
                                null
                            }
                    )
            }

            // The icon is applied only when a state was built, so a cleared state leaves the
            // previous icon in place.
            changeWallpaperState?.let {
                changeWallpaperDesktopCheckbox.setColorModel(false)
                changeWallpaperDesktopCheckbox.applyWallpaperIcon(
                    homeWallpaperStyle.homeWallpaperType,
                    it,
                    isHomeStyle = true,
                    onColorChanged = { },
                    onBaseDrawableChanged = { }
                )
            }
        }
    }

    override fun bindViewModel(viewModelAggr: ViewModelAggregator, screenState: ScreenState) {
        this.viewModelAggr = viewModelAggr
        this.screenState = screenState

        // Checkboxes are bound before the observers are registered, so the first emitted state
        // finds the views ready.
        bindCheckboxes()
        updateFollowLockWallpaperState()

        // 观察状态变化
        viewModelAggr.observeChangeState(changeObserver)
        viewModelAggr.observeClickState(clickStateObserver)
        viewModelAggr.observeEntity(entityObserver)
        viewModelAggr.observeHomeEditState(homeEditStateObserver)
        viewModelAggr.observeFollowScreenState(followScreenStateObserver)
        viewModelAggr.observeExitState(exitStateObserver)
    }
}
