/*
 * Makes home follow the lock screen's live wallpaper. This only happens when the theme's home
 * wallpaper style has homeFromThemeStore 2 and homeCheckBoxInitIndex 0. It reads that style from
 * the view model's current view state, which must already hold a value. It then asks
 * WallpaperManager for the lock and home components and applies the lock component to both
 * screens.
 */
package com.oplus.wallpapers.business.themeedit.viewmodel

import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.ComponentName

import com.oplus.aiunit.vision.LogUtil
import com.oplus.aiunit.vision.WallpaperUtil

internal class FollowThemeStoreWallpaper(private val model: ThemeEditViewModel) {

    operator fun invoke() {
        if (model._viewState.value!!.themeData().inspirationTheme.homeWallpaperStyle.homeFromThemeStore != 2) {
            return
        }
        if (model._viewState.value!!.themeData().inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex != 0) {
            return
        }
        val wallpaperManager: WallpaperManager = WallpaperManager.getInstance(model.context)
        var lockInfo: WallpaperInfo? = wallpaperManager.getWallpaperInfo(WallpaperManager.FLAG_LOCK)
        // Without an own lock wallpaper the lock screen shows the home one
        if (lockInfo == null && wallpaperManager.getWallpaperId(WallpaperManager.FLAG_LOCK) < 0) {
            lockInfo = wallpaperManager.getWallpaperInfo(WallpaperManager.FLAG_SYSTEM)
        }
        val homeInfo: WallpaperInfo? = wallpaperManager.getWallpaperInfo(WallpaperManager.FLAG_SYSTEM)
        val lockCN: ComponentName? = lockInfo?.component
        val homeCN: ComponentName? = homeInfo?.component

        // Nothing changes when there is no lock live wallpaper component or it already equals the
        // home one, so repeated calls are harmless.
        if (lockCN == null || lockCN == homeCN) {
            return
        } else {
            LogUtil.d("DefaultDesktopTemplate", "follow lock theme store live wallpaper")
            // The OR-ed flags let a single call apply the lock component to both lock and home
            // screens.
            WallpaperUtil.setLiveWallpaper(
                model.context,
                lockCN,
                WallpaperManager.FLAG_LOCK or WallpaperManager.FLAG_SYSTEM,
                "theme store live wallpaper"
            )
        }
    }
}
