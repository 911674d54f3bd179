/*
 * Finds an installed theme store app and opens its wallpaper pages. getThemeStorePackage picks the
 * first installed package from a fixed priority list, and every other method builds or checks
 * intents against that package. On a device with none of the packages, the checks return false.
 * The check methods resolve the same intents that the open methods hand to Util.startActivity,
 * which lets callers test availability before opening. Access goes through the shared instance
 * because the constructor is private.
 */
package com.oplus.wallpapers.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.text.TextUtils
import com.oplus.wallpapers.model.AppFeatureOptions
import common.Logger
import common.Util

class ThemeStoreUtils private constructor() {

    /**
     * The oplus basic action is used only on non-exp builds when the resolved package is
     * com.oplus.themestore; every other case, including no package found, uses the heytap action.
     * The caller's own package name is sent under the from tag.
     */
    private fun createRecentlyUsedWallpaperIntent(context: Context): Intent {

        val themeStorePackage = getThemeStorePackage(context)
        val intent = Intent().apply {
            action = if (!AppFeatureOptions.getInstance().isExp && themeStorePackage == THEME_STORE_OPLUS_PACKAGE) {
                "com.oplus.themestore.basic.action.RECENTLY_USED_WALLPAPER"
            } else {
                "com.heytap.themestore.action.RECENTLY_USED_WALLPAPER"
            }
            putExtra(EXTRA_FROM_TAG, context.packageName)
            addCategory("android.intent.category.DEFAULT")
            setPackage(themeStorePackage)
        }
        return intent
    }

    /**
     * Returns true only when an activity handling the action, disabled ones included, belongs to
     * the resolved theme store package. An empty action, no package, no PackageManager or no match
     * each give false.
     */
    private fun hasThemeStoreActivity(context: Context, action: String): Boolean {
        if (TextUtils.isEmpty(action)) {
            return false
        }
        val intent =  Intent().apply {
            setAction(action)
        }
        val themeStorePackage = getThemeStorePackage(context)
        if (TextUtils.isEmpty(themeStorePackage)) return false

        val packageManager = context.packageManager ?: return false
        val resolveInfoList: MutableList<ResolveInfo> = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DISABLED_COMPONENTS)

        if (resolveInfoList.size == 0) {
            return false
        }
        // The query intent carries no package, so matches from other apps are filtered out here by
        // package name.
        for (resolveInfo in resolveInfoList) {
            val componentInfo: ActivityInfo? = resolveInfo.activityInfo
            if (componentInfo != null && TextUtils.equals(componentInfo.packageName, themeStorePackage)) {
                return true
            }
        }
        return false
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a missing package; that exception is
     * logged and the package is reported as not installed.
     */
    private fun isPackageInstalled(packageName: String, context: Context): Boolean {
        var packageInfo: ApplicationInfo? = null
        try {
            packageInfo = context.packageManager.getApplicationInfo(
                packageName,
                0
            )
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e(TAG, "isPackageExist error : $e")
        }
        return packageInfo != null
    }

    /**
     * The order of checks sets priority: with both the heytap and oplus stores installed, the
     * heytap package is returned. The result is null when none of the four packages is installed.
     */
    fun getThemeStorePackage(context: Context): String? {
        return when {
            isPackageInstalled(THEME_STORE_HEYTAP_PACKAGE, context) -> THEME_STORE_HEYTAP_PACKAGE
            isPackageInstalled(THEME_STORE_OPLUS_PACKAGE, context) -> THEME_STORE_OPLUS_PACKAGE
            isPackageInstalled(THEME_STORE_HT, context) -> THEME_STORE_HT
            isPackageInstalled(THEME_STORE_COLOR, context) -> THEME_STORE_COLOR
            else -> null
        }
    }

    /**
     * Resolves the same intent that openRecentlyUsedWallpaper starts, counting disabled components
     * as present.
     */
    fun hasRecentlyUsedWallpaperActivity(context: Context): Boolean {
        val intent = createRecentlyUsedWallpaperIntent(context)
        return context.packageManager.resolveActivity(intent, PackageManager.MATCH_DISABLED_COMPONENTS) != null
    }

    fun isMoreWallpaperIndividuationAvailable(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val themeStorePackage = getThemeStorePackage(context)
        if (TextUtils.isEmpty(themeStorePackage)) {
            return false
        }
        return hasThemeStoreActivity(context, ACTION_MORE_WALLPAPER_INDIVIDUATION)
    }

    fun openRecentlyUsedWallpaper(context: Context) {
        val intent = createRecentlyUsedWallpaperIntent(context)
        Util.startActivity(context, intent)
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK allows the start from a non-activity context. The desktop-wallpaper
     * tag and the caller's package travel as two separate extras.
     */
    fun openMoreWallpaperIndividuation(context: Context) {
        val themeStorePackage = getThemeStorePackage(context)
        val intent = Intent(ACTION_MORE_WALLPAPER_INDIVIDUATION).apply {
            setPackage(themeStorePackage)
            putExtra(EXTRA_FROM_TAG, FROM_TAG_WALLPAPER_DESKTOP)
            putExtra("from", context.packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        Util.startActivity(context, intent)
    }

    companion object {
        private const val TAG = "ThemeStoreUtils"
        private const val THEME_STORE_HEYTAP_PACKAGE = "com.heytap.themestore"
        private const val THEME_STORE_OPLUS_PACKAGE = "com.oplus.themestore"
        private const val THEME_STORE_HT = "com.nearme.themespace"
        private const val THEME_STORE_COLOR = "com.nearme.themestore"
        private const val EXTRA_FROM_TAG = "extra_from_tag"
        private const val FROM_TAG_WALLPAPER_DESKTOP = "extra_from_desktopwallpaper"
        private const val ACTION_MORE_WALLPAPER_INDIVIDUATION = "com.heytap.themestore.action.MORE_WALLPAPER_INDIVIDUATION"

        @JvmField
        val instance = ThemeStoreUtils()
    }
}
