/*
 * Defines the package names reported as wallpaper sources. The gallery name is computed on first
 * access and then reused.
 */
@file:JvmName("ApplyWallpaperHistoryDataSourceImplKt")

package com.oplus.wallpapers.core.data.model.history

import com.oplus.wallpapers.rely.utils.PackageNameUtil

internal const val WALLPAPERS_PACKAGE = "com.oplus.wallpapers"
internal const val THEME_STORE_PACKAGE = "com.heytap.themestore"
internal val GALLERY_PACKAGE = lazy {
    PackageNameUtil.getGalleryPackageName()
}
