/*
 * Builds and stores a new in-use theme from a live wallpaper set on the AOD portrait path. It
 * reserves the next repository id and saves the lock image, home image and thumbnail through a
 * ThemeResourceSaver bound to that id. It then fills the lock, home and AOD styles with the saved
 * URIs and the wallpaper's component. It reports success into the caller's Bundle, records history
 * and notifies that depth is cleared. Adding the theme to the repository is the last step.
 */
package com.oplus.wallpapers.model.themes

import android.app.WallpaperInfo
import android.content.Context
import android.os.Bundle
import com.oplus.wallpapers.apply.controller.SystemUiController
import com.oplus.wallpapers.business.themeedit.template.InspirationThemeRepoImpl
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperHistoryUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperThemeDataGenerator
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate
import com.oplus.wallpapers.core.data.model.themes.AodStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * 从aod竖屏设置的壁纸创建动态主题
 *
 */
suspend fun InspirationThemeProvider.createAodPortraitTheme(
    context: Context, originPath: String, info: WallpaperInfo, data: Bundle
) {
    //1. 保存壁纸路径到主题目录以及缩略图
    val themeData = InspirationThemeData()
    val themeRepository =
        ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
    // The id from getNextId is given to the saver, and themeData.id is later read back from that
    // saver, so the saved files and the record share one id.
    val intId = themeRepository.getNextId()
    val resourceHelper = ThemeResourceSaver(context, intId)
    val uriLock = resourceHelper.saveLockscreenWallpaperUriTemp(originPath)
    val uriDesk = resourceHelper.saveDeskWallpaperForPortrait(info)
    val uriAodTumb = resourceHelper.saveLockThumbnailWallpaperForPortrait(info)
    LogUtils.debug("InspirationThemeProvider", "getThemeFormAodPortrait uriLock=$uriLock uriDesk=$uriDesk")

    //2. 构成自定义动态主题InspirationThemeData
    val now = System.currentTimeMillis()
    themeData.id = resourceHelper.getThemeId()
    themeData.inUse = true
    themeData.thumbnail = uriAodTumb
    themeData.createTime = now
    themeData.updateTime = now
    // "LivepaperTheme" is the value that fillOriginThumbnailFallback compares themeTypeByFrom
    // against.
    themeData.themeTypeByFrom = "LivepaperTheme"
    themeData.themeType = 0
    themeData.extThemeData.extLockWallpaperStyle.difference = InspirationThemeTemplate.DefaultDifference()

    // Lock and home styles each use one saved URI for both image and crop, type 3, and the
    // wallpaper component's short flattened name, with backup turned off.
    themeData.inspirationTheme.lockWallpaperStyle.apply {
        lockWallpaper = uriLock
        lockWallpaperCrop = uriLock
        lockWallpaperType = 3
        lockWallpaperComponentName = info.component.flattenToShortString()
        supportBackupLockWallpaper = false
    }
    themeData.inspirationTheme.homeWallpaperStyle.apply {
        homeWallpaper = uriDesk
        homeWallpaperCrop = uriDesk
        homeWallpaperType = 3
        homeWallpaperComponentName = info.component.flattenToShortString()
        supportBackupHomeWallpaper = false
    }
    // fillAodThumbnails reads the lock style, so it has to run after the lock style above is
    // filled.
    themeData.inspirationTheme.aodStyle = AodStyle().apply {
        aodType = 10
        WallpaperThemeDataGenerator.fillAodThumbnails(
            context, this, themeData.inspirationTheme.lockWallpaperStyle, resourceHelper
        )
    }

    // The result goes back to the caller through the passed Bundle, under the key "reset_code".
    data.putString("reset_code", "success")
    WallpaperHistoryUtil.addSettingWallpaperHistory(context, originPath)

    // 通知景深置空
    val res = InspirationThemeData()
    // Depth is cleared for index 0 through a controller built on an empty InspirationThemeData; in
    // a fold-only device state, a second controller also clears index 1.
    val uiController = SystemUiController(context, res)
    uiController.notifyDepthSetNull(0)
    if (DisplayUtils.isFoldOnlyDeviceState(context)) {
        val resExt = InspirationThemeData()
        val uiControllerExt = SystemUiController(context, resExt)
        uiControllerExt.notifyDepthSetNull(1)
    }
    LogUtils.debug("InspirationThemeProvider", "getThemeFormAodPortrait themeData=$themeData")
    //3. 保存到数据库
    InspirationThemeRepoImpl.getInstance(context).addTheme(themeData)
}
