/*
 * Defines the remote source that fetches online wallpaper categories with their wallpapers and the
 * mobile data limit, each returning a nullable response.
 */
package com.oplus.wallpapers.model.online.remote

import com.oplus.wallpapers.model.bean.OnlineWallpaperCategory
import java.util.EnumSet

interface RemoteOnlineWallpaperDataSource {

    /**
     * 获取在线壁纸分类信息及数据
     */
    suspend fun getWallpapers(categories: EnumSet<OnlineWallpaperCategory>, version: String? = null): GetWallpaperContract.Response?

    /**
     *  获取移动网络加载壁纸数量限制
     */
    suspend fun getMobileDataLimit(): GetMobileDataLimitContract.Response?
}
