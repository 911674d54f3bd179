/*
 * Desktop counterpart of resolveWallpaperUriCoroutine: it copies args into a desktop temp
 * location, writes the result to arg1 and returns it. handleAiWallpaperEventCoroutine calls it on
 * Dispatchers.IO.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.viewmodel

import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.core.data.utils.MediaTempPath
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil

internal fun resolveWallpaperUriRetryCoroutine(
    model: ChangeWallpaperViewModel,
    args: String,
    proceduralVar: ThemeViewStateArgs?,
): String {
    // Desktop selected picks MediaDesktopTempPath; otherwise MediaSubDesktopTempPath.
    val tempPath = if (model.aggrViewModel.isDesktopSelected()) {
        MediaTempPath.MediaDesktopTempPath
    } else {
        MediaTempPath.MediaSubDesktopTempPath
    }
    // Copy the media into a local temp file and remember its uri
    val homeUriTemp = MediaVideoUtil.copyVideoToDirectFile(model.context, args, tempPath).toString()
    // A null proceduralVar skips the write, but the uri is still returned.
    proceduralVar?.arg1 = homeUriTemp
    return homeUriTemp
}
