/*
 * Builds and queries inspiration theme data for wallpaper editing. It resolves paths and URIs for
 * built-in mix, online and video wallpapers, and reads per-scene values from the theme held by a
 * ViewModelAggregator. When a live wallpaper or an image path is chosen, fromLiveWallpaperInfo and
 * createThemeFromPath either reuse the caller's theme object or start a fresh type-0 one. They
 * then fill the home and lock styles according to the numeric source code and checkbox index, and
 * copy the aod style from the source. Theme-store origin values are recorded by the copy helpers
 * so a recorded wallpaper can be restored, and backup flags are set last from the same source code
 * and path. Several lookups wait on repository calls through runBlocking, so they run
 * synchronously on the calling thread.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.app.WallpaperInfo
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.archimpl.apply.WallpaperApplier
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.base.utils.showToastForObject
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.bean.Difference
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.LockWidget
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.InspirationWallpaperLoader
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.core.data.utils.StaticWallpaperManager
import com.oplus.wallpapers.core.data.utils.SystemCompatUtil
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.BitmapFileUtils
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.utils.WallpaperThumbnailUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object InspirationThemeUtils {
    private const val TAG = "InspirationThemeData"

    /**
     * Sets the backup flag on the style or styles the checkbox index targets: 1 sets only home, 2
     * sets only lock, and any other value sets both. The value comes from shouldBackupWallpaper.
     * For from 4 it depends on whether fileUri looks local, for from 6 or 7 it is false, and
     * otherwise it is true.
     */
    private fun setBackupWallpaperSupport(data: InspirationThemeData, from: Int, checkboxInitIndex: Int, fileUri: String) {
        data.apply {
            when (checkboxInitIndex) {
                1 -> inspirationTheme.homeWallpaperStyle.supportBackupHomeWallpaper = shouldBackupWallpaper(from, fileUri)
                2 -> inspirationTheme.lockWallpaperStyle.supportBackupLockWallpaper = shouldBackupWallpaper(from, fileUri)
                else -> {
                    inspirationTheme.lockWallpaperStyle.supportBackupLockWallpaper = shouldBackupWallpaper(from, fileUri)
                    inspirationTheme.homeWallpaperStyle.supportBackupHomeWallpaper = shouldBackupWallpaper(from, fileUri)
                }
            }
        }
    }

    /**
     * Scans the default static group for a mix item whose WallpaperInfo component, in short
     * flattened form, equals componentName. It returns a URI for the video (isVideo), the main
     * image (isMainScreen) or the paired image for the other screen. It returns null for an empty
     * name, a missing group, or when no matching item has an existing file. The first match with
     * an existing file wins, so componentName must be given in flattenToShortString form to match
     * at all.
     */
    @JvmStatic
    fun getBuiltInMixFileUri(context: Context, componentName: String?, isVideo: Boolean, isMainScreen: Boolean): String? {
        if (TextUtils.isEmpty(componentName)) return null
        // runBlocking waits here for the suspend repository call, so the whole lookup runs
        // synchronously on the caller's thread.
        val builtInLiveWallpaperList = runBlocking {
            ServiceProvider.getService(IDataService::class.java)!!.builtInLiveWallpaperRepo.getVideoLiveWallpapers()
        }
        // The group is passed through updateMixWallpapers together with the loaded live list
        // before its items are scanned, so the scan sees whatever that call sets on the items.
        StaticWallpaperManager.findGroupById(StaticWallpaperManager.findDefaultGroupName())?.let { wallpaperGroup ->
            StaticWallpaperManager.updateMixWallpapers(wallpaperGroup, builtInLiveWallpaperList)
            wallpaperGroup.wallpaperItem?.forEach { wallpaperItem ->
                if (wallpaperItem.liveWallpaperName?.isNotEmpty() == true) {
                    // Items need a non-empty live name, the mix flag and a WallpaperInfo before
                    // their component is compared.
                    if (wallpaperItem.isMixWallpaper && wallpaperItem.wallpaperInfo != null) {
                        val wallpaperName = wallpaperItem.wallpaperInfo.component.flattenToShortString()
                        if (wallpaperName == componentName) {
                            val filePath = if (isVideo) {
                                wallpaperItem.originVideoPath
                            } else {
                                if (isMainScreen) {
                                    wallpaperItem.originPath
                                } else {
                                    // For the other screen the paired file from WallpaperGetter is
                                    // preferred. When that is null, the edit service converts
                                    // originPath using the negated folding mode. If both give
                                    // null, filePath stays null and the empty check below skips
                                    // the item.
                                    WallpaperGetter.getInstance(StaticWallpaperManager.getAppContext())
                                        .getPairedWallpaperFile(wallpaperItem.originPath)
                                        ?: ServiceProvider.getService(IThemeEditService::class.java)?.transferFilePathForFold(
                                            StaticWallpaperManager.getAppContext(),
                                            wallpaperItem.originPath,
                                            !DisplayUtils.isFoldingMode(StaticWallpaperManager.getAppContext()),
                                            false
                                        )
                                }
                            }
                            // A matching item whose file is missing does not end the search; the
                            // loop goes on to later items.
                            if (!TextUtils.isEmpty(filePath) && File(filePath).exists()) {
                                LogUtils.log(TAG, "getBuiltInMixFileUri componentName:" + componentName + ", isVideo=" + isVideo + " isMain: " + isMainScreen + " filePath:" + filePath)
                                return WallpaperUtils.getWallpaperFileUri(context, filePath!!).toString()
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns the stored mix-wallpaper image path for the LOCK or DESKTOP scene. Any other scene,
     * or a missing theme, gives null.
     */
    @JvmStatic
    fun getMixImagePath(viewModelAggr: ViewModelAggregator, scene: FunctionScene): String? {
        return when (scene) {
            FunctionScene.LOCK -> viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockImagePathForMixWallpaper
            FunctionScene.DESKTOP -> viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.homeImagePathForMixWallpaper
            else -> null
        }
    }

    /**
     * Same scene mapping as getMixImagePath, but it reads the video-theme image paths and also
     * accepts a null aggregator.
     */
    @JvmStatic
    fun getVideoThemeImagePath(viewModelAggregator: ViewModelAggregator?, scene: FunctionScene): String? {
        return when (scene) {
            FunctionScene.LOCK -> viewModelAggregator?.themeData?.inspirationTheme?.lockWallpaperStyle?.lockImagePathForVideoTheme
            FunctionScene.DESKTOP -> viewModelAggregator?.themeData?.inspirationTheme?.homeWallpaperStyle?.homeImagePathForVideoTheme
            else -> null
        }
    }

    /**
     * Returns the online id recorded on the lock or home style for the scene. Other scenes, or no
     * theme, give null.
     */
    @JvmStatic
    fun getOnlineWallpaperId(viewModelAggr: ViewModelAggregator, scene: FunctionScene): String? {
        return when (scene) {
            FunctionScene.LOCK -> viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperOnlineId
            FunctionScene.DESKTOP -> viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperOnlineId
            else -> null
        }
    }

    /**
     * Resolves an existing local image file for an online id in two stages: first the online
     * wallpaper record's localPath, then the online theme detail's localPath. For a secondary
     * screen on a fold-only device state, the theme path is mapped to its sub-screen pair instead.
     * Every non-null result existed on disk when it was checked, and a null id returns null before
     * any repository is touched.
     */
    @JvmStatic
    suspend fun getImagePathByOnlineId(
        context: Context?,
        wallpaperInfo: String?,
        isMainScreen: Boolean,
    ): String? {
        if (wallpaperInfo == null) {
            return null
        }
        val onlineWallpaperRepository = ServiceProvider.getService(IDataService::class.java)!!.onlineWallpaperRepo
        val localPath = onlineWallpaperRepository.getWallpaper(wallpaperInfo)?.toItem()?.localPath
        LogUtils.log(TAG, "getImagePathByOnlineId:$wallpaperInfo, localPath=$localPath")
        if (localPath != null && File(localPath).exists()) {
            return localPath
        }
        // 在线壁纸库中没有可用文件时，从在线主题库查找
        val onlineThemeRepository = ServiceProvider.getService(IDataService::class.java)!!.onlineThemeRepo
        val localPathTemp = onlineThemeRepository.fetchThemeDetail(wallpaperInfo)?.localPath
        LogUtils.log(TAG, "getImagePathByOnlineId:${wallpaperInfo}, localPath=${localPathTemp}, isMainScreen:$isMainScreen")
        // This branch needs a non-null context. With a null context, the unmapped theme path is
        // returned even when isMainScreen is false.
        if (context != null && DisplayUtils.isFoldOnlyDeviceState(context) && !isMainScreen) {
            // The resolver returns a success flag and a path. On failure no other path is tried,
            // so the method returns null rather than falling back to the main-screen file.
            val (success, fixedPath) = WallpaperPathResolver.computeGroupSubPairNoFallback(context, localPathTemp, true)
            if (!success) return null
            LogUtils.log(TAG, "transfer path, getImagePathByOnlineId:${wallpaperInfo}, localPath=$fixedPath")
            return if (fixedPath != null && File(fixedPath).exists()) {
                fixedPath
            } else {
                null
            }
        }
        return if (localPathTemp != null && File(localPathTemp).exists()) {
            localPathTemp
        } else {
            null
        }
    }

    /**
     * Decodes the online wallpaper's thumbnail file into a Bitmap. It gives null when the id is
     * null, the record has no thumbnail path, or the file is absent. decodeFile itself returns
     * null for data it cannot decode.
     */
    @JvmStatic
    private suspend fun getLiveThumbnailByOnlineId(
        wallpaperInfo: String?,
    ): Bitmap? {
        if (wallpaperInfo == null) {
            return null
        }
        val onlineWallpaperRepository = ServiceProvider.getService(IDataService::class.java)!!.onlineWallpaperRepo
        val localPath =
            onlineWallpaperRepository.getWallpaper(wallpaperInfo)?.toItem()?.thumbnailLocalPath
        LogUtils.log(TAG, "getLiveThumbnailByOnlineId:$wallpaperInfo, localPath=$localPath")
        if (localPath != null && File(localPath).exists()) {
            return BitmapFactory.decodeFile(File(localPath).absolutePath)
        }
        return null
    }

    /**
     * Returns a file-scheme Uri for the online wallpaper's local video when that file exists,
     * otherwise null. transOnlineVideoWallpaper calls it inside an IO-dispatcher coroutine.
     */
    @JvmStatic
    suspend fun getLiveVideoByOnlineId(
        wallpaperInfo: String?,
    ): Uri? {
        if (wallpaperInfo == null) {
            return null
        }
        val onlineWallpaperRepository = ServiceProvider.getService(IDataService::class.java)!!.onlineWallpaperRepo
        val localPath =
            onlineWallpaperRepository.getWallpaper(wallpaperInfo)?.toItem()?.localVideoPath
        LogUtils.log(TAG, "getLiveVideoByOnlineId:$wallpaperInfo, localPath=$localPath")
        if (localPath != null && File(localPath).exists()) {
            return Uri.fromFile(File(localPath))
        }
        return null
    }

    /**
     * Fills the theme-store origin fields of a new home style from the current theme's home style.
     * If that style is already marked as from the store (homeFromThemeStore non-zero), its
     * recorded origin values are carried forward, so successive store edits keep the same origin.
     * Otherwise the current home wallpaper, matrix, type and fill height become the origin.
     * Live-photo origin fields are written only in that second branch.
     */
    private fun copyHomeThemeStoreOrigin(
        homeWallpaperStyle: HomeWallpaperStyle,
        data: InspirationThemeData,
    ) {
        val homeStyle = data.inspirationTheme.homeWallpaperStyle
        if (homeStyle.homeFromThemeStore != 0) {
            // 数据源自主题商店，这里直接copy之前记录的主题商店原始值
            homeWallpaperStyle.themeStoreOriginHomeImageUri = homeStyle.themeStoreOriginHomeImageUri
            homeWallpaperStyle.themeStoreOriginHomeImageMatrix = homeStyle.themeStoreOriginHomeImageMatrix
            homeWallpaperStyle.themeStoreOriginHomeWallpaperType = homeStyle.themeStoreOriginHomeWallpaperType
            homeWallpaperStyle.themeStoreOriginHomeFillHeight = homeStyle.themeStoreOriginHomeFillHeight
        } else {
            // 否则记录当前桌面壁纸作为主题商店原始值
            homeWallpaperStyle.themeStoreOriginHomeImageUri = homeStyle.homeWallpaper
            homeWallpaperStyle.themeStoreOriginHomeImageMatrix = homeStyle.homeWallpaperImageMatrix
            homeWallpaperStyle.themeStoreOriginHomeWallpaperType = homeStyle.homeWallpaperType
            homeWallpaperStyle.themeStoreOriginHomeFillHeight = homeStyle.homeFillHeight
            // The home live-photo origin fields are copied only when the home style's playable
            // media is open. With home media closed these fields keep their
            // defaults.
            if (homeStyle.playableMediaDBEntity.playableMediaIsOpen) {
                homeWallpaperStyle.themeStoreOriginIsHomeOLivePhoto = homeStyle.playableMediaDBEntity.isLivePhoto()
                homeWallpaperStyle.themeStoreOriginHomeOliveIsOpen = homeStyle.playableMediaDBEntity.playableMediaIsOpen
                homeWallpaperStyle.themeStoreOriginHomeLivePhotoUri = homeStyle.playableMediaDBEntity.playableMediaUri
                homeWallpaperStyle.themeStoreOriginHomeLivePhotoImageUri = homeStyle.playableMediaDBEntity.playableMediaImageUri
                homeWallpaperStyle.themeStoreOriginHomeLivePhotoMatrix = homeStyle.playableMediaDBEntity.playableMediaMatrix
            }
        }
    }

    /**
     * Marks the new lock style as from the theme store (4 when from is 7, otherwise 1) and carries
     * over the component name. When isStoreThemeApplicable holds, the origin is set to a recover
     * marker with an empty matrix and thumbnail, type 2 and fill height 0. Otherwise the origin is
     * copied the same way as for home. data is the theme read from and themeData the theme
     * returned; they may be the same object.
     */
    private fun copyLockThemeStoreOrigin(
        context: Context?,
        lockWallpaperStyle: LockWallpaperStyle,
        isHeyTap: Boolean,
        data: InspirationThemeData,
        themeData: InspirationThemeData,
        from: Int,
        fileUri: String,
    ) {
        if (from == 7) {
            lockWallpaperStyle.lockFromThemeStore = 4
        } else {
            lockWallpaperStyle.lockFromThemeStore = 1
        }
        lockWallpaperStyle.lockWallpaperComponentName = data.inspirationTheme.lockWallpaperStyle.lockWallpaperComponentName

        if (WallpaperApplier.isStoreThemeApplicable(data, isHeyTap)) {
            // 记录恢复到原始壁纸的标记，缩略图使用默认锁屏缩略图
            val themeTool = context?.let { ThemeResourceSaver(it) }
            lockWallpaperStyle.themeStoreOriginLockImageUri = "recover_to_origin_wallpaper"
            lockWallpaperStyle.themeStoreOriginLockImageMatrix = ""
            lockWallpaperStyle.themeStoreOriginWallpaperThumbnail = ""
            lockWallpaperStyle.themeStoreOriginLockWallpaperType = 2
            lockWallpaperStyle.themeStoreOriginLockFillHeight = 0
            // originThumbnail is written only while it is still empty, so an earlier value on
            // themeData is never overwritten. The custom-theme check picks the custom lock
            // thumbnail over the default one.
            if (themeData.originThumbnail.isEmpty()) {
                themeData.originThumbnail = if (!SystemCompatUtil.isCurrentCustomTheme(context)) {
                    themeTool?.getDefaultThumbnailUri() ?: ""
                } else {
                    themeTool?.getDefaultCustomLockThumbnailUri() ?: ""
                }
            }
        } else {
            val storeWallpaperStyle = data.inspirationTheme.lockWallpaperStyle
            if (storeWallpaperStyle.lockFromThemeStore != 0) {
                // 数据源自主题商店，这里直接copy之前记录的主题商店原始值
                lockWallpaperStyle.themeStoreOriginLockImageUri = storeWallpaperStyle.themeStoreOriginLockImageUri
                lockWallpaperStyle.themeStoreOriginLockImageMatrix = storeWallpaperStyle.themeStoreOriginLockImageMatrix
                lockWallpaperStyle.themeStoreOriginWallpaperThumbnail = storeWallpaperStyle.themeStoreOriginWallpaperThumbnail
                lockWallpaperStyle.themeStoreOriginLockWallpaperType = storeWallpaperStyle.themeStoreOriginLockWallpaperType
                lockWallpaperStyle.themeStoreOriginLockFillHeight = storeWallpaperStyle.themeStoreOriginLockFillHeight
            } else {
                // 否则记录当前锁屏壁纸作为主题商店原始值
                lockWallpaperStyle.themeStoreOriginLockImageUri = storeWallpaperStyle.lockWallpaper
                // For themeType 1 the matrix string is adjusted by ThemeEditUtil. That call
                // dereferences context with !!, so this path requires a non-null context.
                lockWallpaperStyle.themeStoreOriginLockImageMatrix = if (data.themeType == 1) {
                    ThemeEditUtil.adjustMatrixString(context!!, storeWallpaperStyle.lockWallpaperImageMatrix)
                } else {
                    storeWallpaperStyle.lockWallpaperImageMatrix
                }
                lockWallpaperStyle.themeStoreOriginWallpaperThumbnail = storeWallpaperStyle.wallpaperThumbnail
                lockWallpaperStyle.themeStoreOriginLockWallpaperType = storeWallpaperStyle.lockWallpaperType
                lockWallpaperStyle.themeStoreOriginLockFillHeight = storeWallpaperStyle.fillHeight
                if (storeWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen) {
                    lockWallpaperStyle.themeStoreOriginIsLockOLivePhoto = storeWallpaperStyle.playableMediaDBEntity.isLivePhoto()
                    lockWallpaperStyle.themeStoreOriginLockOliveIsOpen = storeWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen
                    lockWallpaperStyle.themeStoreOriginLockLivePhotoUri = storeWallpaperStyle.playableMediaDBEntity.playableMediaUri
                    lockWallpaperStyle.themeStoreOriginLockLivePhotoImageUri = storeWallpaperStyle.playableMediaDBEntity.playableMediaImageUri
                    lockWallpaperStyle.themeStoreOriginLockLivePhotoMatrix = storeWallpaperStyle.playableMediaDBEntity.playableMediaMatrix
                }
            }
            // In the non-recover case the caller's thumbnail string becomes the origin thumbnail,
            // again only if none is set yet.
            if (themeData.originThumbnail.isEmpty()) {
                themeData.originThumbnail = fileUri
            }
        }
    }

    /**
     * Returns true only when the file is a supported video but LiveThemeDataUtil rejects the
     * device for this theme data; in that case a toast is also posted. A file that is not a
     * supported video returns false, so plain images never force a new theme in
     * createThemeFromPath.
     */
    @JvmStatic
    private fun checkVideoNotSupported(context: Context, fileUri: String, dataAfterUpdate: InspirationThemeData): Boolean {
        if (MediaVideoUtil.isVideoSupported(context, fileUri)) {
            val videoFileUnsupported = !LiveThemeDataUtil.isDeviceSupportedForTheme(context, dataAfterUpdate)
            if (videoFileUnsupported) {
                // The toast is launched on a new Main-dispatcher scope, so the result is returned
                // without waiting for it and the caller's thread does not matter.
                CoroutineScope(Dispatchers.Main).launch {
                    showToastForObject(context, R.string.inspiration_wallpaper_toast_not_support_video)
                }
            }
            return videoFileUnsupported
        }
        return false
    }

    /**
     * 判断是否需要进行主题商店相关恢复操作。
     */
    private fun needsThemeStoreRecovery(isHeyTap: Boolean, dataAfterUpdate: InspirationThemeData, from: Int): Boolean {
        // Example: from=4, isHeyTap=true and themeType=1 gives true even when
        // isStoreThemeApplicable is false. The same input with themeType=0 depends only on that
        // check.
        return (WallpaperApplier.isStoreThemeApplicable(dataAfterUpdate, isHeyTap) ||
                ((from == 5 || from == 4 || from == 0) && isHeyTap && dataAfterUpdate.themeType != 0))
    }

    /**
     * A non-empty origin URI is enough. Without one, the result depends on the AI and mix checks,
     * which wait on repository lookups.
     */
    @JvmStatic
    fun hasValidWallpaperPath(fileUri: String?, originUri: String?): Boolean {
        return !TextUtils.isEmpty(originUri) || isAiWallpaperPath(fileUri)
    }

    /**
     * Waits on the online theme repository and reports whether the detail for fileUri has the
     * mix-wallpaper playable type. A missing detail yields false.
     */
    @JvmStatic
    private fun isOnlineMixWallpaper(fileUri: String?): Boolean {
        if (fileUri == null) {
            return false
        }
        val onlineThemeRepository = ServiceProvider.getService(IDataService::class.java)!!.onlineThemeRepo
        var isMixWallpaper = false
        runBlocking {
            isMixWallpaper =
                onlineThemeRepository.fetchThemeDetail(fileUri)?.playableMediaType == ResourceType.MIX_WALLPAPER.type
        }
        return isMixWallpaper
    }

    /**
     * Treats fileUri as an AI or mix wallpaper if any test passes: the online wallpaper record is
     * a mix resource, the online theme is a mix, the string contains the AI photo folder or the
     * camera-movement data path, or it is a URI with the app's fileProvider authority whose path
     * starts with the AI path segment or contains the camera-movement path. The first repository
     * check always runs; isOnlineMixWallpaper, which also blocks, runs only when that check is
     * false.
     */
    @JvmStatic
    private fun isAiWallpaperPath(fileUri: String?): Boolean {
        if (fileUri == null) {
            return false
        }
        val onlineWallpaperRepository = ServiceProvider.getService(IDataService::class.java)!!.onlineWallpaperRepo
        var isMixWallpaper = false
        runBlocking {
            isMixWallpaper =
                onlineWallpaperRepository.getWallpaper(fileUri)?.toItem()?.resourceType == ResourceType.MIX_WALLPAPER
        }
        val separator = File.separator
        val aiWallpaperPath = "${separator}aiWallpaper_photo$separator"
        val isAiWallpaperProviderUri = Uri.parse(fileUri).let {
            it.authority == "com.oplus.wallpapers.fileProvider" && it.path?.startsWith("/ai_wallpaper_path/") == true
        }
        // The same camera-movement path is matched both anywhere in the raw string and inside a
        // provider URI's path.
        val cameraMovementPath = File("/my_product/decouping_wallpaper" + separator + "common/wallpaper_group/ai_camera_movement/dataSource/").toString()
        val isCameraMovementProviderUri = Uri.parse(fileUri).let {
            it.authority == "com.oplus.wallpapers.fileProvider" && it.path?.contains(cameraMovementPath) == true
        }

        return isMixWallpaper || isOnlineMixWallpaper(fileUri) || fileUri.contains(aiWallpaperPath) || fileUri.contains(cameraMovementPath) ||
                isAiWallpaperProviderUri || isCameraMovementProviderUri
    }

    /**
     * A URI counts as local when it is a content URI, contains the wallpaper_group segment, or is
     * an inlay wallpaper file per WallpaperUtils. Within this object, only shouldBackupWallpaper
     * for from 4 uses it.
     */
    internal fun isLocalFilePath(fileUri: String): Boolean {
        return fileUri.startsWith("content://") ||
                fileUri.contains("wallpaper_group") ||
                WallpaperUtils.isInlayWallpaperFile(fileUri)
    }

    /**
     * True when either the home or the lock style has a non-empty video-theme image path. The lock
     * path is read only when the home path is empty.
     */
    @JvmStatic
    fun hasVideoWallpaper(viewModelAggregator: ViewModelAggregator?): Boolean {
        val videoUri =
            viewModelAggregator?.themeData?.inspirationTheme?.homeWallpaperStyle?.homeImagePathForVideoTheme
        return if (TextUtils.isEmpty(videoUri)) {
            !TextUtils.isEmpty(viewModelAggregator?.themeData?.inspirationTheme?.lockWallpaperStyle?.lockImagePathForVideoTheme)
        } else {
            true
        }
    }

    /**
     * 根据来源和文件路径判断是否需要备份壁纸。
     */
    private fun shouldBackupWallpaper(from: Int, fileUri: String): Boolean {
        // Example: from=4 with a content URI gives true, while a plain path matching none of the
        // local tests gives false; from 6 or 7 always gives false; every other from gives true.
        return when (from) {
            4 -> isLocalFilePath(fileUri)
            6, 7 -> false
            else -> true
        }
    }

    /**
     * Builds theme data for a chosen live wallpaper. sourceData is reused and changed in place
     * only when stripBitmaps is false and either from is 1 or its themeType is 0 without the
     * ClassicTheme marker; otherwise a blank type-0 theme is used. from 1 replaces only the home
     * style, from 2 only the lock style, and any other value resets the saved identity and sets
     * both. The aod style is always copied from the source.
     */
    suspend fun fromLiveWallpaperInfo(
        context: Context,
        viewModelAggregator: ViewModelAggregator,
        wallpaperInfo: WallpaperInfo?,
        sourceData: InspirationThemeData,
        from: Int,
        wallPaperInfo: String? = null,
        componentName: String = "",
        wallpaperType: Int = 3,
        wallpaperUri: String = "",
        resourceId: String = "",
        stripBitmaps: Boolean = false,
    ): InspirationThemeData? {
        LogUtils.log(TAG, "fromLiveWallpaperInfo $wallpaperInfo")
        val supportHeyTapWallpaper: Boolean
        // Captured before themeData may be replaced, so the result records the source's type even
        // when a fresh type-0 theme is returned.
        val originThemeType = sourceData.themeType
        var difference = Difference()

        // Example: from=2 with themeType=1 gives a new theme, while from=1 with themeType=1
        // returns sourceData itself with its styles replaced.
        val themeData = if ((from != 1 && (sourceData.themeType != 0 || sourceData.themeTypeByFrom == "ClassicTheme")) || stripBitmaps) {
            InspirationThemeData().apply { themeType = 0 }
        } else {
            sourceData
        }

        // Without a WallpaperInfo, or when WallpaperInfoChecker does not classify it as colorful
        // engine or live picker, a placeholder drawable is used and backup support is false.
        // Otherwise backup support comes from the service's allowBackup meta-data. The thumbnail
        // is taken from the online record first, then from WallpaperThumbnailUtils for the current
        // screen.
        val wallpaperBitmap: Bitmap?
        if (wallpaperInfo == null || !with(WallpaperInfoChecker) { wallpaperInfo.isColorfulEngineOrLivePicker() }) {
            wallpaperBitmap = BitmapUtils2.drawableToBitmap(
                context.resources.getDrawable(
                    R.drawable.live_paper_temporary,
                    null
                )
            )
            supportHeyTapWallpaper = false
        } else {
            supportHeyTapWallpaper = wallpaperInfo.serviceInfo.metaData.getBoolean("allowBackup")
            var warnBitmap = getLiveThumbnailByOnlineId(wallPaperInfo)
            if (warnBitmap == null) {
                warnBitmap = WallpaperThumbnailUtils.getWallpaperThumbnail(
                    context,
                    wallpaperInfo,
                    viewModelAggregator.isMainScreen(),
                )
                LogUtils.log(TAG, "wallpaperInfo.loadThumbnail $warnBitmap")
            }
            wallpaperBitmap = warnBitmap
        }

        val inspirationTheme = themeData.inspirationTheme
        when (from) {
            1 -> {
                // The Difference is parsed from the whole source theme and stored as the result's
                // lock difference, so the source lock-side state carries over while only home
                // changes.
                difference = InspirationThemeParser.parseFromInspirationData(context, sourceData, viewModelAggregator)
                inspirationTheme.homeWallpaperStyle = HomeWallpaperStyle(
                    homeWallpaper = wallpaperUri,
                    homeWallpaperType = wallpaperType,
                    homeWallpaperComponentName = componentName,
                    homeCheckBoxInitIndex = 2,
                    supportBackupHomeWallpaper = supportHeyTapWallpaper,
                    homeWallpaperOnlineId = wallPaperInfo ?: "",
                )
                themeData.extThemeData.extHomeWallpaperStyleData.homeWallpaperBitmap = wallpaperBitmap
                themeData.extThemeData.extLockWallpaperStyle.difference = difference
                inspirationTheme.lockWallpaperStyle = sourceData.inspirationTheme.lockWallpaperStyle.copy()
                val backgroundStyle = sourceData.inspirationTheme.lockWallpaperStyle.backgroundStyle
                // AI image data is parsed only when both the origin and the supplemented core
                // strings are present. The last argument is true when the origin is not a content
                // URI and the supplement string is empty.
                backgroundStyle?.let { style ->
                    val aiUnitOriginWallpaper = style.aiUnitOriginWallpaper ?: return@let
                    val aiUnitCoreWallpaperWithSupplement = style.aiUnitCoreWallpaperWithSupplement ?: return@let
                    difference.parseAiImage(
                        context,
                        aiUnitOriginWallpaper,
                        aiUnitCoreWallpaperWithSupplement,
                        !aiUnitOriginWallpaper.startsWith("content://") && aiUnitCoreWallpaperWithSupplement.isEmpty(),
                    )
                }
            }

            2 -> {
                // The home checkbox index is forced to 2 unless it is 1. Index 1 keeps the very
                // same home style object rather than a copy.
                if (sourceData.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex != 1) {
                    inspirationTheme.homeWallpaperStyle =
                        sourceData.inspirationTheme.homeWallpaperStyle.copy(homeCheckBoxInitIndex = 2)
                } else {
                    inspirationTheme.homeWallpaperStyle = sourceData.inspirationTheme.homeWallpaperStyle
                }
                // ClassicTheme sources get homeFromThemeStore 3 and desk option 0. When the style
                // was not copied above, this writes into the source's own home style.
                if (sourceData.themeTypeByFrom == "ClassicTheme") {
                    inspirationTheme.homeWallpaperStyle.homeFromThemeStore = 3
                    inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeDeskWallpaperOptions = 0
                }
                // Called once the home style is in place on themeData and before the lock style is
                // replaced.
                InspirationWallpaperLoader.waitForHomeResources(context, themeData)
                difference.wallpaperBitmap = wallpaperBitmap
                inspirationTheme.lockWallpaperStyle = LockWallpaperStyle(
                    lockWallpaper = wallpaperUri,
                    lockWallpaperType = wallpaperType,
                    lockWallpaperComponentName = componentName,
                    supportBackupLockWallpaper = supportHeyTapWallpaper,
                    lockWallpaperOnlineId = wallPaperInfo ?: "",
                )
                themeData.extThemeData.extLockWallpaperStyle.difference = difference
                // A new LockWidget built from the current clock style config replaces whatever
                // widget the theme held.
                inspirationTheme.lockWidget = LockWidget(InspirationThemeUtil.getClockStyleConfigJson(context))
            }

            else -> {
                // Any other from value makes the result an unsaved theme: null id, zero timestamps
                // and rank, empty thumbnails, and home and lock both built from the same
                // wallpaper.
                themeData.id = null
                themeData.createTime = 0L
                themeData.updateTime = 0L
                themeData.rank = 0
                themeData.outThumbnail = ""
                themeData.thumbnail = ""
                difference.wallpaperBitmap = wallpaperBitmap
                inspirationTheme.homeWallpaperStyle = HomeWallpaperStyle(
                    homeWallpaper = wallpaperUri,
                    homeWallpaperType = wallpaperType,
                    homeWallpaperComponentName = componentName,
                    homeCheckBoxInitIndex = 0,
                    supportBackupHomeWallpaper = supportHeyTapWallpaper,
                    homeWallpaperOnlineId = wallPaperInfo ?: "",
                )
                inspirationTheme.lockWallpaperStyle = LockWallpaperStyle(
                    lockWallpaper = wallpaperUri,
                    lockWallpaperType = wallpaperType,
                    lockWallpaperComponentName = componentName,
                    supportBackupLockWallpaper = supportHeyTapWallpaper,
                    lockWallpaperOnlineId = wallPaperInfo ?: "",
                )
                // Home gets a mutable ARGB_8888 copy while the Difference keeps the original
                // bitmap, so the two screens do not share one Bitmap object.
                themeData.extThemeData.extHomeWallpaperStyleData.homeWallpaperBitmap =
                    wallpaperBitmap?.copy(Bitmap.Config.ARGB_8888, true)
                themeData.extThemeData.extLockWallpaperStyle.difference = difference
                inspirationTheme.lockWidget = LockWidget(InspirationThemeUtil.getClockStyleConfigJson(context))
            }
        }
        // The aod style is copied from sourceData in every branch, including when themeData is a
        // fresh theme.
        inspirationTheme.aodStyle = sourceData.inspirationTheme.aodStyle.copy()
        themeData.extThemeData.originThemeType = originThemeType
        themeData.inspirationTheme = inspirationTheme
        return themeData
    }

    /**
     * Builds theme data for a static image path applied to home (index 1), lock (2) or both (any
     * other index). Store sources (from 6 or 7) set applyType 4 and record origin values for later
     * restoring. Each branch sets wallpaper type 2 and the file extension on what it replaces and
     * copies the aod style from currentTheme. Backup flags are then set from the same from and
     * path.
     */
    fun createThemeFromPath(
        context: Context,
        path: String,
        currentTheme: InspirationThemeData,
        checkBoxInitIndex: Int,
        from: Int,
    ): InspirationThemeData {
        val fromThemeStore = from == 6 || from == 7
        // Every index other than 1, which is home only, counts as isHeyTap.
        val isHeyTap = checkBoxInitIndex != 1

        // 1. 需要主题商店恢复或视频不被支持时，新建主题数据
        var newDataAfterUpdate: InspirationThemeData = if (needsThemeStoreRecovery(isHeyTap, currentTheme, from) || checkVideoNotSupported(context, path, currentTheme)) {
            val originThemeType = currentTheme.themeType
            InspirationThemeData().apply {
                extThemeData.originThemeType = originThemeType
                themeType = 0
            }
        } else {
            currentTheme
        }

        // 2. 来自主题商店时设置应用类型
        if (fromThemeStore) {
            newDataAfterUpdate.applyType = 4
        }

        // 3. 根据勾选的屏幕构建并赋值 InspirationTheme
        val inspirationTheme = newDataAfterUpdate.inspirationTheme
        when (checkBoxInitIndex) {
            1 -> {
                // A fresh home style starts from defaults. Only the store origin fields and the
                // values set below change, and the lock style is copied from currentTheme.
                val homeWallpaperStyle: HomeWallpaperStyle = HomeWallpaperStyle()
                if (fromThemeStore) {
                    if (from == 7) {
                        homeWallpaperStyle.homeFromThemeStore = 4
                    } else {
                        homeWallpaperStyle.homeFromThemeStore = 1
                    }
                    homeWallpaperStyle.homeWallpaperComponentName = currentTheme.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName
                    copyHomeThemeStoreOrigin(homeWallpaperStyle, currentTheme)
                }
                homeWallpaperStyle.homeWallpaper = path
                homeWallpaperStyle.homeWallpaperType = 2
                homeWallpaperStyle.homeCheckBoxInitIndex = 2
                homeWallpaperStyle.homeExtension = BitmapFileUtils.getFileExtension(
                    AbsWallpapersApp.context, path
                )
                inspirationTheme.homeWallpaperStyle = homeWallpaperStyle
                inspirationTheme.lockWallpaperStyle = currentTheme.inspirationTheme.lockWallpaperStyle.copy()
                inspirationTheme.aodStyle = currentTheme.inspirationTheme.aodStyle.copy()
            }

            2 -> {
                // Same home-style handling as from 2 in fromLiveWallpaperInfo: index 1 shares the
                // object, and any other index gets a copy with index 2.
                if (currentTheme.inspirationTheme.homeWallpaperStyle.homeCheckBoxInitIndex != 1) {
                    inspirationTheme.homeWallpaperStyle = currentTheme.inspirationTheme.homeWallpaperStyle.copy(homeCheckBoxInitIndex = 2)
                } else {
                    inspirationTheme.homeWallpaperStyle = currentTheme.inspirationTheme.homeWallpaperStyle
                }
                if (currentTheme.themeTypeByFrom == "ClassicTheme") {
                    inspirationTheme.homeWallpaperStyle.homeFromThemeStore = 3
                    inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeDeskWallpaperOptions = 0
                }
                val lockWallpaperStyle = LockWallpaperStyle()
                if (fromThemeStore) {
                    // When the store theme is applicable, the home origin is also set to the
                    // recover marker, type 2 and fill height 0, even though only the lock
                    // wallpaper changes here.
                    if (WallpaperApplier.isStoreThemeApplicable(currentTheme, isHeyTap)) {
                        val homeStyle = inspirationTheme.homeWallpaperStyle
                        homeStyle.themeStoreOriginHomeImageUri = "recover_to_origin_wallpaper"
                        homeStyle.themeStoreOriginHomeImageMatrix = ""
                        homeStyle.themeStoreOriginHomeWallpaperType = 2
                        homeStyle.themeStoreOriginHomeFillHeight = 0
                    }
                    // newDataAfterUpdate receives any originThumbnail, and currentTheme's
                    // thumbnail is the fallback origin thumbnail.
                    copyLockThemeStoreOrigin(context, lockWallpaperStyle, isHeyTap, currentTheme, newDataAfterUpdate, from, currentTheme.thumbnail)
                }
                lockWallpaperStyle.lockWallpaper = path
                lockWallpaperStyle.lockWallpaperType = 2
                lockWallpaperStyle.lockExtension = BitmapFileUtils.getFileExtension(
                    AbsWallpapersApp.context, path
                )
                inspirationTheme.lockWallpaperStyle = lockWallpaperStyle
                inspirationTheme.lockWidget = LockWidget(InspirationThemeUtil.getClockStyleConfigJson(context))
                inspirationTheme.aodStyle = currentTheme.inspirationTheme.aodStyle.copy()
            }

            else -> {
                val homeWallpaperStyle: HomeWallpaperStyle = HomeWallpaperStyle()
                // Read from newDataAfterUpdate rather than currentTheme as in branch 2, so a
                // freshly created theme supplies its own thumbnail here.
                val lockOriginThumbnail = newDataAfterUpdate.thumbnail
                if (fromThemeStore) {
                    if (from == 7) {
                        homeWallpaperStyle.homeFromThemeStore = 4
                    } else {
                        homeWallpaperStyle.homeFromThemeStore = 1
                    }
                    homeWallpaperStyle.homeWallpaperComponentName = currentTheme.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName
                    // Here the recover marker replaces copyHomeThemeStoreOrigin entirely, whereas
                    // branch 1 always copies the origin values.
                    if (WallpaperApplier.isStoreThemeApplicable(currentTheme, isHeyTap)) {
                        homeWallpaperStyle.themeStoreOriginHomeImageUri = "recover_to_origin_wallpaper"
                        homeWallpaperStyle.themeStoreOriginHomeImageMatrix = ""
                        homeWallpaperStyle.themeStoreOriginHomeWallpaperType = 2
                        homeWallpaperStyle.themeStoreOriginHomeFillHeight = 0
                    } else {
                        copyHomeThemeStoreOrigin(homeWallpaperStyle, currentTheme)
                    }
                }
                homeWallpaperStyle.homeWallpaper = path
                homeWallpaperStyle.homeWallpaperType = 2
                homeWallpaperStyle.homeCheckBoxInitIndex = 0
                homeWallpaperStyle.homeExtension = BitmapFileUtils.getFileExtension(
                    AbsWallpapersApp.context, path
                )
                inspirationTheme.homeWallpaperStyle = homeWallpaperStyle

                val lockWallpaperStyle = LockWallpaperStyle()
                if (fromThemeStore) {
                    copyLockThemeStoreOrigin(context, lockWallpaperStyle, isHeyTap, currentTheme, newDataAfterUpdate, from, lockOriginThumbnail)
                }
                lockWallpaperStyle.lockWallpaper = path
                // The lock crop is cleared only in the both-screens branch; branch 2 relies on the
                // new style's default.
                lockWallpaperStyle.lockWallpaperCrop = ""
                lockWallpaperStyle.lockWallpaperType = 2
                lockWallpaperStyle.lockExtension = BitmapFileUtils.getFileExtension(
                    AbsWallpapersApp.context, path
                )
                inspirationTheme.lockWallpaperStyle = lockWallpaperStyle
                inspirationTheme.lockWidget = LockWidget(InspirationThemeUtil.getClockStyleConfigJson(context))
                inspirationTheme.aodStyle = currentTheme.inspirationTheme.aodStyle.copy()
            }
        }
        newDataAfterUpdate.inspirationTheme = inspirationTheme
        // from is stored on the theme before setBackupWallpaperSupport derives the backup flags
        // from it and the path.
        newDataAfterUpdate.from = from
        setBackupWallpaperSupport(newDataAfterUpdate, from, checkBoxInitIndex, path)
        return newDataAfterUpdate
    }

    /**
     * Switches the lock or home wallpaper URI to a playable video, then calls workCallback. For an
     * online id with type 3, the video is looked up in an IO coroutine on viewModelScope, so the
     * callback runs later on an IO thread. For a built-in mix video whose current file is not a
     * supported video, the built-in URI is resolved synchronously. The callback runs once on every
     * path except when the theme or style is missing.
     */
    fun transOnlineVideoWallpaper(
        viewModelAggr: ViewModelAggregator,
        setLockWallpaper: Boolean,
        workCallback: (() -> Unit)?,
    ) {
        if (setLockWallpaper) {
            // The style is changed in place, so anything holding the aggregator's theme sees the
            // new URI.
            val data = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle ?: return
            if (data.lockWallpaperOnlineId.isNotEmpty() && data.lockWallpaperType == 3) {
                viewModelAggr.viewModelScope.launch(Dispatchers.IO) {
                    val videoUri = getLiveVideoByOnlineId(data.lockWallpaperOnlineId)?.toString()
                    if (videoUri != null) {
                        // The wallpaper and the playable media URI are set together. A null lookup
                        // leaves both unchanged but still invokes the callback.
                        data.lockWallpaper = videoUri
                        data.playableMediaDBEntity.playableMediaUri = videoUri
                    }
                    workCallback?.invoke()
                }
            } else if (data.lockWallpaperComponentName.isNotEmpty() && data.playableMediaDBEntity.isBuiltInMixVideo()) {
                // 内置混动视频壁纸的当前文件不是可用视频时，改用内置视频文件
                if (!MediaVideoUtil.isVideoSupported(viewModelAggr.activity, data.lockWallpaper)) {
                    LogUtils.log(TAG, "transOnlineVideoWallpaper2Video:" + data.lockWallpaperComponentName)
                    // With isVideo true, getBuiltInMixFileUri returns the origin video path and
                    // ignores the isMainScreen argument. It also blocks while the built-in list
                    // loads.
                    val uri = getBuiltInMixFileUri(
                        viewModelAggr.activity,
                        data.lockWallpaperComponentName,
                        true,
                        viewModelAggr.isMainScreen(),
                    )
                    if (uri != null) {
                        data.lockWallpaper = uri
                        data.playableMediaDBEntity.playableMediaUri = uri
                    }
                }
                workCallback?.invoke()
            } else {
                workCallback?.invoke()
            }
        } else {
            // The home branch follows the lock branch step for step, using the home fields.
            val data = viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle ?: return
            if (data.homeWallpaperOnlineId.isNotEmpty() && data.homeWallpaperType == 3) {
                viewModelAggr.viewModelScope.launch(Dispatchers.IO) {
                    val videoUri = getLiveVideoByOnlineId(data.homeWallpaperOnlineId)?.toString()
                    if (videoUri != null) {
                        data.homeWallpaper = videoUri
                        data.playableMediaDBEntity.playableMediaUri = videoUri
                    }
                    workCallback?.invoke()
                }
            } else if (data.homeWallpaperComponentName.isNotEmpty() && data.playableMediaDBEntity.isBuiltInMixVideo()) {
                // 内置混动视频壁纸的当前文件不是可用视频时，改用内置视频文件
                if (!MediaVideoUtil.isVideoSupported(viewModelAggr.activity, data.homeWallpaper)) {
                    LogUtils.log(TAG, "transOnlineVideoWallpaper2Video:" + data.homeWallpaperComponentName)
                    val uri = getBuiltInMixFileUri(
                        viewModelAggr.activity,
                        data.homeWallpaperComponentName,
                        true,
                        viewModelAggr.isMainScreen(),
                    )
                    if (uri != null) {
                        data.homeWallpaper = uri
                        data.playableMediaDBEntity.playableMediaUri = uri
                    }
                }
                workCallback?.invoke()
            } else {
                workCallback?.invoke()
            }
        }
    }
}
