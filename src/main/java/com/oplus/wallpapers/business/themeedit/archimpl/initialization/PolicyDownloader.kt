/*
 * Reads wallpaper extras from the launching intent and loads the theme in use from the inspiration
 * theme repository on an IO coroutine. It builds edit data for the main screen, applies it, and
 * passes it to onUiUpdate1. On fold-only device states it then builds a second data set for the
 * secondary aggregator from adjusted group paths, and passes that to onUiUpdate2. Both builds
 * first call checkNeedDefaultThemeInternal to decide whether an unplayable video forces a default
 * theme. initialize returns before any callback runs.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.initialization

import android.app.Activity
import android.app.WallpaperInfo
import android.content.Intent
import android.text.TextUtils
import com.oplus.wallpapers.arch.core.initialization.Initializer
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.archimpl.initialization.tool.ThemeEditInitTools
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperPathResolver
import com.oplus.wallpapers.core.base.utils.showToast
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.core.util.ParcelableUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtil
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * viewModelAggregatorSecondary is nullable, but the fold-only branch dereferences it with !!, so
 * callers on such devices must supply it.
 */
class PolicyDownloader constructor(
    private val context: Activity,
    private val intent: Intent?,
    private val needRefreshTheme: Boolean,
    private val aggrMainViewModel: ViewModelAggregator,
    private val viewModelAggregatorSecondary: ViewModelAggregator?,
    private val onUiUpdate1: (InspirationThemeData) -> Unit,
    private val onUiUpdate2: (InspirationThemeData) -> Unit
) : Initializer {

    override fun initialize() {
        // Extras are read with safe calls before the null check below, so a null intent only
        // yields nulls and empty strings here.
        val existThemeData = intent?.getParcelableExtra<WallpaperInfo>("themeData")
        val onlineWallpaperId = intent?.getStringExtra("onlineId")
        val isMixWallpaper = intent?.getBooleanExtra("extra_is_mix_wallpaper", false) == true
        val filePath = intent?.getStringExtra("extra_file_path").orEmpty()
        val imgFilePath = intent?.getStringExtra("extra_img_file_path").orEmpty()
        // wallpaperUri is resolved only when filePath names an existing file; otherwise it stays
        // an empty string, which later goes through toString() unchanged.
        val wallpaperUri = if (filePath.isNotEmpty() && File(filePath).exists()) {
            WallpaperUtils.getWallpaperFileUri(context, filePath)
        } else {
            ""
        }
        // Unlike filePath, the image path is kept as a plain path, not converted to a URI.
        val imgUri = if (imgFilePath.isNotEmpty() && File(imgFilePath).exists()) {
            imgFilePath
        } else {
            ""
        }

        // Returning here launches no coroutine, so neither UI callback is ever invoked.
        if (intent == null) {
            AppLogger.info(
                "ThemeEditActivity---",
                "loadLiveWallpaperInfo data is null"
            )
            return
        }
        AppLogger.info(
            "ThemeEditActivity---",
            "onlineWallpaperId = $onlineWallpaperId, editMode = " +
                "${aggrMainViewModel.editMode}, isMixWallpaper = $isMixWallpaper, filePath" +
                " = $filePath imgFilePath = $imgUri"
        )

        // Repository work and both callbacks run on this IO coroutine; onUiUpdate1 and onUiUpdate2
        // are called from it, not from the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val inspirationThemeRepo = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
            var currentUseTheme = inspirationThemeRepo.getCurrentUseTheme()
            // Both aggregators take the theme type of the first lookup, before any refresh below.
            currentUseTheme?.let {
                aggrMainViewModel.setThemeType(it.themeType)
                viewModelAggregatorSecondary?.setThemeType(it.themeType)
            }
            val currentUsePid = currentUseTheme?.id
            // 需要刷新时，按pid从数据库重新获取当前主题
            if (needRefreshTheme && currentUsePid != null) {
                val updatedTheme = inspirationThemeRepo.getThemeDataByPid(currentUsePid)
                // If the lookup by pid finds nothing, the theme from the first lookup is kept.
                if (updatedTheme != null) {
                    currentUseTheme = updatedTheme
                }
            }
            if (currentUseTheme == null) {
                AppLogger.warn(
                    "ThemeEditActivity---",
                    "currentUseTheme is null"
                )
                return@launch
            }
            // The theme object is marked in use before it is handed to the builders below.
            currentUseTheme.inUse = true
            val useTheme = currentUseTheme
            val useThemePid = useTheme.id
            // The group type is 1 for a mix wallpaper and 3 otherwise. needDefaultTheme checks the
            // stored theme's own themeType, not this value.
            val themeType = if (isMixWallpaper) {
                1
            } else {
                3
            }

            // A non-empty packName makes needDefaultTheme return false, so a local live wallpaper
            // with a component never falls back to the default.
            val packName = if (onlineWallpaperId == null) {
                // 非在线壁纸时，使用wallpaperInfo的组件名作为packName
                existThemeData?.component?.flattenToShortString() ?: ""
            } else {
                ""
            }
            // This call may suspend while it looks up an online wallpaper's downloaded video, so
            // the build waits for the result.
            val checkNeedDefaultTheme = checkNeedDefaultThemeInternal(useTheme, filePath, aggrMainViewModel.editMode, packName, onlineWallpaperId)
            val data = InspirationThemeUtils.fromLiveWallpaperInfo(
                activity = context,
                viewModel = aggrMainViewModel,
                themeDataFromWallPaper = existThemeData,
                themeDataInLocal = useTheme,
                editMode = aggrMainViewModel.editMode,
                onlineId = onlineWallpaperId,
                packName = packName,
                wallpaperGroupType = themeType,
                wallpaperUri = wallpaperUri.toString(),
                imgUri = imgUri,
                needDefaultTheme = checkNeedDefaultTheme
            )
            // Only the main-screen data is applied here; the secondary data is only passed to
            // onUiUpdate2.
            ThemeEditInitTools.applyTheme(context, data)
            onUiUpdate1(data)

            if (DeviceUtil.isFoldOnlyDeviceState(context).not()) {
                return@launch
            }

            val secondaryData = if (useThemePid == null) {
                // 主题未保存到数据库时，复制主屏的数据
                ParcelableUtils.copyParcelable(data)
            } else {
                // 主题已保存时从数据库取，取不到则复制主屏的数据
                val inspirationThemeRepo = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
                inspirationThemeRepo.getThemeDataByPid(useThemePid) ?: ParcelableUtils.copyParcelable(data)
            }

            // If the adjusted path is null, empty or missing on disk, the secondary screen reuses
            // the main wallpaperUri.
            var tempSubFilePath = WallpaperPathResolver.adjustWallpaperGroupPath(context, filePath, false, false)
            var subWallpaperUri = tempSubFilePath?.let { subFilePath ->
                if (subFilePath.isNotEmpty() && File(subFilePath).exists()) {
                    WallpaperUtils.getWallpaperFileUri(context, subFilePath)
                } else {
                    wallpaperUri
                }
            } ?: wallpaperUri

            // The input here is imgUri, which is already empty when the main image is missing; the
            // same fallback to the main image path applies.
            var subImgFilePath = WallpaperPathResolver.adjustWallpaperGroupPath(context, imgUri, false, false)
            if (subImgFilePath.isNullOrEmpty() || !File(subImgFilePath).exists()) {
                subImgFilePath = imgUri
            }
            AppLogger.info("ThemeEditActivity---", "secondaryData subFilePath = $tempSubFilePath subImgPath = $subImgFilePath")

            // The secondary check uses the main theme and main filePath, so only editMode can
            // differ from the first check. A toast can therefore show twice when both checks
            // return true.
            val checkNeedDefaultThemeSecondary = checkNeedDefaultThemeInternal(useTheme, filePath, viewModelAggregatorSecondary!!.editMode, packName, onlineWallpaperId)
            val dataSecondary = InspirationThemeUtils.fromLiveWallpaperInfo(
                activity = context,
                viewModel = viewModelAggregatorSecondary,
                themeDataFromWallPaper = existThemeData,
                themeDataInLocal = secondaryData,
                editMode = viewModelAggregatorSecondary.editMode,
                onlineId = onlineWallpaperId,
                packName = packName,
                wallpaperGroupType = themeType,
                wallpaperUri = subWallpaperUri.toString(),
                imgUri = subImgFilePath,
                needDefaultTheme = checkNeedDefaultThemeSecondary
            )
            onUiUpdate2(dataSecondary)
        }
    }

    /**
     * Decides whether the theme must fall back to a default, and posts a toast when it must.
     */
    private suspend fun checkNeedDefaultThemeInternal(
        themeData: InspirationThemeData,
        filePath: String,
        editMode: Int,
        packName: String,
        onlineWallpaperId: String?
    ): Boolean {
        // targetPath starts as the local file and may be replaced by the downloaded video of an
        // online wallpaper.
        var targetPath = filePath
        // 没有本地文件路径时，尝试使用在线壁纸已下载的视频路径
        (
            if (TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(onlineWallpaperId)) {
                // The lookup runs in a separate scope, but join below suspends until it finishes,
                // so targetPath is final before it is evaluated.
                CoroutineScope(Dispatchers.IO).launch {
                    val onlineWallpaperRepo = ServiceProvider.getService(IDataService::class.java)!!.onlineWallpaperRepo
                    val groupItem = onlineWallpaperId?.let { onlineWallpaperRepo.getWallpaper(it) }
                    groupItem?.toItem()?.localVideoPath?.let { videoPath ->
                        if (File(videoPath).exists()) {
                            // The path is replaced only when the downloaded video file exists;
                            // otherwise targetPath stays empty and the result is false.
                            targetPath = videoPath
                            AppLogger.info("ThemeEditActivity---", "needDefaultTheme onlineWallpaperId:$onlineWallpaperId targetPath:$targetPath")
                        }
                    }
                }
            } else {
                null
            }
            )?.join()

        // Conditions are tested in order, and only the editMode 1 branch can return true. For
        // example, themeType 3, a non-empty targetPath, an empty packName, editMode 1 and a video
        // the device cannot play gives true.
        fun needDefaultTheme(item: InspirationThemeData): Boolean {
            return when {
                item.themeType == 0 -> {
                    false
                }

                TextUtils.isEmpty(targetPath) -> {
                    false
                }

                !TextUtils.isEmpty(packName) -> {
                    false
                }

                editMode == 1 -> {
                    when (item.themeType) {
                        1 -> {
                            val needDefault = MediaVideoUtil.isVideoSupported(context, targetPath).not()
                            needDefault
                        }

                        3 -> {
                            val needDefault = MediaVideoUtil.isVideoSupported(context, targetPath).not()
                            needDefault
                        }

                        else -> {
                            false
                        }
                    }
                }

                else -> {
                    false
                }
            }
        }
        val needDefault = needDefaultTheme(themeData)
        if (needDefault) {
            // The caller runs on an IO thread, so the toast is posted to the main dispatcher. The
            // return does not wait for it.
            CoroutineScope(Dispatchers.Main).launch {
                showToast(context, R.string.inspiration_wallpaper_toast_not_support_video)
            }
        }
        return needDefault
    }
}
