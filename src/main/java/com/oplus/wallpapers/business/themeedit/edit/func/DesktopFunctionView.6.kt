package com.oplus.wallpapers.business.themeedit.edit.func

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Observer
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.filter.WallpaperStylePanel
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.EffectEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ScreenEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeEditEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.WidgetColorEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorBorderCheckBox
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorEditCheckBox
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorIconCheckbox
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.SharedPrefsUtil
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class DesktopFunctionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : InterceptCOUIHorizontalScrollView(context, attrs, defStyleAttr) {

    private lateinit var viewModelAggr: ViewModelAggregator

    //checkBox 是否已完成初始化
    private var checkBoxInitialized = false

    private var changeWallpaperState: Any? = null

    private var wallpaperChanged = false // 防止动画执行中操作壁纸，

    private var colorPickerVisible = false

    private var colorEditing = false

    private var stylePanel: WallpaperStylePanel? = null

    private var isHomeStyleWithDesktop = false

    private var screenState: ScreenState = ScreenState.NORMAL

    private val appScope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    private var defaultSpacing = 0

    // Assigned in the constructor.
    private val entityObserver: Observer<Any?>

    companion object {

        private fun onColorCheckboxClick(
            checkbox: ThemeColorEditCheckBox, owner: DesktopFunctionView, view: View
        ) {
            if (ClickUtils.isDuplicateClick(R.id.change_color_desktop_checkbox)) {
                return
            }
            // Only an activity that reports edit mode unavailable blocks the click; a context that
            // is not a ThemeEditActivity lets it through, because the safe call yields null and
            // null is not false.
            if ((checkbox.context as? ThemeEditActivity)?.isEditModeAvailable() == false) {
                return
            }
            if (owner.wallpaperChanged) return

            if (owner.colorPickerVisible) return
            if (!checkbox.isCheckedState()) {
                val color = checkbox.color.apply { changeWay = 1 }
                // A color whose start and end values are both zero carries nothing to apply, so
                // the click is dropped before the check state or statistics change.
                if (color.startColor == 0 && color.color == 0) {
                    return
                }
                // Picking a concrete color leaves follow-other-screen mode first, so the sent
                // color is not overridden by the linked screen.
                owner.resetFollowOtherScreen()
                WidgetColorEvents.sendColorEvent(owner.viewModelAggr, checkbox.color)
            } else {
                owner.showColorPicker()
            }
            // The toggle runs after the branch on the old state: an unchecked box applies its
            // color and becomes checked, while a checked box opens the picker and becomes
            // unchecked.
            checkbox.setChecked(!checkbox.isCheckedState())
            ThemeEditEventHelper.sendPageViewEvent(owner.viewModelAggr, FunctionScene.DESKTOP)
            checkbox.refreshState()
            StatisticsUtils.reportDesktopEditOperation(0, 1, 0, 0, 0, 0, false)
            AppLogger.d("DesktopFunctionView", "StatisticsInfo statsDesktopEdit clickcolor")
        }

        private fun onWallpaperCheckboxClick(
            checkbox: ThemeColorEditCheckBox, owner: DesktopFunctionView, view: View
        ) {
            if (ClickUtils.isDuplicateClick(R.id.change_wallpaper_desktop_checkbox)) {
                return
            }
            if ((checkbox.context as? ThemeEditActivity)?.isEditModeAvailable() == false) {
                return
            }
            if (owner.colorPickerVisible) return
            if (checkbox.isWallpaperMode) {
                if (!checkbox.isCheckedState()) {
                    val color = checkbox.color.apply { changeWay = 1 }
                    if (color.startColor == 0 && color.color == 0) {
                        return
                    }
                    owner.resetFollowOtherScreen()
                    WidgetColorEvents.sendColorEvent(owner.viewModelAggr, checkbox.color)
                    // The color entity is read before the IO coroutine starts, so the collector
                    // compares against the value present at click time.
                    val colorEntity =
                        owner.viewModelAggr.currentThemeData!!.extThemeData.extHomeWallpaperStyleData.homeWallpaperColor
                    // This scope has no owning job, so the collection is not cancelled when the
                    // view goes away.
                    CoroutineScope(Dispatchers.IO).launch {
                        ThemeContentManager.instance
                            .getColorParameters(owner.viewModelAggr.currentThemeData!!, FunctionScene.HOME)
                            .collect { entity ->
                                val color = entity.convertWidgetColor(colorEntity.tabVoList)
                                // Differing start and end colors mean an interpolated gradient,
                                // which uses the gradient map and leaves list mode off; otherwise
                                // a color that follows the wallpaper style uses the material map.
                                if (colorEntity.startColor != colorEntity.color) {
                                    ThemeColorMapperUtils.XColorMapTools.set(
                                        color.generateMapForInterpolate(color.frontColor)
                                    )
                                    ThemeColorMapperUtils.setListMode(false, color.effectiveAnimation)
                                } else if (colorEntity.isFollowWallpaperStyle()) {
                                    ThemeColorMapperUtils.XColorMapTools.set(
                                        color.generateMaterialMapForInterpolate(colorEntity.frontColor)
                                    )
                                    ThemeColorMapperUtils.setListMode(color.effectiveAnimation)
                                }
                                // This runs on the IO dispatcher, not the main thread.
                                checkbox.refreshState()
                                ThemeEditEventHelper.sendPageViewEvent(owner.viewModelAggr, FunctionScene.DESKTOP)
                            }
                    }
                } else {
                    owner.showWallpaperPicker()
                }
                checkbox.setChecked(!checkbox.isCheckedState())
                ThemeEditEventHelper.sendPageViewEvent(owner.viewModelAggr, FunctionScene.DESKTOP)
                checkbox.refreshState()
                StatisticsUtils.reportDesktopEditOperation(0, 1, 0, 0, 0, 0, false)
                AppLogger.d("DesktopFunctionView", "StatisticsInfo statsDesktopEdit clickWallpaper show color")
            } else {
                AppLogger.d("DesktopFunctionView", "sendChangeDesktopWallpaperEvent clickWallpaper")
                // Outside wallpaper mode, a checked or empty box opens the picker; only an
                // unchecked box that has content dispatches the stored change state.
                if (checkbox.isCheckedState()) {
                    owner.showWallpaperPicker()
                } else if (checkbox.isEmpty) {
                    owner.showWallpaperPicker()
                } else {
                    // Nothing is dispatched until changeWallpaperState has been set.
                    owner.changeWallpaperState?.let { state ->
                        ScreenEventHelper.dispatchAction(owner.viewModelAggr, checkbox.wallpaperType, state, 2, false)
                    }
                }
            }
        }

        private fun onFollowLockClick(
            owner: DesktopFunctionView, checkbox: ThemeColorBorderCheckBox, view: View
        ) {
            // Clicks are ignored while a wallpaper change is animating, so the wallpaper is not
            // changed mid-animation.
            if (owner.wallpaperChanged) {
                AppLogger.d("DesktopFunctionView", "wallpaper checkbox is animating")
                return
            }
            if ((checkbox.context as? ThemeEditActivity)?.isEditModeAvailable() == false) {
                return
            }
            // The box acts as a one-way switch: a click on an already checked box does nothing,
            // and leaving follow mode happens elsewhere.
            if (checkbox.isCheckedState()) {
                AppLogger.d("DesktopFunctionView", "followLockWallpaper already in state");
                return
            }
            // The first click that arrives before checkbox initialization only raises the flag and
            // is swallowed, so the initial programmatic check is not treated as a user edit.
            if (!owner.checkBoxInitialized) {
                AppLogger.d("DesktopFunctionView", "followLockWallpaper syncBoxInit false");
                owner.checkBoxInitialized = true// 只作为标识
                return
            }
            if (owner.colorPickerVisible) return

            owner.viewModelAggr.setEdited(true)

            // Because of the earlier return, the box is unchecked here, so this always passes
            // true.
            owner.updateFollowLockState(!checkbox.isCheckedState())
            AppLogger.d("DesktopFunctionView", "follow_lock_wallpaper");
            owner.initHomeCheckBox()

            ScreenEventHelper.dispatchFollowLockWallpaper(owner.viewModelAggr)

            StatisticsUtils.themeEditParams["h_match_l"] =
                StatisticsUtils.HomeFollowLock.FOLLOW.statsValue.toString()
            StatisticsUtils.reportDesktopEditOperation(1, 0, 0, 0, 0, 0, false)
            // The value 1 records in preferences that the home screen now follows the lock
            // wallpaper.
            SharedPrefsUtil.putInt(
                checkbox.context,
                "key_home_scroll_with_desktop",
                1
            )

            val data = ViewModelManagerRegistry.getInspirationData(owner.viewModelAggr)
            val homeStyle = data?.inspirationTheme?.homeWallpaperStyle
            AppLogger.d(
                "DesktopFunctionView",
                "StatisticsInfo statsDesktopEdit screenState：${owner.screenState},isHomeFollowOtherScreen:${homeStyle?.isHomeFollowOtherScreen}"
            )
            homeStyle?.let {
                // When the home style follows the other screen, the current screen state is pushed
                // to the linked aggregator as well, so both screens stay in sync.
                if (it.isHomeFollowOtherScreen) {
                    ViewModelManagerRegistry.getViewModelAggr(owner.viewModelAggr)?.let { aggr ->
                        ScreenEventHelper.dispatchScreenState(aggr, owner.screenState, true)
                    }
                }
            }
            AppLogger.d("DesktopFunctionView", "StatisticsInfo statsDesktopEdit home_follow_lockscreen")
        }

        private fun onWallpaperStyleClick(
            checkbox: ThemeColorIconCheckbox,
            owner: DesktopFunctionView,
            style: HomeWallpaperStyle?,
            view: View
        ) {
            if ((checkbox.context as? ThemeEditActivity)?.isEditModeAvailable() == false) {
                return
            }
            // Edit availability and style editability are checked before the duplicate-click
            // guard, so a blocked click does not use up the debounce window.
            if (!owner.viewModelAggr.isStyleEditable()) {
                return
            }
            if (!checkbox.isEnabled || ClickUtils.isDuplicateClick(view.id)) {
                return
            }

            // A new panel is built on every click, and the reference stored in owner.stylePanel is
            // replaced by it.
            val stylePanel = WallpaperStylePanel(
                checkbox.context,
                false,
                false,
                null,
                owner.viewModelAggr,
                ColorChangeCallback(owner),
                WallpaperChangeCallback(owner),
                if (owner.canShowLivePhoto()) 8 else owner.defaultSpacing,
                owner.scrollDesktopCheckbox.isIconChecked(),
                StyleChangeCallback(owner)
            )
            // A null style opens the panel without applying any preset and without the style
            // statistic.
            if (style != null) {
                stylePanel.applyWallpaperStyle(style.effectMaterial, style.blurParams)
                StatisticsUtils.reportDesktopEditOperation(0, 0, 0, 1, 0, 0, false)
                AppLogger.d("DesktopFunctionView", "StatisticsInfo statsDesktopEdit home_bottom_style")
            }
            stylePanel.addDismissListener(DismissCallback(owner))
            stylePanel.show()
            // This is called right after show so the panel lays out for the current orientation.
            stylePanel.onOrientationChanged()
            StatisticsUtils.themeEditParams["h_wp_style"] = "1"
            owner.stylePanel = stylePanel

            // Only on the specific dual-screen size is isHomeStyleWithDesktop updated to match
            // folding mode; elsewhere it keeps its previous value.
            if (DisplayUtils.isSpecificDualScreenSize(checkbox.context)) {
                owner.isHomeStyleWithDesktop = DeviceUtils.isFoldingModeEnabled(checkbox.context)
            }
            EffectEvents.notifyStylePanelShown(owner.viewModelAggr)
        }

        private fun onFollowOtherScreenClick(
            checkbox: ThemeColorEditCheckBox,
            owner: DesktopFunctionView,
            view: View
        ) {
            // A click on an already checked box does nothing; only an unchecked box dispatches the
            // current screen state.
            if (checkbox.isCheckedState()) {
                AppLogger.d("DesktopFunctionView", "followOtherScreenCheckbox already in state");
                return
            }

            ScreenEventHelper.dispatchScreenState(owner.viewModelAggr, owner.screenState)
        }

        private fun onSystemColorPickerClick(
            checkbox: ThemeColorIconCheckbox,
            owner: DesktopFunctionView,
            view: View
        ) {
            if (ClickUtils.isDuplicateClick(R.id.edit_system_color_picker)) {
                AppLogger.d("DesktopFunctionView", "EVENT_DESK_SYSTEM_COLOR_PICKER isDoubleClickAtSameKey")
                return
            }
            if (checkbox.isEnabled) {
                AppLogger.d("DesktopFunctionView", "EVENT_DESK_SYSTEM_COLOR_PICKER DIALOG")
                owner.viewModelAggr.currentThemeData?.inspirationTheme?.colorStyle?.let { themeColor ->
                    val manager = ViewModelManagerRegistry.getManager(owner.viewModelAggr)
                    // When there is no manager, or it gives no type, the picker type falls back to
                    // 2.
                    val colorType = manager?.resolveColorPickerType(
                        owner.viewModelAggr,
                        checkbox.context
                    ) ?: 2
                    // The work runs in appScope, whose SupervisorJob keeps one failed launch from
                    // cancelling later ones. The helper is awaited on Main because its result
                    // updates views.
                    owner.appScope.launch(Dispatchers.Main) {
                        // A null result, such as a dismissed dialog, leaves the edited flag and
                        // the checkbox unchanged.
                        OplusColorPickHelper.getHomeWallpaperColor(themeColor, checkbox.context, colorType)
                            ?.let { oplusColor ->
                                owner.viewModelAggr.setEdited(true)
                                checkbox.setChecked(true)
                                checkbox.updateColor(oplusColor)

                                ThemeEditEventHelper.sendPageViewEvent(owner.viewModelAggr, FunctionScene.DESKTOP)
                                StatisticsUtils.reportDesktopEditOperation(
                                    0, 1, 0, 0, 0, 0, false
                                )
                                AppLogger.d(
                                    "DesktopFunctionView",
                                    "StatisticsInfo statsDesktopEdit clickcolor"
                                )
                                //刷新动画和显示状态
                                owner.updateStyleViewState(
                                    true,
                                    true,
                                    "handleColorPicker"
                                )
                            }
                    }
                }
            }
        }

    }
}
