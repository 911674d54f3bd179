/*
 * Looks up the online wallpaper for args.wallpaperId, using the id as a string. It turns the local
 * thumbnail path of the wallpaper's item into a file URI string through WallpaperUtils, then
 * passes that string to onResult.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.business.themeedit.mvvm.state.ThemeViewStateArgs
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaper
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.rely.service.ServiceProvider

class LoadThumbnailPathTask(
    private val args: ThemeViewStateArgs,
    private val holder: DesktopViewHolder,
    private val onResult: (String?) -> Unit
) {
    suspend fun load() {
        val onLiveWallpaperRepo =
            ServiceProvider.getService(IDataService::class.java)!!.onlineWallpaperRepo
        val onlineWallpaper: OnlineWallpaper? = onLiveWallpaperRepo.getWallpaper(args.wallpaperId.toString())
        val item = onlineWallpaper?.toItem()
        val thumbnailPath = item?.thumbnailLocalPath
        // A missing data service, wallpaper or thumbnail path makes a non-null assertion throw, so
        // onResult is reached only when all three exist.
        val path = WallpaperUtils.getWallpaperFileUri(
            holder.itemView.context,
            thumbnailPath!!
        ).toString()
        onResult(path)
    }
}
