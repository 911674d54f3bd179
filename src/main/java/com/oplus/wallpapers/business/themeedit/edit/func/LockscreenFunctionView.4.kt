package com.oplus.wallpapers.business.themeedit.edit.func

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import com.garberex.appcompat.scrollview.COUIScrollView
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.FunctionSceneEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ScreenEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeEditEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.core.ability.AbilityProvider
import com.oplus.wallpapers.core.ability.wallpaperpicker.WallpaperPickerLauncher
import com.oplus.wallpapers.core.ability.wallpaperpicker.WallpaperPickerListener
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.AIMixWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ChooseWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.LiveWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.PictureWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ResourceItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.StaticWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ThemeStoreWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.service.IHomeService
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.core.data.utils.copyItemResources
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.MimeType
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import kotlinx.coroutines.runBlocking

class LockscreenFunctionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : COUIScrollView(context, attrs, defStyle) {

    companion object {
        private const val TAG = "LockscreenFunctionView"
    }

    private var cachedNightMode: Boolean = false
    private lateinit var viewModelAggr: ViewModelAggregator



    /**
     * Needs viewModelAggr to be set first; it is lateinit, so a call before that throws
     * UninitializedPropertyAccessException.
     */
    private fun openWallpaperPicker() {
        // Theme types 1 and 3 turn video off in the picker; with no theme data, or no type, video
        // stays on.
        val isPlayable = viewModelAggr.themeDataE3?.themeType?.let {
            it != 1 && it != 3
        } ?: true
        val isDevice = LiveThemeDataUtil.isDeviceSupportedForTheme(context, viewModelAggr.themeDataE3)
        // Unless LiveThemeDataUtil.isDeviceSupportedForTheme says the device supports it, the
        // picker lists pictures only and gets no video trim params.
        val type = if (!isDevice) {
            MimeType.PictureType
        } else {
            MimeType.PictureVideoType
        }
        // When playable media is open for the lock scene, the scene change is dispatched before
        // the picker opens; onPickerDismiss dispatches it again through FunctionSceneEventHelper.
        if (LiveThemeDataUtil.isPlayableOpenForScene(
                viewModelAggr.themeDataE3, viewModelAggr.functionScene
            ) && viewModelAggr.functionScene == FunctionScene.LOCK
        ) {
            ThemeEditEventHelper.dispatchSceneChange(
                viewModelAggr,
                viewModelAggr.functionScene
            )
        }
        // The !! throws if no WallpaperPickerLauncher ability is registered.
        AbilityProvider.getAbility(WallpaperPickerLauncher::class.java)!!.showPicker(
            viewModelAggr.activity,
            getChooseWallpaperViewModel(),
            foldedScreen = false,
            supportVideo = isPlayable,
            mimeType = type,
            isLockScreen = viewModelAggr.themeDataE3?.themeType == 3,
            extraParams = if (type == MimeType.PictureVideoType) MediaVideoUtil.createVideoTrimParams(
                true
            ) else null,
            listener = object : WallpaperPickerListener {
                override fun onWallpaperSelect(
                    pageIndex: Int,
                    item: ResourceItem,
                    enlargement: Boolean
                ) {
                    var enlargementValue = enlargement
                    // Only on a fold-only device in a cross-screen edit state can the enlargement
                    // flag from the picker be replaced by the lock style's stored
                    // enlargeStaticWallpaperOn, which falls back to false.
                    if (DisplayUtils.isFoldOnlyDeviceState(context) &&
                        viewModelAggr.screenState.let {
                            it == ScreenState.SCREEN_LARGE_EDIT_SMALL || it == ScreenState.SCREEN_SMALL_EDIT_LARGE
                        }
                    ) {
                        val inspirationTheme =
                            ViewModelManagerRegistry.getInspirationData(viewModelAggr)?.inspirationTheme
                        val lockWallpaperStyle = inspirationTheme?.lockWallpaperStyle
                        // && binds tighter than ||, so there are three separate cases: a live
                        // photo or built-in mix video while lock playable is off, lock wallpaper
                        // type 1 while the lock media is not playable, or lock wallpaper type 2.
                        if ((lockWallpaperStyle?.playableMediaDBEntity?.isLivePhoto == true || lockWallpaperStyle?.playableMediaDBEntity?.isBuiltInMixVideo == true) &&
                            !LiveThemeDataUtil.isLockPlayableOpen(
                                ViewModelManagerRegistry.getViewModelAggr(viewModelAggr)?.themeDataE3
                            ) ||
                            (lockWallpaperStyle?.lockWallpaperType == 1
                                    && !LiveThemeDataUtil.isLockPlayableMedia(
                                ViewModelManagerRegistry.getViewModelAggr(viewModelAggr)?.themeDataE3
                            )) ||
                            (lockWallpaperStyle?.lockWallpaperType == 2)
                        ) {
                            enlargementValue = lockWallpaperStyle?.enlargeStaticWallpaperOn ?: false
                        }
                    }
                    AppLogger.d(TAG, "enlargeStaticWallpaper: $enlargementValue")
                    applyPageIndex(pageIndex)

                    // lockOriginUri is cleared on every pick; only the picture and AI mix branches
                    // set it again.
                    viewModelAggr.themeDataE3?.extThemeData?.extLockWallpaperStyle?.lockOriginUri =
                        ""
                    viewModelAggr.themeDataE3?.inspirationTheme?.lockWallpaperStyle?.enlargeStaticWallpaperOn =
                        enlargementValue

                    // Branches that end in return have already sent their own action with flag 1.
                    // The rest build a value that is sent with the picker's page index below. An
                    // unknown item type sends an empty string.
                    val selectedItem: Any = when (item) {
                        is LiveWallpaperItem -> {
                            if (item.extra is OnlineWallpaperItem) {
                                copyItemResources(context, item.extra as OnlineWallpaperItem)
                            }
                            ThemeViewStateArgs(
                                imgUri = item.preview, livePreviewPath = item.info,
                                mixWallpaperInfo = item.title
                            )
                        }
                        is StaticWallpaperItem -> {
                            // runBlocking holds the calling thread until each URI or path lookup
                            // finishes.
                            var fallbackImgUri = runBlocking {
                                getWallpaperFallbackUri(item)
                            }.toString()
                            var imgUri = runBlocking {
                                getWallpaperUri(item)
                            }.toString()
                            // With an online id, only the sub video lives under the group sub folder
                            if (!item.onlineId.isNullOrBlank()) {
                                fallbackImgUri = fallbackImgUri.replace("resource/wallpaper_group_sub/", "resource/")
                                if (!imgUri.contains("resource/wallpaper_group_sub/")) {
                                    imgUri = imgUri.replace("resource/", "resource/wallpaper_group_sub/")
                                }
                            }
                            // item.info is passed as mix info only for a mix wallpaper that has no
                            // payload.
                            val builtInMixInfo =
                                if (item.resourceType == ResourceType.MIX_WALLPAPER && item.payload == null) item.info else null
                            val imgOriginName = runBlocking { getWallpaperPath(item, builtInMixInfo) }
                            AppLogger.d(
                                TAG,
                                "onWallpaperSelect item:$item videoUrl:$fallbackImgUri img:$imgOriginName subVideoUri: $imgUri"
                            )
                            // fallbackImgUri comes from toString(), so it is never null here; the
                            // non-static case always goes to the else branch.
                            if (item.resourceType == ResourceType.STATIC_WALLPAPER || fallbackImgUri == null) {
                                ThemeViewStateArgs(
                                    imgUri = imgOriginName
                                )
                            } else {
                                // Static items with a fallback are sent with flag 1 and return, so
                                // they skip the common dispatch that uses pageIndex.
                                val args = ThemeViewStateArgs(
                                    imgUri = fallbackImgUri, livePreviewPath = item.onlineId,
                                    imgOriginName = imgOriginName, mixWallpaperInfo = builtInMixInfo,
                                    subVideoUri = imgUri
                                )
                                ScreenEventHelper.dispatchActionWithFlag(
                                    viewModelAggr, 1, args, false
                                )
                                return
                            }
                        }
                        is PictureWallpaperItem -> {
                            val inspirationTheme =
                                viewModelAggr.themeDataE3?.inspirationTheme
                            viewModelAggr.themeDataE3?.extThemeData?.extLockWallpaperStyle?.lockOriginUri =
                                item.uri
                            ThemeViewStateArgs(
                                imgUri = item.uri
                            )
                        }
                        is ThemeStoreWallpaperItem -> {
                            // livePreviewPath gets the whole item, not a path.
                            ThemeViewStateArgs(
                                imgUri = item.localFile.absolutePath,
                                livePreviewPath = item
                            )
                        }
                        is AIMixWallpaperItem -> {
                            viewModelAggr.themeDataE3?.extThemeData?.extLockWallpaperStyle?.lockOriginUri =
                                item.videoFilePath
                            val args = ThemeViewStateArgs(
                                imgUri = item.videoFilePath,
                                livePreviewPath = item.imageFilePath
                            )
                            ScreenEventHelper.dispatchActionWithFlag(
                                viewModelAggr, 1, args, false
                            )
                            return
                        }
                        else -> ""
                    }
                    ScreenEventHelper.dispatchActionWithFlag(
                        viewModelAggr, pageIndex, selectedItem, false
                    )
                }

                // Restores the lock scene after the picker closes, the same check as before it
                // opened.
                override fun onPickerDismiss() {
                    super.onPickerDismiss()
                    if (LiveThemeDataUtil.isPlayableOpenForScene(
                            viewModelAggr.themeDataE3,
                            viewModelAggr.functionScene
                        ) && viewModelAggr.functionScene == FunctionScene.LOCK
                    ) {
                        FunctionSceneEventHelper.dispatchSceneChange(
                            viewModelAggr,
                            viewModelAggr.functionScene
                        )
                    }
                }

                // Passes the isPlayable value computed when the picker opened; nothing is done
                // unless the activity is a ThemeEditActivity.
                override fun onItemRemoved(item: ChooseWallpaperItem) {
                    (viewModelAggr.activity as? ThemeEditActivity)?.selectSystemWallpaper(
                        item, true, isPlayable
                    )
                }

                override fun onPageChanged(pageIndex: Int) {}

                override fun createFragment(
                    item: ChooseWallpaperItem,
                    onPick: (Int, ResourceItem) -> Unit
                ): Fragment {
                    // The !! throws if no IHomeService is registered.
                    return ServiceProvider.getService(IHomeService::class.java)!!
                        .createWallpaperGroupFragment(item.source, item.type, onPick)
                }
            })
    }
}
