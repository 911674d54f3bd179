/*
 * Handles a finished theme-file download: it logs success and sends a ThemeFileEffect through
 * singleStateChannel, with null when no file came back. When a file is present, it also
 * republishes _viewState so that themes whose id matches the file get its local path.
 */
package com.oplus.wallpapers.business.inspiration

import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeFile
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem
import com.oplus.wallpapers.core.data.model.bean.Result
import com.oplus.wallpapers.rely.utils.AppLogger

internal suspend fun InspirationViewModel.applyDownloadedFile(result: Result<OnlineThemeFile?>) {
    AppLogger.log("InspirationViewModel", "Success to download wallpaper")
    (result as Result.Success<OnlineThemeFile?>).data.let {
        if (it == null) {
            this.singleStateChannel.send(InspirationViewModel.Effect.ThemeFileEffect(null))
            return
        }
        this.singleStateChannel.send(InspirationViewModel.Effect.ThemeFileEffect(it))
        // Point the themes of the current state at the downloaded file
        with(this._viewState) {
            val ret = value
            var themes: ArrayList<OnlineThemeItem>?=null
            if (ret == null) {
                value = ret
            } else {
                val valTh = ret.onLineThemes
                if (valTh != null) {
                    // Items are updated in place, so the old state still holds the same objects,
                    // and only the list is new.
                    themes = ArrayList(valTh.size)
                    valTh.forEach { theme ->
                        if(theme.id==it.themeId){
                            theme.localPath=it.fileInfo.localPath
                        }
                        themes.add(theme)
                    }
                }
                // If onLineThemes was null, themes stays null and the copy keeps it null.
                value = ret.copy(onLineThemes = themes)
            }
        }
            }

    return
}
