/*
 * Sets the AOD type on the theme currently in use and saves that theme back through the provider's
 * repository, logging and stopping if the app context or current theme is missing.
 */
package com.oplus.wallpapers.model.themes

import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.LogUtils

internal suspend fun updateAodType(aodType: Int, provider: InspirationThemeProvider) {
    if (!AbsWallpapersApp.hasAppContext()) {
        LogUtils.logError("InspirationThemeProvider", "changeAodType WallpapersApp not init")
        return
    }

    val inspirationRepo = provider.inspirationThemeRepository
    inspirationRepo.getCurrentUseTheme()?.also {
        it.inspirationTheme.aodStyle.aodType = aodType
        provider.inspirationThemeRepository.updateTheme(it)
    } ?: LogUtils.logError("InspirationThemeProvider", "changeAodType currentInspirationThemeData is null")
}
