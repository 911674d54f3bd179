package com.oplus.wallpapers.model.themes

import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.ContentProvider
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperThemeDataGenerator
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeRepository
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.extension.ExtLockWallpaperStyleData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperThumbnailUtils
import kotlin.Pair
import org.json.JSONException
import org.json.JSONObject

class InspirationThemeProvider : ContentProvider() {

    private val inspirationThemeRepository = inject<InspirationThemeRepository>()

    private suspend fun getCurrentAodData(): Bundle {
        val bundle = Bundle()
        // Before the app is initialised, no repository lookup is attempted and an empty bundle is
        // returned.
        if (!AbsWallpapersApp.isInit()) {
            LogUtils.c("InspirationThemeProvider", "WallpapersApp not init")
            return bundle
        }
        var themeData = getInspirationThemeRepository().getCurrentUseTheme()
        // On a fold-only device whose folding screen is reported closed, the current theme is
        // replaced by the theme found through its pid. The !! on themeData?.id throws when no
        // current theme exists or it has no id, so a null theme only reaches the null check below
        // on other device states.
        if (context?.let { DisplayUtils.isFoldOnlyDeviceState(it) } == true) {
            if(context?.let { DisplayUtils.isSystemFoldingOpen(it) } == false) {
                val inspirationThemeRepo =
                    (ServiceProvider.getService(IDataService::class.java)!! as IDataService).inspirationThemeRepo
                val themeDataByPid = inspirationThemeRepo.getThemeDataByPid(themeData?.id!!)
                themeData = themeDataByPid
            }
        }
        LogUtils.a("InspirationThemeProvider", "aodInspirationTimeThumbnail inspirationThemeData:${themeData?.inspirationTheme?.aodStyle}")
        // Each missing level (theme, inspirationTheme, aodStyle) returns the bundle still empty.
        // Callers therefore get an empty Bundle rather than null when there is nothing to report.
        if (themeData == null) {
            LogUtils.c("InspirationThemeProvider", "getCurrentUseTheme null")
            return bundle
        }
        if (themeData.inspirationTheme == null) {
            LogUtils.c("InspirationThemeProvider", "getCurrentUseTheme inspirationTheme is null")
            return bundle
        }
        if (themeData.inspirationTheme.aodStyle == null) {
            LogUtils.c("InspirationThemeProvider", "getCurrentUseTheme aodStyle is null")
            return bundle
        }

        bundle.putInt("lock_template_type", themeData.themeType)
        bundle.putString("aodFullscreenTimeThumbnail", themeData.inspirationTheme.aodStyle.aodFullscreenTimeThumbnail)
        bundle.putString("aodFullscreenInspirationTimeThumbnail", themeData.inspirationTheme.aodStyle.aodFullscreenInspirationTimeThumbnail)
        bundle.putString("aodInspirationTimeThumbnail", themeData.inspirationTheme.aodStyle.aodInspirationTimeThumbnail)
        bundle.putString("aodFullSquarePreviewThumbnail", themeData.inspirationTheme.aodStyle.aodFullSquarePreviewThumbnail)
        bundle.putString("lockWallpaper", themeData.inspirationTheme.lockWallpaperStyle.lockWallpaper)
        bundle.putBoolean("aodFromThemeStore", themeData.inspirationTheme.aodStyle.aodFromThemeStore)

        // Each of the five URIs (the four AOD thumbnails and the lock wallpaper) is granted read
        // access separately to com.oplus.aod, because a URI permission covers only the exact URI
        // it is granted for. If the grant is skipped, that package cannot open the string it
        // receives in the bundle.
        context?.grantUriPermission(
            "com.oplus.aod",
            Uri.parse(themeData.inspirationTheme.aodStyle.aodFullscreenTimeThumbnail),
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        context?.grantUriPermission(
            "com.oplus.aod",
            Uri.parse(themeData.inspirationTheme.aodStyle.aodInspirationTimeThumbnail),
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        context?.grantUriPermission(
            "com.oplus.aod",
            Uri.parse(themeData.inspirationTheme.aodStyle.aodFullscreenInspirationTimeThumbnail),
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        context?.grantUriPermission(
            "com.oplus.aod",
            Uri.parse(themeData.inspirationTheme.aodStyle.aodFullSquarePreviewThumbnail),
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        context?.grantUriPermission(
            "com.oplus.aod",
            Uri.parse(themeData.inspirationTheme.lockWallpaperStyle.lockWallpaper),
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        return bundle
    }

    private suspend fun getCurrentTheme(): InspirationThemeData? {
        return (ServiceProvider.getService(IDataService::class.java)!! as IDataService).inspirationThemeRepo.getCurrentUseTheme()
    }

    private suspend fun getHomeWallpaperStyle(currentThemeData: InspirationThemeData, isMain: Boolean): HomeWallpaperStyle {
        val context = requireContext()
        // A theme without an id borrows the repository's next id, narrowed from its returned type
        // to Int. The generated style is then keyed to the id the theme would receive when saved.
        val themeId = currentThemeData.id ?: getInspirationThemeRepository().getNextId().toInt()
        val homeWallpaperStyle = WallpaperThemeDataGenerator.initHomeWallpaperStyle(context, isMain, themeId)
        // wallpaper type 3 is excluded from backup
        homeWallpaperStyle.supportBackupHomeWallpaper = homeWallpaperStyle.homeWallpaperType != 3
        return homeWallpaperStyle
    }

    private suspend fun getLockWallpaperStyle(
        currentThemeData: InspirationThemeData,
        isMain: Boolean
    ): Pair<LockWallpaperStyle, ExtLockWallpaperStyleData> {
        val context = requireContext()
        // This uses the same id fallback as the home style, so home and lock styles built for one
        // unsaved theme share an id.
        val themeId = currentThemeData.id ?: getInspirationThemeRepository().getNextId().toInt()
        val pair = WallpaperThemeDataGenerator.buildLockWallpaperPair(context, isMain, themeId)
        // wallpaper type 3 is excluded from backup
        pair.first.apply { supportBackupLockWallpaper = lockWallpaperType != 3 }
        return pair
    }

    /**
     * The repository is resolved lazily on first access, not when the provider is constructed.
     */
    fun getInspirationThemeRepository(): InspirationThemeRepository = inspirationThemeRepository.value

    private fun getStyleDataFromJson(settings: String): String {
        try {
            // Empty settings give "" without parsing. Valid JSON that lacks styleData gives "{}".
            // Malformed JSON is logged and gives "". Callers can therefore tell "no input or bad
            // input" ("") apart from "no style data" ("{}").
            if (settings.isEmpty()) return ""
            val jsonObject = JSONObject(settings)
            // 默认返回空JSON对象字符串
            return jsonObject.optString("styleData", "{}")
        } catch (e: JSONException) {
            LogUtils.c("InspirationThemeProvider", "getStyleDataFromJson JSONException for settings: $settings ")
            return ""
        }
    }

    private fun getInteractionDeskThemeStoreHomeUri(themeSaver: ThemeResourceSaver): String {
        var finalUri = ""
        context?.let { ctx ->
            val info: WallpaperInfo? =
                WallpaperManager.getInstance(ctx).getWallpaperInfo()
            // The !! throws when no live wallpaper is set, because getWallpaperInfo returns null
            // for a static wallpaper. This path is only usable while a live wallpaper is active.
            val bitmap = WallpaperThumbnailUtils.getWallpaperThumbnail(ctx, info!!)
            // If the drawable cannot be turned into a bitmap, or the context is null, the result
            // is an empty string instead of a URI.
            finalUri = BitmapUtils2.drawableToBitmap(bitmap)?.let { bitmap ->
                getUriForFile(ctx, themeSaver.saveHomeWallpaperBitmap(bitmap, null, false))
            }.orEmpty()
        }
        return finalUri
    }
    private fun getInteractionDeskThemeStoreLockUri(themedata : InspirationThemeData,themeSaver: ThemeResourceSaver): String {
        var finalUri = ""
        context?.let { ctx ->
            val info: WallpaperInfo? =
                WallpaperManager.getInstance(ctx).getWallpaperInfo()
            val bitmap = WallpaperThumbnailUtils.getWallpaperThumbnail(ctx, info!!)
            // The saved lock bitmap's URI is also written into themedata.thumbnail, so the theme
            // object passed in is changed as a side effect. When no bitmap is produced, both the
            // thumbnail and the returned value stay untouched or empty.
            BitmapUtils2.drawableToBitmap(bitmap)?.let { bitmap ->
                finalUri = getUriForFile(ctx, themeSaver.saveLockWallpaperBitmap(bitmap, null, false))
                themedata.thumbnail = finalUri
            }
        }
        LogUtils.a("InspirationThemeProvider","getInteractionDeskThemeStoreLockUri: $finalUri")
        return finalUri
    }
}
