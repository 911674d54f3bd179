/*
 * Resolves the home wallpaper URI from the homeWallpaper marker into homeWallpaperStyle, then
 * saves a desktop crop of the result. It then copies the origin theme's live-photo state onto the
 * same style. The marker selects the default, custom, interactive-desk or store source, and null
 * or any unknown value takes the store path. The live-photo fields are read from originData's own
 * home wallpaper style and are copied only when that origin is a live photo.
 */
package com.oplus.wallpapers.model.themes

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IPersonalizeService
import com.oplus.wallpapers.rely.service.ServiceProvider

/**
 * 解析主屏壁纸
 */
internal suspend fun InspirationThemeProvider.HomeWallpaperResolver(
    homeWallpaper: String?,
    homeWallpaperStyle: HomeWallpaperStyle,
    generator: InspirationThemeProvider,
    themeResourceSaver: ThemeResourceSaver,
    customMold: String?,
    appContext: Context,
    fromStore: Uri,
    mStoreData: Bundle,
    originData: InspirationThemeData
) {
    if (homeWallpaper != null && homeWallpaper == "default_theme") {
        homeWallpaperStyle.homeWallpaper = generator.getDefaultThemeStoreHomeUri(themeResourceSaver)
    } else if (homeWallpaper != null && homeWallpaper == "custom_theme") {
        // A null customMold or a null list result yields an empty URI rather than null.
        homeWallpaperStyle.homeWallpaper = if (null == customMold) {
            ""
        } else {
            val tempService = ServiceProvider.getService(IPersonalizeService::class.java)!!
            (tempService as IPersonalizeService).getCustomThemeList(customMold, appContext, themeResourceSaver) ?: ""

        }
    } else if (homeWallpaper != null && homeWallpaper == "interactive_desk") {
        homeWallpaperStyle.homeWallpaper =
            generator.getInteractionDeskThemeStoreHomeUri(themeResourceSaver)
    } else {
        homeWallpaperStyle.homeWallpaper =
            generator.getThemeStoreHomeUri(appContext, fromStore, mStoreData, themeResourceSaver)
    }

    // Cropping reads the URI just assigned, so it has to follow the branch above.
    homeWallpaperStyle.homeWallpaperCrop = themeResourceSaver.saveDesktopCropWallpaper(homeWallpaperStyle.homeWallpaper)
    // When the origin is not a live photo, the themeStoreOrigin live-photo fields on
    // homeWallpaperStyle keep whatever values they already held.
    if (originData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.isLivePhoto) {
        // isLivePhoto is known to be true inside this block, so this assignment always stores
        // true.
        homeWallpaperStyle.themeStoreOriginIsHomeOLivePhoto =
            originData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.isLivePhoto;
        homeWallpaperStyle.themeStoreOriginHomeOliveIsOpen =
            originData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen;
        homeWallpaperStyle.themeStoreOriginHomeLivePhotoUri =
            originData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaUri;
        homeWallpaperStyle.themeStoreOriginHomeLivePhotoImageUri =
            originData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaImageUri;
        homeWallpaperStyle.themeStoreOriginHomeLivePhotoMatrix =
            originData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaMatrix;
    }
}
