package com.oplus.wallpapers.themes.edit

import android.app.WallpaperInfo
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.lifecycle.lifecycleScope
import com.oplus.wallpapers.business.themeedit.archimpl.initialization.tool.ThemeEditInitTools
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ScreenEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "ThemeEditActivity---"

private val cardSettingIntentCallback: (Intent) -> Unit = { intent ->
    ThemeEditActivity.cardSettingIntent = intent
    AppLogger.d(TAG, "CARD_SETTING_INTENT callback is: " + ThemeEditActivity.cardSettingIntent)
}

private suspend fun applyTheme(
    selectResultType: Int,
    isLockType: Boolean,
    activity: ThemeEditActivity,
    wallpaperId: String?,
    wallpaperInfo: WallpaperInfo?,
    wallpaperPkg: String?,
    selectPath: String?,
    scrollYProportion: String?
) {
    // Throws if no IDataService is registered, so the theme cannot be applied without the data
    // service.
    val dataService = ServiceProvider.getService(IDataService::class.java)!! as IDataService
    val currentUseThemeData = dataService.inspirationThemeRepo.getCurrentUseTheme()
    // With no current theme nothing is initialised and no UI state is dispatched.
    if (currentUseThemeData == null) {
        AppLogger.e(TAG, "currentUseTheme is null")
        return
    }
    // Maps the result type 0 to wallpaper type 1 and 1 to type 2; any other value falls back to
    // the activity's default type.
    val wType = when (selectResultType) {
        0 -> 1
        1 -> 2
        else -> activity.getDefaultWallpaperType()
    }

    // The same screen rule goes into the theme data and into the state dispatch below, so the two
    // stay on the same screen.
    val screenRule = if (isLockType) 1 else 3
    // Component name of the live wallpaper, only when no wallpaper id was selected
    val componentName: String = if (isLockType) {
        if (wallpaperId == null) {
            if (wallpaperInfo != null) wallpaperInfo.component.flattenToShortString() else ""
        } else {
            ""
        }
    } else if (wallpaperId == null) {
        if (wallpaperInfo != null) wallpaperInfo.component.flattenToShortString() else ""
    } else {
        ""
    }
    val themeData = InspirationThemeUtils.fromLiveWallpaperInfo(activity, activity.themeViewModel, wallpaperInfo, currentUseThemeData, wType, wallpaperId, componentName, screenRule, extPath = wallpaperPkg)
    ThemeEditInitTools.initTheme(activity, themeData)

    activity.runOnUiThread {
        val args = if (isLockType) {
            val lockTheme = WallpaperUtils.getWallpaperFileUri(
                activity,
                selectPath!!
            ).toString()
            ThemeViewStateArgs(
                lockTheme,
                wallpaperId,
                wallpaperPkg,
                if (wallpaperId == null) wallpaperInfo else null,
                extLWPackageName = scrollYProportion
            )
        } else {
            //抽取系统壁纸的bitmap
            val lockBitmap = themeData.extThemeData.extLockWallpaperStyle.difference?.wallpaperBitmap
            ThemeViewStateArgs(
                lockBitmap,
                wallpaperInfo,
                arg4 = wallpaperId
            )
        }
        // Result types other than 0 and 1 dispatch no state, even though the theme was already
        // initialised above.
        when (selectResultType) {
            0 -> {
                if (!isLockType) {
                    args.updateHomeBitmap(themeData.extThemeData.extHomeWallpaperStyleData.homeWallpaperBitmap)
                }
                ScreenEventHelper.dispatchWallpaperState(activity.aggrViewModel, screenRule, args, 2, false)
            }

            1 -> {
                ScreenEventHelper.dispatchDynamicWallpaperState(activity.aggrViewModel, screenRule, args, false)
            }

            else -> {}
        }
    }
}

private fun ThemeEditActivity.refreshColorPickerOnFoldStateChanged(context: Context) {
    // The view model's screen mode no longer matches the device's screen state
    val viewModel = if (!DeviceUtil.isLargeScreen(context) && aggrViewModel.isLargeScreenMode() ||
        DeviceUtil.isLargeScreen(context) && !aggrViewModel.isLargeScreenMode()
    ) {
        AppLogger.d(TAG, "EVENT_DESK_SYSTEM_COLOR_PICKER viewModel isOtherScreenState")
        viewModelSwitchHelper?.getOtherScreenViewModel(aggrViewModel)
    } else {
        aggrViewModel
    }
    // If the other screen's view model is null, the color picker is not applied.
    viewModel?.applyColorPicker(false)
    AppLogger.d(TAG, "EVENT_DESK_SYSTEM_COLOR_PICKER foldStateChanged")
}

private fun ThemeEditActivity.systemWallpaperResultCallback(
    isLock: Boolean,
    requestType: Int
): (ActivityResult) -> Unit = { result ->
    val data = result.data
    val wallpaperType = data?.getIntExtra("extra_wallpaper_type", 1) ?: 1
    val onlineId = data?.getStringExtra("onlineId")
    var uri: Uri? = data?.data
    AppLogger.d(TAG, "selectSystemWallpaper wallpaperType=$wallpaperType isLock=$isLock result=$result")
    if (wallpaperType == 2 && onlineId != null) {
        // The online URI is resolved on the IO dispatcher, and the selection is then delivered on
        // the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            uri = InspirationThemeUtils.getOnlineWallpaperUri(onlineId)
            withContext(Dispatchers.Main) {
                onSystemWallpaperSelected(uri, isLock, onlineId)
            }
        }
    } else if (wallpaperType == 2) {
        // Type 2 without an online id is handled as a live wallpaper result.
        handleLiveWallpaperResult(data, requestType)
    } else {
        onSystemWallpaperSelected(uri, isLock)
    }
}

private fun onlineWallpaperUriLoader(onlineId: String): suspend CoroutineScope.() -> Uri? = {
    InspirationThemeUtils.getOnlineWallpaperUri(onlineId)
}
