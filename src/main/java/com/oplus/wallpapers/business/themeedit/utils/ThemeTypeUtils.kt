/*
 * Decides whether inspiration theme editing applies to a theme and whether its lock wallpaper is
 * restricted.
 */
package com.oplus.wallpapers.business.themeedit.utils

import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData

object ThemeTypeUtils {
    /**
     * Rejects theme types 1 and 3. Null data skips those checks and depends only on
     * isInspirationThemeSupported.
     */
    @JvmStatic
    fun isSupportedThemeType(data: InspirationThemeData?): Boolean {
        if (data != null && data.themeType == 1) {
            return false
        }

        if (data != null && data.themeType == 3) {
            return false
        }

        if (!InspirationThemeUtil.isInspirationThemeSupported()) {
            return false
        }
        return true
    }

    /**
     * Restricted when the type is unsupported, when the lock wallpaper is playable media for which
     * isLockPlayableOpen is true, or when lockWallpaperType is 3.
     */
    @JvmStatic
    fun isLockWallpaperRestricted(inspirationThemeData: InspirationThemeData): Boolean {
        val isLiveTheme = LiveThemeDataUtil.isLockPlayableMedia(inspirationThemeData)
        val isLockPlayableOpen = isLiveTheme && LiveThemeDataUtil.isLockPlayableOpen(inspirationThemeData)

        return !isSupportedThemeType(inspirationThemeData) || (isLiveTheme && isLockPlayableOpen) || inspirationThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaperType == 3
    }
}
