/*
 * Fills in originData.originThumbnail only when it is empty. For a live-paper theme being restored
 * to the default wallpaper, a built-in default thumbnail URI is chosen according to whether a
 * custom theme is current. Otherwise the current theme's thumbnail is saved and its path is
 * stored.
 */
package com.oplus.wallpapers.model.themes

import android.content.Context
import com.oplus.wallpapers.business.themeedit.template.InspirationThemeRepoImpl
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.SystemCompatUtil

/**
 * 解析缩略图
 */
internal suspend fun InspirationThemeProvider.ThumbnailResolver(
    originData: InspirationThemeData,
    generator: InspirationThemeProvider,
    filterTheme: InspirationThemeData,
    firstEnterApplyTheme: Boolean,
    appContext: Context,
    themeResourceSaver: ThemeResourceSaver
) {
    // A thumbnail that is already present is never replaced, so repeated calls keep the first
    // value.
    if (originData.originThumbnail.isEmpty()) {
        if (generator.isRestoreDefaultWallpaperTheme(
                filterTheme,
                firstEnterApplyTheme
            ) && originData.themeTypeByFrom == "LivepaperTheme"
        ) {
            originData.originThumbnail = if (!SystemCompatUtil.isCurrentCustomTheme(appContext)) {
                themeResourceSaver.getDefaultHomeThumbnailUri()
            } else {
                themeResourceSaver.getDefaultCustomLockThumbnailUri()
            }
        } else {
            val useTheme = InspirationThemeRepoImpl.getInstance(appContext).getCurrentUseTheme()!!
            val saveWithPath =
                themeResourceSaver.saveOriginThumbnail(useTheme.thumbnail)
            originData.originThumbnail = saveWithPath
        }
    }
}
