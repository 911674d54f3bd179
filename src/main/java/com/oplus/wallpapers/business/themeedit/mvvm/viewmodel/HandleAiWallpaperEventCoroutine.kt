/*
 * Chooses the source uri for a home wallpaper change and passes it to model.applyHomeWallpaper.
 * The candidate homeUri comes from arg6 of proceduralVar, or from arg1 when the desktop is
 * selected or arg6 is empty. With no WallpaperInfo, a supported video from another package's
 * authority is copied on Dispatchers.IO through resolveWallpaperUriRetryCoroutine, which also
 * writes the copy into arg1. A homeUri under either AI wallpaper directory overrides that result
 * and is saved as homeWallpaperOnlineId.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.viewmodel

import android.app.WallpaperInfo
import android.net.Uri
import android.text.TextUtils
import com.oplus.wallpapers.business.themeedit.mvvm.event.ChangeWallpaperEvent
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun handleAiWallpaperEventCoroutine(
    proceduralVar: ThemeViewStateArgs?,
    model: ChangeWallpaperViewModel,
    wallpaperInfo: WallpaperInfo?,
    desktopUri: String?,
    data: InspirationThemeData,
    event: ChangeWallpaperEvent,
) {
    var desktopUriChooose = desktopUri
    // A null proceduralVar or a non-String arg6 gives the empty string.
    var homeUri = proceduralVar?.arg6 as? String ?: ""
    if (model.aggrViewModel.isDesktopSelected() || TextUtils.isEmpty(homeUri)) {
        homeUri = proceduralVar?.arg1 as? String ?: ""
    }
    if (wallpaperInfo == null) {
        val desktopUri = Uri.parse(homeUri).authority
        // A bare file path has no scheme, so its authority is null and no copy is made.
        if (desktopUri != null && !desktopUri.contains(model.context.packageName) && MediaVideoUtil.isVideoSupported(model.context, homeUri)) {
            withContext(Dispatchers.IO) {
                desktopUriChooose = resolveWallpaperUriRetryCoroutine(model, homeUri, proceduralVar)
            }
        }
    }
    // When no uri was passed and nothing was copied, the raw homeUri is used.
    if (desktopUriChooose == null) {
        desktopUriChooose = homeUri
    }
    var isAiWallpaperUrl = false
    val aiLiveWallpaperPackageName = File(
        "/my_product/decouping_wallpaper" + File.separator + "common/wallpaper_group/ai_camera_movement/dataSource/",
    ).toString()
    // Both AI checks match by substring and replace any copied or passed uri with homeUri.
    if (homeUri.contains(aiLiveWallpaperPackageName)) {
        isAiWallpaperUrl = true
        desktopUriChooose = homeUri
        data.inspirationTheme.homeWallpaperStyle.homeWallpaperOnlineId = desktopUriChooose as String
    }
    val aiWallpaperLocalPath = "${model.context.filesDir}${File.separator}aiWallpaper_photo${File.separator}"
    if (homeUri.contains(aiWallpaperLocalPath)) {
        isAiWallpaperUrl = true
        desktopUriChooose = homeUri
        data.inspirationTheme.homeWallpaperStyle.homeWallpaperOnlineId = desktopUriChooose as String
    }
    LogUtils.logInfo("ChangeWallpaperViewModel", "onReceiveEvent desktopUri:$desktopUriChooose args $homeUri isAiWallpaperUrl $isAiWallpaperUrl ")
    // The cast requires a DesktopWallpaperChange event; any other event type throws
    // ClassCastException.
    model.applyHomeWallpaper(data, event as ChangeWallpaperEvent.DesktopWallpaperChange, desktopUriChooose ?: homeUri)
}
