/*
 * Runs the same three-step guard as livePhotoCleanupCoroutine: a non-empty path, no theme using
 * the video, and shouldDeleteOriginLivePhoto approval. Only then does deleteFileByPath remove the
 * file.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.viewmodel

import android.content.Context
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoUtil
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider

internal suspend fun livePhotoCleanupRetryCoroutine(thumbnailPath: String?, context: Context, model: ChangeWallpaperViewModel) {
    val dataService = ServiceProvider.getService(IDataService::class.java) as IDataService
    // Themes counted as out are included, so any theme that still uses the file keeps it.
    val allThemes = dataService.inspirationThemeRepo.getAllThemesIncludeOut()
    if (thumbnailPath.isNullOrEmpty() || !LivePhotoUtil.isVideoNotInThemes(thumbnailPath, allThemes) || !LivePhotoUtil.shouldDeleteOriginLivePhoto(
            context,
            thumbnailPath,
            model.aggrViewModel,
        )
    ) {
        return
    }
    LivePhotoUtil.deleteFileByPath(thumbnailPath, context)
}
