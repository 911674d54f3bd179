/*
 * Picks which theme store app to talk to and answers questions against it. getThemeStorePackage
 * probes installed packages in priority order. Every intent check or launch asks that lookup
 * again, then either resolves the intent through the package manager or starts it with
 * startActivitySafely. Nothing is cached, so each check repeats the package-manager queries and
 * sees installs made since the last call. The remaining predicates read fields of
 * InspirationThemeData, and all of them treat a null theme as false except isLockFromUnknownStore.
 */
package com.oplus.wallpapers.core.data.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils

import androidx.activity.ComponentActivity

import com.oplus.wallpapers.core.data.model.AppFeatureOptions
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.utils.ActivityLauncher
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.startActivitySafely

import kotlin.math.min

import org.json.JSONObject

object ThemeStoreUtils {
    /**
     * Both names are also compared against the lookup result, and a match with PACKAGE_BASIC
     * decides which recently-used action is sent.
     */
    const val PACKAGE_BASIC = "com.oplus.themestore"
    const val PACKAGE_HEYTAP = "com.heytap.themestore"

    /** True while the system default theme is applied (no company or theme-store theme). */
    @JvmStatic
    fun isDefaultThemeInUse(context: Context): Boolean =
        com.oplus.wallpapers.core.data.common.ThemeManager.getThemeType() == com.oplus.wallpapers.core.data.common.ThemeManager.THEME_DEFAULT
    @JvmStatic
    fun isLockFromSpecialStore(data: InspirationThemeData?): Boolean {
        // Only the value 3 counts as the special store; a null chain at any level yields false.
        return data?.inspirationTheme?.lockWallpaperStyle?.lockFromThemeStore == 3
    }

    @JvmStatic
    fun isLockFromUnknownStore(data: InspirationThemeData?): Boolean {
        val lockFromThemeStore = data?.inspirationTheme?.lockWallpaperStyle?.lockFromThemeStore
        // A null chain is neither 0 nor 1, so a missing theme or style counts as an unknown store
        // and returns true.
        return lockFromThemeStore != 0 &&
                lockFromThemeStore != 1
    }

    /**
     * Reads the AOD thumbnail path from the theme and loads it through PreviewBitmapManager. A
     * short bitmap is left as loaded: content 2000 and bitmap 500 give target min(700, 500) = 500
     * and scale 1, so no copy is made.
     */
    @JvmStatic
    fun loadAodThumbnailBitmap(context: Context, data: InspirationThemeData?, contentHeight: Int): Bitmap? {
        val path = data?.inspirationTheme?.aodStyle?.aodInspirationTimeThumbnail
        if (path.isNullOrEmpty()) return null

        // Returns null unchanged when the bitmap cannot be loaded; scaling is skipped for zero
        // heights to avoid dividing by zero.
        var bitmap = PreviewBitmapManager.getInstance().getBitmapByUri(context, Uri.parse(path), null)
        if (bitmap != null && bitmap.height > 0 && contentHeight > 0) {
            // The thumbnail is capped at 35% of the content height and never scaled up, e.g.
            // content 1000 and bitmap 500 gives target 350 and scale 0.7.
            val targetHeight = min(contentHeight * 0.35f, bitmap.height.toFloat())
            val scale = targetHeight / bitmap.height.toFloat()
            // A scale of exactly 1 keeps the original bitmap instead of creating a copy.
            if (scale < 1f) {
                val width = (bitmap.width * scale).toInt()
                val height = targetHeight.toInt()
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
            }
        }

        return bitmap
    }

    /**
     * Packages are checked in a fixed priority order and the first installed one wins, so
     * reordering changes which store every caller targets.
     */
    fun getThemeStorePackage(context: Context): String? {
        if (isPackageInstalled(PACKAGE_HEYTAP, context)) {
            return PACKAGE_HEYTAP
        }

        if (isPackageInstalled(PACKAGE_BASIC, context)) {
            return PACKAGE_BASIC
        }

        if (isPackageInstalled("com.nearme.themespace", context)) {
            return "com.nearme.themespace"
        }

        if (isPackageInstalled("com.nearme.themestore", context)) {
            return "com.nearme.themestore"
        }

        // With none of the four installed, isIntentHandledByThemeStore and canShowMoreWallpapers
        // return false. The intents built in createRecentlyUsedIntent and
        // openMoreWallpapersIndividuation then carry no package.
        return null
    }

    /**
     * The intent has a data URI and no action or package. It counts only when an activity of the
     * selected store resolves it, so another package handling the same link does not count.
     */
    @JvmStatic
    fun isThemeIndividuationPanelAvailable(context: Context): Boolean {
        val intent = Intent()
        intent.data = Uri.parse("oaps://theme_individuation_panel/classify?resType=4&callingPackage=com.oplus.wallpapers&enterId=100060")
        return isIntentHandledByThemeStore(context, intent)
    }

    /**
     * Sends the deep link for a result and reports through the callback: (masterId, fileUri) on
     * success, (null, null) on a failed result. The launcher that sent it is returned to the
     * caller.
     */
    @JvmStatic
    fun startThemeStoreFontPicker(
        activity: ComponentActivity,
        packageName: String?,
        callback: Function2<String?, String?, Unit>
    ): ActivityLauncher {
        // The master id is appended only when a package name is given; an empty name leaves the
        // base deep link untouched.
        val dp = "oaps://theme_individuation_panel/classify?resType=4&callingPackage=com.oplus.wallpapers&enterId=100060".let {
            if (packageName.isNullOrEmpty()) it else "$it&masterId=$packageName"
        }
        val intent = Intent()
        LogUtils.logInfo("ThemeStoreUtils", "startThemeStoreFontPicker dp=$dp")

        intent.data = Uri.parse(dp)
        val launcher = ActivityLauncher(activity)
        // A cancelled or failed launch returns early without invoking the callback, so callers
        // must not wait on it in that case.
        launcher.launchForResult(intent) { result, _ ->
            if (result == null) return@launchForResult
            if (result.resultCode != Activity.RESULT_OK) return@launchForResult

            // A missing code extra reads as 0, which counts as success, so success then rests on
            // the JSON fields alone.
            val code = result.data?.getIntExtra("code", 0)
            val data = result.data?.getStringExtra("data")
            val jsonData = data?.let {
                // Malformed JSON becomes null and falls through to the failure callback instead of
                // throwing.
                runCatching { JSONObject(it) }.getOrNull()
            }
            // optString returns an empty string rather than null for an absent key, so these are
            // non-null whenever the JSON parsed.
            val masterId = jsonData?.optString("masterId")
            val fileUri = jsonData?.optString("fileUri")
            LogUtils.logInfo("ThemeStoreUtils","startThemeStoreFontPicker code: $code, masterId: $masterId, fileUri: $fileUri, data: $data")
            // If the result carries no data intent, code is null and this check fails. A parsed
            // object missing both keys still passes, with both strings empty.
            if (code == 0 && masterId != null && fileUri != null) {
                callback(masterId, fileUri)
                return@launchForResult
            } else {
                LogUtils.logError("ThemeStoreUtils", "startThemeStoreFontPicker result failed! code is $code")
            }
            // Reached only on failure; the success branch returns before this, so the callback
            // runs exactly once per result.
            callback(null, null)
        }
        return launcher
    }

    @JvmStatic
    fun isAodFullscreenThumbnailMissing(data: InspirationThemeData?): Boolean {
        // No data is treated as nothing missing.
        if (data == null) {
            return false
        }
        val style = data.inspirationTheme.lockWallpaperStyle
        val aod = data.inspirationTheme.aodStyle
        // Only store type 2 with an AOD from the store and an empty fullscreen thumbnail counts as
        // missing.
        return style.lockFromThemeStore == 2 &&
                aod.aodFromThemeStore &&
                aod.aodFullscreenTimeThumbnail.isEmpty()
    }

    /**
     * True only when all four hold: the AOD comes from the store, its type is 11, its inspiration
     * thumbnail is non-empty, and the lock store type is 2. A null theme gives false.
     */
    @JvmStatic
    fun isAodThemeStoreLocked(inspirationTheme: InspirationThemeData?): Boolean {
        if (inspirationTheme == null) {
            return false
        }
        val aod = inspirationTheme.inspirationTheme.aodStyle
        // AOD type 11 is the only type this check accepts.
        if (!aod.aodFromThemeStore || aod.aodType != 11) {
            return false
        }
        val aodInspirationTimeThumbnail = aod.aodInspirationTimeThumbnail
        val storeType = inspirationTheme.inspirationTheme.lockWallpaperStyle.lockFromThemeStore
        if (aodInspirationTimeThumbnail.isNullOrEmpty() || storeType != 2) {
            return false
        }
        return true
    }

    /**
     * An action-only intent with no data or package is resolved, and the match must still belong
     * to the selected store.
     */
    private fun canHandleAction(context: Context, action: String?): Boolean {
        if (TextUtils.isEmpty(action)) {
            return false
        }
        return isIntentHandledByThemeStore(context, Intent(action))
    }

    /**
     * Returns true on the first resolving activity whose package equals getThemeStorePackage's
     * result. An empty resolve list, a null intent or no store all give false.
     */
    @JvmStatic
    private fun isIntentHandledByThemeStore(context: Context, intent: Intent?): Boolean {
        if (intent == null) {
            return false
        }
        val themeStore = getThemeStorePackage(context)
        if (TextUtils.isEmpty(themeStore)) {
            return false
        }
        val packageManager = context.packageManager ?: return false
        // Disabled components are included so a handler counts even when currently disabled, but
        // only the selected store package may claim it.
        val resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DISABLED_COMPONENTS)
        if (resolveInfoList.isNotEmpty()) {
            for (resolveInfo in resolveInfoList) {
                val activityInfo = resolveInfo.activityInfo
                if (activityInfo != null && TextUtils.equals(activityInfo.packageName, themeStore)) {
                    return true
                }
            }
        }
        return false
    }

    private fun isPackageInstalled(packageName: String, context: Context): Boolean {
        var packageInfo: ApplicationInfo? = null
        try {
            // Flag 0 only checks existence; a missing package is logged and reported as not
            // installed.
            packageInfo = context.packageManager.getApplicationInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.logError("ThemeStoreUtils", "isPackageExist error : $e")
        }
        return packageInfo != null
    }

    /**
     * The basic action is chosen only on a non-exp build whose store is PACKAGE_BASIC; any other
     * store, or none, gets the heytap action. Example: a non-exp build with only PACKAGE_HEYTAP
     * installed sends the heytap action to that package.
     */
    private fun createRecentlyUsedIntent(context: Context): Intent {
        val themeStore = getThemeStorePackage(context)

        return Intent().apply {
            // Set action according to store type and build type
            action = if (!AppFeatureOptions.getInstance().isExp() && themeStore == PACKAGE_BASIC) {
                "com.oplus.themestore.basic.action.RECENTLY_USED_WALLPAPER"
            } else {
                "com.heytap.themestore.action.RECENTLY_USED_WALLPAPER"
            }

            // Add identification and category
            putExtra("extra_from_tag", context.packageName)
            addCategory(Intent.CATEGORY_DEFAULT)

            // Set package name
            setPackage(themeStore)
        }
    }

    /**
     * Because the intent is pinned to the store package, only that package's activities resolve.
     * When no store was found, the package is null and any app handling the action counts.
     */
    fun isRecentlyUsedAvailable(context: Context): Boolean {
        val intent = createRecentlyUsedIntent(context)
        // Disabled components count as available here too, matching isIntentHandledByThemeStore.
        val flags = PackageManager.MATCH_DISABLED_COMPONENTS
        val resolveInfo = context.packageManager.resolveActivity(intent, flags)
        return resolveInfo != null
    }

    /**
     * A null context gives false before any lookup.
     */
    fun canShowMoreWallpapers(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val themeStore = getThemeStorePackage(context)
        // The store lookup runs again inside canHandleAction; this early check only returns false
        // sooner.
        if (TextUtils.isEmpty(themeStore)) {
            return false
        }
        return canHandleAction(context, "com.heytap.themestore.action.MORE_WALLPAPER_INDIVIDUATION")
    }

    /**
     * Uses the same intent builder as isRecentlyUsedAvailable, so the availability check and the
     * launch target the same action and package.
     */
    fun openRecentlyUsedWallpapers(context: Context) {
        val intent = createRecentlyUsedIntent(context)
        startActivitySafely(context, intent)
    }

    fun openMoreWallpapersIndividuation(context: Context) {
        val themeStore = getThemeStorePackage(context)
        val intent = Intent("com.heytap.themestore.action.MORE_WALLPAPER_INDIVIDUATION").apply {
            // A null store package makes the intent implicit; startActivitySafely handles the case
            // where nothing resolves.
            setPackage(themeStore)
            // Two extras identify the caller: a fixed tag and this app's package name.
            putExtra("extra_from_tag", "extra_from_desktopwallpaper")
            putExtra("from", context.packageName)
            // NEW_TASK is needed because the context may not be an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivitySafely(context, intent)
    }

    /**
     * && binds tighter than ||, so with a non-empty jump action a ClassicTheme always counts,
     * while a LivepaperTheme counts only with lock store type 2. For example, a ClassicTheme with
     * store type 0 gives true.
     */
    @JvmStatic
    fun isThemeStoreJumpTheme(data: InspirationThemeData?): Boolean {
        if (data == null) {
            return false
        }
        return !data.themeStoreJumpAction.isNullOrEmpty() && (
                data.themeTypeByFrom == "ClassicTheme" ||
                        data.themeTypeByFrom == "LivepaperTheme" &&
                        data.inspirationTheme.lockWallpaperStyle.lockFromThemeStore == 2
                )
    }
}
