package com.oplus.wallpapers.core.data.themestore

import android.content.Intent
import android.net.Uri
import com.oplus.wallpapers.core.data.utils.ThemeStoreUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp

/** Opens the theme store page behind a column/resource dp link (an oaps:// deep link). */
fun createThemeStoreIntent(dp: String): Intent =
    Intent(Intent.ACTION_VIEW, Uri.parse(dp)).apply {
        ThemeStoreUtils.getThemeStorePackage(AbsWallpapersApp.appContext)?.let { setPackage(it) }
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

/**
 * "More themes": the store page named by the dp path the store reported, or the store's own start
 * page while no path has been loaded.
 */
fun createMoreThemesIntent(dpPath: String?): Intent {
    if (!dpPath.isNullOrEmpty()) return createThemeStoreIntent(dpPath)
    val context = AbsWallpapersApp.appContext
    val store = ThemeStoreUtils.getThemeStorePackage(context)
    val launch = store?.let { context.packageManager.getLaunchIntentForPackage(it) } ?: Intent()
    return launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
