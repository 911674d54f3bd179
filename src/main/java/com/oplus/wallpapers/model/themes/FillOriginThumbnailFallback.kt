/*
 * Fills an empty originThumbnail like fillOriginThumbnail does. In one case it takes a default
 * thumbnail URI instead of copying the current theme's thumbnail. That case is when
 * isRestoreDefaultWallpaperTheme holds for themeData and the theme comes from "LivepaperTheme".
 */
package com.oplus.wallpapers.model.themes

import android.content.Context
import com.oplus.wallpapers.business.themeedit.template.InspirationThemeRepoImpl
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.SystemCompatUtil

internal suspend fun InspirationThemeProvider.fillOriginThumbnailFallback(
    themeData: InspirationThemeData,
    theme: InspirationThemeData,
    isStaticWallpaperApp: Boolean,
    context: Context,
    resourceHelper: ThemeResourceSaver
) {
    if (theme.originThumbnail.isEmpty()) {
        if (isRestoreDefaultWallpaperTheme(themeData, isStaticWallpaperApp) && theme.themeTypeByFrom == "LivepaperTheme"){
            // 恢复默认动态场景下，原始缩略图使用默认壁纸
            theme.originThumbnail = if (!SystemCompatUtil.isCurrentCustomTheme(context)){
                // The default home thumbnail is used when the system is not on a custom theme, and
                // the default custom lock thumbnail otherwise.
                resourceHelper.getDefaultHomeThumbnailUri()
            } else {
                resourceHelper.getDefaultCustomLockThumbnailUri()
            }
        } else {
            // As in fillOriginThumbnail, the !! throws when there is no current theme.
            val currentUseTheme =
                InspirationThemeRepoImpl.getInstance(context).getCurrentUseTheme()!!
            theme.originThumbnail = resourceHelper.saveOriginThumbnail(currentUseTheme.thumbnail)
        }
    }
}
