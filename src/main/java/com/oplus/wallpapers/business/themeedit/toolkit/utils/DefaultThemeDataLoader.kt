/*
 * Builds default inspiration theme records by reading JSON theme lists from the inspiration
 * resource directory with Gson, picking entries by rank, and overwriting their paths, ids and
 * media fields from AssetsUtil.DefaultFiles entries. getDefaultInspirationThemeData handles one
 * rank and loadDefaultInspirationThemes a whole list. Both share applyDefaultFilesToTheme for
 * copying paths, then adjust ids, thumbnails and video fields by device form factor.
 * loadInspirationTemplatesFromAsset reads a separate template list, and saveDefaultThemeFiles
 * hands each DefaultFiles entry to a ThemeResourceSaver. The object keeps no state between calls,
 * and each load call parses its JSON again.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaType
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.isSubDisplayRtl
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object DefaultThemeDataLoader {

    /**
     * Returns the theme whose rank equals defaultFiles.rank, filled with that entry's paths, or
     * null when the JSON file is missing or parses to null or an empty list.
     */
    @JvmStatic
    suspend fun getDefaultInspirationThemeData(context: Context, defaultFiles: AssetsUtil.DefaultFiles): InspirationThemeData? {
        // Fallback result: if no parsed entry has a matching rank, this fresh instance is returned
        // with only its timestamps and matrices reset, unless its own default rank happens to
        // equal defaultFiles.rank.
        var defaultThemeData = InspirationThemeData()
        // The subdirectory depends on the animation level: minimal animation level reads
        // default_themes, otherwise low_devices_default_themes, matching the isOldDevice choice in
        // loadDefaultInspirationThemes.
        var dataFilePath = AssetsUtil.getInspirationResourcePath(false) + (File.separator + (if (DeviceUtils.isMinimalAnimationLevel()) {
            "default_themes"
        } else {
            "low_devices_default_themes"
        })) + ((File.separator + "default_theme_data.json"))
        var dataFile = File(dataFilePath)
        if (!dataFile.exists()) {
            return null
        }
        LogUtils.d("AssetsUtil", "padAdapt getDefaultInspirationThemeData filePath ${dataFilePath}")
        val fileType = object : TypeToken<List<InspirationThemeData>>() {}.type
        // Parses the whole file as a JSON array of InspirationThemeData; a syntax error propagates
        // to the caller as a Gson exception.
        val defaultThemeDataList = Gson().fromJson(FileReader(dataFile), fileType) as List<InspirationThemeData>?
        if (!defaultThemeDataList.isNullOrEmpty()) {
            // No break, so if several entries share the rank, the last one in file order wins.
            for (themeData in defaultThemeDataList) {
                if (themeData.rank == defaultFiles.rank) {
                    defaultThemeData = themeData
                }
            }
            // Fixed timestamps of 1 and emptied image matrices are applied before the rank check,
            // so they also reach the fallback instance.
            defaultThemeData.createTime = 1
            defaultThemeData.updateTime = 1
            defaultThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix = ""
            defaultThemeData.inspirationTheme.homeWallpaperStyle.homeWallpaperImageMatrix = ""
            if (defaultThemeData.rank == defaultFiles.rank) {
                // On fold-only or pad devices the id read from JSON is kept; on other devices the
                // id becomes the rank.
                if (DisplayUtils.isFoldOnlyDeviceState(context) || DisplayUtils.isPadDevice()) {
                } else {
                    LogUtils.d("AssetsUtil", "themeData IS NORMAL DISPLAY ")
                    defaultThemeData.id = defaultFiles.rank
                }
                defaultThemeData.from = -1

                // Must run before the fold thumbnail step below, because that step derives
                // outThumbnail from the thumbnail this call sets. It must also run before
                // parentThemeId is reset, because the pad outThumbnail branch inside reads
                // parentThemeId.
                applyDefaultFilesToTheme(context, defaultThemeData, defaultFiles)

                if (DisplayUtils.isFoldOnlyDeviceState(context) && defaultThemeData.parentThemeId == -1) {
                    LogUtils.d("AssetsUtil", "themeData isFoldDevice ")
                    // Removes every occurrence of "large", so a thumbnail path like wall_large.png
                    // becomes wall_.png.
                    defaultThemeData.outThumbnail = defaultThemeData.thumbnail.replace("large", "")
                }
                // This can assign the rank as id even on pad devices that the branch above
                // skipped, provided they report a not-folded state.
                if (DisplayUtils.isNotFoldedState(context) && !DisplayUtils.isFoldOnlyDeviceState(context)) {
                    defaultThemeData.parentThemeId = -1
                    defaultThemeData.id = defaultFiles.rank
                }
                // Skipped entirely when backgroundStyle is null; a null textureStylePath is stored
                // as null here, with no fallback to customizeTextureStylePath as the list loader
                // uses.
                defaultThemeData.inspirationTheme.lockWallpaperStyle.backgroundStyle?.fashionStickyUri =
                    defaultFiles.textureStylePath
                defaultThemeData.inspirationTheme.lockWallpaperStyle.backgroundStyle?.landFashionStickyUri =
                    defaultFiles.textureStylePath

                val inspirationStyle = defaultThemeData.inspirationTheme
                // Only the lock style's media type decides the branch, and both home and lock are
                // rewritten from it.
                if (inspirationStyle.lockWallpaperStyle.playableMediaDBEntity.playableMediaType == ResourceType.MIX_WALLPAPER.type
                    || inspirationStyle.lockWallpaperStyle.playableMediaDBEntity.playableMediaType == ResourceType.DYNAMIC_WALLPAPER.type
                ) {
                    LogUtils.d(
                        "AssetsUtil",
                        "[initTheme] playableMediaType is 2 or 3, fill related data from file.json to InspirationThemeData!"
                    )
                    // Concatenating with an empty string yields a non-null String; a null
                    // lockWallpaper becomes the literal text "null".
                    val videoOrMixWallpaperUri = defaultFiles.lockWallpaper + ""
                    val playableMediaUri = defaultFiles.playableMediaUri
                    // This type check has to come before the lines below overwrite
                    // playableMediaType with the video code; otherwise neither sub-branch would
                    // match.
                    if (inspirationStyle.lockWallpaperStyle.playableMediaDBEntity.playableMediaType == ResourceType.MIX_WALLPAPER.type) {
                        inspirationStyle.homeWallpaperStyle.homeImagePathForMixWallpaper =
                            videoOrMixWallpaperUri
                        inspirationStyle.lockWallpaperStyle.lockImagePathForMixWallpaper =
                            videoOrMixWallpaperUri
                    } else if (inspirationStyle.lockWallpaperStyle.playableMediaDBEntity.playableMediaType == ResourceType.DYNAMIC_WALLPAPER.type) {
                        inspirationStyle.homeWallpaperStyle.homeImagePathForVideoTheme =
                            videoOrMixWallpaperUri
                        inspirationStyle.lockWallpaperStyle.lockImagePathForVideoTheme =
                            videoOrMixWallpaperUri
                    }
                    inspirationStyle.homeWallpaperStyle.homeWallpaper = videoOrMixWallpaperUri
                    inspirationStyle.lockWallpaperStyle.lockWallpaper = videoOrMixWallpaperUri
                    inspirationStyle.homeWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen =
                        true
                    inspirationStyle.lockWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen =
                        true
                    // Mix and dynamic types are both normalised to the video media code for home
                    // and lock.
                    inspirationStyle.homeWallpaperStyle.playableMediaDBEntity.playableMediaType =
                        PlayableMediaType.PLAYABLE_MEDIA_TYPE_VIDEO.mediaCode
                    inspirationStyle.lockWallpaperStyle.playableMediaDBEntity.playableMediaType =
                        PlayableMediaType.PLAYABLE_MEDIA_TYPE_VIDEO.mediaCode
                    inspirationStyle.homeWallpaperStyle.playableMediaDBEntity.playableMediaUri =
                        playableMediaUri ?: ""
                    inspirationStyle.lockWallpaperStyle.playableMediaDBEntity.playableMediaUri =
                        playableMediaUri ?: ""
                    // The depth URI from JSON is kept when the DefaultFiles entry has none.
                    if (!defaultFiles.videoDepthMediaUri.isNullOrEmpty()) {
                        val videoDepthMediaUri = defaultFiles.videoDepthMediaUri
                        inspirationStyle.homeWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri =
                            videoDepthMediaUri ?: ""
                        inspirationStyle.lockWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri =
                            videoDepthMediaUri ?: ""
                    }
                }
            }
        } else {
            LogUtils.e("AssetsUtil", "getDefaultInspirationThemeData defaultThemeData is null or empty")
            return null
        }
        return defaultThemeData
    }

    /**
     * Loads every default theme and patches each entry whose rank matches a DefaultFiles item. It
     * returns null if the JSON file is missing, and returns the parsed list unpatched when either
     * list is empty. isAsset only affects the portrait path.
     */
    @JvmStatic
    suspend fun Context.loadDefaultInspirationThemes(
        files: List<AssetsUtil.DefaultFiles>?,
        isAsset: Boolean = false,
        isLandscape: Boolean = false
    ): List<InspirationThemeData>? {
        // Shadows the parameter with a mutable copy; a null argument stays null and skips
        // patching.
        val files = files?.toMutableList()

        val isOldDevice = !DeviceUtils.isMinimalAnimationLevel()

        val dataFilePath = if (isLandscape) {
            // Landscape data is read from getInspirationRootPath under
            // default_theme_data_land.json, whereas portrait uses
            // getInspirationResourcePath(isAsset).
            AssetsUtil.getInspirationRootPath(this) + ((File.separator + (if (isOldDevice) {
                "low_devices_default_themes"
            } else {
                "default_themes"
            } )) + ((File.separator + "default_theme_data_land.json")))
        } else {
            AssetsUtil.getInspirationResourcePath(isAsset) + ((File.separator + (if (isOldDevice) {
                "low_devices_default_themes"
            } else {
                "default_themes"
            } )) + ((File.separator + "default_theme_data.json")))
        }

        val dataFile = File(dataFilePath)
        if (!dataFile.exists()) {
            return null
        }
        LogUtils.d("AssetsUtil", "padAdapt getDefaultInspirationThemeData filePath ${dataFilePath}")
        val fileType = object : TypeToken<List<InspirationThemeData>>() {}.type
        // Gson builds a List type as an ArrayList, which is why the cast to MutableList permits
        // the in-place clear and addAll below; fromJson yields null for an empty file.
        val defaultThemeDataList = Gson().fromJson(FileReader(dataFile), fileType) as MutableList<InspirationThemeData>?

        if (AppFeatureUtil.isLightWeightOs) {
            // Lightweight OS builds drop every theme whose themeType is 1, then append replacement
            // entries. The list is rewritten in place because the reference is a val shared with
            // the return value.
            val newList = defaultThemeDataList?.filter { it.themeType != 1 }?.toMutableList()
            if (newList != null) {
                defaultThemeDataList?.clear()
                defaultThemeDataList?.addAll(newList)
            }
            // Replacement themes always come from the non-asset resource path under
            // low_devices_default_themes, even in landscape, where the main list came from the
            // root path.
            val videoReplaceFilePath = AssetsUtil.getInspirationResourcePath(false) + "${File.separator}low_devices_default_themes" + "${File.separator}${if (isLandscape) "default_theme_data_land_replace.json" else "default_theme_data_replace.json"}"
            val videoReplaceFile = File(videoReplaceFilePath)
            if (videoReplaceFile.exists()) {
                // Appended replacements pass through the same rank matching below as the original
                // entries.
                val replaceThemeDataList = Gson().fromJson(FileReader(videoReplaceFile), fileType) as List<InspirationThemeData>
                defaultThemeDataList?.addAll(replaceThemeDataList)
            }
        }
        if (!defaultThemeDataList.isNullOrEmpty() && !files.isNullOrEmpty()) {
            for (themeData in defaultThemeDataList) {
                // Every theme receives these resets, including themes with no matching
                // DefaultFiles entry, which otherwise keep their JSON values.
                themeData.createTime = 1
                themeData.updateTime = 1
                themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix = ""
                themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperImageMatrix = ""
                // Each theme is compared against every file entry; duplicate ranks in files are
                // applied in turn, so the last one's values remain.
                for (defaultFile in files) {
                    if (themeData.rank == defaultFile.rank) {
                        if (DisplayUtils.isFoldOnlyDeviceState(this) || DisplayUtils.isPadDevice()) {
                        } else {
                            LogUtils.d("AssetsUtil", "themeData IS NORMAL DISPLAY ")
                            themeData.id = defaultFile.rank
                        }
                        themeData.from = -1

                        // Same ordering constraint as in the single-theme loader: paths and
                        // thumbnail must be set before outThumbnail is derived and before
                        // parentThemeId is reset.
                        applyDefaultFilesToTheme(this, themeData, defaultFile)

                        if (DisplayUtils.isFoldOnlyDeviceState(this) && themeData.parentThemeId == -1) {
                            LogUtils.d("AssetsUtil", "themeData isFoldDevice ")
                            themeData.outThumbnail = themeData.thumbnail.replace("large", "")
                        }
                        if (DisplayUtils.isNotFoldedState(this) && !DisplayUtils.isFoldOnlyDeviceState(this)) {
                            themeData.parentThemeId = -1
                            themeData.id = defaultFile.rank
                        }
                        val inspirationStyle = themeData.inspirationTheme
                        if (inspirationStyle.lockWallpaperStyle.playableMediaDBEntity.playableMediaType == ResourceType.MIX_WALLPAPER.type
                            || inspirationStyle.lockWallpaperStyle.playableMediaDBEntity.playableMediaType == ResourceType.DYNAMIC_WALLPAPER.type
                        ) {
                            LogUtils.d(
                                "AssetsUtil",
                                "[initTheme] playableMediaType is 2 or 3, fill related data from file.json to InspirationThemeData!"
                            )
                            val videoOrMixWallpaperUri = defaultFile.lockWallpaper + ""
                            val playableMediaUri = defaultFile.playableMediaUri
                            if (inspirationStyle.lockWallpaperStyle.playableMediaDBEntity.playableMediaType == ResourceType.MIX_WALLPAPER.type) {
                                inspirationStyle.homeWallpaperStyle.homeImagePathForMixWallpaper =
                                    videoOrMixWallpaperUri
                                inspirationStyle.lockWallpaperStyle.lockImagePathForMixWallpaper =
                                    videoOrMixWallpaperUri
                            } else if (inspirationStyle.lockWallpaperStyle.playableMediaDBEntity.playableMediaType == ResourceType.DYNAMIC_WALLPAPER.type) {
                                inspirationStyle.homeWallpaperStyle.homeImagePathForVideoTheme =
                                    videoOrMixWallpaperUri
                                inspirationStyle.lockWallpaperStyle.lockImagePathForVideoTheme =
                                    videoOrMixWallpaperUri
                            }
                            inspirationStyle.homeWallpaperStyle.homeWallpaper =
                                videoOrMixWallpaperUri
                            inspirationStyle.lockWallpaperStyle.lockWallpaper =
                                videoOrMixWallpaperUri
                            inspirationStyle.homeWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen =
                                true
                            inspirationStyle.lockWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen =
                                true
                            inspirationStyle.homeWallpaperStyle.playableMediaDBEntity.playableMediaType =
                                PlayableMediaType.PLAYABLE_MEDIA_TYPE_VIDEO.mediaCode
                            inspirationStyle.lockWallpaperStyle.playableMediaDBEntity.playableMediaType =
                                PlayableMediaType.PLAYABLE_MEDIA_TYPE_VIDEO.mediaCode
                            inspirationStyle.homeWallpaperStyle.playableMediaDBEntity.playableMediaUri =
                                playableMediaUri ?: ""
                            inspirationStyle.lockWallpaperStyle.playableMediaDBEntity.playableMediaUri =
                                playableMediaUri ?: ""
                            if (!defaultFile.videoDepthMediaUri.isNullOrEmpty()) {
                                val videoDepthMediaUri = defaultFile.videoDepthMediaUri
                                inspirationStyle.homeWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri =
                                    videoDepthMediaUri ?: ""
                                inspirationStyle.lockWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri =
                                    videoDepthMediaUri ?: ""
                            }
                            // Only this list loader marks mix and dynamic themes as using the
                            // super wallpaper on home; the single-theme loader leaves this flag
                            // untouched.
                            themeData.homeUseSuperWallpaper = true
                        }
                        // Falls back to the customized texture path when textureStylePath is null;
                        // nothing is written if backgroundStyle is null.
                        themeData.inspirationTheme.lockWallpaperStyle.backgroundStyle?.fashionStickyUri = defaultFile.textureStylePath ?: defaultFile.customizeTextureStylePath
                        themeData.inspirationTheme.lockWallpaperStyle.backgroundStyle?.landFashionStickyUri =defaultFile.textureStylePath ?: defaultFile.customizeTextureStylePath
                    }
                }
            }
        }
        return defaultThemeDataList
    }

    /**
     * Reads the template list as UTF-8 JSON. A missing file, an IO error or a JSON error yields an
     * empty list rather than an exception. By default isAsset follows isSubDisplayRtl for this
     * context.
     */
    @JvmStatic
    fun Context.loadInspirationTemplatesFromAsset(
        isAsset: Boolean = isSubDisplayRtl(this),
        jsonName: String = "inspiration_theme_templates.json"
    ): List<InspirationThemeTemplate> {
        var inputStream: InputStream? = null
        try {
            val dataFilePath = AssetsUtil.getInspirationResourcePath(isAsset) + (File.separator + "inspiration_theme_templates") + ((File.separator + jsonName))
            LogUtils.d("AssetsUtil", "padAdapt loadInspirationDataFromAsset filePath ${dataFilePath}")
            val dataFile = File(dataFilePath)
            if (!dataFile.exists()) {
                LogUtils.e("AssetsUtil", "File does not exist at path222: $dataFilePath")
                return emptyList()
            }
            // The stream is held outside the try so the finally block can close it on both the
            // success and the error paths.
            inputStream = FileInputStream(dataFile)
            val inputStreamReader = InputStreamReader(inputStream, "UTF-8")
            val templateType = object : TypeToken<List<InspirationThemeTemplate>>() {}.type
            return Gson().fromJson<List<InspirationThemeTemplate>>(inputStreamReader, templateType)
        } catch (e: IOException) {
            LogUtils.e("AssetsUtil", e.message)
        } catch (e: JsonIOException) {
            LogUtils.e("AssetsUtil", e.message)
        } catch (e: JsonSyntaxException) {
            LogUtils.e("AssetsUtil", e.message)
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                LogUtils.e("AssetsUtil", "close inputStream error")
            }
        }
        return emptyList()
    }

    /**
     * Copies each path from DefaultFiles into the theme, substituting an empty string for null.
     * Fields under backgroundStyle are skipped when that style is null. lockWallpaperCrop reuses
     * the lockWallpaper path, and aodType is computed from the context rather than taken from the
     * file entry.
     */
    @JvmStatic
    private fun applyDefaultFilesToTheme(context: Context, themeData: InspirationThemeData, defaultFiles: AssetsUtil.DefaultFiles) {
        themeData.apply {
            themeType = defaultFiles.type
            inspirationTheme.lockWallpaperStyle.backgroundStyle?.aiUnitOriginWallpaper = defaultFiles.aiUnitOriginWallpaper ?: ""
            inspirationTheme.lockWallpaperStyle.backgroundStyle?.aiUnitCoreWallpaper = defaultFiles.aiUnitCoreWallpaper ?: ""
            inspirationTheme.lockWallpaperStyle.backgroundStyle?.aiUnitCoreWallpaperWithSupplement = defaultFiles.aiUnitCoreWallpaperWithSupplement ?: ""
            inspirationTheme.lockWallpaperStyle.lockWallpaper = defaultFiles.lockWallpaper ?: ""
            inspirationTheme.lockWallpaperStyle.lockWallpaperCrop = defaultFiles.lockWallpaper ?: ""
            inspirationTheme.homeWallpaperStyle.homeWallpaper = defaultFiles.homeWallpaper ?: ""
            inspirationTheme.lockWallpaperStyle.lockWallpaperCropWithSupplement = defaultFiles.wallpaperWithSupplement ?: ""
            thumbnail = defaultFiles.thumbnail ?: ""
            inspirationTheme.lockWallpaperStyle.backgroundStyle?.photoFrameFrontMask = defaultFiles.photoFrontMask ?: ""
            inspirationTheme.lockWallpaperStyle.backgroundStyle?.photoFrameBackMask = defaultFiles.photoBackMask ?: ""
            inspirationTheme.lockWallpaperStyle.backgroundStyle?.lock2AodVideo = defaultFiles.lock2aodCute ?: ""
            inspirationTheme.lockWallpaperStyle.backgroundStyle?.aod2LockVideo = defaultFiles.aod2lockCute ?: ""
            // On pads, only themes with parentThemeId -1 get the landscape thumbnail as
            // outThumbnail; this reads parentThemeId as parsed or as left by the caller.
            if (DisplayUtils.isPadDevice() && parentThemeId == -1) {
                outThumbnail = defaultFiles.thumbnailLand ?: ""
            }
            inspirationTheme.aodStyle.aodFullscreenTimeThumbnail = defaultFiles.aodFullscreenTimeThumbnail ?: ""
            inspirationTheme.aodStyle.aodFullSquarePreviewThumbnail = defaultFiles.aodFullSquarePreviewThumbnail ?: ""
            inspirationTheme.aodStyle.aodInspirationTimeThumbnail = defaultFiles.aodInspirationTimeThumbnail ?: ""
            inspirationTheme.aodStyle.aodType = AodStyleHelper.getAodStyleCode(context)
        }
    }

    /**
     * Saves each file entry's resources through its own ThemeResourceSaver. An empty or null list
     * is logged and ignored.
     */
    @JvmStatic
    suspend fun saveDefaultThemeFiles(context: Context, files: MutableList<AssetsUtil.DefaultFiles>?, isLandscape: Boolean) {
        if (files.isNullOrEmpty()) {
            LogUtils.e("AssetsUtil", "saveDefaultThemeFiles error due to files is null or empty !")
            return
        }

        for (defaultFile in files) {
            // Pad devices double the rank to form the theme id, so rank 3 saves under id 6; other
            // devices use 3 directly.
            val themeId = if (DisplayUtils.isPadDevice()) {
                defaultFile.rank * 2
            } else {
                defaultFile.rank
            }
            val saver = ThemeResourceSaver(context, themeId, isLandscape)
            saver.saveDefaultThemeFiles(defaultFile, isLandscape)
        }
    }
}
