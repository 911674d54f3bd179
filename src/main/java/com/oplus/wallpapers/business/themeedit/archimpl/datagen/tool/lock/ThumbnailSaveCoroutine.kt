/*
 * Captures the generator's view and saves the bitmap as a template thumbnail with the lock style's
 * extension. The saved path is then stored as a file-provider URI string on the theme data's own
 * thumbnail field, not on the lock wallpaper style.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import com.oplus.wallpapers.business.themeedit.archimpl.apply.WallpaperApplier
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData

class ThumbnailSaveCoroutine(
    private val generator: BaseLockscreenTemplateGen,
    private val data: InspirationThemeData
) {
    suspend fun run() {
        val resourceSaver = generator.viewModel.resourceSaver
        val thumbnailPath = WallpaperApplier.captureView(generator.view) { bitmap ->
            generator.viewModel.resourceSaver
                .saveTemplateThumbnail(bitmap, data.inspirationTheme.lockWallpaperStyle.lockExtension)
        }
        data.thumbnail = resourceSaver.toFileProviderUri(thumbnailPath).toString()
    }
}
