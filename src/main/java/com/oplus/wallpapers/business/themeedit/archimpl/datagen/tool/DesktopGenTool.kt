/*
 * Generates and saves the desktop (home screen) part of an edited theme for one screen, main or
 * sub, and reports when it is done. generateDesktopData is the entry point. It refreshes the
 * template, sends the icon style and starts a separate coroutine for UX colors. It then sets up
 * the template on an IO coroutine and calls applyTemplate, and finally posts onDataGenfinish to
 * the main dispatcher. applyTemplate applies the home wallpaper and runs several save jobs in
 * parallel, each of which writes a URI or path back into the shared themeData. The callback fires
 * only after all of those jobs have been joined.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool

import android.graphics.Bitmap
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpapers.business.themeedit.archimpl.apply.ApplyData
import com.oplus.wallpapers.business.themeedit.archimpl.apply.ApplyThemeTimeUtil
import com.oplus.wallpapers.business.themeedit.archimpl.apply.WallpaperApplier
import com.oplus.wallpapers.business.themeedit.edit.func.impl.MirrorTiltShiftFunction
import com.oplus.wallpapers.business.themeedit.edit.func.impl.OLiveFunction
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.desktop.DesktopTemplate
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperThemeDataGenerator
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.base.surfacehost.SurfaceHostManager
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.SysColorUtil
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import java.util.Arrays
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * Construction requires viewModelAggr.themeData to be non-null and template.previewView to be a
 * ScalableView; otherwise the initializers of themeData and scalableView throw.
 */
class DesktopGenTool(
    private val viewModelAggr: ViewModelAggregator,
    private val template: DesktopTemplate,
    private var croppedBitmap: Bitmap?,
    private val iconFunction: OLiveFunction?,
    private val mirrorTiltShiftFunction: MirrorTiltShiftFunction,
    private val onDataGenfinish: (canApply: Boolean, ViewModelAggregator) -> Unit
) {
    /**
     * Set from rotateSwitch inside generateDesktopData before applyTemplate runs, then read by the
     * static-wallpaper branch of applyHomeWallpaper as scrollWithScreen. Until then it is false.
     */
    private var rotating = false
    private val isMain = viewModelAggr.isMainScreen
    /**
     * Suffixes every log line with "main" or "sub", so that logs from two tools running at once
     * can be told apart.
     */
    private val tag = "DesktopGenTool_${if (isMain) "main" else "sub"}"
    /**
     * Application-wide scope used for the thumbnail, AI image, origin image, other-screen and live
     * photo jobs. It is resolved only on first use.
     */
    private val scope by lazy { AbsWallpapersApp.instance.scope }
    private val activity: AppCompatActivity = viewModelAggr.activity
    private val themeData = viewModelAggr.themeData!!
    private val scalableView = template.previewView as ScalableView

    /**
     * Builds an ApplyData for the current croppedBitmap and hands it to WallpaperApplier. The live
     * and static branches differ only in the extra fields they fill in. The static call carries
     * rotating, so rotating must already be set when this runs.
     */
    private suspend fun applyHomeWallpaper(sourceThemeData: InspirationThemeData?) {
        // homeWallpaperType 3 is applied as a live wallpaper, everything else as a static one
        val isLiveType = (themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperType == 3)
        if (isLiveType) {
            // lockAndDeskLiveIsSame is true only when home and lock styles match on all three of
            // type, component name and online id. For example, the same component with a different
            // online id gives false.
            val applyData = ApplyData(
                scalableView = scalableView,
                wallpaperMode = 1,
                saver = viewModelAggr.resourceSaver,
                witchScreen = themeData.extThemeData.whichScreen,
                wallpaperBitmap = croppedBitmap,
                wallpaperComponentName = themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName,
                lockAndDeskLiveIsSame = (
                    themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperType == themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperType &&
                        themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperComponentName == themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName &&
                        themeData.inspirationTheme.lockWallpaperStyle.lockWallpaperOnlineId == themeData.inspirationTheme.homeWallpaperStyle.homeWallpaperOnlineId
                    )
            )
            WallpaperApplier.applyLiveWallpaper(activity, applyData, themeData, sourceThemeData, viewModelAggr)
        } else {
            val applyData = ApplyData(
                scalableView = scalableView,
                wallpaperMode = 1,
                saver = viewModelAggr.resourceSaver,
                witchScreen = themeData.extThemeData.whichScreen,
                scrollWithScreen = rotating,
                wallpaperBitmap = croppedBitmap
            )
            WallpaperApplier.applyStaticWallpaper(applyData, themeData, sourceThemeData, viewModelAggr, activity)
        }
    }

    /**
     * Launched on viewModelAggr.coroutineScope rather than the app scope, and it starts as soon as
     * it is called. If homeImagePathForMixWallpaper is already a theme resource URI for
     * "desk_image_mix_wallpaper", it is left unchanged. Otherwise the image is saved and the field
     * is replaced by the saved file's URI string, or by an empty string when no URI can be made
     * from the saved path.
     */
    private fun launchSaveMixWallpaperImage() = viewModelAggr.coroutineScope.launch(IO) {
        viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.let {
            val isUri = ThemeResourceSaver.isThemeResourceUri(
                activity,
                it.homeImagePathForMixWallpaper,
                "desk_image_mix_wallpaper"
            )
            if (!isUri) {
                val savePath = viewModelAggr.resourceSaver.saveDeskImageMixWallpaper(activity, it.homeImagePathForMixWallpaper)
                it.homeImagePathForMixWallpaper = ThemeResourceSaver.convertPathToUri(
                    activity,
                    savePath
                )?.toString() ?: ""
            }
        }
    }

    /**
     * Same flow as launchSaveMixWallpaperImage, applied to homeImagePathForVideoTheme with the
     * "desk_image_video_wallpaper" resource name.
     */
    private fun launchSaveVideoThemeImage() = viewModelAggr.coroutineScope.launch(IO) {
        viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.let {
            val isUri = ThemeResourceSaver.isThemeResourceUri(
                activity,
                it.homeImagePathForVideoTheme,
                "desk_image_video_wallpaper"
            )
            if (!isUri) {
                val savePath = viewModelAggr.resourceSaver.saveDeskImageVideoWallpaper(activity, it.homeImagePathForVideoTheme)
                it.homeImagePathForVideoTheme = ThemeResourceSaver.convertPathToUri(
                    activity,
                    savePath
                )?.toString() ?: ""
            }
        }
    }

    /**
     * Decides whether the home screen keeps a live photo. It applies one only when the home media
     * is a playable type and the home checkbox is not checked; in every other case the home
     * playable media is reset.
     */
    private fun launchSaveLivePhoto() = scope.launch(IO) {
        LogUtils.log(tag, "saveLivePhotoVideoAndImageJob start")
        val isPlayableMediaRttType = LiveThemeDataUtil.isHomePlayableMedia(viewModelAggr.themeData)
        // The media path comes from the lock style when home follows the lock wallpaper, otherwise
        // from the home style. In each case the temporary URI from the edit session is preferred,
        // and the persisted playableMediaUri is used when the temporary one is empty.
        var livePhotoPath = if (LiveThemeDataUtil.isHomeFollowingLockWallpaper(viewModelAggr.themeData)) {
            LogUtils.log(tag, "saveLivePhotoVideoAndImageJob home wallpaper follow the lock")
            themeData.extThemeData.extLockWallpaperStyle.extPlayableMediaDBEntity
                .tempPlayableMediaUri.ifEmpty {
                    themeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity
                        .playableMediaUri
                }
        } else {
            themeData.extThemeData.extHomeWallpaperStyleData.extPlayableMediaDBEntity
                .tempPlayableMediaUri.ifEmpty {
                    themeData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity
                        .playableMediaUri
                }
        }
        // playableMediaType is always taken from the home style, even when livePhotoPath was taken
        // from the lock style.
        val applyData = ApplyData(
            scalableView = scalableView,
            wallpaperMode = 1,
            saver = viewModelAggr.resourceSaver,
            witchScreen = themeData.extThemeData.whichScreen,
            wallpaperBitmap = croppedBitmap,
            playableMediaType = themeData.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaType,
            livePhotoPath = livePhotoPath
        )
        val applyResult =
            isPlayableMediaRttType && !LiveThemeDataUtil.isHomeCheckBoxChecked(viewModelAggr.themeData)
        if (applyResult) {
            WallpaperApplier.applyLivePhotoWallpaper(
                applyData,
                themeData,
                viewModelAggr,
                activity
            )
        } else {
            LogUtils.warn(tag, "saveLivePhotoVideoAndImageJob is not live photo,return")
            LiveThemeDataUtil.resetHomePlayableMedia(viewModelAggr.themeData, activity)
        }
        LogUtils.log(tag, "saveLivePhotoVideoAndImageJob end")
    }

    /**
     * Returns a FileProvider URI string for the saved matting bitmap, or an empty string when
     * there is no bitmap. Callers store the result directly in
     * homeAiUnitCoreWallpaperWithSupplement.
     */
    private fun saveCroppedAiMattingWallpaper(AiMatting: Bitmap?): String {
        if (AiMatting != null) {
            val path = viewModelAggr.resourceSaver.saveHomeAiUnitCoreWallpaperWithSupplement(AiMatting)
            LogUtils.log(tag, "saveCroppedAiMattingWallpaperWithSupplement, path = $path")
            val fileUri = viewModelAggr.resourceSaver.toFileProviderUri(path).toString()
            LogUtils.log(tag, "saveCroppedAiMattingWallpaperWithSupplement, fileUri = $fileUri")
            return fileUri
        } else {
            return ""
        }
    }

    /**
     * Looks up the stored copy of this theme by id so that unchanged images can reuse its saved
     * paths instead of being regenerated. The first four jobs are launched before
     * applyHomeWallpaper and run alongside it. The three launch* jobs start only after it returns.
     * joinAll suspends until all seven have finished, so callers see every path written back.
     */
    suspend fun applyTemplate() {
        LogUtils.log(tag, "apply Template")
        // sourceThemeData is null when the theme has no id. The comparison helpers below then
        // receive null, and the reuse branches fall back to an empty string.
        val sourceThemeData = themeData.id?.toInt()?.let {
            ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo.getInspirationThemeById(it)
        }
        WallpaperApplier.getUxColorConfig(activity)
        val homeWallpaperStyle = themeData.inspirationTheme.homeWallpaperStyle
        LogUtils.log(tag, "apply Uxcolor done")
        // Reuses the source theme's thumbnail when the home image matrix is unchanged. Otherwise
        // it captures scalableView into a new thumbnail file and stores that file's FileProvider
        // URI.
        val saveThumbnailJob = scope.launch(IO) {
            LogUtils.log(tag, "apply saveThumbnailJob start")
            val path = if (InspirationThemeUtil.isHomeImageMatrixSame(sourceThemeData, themeData)) {
                val wallpaperThumbnail = sourceThemeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperThumbnail ?: ""
                LogUtils.log(tag, "apply desktopTemplate saveHomeWallpaperThumbnail same return:$wallpaperThumbnail")
                wallpaperThumbnail
            }
            // 非同一组图片，生成图片
            else {
                LogUtils.log(tag, "wallpaperThumbnail not same")
                val path = WallpaperApplier.captureView(scalableView) {
                    viewModelAggr.resourceSaver.saveHomeWallpaperThumbnail(it)
                }
                viewModelAggr.resourceSaver.toFileProviderUri(path).toString()
            }
            homeWallpaperStyle.homeWallpaperThumbnail = path
            LogUtils.log(tag, "apply saveThumbnailJob done")
        }

        // Reuses the source theme's AI matting path only when the wallpaper source is the same and
        // that path is non-empty. Otherwise it saves the current depth bitmap, which yields an
        // empty string when there is no depth bitmap.
        val saveAIImageJob = scope.launch(IO) {
            LogUtils.log(tag, "apply saveAIImageJob start")
            val path = if (InspirationThemeUtil.isHomeWallpaperSourceSame(sourceThemeData, themeData)) {
                if (sourceThemeData?.inspirationTheme?.homeWallpaperStyle?.homeAiUnitCoreWallpaperWithSupplement.isNullOrEmpty()) {
                    saveCroppedAiMattingWallpaper(themeData.extThemeData.extHomeWallpaperStyleData.depthBitmap)
                } else {
                    val homeAiUnitCoreWallpaperWithSupplement = sourceThemeData?.inspirationTheme?.homeWallpaperStyle?.homeAiUnitCoreWallpaperWithSupplement ?: ""
                    LogUtils.log(tag, "apply saveCroppedAiMattingWallpaperWithSupplement same return:$homeAiUnitCoreWallpaperWithSupplement")
                    homeAiUnitCoreWallpaperWithSupplement
                }
            } else {
                saveCroppedAiMattingWallpaper(themeData.extThemeData.extHomeWallpaperStyleData.depthBitmap)
            }
            homeWallpaperStyle.homeAiUnitCoreWallpaperWithSupplement = path
            LogUtils.log(tag, "apply saveAIImageJob done")
        }

        val themeStoreOriginHomeImageUri = viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.themeStoreOriginHomeImageUri
        // The "recover_to_origin_wallpaper" marker means the built-in wallpaper must be saved as
        // the origin image. A null URI does not match the marker and takes the else branch.
        val saveThemeStoreOriginHomeImageUriJob: Job = if (themeStoreOriginHomeImageUri.equals("recover_to_origin_wallpaper")) {
            scope.launch(IO) {
                LogUtils.log(tag, "apply saveThemeStoreOriginHomeImageUriJob recover to origin start")
                // If the built-in drawable cannot be turned into a bitmap, the job ends early and
                // themeStoreOriginHomeImageUri keeps the marker value.
                val originWallpaper = BitmapUtils2.drawableToBitmap(
                    WallpaperGetter.getInstance(activity).getBuiltInDrawable(2)
                ) ?: return@launch
                val path = viewModelAggr.resourceSaver.saveDesktopWallpaperTemp(originWallpaper)
                viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.themeStoreOriginHomeImageUri = WallpaperThemeDataGenerator.getFileUri(activity, path)
                // Recycled only after it has been saved, since saveDesktopWallpaperTemp still
                // needs the pixels.
                originWallpaper.recycle()
                LogUtils.log(tag, "apply saveThemeStoreOriginHomeImageUriJob recover to origin done")
            }
        } else {
            scope.launch(IO) {
                LogUtils.log(tag, "apply saveThemeStoreOriginHomeImageUriJob not recover to origin start")
                val sourceUri = viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.themeStoreOriginHomeImageUri
                // An empty or null URI is left as is. Any other URI is replaced by whatever
                // saveDesktopWallpaperTempFromUri returns.
                if (!sourceUri.isNullOrEmpty()) {
                    viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.themeStoreOriginHomeImageUri =
                        viewModelAggr.resourceSaver.saveDesktopWallpaperTempFromUri(sourceUri)
                }
                LogUtils.log(tag, "apply saveThemeStoreOriginHomeImageUriJob not recover to origin done")
            }
        }

        // Does something only on pad devices that have an otherScreenBitmap; in all other cases
        // the other-screen URI is not touched.
        val saveOtherScreenCroppedHomeWallpaperJob = scope.launch(IO) {
            LogUtils.log(tag, "saveOtherScreenCroppedHomeWallpaperJob start")
            if (DisplayUtils.isPadDevice()) {
                viewModelAggr.otherScreenBitmap?.let {
                    val path = viewModelAggr.resourceSaver.saveDesktopWallpaperPreviewTemp(it)
                    viewModelAggr.setOtherScreenWallpaperUri(viewModelAggr.resourceSaver.toFileProviderUri(path).toString())
                }
            }
            LogUtils.log(tag, "saveOtherScreenCroppedHomeWallpaperJob done")
        }

        LogUtils.log(tag, "applyHomeWallpaper start")
        applyHomeWallpaper(sourceThemeData)
        LogUtils.log(tag, "applyHomeWallpaper done")
        // The three launch* calls inside this list are what start those jobs, so their order in
        // the list is also their start order.
        val jobList = mutableListOf<Job>(
            saveThemeStoreOriginHomeImageUriJob, saveAIImageJob, saveThumbnailJob,
            saveOtherScreenCroppedHomeWallpaperJob,
            launchSaveLivePhoto(),
            launchSaveMixWallpaperImage(),
            launchSaveVideoThemeImage()
        )

        jobList.joinAll()
        LogUtils.log(tag, "all jobs done")
    }

    /**
     * Returns right away. All heavy work runs on IO coroutines, and the result is delivered
     * through onDataGenfinish on the main dispatcher.
     */
    fun generateDesktopData() {
        LogUtils.log(tag, "generateDesktopData start")
        if (isMain) {
            ApplyThemeTimeUtil.setMainDesktopGenerateStart(System.currentTimeMillis())
        } else {
            ApplyThemeTimeUtil.setSubDesktopGenerateStart(System.currentTimeMillis())
        }
        // Called before the wallpaper bitmap and mode are set in the IO coroutine below.
        template.refresh()
        // A standalone scope that nothing joins. UX color application therefore runs independently
        // of applyTemplate, and onDataGenfinish does not wait for it.
        CoroutineScope(IO).launch {
            val isUxOffMode = !DeviceUtils.isEnabledByDefault()
            // isReset is false only for the sub screen while the device is in the fold-only state.
            // So colors are applied for the main screen, or for the sub screen in other fold
            // states, and only when UX is off by default.
            val isReset = !(DisplayUtils.isFoldOnlyDeviceState(viewModelAggr.activity) && !isMain)
            if (isUxOffMode && isReset) {
                LogUtils.log(tag, "Uxdesign apply start")
                // Falls back to picker type 2 when there is no manager for this aggregator or it
                // resolves nothing.
                val colorPickerType =
                    ViewModelManagerRegistry.getManager(viewModelAggr)?.resolveColorPickerType(viewModelAggr, viewModelAggr.activity)
                        ?: 2

                viewModelAggr.themeData?.inspirationTheme?.colorStyle?.let {
                    val tempUri = viewModelAggr.themeData?.extThemeData?.extColorStyleData?.tempUri
                    // tempUri may be null when extColorStyleData is absent, and then Uri.EMPTY is
                    // used.
                    val uri = tempUri?.let { Uri.parse(it) } ?: Uri.EMPTY
                    // With picker type 3, a category-4 style is turned back to category 0 with
                    // index 0 before it is applied.
                    if (colorPickerType == 3 && it.category == 4) {
                        it.category = 0
                        it.selectIndex = 0
                    }

                    // When the wallpaper changed and the self color is still the last one used
                    // (Arrays.equals, so two null arrays also match), the color is resampled from
                    // croppedBitmap. This makes the colors follow the new wallpaper.
                    if (viewModelAggr.isChangeWallpaper && it.category == 4 &&
                        Arrays.equals(viewModelAggr.lastSelfColor, it.selfColor)
                    ) {
                        it.selfColor = SysColorUtil.sampleBitmapColors(croppedBitmap)
                        LogUtils.log(tag, "isChangeWallpaper and isChooseSelfColor")
                    }
                    SysColorUtil.applyUxDesignColor(
                        SysColorUtil.UxDesignApplyParams(
                            viewModelAggr.activity,
                            uri,
                            colorPickerType,
                            it.category,
                            it.selectIndex,
                            it.twoTone,
                            it.customColor,
                            it.selfColor
                        )
                    )
                    LogUtils.log(tag, "Uxdesign apply color style: ${viewModelAggr.themeData?.inspirationTheme?.colorStyle}")
                }
                LogUtils.log(tag, "Uxdesign apply end")
            }
        }
        // Prepared and sent synchronously on the calling thread, before any template work on IO.
        // The screen index passed is 0 for main and 1 for sub.
        iconFunction?.prepareBeforeApply()
        LogUtils.log(tag, "generateDesktopData apply icon style start")
        SurfaceHostManager.getInstance()?.sendApplyIconStyle(if (isMain) 0 else 1, null, viewModelAggr.activity)
        LogUtils.log(tag, "generateDesktopData apply icon style end")
        CoroutineScope(IO).launch {
            LogUtils.log(tag, "generateDesktopData IO ")
            // These three steps must run before applyTemplate. The thumbnail capture reads
            // scalableView, and applyHomeWallpaper reads rotating.
            template.setWallpaperBitmap(croppedBitmap)
            rotating = viewModelAggr.themeData?.inspirationTheme?.homeWallpaperStyle?.rotateSwitch == true
            template.setMode(mirrorTiltShiftFunction.checkBoxState)
            LogUtils.log(tag, "applyTemplate start")
            applyTemplate()
            LogUtils.log(tag, "applyTemplate end")
            // The completion callback is posted to the main dispatcher only after applyTemplate
            // returns. isDesktopDataGenerate is set before ApplyChecker.canApply runs, so the checker
            // sees this screen as generated.
            launch(Dispatchers.Main) {
                LogUtils.log(tag, "generateDesktopData end")
                viewModelAggr.isDesktopDataGenerate = true
                val canApply = ApplyChecker.canApply(viewModelAggr)
                // The desktop generate end time is recorded on every run. The overall data
                // generate end time is recorded only when canApply is true, that is, only when the
                // checker reports that everything is ready.
                if (isMain) {
                    ApplyThemeTimeUtil.setMainDesktopGenerateEnd(System.currentTimeMillis())
                } else {
                    ApplyThemeTimeUtil.setSubDesktopGenerateEnd(System.currentTimeMillis())
                }
                if (canApply) {
                    if (isMain) {
                        ApplyThemeTimeUtil.setMainDataGenerateEnd(System.currentTimeMillis())
                    } else {
                        ApplyThemeTimeUtil.setSubDataGenerateEnd(System.currentTimeMillis())
                    }
                }
                onDataGenfinish(canApply, viewModelAggr)
            }
        }
    }
}
