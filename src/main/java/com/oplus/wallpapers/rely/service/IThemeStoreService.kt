/*
 * Contract for store wallpaper downloads: login is checked through success and failure callbacks,
 * a download is started in a coroutine and later paused, resumed or cancelled, and progress is
 * observed as LiveData of a map from string keys to DownloadInfo.
 */
package com.oplus.wallpapers.rely.service

import androidx.lifecycle.LiveData
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ThemeStoreWallpaperItem
import com.oplus.wallpapers.core.data.model.download.DownloadInfo

/**
 * 主题商店服务接口
 */
interface IThemeStoreService : IService {

    fun checkLogin(
        onSuccess: (loginResult: Boolean) -> Unit,
        onFailed: (message: String) -> Unit
    )

    suspend fun startDownloadRes(
        wallpaper: ThemeStoreWallpaperItem
    ): Any?

    fun resumeDownloadRes(
        wallpaper: ThemeStoreWallpaperItem,
    )

    fun pauseDownloadRes(
        wallpaper: ThemeStoreWallpaperItem
    )

    fun cancelDownloadRes(
        wallpapers: List<ThemeStoreWallpaperItem>
    )

    fun getResDownloadInfo(): LiveData<Map<String, DownloadInfo<String>>>
}
