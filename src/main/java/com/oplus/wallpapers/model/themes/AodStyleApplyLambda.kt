/*
 * Fills the AOD part of a theme style. When an AOD file was found, it saves the file through the
 * saver, points the thumbnail at the saved file's URI, and marks the style as from the theme store
 * with type 11. Otherwise it takes the stored theme's AOD style.
 */
package com.oplus.wallpapers.model.themes

import android.content.Context
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperThemeDataGenerator
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeStyle
import com.oplus.wallpapers.rely.utils.AppLogger

suspend fun applyAodStyle(
    findAodPath: Boolean,
    saver: ThemeResourceSaver,
    path: String?,
    data: InspirationThemeStyle,
    context: Context,
    inspirationThemeData: InspirationThemeData
) {
    if (findAodPath) { //查找aod文件路径存在则替换 否则不设置
        val saveAodPath = saver.saveAodFile(path)
        // An empty saved path clears the thumbnail rather than keeping its earlier value.
        if (saveAodPath.isNotEmpty()) {
            data.aodStyle.aodInspirationTimeThumbnail = WallpaperThemeDataGenerator.getFileUri(
                context,
                saveAodPath
            )
        } else {
            data.aodStyle.aodInspirationTimeThumbnail = ""
        }
        AppLogger.info(
            "InspirationThemeProvider",
            "saveAodPath=" + saveAodPath + " "
                    + path
        )
        data.aodStyle.aodFromThemeStore = true
        data.aodStyle.aodType = 11
    } else {
        data.aodStyle = inspirationThemeData.inspirationTheme.aodStyle.copy()
        // A copied style keeps its thumbnail only when its type is 11, the type the first branch
        // sets.
        if (data.aodStyle.aodType != 11) {
            data.aodStyle.aodInspirationTimeThumbnail = ""
        }
    }
}
