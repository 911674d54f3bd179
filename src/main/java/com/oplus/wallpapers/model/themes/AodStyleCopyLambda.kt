/*
 * Runs the same steps as applyAodStyle: save the found AOD file and point the thumbnail at it, or
 * else take the stored theme's AOD style. Only the log text is built differently.
 */
package com.oplus.wallpapers.model.themes

import android.content.Context
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperThemeDataGenerator
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeStyle
import com.oplus.wallpapers.rely.utils.AppLogger

suspend fun copyAodStyle(
    findAodPath: Boolean,
    saver: ThemeResourceSaver,
    path: String?,
    data: InspirationThemeStyle,
    context: Context,
    inspirationThemeData: InspirationThemeData
) {
    if (findAodPath) {
        val saveAodPath = saver.saveAodFile(path)
        if (saveAodPath.isNotEmpty()) {
            data.aodStyle.aodInspirationTimeThumbnail = WallpaperThemeDataGenerator.getFileUri(context, saveAodPath)
        } else {
            data.aodStyle.aodInspirationTimeThumbnail = ""
        }
        AppLogger.info("InspirationThemeProvider", "saveAodPath=$saveAodPath, $path")
        data.aodStyle.aodFromThemeStore = true
        // Together with aodFromThemeStore, this type is what lets the else branch of a later call
        // keep a copied thumbnail.
        data.aodStyle.aodType = 11
    } else {
        data.aodStyle = inspirationThemeData.inspirationTheme.aodStyle.copy()
        // Any other type has its thumbnail cleared after the copy.
        if (data.aodStyle.aodType != 11) {
            data.aodStyle.aodInspirationTimeThumbnail = ""
        }
    }
}
