/*
 * Prepares the home-screen style of a theme while the theme is applied. If
 * WallpaperApplier.isStoreThemeApplicable holds for the theme, it launches two jobs in mScope. One
 * applies the original store home image, and the other collects the home wallpaper into the style.
 * After both jobs finish, the style is published. Otherwise it fills the style directly through
 * initHomeWallpaperStyle. In both branches the same style object ends up in
 * currentUseHomeWallpaperStyle.
 */
package com.oplus.wallpapers.model.themes

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.oplus.wallpapers.business.themeedit.archimpl.apply.WallpaperApplier
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeStyle
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * 是否要还原主屏到原始壁纸
 * */
internal suspend fun InspirationThemeProvider.applyThemeRecoverOrigin(
    theme: InspirationThemeData,
    isStaticWallpaperApp: Boolean,
    style: HomeWallpaperStyle,
    context: Context,
    resourceHelper: ThemeResourceSaver,
    originHomeUri: Uri,
    originHomeCropPath: String?,
    crop: Bundle?,
    originHomeChecksum: String?,
    currentUseHomeWallpaperStyle: InspirationThemeStyle,
) {
    if (WallpaperApplier.isStoreThemeApplicable(theme, isStaticWallpaperApp)) {
        LogUtils.info("InspirationThemeProvider", "applyTheme, desktop need to recover to origin wallpaper")
        // 并行：应用商店原始主屏壁纸，同时收集主屏原始壁纸并初始化theme的主屏属性值
        val applyStoreOriginHome = mScope.launch {
            applyOriginHomeImage(context, resourceHelper, style)
        }
        // The store-origin matrix, wallpaper type and fill height are set on the shared style to
        // "", 2 and 0 while the first job may already be running.
        style.themeStoreOriginHomeImageMatrix = ""
        style.themeStoreOriginHomeWallpaperType = 2
        style.themeStoreOriginHomeFillHeight = 0
        val collectHomeInitStyle = mScope.launch {
            applyHomeWallpaper(
                originHomeCropPath, style, this@applyThemeRecoverOrigin, resourceHelper, context,
                originHomeUri, crop ?: Bundle()
            )
        }
        // Suspends until both jobs are done, so the style is only published below after both have
        // written to it.
        joinAll(applyStoreOriginHome, collectHomeInitStyle)
    } else {
        LogUtils.info("InspirationThemeProvider", "applyTheme, desktop do not need to recover to origin wallpaper")
        // 收集主屏原始壁纸并初始化theme的主屏属性值
        initHomeWallpaperStyle(
            context, style, theme, resourceHelper,
            originHomeUri, originHomeCropPath ?: "", crop ?: Bundle(), originHomeChecksum ?: ""
        )
    }
    // The style is stored by reference, so later changes to it remain visible through
    // currentUseHomeWallpaperStyle.
    currentUseHomeWallpaperStyle.homeWallpaperStyle = style
}
