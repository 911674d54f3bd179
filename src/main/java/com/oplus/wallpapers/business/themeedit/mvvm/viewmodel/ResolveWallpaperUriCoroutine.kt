/*
 * Copies the media at args into a lock temp location, stores the copy's uri string in arg1 and
 * returns it. handleWallpaperEventCoroutine calls it inside withContext(Dispatchers.IO).
 */
package com.oplus.wallpapers.business.themeedit.mvvm.viewmodel

import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.core.data.utils.MediaTempPath
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil

internal fun resolveWallpaperUriCoroutine(
    model: ChangeWallpaperViewModel,
    args: String,
    proceduralVar: ThemeViewStateArgs?,
): String {
    // The main lock path applies when the desktop is selected, otherwise the sub lock path.
    val tempPath = if (model.aggrViewModel.isDesktopSelected()) {
        MediaTempPath.MediaLockTempPath
    } else {
        MediaTempPath.MediaSubLockTempPath
    }
    // Copy the media into a local temp file and remember its uri
    val lockUriTemp = MediaVideoUtil.copyVideoToDirectFile(model.context, args, tempPath).toString()
    // Later reads of arg1 then get the local copy.
    proceduralVar?.arg1 = lockUriTemp
    return lockUriTemp
}
