/*
 * Builds and drives the row of desktop (home screen) edit options in the theme editor: follow the
 * lock wallpaper, change wallpaper, change color, style panel, wallpaper rotation, icons, system
 * color picker and, on dual screens, follow the other screen. bindViewModel must run first,
 * because it stores the ViewModelAggregator and ScreenState. It then wires every click listener
 * through bindCheckboxes and registers the observers that onDetachedFromWindow later removes.
 * Events from the aggregator reach handleViewState, initObserver and the other state handlers.
 * These toggle checkboxes, switch parent containers between visible and gone, and write results
 * back into themeData's homeWallpaperStyle. Shared flags such as currentCheckBox, colorEditing,
 * wallpaperChanged and colorPickerVisible carry state between handlers and block clicks while a
 * change is in flight.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import com.oplus.wallpapers.business.themeedit.edit.filter.WallpaperStylePanel
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.WidgetColorEvents
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeColorViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeScaleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeStyleViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ChangeWallpaperViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.InitViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.LivePhotoViewState
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.choosewallpaper.ChooseWallpaperViewModel
import com.oplus.wallpapers.business.themeedit.toolkit.choosewallpaper.ChooseWallpaperViewModelFactory
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorEditCheckBox
import com.oplus.wallpapers.core.ability.AbilityProvider
import com.oplus.wallpapers.core.ability.colorpicker.ColorData
import com.oplus.wallpapers.core.ability.colorpicker.ColorPickerInitializer
import com.oplus.wallpapers.core.ability.colorpicker.ColorPickerListener
import com.oplus.wallpapers.core.ability.colorpicker.ColorPickerParams
import com.oplus.wallpapers.core.data.model.bean.Difference
import com.oplus.wallpapers.rely.utils.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.Dispatchers
import androidx.fragment.app.Fragment
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.FunctionSceneEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ScreenEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeEditEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.core.ability.wallpaperpicker.WallpaperPickerLauncher
import com.oplus.wallpapers.core.ability.wallpaperpicker.WallpaperPickerListener
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ChooseWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.LiveWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.PictureWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ResourceItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.StaticWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ThemeStoreWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.service.IHomeService
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.copyItemResources
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.MimeType
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import kotlinx.coroutines.runBlocking
import android.content.res.Configuration
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.core.base.utils.showToast
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import androidx.core.util.Consumer
import com.oplus.wallpapers.business.themeedit.mvvm.state.InitStatus
import android.graphics.drawable.ColorDrawable
import com.oplus.wallpapers.core.data.utils.SysColorUtil
import com.oplus.wallpapers.rely.utils.VersionUtil
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.EffectEvents
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorBorderCheckBox
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorIconCheckbox
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.SharedPrefsUtil
import kotlinx.coroutines.SupervisorJob
import com.oplus.wallpapers.business.themeedit.mvvm.state.LivePhotoStatus
import com.oplus.wallpapers.core.base.surfacehost.SurfaceHostManager
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.oplus.wallpapers.core.data.model.live.BuiltInLiveWallpaperRepo
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import kotlinx.coroutines.sync.withLock
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import com.oplus.wallpapers.business.themeedit.edit.func.impl.GlassEffectFunction
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeColorStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeScaleStatus
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeStyleStatus
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.rely.utils.BitmapUtils
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeWallpaperStatus
import android.view.ViewGroup

/**
 * A horizontal scroll container whose child checkboxes are looked up lazily by id, so the layout
 * must be inflated before any of them is touched. Most methods read viewModelAggr, which only
 * bindViewModel sets. Click handling sits in companion functions that receive this view as owner
 * and reach its private members through it.
 */
class DesktopFunctionView : InterceptCOUIHorizontalScrollView {
    /**
     * Companion helpers are plain functions that take the owning view explicitly. The listeners
     * installed in bindCheckboxes pass `this`, so each handler works on one view instance without
     * capturing extra state.
     */
    companion object {
        private const val TAG: String = "DesktopFunctionView"
        /**
         * Starting value of mDefaultSpacing. The live spacing that animateViewVisible toggles is
         * defaultSpacing, which starts at 0 instead.
         */
        private const val ROTATE_LAYOUT_DEFAULT_SPACING_DP = 8
        /**
         * Compared with homeCheckBoxInitIndex in applyInspirationHomeStyle. On a match, the
         * follow-other-screen checkbox shows the color entity and the scroll layout is hidden,
         * instead of showing the other screen's wallpaper image.
         */
        private const val HOME_USE_INSPIRATION_WALLPAPER = 1
        /**
         * Reads isResetState before rebinding the lock bitmap, so the decision rests on the state
         * as it was when the sync began. Only a checkbox in reset state leads to
         * updateFollowLockWallpaperCheckbox, which then writes followLockWallpaper = 0 unless the
         * init index is 1 or 2.
         */
        private fun updateLockWallpaperSync(theDesktopFunctionView: DesktopFunctionView, difference: Difference?) {
            val shouldUpdate = theDesktopFunctionView.followLockWallpaperDesktopCheckbox.isResetState
            theDesktopFunctionView.bindLockWallpaperBitmap(difference?.wallpaperBitmap)
            if (shouldUpdate) {
                theDesktopFunctionView.updateFollowLockWallpaperCheckbox()
            }
        }
        /**
         * Installed as the gray click listener of the style checkbox through
         * checkboxClickListener, so tapping the grayed style option shows the not-supported toast
         * instead of opening the panel.
         */
        private fun showFilterNotSupportedToast(theDesktopFunctionView: DesktopFunctionView) {
            com.oplus.wallpapers.core.base.utils.ToastHelper.showToastForObject(theDesktopFunctionView, theDesktopFunctionView.context, R.string.wallpaper_not_support_fillter)
        }
        /**
         * Picks the image for the follow-other-screen checkbox. When the home type is 3 or the
         * style has a valid online id or mix path, it prefers the ext homeWallpaperBitmap and
         * falls back to homeWallpaper; otherwise it always uses homeWallpaper. Both callbacks are
         * empty, so no color or bitmap flows back from this update.
         */
        private fun updateFollowOtherScreenWallpaper(
            theDesktopFunctionView: DesktopFunctionView,
            homeWallpaperStyle: HomeWallpaperStyle,
            hasWallpaperPath: Boolean,
            inspirationThemeData: InspirationThemeData,
        ) {
            // The third argument is false and both callbacks do nothing, so only the displayed
            // image changes here; widget color and the cached home bitmap stay untouched.
            theDesktopFunctionView.followOtherScreenCheckbox.setImageResource(
                homeWallpaperStyle.homeWallpaperType,
                if (homeWallpaperStyle.homeWallpaperType == 3 ||
                    hasWallpaperPath
                ) {
                    inspirationThemeData.extThemeData.extHomeWallpaperStyleData.homeWallpaperBitmap
                        ?: homeWallpaperStyle.homeWallpaper
                } else {
                    homeWallpaperStyle.homeWallpaper
                },
                false,
                onWallpaperColorChange = {
                },
                onWallpaperChange = {
                },
            )
        }
        /**
         * Fallback for currentCheckBox in initCheckBoxes when the theme data carries no
         * homeCheckBoxInitIndex.
         */
        private const val INVALID_VALUE: Int = -1
        private const val ID_NULL = -1
        /**
         * Guards run in order: duplicate click keyed by the color checkbox id, edit mode
         * unavailable, wallpaper change in progress, then animateViewVisible running. An unchecked
         * box sends its color as a widget color event; a checked box opens the color picker. The
         * checked state is flipped after either branch, and a page view event and statistics
         * follow.
         */
        private fun onColorCheckboxClick(
            checkbox: ThemeColorEditCheckBox, owner: DesktopFunctionView, view: View
        ) {
            if (ClickUtils.isDuplicateClick(R.id.change_color_desktop_checkbox)) {
                return
            }
            // The safe cast yields null for any context that is not a ThemeEditActivity, so the
            // comparison with false only blocks clicks when such an activity reports edit mode as
            // unavailable.
            if ((checkbox.context as? ThemeEditActivity)?.isEditModeAvailable() == false) {
                return
            }
            // wallpaperChanged is set when the wallpaper picker opens or a desktop wallpaper
            // change event arrives, so color clicks are ignored until it is cleared again.
            if (owner.wallpaperChanged) return

            if (owner.colorPickerVisible) return
            if (!checkbox.isChecked()) {
                // If both startColor and color are 0, the entity holds no usable color and the
                // click ends before the checkbox is toggled or any event is sent.
                val color = checkbox.getColor().apply { changeWay = 1 }
                if (color.startColor == 0 && color.color == 0) {
                    return
                }
                // Choosing a local color ends following the other screen; resetFollowOtherScreen
                // only clears the flag in the two cross-screen edit states.
                owner.resetFollowOtherScreen()
                WidgetColorEvents.sendColorEvent(owner.viewModelAggr, checkbox.getColor())
            } else {
                owner.showColorPicker()
            }
            // The toggle runs after both branches, so opening the picker from a checked box also
            // unchecks it.
            checkbox.setChecked(!checkbox.isChecked())
            ThemeEditEventHelper.sendPageViewEvent(owner.viewModelAggr, FunctionScene.DESKTOP)
            checkbox.setIconResource()
            StatisticsUtils.reportDesktopEditOperation(0, 1, 0, 0, 0, 0, false)
            AppLogger.d("DesktopFunctionView", "StatisticsInfo statsDesktopEdit clickcolor")
        }
        /**
         * Handles two modes of the wallpaper checkbox. With colorModel, an unchecked box sends the
         * color and starts a background recomputation of the color map, while a checked box opens
         * the wallpaper picker. Without colorModel, a checked or empty box opens the picker;
         * otherwise the stored changeWallpaperState is dispatched again with its wallpaper type.
         */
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
            if (checkbox.colorModel) {
                if (!checkbox.isChecked()) {
                    val color = checkbox.getColor().apply { changeWay = 1 }
                    if (color.startColor == 0 && color.color == 0) {
                        return
                    }
                    owner.resetFollowOtherScreen()
                    WidgetColorEvents.sendColorEvent(owner.viewModelAggr, checkbox.getColor())
                    // currentThemeData is dereferenced with !!, so a null theme throws here. The
                    // home color entity is read once, before the coroutine starts, and every
                    // emitted entity is compared with this same snapshot.
                    val colorEntity =
                        owner.viewModelAggr.currentThemeData!!.extThemeData.extHomeWallpaperStyleData.homeWallpaperColor
                    // Runs on the IO dispatcher in a new scope. Each emitted color parameter
                    // entity is converted with the snapshot's tab list, and the checkbox refresh
                    // is posted back to the UI thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        ThemeContentManager.instance
                            .getColorParameters(owner.viewModelAggr.currentThemeData!!, FunctionScene.DESKTOP)
                            .collect { entity ->
                                val color = entity.convertWidgetColor(colorEntity.tabVoList)
                                // When startColor differs from color, the interpolation map is
                                // built from the entity's frontColor and list mode is set with
                                // false. When they are equal and the entity follows the wallpaper
                                // style, a material map from the snapshot's frontColor is used.
                                // When neither holds, no map is set but the posted refresh still
                                // runs.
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
                                // The view update is posted to the main thread.
                                checkbox.post {
                                    checkbox.setIconResource()
                                    ThemeEditEventHelper.sendPageViewEvent(owner.viewModelAggr, FunctionScene.DESKTOP)
                                }
                            }
                    }
                } else {
                    owner.showWallpaperPicker()
                }
                // Toggled right away on the calling thread, before the background collection
                // emits, so the checkbox state does not wait for the color map.
                checkbox.setChecked(!checkbox.isChecked())
                ThemeEditEventHelper.sendPageViewEvent(owner.viewModelAggr, FunctionScene.DESKTOP)
                checkbox.setIconResource()
                StatisticsUtils.reportDesktopEditOperation(0, 1, 0, 0, 0, 0, false)
                AppLogger.d("DesktopFunctionView", "StatisticsInfo statsDesktopEdit clickWallpaper show color")
            } else {
                AppLogger.d("DesktopFunctionView", "sendChangeDesktopWallpaperEvent clickWallpaper")
                // A checked or empty checkbox opens the picker. A filled, unchecked one reapplies
                // the last wallpaper instead of asking again.
                if (checkbox.isChecked()) {
                    owner.showWallpaperPicker()
                } else if (checkbox.isEmpty) {
                    owner.showWallpaperPicker()
                } else {
                    // If no wallpaper state has been stored yet, nothing happens on this click.
                    owner.changeWallpaperState?.let { state ->
                        ScreenEventHelper.dispatchAction(owner.viewModelAggr, checkbox.wallpaperType, state, 2, false)
                    }
                }
            }
        }
        /**
         * Guard order: wallpaper change in progress, edit mode unavailable, already checked, first
         * click before checkBoxInitialized, then animateViewVisible running. The first click while
         * uninitialised only sets the flag and is swallowed. A click that passes marks the theme
         * edited, checks follow-lock and stores followLockWallpaper = 1, then reinitialises the
         * checkboxes and dispatches the follow-lock event.
         */
        private fun onFollowLockClick(
            owner: DesktopFunctionView, checkbox: ThemeColorBorderCheckBox, view: View
        ) {
            if (owner.wallpaperChanged) {
                AppLogger.d("DesktopFunctionView", "wallpaper checkbox is animating")
                return
            }
            if ((checkbox.context as? ThemeEditActivity)?.isEditModeAvailable() == false) {
                return
            }
            if (checkbox.isChecked()) {
                AppLogger.d("DesktopFunctionView", "followLockWallpaper already in state");
                return
            }
            if (!owner.checkBoxInitialized) {
                AppLogger.d("DesktopFunctionView", "followLockWallpaper syncBoxInit false");
                owner.checkBoxInitialized = true// 只作为标识
                return
            }
            if (owner.colorPickerVisible) return

            owner.viewModelAggr.setEdited(true)

            // Because a checked box returned earlier, the argument is always true here, so this
            // checks the box and writes followLockWallpaper = 1.
            owner.setFollowLockWallpaper(!checkbox.isChecked())
            AppLogger.d("DesktopFunctionView", "follow_lock_wallpaper");
            // Re-runs initCheckBoxes with its default, so the color and wallpaper checkboxes are
            // recomputed from homeCheckBoxInitIndex right after follow-lock is stored.
            owner.initCheckBoxes()

            ScreenEventHelper.dispatchFollowLockWallpaper(owner.viewModelAggr)

            StatisticsUtils.themeEditParams["h_match_l"] =
                StatisticsUtils.HomeFollowLock.FOLLOW.statsValue.toString()
            StatisticsUtils.reportDesktopEditOperation(1, 0, 0, 0, 0, 0, false)
            // Stores 1 under the scroll-with-desktop key in shared preferences each time
            // follow-lock is chosen.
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
            // If the inspiration copy says home follows the other screen, the screen state is
            // dispatched again on the aggregator the registry returns. The true flag is passed
            // there, unlike the two-argument call in onFollowOtherScreenClick.
            homeStyle?.let {
                if (it.isHomeFollowOtherScreen) {
                    ViewModelManagerRegistry.getViewModelAggr(owner.viewModelAggr)?.let { aggr ->
                        ScreenEventHelper.dispatchScreenState(aggr, owner.screenState, true)
                    }
                }
            }
            AppLogger.d("DesktopFunctionView", "StatisticsInfo statsDesktopEdit home_follow_lockscreen")
        }
        /**
         * Opens WallpaperStylePanel for the desktop. Guards are edit mode, style editability, the
         * enabled state of the checkbox and duplicate clicks on the view id. The panel gets
         * callback objects built around the owner, a spacing of 8 for live or video home media and
         * defaultSpacing otherwise, plus the current scroll checkbox state. The panel is stored on
         * the owner so onConfigurationChanged can dismiss it.
         */
        private fun onWallpaperStyleClick(
            checkbox: ThemeColorIconCheckbox,
            owner: DesktopFunctionView,
            style: HomeWallpaperStyle?,
            view: View
        ) {
            if ((checkbox.context as? ThemeEditActivity)?.isEditModeAvailable() == false) {
                return
            }
            if (!owner.viewModelAggr.isStyleEditable()) {
                return
            }
            if (!checkbox.isEnabled || ClickUtils.isDuplicateClick(view.id)) {
                return
            }

            // The two false arguments and null are passed as given. The ref objects receive the
            // owner so that selections in the panel can call back into this view.
            val stylePanel = WallpaperStylePanel(
                checkbox.context,
                false,
                false,
                null,
                owner.viewModelAggr,
                BlurParamsSelectedRef(owner),
                FilterSelectedRef(owner),
                if (LiveThemeDataUtil.isHomeLiveOrVideoMedia(owner.viewModelAggr.themeData)) 8 else owner.defaultSpacing,
                owner.scrollDesktopCheckbox.isChecked(),
                ScrollSwitchedRef(owner)
            )
            // style is the homeWallpaperStyle captured when bindCheckboxes installed the listener,
            // not a fresh read. Blur and effect are preloaded from that object, and the style
            // statistic is only reported when it is non-null.
            if (style != null) {
                stylePanel.updateBlurState(style.effectMaterial, style.blurParams)
                StatisticsUtils.reportDesktopEditOperation(0, 0, 0, 1, 0, 0, false)
                AppLogger.d("DesktopFunctionView", "StatisticsInfo statsDesktopEdit home_bottom_style")
            }
            stylePanel.addDismissListener(ResetDesktopEffectAction(owner))
            stylePanel.show()
            stylePanel.onOrientationChanged()
            StatisticsUtils.themeEditParams["h_wp_style"] = "1"
            owner.stylePanel = stylePanel

            // On the specific dual-screen sizes, records the folding mode seen when the panel
            // opened. onConfigurationChanged compares it later and dismisses the panel when the
            // mode has changed.
            if (DisplayUtils.isSpecificDualScreenSize(checkbox.context)) {
                owner.isHomeStyleWithDesktop = DeviceUtils.isFoldingModeEnabled(checkbox.context)
            }
            EffectEvents.notifyStylePanelShown(owner.viewModelAggr)
        }
        /**
         * Only acts when the checkbox is unchecked; it dispatches the current screen state without
         * toggling the checkbox. The checkbox is set to checked in handleViewState's
         * EVENT_HOME_FOLLOW_OTHER_SCREEN branch.
         */
        private fun onFollowOtherScreenClick(
            checkbox: ThemeColorEditCheckBox,
            owner: DesktopFunctionView,
            view: View
        ) {
            if (checkbox.isChecked()) {
                AppLogger.d("DesktopFunctionView", "followOtherScreenCheckbox already in state");
                return
            }

            ScreenEventHelper.dispatchScreenState(owner.viewModelAggr, owner.screenState)
        }
        /**
         * Opens the system color picker only when the checkbox is enabled and the theme has a
         * colorStyle. The picker type comes from the registry's manager, or 2 when no manager is
         * found. Work runs in appScope on the main dispatcher, and after execute() the theme is
         * marked edited, the checkbox checked, and the style is refreshed through
         * updateStyle(true, true, …).
         */
        private fun onSystemColorPickerClick(
            checkbox: ThemeColorIconCheckbox,
            owner: DesktopFunctionView,
            view: View
        ) {
            // The duplicate check uses the picker's resource id rather than the clicked view's id.
            if (ClickUtils.isDuplicateClick(R.id.edit_system_color_picker)) {
                AppLogger.d("DesktopFunctionView", "EVENT_DESK_SYSTEM_COLOR_PICKER isDoubleClickAtSameKey")
                return
            }
            if (checkbox.isEnabled) {
                AppLogger.d("DesktopFunctionView", "EVENT_DESK_SYSTEM_COLOR_PICKER DIALOG")
                owner.viewModelAggr.currentThemeData?.inspirationTheme?.colorStyle?.let { themeColor ->
                    val manager = ViewModelManagerRegistry.getManager(owner.viewModelAggr)
                    val colorType = manager?.resolveColorPickerType(
                        owner.viewModelAggr,
                        checkbox.context
                    ) ?: 2
                    // appScope defaults to Dispatchers.Default, so Main is given explicitly
                    // because the follow-up touches views.
                    owner.appScope.launch(Dispatchers.Main) {
                        // execute() returns once the dialog is launched, so the edited flag and
                        // the checkbox are set whatever the user then picks.
                        SystemColorPickerSuspend(owner, themeColor, checkbox, colorType).execute()
                            .let {
                                owner.viewModelAggr.setEdited(true)
                                checkbox.setChecked(true)

                                ThemeEditEventHelper.sendPageViewEvent(owner.viewModelAggr, FunctionScene.DESKTOP)
                                StatisticsUtils.reportDesktopEditOperation(
                                    0, 1, 0, 0, 0, 0, false
                                )
                                AppLogger.d(
                                    "DesktopFunctionView",
                                    "StatisticsInfo statsDesktopEdit clickcolor"
                                )
                                //刷新动画和显示状态
                                owner.updateStyle(
                                    true,
                                    true,
                                    "handleColorPicker"
                                )
                            }
                    }
                }
            }
        }
        // Click handler of the desktop icon checkbox
        private inline fun onIconDesktopCheckboxClick(
            iconDesktopCheckbox: ThemeColorIconCheckbox,
            desktopFunctionView: DesktopFunctionView,
            view: View,
        ) = run {
            // Runs only for an enabled checkbox and a non-duplicate click on view.id. It parses
            // the theme's icon config with the view context, asks the surface host to apply the
            // icon style (1 when this aggregator is not the main screen, 0 when it is), notifies a
            // ThemeEditActivity of state 86, then marks the h_icon statistic.
            if (iconDesktopCheckbox.isEnabled && !ClickUtils.isDuplicateClick(view.id)) {
                var message = "iconDesktopCheckbox clicked"
                LogUtils.d(TAG, msg = message)
                desktopFunctionView.viewModelAggr.themeData
                    ?.inspirationTheme
                    ?.iconConfig
                    ?.parseIconConfig(view.context)

                // If SurfaceHostManager.getInstance() returns null, the icon style request is
                // skipped, but the activity notification and the statistic below still run.
                SurfaceHostManager.getInstance()?.sendApplyIconStyle(
                    if (!desktopFunctionView.viewModelAggr.isMainScreen()) 1 else 0,
                    null,
                    desktopFunctionView.viewModelAggr.activity,
                )

                (desktopFunctionView.viewModelAggr.activity as? ThemeEditActivity)?.onThemeStateChanged(
                    86,
                )

                StatisticsUtils.themeEditParams["h_icon"] = "1"
            }
        }
        /**
         * Used by scaleBitmapAsync. For example, a 1080×2400 bitmap becomes 216×480, and each side
         * is raised to at least 1 pixel.
         */
        private const val SCALE_FACTOR:Float = 0.2f
        /**
         * Value assigned to currentCheckBox when the desk top wallpaper color event arrives; it
         * matches the 1 tested by applyWidgetColor, showColorPicker's reset and the picker dismiss
         * path.
         */
        private const val CHANGE_DESKTOP_WALLPAPER_COLOR = 1
        /**
         * Default reason string for refreshLivePhotoState, also passed explicitly from
         * onColorStateChanged.
         */
        private const val LIVE_PHOTO_OPEN = "LivePhotoOpen"
        /**
         * Reason compared in onStyleStateChanged. A filter event carrying it keeps the follow-lock
         * state, and it is also the reason refreshLivePhotoState receives when the lock live photo
         * opens.
         */
        private const val LOCK_WALLPAPER_SYNC = "lockWallpaperSync"
        /**
         * Routes one ChangeWallpaperViewState to the matching branch. Most branches read themeData
         * with !!, so they require the aggregator to hold theme data. Statuses without a branch
         * are ignored.
         */
        private fun handleViewState(
            view: DesktopFunctionView,
            state: ChangeWallpaperViewState
        ) {
            AppLogger.debug(
                TAG,
                "ChangeWallpaperObserver, state: ${state.state}, isMainScreen: ${view.viewModelAggr.isMainScreen}"
            )
            when (state.state) {
                // Entering follow-other-screen clears colorEditing before refreshCheckboxStates,
                // so the rotation copy in that method is allowed. It then applies the inspiration
                // home style with color sync enabled.
                ChangeWallpaperStatus.EVENT_HOME_FOLLOW_OTHER_SCREEN -> {
                    view.colorEditing = false
                    view.refreshCheckboxStates()
                    view.followOtherScreenCheckbox.setChecked(true)
                    view.applyInspirationHomeStyle(
                        ViewModelManagerRegistry.getInspirationData(view.viewModelAggr),
                        true
                    )
                }

                // Events flagged through arg3 as coming from the home page change are ignored.
                // Otherwise currentCheckBox becomes 2 and wallpaperChanged is raised, so color and
                // follow-lock clicks stay blocked until the loading preview is dismissed or the
                // picker closes.
                ChangeWallpaperStatus.EVENT_CHANGE_DESK_TOP_WALLPAPER -> {
                    val isFromChangeHomepage = state.args.arg3 as? Boolean ?: false
                    if (isFromChangeHomepage) return

                    view.currentCheckBox = 2
                    view.wallpaperChanged = true
                    view.colorEditing = false
                    view.resetChangeColorCheckbox()
                    // The stored state is the event's own args object, so later writes through
                    // changeWallpaperState also change state.args.
                    view.changeWallpaperState = state.args

                    val inspirationData = view.viewModelAggr.themeData
                    val homeMixWallpaperUri =
                        inspirationData?.inspirationTheme?.homeWallpaperStyle?.homeImagePathForMixWallpaper
                    // When the home style has a mix wallpaper path, it is written into arg3, so
                    // the checkbox image and later re-dispatches use the mix path.
                    if (view.changeWallpaperState is ThemeViewStateArgs && !TextUtils.isEmpty(homeMixWallpaperUri)) {
                        (view.changeWallpaperState as ThemeViewStateArgs).arg3 = homeMixWallpaperUri
                    }

                    // The checkbox leaves color mode and shows the wallpaper; both callbacks are
                    // the shared empty objects, so no color is derived from the new image here.
                    view.changeWallpaperDesktopCheckbox.apply {
                        setChecked(true)
                        colorModel = false
                        val wallpaperState = view.changeWallpaperState
                        if (wallpaperState != null) {
                            val d = view.viewModelAggr.themeData!!
                            setImageResource(
                                d.inspirationTheme.homeWallpaperStyle.homeWallpaperType,
                                wallpaperState,
                                onWallpaperColorChange = EmptyColorCallback,
                                onWallpaperChange = EmptyBitmapCallback
                            )
                        }
                    }

                    view.colorEditing = false
                    // Picking a wallpaper turns the rotation option off with animation and shows
                    // the follow-lock checkbox again in its unchecked form.
                    view.scrollDesktopCheckbox.setIsCheckedWithAnimate(false)
                    view.showFollowLockWallpaperCheckbox()
                    view.followOtherScreenCheckbox.setChecked(false)
                    view.updateCheckboxVisibility()

                    val inspData = ViewModelManagerRegistry.getInspirationData(view.viewModelAggr)
                    val inspHomeStyle = inspData?.inspirationTheme?.homeWallpaperStyle
                    // In the two cross-screen edit states, choosing a desktop wallpaper stops
                    // following the other screen in the registry's inspiration copy. That copy is
                    // then reapplied without syncing its color.
                    if (inspHomeStyle != null &&
                        (view.screenState == ScreenState.SCREEN_SMALL_EDIT_LARGE ||
                                view.screenState == ScreenState.SCREEN_LARGE_EDIT_SMALL)
                    ) {
                        inspHomeStyle.isHomeFollowOtherScreen = false
                        view.applyInspirationHomeStyle(inspData, false)
                    }

                    // Color editing is offered unless the home type is 3 or mix wallpaper is
                    // enabled. With showColorEdit false, updateStyle grays the style checkbox and
                    // resets the filter effect; with true it clears the gray state only.
                    val showColorEdit =
                        !(view.isLiveWallpaperType() || view.isHomeMixWallpaperEnabled())
                    view.updateStyle(showColorEdit, false, "wallpaperChanged")
                    // The system color picker is disabled while the home wallpaper is playable
                    // media.
                    view.setSystemColorPickerEnabled(
                        !view.viewModelAggr.themeData!!.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.isPlayableMedia
                    )
                }

                // Updates only the lock preview image; arg1 null skips the image update. The
                // listener objects route color and bitmap changes back to this view, and
                // follow-other-screen is unchecked.
                ChangeWallpaperStatus.EVENT_CHANGE_LOCK_WALLPAPER -> {
                    val lockCheckbox = view.followLockWallpaperDesktopCheckbox
                    val arg = state.args.arg1
                    if (arg != null) {
                        val d = view.viewModelAggr.themeData!!
                        lockCheckbox.setImageResource(
                            d.inspirationTheme.lockWallpaperStyle.lockWallpaperType,
                            arg,
                            false,
                            onWallpaperColorChange = com.oplus.wallpapers.business.themeedit.edit.func.LockWallpaperListener(view),
                            onWallpaperChange = com.oplus.wallpapers.business.themeedit.edit.func.HomeBitmapApplier(view)
                        )
                    }
                    view.followOtherScreenCheckbox.setChecked(false)
                    view.updateCheckboxVisibility()
                }

                // Copies the lock's playable media settings into home when home follows the lock,
                // then clears color and wallpaper selection. currentCheckBox is reset from the
                // init index, or -1 when it is absent.
                ChangeWallpaperStatus.EVENT_LOCKSCREEN_WALLPAPER_DATA_SYNC -> {
                    view.syncInspirationThemeData()
                    view.resetChangeColorCheckbox()
                    view.setWallpaperCheckboxFalse()

                    val homeStyle =
                        view.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle
                    view.currentCheckBox = homeStyle?.homeCheckBoxInitIndex ?: -1

                    view.updateScrollEnabled()
                    val lockStyle =
                        view.viewModelAggr.themeData!!.inspirationTheme.lockWallpaperStyle
                    // Scrolling is switched off when the lock wallpaper carries a blur or a
                    // non-empty effect material; otherwise the scroll checkbox is left as it is.
                    view.clearScrollFilter(
                        lockStyle.blurParams.isBlurEnable ||
                                lockStyle.effectMaterial != EffectMaterial.noEffect
                    )

                    val lockCheckbox = view.followLockWallpaperDesktopCheckbox
                    // colorEditing stays true here so that refreshCheckboxStates does not
                    // overwrite the rotation switch while lock data is being synced.
                    view.colorEditing = true
                    val diff =
                        view.viewModelAggr.themeData!!.extThemeData.extLockWallpaperStyle.difference
                    lockCheckbox.setImageResource(
                        diff?.wallpaperBitmap,
                        false,
                        tag = "EVENT_LOCKSCREEN_WALLPAPER_DATA_SYNC",
                        onWallpaperColorChange = com.oplus.wallpapers.business.themeedit.edit.func.LockscreenDataSyncListener(view),
                        onWallpaperChange = com.oplus.wallpapers.business.themeedit.edit.func.LockBitmapApplier(view)
                    )
                    // Leaving reset state makes isFollowWallpaper() report true afterwards.
                    lockCheckbox.isResetState = false

                    // Color editing is hidden when the lock type is 3 or home mix wallpaper is
                    // enabled. The system color picker is enabled only when lockFromThemeStore is
                    // 0 and the lock media is not playable.
                    val shouldShowColorEdit =
                        !(view.viewModelAggr.themeData!!.inspirationTheme.lockWallpaperStyle.lockWallpaperType == 3 ||
                                view.isHomeMixWallpaperEnabled())
                    view.updateStyle(shouldShowColorEdit, false, "lockWallpaperSync")
                    val allowSystemColor =
                        view.viewModelAggr.themeData!!.inspirationTheme.lockWallpaperStyle.lockFromThemeStore != 0 ||
                                view.viewModelAggr.themeData!!.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.isPlayableMedia
                    view.setSystemColorPickerEnabled(!allowSystemColor)
                }

                // Ignored in the two cross-screen edit states. Otherwise the follow-lock enable
                // state is refreshed first. A checked follow-lock may dispatch start; an unchecked
                // one rebinds the lock bitmap on the next UI frame and clears resetStateReady.
                // resetDataExist is cleared in both cases.
                ChangeWallpaperStatus.EVENT_LOCKSCREEN_WALLPAPER_SYNC -> {
                    if (view.viewModelAggr.screenState == ScreenState.SCREEN_LARGE_EDIT_SMALL ||
                        view.viewModelAggr.screenState == ScreenState.SCREEN_SMALL_EDIT_LARGE
                    ) {
                        return
                    }

                    view.updateFollowLockWallpaperState()
                    if (view.followLockWallpaperDesktopCheckbox.isChecked()) {
                        val isWallpaperInit = (state.args.arg2 as? Boolean) ?: false
                        if (isWallpaperInit) {
                            val home =
                                view.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle
                            if (home != null) {
                                // On an initial sync with init index 0, shouldUpdateFollowLock
                                // unchecks follow-lock when followLockWallpaper is stored as 0.
                                // The start dispatch below still follows its own condition.
                                if (home.homeCheckBoxInitIndex == 0) {
                                    view.shouldUpdateFollowLock()
                                }
                            }
                        }
                        // With an initial sync, the start event is only sent while the home wallpaper has no image matrix.
                        if (!isWallpaperInit ||
                            view.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperImageMatrix.isNullOrEmpty()
                        ) {
                            ScreenEventHelper.dispatchStart(view.viewModelAggr)
                        }
                    } else {
                        val lockDiff =
                            view.viewModelAggr.themeData!!.extThemeData.extLockWallpaperStyle.difference
                        view.followLockWallpaperDesktopCheckbox.post {
                            updateLockWallpaperSync(view, lockDiff)
                        }
                        view.viewModelAggr.themeData!!.extThemeData.extHomeWallpaperStyleData.resetStateReady = false
                    }
                    view.viewModelAggr.themeData!!.extThemeData.extHomeWallpaperStyleData.resetDataExist = false
                }

                // Clearing colorEditing first lets refreshCheckboxStates change rotation again;
                // the follow-lock checkbox is unchecked and marked as reset.
                ChangeWallpaperStatus.EVENT_SET_FOLLOW_WALLPAPER_RESET_STATE -> {
                    view.colorEditing = false
                    view.resetFollowLockWallpaperCheckbox()
                }

                // A scroll change only resets follow-lock when the home style's rotateSwitch is
                // on.
                ChangeWallpaperStatus.EVENT_CHANGE_DESK_TOP_WALLPAPER_SCROLL -> {
                    if (view.viewModelAggr.themeData!!.inspirationTheme.homeWallpaperStyle.rotateSwitch) {
                        view.colorEditing = false
                        view.resetFollowLockWallpaperCheckbox()
                    }
                }

                ChangeWallpaperStatus.EVENT_CHANGE_DESK_TOP_WALLPAPER_SCROLL_ENABLE -> {
                    // Posted, so visibility is recomputed after the current layout pass.
                    view.layoutScroll.post { view.updateRotateSwitch() }
                }

                else -> {}
            }
        }
    }

    /**
     * The three constructors pass through to the superclass; none of them reads any state, since
     * everything is bound later in bindViewModel.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Assigned only in bindViewModel. Reading it earlier throws, which is why
     * onConfigurationChanged and onDetachedFromWindow check isInitialized first.
     */
    internal lateinit var viewModelAggr: ViewModelAggregator

    private var isColorRgbaChanged = false

    private var isFirstInitDone = false

    private var isColorChecked = false

    private var mColorPickerView: Any? = null

    private var homeWallpaperBitmap: Bitmap? = null

    private var isNeedChange = false

    private var isFirstShow = true

    private var wallpaperStylePanel: WallpaperStylePanel? = null

    private var isHomeStyleWithDesktop = false

    /**
     * Serialises the background writes of the downscaled home bitmap in scaleBitmapAsync.
     */
    private val mutex = Mutex()

    /**
     * Set in bindViewModel. NORMAL and the two same-size edit states show the single-screen
     * options; the two cross-size edit states show follow-other-screen instead of follow-lock.
     */
    private var screenState: ScreenState = ScreenState.NORMAL

    /**
     * Which desktop option is active, as compared elsewhere: initCheckBoxes copies
     * homeCheckBoxInitIndex (or -1), the color picker and the color event set 1, and a desktop
     * wallpaper change sets 2. Some branches treat "neither 1 nor 2" as the follow-lock case.
     */
    var currentCheckBox = -1

    private var intelligentCheckboxState = 2

    /**
     * SupervisorJob keeps a failed child from cancelling the other coroutines. The scope is never
     * cancelled in the shown code, and it defaults to Dispatchers.Default, so view work must
     * switch to Main.
     */
    private val appScope: CoroutineScope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    private val changeColorDesktopCheckboxTitle: TextView by lazy {
        findViewById(R.id.change_color_desktop_checkbox_title)
    }

    private val changeWallpaperDesktopCheckbox: ThemeColorEditCheckBox by lazy {
        findViewById(R.id.change_wallpaper_desktop_checkbox)
    }

    private val followLockWallpaperDesktopCheckbox: ThemeColorEditCheckBox by lazy {
        findViewById(R.id.follow_lock_wallpaper_desktop_checkbox)
    }

    private val followLockWallpaperDesktopCheckboxTitle: TextView by lazy {
        findViewById(R.id.follow_lock_wallpaper_desktop_checkbox_title)
    }

    // Effect chosen in the style panel; ResetDesktopEffectAction clears it when the panel closes.
    internal var selectedEffect: EffectMaterial? = null

    internal val styleDesktopCheckbox: ThemeColorIconCheckbox by lazy {
        findViewById(R.id.style_color_wallpaper_desktop)
    }

    private val styleDesktopCheckboxTitle: TextView by lazy {
        findViewById(R.id.style_color_wallpaper_desktop_title)
    }

    private val layoutScroll: RelativeLayout by lazy {
        findViewById(R.id.layout_scroll)
    }

    private val layoutWithoutScroll: LinearLayout by lazy {
        findViewById(R.id.layout_without_scroll)
    }

    private val scrollDesktopCheckbox: ThemeColorIconCheckbox by lazy {
        findViewById(R.id.item_color_roll_checkbox)
    }

    private val followOtherScreenCheckbox: ThemeColorEditCheckBox by lazy {
        findViewById(R.id.desktop_follow_other_screen_checkbox)
    }

    private val followOtherScreenCheckboxTitle: TextView by lazy {
        findViewById(R.id.desktop_follow_other_screen_title)
    }

    /**
     * Passed as the gray click listener on every setStyleCheckboxEnable call.
     */
    private val checkboxClickListener = OnClickListener {
        showFilterNotSupportedToast(this)
    }

    private val checkboxIntelligentDesktop: ThemeColorEditCheckBox by lazy {
        findViewById(R.id.intelligent_desktop_checkbox)!!
    }

    private val intelligentDesktopCheckboxTitle: TextView by lazy {
        findViewById(R.id.intelligent_desktop_checkbox_title)!!
    }

    private val colorPickerDesktop: View by lazy {
        findViewById(R.id.system_color_picker_desktop)!!
    }

    private val colorPickerDesktopTitle: View by lazy {
        findViewById(R.id.system_color_picker_desktop_title)!!
    }

    private val aggregatorAppScope by lazy { AppScopeProvider() }

    /**
     * The cast runs at construction, so the view needs a ComponentActivity context. The view model
     * itself is created on first use, scoped to that activity and built by the given factory.
     */
    private val chooseWallpaperViewModel: ChooseWallpaperViewModel by (context as ComponentActivity).viewModels {
        ChooseWallpaperViewModelFactory()
    }

    /**
     * Gates entityObserver, the g, d and h observers and the color callbacks of
     * bindLockWallpaperBitmap; while false, those paths do nothing.
     */
    internal var desktopLivePhotoOpen = false

    private var mDefaultSpacing = ROTATE_LAYOUT_DEFAULT_SPACING_DP

    /**
     * Replays the current live photo for the desktop scene, passing false as the last argument.
     */
    private val onLivePhotoPlayListener = OnClickListener { ThemeEditEventHelper.playCurrentLivePhoto(viewModelAggr, FunctionScene.DESKTOP, false) }

    private val mBuiltInLiveWallpaperRepo by lazy {
        BuiltInLiveRepoProvider(this).invoke()
    }

    /**
     * Rebinds the wallpaper bitmap and refreshes the desktop checkboxes after a difference update
     */
    private fun onDesktopCheckboxConfigChanged(difference: Difference?) {
        // Rebinding the lock bitmap comes first so the color callbacks see the new difference. The
        // wallpaper checkbox is then cleared unless wallpaper (2) or color (1) is the current
        // option.
        bindLockWallpaperBitmap(difference?.wallpaperBitmap)

        val state = currentCheckBox
        if (state != 2 && state != 1) {
            setWallpaperCheckboxFalse()
        }
        updateFollowLockWallpaperCheckbox()
    }

    /**
     * 更新可旋转壁纸状态
     */
    private fun updateRotateSwitch() {
        // Uses !! on themeData, so it must only run once theme data exists; it shows or hides the
        // scroll layout from rotateSwitchEnable.
        animateViewVisible(viewModelAggr.themeData!!.inspirationTheme.homeWallpaperStyle.rotateSwitchEnable)
    }

    private val changeObserver = androidx.lifecycle.Observer { viewState: ChangeStyleViewState -> onStyleStateChanged(viewState) }

    private val colorStateObserver = androidx.lifecycle.Observer { viewState: ChangeColorViewState -> onColorStateChanged(viewState) }

    /**
     * Values are treated as WidgetColorEntity or null. Only while the desktop live photo is open
     * is a non-null entity copied onto the follow-lock checkbox.
     */
    private val entityObserver =
        Observer<Any> { entity ->
            entity as WidgetColorEntity?
            if (desktopLivePhotoOpen) {
                entity?.let { followLockWallpaperDesktopCheckbox.applyColorEntity(it) }
            }
        }

    private val wallpaperStateObserver = androidx.lifecycle.Observer { viewState: ChangeWallpaperViewState -> handleViewState(this, viewState) }

    private val scaleStateObserver = androidx.lifecycle.Observer { viewState: ChangeScaleViewState -> onScaleStateChanged(viewState) }

    private val initStateObserver = androidx.lifecycle.Observer { viewState: InitViewState -> initObserver.accept(viewState) }

    /**
     * Fetches the color picker ability (with !!, so a missing ability throws) and opens it with
     * the downscaled home bitmap and the current widget color. setCallback makes color the active
     * option and applies the picked entity. reset restores both color checkboxes, but only when
     * color is still the active option.
     */
    private fun showColorPicker() {
        val colorPickerInitializer =
            AbilityProvider.getAbility(ColorPickerInitializer::class.java)!! as ColorPickerInitializer
        colorPickerInitializer.init(
            context,
            ColorPickerParams(
                homeWallpaperBitmap,
                viewModelAggr.widgetColor,
            ),
            object : ColorPickerListener {
                override fun setCallback(data: ColorData) {
                    val colorEntity = data.entity
                    AppLogger.log(
                        TAG,
                        "from=desktop type=" + data.type + ",defaultColor=" + colorEntity.color + " startColor=" + colorEntity.startColor + " endColor=" + colorEntity.endColor
                    )
                    // The picker's item type is stored on the entity returned by the color
                    // checkbox, so later getColor() calls carry it.
                    isFirstShow = data.position == 0
                    currentCheckBox = 1
                    changeColorDesktopCheckbox.getColor().itemType = data.type
                    viewModelAggr.updateWidgetColor(colorEntity)
                    updateFollowLockWallpaperCheckbox()
                    WidgetColorEvents.applyWidgetColor(viewModelAggr, colorEntity)
                }

                override fun reset() {
                    // Only restores when color was the active option. Both checkboxes are
                    // re-checked and recoloured from the stored widget color; if it is null, the
                    // recolouring is skipped.
                    if (currentCheckBox == 1) {
                        changeColorDesktopCheckbox.setChecked(true)
                        changeColorDesktopCheckbox.setIconResource()
                        viewModelAggr.widgetColor?.let {
                            changeColorDesktopCheckbox.applyColorEntity(it)
                        }
                        changeWallpaperDesktopCheckbox.setChecked(true)
                        changeWallpaperDesktopCheckbox.colorModel = true
                        changeWallpaperDesktopCheckbox.setIconResource()
                        viewModelAggr.widgetColor?.let {
                            changeWallpaperDesktopCheckbox.applyColorEntity(it)
                        }
                        val color = viewModelAggr.themeData!!.extThemeData.extHomeWallpaperStyleData.homeWallpaperColor
                        // The tinted preview is computed on the IO dispatcher and set on the UI
                        // thread by post. If there is no home color, or no cached home bitmap,
                        // nothing is drawn.
                        CoroutineScope(Dispatchers.IO).launch {
                            color?.let {
                                val sourceBitmap = homeWallpaperBitmap ?: return@launch
                                val brightnessBitmap = BitmapUtils.applyColorSchemeBitmap(
                                    sourceBitmap, color.color
                                )
                                post {
                                    changeWallpaperDesktopCheckbox.setImageResource(brightnessBitmap, onWallpaperColorChange = {}, onWallpaperChange = {})
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * True from the moment the wallpaper picker opens (or a desktop wallpaper change arrives)
     * until about 50 ms after the picker closes, or until the preview loading is dismissed. Color
     * and follow-lock clicks are ignored while it is set.
     */
    private var wallpaperChanged = false

    /**
     * Opens the wallpaper picker and raises wallpaperChanged. The picker offers pictures only when
     * the device does not support the theme, and pictures plus video otherwise. The listener maps
     * each picked item into dispatch arguments and restores checkbox states on dismiss.
     */
    private fun showWallpaperPicker() {
        wallpaperChanged = true
        val themeType = viewModelAggr.themeData?.themeType
        val itemType = if (!LiveThemeDataUtil.isDeviceSupportedForTheme(context, viewModelAggr.themeData)) {
            MimeType.PICTURE
        } else {
            MimeType.PICTURE_VIDEO
        }

        // Theme types 1 and 3 hide the default item in the picker
        val showDefaultItem = when (themeType) {
            1 -> false
            3 -> false
            else -> true
        }
        // When playable media is open for the desktop scene, a scene change is dispatched before
        // the picker opens; onPickerDismiss reports the dismissal under the same condition.
        if (LiveThemeDataUtil.isPlayableOpenForScene(viewModelAggr.themeData, viewModelAggr.functionScene) &&
            viewModelAggr.functionScene == FunctionScene.DESKTOP
        ) {
            ThemeEditEventHelper.dispatchSceneChange(viewModelAggr, viewModelAggr.functionScene)
        }
        val launcher = AbilityProvider.getAbility(WallpaperPickerLauncher::class.java)!! as WallpaperPickerLauncher
        launcher.showPicker(viewModelAggr.activity, chooseWallpaperViewModel,
            true, showDefaultItem, itemType,
            themeType == 3, when(itemType) {
                MimeType.PICTURE_VIDEO -> {
                    MediaVideoUtil.createVideoTrimParams(true)
                }
                else ->null
            },
            object : WallpaperPickerListener {
                override fun onPickerDismiss() {
                    if (LiveThemeDataUtil.isPlayableOpenForScene(viewModelAggr.themeData, viewModelAggr.functionScene) &&
                        viewModelAggr.functionScene == FunctionScene.DESKTOP
                    ) {
                        FunctionSceneEventHelper.onPickerDismissed(viewModelAggr, viewModelAggr.functionScene)
                    }
                    // If neither color nor wallpaper is active, the checkboxes are rebuilt from
                    // the theme. If follow-lock is unchecked, the wallpaper checkbox is
                    // re-checked, with animation only when it is enabled. Otherwise the checkboxes
                    // are rebuilt.
                    if (currentCheckBox != 2 && currentCheckBox != 1) {
                        initCheckBoxes()
                    } else if (!followLockWallpaperDesktopCheckbox.isChecked()) {
                        changeWallpaperDesktopCheckbox.isChecked = true
                        if (changeWallpaperDesktopCheckbox.isEnabled) {
                            changeWallpaperDesktopCheckbox.animateToChecked()
                        } else {
                            changeWallpaperDesktopCheckbox.setIconResource()
                        }
                    } else {
                        initCheckBoxes()
                    }
                    // Reset the flag shortly after the picker has closed
                    this@DesktopFunctionView.postDelayed({ wallpaperChanged = false }, 50L)
                }

                // The home wallpaper type is updated before the item is examined. Each item kind
                // becomes a ThemeViewStateArgs, and unknown kinds become an empty string. All
                // results go to the shared dispatch at the end, with executionFrequency 2 and no
                // overwrite.
                override fun onWallpaperSelect(type: Int, item: ResourceItem?, checked: Boolean) {
                    LogUtils.info(TAG, "ChooseWallpaperPanel  type $type   uri $item")
                    val themeData = viewModelAggr.themeData
                    themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperType = type

                    val finalUri: Any
                    if (item is LiveWallpaperItem) {
                        // Online live wallpapers get their resources copied before their preview,
                        // info and title are forwarded.
                        item.extra?.let { extra ->
                            if(extra is OnlineWallpaperItem){
                                copyItemResources(context, extra)
                            }
                        }
                        finalUri = ThemeViewStateArgs(arg1 = item.preview, arg2 = item.info, arg4 = item.title)
                    } else if (item is StaticWallpaperItem) {
                        // runBlocking blocks the calling thread until both URIs resolve;
                        // videoUrl stays null when the address cannot be resolved.
                        var videoUrl : String? = runBlocking { ResolveWallpaperUriFallbackTask(item, this@DesktopFunctionView).invoke() }?.toString()
                        var subVideoUri = runBlocking { ResolveWallpaperUriTask(item, this@DesktopFunctionView).invoke() }.toString()
                        // For online items, "resource/wallpaper_group_sub/" becomes "resource/" in
                        // the video URL, and the sub URI gains it when it is missing. For example,
                        // …/resource/wallpaper_group_sub/a.mp4 yields the video …/resource/a.mp4,
                        // while …/resource/a.mp4 becomes the sub URI
                        // …/resource/wallpaper_group_sub/a.mp4.
                        if(!item.onlineId.isNullOrBlank()){
                            val subWallpaperKeyword = "resource/wallpaper_group_sub/"
                            videoUrl = videoUrl?.replace(subWallpaperKeyword, "resource/")
                            if(!subVideoUri.contains(subWallpaperKeyword)){
                                subVideoUri = subVideoUri.replace("resource/",
                                    subWallpaperKeyword
                                )
                            }
                        }
                        // Info is only kept for mix wallpapers whose payload is null; it is passed
                        // to the path resolution and, for video items, as arg4.
                        val wallpaperInfo = if (item.resourceType == ResourceType.MIX_WALLPAPER && item.payload == null) {
                            item.info
                        } else {
                            null
                        }
                        val targetFile = runBlocking { ResolveWallpaperPathTask(this@DesktopFunctionView, item, wallpaperInfo).invoke() }
                        LogUtils.info(TAG, "onWallpaperSelect item:$item videoUrl:$videoUrl img:$targetFile subVideoUri:$subVideoUri")
                        // Non-static items with a video address dispatch their own action with
                        // fixed type 1 and return early, so the shared dispatch at the end of this
                        // method never runs for them.
                        finalUri = if(item.resourceType != ResourceType.STATIC_WALLPAPER && videoUrl != null){
                            val args = ThemeViewStateArgs(
                                arg1 = videoUrl,
                                arg2 = item.onlineId,
                                arg3 = targetFile,
                                arg4 = wallpaperInfo,
                                arg5 = subVideoUri
                            )
                            ScreenEventHelper.dispatchAction(
                                viewModelAggr,
                                1,
                                args, executionFrequency = 2,
                                allowOverwrite = false
                            )
                            return
                        } else {
                            ThemeViewStateArgs(
                                arg1 = targetFile
                            )
                        }
                    } else if (item is PictureWallpaperItem) {
                        // Records the picked URI as the home origin before dispatching it as arg1.
                        val themeData = viewModelAggr.themeData
                        val inspirationTheme = themeData?.inspirationTheme
                        viewModelAggr.themeData?.extThemeData?.extHomeWallpaperStyleData?.homeOriginUri =
                            item.uri
                        finalUri = ThemeViewStateArgs(arg1 = item.uri)
                    } else if (item is ThemeStoreWallpaperItem) {
                        finalUri = ThemeViewStateArgs(arg1 = item.localFile.absolutePath, arg2 = item)
                    } else {
                        // An unrecognised item still dispatches, with an empty string as its
                        // argument.
                        finalUri = ""
                    }

                    ScreenEventHelper.dispatchAction(
                        viewModelAggr,
                        type,
                        finalUri, executionFrequency = 2,
                        allowOverwrite = false
                    )
                }

                override fun createFragment(item: ChooseWallpaperItem, onPick: (Int, ResourceItem) -> Unit): Fragment? {
                    // The home service is fetched with !!, so the picker needs IHomeService to be
                    // registered. Each picked entry is cast to ResourceItem before it is handed to
                    // onPick.
                    return ((ServiceProvider.getService(IHomeService::class.java)!!) as IHomeService).createWallpaperGroupFragment(
                        item.source,
                        item.type
                    ) { position, picked -> onPick(position, picked as ResourceItem) }
                }

                // Switching pages changes the home wallpaper type and sets the reload flag, then
                // refreshes the checkboxes, before anything is picked.
                override fun onPageChanged(type: Int) {
                    LogUtils.info(TAG, "ChooseWallpaperPanel onWallpaperColorClick type $type")
                    val themeData = viewModelAggr.themeData
                    themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperType = type
                    viewModelAggr.setReloadFlag(true)
                    refreshCheckboxStates()
                }

                // Removal is forwarded only when the activity is a ThemeEditActivity, together
                // with the same showDefaultItem choice used to open the picker.
                override fun onItemRemoved(item: ChooseWallpaperItem) {
                    val activity = viewModelAggr.activity
                    if (activity is ThemeEditActivity) {
                        activity.selectSystemWallpaper(item, false, showDefaultItem)
                    }
                }
            })
        // Reported when the picker opens, whatever is picked afterwards.
        StatisticsUtils.reportDesktopEditOperation(0, 0, 1, 0, 0, 0, false)
        LogUtils.info(TAG, "StatisticsInfo statsDesktopEdit statsDesktopChangeWallpaper isChecked ${changeWallpaperDesktopCheckbox.isChecked()}")
    }

    /**
     * Set by the scroll checkbox listener and the lock data sync, and cleared by wallpaper and
     * follow events. While true, refreshCheckboxStates does not copy rotateSwitch from the
     * inspiration data.
     */
    private var colorEditing: Boolean = false

    /**
     * Active only while the desktop live photo is open. When the aggregator asks for color, the
     * color checkbox is checked and the stored widget color gets the aggregator's type. Style and
     * scroll are unchecked, a stored color entity is applied, and any color bitmap is cached as
     * the home bitmap.
     */
    private val gStateObserver =
        Observer<Any> {
            if (desktopLivePhotoOpen) {
                val needColorOpen = viewModelAggr.getE3WidgetColorTypeStatus()
                if (needColorOpen) {
                    changeColorDesktopCheckbox.setChecked(needColorOpen)
                    colorEditing = needColorOpen
                    val colorType = viewModelAggr.getE3WidgetColorType()
                    viewModelAggr.widgetColor?.let { applyWidgetColor(it.apply { itemType = colorType }, from = "g_observer") }
                    styleDesktopCheckbox.setChecked(false)
                    scrollDesktopCheckbox.setChecked(false)
                }
                val colorEntity = viewModelAggr.getE3WidgetColorEntity()
                if (needColorOpen && colorEntity != null) {
                    colorEditing = needColorOpen
                    changeColorDesktopCheckbox.isSelected = needColorOpen
                    applyWidgetColor(colorEntity, false, "g_observer")
                }
                val colorBitmap = viewModelAggr.getE3WidgetColorBitmap()
                if (colorBitmap != null) {
                    scaleBitmapAsync(colorBitmap)
                }
            }
        }

    /**
     * For live or video home media, the wallpaper checkbox is forced checked and the style
     * checkbox itself is hidden when it was not already checked. Visibility is then recomputed in
     * every case.
     */
    private val fStateObserver =
        Observer<Any> {
            val livePhotoOpen = LiveThemeDataUtil.isHomeLiveOrVideoMedia(viewModelAggr.themeData)
            
            if (livePhotoOpen) {
                val changeWallpaper = changeWallpaperDesktopCheckbox.isChecked()
                if (changeWallpaper != livePhotoOpen) {
                    changeWallpaperDesktopCheckbox.setChecked(livePhotoOpen)
                    styleDesktopCheckbox.visibility = View.GONE
                }
            }
            updateCheckboxVisibility()
        }

    /**
     * Only for live or video home media: shows the aggregator's wallpaper bitmap on the
     * follow-lock checkbox and caches it as the home bitmap. Its colors are applied only while the
     * desktop live photo is open.
     */
    private val dStateObserver =
        Observer<Any> {
            val livePhotoOpen = LiveThemeDataUtil.isHomeLiveOrVideoMedia(viewModelAggr.themeData)
            if (!livePhotoOpen) {
                return@Observer
            }
            val wallpaperBitmap = viewModelAggr.getE3WallpaperBitmap()
            followLockWallpaperDesktopCheckbox.setImageResource(
                wallpaperBitmap,
                false,
                false,
                tag = "d_observer",
                onWallpaperColorChange = { colorEntity ->
                    if (desktopLivePhotoOpen) {
                        applyWidgetColor(colorEntity, false, "d_observer")
                    }
                },
                onWallpaperChange = {
                },
            )
            wallpaperBitmap?.let { bitmap ->
                scaleBitmapAsync(bitmap)
            }
        }

    /**
     * With the desktop live photo open, mirrors the aggregator's widget effect flag.
     * updateStyle(true, false) clears the gray state, while updateStyle(false, false) grays the
     * style checkbox and resets any active glass effect.
     */
    private val hStateObserver =
        Observer<Any> {
            if (desktopLivePhotoOpen) {
                val isLockEffectOpen = viewModelAggr.isWidgetEffectOpen()
                // Auto update checkbox value when the style checkbox is visible.
                if (styleDesktopCheckbox.isVisible) {
                    styleDesktopCheckbox.setChecked(isLockEffectOpen)
                }
                updateStyle(isEnabled = isLockEffectOpen, isColor = false, reason = "h_observer")
            }
        }

    /**
     * In the cross-screen states, following the other screen copies this aggregator's current
     * widget color to the registry's aggregator, and rebroadcasts it when the inspiration init
     * index is 1. Not following re-checks the wallpaper box for index 2. In single-screen states
     * the checkboxes are rebuilt without touching follow-lock, and a style panel is dismissed when
     * the folding mode has changed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.e("DesktopFunctionView", "onConfigurationChanged screenState=$screenState")

        if (screenState == ScreenState.SCREEN_LARGE_EDIT_SMALL
            || screenState == ScreenState.SCREEN_SMALL_EDIT_LARGE
        ) {
            if (::viewModelAggr.isInitialized
                && viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen == true
            ) {
                val initData = ViewModelManagerRegistry.getInspirationData(viewModelAggr)
                ViewModelManagerRegistry.getViewModelAggr(viewModelAggr)?.apply {
                    currentWidgetColor = viewModelAggr.currentWidgetColor
                }
                if (initData?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 1) {
                    viewModelAggr.currentWidgetColor?.let {
                        //广播一下widgetColorEntity
                        WidgetColorEvents.applyWidgetColor(viewModelAggr, it)
                        followOtherScreenCheckbox.applyColorEntity(it, false)
                    }
                }
            } else {
                viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.let { homeWallpaperStyle ->
                    if (homeWallpaperStyle.homeCheckBoxInitIndex == 2 && !changeWallpaperDesktopCheckbox.isChecked()) {
                        changeWallpaperDesktopCheckbox.setChecked(true)
                    }
                }
            }
        } else if (::viewModelAggr.isInitialized) {
            // Passing false keeps a checked follow-lock as it is and only refreshes its icon at
            // the end of initCheckBoxes.
            initCheckBoxes(false)
        }
        if (DisplayUtils.isSpecificDualScreenSize(context)) {
            //配置发生变化时，且壁纸样式框在显示，且壁纸样式框的折叠态与当前样式不一致时，需要重新初始化
            if (stylePanel?.isShowing == true
                && isHomeStyleWithDesktop != DeviceUtils.isFoldingModeEnabled(context)
            ) {
                stylePanel?.dismiss()
            }
        }
    }

    /**
     * 判断当前ChangeWallpaper CheckBox是否选中
     */
    fun isLocalDesktopCheckBoxChecked(): Boolean {
        // In the two same-size edit states the answer comes from the aggregator's lock live style
        // status; in NORMAL and the cross-size states it is the wallpaper checkbox's own checked
        // state.
        val isChecked =
            if (viewModelAggr.screenState == ScreenState.SCREEN_SMALL_EDIT_SMALL ||
                viewModelAggr.screenState == ScreenState.SCREEN_LARGE_EDIT_LARGE
            ) {
                viewModelAggr.getE3LockLiveStyleCheckStatus()
            } else {
                changeWallpaperDesktopCheckbox.isChecked()
            }
        return isChecked
    }

    fun isSupportSelectDesktopColor(): Boolean =
        changeColorDesktopCheckbox.visibility == VISIBLE && changeColorDesktopCheckbox.isEnabled

    /**
     * True only when the picker checkbox is both enabled and checked.
     */
    fun isSystemColorPickerOpen(): Boolean = systemColorPickerCheckbox.isEnabled && systemColorPickerCheckbox.isChecked()

    /**
     * Based only on reset state, so an unchecked follow-lock that was never reset still reports
     * true.
     */
    fun isFollowWallpaper(): Boolean = !followLockWallpaperDesktopCheckbox.isResetState

    fun getLockWallpaperBitmap(): Bitmap? {
        return viewModelAggr.getE3WallpaperBitmap()
    }

    /**
     * Update colors based on bitmap.
     */
    private fun bindLockWallpaperBitmap(wallpaperBitmap: Bitmap?) {
        // Shows the lock wallpaper on the follow-lock checkbox. Colors derived from it are applied
        // only while the desktop live photo is open, and a changed bitmap becomes the cached home
        // bitmap.
        followLockWallpaperDesktopCheckbox.setImageResource(
            wallpaperBitmap,
            false,
            false,
            tag = "EVENT_LOCKSCREEN_WALLPAPER_SYNC",
            onWallpaperColorChange = { colorEntity ->
                if (desktopLivePhotoOpen) {
                    applyWidgetColor(colorEntity, false, "EVENT_LOCKSCREEN_WALLPAPER_SYNC")
                }
            },
            onWallpaperChange = {
                scaleBitmapAsync(it)
            },
        )
    }

    /**
     * The change-color container is always hidden. Single-screen states show icon, follow-lock
     * and, when the UX design is supported, the system color picker. The cross-screen states show
     * follow-other-screen instead. All visibility is set on parent containers, not on the
     * checkboxes.
     */
    private fun updateCheckboxVisibility() {
        changeColorDesktopCheckbox.parent?.let {
            (it as? View)?.visibility = View.GONE
        }

        if (screenState == ScreenState.NORMAL ||
            screenState == ScreenState.SCREEN_SMALL_EDIT_SMALL ||
            screenState == ScreenState.SCREEN_LARGE_EDIT_LARGE
        ) {
            iconDesktopCheckbox.parent?.let {
                (it as? View)?.visibility = View.VISIBLE
            }
            followOtherScreenCheckbox.parent?.let {
                (it as? View)?.visibility = View.GONE
            }
            followLockWallpaperDesktopCheckbox.parent?.let {
                (it as? View)?.visibility = View.VISIBLE
            }
            if (SysColorUtil.isUxDesignSupported(context)) {
                systemColorPickerCheckbox.parent?.let {
                    (it as? View)?.visibility = View.VISIBLE
                }
                updateScrollEnabled()
            }

            updateStyleCheckboxVisibility()
        } else {
            iconDesktopCheckbox.parent?.let {
                (it as? View)?.visibility = View.GONE
            }
            // The follow checkbox is checked from the theme here but never unchecked, so a stale
            // checked state is cleared elsewhere.
            if (viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen == true) {
                followOtherScreenCheckbox.setChecked(true)
            }
            followOtherScreenCheckbox.parent?.let {
                (it as? View)?.visibility = View.VISIBLE
            }
            followLockWallpaperDesktopCheckbox.parent?.let {
                (it as? View)?.visibility = View.GONE
            }
            if (SysColorUtil.isUxDesignSupported(context)) {
                systemColorPickerCheckbox.parent?.let {
                    (it as? View)?.visibility = View.GONE
                }
                updateScrollEnabled()
            }

            // When following the other screen, the style option is hidden and the wallpaper
            // checkbox unchecked; isSelectOther also hides style; otherwise live or video home
            // media decides.
            if (followOtherScreenCheckbox.isChecked()) {
                (styleDesktopCheckbox.parent as? View)?.visibility = View.GONE
                changeWallpaperDesktopCheckbox.setChecked(false)
            } else if (viewModelAggr.isSelectOther()) {
                (styleDesktopCheckbox.parent as? View)?.visibility = View.GONE
            } else {
                updateStyleCheckboxVisibility()
            }
        }
    }

    private fun updateStyleCheckboxVisibility() {
        (styleDesktopCheckbox.parent as? View)?.let {
            // Style is hidden for live or video home media, and the grandparent is asked to
            // re-layout so the row shrinks or grows.
            it.visibility = if (LiveThemeDataUtil.isHomeLiveOrVideoMedia(viewModelAggr.themeData)) View.GONE else View.VISIBLE
            (it.parent as? View)?.requestLayout()
        }
    }

    /**
     * With init index 1, the follow checkbox shows the home color (optionally broadcast first) and
     * the scroll layout is hidden. Otherwise it shows a wallpaper image, posted so that it runs
     * after pending layout. A null style returns without doing anything.
     */
    private fun applyInspirationHomeStyle(
        inspirationThemeData: InspirationThemeData?,
        applyColor: Boolean,
    ) {
        val homeWallpaperStyle = inspirationThemeData?.inspirationTheme?.homeWallpaperStyle ?: return
        if (homeWallpaperStyle.homeCheckBoxInitIndex == HOME_USE_INSPIRATION_WALLPAPER) {
            if (applyColor) {
                WidgetColorEvents.syncHomeWallpaperColor(
                    viewModelAggr,
                    inspirationThemeData.extThemeData.extHomeWallpaperStyleData.homeWallpaperColor,
                )
            }
            followOtherScreenCheckbox.applyColorEntity(
                inspirationThemeData.extThemeData.extHomeWallpaperStyleData.homeWallpaperColor,
                false,
            )
            animateViewVisible(false)
            return
        }
        val hasWallpaperPath =
            InspirationThemeUtils.hasValidWallpaperPath(
                homeWallpaperStyle.homeWallpaperOnlineId,
                homeWallpaperStyle.homeImagePathForMixWallpaper,
            )

        followOtherScreenCheckbox.post {
            updateFollowOtherScreenWallpaper(this, homeWallpaperStyle, hasWallpaperPath, inspirationThemeData)
        }
    }

    /**
     * Only when home follows the lock and the lock holds playable media are the lock's playable
     * type and open flag copied onto home.
     */
    private fun syncInspirationThemeData() {
        if (LiveThemeDataUtil.isHomeFollowingLockWallpaper(
                viewModelAggr.themeData,
            )
        ) {
            if (LiveThemeDataUtil.isLockPlayableMedia(viewModelAggr.themeData)) {
                LiveThemeDataUtil.setHomePlayableMediaType(
                    viewModelAggr.themeData,
                    LiveThemeDataUtil.getLockPlayableMediaType(viewModelAggr.themeData),
                )
                LiveThemeDataUtil.setHomePlayableOpen(
                    viewModelAggr.themeData,
                    LiveThemeDataUtil.isLockPlayableOpen(viewModelAggr.themeData),
                )
            }
        }
    }

    /**
     * Outside the two cross-screen edit states this does nothing.
     */
    private fun resetFollowOtherScreen() {
        if (viewModelAggr.screenState == ScreenState.SCREEN_LARGE_EDIT_SMALL ||
            viewModelAggr.screenState == ScreenState.SCREEN_SMALL_EDIT_LARGE
        ) {
            val homeWallpaperStyle =
                viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle
            homeWallpaperStyle?.isHomeFollowOtherScreen = false
        }
    }

    /**
     * Refresh all checkbox states. This will enforce color updates in some cases.
     */
    private fun refreshCheckboxStates() {
        // Update visibility.
        updateCheckboxVisibility()
        // In the same-size edit states the lock difference is read now but bound on the next
        // frame, through the reset-state-aware helper.
        if (screenState == ScreenState.NORMAL ||
            screenState == ScreenState.SCREEN_SMALL_EDIT_SMALL ||
            screenState == ScreenState.SCREEN_LARGE_EDIT_LARGE
        ) {
            if (screenState == ScreenState.SCREEN_SMALL_EDIT_SMALL ||
                screenState == ScreenState.SCREEN_LARGE_EDIT_LARGE
            ) {
                val lockWallpaperDifference =
                    viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference
                followLockWallpaperDesktopCheckbox.post {
                    updateLockWallpaperSync(this, lockWallpaperDifference)
                }
            }
        } else {
            // Cross-screen: applies the registry's inspiration copy, syncing color only if this
            // theme follows the other screen. The follow checkbox then mirrors the flag, and
            // rotation is copied from the copy only when following, rotation is enabled and no
            // color edit is in progress.
            val copyInspirationThemeData = ViewModelManagerRegistry.getInspirationData(viewModelAggr)
            val themeData = viewModelAggr.themeData
            val followOtherScreen =
                themeData?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen == true
            applyInspirationHomeStyle(copyInspirationThemeData, followOtherScreen)
            viewModelAggr.themeData?.let {
                // The return exits refreshCheckboxStates itself, not just the let block, when
                // there is no home style.
                val homeWallpaperStyle = it.inspirationTheme?.homeWallpaperStyle ?: return
                // FollowOtherScreen
                followOtherScreenCheckbox.setChecked(homeWallpaperStyle.isHomeFollowOtherScreen)
                // FollowBackgroundRotation.
                if (
                    homeWallpaperStyle.isHomeFollowOtherScreen &&
                    homeWallpaperStyle.rotateSwitchEnable && !colorEditing
                ) {
                    homeWallpaperStyle.rotateSwitch =
                        copyInspirationThemeData?.inspirationTheme?.homeWallpaperStyle?.rotateSwitch == true
                    scrollDesktopCheckbox.setChecked(homeWallpaperStyle.rotateSwitch)
                }
            }
        }
    }

    /**
     * isEnabled becomes the inverse gray state. For example, updateStyle(false, true) grays the
     * checkbox and keeps the effect, while updateStyle(false, false) grays it and also resets the
     * glass effect.
     */
    private fun updateStyle(
        isEnabled: Boolean,
        isColor: Boolean,
        reason: String,
    ) {
        LogUtils.log(TAG, "updateStyleViewState isEnabled $isEnabled")
        setStyleCheckboxEnable(!isEnabled)
        if (!isEnabled && !isColor) {
            resetStyleEffect(reason)
        }
    }

    private fun setSystemColorPickerEnabled(isEnabled: Boolean) {
        systemColorPickerCheckbox.setEnabled(isEnabled)
    }

    /**
     * Set by initCheckBoxes for init indexes 0, 1 and 2. Until then the first follow-lock click
     * only sets it and is otherwise ignored.
     */
    private var checkBoxInitialized: Boolean = false

    /**
     * 0 while the scroll layout counts as shown, 8 after animateViewVisible hides it. 4 is also
     * treated as hidden. The value is passed to the style panel and read by updateScrollEnabled.
     */
    private var defaultSpacing: Int = 0

    /**
     * Raised for the duration of animateViewVisible; the color, wallpaper and follow-lock click
     * handlers return early while it is true.
     */
    private var colorPickerVisible: Boolean = false

    /**
     * Set when init index 1 checks the color box, and cleared by resetChangeColorCheckbox.
     */
    private var colorCheckPending = false

    private val initObserver = Consumer<InitViewState> { viewState ->
        LogUtils.d(TAG, "InitObserver, state: ${viewState.state}, isMainScreen: ${viewModelAggr.isMainScreen()}")
        when (viewState.state) {
            InitStatus.EVENT_DISMISS_LOADING_PREVIEW -> {
                // True only when arg1 is exactly false. Arg1 true, null or not a Boolean clears
                // the flag.
                wallpaperChanged = (viewState.args.arg1 as? Boolean) == false
            }

            InitStatus.EVENT_NOTIFY_DESKTOP_VIEW_HOLDER_INIT -> {
                // For an AI-camera lock with live or video home media, follow-lock is only
                // rewritten when followLockWallpaper is stored as 1; other themes always rewrite
                // it.
                if (LiveThemeDataUtil.isLockAiCameraMovement(viewModelAggr.themeData)
                    && LiveThemeDataUtil.isHomeLiveOrVideoMedia(viewModelAggr.themeData)
                ) {
                    initCheckBoxes(
                        viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.followLockWallpaper == 1
                    )
                } else {
                    initCheckBoxes()
                }
            }

            else -> {
            }
        }
    }

    /**
     * Restores every desktop checkbox from homeCheckBoxInitIndex: 0 follows the lock, 1 selects
     * color with wallpaper checked, 2 selects wallpaper. Other values change no checked state.
     * Afterwards the lock bitmap, rotation, style gray state and system picker enable state are
     * refreshed. The flag controls whether follow-lock may be rewritten.
     */
    private fun initCheckBoxes(needUpdateFollowLockWallpaper: Boolean = true) {
        val inspirationTheme = viewModelAggr.themeData?.inspirationTheme
        LogUtils.d(TAG, "initCheckBox  index=${inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex}")
        currentCheckBox = inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex ?: INVALID_VALUE
        // Builds a default widget color when none is stored. For example, endColor 0 with
        // startColor 0xFF112233 gives colorType 1 and color 0xFF112233. A non-zero endColor gives
        // colorType 2 with color 0. An empty or non-numeric defaultH becomes 0f.
        if (viewModelAggr.getWidgetColor() == null) {
            val endColor = inspirationTheme?.homeWallpaperStyle?.endColor
            val startColor = inspirationTheme?.homeWallpaperStyle?.startColor
            val h = inspirationTheme?.homeWallpaperStyle?.defaultH.let {
                if (it?.isEmpty() == true) "0" else it
            }
            val widgetColorE = WidgetColorEntity(
                colorType = if (endColor == 0) 1 else 2,
                color = if (endColor == 0 && startColor != null) startColor else 0,
                startColor = startColor ?: 0,
                endColor = endColor ?: 0,
                changeWay = -1,
                defaultH = h?.toFloatOrNull() ?: 0f,
            )
            viewModelAggr.setWidgetColor(widgetColorE)
        }
        val isFollowLockWallpaperChecked = isFollowLockWallpaperChecked()
        when (inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex) {
            0 -> {
                // Skips follow-lock only when no update was requested and it is already checked.
                // With lock playable media, shouldUpdateFollowLock may veto the check; otherwise
                // it is checked without writing followLockWallpaper.
                if (needUpdateFollowLockWallpaper || !isFollowLockWallpaperChecked) {
                    if (LiveThemeDataUtil.isLockPlayableMedia(viewModelAggr.themeData) && needUpdateFollowLockWallpaper) {
                        if (shouldUpdateFollowLock()) {
                            setFollowLockWallpaper(true)
                        }
                    } else {
                        setFollowLockWallpaper(true, false)
                    }
                }
                checkBoxInitialized = true
                resetChangeColorCheckbox()
                setWallpaperCheckboxFalse()
                // Index 0 hides the wallpaper checkbox border, while index 1 shows it again.
                changeWallpaperDesktopCheckbox.borderImageView.visibility = GONE
            }

            1 -> {
                colorCheckPending = true
                changeColorDesktopCheckbox.setChecked(true)
                setFollowLockWallpaper(false)
                checkBoxInitialized = true
                changeWallpaperDesktopCheckbox.borderImageView.visibility = VISIBLE
                changeWallpaperDesktopCheckbox.setChecked(true)
            }

            // Index 2 unchecks color and follow-lock, checks wallpaper and redraws its icon from
            // the stored home wallpaper.
            2 -> {
                resetChangeColorCheckbox()
                setFollowLockWallpaper(false)
                checkBoxInitialized = true
                changeWallpaperDesktopCheckbox.setChecked(true)
                refreshChangeWallpaperDesktopCheckboxIcon()
            }
        }

        // When the lock bitmap yields a color, a stored widget color wins unless its startColor
        // and color are both 0. Using the stored color also disables scrolling.
        followLockWallpaperDesktopCheckbox.setImageResource(
            viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.wallpaperBitmap,
            false,
            false,
            tag = "initCheckBox",
            onWallpaperColorChange = {
                if (viewModelAggr.getWidgetColor() != null) {
                    if (viewModelAggr.getWidgetColor()?.startColor == 0 && viewModelAggr.getWidgetColor()?.color == 0) {
                        applyWidgetColor(it, from = "initCheckBox from lock")
                    } else {
                        setScroll(false)
                        applyWidgetColor(viewModelAggr.getWidgetColor()!!, from = "initCheckBox from data")
                    }
                } else {
                    applyWidgetColor(it, from = "initCheckBox from lock")
                }
            },
            onWallpaperChange = {
                scaleBitmapAsync(it)
            }
        )
        scrollDesktopCheckbox.setChecked(inspirationTheme?.homeWallpaperStyle?.rotateSwitch == true)
        // The argument becomes the gray state: true when the home type is 3, the home static
        // wallpaper can be mixed, or the init index is 1.
        setStyleCheckboxEnable(
            inspirationTheme?.homeWallpaperStyle?.homeWallpaperType == 3
                || canChangeWallpaper(false)
                || inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 1
        )
        // Enabled only for home wallpapers not from the theme store (homeFromThemeStore 0) that
        // are not playable media; a missing style disables it.
        systemColorPickerCheckbox.isEnabled = inspirationTheme?.homeWallpaperStyle?.let {
            it.homeFromThemeStore == 0 && !it.playableMediaDBEntity.isPlayableMedia()
        } ?: false

        // Covers the case skipped above: a follow-lock kept checked still gets its icon and
        // followLockWallpaper refreshed.
        if (!needUpdateFollowLockWallpaper && isFollowLockWallpaperChecked) {
            updateFollowLockWallpaperCheckbox()
        }
    }

    /**
     * Shows or hides the scroll layout and records it in defaultSpacing. For example, from 0 with
     * show=false, spacing becomes 8 and the layout is gone. From 8 with show=true, spacing becomes
     * 0, and the layout is visible only for live or video home media. Repeating the current state
     * only refreshes scroll enablement.
     */
    private fun animateViewVisible(show: Boolean) {
        colorPickerVisible = true
        LogUtils.d(TAG, "viewVisibleAnimator $show")
        if (layoutWithoutScroll.visibility != VISIBLE) {
            layoutWithoutScroll.visibility = VISIBLE
        }
        if (show && defaultSpacing == 0) {
            updateScrollEnabled()
            colorPickerVisible = false
            return
        }
        if (!show && (defaultSpacing == 4 || defaultSpacing == 8)) {
            updateScrollEnabled()
            colorPickerVisible = false
            return
        }
        LogUtils.d(TAG, "viewVisibleAnimator layoutScroll show: $show")
        defaultSpacing = if (show) 0 else 8
        if (LiveThemeDataUtil.isHomeLiveOrVideoMedia(viewModelAggr.themeData)) {
            layoutScroll.visibility = if (show) VISIBLE else GONE
        } else {
            layoutScroll.visibility = GONE
        }
        colorPickerVisible = false
        updateScrollEnabled()
    }

    internal fun onWallpaperScrollSwitched(isSwitchOn: Boolean) {
        LogUtils.d(TAG, "wallpaperScrollSwitched isSwitchOn $isSwitchOn")
        scrollDesktopCheckbox.setChecked(isSwitchOn)
    }

    /**
     * A missing followLockWallpaper counts as 1 and returns true. A stored 0 unchecks follow-lock,
     * refreshes it, and returns false.
     */
    private fun shouldUpdateFollowLock(): Boolean {
        if ((viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.followLockWallpaper ?: 1) == 0) {
            setFollowLockWallpaper(false)
            updateFollowLockWallpaperCheckbox()
            return false
        }
        return true
    }

    /**
     * Either a ThemeViewStateArgs built in refreshChangeWallpaperDesktopCheckboxIcon or the args
     * of the last desktop wallpaper event. The wallpaper click reapplies it, and bindCheckboxes
     * draws it.
     */
    private var changeWallpaperState: Any? = null

    private val followOtherScreenCheckboxLazy by lazy { followOtherScreenCheckbox }

    /**
     * Acts only on a theme in use. Lock sources other than 2 and 3 re-enable a disabled
     * follow-lock as unchecked with the normal icon. Sources 2 and 3 uncheck and disable it with
     * the disabled icon.
     */
    private fun updateFollowLockWallpaperState() {
        if (viewModelAggr.themeData?.inUse == true) {
            // Lock wallpaper sources 2 and 3 do not allow the desktop to follow the lock wallpaper
            if (viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockFromThemeStore != 3 &&
                viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockFromThemeStore != 2
            ) {
                val followLockWallpaperCheckbox = followLockWallpaperDesktopCheckbox
                if (!followLockWallpaperCheckbox.isEnabled) {
                    val color = followLockWallpaperCheckbox.resources.getColor(R.color.color_theme_unchecked)
                    followLockWallpaperCheckbox.isEnabled = true
                    followLockWallpaperCheckbox.setChecked(false)
                    followLockWallpaperCheckbox.borderImageView.visibility = GONE
                    followLockWallpaperCheckbox.imageDrawable = ColorDrawable(color)
                    followLockWallpaperCheckbox.iconDrawable =
                        followLockWallpaperCheckbox.resources.getDrawable(R.drawable.ic_lock_change_wallpaper)
                }
            } else {
                val followLockWallpaperCheckbox = followLockWallpaperDesktopCheckbox
                followLockWallpaperCheckbox.setChecked(false)
                followLockWallpaperCheckbox.isEnabled = false
                followLockWallpaperCheckbox.borderImageView.visibility = GONE
                val color = followLockWallpaperCheckbox.resources.getColor(R.color.color_theme_unchecked)
                followLockWallpaperCheckbox.imageDrawable = ColorDrawable(color)
                followLockWallpaperCheckbox.iconDrawable =
                    followLockWallpaperCheckbox.resources.getDrawable(R.drawable.ic_home_follow_lock_disabled)
            }
        }
    }

    /**
     * Installs the click listeners and initial looks of every desktop option in a fixed order,
     * reading screenState, currentCheckBox and themeData set just before. Cross-screen states also
     * set up follow-other-screen with a title that names the other screen.
     */
    private fun bindCheckboxes() {
        val desktopBackgroundColorCheckbox = changeColorDesktopCheckbox
        if (!VersionUtil.isDomesticVersion()) {
            changeColorDesktopCheckboxTitle.text =
                desktopBackgroundColorCheckbox.getContext().getString(R.string.change_color_export)
        }
        val checkboxColor = desktopBackgroundColorCheckbox.resources.getColor(R.color.transparent_white, desktopBackgroundColorCheckbox.context.theme)
        val color = changeColorDesktopCheckbox.getColor()
        val widgetColorEntity: WidgetColorEntity = color
        // A color checkbox with colorType 1 and color 0 holds no color yet, so it shows
        // transparent white without the choose icon.
        if (widgetColorEntity.colorType == 1 && widgetColorEntity.color == 0) {
            changeColorDesktopCheckbox.applyColorEntity(WidgetColorEntity(1, color = checkboxColor), false)
        }
        desktopBackgroundColorCheckbox.setOnClickListener { v: View ->
            onColorCheckboxClick(desktopBackgroundColorCheckbox, this, v)
        }
        val desktopWallpaperCheckbox = changeWallpaperDesktopCheckbox
        // Without a stored wallpaper state, the checkbox shows the unchecked color and the
        // change-wallpaper icon.
        if (changeWallpaperState != null) {
            val homeWallpaperType = viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperType
            if (homeWallpaperType != null) {
                desktopWallpaperCheckbox.setImageResource(homeWallpaperType, changeWallpaperState!!,
                    onWallpaperColorChange = { }, onWallpaperChange = { })
            }
        } else {
            val color = desktopWallpaperCheckbox.resources.getColor(R.color.color_theme_unchecked)
            desktopWallpaperCheckbox.imageDrawable = ColorDrawable(color)
            desktopWallpaperCheckbox.iconDrawable =
                desktopWallpaperCheckbox.resources.getDrawable(R.drawable.ic_lock_change_wallpaper)
        }
        desktopWallpaperCheckbox.setOnClickListener { v -> onWallpaperCheckboxClick(desktopWallpaperCheckbox, this, v) }
        val desktopScrollCheckbox = scrollDesktopCheckbox
        desktopScrollCheckbox.setIconResource(R.drawable.ic_desktop_scroll)
        // Every toggle marks colorEditing and dispatches the second flag. Switching off while home
        // follows the lock, with the lock playable open, also dispatches a play state change.
        desktopScrollCheckbox.setOnCheckedListener { _, isChecked ->
            AppLogger.log(TAG, "scrollDesktopCheckbox OnCheckedListener $isChecked")
            colorEditing = true
            ScreenEventHelper.dispatchSecondFlag(viewModelAggr, isChecked)
            if (!isChecked) {
                if (LiveThemeDataUtil.isHomeFollowingLockWallpaper(viewModelAggr.themeData) && LiveThemeDataUtil.isLockPlayableOpen(viewModelAggr.themeData)) {
                    ThemeEditEventHelper.dispatchPlayStateChange(viewModelAggr, true, false)
                }
            }
        }
        val followLockWallpaperDesktopCheckbox = followLockWallpaperDesktopCheckbox
        followLockWallpaperDesktopCheckbox.bindLabelView(followLockWallpaperDesktopCheckboxTitle)
        followLockWallpaperDesktopCheckbox.setOnClickListener { view: View -> onFollowLockClick(this, followLockWallpaperDesktopCheckbox, view) }
        val desktopStyleCheckbox = styleDesktopCheckbox
        desktopStyleCheckbox.setTextView(styleDesktopCheckboxTitle)
        desktopStyleCheckbox.setIconResource(R.drawable.ic_style)
        desktopStyleCheckbox.setGray(false)
        val homeWallpaperStyle = viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle
        // The listener captures the home style as it is at bind time, so later style objects on
        // the theme are not seen by the style panel.
        desktopStyleCheckbox.setOnClickListener { view: View -> onWallpaperStyleClick(desktopStyleCheckbox, this, homeWallpaperStyle, view) }
        // Style is ungrayed only for the color option, home type 3 or a mixable static wallpaper.
        val isStyleEditSupported = currentCheckBox == 1 || homeWallpaperStyle?.homeWallpaperType == 3 || canChangeWallpaper(false)
        setStyleCheckboxEnable(isStyleEditSupported)
        val followOtherScreenCheckbox = followOtherScreenCheckbox
        if (screenState == ScreenState.NORMAL
            || screenState == ScreenState.SCREEN_SMALL_EDIT_SMALL
            || screenState == ScreenState.SCREEN_LARGE_EDIT_LARGE
        ) {
            updateCheckboxVisibility()
        } else {
            val title = when (screenState) {
                ScreenState.SCREEN_SMALL_EDIT_LARGE -> followOtherScreenCheckbox.context.getString(R.string.follow_small_screen)
                ScreenState.SCREEN_LARGE_EDIT_SMALL -> followOtherScreenCheckbox.context.getString(R.string.follow_big_screen)
                else -> ""
            }
            followOtherScreenCheckboxTitle.text = title
            followOtherScreenCheckbox.bindLabelView(followOtherScreenCheckboxTitle)
            // The follow checkbox mirrors isHomeFollowOtherScreen, and following unchecks the
            // wallpaper box before the inspiration style is applied.
            followOtherScreenCheckbox.isHidePrepared = true
            viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.let {
                homeWallpaperStyle -> followOtherScreenCheckbox.setChecked(homeWallpaperStyle.isHomeFollowOtherScreen)
                if (homeWallpaperStyle.isHomeFollowOtherScreen) {
                    changeWallpaperDesktopCheckbox.setChecked(false)
                }
            }
            val inspirationThemeData = ViewModelManagerRegistry.getInspirationData(viewModelAggr)
            applyInspirationHomeStyle(inspirationThemeData, viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen == true)
            updateCheckboxVisibility()
            followOtherScreenCheckbox.setOnClickListener { v: View ->
                onFollowOtherScreenClick(followOtherScreenCheckbox, this, v)
            }
        }
        viewModelAggr.updateSelfColor(viewModelAggr.themeData?.inspirationTheme?.colorStyle?.selfColor)
        if (SysColorUtil.isUxDesignSupported(context)) {
            val systemColorPickerCheckbox = systemColorPickerCheckbox
            systemColorPickerCheckbox.setTextView(systemColorPickerCheckboxTitle)
            systemColorPickerCheckbox.setIconResource(R.drawable.system_color_icon)
            val wallpaperStyle = viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle
            // A missing style, a theme store source or playable media grays and disables the
            // system picker; the click listener is still installed.
            if (wallpaperStyle == null || wallpaperStyle.homeFromThemeStore != 0 || wallpaperStyle.playableMediaDBEntity.isPlayableMedia) {
                systemColorPickerCheckbox.setGray(true)
                systemColorPickerCheckbox.setEnabled(false)
            }
            systemColorPickerCheckbox.setOnClickListener { v -> onSystemColorPickerClick(systemColorPickerCheckbox, this, v) }
        } else {
            (systemColorPickerCheckbox.parent as? View)?.visibility = GONE
        }
        val desktopIconCheckbox = iconDesktopCheckbox
        desktopIconCheckbox.setTextView(iconDesktopCheckboxTitle)
        desktopIconCheckbox.setIconResource(R.drawable.ic_icon)
        desktopIconCheckbox.setOnClickListener { view: View -> onIconDesktopCheckboxClick(desktopIconCheckbox, this, view) }
    }

    /**
     * Set when the style panel opens and read in onConfigurationChanged to dismiss a panel whose
     * folding mode no longer matches.
     */
    private var stylePanel: WallpaperStylePanel? = null

    private val colorList by lazy { findViewById<TextView>(
        R.id.tv_color_list,
    ) }

    /**
     * When home follows the lock, the answer is whether the lock video is valid. With false, it is
     * whether the home static wallpaper can be mixed. With true, it needs a supported home video
     * with no valid online or mix path and an empty component name, and a null homeWallpaper gives
     * false.
     */
    private fun canChangeWallpaper(changeWallpaper: Boolean = true) = if (LiveThemeDataUtil.isHomeFollowingLockWallpaper(viewModelAggr.themeData)) {
        LiveThemeDataUtil.isLockVideoWallpaperValid(context, viewModelAggr.themeData)
    } else {
        if (changeWallpaper) {
            viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaper?.let {
                MediaVideoUtil.isVideoSupported(context, it) &&
                    !InspirationThemeUtils.hasValidWallpaperPath(
                        viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperOnlineId,
                        viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.homeImagePathForMixWallpaper,
                    ) &&
                    viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperComponentName?.isEmpty() == true
            } ?: false
        } else {
            LiveThemeDataUtil.isHomeStaticMixable(context, viewModelAggr.themeData)
        }
    }

    private fun isDeviceSupportedWithoutFeature() = AppFeatureUtil.isFeatureDisabled && DeviceUtils.isSupportedDevice()

    internal fun isHomeMixWallpaperEnabled(): Boolean
        // 判断是否支持混合壁纸
     = when {
            // Both conditions must pass; a null themeData is handled inside LiveThemeDataUtil.
            !LiveThemeDataUtil.isHomeLiveOrVideoMedia(viewModelAggr.themeData) -> false
            !LiveThemeDataUtil.isHomePlayableOpen(viewModelAggr.themeData) -> false
            else -> true
        }

    private fun isLiveWallpaperType() =
        viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperType == 3

    // Uncheck the change-color checkbox and clear the pending flag
    private fun resetChangeColorCheckbox() {
        // Clears the pending flag unconditionally, but the icon is only refreshed when the box was
        // checked.
        changeColorDesktopCheckbox.let { checkbox ->
            colorCheckPending = false
            if (checkbox.isChecked()) {
                checkbox.isChecked = false
                checkbox.setIconResource()
            }
        }
    }

    /**
     * Does nothing for init indexes 1 and 2. Otherwise a non-reset, enabled follow-lock is
     * animated to checked with its border. followLockWallpaper is then stored as 0 in reset state
     * and 1 otherwise.
     */
    private fun updateFollowLockWallpaperCheckbox() {
        if (viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 2) {
            return
        }

        if (viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 1) {
            return
        }

        followLockWallpaperDesktopCheckbox.let { checkbox ->
            if (!checkbox.isResetState && checkbox.isEnabled) {
                checkbox.resetToDefaultIcon()
                checkbox.animateToChecked()
                checkbox.borderImageView.visibility = View.VISIBLE
            }
            viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.followLockWallpaper = if (checkbox.isResetState) 0 else 1
        }
    }

    /**
     * The icon is only redrawn when color is the active option; otherwise just the checked flag
     * changes.
     */
    private fun setWallpaperCheckboxFalse() {
        changeWallpaperDesktopCheckbox.isChecked = false
        LogUtils.d(TAG, msg = "justSetWallpaperCheckboxFalse currentCheckBox $currentCheckBox")
        if (currentCheckBox == 1) changeWallpaperDesktopCheckbox.setIconResource()
    }

    /**
     * The lock live photo event only refreshes when home follows the lock. The state-changed event
     * recomputes the style gray state before refreshing, and only for the desktop scene.
     */
    private fun onLivePhotoStateChanged(viewState: LivePhotoViewState) {
        LogUtils.d(TAG, msg = "LivePhotoObserver, state: ${viewState.state}, isMainScreen: ${viewModelAggr.isMainScreen()}")
        when (viewState.state) {
            LivePhotoStatus.EVENT_LOCK_LIVE_PHOTO_OPEN -> {
                if (LiveThemeDataUtil.isHomeFollowingLockWallpaper(viewModelAggr.themeData)) {
                    refreshLivePhotoState("lockWallpaperSync")
                }
            }
            LivePhotoStatus.EVENT_DESK_LIVE_PHOTO_OPEN -> refreshLivePhotoState()
            LivePhotoStatus.EVENT_LIVE_PHOTO_STATE_CHANGED -> {
                val scene = viewState.args.arg1 as? FunctionScene
                if (scene != null && scene == FunctionScene.DESKTOP) {
                    // Style checkbox stays enabled for live wallpapers, usable static mixes or lock-follow init index
                    val enable = viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperType == 3 ||
                        canChangeWallpaper(false) ||
                        viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 1
                    setStyleCheckboxEnable(enable)
                    refreshLivePhotoState()
                }
            }
            else -> Unit
        }
    }

    private var hasWallpaperLoaded: Boolean = false

    private var isLayoutInitialized: Boolean = false

    private var lastCheckBox = 2

    /**
     * Re-read on every access, so it always reflects the theme data currently held by the
     * aggregator.
     */
    private val homeWallpaperStyle: HomeWallpaperStyle?
        get() {
            return this.viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle
        }

    private val changeColorDesktopCheckbox: ThemeColorEditCheckBox by lazy {
        findViewById(R.id.color_picker_desktop)
    }

    private val iconDesktopCheckbox: ThemeColorIconCheckbox by lazy {
        findViewById(R.id.icon_wallpaper_desktop)
    }

    private val iconDesktopCheckboxTitle: TextView by lazy {
        findViewById(R.id.icon_wallpaper_desktop_title)
    }

    private val systemColorPickerCheckbox: ThemeColorIconCheckbox by lazy {
        findViewById(R.id.plugin_wallpaper_desktop)
    }

    private val systemColorPickerCheckboxTitle: TextView by lazy {
        findViewById(R.id.plugin_checkbox_desktop_title)
    }

    private val builtInLiveWallpaperRepo: BuiltInLiveWallpaperRepo by lazy {
        BuiltInLiveRepoProvider(this).invoke()
    }

    /**
     * Pairs the new blur with the current effect, or noEffect when there is no style, and notifies
     * on the main thread.
     */
    internal fun onBlurParamsSelect(blurParams: BlurParams) {
        AppLogger.debug(TAG, "onBlurParametersSelect = $blurParams")
        val effectMaterial = homeWallpaperStyle?.effectMaterial ?: EffectMaterial.noEffect
        notifyFilterChanged(
            "blurStateChanged", blurParams,
            effectMaterial
        )
    }

    /**
     * Stores the entity in the aggregator and shows it on the color checkbox. The wallpaper
     * checkbox is switched to color mode only while color is the active option. With init index 1,
     * the color is also broadcast.
     */
    internal fun applyWidgetColor(
        entity: WidgetColorEntity,
        showChooseIcon: Boolean = true,
        from: String
    ) {
        AppLogger.debug(
            TAG,
            "onColorCheckBoxFlush $from showChooseIcon $showChooseIcon check $currentCheckBox entity:$entity"
        )
        viewModelAggr.updateWidgetColor(entity)
        changeColorDesktopCheckbox.applyColorEntity(entity, showChooseIcon)
        if (currentCheckBox == 1) {
            changeWallpaperDesktopCheckbox.colorModel = true
            changeWallpaperDesktopCheckbox.applyColorEntity(entity, showChooseIcon)
        }
        val themeData = viewModelAggr.themeData

        if (themeData?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 1) {
            WidgetColorEvents.applyWidgetColor(viewModelAggr, entity)
        }
    }

    /**
     * Remembers the effect, pairs it with the current blur (noBlur when there is no style) and
     * reports the effect's position to statistics.
     */
    internal fun onEffectMaterialSelect(effect: EffectMaterial) {
        AppLogger.debug(TAG, "effect = $effect")
        selectedEffect = effect
        val blurParams = homeWallpaperStyle?.blurParams ?: BlurParams.noBlur
        notifyFilterChanged(
            "effectMaterialChanged",
            blurParams, effect
        )
        StatisticsUtils.reportDesktopEditOperation(0, 0, 0, 0, 0, effect.position, false)
    }

    private fun notifyFilterChanged(
        reason: String,
        blurParams: BlurParams,
        effectMaterial: EffectMaterial
    ) {
        // A new scope on the main dispatcher, so callers on any thread can request the filter
        // event.
        CoroutineScope(Dispatchers.Main).launch {
            AppLogger.info(TAG, "notifyDesktopWallpaperFilterChanged, viewMain=${viewModelAggr.viewMain}")
            EffectEvents.notifyFilterChanged(
                viewModelAggr,
                reason,
                blurParams,
                effectMaterial
            )
        }
    }

    /**
     * The layout change is posted. With layoutShow, the layout appears only if there is no style
     * or rotation is enabled; layoutShow=false always hides it. Mix wallpaper then resets the
     * style effect and scroll at once, before the posted change.
     */
    private fun refreshLivePhotoState(reason: String = "LivePhotoOpen", layoutShow: Boolean = true) {
        layoutScroll.post {
            if (layoutShow) {
                val homeWallpaperStyle = viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle
                // The layout is only shown when rotation is allowed or no style restricts it
                if (homeWallpaperStyle == null || homeWallpaperStyle.rotateSwitchEnable) {
                    animateViewVisible(true)
                    return@post
                }
            }
            animateViewVisible(false)
        }
        if (isHomeMixWallpaperEnabled()) {
            resetStyleEffect(reason)
            resetScrollFilter()
        }
    }

    internal fun updateScrollEnabled() {
        // Scrolling is turned off only when the layout is hidden (spacing 8) and the system picker
        // container is gone; every other combination turns it on.
        if (defaultSpacing == 8 && (systemColorPickerCheckbox.parent as? View)?.visibility == GONE) {
            setScroll(false)
        } else {
            setScroll(true)
        }
    }

    // Keeps the given bitmap and then replaces it with a downscaled copy in the background
    internal fun scaleBitmapAsync(bitmap: Bitmap) {
        homeWallpaperBitmap = bitmap
        CoroutineScope(Dispatchers.IO).launch {
            mutex.withLock {
                homeWallpaperBitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    (bitmap.width * SCALE_FACTOR).toInt().coerceAtLeast(1),
                    (bitmap.height * SCALE_FACTOR).toInt().coerceAtLeast(1),
                    true
                )
            }
        }
    }

    /**
     * The argument is the gray state itself, so true grays the style checkbox and makes taps show
     * the not-supported toast.
     */
    private fun setStyleCheckboxEnable(gray: Boolean) {
        // checkboxClickListener is passed along with the gray state on every call.
        styleDesktopCheckbox.updateGrayState(
            newState = gray,
            grayClickListener = checkboxClickListener
        )
    }

    private val changeColorObserver = Observer<ChangeColorViewState> { viewState ->
        onColorStateChanged(viewState)
    }

    /**
     * Only the desk top wallpaper color event is handled. It makes color the active option,
     * scrolls back to the start, switches off rotation and follow-lock, and hides the scroll
     * layout. It also grays style without resetting the effect and enables the system picker.
     */
    private fun onColorStateChanged(state: ChangeColorViewState) {
        LogUtils.d(TAG, "ChangeColorObserver, state: ${state.state}, isMainScreen: ${viewModelAggr.isMainScreen}")
        when (state.state) {
            ChangeColorStatus.EVENT_CHANGE_DESK_TOP_WALLPAPER_COLOR -> {
                currentCheckBox = CHANGE_DESKTOP_WALLPAPER_COLOR
                layoutScroll.post {
                    scrollTo(0, 0)
                }
                scrollDesktopCheckbox.setChecked(false)
                val screenState = viewModelAggr.screenState
                if (ScreenState.SCREEN_LARGE_EDIT_SMALL == screenState
                    || ScreenState.SCREEN_SMALL_EDIT_LARGE == screenState
                ) {
                    val isFollowed =
                        viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen
                    // Only an explicit false unchecks follow-other-screen; a null theme leaves it
                    // as it is.
                    if (isFollowed == false) {
                        followOtherScreenCheckbox.setChecked(false)
                    }
                }
                setFollowLockWallpaper(false)
                showFollowLockWallpaperCheckbox()
                refreshLivePhotoState(LIVE_PHOTO_OPEN, false)
                updateStyle(false, true, "colorChanged")
                setSystemColorPickerEnabled(true)
            }
            else -> {}
        }
    }

    /**
     * The bitmap is always rebound; follow-lock is refreshed only when it was checked at the time
     * the post was queued.
     */
    private fun onWallpaperDifferenceLoaded(difference: Difference?, needUpdateFollowLockWallpaper: Boolean) {
        bindLockWallpaperBitmap(difference?.wallpaperBitmap)
        if (needUpdateFollowLockWallpaper) {
            updateFollowLockWallpaperCheckbox()
        }
    }

    /**
     * 重置滤镜和效果
     */
    private fun resetStyleEffect(reason: String) {
        // Acts only when the desktop GlassEffectFunction exists and reports enabled. It then
        // unchecks style and sends noBlur with noEffect under the given reason.
        val filterFunction = viewModelAggr.functionMgr.getFunction(
            GlassEffectFunction::class.java, FunctionScene.DESKTOP
        )
        if (filterFunction != null && (filterFunction as GlassEffectFunction).isEnabled()) {
            styleDesktopCheckbox.setChecked(false)
            notifyFilterChanged(
                reason, BlurParams.noBlur, EffectMaterial.noEffect
            )
        }
    }

    /**
     * 清除滚动滤镜
     */
    private fun clearScrollFilter(isFilterEnable: Boolean) {
        // Unchecks rotation and dispatches the second flag only when rotation is on and a filter
        // is active. resetScrollFilter does the same without the filter condition and with
        // animation.
        if (scrollDesktopCheckbox.isChecked()) {
            if (isFilterEnable) {
                scrollDesktopCheckbox.setChecked(false)
                ScreenEventHelper.dispatchSecondFlag(viewModelAggr, false)
            }
        }
    }

    /**
     * 重置滚动滤镜
     */
    private fun resetScrollFilter() {
        if (scrollDesktopCheckbox.isChecked()) {
            scrollDesktopCheckbox.setIsCheckedWithAnimate(false)
            ScreenEventHelper.dispatchSecondFlag(viewModelAggr, false)
        }
    }

    /**
     * A pinch zoom on the desktop ends follow-lock, stores it, and syncs the follow-other-screen
     * state.
     */
    private fun onScaleStateChanged(state: ChangeScaleViewState) {
        LogUtils.d(TAG, "ChangeScaleObserver, state: ${state.state}, isMainScreen: ${viewModelAggr.isMainScreen}")
        when (state.state) {
            ChangeScaleStatus.EVENT_DESKTOP_ZOOM_PINCH -> {
                setFollowLockWallpaper(false)
                updateFollowLockWallpaperCheckbox()
                ThemeEditUtil.syncFollowOtherScreen(viewModelAggr)
            }
            else -> {}
        }
    }

    /**
     * 保存壁纸颜色转为Bitmap
     */
    private fun createColorBitmap(entity: WidgetColorEntity): Bitmap? {
        LogUtils.d(TAG, "saveWallpaperColor2Bitmap")
        val drawable = if (entity.color == 0) {
            if (entity.middleColor != 0) {
                GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(entity.startColor, entity.middleColor, entity.endColor)
                )
            } else {
                GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(entity.startColor, entity.endColor)
                )
            }
        } else {
            GradientDrawable()
                .apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(entity.color)
                }
        }
        drawable.setBounds(
            0, 0,
            context.resources.displayMetrics.widthPixels,
            context.resources.displayMetrics.heightPixels
        )
        val resourceSaver = viewModelAggr.resourceSaver
        val bitmap = BitmapUtils.drawableToBitmap(drawable)
        if (bitmap != null) {
            if (viewModelAggr.themeData?.inspirationTheme?.colorStyle?.category == 4) {
                viewModelAggr.themeData?.inspirationTheme?.colorStyle?.selfColor =
                    SysColorUtil.sampleBitmapColors(bitmap)
                LogUtils.d(TAG, "EVENT_DESK_SYSTEM_COLOR_PICKER change wallpaper color")
            }
            val tempUri = resourceSaver.toFileProviderUri(resourceSaver.saveDesktopWallpaperTemp(bitmap)).toString()
            viewModelAggr.themeData?.extThemeData?.extColorStyleData?.tempUri = tempUri
        }
        return bitmap
    }

    /**
     * A filter change ends follow-lock unless its reason is the lock sync, and refreshes the
     * checkbox for live themes or when video live is off. Rotation is switched off if the new blur
     * or effect is active. arg1 must be a String.
     */
    private fun onStyleStateChanged(state: ChangeStyleViewState) {
        LogUtils.d(TAG, "ChangeStyleObserver, state: ${state.state}, isMainScreen: ${viewModelAggr.isMainScreen}")
        when (state.state) {
            ChangeStyleStatus.EVENT_CHANGE_DESKTOP_WALLPAPER_FILTER -> {
                val reason = state.args.arg1 as String
                if (!TextUtils.equals(LOCK_WALLPAPER_SYNC, reason)) {
                    setFollowLockWallpaper(false)
                }
                if (LiveThemeDataUtil.isLiveTheme(viewModelAggr.themeData)) {
                    if (!TextUtils.equals(LOCK_WALLPAPER_SYNC, reason)) {
                        updateFollowLockWallpaperCheckbox()
                    }
                } else {
                    if (!LiveThemeDataUtil.isVideoLiveOpen(context, viewModelAggr.themeData)) {
                        updateFollowLockWallpaperCheckbox()
                    }
                }
                val blurParams = state.args.arg2 as? BlurParams ?: BlurParams.noBlur
                val effectMaterial = state.args.arg3 as? EffectMaterial ?: EffectMaterial.noEffect
                clearScrollFilter(blurParams.isBlurEnable || effectMaterial != EffectMaterial.noEffect)
            }
            // Only when follow-lock is checked and stored as 1 do the lock's blur and effect
            // decide whether rotation is switched off.
            ChangeStyleStatus.EVENT_SYNC_LOCKDATA_WHEN_FILTER_CHANGED -> {
                if (followLockWallpaperDesktopCheckbox.isChecked()
                    && viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.followLockWallpaper == 1
                ) {
                    val blurParams = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.blurParams
                    val effectMaterial =
                        viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.effectMaterial
                    clearScrollFilter(
                        blurParams?.isBlurEnable == true || effectMaterial != EffectMaterial.noEffect
                    )
                }
            }
            else -> {}
        }
    }

    private fun syncHomeCheckBoxInitState() {
        // Dispatches the home init event only for init index 0.
        if (viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 0) {
            ScreenEventHelper.dispatchHomeCheckBoxInit(viewModelAggr)
        }
    }

    fun isFollowLockWallpaperChecked(): Boolean {
        return followLockWallpaperDesktopCheckbox.isChecked()
    }

    /**
     * Leaves reset state and animates to unchecked with the border shown; the stored
     * followLockWallpaper value is not touched.
     */
    fun showFollowLockWallpaperCheckbox() {
        followLockWallpaperDesktopCheckbox.apply {
            hideResetState()
            animateToUnchecked()
            borderImageView.visibility = VISIBLE
        }
    }

    /**
     * The same observer objects are registered in bindViewModel and removed in
     * onDetachedFromWindow, so removal finds the instances that were added.
     */
    private val clickStateObserver: Observer<Any> = gStateObserver

    private val homeEditStateObserver: Observer<Any> = fStateObserver

    private val followScreenStateObserver: Observer<Any> = dStateObserver

    private val exitStateObserver: Observer<Any> = hStateObserver

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A view detached before bindViewModel has nothing registered, so it returns before
        // removing anything.
        if (!this::viewModelAggr.isInitialized) return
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
        // Each time the view becomes visible, checkbox visibility and states are recomputed from
        // the current theme data.
        if (visibility == VISIBLE) {
            refreshCheckboxStates()
        }
    }

    /**
     * For home type 3, a named component gives args with the wallpaper image and the built-in
     * entity; no name clears the state. Other types use the playable URI when one exists, else
     * homeWallpaper, along with the online id, mix path, built-in info when there is no online id,
     * and the depth URI. A non-null state is drawn in wallpaper mode.
     */
    fun refreshChangeWallpaperDesktopCheckboxIcon() {
        val homeWallpaperStyle =
            viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle
        if (homeWallpaperStyle != null) {
            if (homeWallpaperStyle.homeWallpaperType == 3) {//内置动态
                if (homeWallpaperStyle.homeWallpaperComponentName.isNullOrEmpty()) {
                    LogUtils.w("DesktopFunctionView", "refreshChangeWallpaperDesktopCheckboxIcon homeWallpaperComponentName is null")
                    changeWallpaperState = null
                } else {
                    val themeData = viewModelAggr.themeData
                    val homeWallpaperPath =
                        themeData?.extThemeData?.extHomeWallpaperStyleData?.homeWallpaperBitmap
                            ?: homeWallpaperStyle.homeWallpaper
                    val builtInLiveWallpaperEntity =
                        builtInLiveWallpaperRepo.getWallpaperInfoByComponentName(
                            homeWallpaperStyle.homeWallpaperComponentName
                        )
                    changeWallpaperState = ThemeViewStateArgs(
                        arg1 = homeWallpaperPath,
                        arg2 = builtInLiveWallpaperEntity,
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
                        arg1 = if (homeWallpaperStyle.playableMediaDBEntity.isPlayableMedia && !TextUtils.isEmpty(
                                homeWallpaperStyle.playableMediaDBEntity.playableMediaUri
                            )
                        ) homeWallpaperStyle.playableMediaDBEntity.playableMediaUri
                        else homeWallpaperStyle.homeWallpaper,
                        arg2 = if (TextUtils.isEmpty(homeWallpaperStyle.homeWallpaperOnlineId)) null
                        else homeWallpaperStyle.homeWallpaperOnlineId,
                        arg3 = homeWallpaperStyle.homeImagePathForMixWallpaper,
                        arg4 =
                            if (TextUtils.isEmpty(homeWallpaperStyle.homeWallpaperOnlineId)) builtInLiveWallpaperRepo.getWallpaperInfoByComponentName(
                                homeWallpaperStyle.homeWallpaperComponentName
                            ) else null,
                        arg5 =
                            homeWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri.ifEmpty {
                                null
                            }
                    )
            }

            changeWallpaperState?.let {
                changeWallpaperDesktopCheckbox.colorModel = false
                changeWallpaperDesktopCheckbox.setImageResource(
                    homeWallpaperStyle.homeWallpaperType,
                    it,
                    onWallpaperColorChange = { },
                    onWallpaperChange = { }
                )
            }
        }
    }

    /**
     * The fields must be set before bindCheckboxes, because it reads screenState and themeData.
     * Observers are registered last, after the initial state has been applied.
     */
    fun bindViewModel(viewModelAggr: ViewModelAggregator, screenState: ScreenState) {
        this.viewModelAggr = viewModelAggr
        this.screenState = screenState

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

    /**
     * Gives each option's container, and the scroll layout, the same left and right margin. It
     * then posts follow-lock refreshes. With follow-other-screen checked, same-size edit states
     * whose other aggregator uses init index 1 check color and wallpaper and set this home init
     * index to 1.
     */
    fun refreshViewState() {
        val parent = followOtherScreenCheckbox.getParent()
        if (parent != null) {
            val viewParent = parent as? View
            if (viewParent != null) {
                val layoutParams = viewParent.getLayoutParams()
                val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.leftMargin =
                    context.resources.getDimension(
                        R.dimen.theme_edit_desktop_utils_item_margin
                    ).toInt()
                marginLayoutParams.rightMargin =
                    context.resources
                        .getDimension(R.dimen.theme_edit_desktop_utils_item_margin)
                        .toInt()
            }
        }
        val parent2 = followLockWallpaperDesktopCheckbox.getParent()
        if (parent2 != null) {
            val viewParent2 = parent2 as? View
            if (viewParent2 != null) {
                val layoutParams2 = viewParent2.getLayoutParams()
                val marginLayoutParams2 = layoutParams2 as ViewGroup.MarginLayoutParams
                marginLayoutParams2.leftMargin =
                    context.resources.getDimension(
                        R.dimen.theme_edit_desktop_utils_item_margin
                    ).toInt()
                marginLayoutParams2.rightMargin =
                    context.resources
                        .getDimension(R.dimen.theme_edit_desktop_utils_item_margin)
                        .toInt()
            }
        }
        val parent3 = changeColorDesktopCheckbox.getParent()
        if (parent3 != null) {
            val viewParent3 = parent3 as? View
            if (viewParent3 != null) {
                val layoutParams3 = viewParent3.getLayoutParams()
                val marginLayoutParams3 = layoutParams3 as ViewGroup.MarginLayoutParams
                marginLayoutParams3.leftMargin =
                    context.resources.getDimension(
                        R.dimen.theme_edit_desktop_utils_item_margin
                    ).toInt()
                marginLayoutParams3.rightMargin =
                    context.resources
                        .getDimension(R.dimen.theme_edit_desktop_utils_item_margin)
                        .toInt()
            }
        }
        val parent4 = changeWallpaperDesktopCheckbox.getParent()
        if (parent4 != null) {
            val viewParent4 = parent4 as? View
            if (viewParent4 != null) {
                val layoutParams4 = viewParent4.getLayoutParams()
                val marginLayoutParams4 = layoutParams4 as ViewGroup.MarginLayoutParams
                marginLayoutParams4.leftMargin =
                    context.resources.getDimension(
                        R.dimen.theme_edit_desktop_utils_item_margin
                    ).toInt()
                marginLayoutParams4.rightMargin =
                    context.resources
                        .getDimension(R.dimen.theme_edit_desktop_utils_item_margin)
                        .toInt()
            }
        }
        val parent5 = styleDesktopCheckbox.getParent()
        if (parent5 != null) {
            val viewParent5 = parent5 as? View
            if (viewParent5 != null) {
                val layoutParams5 = viewParent5.getLayoutParams()
                val marginLayoutParams5 = layoutParams5 as ViewGroup.MarginLayoutParams
                marginLayoutParams5.leftMargin =
                    context.resources.getDimension(
                        R.dimen.theme_edit_desktop_utils_item_margin
                    ).toInt()
                marginLayoutParams5.rightMargin =
                    context.resources
                        .getDimension(R.dimen.theme_edit_desktop_utils_item_margin)
                        .toInt()
            }
        }
        val parent6 = systemColorPickerCheckbox.getParent()
        if (parent6 != null) {
            val viewParent6 = parent6 as? View
            if (viewParent6 != null) {
                val layoutParams6 = viewParent6.getLayoutParams()
                val marginLayoutParams6 = layoutParams6 as ViewGroup.MarginLayoutParams
                marginLayoutParams6.leftMargin =
                    context.resources.getDimension(
                        R.dimen.theme_edit_desktop_utils_item_margin
                    ).toInt()
                marginLayoutParams6.rightMargin =
                    context.resources
                        .getDimension(R.dimen.theme_edit_desktop_utils_item_margin)
                        .toInt()
            }
        }
        val layoutParams7 = layoutScroll.getLayoutParams()
        val marginLayoutParams7 = layoutParams7 as ViewGroup.MarginLayoutParams
        marginLayoutParams7.leftMargin =
            context.resources.getDimension(
                R.dimen.theme_edit_desktop_utils_item_margin
            ).toInt()
        marginLayoutParams7.rightMargin =
            context.resources
                .getDimension(R.dimen.theme_edit_desktop_utils_item_margin)
                .toInt()
        val parent7 = iconDesktopCheckbox.getParent()
        if (parent7 != null) {
            val viewParent7 = parent7 as? View
            if (viewParent7 != null) {
                val layoutParams8 = viewParent7.getLayoutParams()
                val marginLayoutParams8 = layoutParams8 as ViewGroup.MarginLayoutParams
                marginLayoutParams8.leftMargin =
                    context.resources.getDimension(
                        R.dimen.theme_edit_desktop_utils_item_margin
                    ).toInt()
                marginLayoutParams8.rightMargin =
                    context.resources
                        .getDimension(R.dimen.theme_edit_desktop_utils_item_margin)
                        .toInt()
            }
        }
        val themeData = viewModelAggr.themeData
        val homeWallpaperStyle = themeData?.inspirationTheme?.homeWallpaperStyle
        // With followLockWallpaper stored as 0 and an init index other than 0, the follow-lock
        // checkbox is refreshed on the next frame, which stores 0 again in reset state.
        if (homeWallpaperStyle != null && homeWallpaperStyle.followLockWallpaper == 0) {
            val themeData2 = viewModelAggr.themeData
            val homeWallpaperStyle2 = themeData2?.inspirationTheme?.homeWallpaperStyle
            if (homeWallpaperStyle2 == null || homeWallpaperStyle2.homeCheckBoxInitIndex != 0) {
                followLockWallpaperDesktopCheckbox.post {
                    updateFollowLockWallpaperCheckbox()
                }
            }
        }
        val themeData3 = viewModelAggr.themeData
        val difference =
            themeData3?.extThemeData?.extLockWallpaperStyle?.difference
        // The checked state is read now, so the posted update uses the value from before any
        // posted changes run.
        val followLockWallpaperChecked = isFollowLockWallpaperChecked()
        followLockWallpaperDesktopCheckbox.post {
            onWallpaperDifferenceLoaded(
                difference,
                followLockWallpaperChecked
            )
        }
        if (followOtherScreenCheckbox.isChecked()) {
            var isMatchedScreen = true
            var otherHomeCheckBoxChecked = true
            if (viewModelAggr.screenState == ScreenState.SCREEN_SMALL_EDIT_SMALL) {
                isMatchedScreen = true
            } else {
                // isMatchedScreen is true only for the small-small and large-large edit states;
                // the preceding true default is replaced in every other state.
                isMatchedScreen =
                    viewModelAggr.screenState ==
                            ScreenState.SCREEN_LARGE_EDIT_LARGE
            }
            val viewModelAggr2 = ViewModelManagerRegistry.getViewModelAggr(viewModelAggr)
            if (viewModelAggr2?.themeData?.inspirationTheme?.homeWallpaperStyle
                    ?.homeCheckBoxInitIndex != 1
            ) {
                otherHomeCheckBoxChecked = false
            }
            if (isMatchedScreen && otherHomeCheckBoxChecked) {
                changeColorDesktopCheckbox.setChecked(true)
                changeWallpaperDesktopCheckbox.setChecked(true)
                val themeData4 = viewModelAggr.themeData
                val homeWallpaperStyle3 =
                    themeData4?.inspirationTheme?.homeWallpaperStyle
                homeWallpaperStyle3?.homeCheckBoxInitIndex = 1
            }
        }
    }

    /**
     * The public var currentCheckBox already generates a JVM setter named setCurrentCheckBox, so
     * this function needs a different JVM name.
     */
    @JvmName("setCurrentCheckBoxFn")
    fun setCurrentCheckBox(i: Int) {
        currentCheckBox = i
    }

    /**
     * Checks or unchecks follow-lock, and by default stores 1 or 0 in followLockWallpaper; passing
     * false changes only the checkbox.
     */
    fun setFollowLockWallpaper(isChecked: Boolean, needUpdateFollowLockWallpaper: Boolean = true) {
        followLockWallpaperDesktopCheckbox.setChecked(isChecked)
        if (needUpdateFollowLockWallpaper) {
            val themeData = viewModelAggr.themeData
            val homeWallpaperStyle =
                themeData?.inspirationTheme?.homeWallpaperStyle
            homeWallpaperStyle?.followLockWallpaper = if (isChecked) 1 else 0
        }
    }

    /**
     * Marks reset state after unchecking, so isFollowWallpaper() returns false and
     * updateFollowLockWallpaperCheckbox later stores 0.
     */
    fun resetFollowLockWallpaperCheckbox() {
        followLockWallpaperDesktopCheckbox.setChecked(false)
        followLockWallpaperDesktopCheckbox.isResetState = true
    }
}
