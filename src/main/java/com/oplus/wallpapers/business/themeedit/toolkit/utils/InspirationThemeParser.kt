/*
 * Builds or reuses a lock screen Difference for an inspiration theme, then prepares it and its
 * related images before handing it back. parseFromInspirationData takes the difference already
 * stored on the theme or, if there is none, builds one by theme type, and passes it to
 * resolveDifference. resolveDifference parses the difference, may write recomputed photo frame
 * geometry back into the AOD crop fields, and starts four loads on the IO dispatcher at the same
 * time. It suspends until every load has finished, so callers receive the difference only after
 * all of them complete.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiDifference
import com.oplus.wallpapers.business.themeedit.template.lockscreen.photo.PhotoFrameDifference
import com.oplus.wallpapers.business.themeedit.toolkit.cache.MemoryCacheManager
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate
import com.oplus.wallpapers.core.data.model.bean.Difference
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.core.data.utils.InspirationWallpaperLoader
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

object InspirationThemeParser {

    /**
     * Returns the same object it passes to resolveDifference, so any state that parsing and the
     * loads set on it is visible to the caller.
     */
    suspend fun parseFromInspirationData(
        context: Context,
        inspiration: InspirationThemeData,
        viewModel: ViewModelAggregator?
    ): Difference {
        LogUtils.i("InspirationThemeTemplate", "parseFromInspirationData")
        val existingDifference = inspiration.extThemeData.extLockWallpaperStyle.difference
        // A difference already stored in the ext lock wallpaper data wins and is only resolved
        // again; type-specific construction runs only when that value is null.
        val targetDifference = if (existingDifference != null) {
            existingDifference
        } else {
            val lockWallpaper = inspiration.inspirationTheme.lockWallpaperStyle
            when (inspiration.themeType) {
                1 -> {
                    val backgroundStyle = lockWallpaper.backgroundStyle
                    if (backgroundStyle != null) {
                        // For theme type 1, null background style strings fall back to empty
                        // strings, and textureStyle and styleType fall back to 0.
                        val difference = PhotoFrameDifference(
                            backgroundStyle.photoFrameBackMask ?: "",
                            backgroundStyle.photoFrameFrontMask ?: "",
                            backgroundStyle.photoFrame ?: "",
                            backgroundStyle.photoFrame ?: "",
                            backgroundStyle.photoFrameStartColor ?: "",
                            backgroundStyle.photoFrameEndColor ?: ""
                        )
                        difference.defaultIndex = backgroundStyle.textureStyle ?: 0
                        difference.defaultMaskType = backgroundStyle.styleType ?: 0
                        // The starting geometry comes from the AOD crop values; resolveDifference
                        // may recompute it and copy the result back into those crop fields.
                        difference.let {
                            val aodStyle = inspiration.inspirationTheme.aodStyle
                            it.width = aodStyle.cropWidth
                            it.height = aodStyle.cropHeight
                            it.marginTop = aodStyle.cropMarginTop
                        }
                        difference
                    } else {
                        InspirationThemeTemplate.DefaultDifference()
                    }
                }

                3 -> {
                    val backgroundStyle = lockWallpaper.backgroundStyle
                    if (backgroundStyle != null) {
                        // For theme type 3, null strings become empty strings, the ninth and tenth
                        // arguments are fixed at an empty string and 0, and photoFrame is passed
                        // again as the last argument.
                        val difference = GraffitiDifference(
                            backgroundStyle.photoFrameBackMask ?: "",
                            backgroundStyle.photoFrameStartColor ?: "",
                            backgroundStyle.photoFrameFrontMask ?: "",
                            backgroundStyle.photoFrameEndColor ?: "",
                            backgroundStyle.photoFrame ?: "",
                            backgroundStyle.lock2AodVideo ?: "",
                            backgroundStyle.aod2LockVideo ?: "",
                            backgroundStyle.stickyAnimConfig ?: "",
                            "",
                            0,
                            backgroundStyle.photoFrame ?: ""
                        )
                        difference.defaultIndex = backgroundStyle.textureStyle ?: 0
                        // Only the AOD crop height is used here; the crop width and top margin are
                        // not read for this type.
                        difference.middleHeight = inspiration.inspirationTheme.aodStyle.cropHeight
                        difference
                    } else {
                        InspirationThemeTemplate.DefaultDifference()
                    }
                }

                else -> {
                    // Theme types other than 1 and 3 get a DefaultDifference, as do types 1 and 3
                    // when backgroundStyle is null.
                    InspirationThemeTemplate.DefaultDifference()
                }
            }
        }

        // Resolution runs before the return, so the caller never receives a difference whose
        // parsing and image loads are still running.
        resolveDifference(context, viewModel, inspiration, targetDifference)
        return targetDifference
    }

    /**
     * Parses the difference, syncs photo frame geometry and the mask flag, then suspends until
     * four parallel IO loads finish.
     */
    private suspend fun resolveDifference(
        context: Context,
        viewModel: ViewModelAggregator?,
        inspiration: InspirationThemeData,
        targetDifference: Difference
    ) {
        LogUtils.i("InspirationThemeTemplate", "waitForResourceReady")
        // Photo frame themes without a style version of at least 2 need their geometry recomputed
        val tempForceUseNonSlim =
            if (inspiration.themeType == 1) {
                // A null styleVersion counts as 1. For example, null gives 1 < 2, which is true,
                // so geometry is recomputed; a version of 2 or 3 gives false; a null
                // backgroundStyle also gives true.
                val backgroundStyle = inspiration.inspirationTheme.lockWallpaperStyle.backgroundStyle
                (backgroundStyle == null) || ((backgroundStyle.styleVersion ?: 1) < 2)
            } else {
                false
            }

        // The screen flag is null when no view model is given, and needUpdateStyle carries the
        // recompute decision into parse.
        targetDifference.parse(
            context,
            inspiration.inspirationTheme.lockWallpaperStyle.lockWallpaper,
            viewModel?.isMainScreen(),
            needUpdateStyle = tempForceUseNonSlim
        )
        if (inspiration.themeType == 1 && targetDifference is PhotoFrameDifference) {
            val aodStyle = inspiration.inspirationTheme.aodStyle
            // Only reached for theme type 1 with a PhotoFrameDifference; when backgroundStyle was
            // null, parseFromInspirationData built a DefaultDifference instead, which skips this.
            val difference = targetDifference as PhotoFrameDifference
            // The geometry is rebuilt from defaultIndex after parse, and the AOD crop fields are
            // overwritten with it, so the theme data and the difference agree.
            if (tempForceUseNonSlim) {
                difference.updateGeometryStyleInfo(difference.defaultIndex)
                aodStyle.cropWidth = difference.width
                aodStyle.cropHeight = difference.height
                aodStyle.cropMarginTop = difference.marginTop
            }
            // The default mask is enabled only when defaultMaskType is 0, and nothing is set when
            // viewModel is null.
            viewModel?.isDefaultMaskEnabled = difference.defaultMaskType == 0
        }

        // Each job runs in its own CoroutineScope rather than as a child of the caller, so
        // cancelling the caller ends the joinAll wait but does not stop the loads themselves.
        val jobs = arrayOf(
            CoroutineScope(Dispatchers.IO).launch {
                // The AI image job returns without doing anything if the background style, the
                // origin picture or the core wallpaper is null.
                val backgroundStyle = inspiration.inspirationTheme.lockWallpaperStyle.backgroundStyle ?: return@launch
                val originAiPic = backgroundStyle.aiUnitOriginWallpaper ?: return@launch
                val coreWallpaper = backgroundStyle.aiUnitCoreWallpaperWithSupplement ?: return@launch
                val isAppBagCfgType = !originAiPic.startsWith("content://") && coreWallpaper.isEmpty()
                targetDifference.parseAiImage(context, originAiPic, coreWallpaper, isAppBagCfgType, data = inspiration)
            },
            CoroutineScope(Dispatchers.IO).launch {
                // The home wallpaper bitmaps are loaded independently of the lock screen
                // difference.
                InspirationWallpaperLoader.loadHomeWallpaperBitmaps(context, inspiration)
            },
            CoroutineScope(Dispatchers.IO).launch {
                val homeWallpaperStyle = inspiration.inspirationTheme.homeWallpaperStyle
                val extHomeWallpaperStyleData = inspiration.extThemeData.extHomeWallpaperStyleData
                val coreWallpaper = homeWallpaperStyle.homeAiUnitCoreWallpaperWithSupplement
                // The in-memory cache is tried first, and the bitmap is decoded from its source
                // only on a miss; the result becomes the home depth bitmap.
                val bitmap = MemoryCacheManager.loadCachedBitmap(coreWallpaper)
                    ?: AssetsUtil.decodeBitmapFromAnySource(context, homeWallpaperStyle.homeAiUnitCoreWallpaperWithSupplement)
                extHomeWallpaperStyleData.depthBitmap = bitmap
            },
            CoroutineScope(Dispatchers.IO).launch {
                // The thumbnail path is used when it is non-empty; otherwise the full lock
                // wallpaper path is cached in its place.
                val thumbWallpaper =
                    inspiration.inspirationTheme.lockWallpaperStyle.wallpaperThumbnail.ifEmpty { inspiration.inspirationTheme.lockWallpaperStyle.lockWallpaper }
                MemoryCacheManager.cacheImage(context, thumbWallpaper, true)
            }
        )

        // Join jobs to ensure all are completed before moving on
        joinAll(*jobs)
    }
}
