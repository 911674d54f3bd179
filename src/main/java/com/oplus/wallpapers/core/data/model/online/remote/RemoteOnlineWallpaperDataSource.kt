/*
 * Declares the suspend calls that fetch online wallpapers by category and the mobile data limit.
 */
package com.oplus.wallpapers.core.data.model.online.remote

import com.oplus.wallpapers.core.data.model.bean.WallpaperCategory

interface RemoteOnlineWallpaperDataSource {

    /**
     * Returns a nullable Response.
     */
    suspend fun getWallpapers(categories: List<WallpaperCategory>): GetWallpaperContract.Response?

    suspend fun getMobileDataLimit(): GetMobileDataLimitContract.Response?
}
