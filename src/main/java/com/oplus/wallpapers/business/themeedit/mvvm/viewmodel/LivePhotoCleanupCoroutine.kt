/*
 * Deletes the live photo file at thumbnailPath only when the path is non-empty, no theme from
 * getAllThemesIncludeOut references it, and shouldDeleteOriginLivePhoto agrees. If any check
 * fails, it returns and leaves the file in place.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.viewmodel

import android.content.Context
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoUtil
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider

internal suspend fun livePhotoCleanupCoroutine(thumbnailPath: String?, context: Context, model: ChangeWallpaperViewModel) {
    val dataService = ServiceProvider.getService(IDataService::class.java) as IDataService
    // The theme list is loaded before the empty-path check, even when nothing can be deleted.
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
