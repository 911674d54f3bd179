/*
 * Records a wallpaper that was just set in a history table. It calls a content provider method
 * with a Bundle holding the URI, the current time and a source package name.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context
import android.os.Bundle
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.PackageNameUtil

object WallpaperHistoryUtil {
    private const val TAG = "SettingWallpaperHistoryUtil"
    private const val WALLPAPER_AUTHORITY = "com.oplus.wallpapers.WallpapersProvider"
    private const val WALLPAPERS_PACKAGE_NAME = "com.oplus.wallpapers"
    private const val KEY_SETTING_WALLPAPER_URI = "setting_wallpaper_uri"
    private const val KEY_SETTING_WALLPAPER_TIME = "setting_wallpaper_time"
    private const val KEY_SETTING_WALLPAPER_PACKAGE = "setting_wallpaper_package"
    private const val METHOD_ADD_HISTORY = "addSettingWallpaperHistory"
    private const val THEME_STORE_PACKAGE_NAME = "com.heytap.themestore"

    /**
     * 添加设置的锁屏或桌面壁纸到历史记录表
     * @param context 上下文
     * @param wallpaperUri 壁纸 URI
     * @param isOplusWallpapers 是否是 com.oplus.wallpapers 的调用
     * @param useCurrentPackage 是否使用当前应用的包名
     */
    @JvmStatic
    fun addSettingWallpaperHistory(
        context: Context,
        wallpaperUri: String,
        isOplusWallpapers: Boolean = false,
        useCurrentPackage: Boolean = false
    ) {
        LogUtils.log(TAG, "addSettingWallpaperHistory wallpaperUri $wallpaperUri")
        // An empty URI is logged and dropped without contacting the provider.
        if (wallpaperUri.isEmpty()) {
            return
        }
        val extras = Bundle()
        extras.apply {
            putString(KEY_SETTING_WALLPAPER_URI, wallpaperUri)
            putLong(KEY_SETTING_WALLPAPER_TIME, System.currentTimeMillis())
            // isOplusWallpapers takes priority over useCurrentPackage; with neither flag set, the
            // theme store package is recorded.
            if (isOplusWallpapers) {
                putString(KEY_SETTING_WALLPAPER_PACKAGE, WALLPAPERS_PACKAGE_NAME)
            } else if (useCurrentPackage) {
                putString(KEY_SETTING_WALLPAPER_PACKAGE, context.packageName)
            } else {
                putString(KEY_SETTING_WALLPAPER_PACKAGE, THEME_STORE_PACKAGE_NAME)
            }
        }
        // An unstable client is acquired and then closed by use after the single call. If the
        // resolver is null or no provider matches the authority, the null-safe chain skips the
        // call.
        context.applicationContext.contentResolver?.acquireUnstableContentProviderClient(
            WALLPAPER_AUTHORITY
        )?.use {
            it.call(WALLPAPER_AUTHORITY, METHOD_ADD_HISTORY, null, extras)
        }
    }
}
