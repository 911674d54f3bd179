/*
 * Reads the launch bundle and warms the memory cache with images before theme editing opens. The
 * integer from_type picks the branch: 1 caches the template detail wallpaper, 2 caches a
 * WallpaperInfo thumbnail, 3 caches the lock and home images of an inspiration theme and may
 * forward a card setting intent, and any other value caches the themeData string. For from_type 2
 * and the fallback branch, crossfade transform mode also loads the current theme from the data
 * service on the IO dispatcher and caches its home images. Some of this work runs in coroutines
 * that are launched and not awaited, so initialize can return before those images are cached.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.initialization

import android.app.WallpaperInfo
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.graphics.drawable.toBitmap
import com.oplus.wallpapers.arch.core.initialization.Initializer
import com.oplus.wallpapers.business.themeedit.toolkit.cache.MemoryCacheManager
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtil
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetailParcelable
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Preloads the wallpaper images named by the launch bundle into the memory cache.
 */
class ThemeEditInitTask(
    private val context: Context,
    private val bundle: Bundle?,
    private val cardIntentCallback: ((intent: Intent) -> Unit)?
) : Initializer {

    override fun initialize() {
        // A null bundle skips all preloading.
        val b = bundle ?: return
        // A missing from_type reads as 0 and goes to the else branch; a missing editMode reads as
        // THEME_MODE, so the crossfade preload runs only when the bundle sets mode 2.
        val fromType = b.getInt("from_type", 0)
        val editMode = b.getInt("editMode", THEME_MODE)
        when (fromType) {
            1 -> applyTemplateDetail(b)
            2 -> {
                applyWallpaperInfo(b)
                // Only CROSSFADE_TRANSFORM_MODE continues to the current theme preload; every
                // other mode stops after the synchronous caching above.
                if (editMode != CROSSFADE_TRANSFORM_MODE) return
                // The repository lookup runs on the IO dispatcher. A null current theme skips
                // the preload inside that coroutine, not on the caller's thread.
                CoroutineScope(Dispatchers.IO).launch {
                    val themeData =
                        (ServiceProvider.getService(IDataService::class.java) as IDataService).inspirationThemeRepo.getCurrentUseTheme()
                            ?: return@launch
                    // The home thumbnail is cached with the extra true argument and the
                    // supplemented core wallpaper with the default one, the same pair cached in
                    // the other branches.
                    themeData.inspirationTheme.homeWallpaperStyle.let {
                        MemoryCacheManager.cacheImage(context, it.homeWallpaperThumbnail, true)
                        MemoryCacheManager.cacheImage(context, it.homeAiUnitCoreWallpaperWithSupplement)
                    }
                }
            }

            3 -> {
                applyInspirationTheme(b)
            }

            else -> {
                applyThemeString(b)
                if (editMode != CROSSFADE_TRANSFORM_MODE) return
                // This is the same current theme preload as for from_type 2, except that the
                // repository is held in a local first.
                CoroutineScope(Dispatchers.IO).launch {
                    val inspirationThemeRepo = (ServiceProvider.getService(IDataService::class.java) as IDataService)
                        .inspirationThemeRepo
                    val themeData = inspirationThemeRepo.getCurrentUseTheme() ?: return@launch
                    themeData.inspirationTheme.homeWallpaperStyle.let {
                        MemoryCacheManager.cacheImage(context, it.homeWallpaperThumbnail, true)
                        MemoryCacheManager.cacheImage(context, it.homeAiUnitCoreWallpaperWithSupplement)
                    }
                }
            }
        }
    }

    private fun applyThemeString(b: Bundle) {
        // A missing key yields null, which is still passed to both cacheImage calls: one with the
        // default flag and one with true.
        val themeDataJsonString = b.getString("themeData")
        MemoryCacheManager.cacheImage(context, themeDataJsonString)
        MemoryCacheManager.cacheImage(context, themeDataJsonString, true)
    }

    private fun applyWallpaperInfo(b: Bundle) {
        // A missing themeData parcel gives null and skips caching.
        b.getParcelable("themeData", WallpaperInfo::class.java)?.let { info ->
            val requests = MemoryCacheManager.CacheTask(
                info.component.flattenToShortString()
            ) {
                // The drawable is loaded and turned into a bitmap inside the task lambda, not
                // here; the task is keyed by the component's short flattened name.
                info.loadThumbnail(context.packageManager).toBitmap()
            }
            MemoryCacheManager.cacheTasks(
                null,
                requests
            )
        }
    }

    private fun applyTemplateDetail(b: Bundle) {
        // Plain let also runs when the parcel is missing, so cacheWallpaper can receive null
        // wallpaper and aiImage values.
        b.getParcelable("themeTemplateData", TemplateDetailParcelable::class.java).let {
            // In the fold-only device state the wallpaper is cached twice, once for each value of
            // isCoverGroup0; otherwise it is cached once with the default.
            if (DisplayUtils.isFoldOnlyDeviceState(context)) {
                MemoryCacheManager.cacheWallpaper(
                    context,
                    it?.wallpaper,
                    it?.aiImage,
                    true,
                    isCoverGroup0 = true
                )
                MemoryCacheManager.cacheWallpaper(
                    context,
                    it?.wallpaper,
                    it?.aiImage,
                    true,
                    isCoverGroup0 = false
                )
            } else {
                MemoryCacheManager.cacheWallpaper(
                    context,
                    it?.wallpaper,
                    it?.aiImage,
                    true
                )
            }
        }
    }

    private fun applyInspirationTheme(b: Bundle) {
        b.getParcelable("themeData", InspirationThemeData::class.java).let {
            // Forward the card setting intent to the callback
            if (!AppFeatureUtil.isLightWeightOs || !DeviceUtils.isAnimationLevelAtLeast4()) {
                // The intent is forwarded unless the OS is lightweight and the animation level is
                // at least 4, and this happens even when themeData is null.
                val intent =
                    b.getParcelable("card_setting_intent", Intent::class.java)
                LogUtils.i("DataPreLoadInitTask", "CARD_SETTING_INTENT intent is: $intent")
                if (intent != null) {
                    // With no callback, the intent is logged and then dropped.
                    cardIntentCallback?.invoke(intent)
                }
            }
            it?.let { themeData ->

                themeData.inspirationTheme?.lockWallpaperStyle?.let { lockWallpaperStyle ->
                    MemoryCacheManager.cacheImage(context, lockWallpaperStyle.lockWallpaper)
                    MemoryCacheManager.cacheImage(context, lockWallpaperStyle.wallpaperThumbnail, true)
                    // An empty or null origin wallpaper ends the lock preload after the two images
                    // above; return@let leaves only this block, so the home images at the end are
                    // still cached.
                    if (lockWallpaperStyle.backgroundStyle?.aiUnitOriginWallpaper.isNullOrEmpty()) return@let

                    // An origin given as a content URI is cached as a single image in place of the
                    // wallpaper and cutout pair.
                    if (lockWallpaperStyle.backgroundStyle?.aiUnitOriginWallpaper?.startsWith("content://") == true) {
                        MemoryCacheManager.cacheImage(
                            context,
                            lockWallpaperStyle.backgroundStyle?.aiUnitOriginWallpaper
                        )
                        return@let
                    }

                    // A parentThemeId of -1 marks the main layout, and the parent theme below
                    // takes the opposite cover group; for example, parentThemeId 5 gives false
                    // here, so the parent's lock wallpaper is cached with isCoverGroup0 true.
                    val mainLayout = themeData.parentThemeId == -1

                    /**原图和抠图*/
                    MemoryCacheManager.cacheWallpaper(
                        context,
                        lockWallpaperStyle.lockWallpaper,
                        aodPath = lockWallpaperStyle.backgroundStyle?.aiUnitOriginWallpaper,
                        false,
                        isSquarePath = true,
                        isCoverGroup0 = mainLayout
                    )

                    // The supplemented core wallpaper is cached whatever the fold state.
                    MemoryCacheManager.cacheImage(
                        context,
                        lockWallpaperStyle.backgroundStyle?.aiUnitCoreWallpaperWithSupplement
                    )
                    if (DisplayUtils.isFoldOnlyDeviceState(context)) {
                        // The parent theme is loaded on the IO dispatcher, so its lock wallpaper
                        // lands in the cache some time after initialize has returned.
                        CoroutineScope(Dispatchers.IO).launch {
                            val themeData = InspirationThemeUtil.loadParentThemeData(context, themeData)
                            // The inner themeData shadows the outer one, and plain let still runs
                            // when it is null, passing null paths to cacheWallpaper.
                            themeData?.inspirationTheme?.lockWallpaperStyle.let { lockWallpaperStyle ->
                                MemoryCacheManager.cacheWallpaper(
                                    context,
                                    lockWallpaperStyle?.lockWallpaper,
                                    aodPath = lockWallpaperStyle?.backgroundStyle?.aiUnitOriginWallpaper,
                                    false,
                                    isSquarePath = true,
                                    isCoverGroup0 = !mainLayout
                                )
                            }
                        }
                    }
                }

                // Home images are cached whenever a home style exists, whichever way the lock
                // block ended.
                themeData.inspirationTheme?.homeWallpaperStyle?.let { homeWallpaperStyle ->
                    MemoryCacheManager.cacheImage(context, homeWallpaperStyle.homeWallpaperThumbnail, true)
                    MemoryCacheManager.cacheImage(context, homeWallpaperStyle.homeAiUnitCoreWallpaperWithSupplement)
                }
            }
        }
    }

    /**
     * These are the editMode values compared in initialize; THEME_MODE is the default used when
     * the key is missing.
     */
    companion object {
        private const val THEME_MODE = 0
        private const val CROSSFADE_TRANSFORM_MODE = 2
    }
}
