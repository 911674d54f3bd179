/*
 * Reports the currently used theme's style info when StatisticsUtils allows an upload. It returns
 * early if uploading is not allowed or no theme is in use. On fold-only device states where the
 * current theme has parentThemeId -1, the child theme looked up by the parent's id is sent
 * alongside it; otherwise the second argument is null.
 */
package com.oplus.wallpapers.model.themes

import com.oplus.wallpapers.business.themeedit.template.InspirationThemeRepoImpl
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.DisplayUtils

internal suspend fun InspirationThemeProvider.StatisticsReporter() {
    if (!StatisticsUtils.shouldUploadStyleInfo(AbsWallpapersApp.appContext)) return
    val currentUseTheme: InspirationThemeData =
        InspirationThemeRepoImpl.getInstance(AbsWallpapersApp.appContext).getCurrentUseTheme() ?: return
    var currentUseInspirationTheme: InspirationThemeData? = null
    if (DisplayUtils.isFoldOnlyDeviceState(AbsWallpapersApp.appContext) && currentUseTheme.parentThemeId == -1) {
        // 父主题时，按其 id 取子主题数据
        currentUseInspirationTheme = currentUseTheme.id?.let {
            InspirationThemeRepoImpl.getInstance(AbsWallpapersApp.appContext).getThemeDataByPid(it)
        }
    }
    StatisticsUtils.reportStyleInfo(
        AbsWallpapersApp.appContext,
        currentUseTheme,
        currentUseInspirationTheme
    )
}
