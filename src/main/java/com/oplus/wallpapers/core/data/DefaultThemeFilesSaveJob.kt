/*
 * Prepares three default-theme resources in a fixed order: a masked AI unit core wallpaper, a
 * texture-style bitmap and a customized texture-style guide frame. The first step decodes the AI
 * core image and the lock wallpaper, combines them with applyMask, saves the result under
 * outputDir and swaps the field for a file-provider URI. A labelled run block lets that step stop
 * early without skipping the later ones. The function is suspend, so it must be called from a
 * coroutine.
 */
package com.oplus.wallpapers.core.data

import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import java.io.File

suspend fun ThemeResourceSaver.defaultThemeFilesSaveJob(
    defaultFile: AssetsUtil.DefaultFiles,
    destPathSuffix: String,
    isResteConfig: Boolean
) {
    // return@saveAiUnitCoreWallpaperJob leaves only this block, so a missing input or failed
    // decode still lets the texture-style steps run.
    run saveAiUnitCoreWallpaperJob@{
        AppLogger.log("ThemeResourceSaver", "saveAiUnitCoreWallpaperJob start")
        val aiUnitCoreWallpaper = defaultFile.aiUnitCoreWallpaper
        if (aiUnitCoreWallpaper.isNullOrEmpty()) {
            return@saveAiUnitCoreWallpaperJob
        }
        // The lock wallpaper is the second mask input; without it the AI core field keeps its
        // original path.
        val wallpaperPath = defaultFile.lockWallpaper
        if (wallpaperPath.isNullOrEmpty()) {
            return@saveAiUnitCoreWallpaperJob
        }
        val destPath =
            "$outputDir${File.separator}ai_unit_core_wallpaper$destPathSuffix"
        // Both images are decoded with width null and useMid false, and applyMask takes the AI
        // core image first and the wallpaper second.
        val originAiUnitCoreWallpaper = AssetsUtil.decodeInspirationBitmap(
            context = context,
            filePath = aiUnitCoreWallpaper,
            width = null,
            useMid = false,
            isResteConfig = isResteConfig
        )
        val wallpaperBitmap = AssetsUtil.decodeInspirationBitmap(
            context = context,
            filePath = wallpaperPath,
            width = null,
            useMid = false,
            isResteConfig = isResteConfig
        )
        // If either decode returns null, the step is logged and ends, with no file written and no
        // field changed.
        if ((originAiUnitCoreWallpaper == null) || (wallpaperBitmap == null)) {
            AppLogger.log("ThemeResourceSaver", "originAiUnitCoreWallpaper OR wallpaperBitmap is null")
            return@saveAiUnitCoreWallpaperJob
        }
        val aiUnitCoreWallpaperBitmap =
            applyMask(originAiUnitCoreWallpaper, wallpaperBitmap)
        // The bitmap is written to destPath before the URI is built from that same path.
        ThemeResourceSaver.saveBitmap(
            bmp = aiUnitCoreWallpaperBitmap,
            path = destPath
        )

        val newFileUri = toFileProviderUri(destPath)?.toString()
        defaultFile.aiUnitCoreWallpaper = newFileUri
    }

    // Only null skips this step, so an empty path still reaches loadBitmapFromAssets.
    val textureStylePath = defaultFile.textureStylePath
    if (textureStylePath != null) {
        val bitmap = BitmapUtils2.loadBitmapFromAssets(context, textureStylePath)
        // If loading fails, the field keeps its asset path.
        if (bitmap != null) {
            // The field takes whatever saveEditFrameWallpaper returns, and the bitmap is recycled
            // only after that call and the log.
            defaultFile.textureStylePath = saveEditFrameWallpaper(bitmap)
            AppLogger.log("ThemeResourceSaver", "saveDefaultThemeFiles defaultFile.textureStylePath:${defaultFile.textureStylePath}")
            bitmap.recycle()
        }
    }

    // 保存风格壁纸引导帧
    if (!defaultFile.customizeTextureStylePath.isNullOrEmpty()) {
        // Suffix "_1" gives <outputDir>/default_edit_frame_temp_1.
        val destPath = "$outputDir${File.separator}default_edit_frame_temp$destPathSuffix"
        AssetsUtil.saveDefaultThemeAssetsFile(
            context = context,
            srcPath = defaultFile.customizeTextureStylePath,
            filePath = destPath,
            isResteConfig = isResteConfig
        )
        // The field now holds the URI of the copy, or null when no URI is produced.
        defaultFile.customizeTextureStylePath = toFileProviderUri(destPath)?.toString()
        AppLogger.log("ThemeResourceSaver", "saveDefaultThemeFiles defaultFile.customizeTextureStylePath:${defaultFile.customizeTextureStylePath}")
    }
}
