package com.oplus.wallpapers.business.themeedit.edit.func

import android.view.View
import androidx.fragment.app.Fragment
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.FunctionSceneEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ScreenEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeEditEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.choosewallpaper.ChooseWallpaperViewModel
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.view.ThemeColorEditCheckBox
import com.oplus.wallpapers.core.ability.AbilityProvider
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
import com.oplus.wallpapers.rely.utils.SupportItemType
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import kotlinx.coroutines.runBlocking

/**
 * A desktop function view for theme functions.
 */
class DesktopFunctionView : InterceptCOUIHorizontalScrollView {

    /**
     * Companion object for [DesktopFunctionView] class.
     */
    companion object {
        private const val TAG = "DesktopFunctionView"
    }

    private lateinit var viewModelAggr: ViewModelAggregator

    private var wallpaperChanged = false

    private val changeWallpaperDesktopCheckbox: ThemeColorEditCheckBox
            by lazy(ChangeWallpaperCheckboxGetter(this))

    private val followLockWallpaperDesktopCheckboxTitle: String
            by lazy(FollowLockCheckboxTitleGetter(this))

    private val chooseWallpaperViewModel: ChooseWallpaperViewModel
            by lazy(ChooseWallpaperViewModelGetter(this))


    private fun showWallpaperPicker() {
        // Set before the picker opens, so the checkbox handling during selection can tell a
        // wallpaper change is in progress.
        wallpaperChanged = true
        val themeType = viewModelAggr.themeDataE3?.themeType
        // Devices that cannot play this theme are offered pictures only, and video trim parameters
        // are built only for the video case.
        val itemType = if (!LiveThemeDataUtil.isDeviceSupportedForTheme(context, viewModelAggr.themeDataE3)) {
            SupportItemType.SUPPORT_PICTURE
        } else {
            SupportItemType.SUPPORT_VIDEO
        }

        // Theme types 1 and 3 hide the default item in the picker
        val showDefaultItem = when (themeType) {
            1 -> false
            3 -> false
            else -> true
        }
        // The scene change is sent only when the desktop scene is active and playable;
        // onPickerDismiss repeats the same check before reporting the dismissal.
        if (LiveThemeDataUtil.isPlayableOpenForScene(viewModelAggr.themeDataE3, viewModelAggr.functionScene) &&
            viewModelAggr.functionScene == FunctionScene.DESKTOP
        ) {
            ThemeEditEventHelper.dispatchSceneChange(viewModelAggr, viewModelAggr.functionScene)
        }
        val launcher = AbilityProvider.getAbility(WallpaperPickerLauncher::class.java)!! as WallpaperPickerLauncher
        launcher.showPicker(viewModelAggr.activity, chooseWallpaperViewModel,
            showWallpaperColor = true, showDefaultItem = showDefaultItem, itemType,
            isVisibleHomeLiveWallpaper = themeType == 3, videoTrimParams = when(itemType) {
                SupportItemType.SUPPORT_VIDEO -> {
                    MediaVideoUtil.createVideoTrimParams(true)
                }
                else ->null
            },
            object : WallpaperPickerListener {
                override fun onPickerDismiss() {
                    if (LiveThemeDataUtil.isPlayableOpenForScene(viewModelAggr.themeDataE3, viewModelAggr.functionScene) &&
                        viewModelAggr.functionScene == FunctionScene.DESKTOP
                    ) {
                        FunctionSceneEventHelper.onPickerDismissed(viewModelAggr, viewModelAggr.functionScene)
                    }
                    // When the current checkbox is neither 1 nor 2, the previous selection is
                    // restored; otherwise the custom checkbox is checked unless the follow-lock
                    // checkbox is checked.
                    if (currentCheckBox != 2 && currentCheckBox != 1) {
                        restoreCurrentCheckbox()
                    } else if (!followLockWallpaperDesktopCheckbox.isCheckedState()) {
                        customWallpaperDesktopCheckbox.isChecked = true
                        // The checked animation plays only when enabled; otherwise the checked
                        // state is redrawn without it.
                        if (customWallpaperDesktopCheckbox.isCheckedAnimationEnabled()) {
                            customWallpaperDesktopCheckbox.playCheckedAnimation()
                        } else {
                            customWallpaperDesktopCheckbox.refreshCheckedState()
                        }
                    } else {
                        restoreCurrentCheckbox()
                    }
                    // Reset the flag shortly after the picker has closed
                    this@DesktopFunctionView.postDelayed({ wallpaperChanged = false }, 50L)
                }

                override fun onWallpaperSelect(type: Int, item: ResourceItem, checked: Boolean) {
                    LogUtils.info(TAG, "ChooseWallpaperPanel  type $type   uri $item")
                    val themeDataE3 = viewModelAggr.themeDataE3
                    // The chosen type is stored on the theme before the item is converted, so a
                    // later reload sees the new type.
                    themeDataE3?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperType = type

                    val finalUri: Any
                    if (item is LiveWallpaperItem) {
                        // Only online extras have their resources copied before the preview path
                        // is used.
                        item.extra?.let { extra ->
                            if(extra is OnlineWallpaperItem){
                                copyItemResources(context, extra)
                            }
                        }
                        finalUri = ThemeViewStateArgs(beanPath = item.preview, pathExtra = item.title, wallpaperInfo = item.info)
                    } else if (item is StaticWallpaperItem) {
                        // runBlocking blocks the calling thread until both URIs resolve;
                        // toString() turns a null result into the text "null", so videoUrl is
                        // never null here.
                        var videoUrl : String? = runBlocking { resolveVideoUri(item) }.toString()
                        var subVideoUri = runBlocking { resolveSubVideoUri(item) }.toString()
                        // Online items keep the main video out of the sub-group folder, while the
                        // sub video is moved into it unless its path already points there.
                        if(!item.onlineId.isNullOrBlank()){
                            // For example "x/resource/wallpaper_group_sub/a.mp4" becomes
                            // "x/resource/a.mp4" for the main video.
                            val subWallpaperKeyword = "resource/wallpaper_group_sub/"
                            videoUrl = videoUrl.replace(subWallpaperKeyword, "resource/")
                            if(!subVideoUri.contains(subWallpaperKeyword)){
                                subVideoUri = subVideoUri.replace("resource/",
                                    subWallpaperKeyword
                                )
                            }
                        }
                        // Only a mix wallpaper without a sub wallpaper passes its info along;
                        // every other static item passes null.
                        val wallpaperInfo = if (item.resourceType == ResourceType.MIX_WALLPAPER && item.subWallpaper == null) {
                            item.info
                        } else {
                            null
                        }
                        val targetFile = runBlocking { resolveStaticImagePath(item, wallpaperInfo) }
                        LogUtils.info(TAG, "onWallpaperSelect item:$item videoUrl:$videoUrl img:$targetFile subVideoUri:$subVideoUri")
                        // Non-static items dispatch their own action with fixed type 1 and return
                        // early, so the shared dispatch at the end of this method never runs for
                        // them.
                        finalUri = if(item.resourceType != ResourceType.STATIC_WALLPAPER && videoUrl != null){
                            val args = ThemeViewStateArgs(
                                beanPath = videoUrl,
                                pathExtra = item.onlineId,
                                mixStaticFilePath = targetFile,
                                wallpaperInfo = wallpaperInfo,
                                liveSubWallpaperPath = subVideoUri
                            )
                            ScreenEventHelper.dispatchAction(
                                viewModelAggr,
                                1,
                                args, feature = 2,
                                clearLockFrameShowEvent = false
                            )
                            return
                        } else {
                            ThemeViewStateArgs(
                                beanPath = targetFile
                            )
                        }
                    } else if (item is PictureWallpaperItem) {
                        val themeDataE3 = viewModelAggr.themeDataE3
                        val inspirationTheme = themeDataE3?.inspirationTheme
                        // The picked picture's uri is kept as the origin uri of the home
                        // wallpaper.
                        viewModelAggr.themeDataE3?.extThemeData?.extHomeWallpaperStyleData?.homeOriginUri =
                            item.uri
                        finalUri = ThemeViewStateArgs(beanPath = item.uri)
                    } else if (item is ThemeStoreWallpaperItem) {
                        finalUri = ThemeViewStateArgs(beanPath = item.localFile.absolutePath, pathExtra = item)
                    } else {
                        // Item kinds not handled above are dispatched with an empty string instead
                        // of state args.
                        finalUri = ""
                    }

                    ScreenEventHelper.dispatchAction(
                        viewModelAggr,
                        type,
                        finalUri, feature = 2,
                        clearLockFrameShowEvent = false
                    )
                }

                override fun createFragment(item: ChooseWallpaperItem, onPick: (ResourceItem, View) -> Unit): Fragment? {
                    // Both service lookups use !!, so a missing picker ability or home service
                    // throws instead of skipping.
                    return ((ServiceProvider.getService(IHomeService::class.java)!!) as IHomeService).createWallpaperGroupFragment(
                        item.source,
                        item.type,
                        onPick
                    )
                }

                override fun onPageChanged(type: Int) {
                    LogUtils.info(TAG, "ChooseWallpaperPanel onWallpaperColorClick type $type")
                    val themeDataE3 = viewModelAggr.themeDataE3
                    themeDataE3?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperType = type
                    // Switching pages marks the state for reload and refreshes the checkboxes so
                    // they match the new type.
                    viewModelAggr.setReloadFlag(true)
                    refreshCheckboxes()
                }

                override fun onItemRemoved(item: ChooseWallpaperItem) {
                    val activity = viewModelAggr.activity
                    if (activity is ThemeEditActivity) {
                        // Removing an item reselects the system wallpaper only when hosted in
                        // ThemeEditActivity, using the same default-item visibility as the picker.
                        activity.selectSystemWallpaper(item, false, showDefaultItem)
                    }
                }
            })
        // The statistics are reported as soon as the picker is shown, whatever the user then
        // picks.
        StatisticsUtils.reportDesktopEditOperation(0, 0, 1, 0, 0, 0, false)
        LogUtils.info(TAG, "StatisticsInfo statsDesktopEdit statsDesktopChangeWallpaper isChecked ${changeWallpaperDesktopCheckbox.isCheckedState()}")
    }

}
