/*
 * Implements the theme store service: it checks the account login and runs wallpaper resource
 * downloads through ThemeStoreWallpaperDownloadManager. A download first tries to copy a file that
 * the theme store exposes through a content Uri. It falls back to the manager's remote download
 * only when that copy yields no result. Progress goes out through the manager's LiveData, which
 * this class updates itself on the main thread during a local copy. Pause, cancel and resume are
 * passed to the manager in coroutines on the app scope.
 */
package com.oplus.wallpapers.core.data.themestore

import android.net.Uri
import android.os.FileUtils
import androidx.lifecycle.LiveData
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ThemeStoreWallpaperItem
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import com.oplus.wallpapers.core.data.model.download.DownloadInfoMapLiveData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.AccountHelper
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.IThemeStoreService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.BitmapFileUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ThemeStoreServiceImpl(private val dwManager: ThemeStoreWallpaperDownloadManager) : IThemeStoreService {

    /**
     * Reports false when the user is already logged in, and true only after the login page
     * succeeds. Failures report "onNeedLogin" when registration is needed, the account error
     * message on failure, or "init module error" when no data service is registered.
     */
    override fun checkLogin(onSuccess: (loginState: Boolean) -> Unit, onFailed: (error: String) -> Unit) {
        val dataService = ServiceProvider.getService(IDataService::class.java)
        if (dataService != null) {
            if (AccountHelper.isLoggedIn()) {
                onSuccess(false)
            } else {
                dataService.accountInfoRepo.showPageLogin(dwManager.getContext(), object : AccountHelper.LoginResultListener {
                    override fun onNeedRegister() {
                        onFailed("onNeedLogin")
                    }

                    override fun onFailure(showTip: Boolean) {
                        onFailed(AccountHelper.errorMessage.orEmpty())
                    }

                    override fun onSuccess() {
                        onSuccess.invoke(true)
                    }
                })
            }
        } else {
            onFailed("init module error")
        }
    }

    /**
     * Returns 0 after a successful local copy and 3 for a source "2" item with no download Uri.
     * Otherwise it returns whatever the manager's downloadWallpaper returns.
     */
    override suspend fun startDownloadRes(wallpaper: ThemeStoreWallpaperItem): Int = withContext(Dispatchers.IO) {
        // Any null result here falls through to the remote path below, whether it comes from a
        // missing Uri, a file not reported as downloaded, or a thrown error.
        if (wallpaper.remoteDownloadState == 1) {
            val downloadFile = wallpaper.localFile
            val result = kotlin.runCatching {
                var downloadStatue = DownloadInfo(wallpaper.masterId, DownloadInfo.Status.DOWNLOADING, 0)
                // LiveData updates are made on Main, and the cast is needed to reach updateMap,
                // which the exposed LiveData type does not offer.
                withContext(Dispatchers.Main) {
                    (this@ThemeStoreServiceImpl.getResDownloadInfo() as DownloadInfoMapLiveData<String>).updateMap(downloadStatue)
                }
                val downloadUriString =
                    ThemeStoreDataService.getOrCreate(dwManager.getContext())
                        .getWallpaperFileUri(wallpaper.resType, wallpaper.masterId)
                LogUtils.info(TAG, "query theme-store-res uri: $downloadUriString")
                val downloadUri = downloadUriString?.let { Uri.parse(it) } ?: return@runCatching null
                // 创建下载目录
                BitmapFileUtils.prepareFile(downloadFile)
                // A null stream skips the copy, and isDownloaded then decides the outcome.
                dwManager.getContext().contentResolver.openInputStream(downloadUri)?.use { input ->
                    FileOutputStream(downloadFile).use { output ->
                        FileUtils.copy(input, output)
                    }
                }
                LogUtils.info(TAG, "copy theme-store-res result:${wallpaper.isDownloaded}")
                if (wallpaper.isDownloaded) {
                    downloadStatue = DownloadInfo(wallpaper.masterId, DownloadInfo.Status.SUCCESS, 100)
                    withContext(Dispatchers.Main) {
                        (this@ThemeStoreServiceImpl.getResDownloadInfo() as DownloadInfoMapLiveData<String>).updateMap(downloadStatue)
                    }
                    0
                } else null
            }.onFailure {
                LogUtils.error(TAG, "copy wallpaper file from theme-store error: $it")
                // Removes a partial copy so it is not left behind, and getOrNull then yields null.
                downloadFile.delete()
            }.getOrNull()
            if (result != null) {
                return@withContext result
            }
        }
        // 当前条目存在远程下载资源
        if (wallpaper.downloadUri.isNullOrEmpty() && wallpaper.source == "2") {
            LogUtils.error(TAG, "copy themes-store-res error, empty download uri")
            return@withContext 3
        }
        //开始下载远程资源
        dwManager.downloadWallpaper(wallpaper)
    }


    override fun pauseDownloadRes(wallpaper: ThemeStoreWallpaperItem) {
        // Launched on the app scope, so the call returns at once, before the manager acts.
        AbsWallpapersApp.instance.scope.launch {
            dwManager.pauseDownload(wallpaper)
        }
    }

    override fun cancelDownloadRes(wallpapers: List<ThemeStoreWallpaperItem>) {
        AbsWallpapersApp.instance.scope.launch {
            dwManager.cancelDownloads(wallpapers)
        }
    }

    override fun resumeDownloadRes(wallpaper: ThemeStoreWallpaperItem) {
        AbsWallpapersApp.instance.scope.launch {
            dwManager.resumeDownload(wallpaper)
        }
    }

    /**
     * This is the same instance that startDownloadRes casts and updates during a local copy.
     */
    override fun getResDownloadInfo(): LiveData<Map<String, DownloadInfo<String>>> {
        return dwManager.getLiveData()
    }

    companion object {
        private const val TAG = "ThemeStoreServiceImp"
    }
}
