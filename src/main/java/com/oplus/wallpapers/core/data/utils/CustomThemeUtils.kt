/*
 * Decides whether locally stored custom themes can be offered, and reads the stored theme index.
 * isCustomThemeAvailable combines isThemeStoreForbidden, which reads a system setting and theme
 * store package metadata, with hasThemeFiles, which scans the directories listed by ThemeManager.
 * getCurrentThemeIndex stands apart and reads a private preference.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.provider.Settings

import com.oplus.wallpapers.core.data.common.ThemeManager
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.WallpaperLog

import java.io.File

object CustomThemeUtils {
    @JvmStatic
    fun getCurrentThemeIndex(context: Context): Int {
        val sharedPreferences = context.getSharedPreferences("ux_theme_setting_sp", Context.MODE_PRIVATE)
        // Returns -1 when no index has been stored.
        return sharedPreferences.getInt("key_current_theme_index", -1)
    }

    @JvmStatic
    fun hasThemeFiles(): Boolean {
        var result = false
        for (dirPath in ThemeManager.themeDirectories) {
            val file = File(dirPath)
            if (!file.exists()) {
                continue
            }
            // listFiles returns null on an I/O error or when access is denied, and such entries
            // are skipped.
            file.listFiles()?.forEach { file ->
                if (file.isDirectory) {
                    file.listFiles()?.forEach { os ->
                        val path = os.absolutePath
                        if (path.contains("themeInfo.xml") || path.endsWith(".theme")) {
                            result = true
                        }
                    }
                } else {
                    val path = file.absolutePath
                    if (path.contains("themeInfo.xml") || path.endsWith(".theme")) {
                        result = true
                    }
                }
            }

        }
        return result
    }

    @JvmStatic
    fun isThemeStoreForbidden(ctx: Context): Boolean {
        // This is -1 when the setting is absent, and only the value 1 forces the forbidden result.
        val shouldShutdown = Settings.System.getInt(ctx.contentResolver, "theme.exigent.shutdown", -1)
        var appInfo: ApplicationInfo? = null
        try {
            appInfo = ctx.packageManager.getApplicationInfo("com.heytap.themestore", PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            WallpaperLog.logDebug("InnerWallpaper", "CustomThemeUtils", "isThemeStoreForbidden nameNotFound: ${e.message}")
            // Fall back to the other theme store package
            try {
                appInfo = ctx.packageManager.getApplicationInfo("com.oplus.themestore", PackageManager.GET_META_DATA)
            } catch (e: PackageManager.NameNotFoundException) {
                WallpaperLog.logDebug("InnerWallpaper", "CustomThemeUtils", "isThemeStoreForbidden nameNotFound: ${e.message}")
            }
        }
        WallpaperLog.logInfo("InnerWallpaper", "CustomThemeUtils", "shouldStartUXTheme $shouldShutdown, $appInfo")

        // This is null when neither package is found or the app has no metadata, and
        // Bundle.getBoolean gives false for a missing key.
        var disableSetTheme = appInfo?.metaData?.getBoolean("theme_space.feature.disable_setting_theme")
        // On pads the enable flag decides instead
        if (DisplayUtils.isPadDevice()) {
            // Here a missing or false enable flag counts as disabled, so an installed store
            // without that key is treated as forbidden.
            disableSetTheme = appInfo?.metaData?.getBoolean("theme_space.feature.enable_setting_theme") != true
        }

        // For example, setting 0 with the store found and the flag false gives false, while
        // setting 1 gives true whatever the store state.
        return shouldShutdown == 1 || appInfo == null || disableSetTheme == true
    }

    @JvmStatic
    fun isCustomThemeAvailable(context: Context): Boolean {
        return isThemeStoreForbidden(context) && hasThemeFiles()
    }
}
