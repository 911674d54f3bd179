/*
 * Defines the online wallpaper repository. Wallpaper lists by category come as a suspending call,
 * a CompletableFuture and a LiveData, and a second LiveData pairs each item with its download
 * status. Downloads are driven by wallpaper id through start, pause and resume calls. Progress is
 * exposed as a map from String key to DownloadInfo, and outcomes come as Result values.
 */
package com.oplus.wallpapers.model.online

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.oplus.wallpapers.model.bean.OnlineWallpaper
import com.oplus.wallpapers.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.model.bean.OnlineWallpaperItemWithDownloadStatus
import com.oplus.wallpapers.model.bean.Result
import com.oplus.wallpapers.model.download.DownloadInfo

import java.util.concurrent.CompletableFuture

interface OnlineWallpaperRepo {
    /**
     * 获取所有的在线壁纸
     */
    suspend fun getOnlineWallpapersRandom(random: Boolean): List<OnlineWallpaperItem>

    /**
     * 获取所有的在线壁纸
     * @param category 要获取的分类
     */
    suspend fun getWallpapers(category: OnlineWallpaperCategory): List<OnlineWallpaperItem>

    /**
     * 获取所有的在线壁纸
     * @param category 要获取的分类
     */
    fun getWallpapersAsync(category: OnlineWallpaperCategory): CompletableFuture<List<OnlineWallpaperItem>>

    /**
     * 获取所有的在线壁纸观察者
     * @param category 要获取的分类
     */
    fun getWallpapersObservable(category: OnlineWallpaperCategory): LiveData<List<OnlineWallpaperItem>>

    /**
     * 获取所有的在线壁纸观察者
     * @param category 要获取的分类
     */
    fun getWallpapersWithDownloadStateObservable(category: OnlineWallpaperCategory): LiveData<List<OnlineWallpaperItemWithDownloadStatus>>

    /**
     * 下载状态观察者
     */
    fun getWallpaperDownloadInfo(): LiveData<Map<String, DownloadInfo<String>>>

    /**
     * 重新获取当前数据
     */
    suspend fun refreshWallpaperData()

    /**
     * 更新在线壁纸的缩略图路径
     *
     * @param id 在线壁纸id
     * @param thumbnailLocalPath 缩略图路径
     */
    suspend fun updateThumbnailPath(id: String, thumbnailLocalPath: String)

    /**
     * 下壁纸，使用App Scope
     */
    fun downWallpaperInAppScope(id: String)

    /**
     * 获取壁纸
     */
    suspend fun getWallpaper(id: String): OnlineWallpaper?

    /**
     * 暂停下载
     */
    fun pauseDownloadWallpaper(id: String)

    /**
     * 恢复下载
     */
    fun resumeDownloadWallpaper(id: String)

    /**
     * 下载结果观察者
     */
    fun getDownloadResult(): MutableLiveData<Result<Any>>

    /**
     * Unlike downWallpaperInAppScope, which returns Unit, this suspends and hands its outcome back
     * as a Result; getDownloadResult returns a MutableLiveData, so holders may post to it as well.
     */
    suspend fun downloadWallpaper(id: String): Result<Any>
}
