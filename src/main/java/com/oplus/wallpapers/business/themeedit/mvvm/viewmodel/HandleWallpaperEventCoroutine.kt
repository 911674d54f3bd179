/*
 * Lock screen version of the home handler: it picks lockUri from arg6, or from arg1 when the
 * desktop is selected or arg6 is empty. It copies a supported foreign video on Dispatchers.IO
 * through resolveWallpaperUriCoroutine, then calls applyLockWallpaper. It has no AI path override.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.viewmodel

import android.app.WallpaperInfo
import android.net.Uri
import android.text.TextUtils
import com.oplus.wallpapers.business.themeedit.mvvm.event.ChangeWallpaperEvent
import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun handleWallpaperEventCoroutine(
    proceduralVar: ThemeViewStateArgs?,
    model: ChangeWallpaperViewModel,
    wallpaperInfo: WallpaperInfo?,
    desktopUri: String?,
    data: InspirationThemeData,
    event: ChangeWallpaperEvent,
) {
    var desktopUriChooose = desktopUri
    var lockUri = proceduralVar?.arg6 as? String ?: ""
    // Example: with desktop unselected and arg6 "", isEmpty is true, so arg1 is used.
    if (model.aggrViewModel.isDesktopSelected() || TextUtils.isEmpty(lockUri)) {
        lockUri = proceduralVar?.arg1 as? String ?: ""
    }
    if (wallpaperInfo == null) {
        val homeUri = Uri.parse(lockUri).authority
        // Own-package authorities are never copied, and neither is a null authority.
        if (homeUri != null && !homeUri.contains(model.context.packageName) && MediaVideoUtil.isVideoSupported(model.context, lockUri)) {
            withContext(Dispatchers.IO) {
                desktopUriChooose = resolveWallpaperUriCoroutine(model, lockUri, proceduralVar)
            }
        }
    }
    // The copy wins, then the passed desktopUri, then lockUri; the event must be
    // LockWallpaperChange.
    model.applyLockWallpaper(data, event as ChangeWallpaperEvent.LockWallpaperChange, desktopUriChooose ?: lockUri)
}
