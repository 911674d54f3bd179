/*
 * When the store theme is applicable, records the previous home wallpaper as the origin image on
 * the style's homeWallpaperStyle and resets its matrix, type and fill height. The previous URI
 * comes from the default or custom slot, depending on whether a custom theme is current. If that
 * slot is empty, a built-in drawable is rendered to a bitmap, saved to a temp file and turned into
 * a file URI instead. Nothing changes when the applicability check fails.
 */
package com.oplus.wallpapers.model.themes

import android.content.Context
import com.oplus.wallpapers.business.themeedit.archimpl.apply.WallpaperApplier
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperThemeDataGenerator
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeStyle
import com.oplus.wallpapers.core.data.utils.SystemCompatUtil
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * 保存 origin 图片
 */
internal suspend fun InspirationThemeProvider.OriginImageSaver(
    originData: InspirationThemeData,
    firstEnterApplyTheme: Boolean,
    inspirationThemeStyle: InspirationThemeStyle,
    appContext: Context,
    themeResourceSaver: ThemeResourceSaver
) {
    if (WallpaperApplier.isStoreThemeApplicable(originData, firstEnterApplyTheme)) {
        val homeWallpaperStyle = inspirationThemeStyle.homeWallpaperStyle
        val lastHomeUri = if (!SystemCompatUtil.isCurrentCustomTheme(appContext)) {
            themeResourceSaver.getDefaultCustomHomeWallpaperUri()
        } else {
            themeResourceSaver.getCustomHomeWallpaperUri()
        }

        if (lastHomeUri == "") {
            // 无记录时取内置主屏壁纸
            BitmapUtils2.drawableToBitmap(
                WallpaperGetter.getInstance(appContext)
                    .getBuiltInDrawable(1)
            )?.let {
                // The temp save target mirrors the slot read above: non-custom themes use the
                // home-wallpaper temp and custom themes use the desktop temp.
                val saveUri = if (!SystemCompatUtil.isCurrentCustomTheme(appContext)) {
                    themeResourceSaver.saveDefaultHomeWallpaperTemp(it)
                } else {
                    themeResourceSaver.saveDefaultDesktopWallpaperTemp(it)
                }
                homeWallpaperStyle.themeStoreOriginHomeImageUri =
                    WallpaperThemeDataGenerator.getFileUri(appContext, saveUri)
                // The bitmap is recycled only after its file is saved. If drawableToBitmap returns
                // null, the origin image URI is left unchanged.
                it.recycle()
            }
        } else {
            homeWallpaperStyle.themeStoreOriginHomeImageUri = lastHomeUri
        }
        homeWallpaperStyle.themeStoreOriginHomeImageMatrix = ""
        homeWallpaperStyle.themeStoreOriginHomeWallpaperType = 2
        homeWallpaperStyle.themeStoreOriginHomeFillHeight = 0
        LogUtils.logDebug("InspirationThemeProvider", "applyTheme:homeWallpaperStyle save origin data");
    }
}
