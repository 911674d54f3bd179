/*
 * Turns an online wallpaper's local thumbnail path, looked up by the id in arg4, into a file URI
 * string and passes it to the callback.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.service.ServiceProvider

internal suspend fun loadThumbnailPathCoroutine(holder: LockViewHolder, state: ThemeViewStateArgs, callback: (String) -> Unit) {
    val onlineId = state.arg4.toString()
    // Throws if no data service is registered.
    val iDataService = ServiceProvider.getService(IDataService::class.java)!! as IDataService
    val onlineWallpaperRepo = iDataService.onlineWallpaperRepo
    val wallpaper = onlineWallpaperRepo.getWallpaper(onlineId)
    val localPath = wallpaper?.toItem()?.thumbnailLocalPath
    val context = holder.itemView.context
    // If the wallpaper is missing or has no thumbnail path, the non-null assertion throws and the
    // callback is never called.
    val fileUri = WallpaperUtils.getWallpaperFileUri(context, localPath!!)
    callback.invoke(fileUri.toString())
}
