/*
 * Sets the lock wallpaper thumbnail on a theme, either by copying it from a comparison theme or by
 * capturing a new one. If the theme is the parent or was derived from it, and its lock matrix
 * matches the comparison theme, the comparison thumbnail is reused. Otherwise the generator's
 * scalable view is captured, saved and stored as a file-provider URI string.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import com.oplus.wallpapers.business.themeedit.archimpl.apply.WallpaperApplier
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtil
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.rely.utils.AppLogger

class LockThumbnailUpdater(
    private val theme: InspirationThemeData,
    private val parentTheme: InspirationThemeData,
    private val compareTheme: InspirationThemeData?,
    private val generator: BaseLockscreenTemplateGen
) {
    suspend fun run() {
        // This is true when the theme is the parent itself or its parentThemeId points at the
        // parent.
        val isSameParent = theme.id == parentTheme.id ||
                theme.parentThemeId == parentTheme.id

        // Reuse the existing thumbnail when the lock style is unchanged
        if (isSameParent && InspirationThemeUtil.isLockInspirationThemeMatrixSame(compareTheme, theme)) {
            val lockWallpaperStyle = theme.inspirationTheme.lockWallpaperStyle
            // A null comparison theme or missing thumbnail gives an empty string, which is still
            // assigned below.
            val wallpaperThumbnail = compareTheme?.inspirationTheme?.lockWallpaperStyle?.wallpaperThumbnail ?: ""

            AppLogger.log(
                generator.getLogTag(), "saveLockWallpaperThumbnail same return:${wallpaperThumbnail}"
            )
            lockWallpaperStyle.wallpaperThumbnail = wallpaperThumbnail
        } else {
            ThemeDataUtils.setFlag(false)

            val resourceSaver = generator.viewModel.resourceSaver
            val thumbnailPath = WallpaperApplier.captureView(generator.scalableView) { bitmap ->
                generator.viewModel.resourceSaver.saveThumbnail(bitmap)
            }

            theme.inspirationTheme.lockWallpaperStyle.wallpaperThumbnail =
                resourceSaver.toFileProviderUri(thumbnailPath).toString()
        }
    }
}
