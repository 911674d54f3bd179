/*
 * Turns the lockscreen template being edited into saved theme data. applyTemplate loads the stored
 * theme with the same id, starts about a dozen save jobs at once and waits for all of them. The
 * jobs cover the cropped wallpaper, thumbnails, AI matting images, clock data, playable media and
 * pad other-screen images, and each writes file-provider URIs or paths into the shared
 * inspirationData, which is also viewModel.themeData. Where the stored theme's lock wallpaper or
 * matrix matches, its earlier URIs are reused instead of saving again. On pads, checkDepth sets
 * depth visibility for the current orientation and then waits on a one-shot signal that only
 * updateShowDepthValues completes; the other orientation's clock thumbnail is rendered off-screen
 * and signals a second one-shot. Subclasses supply applyTemplateData and may override checkDepth,
 * applyDepthToMatrix and getWithoutClockWallpaper.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import android.app.WallpaperColors
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.garberex.appcompat.cardview.COUICardView
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.keyguard.util.FeatureUtils
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpapers.business.themeedit.archimpl.apply.ApplyData
import com.oplus.wallpapers.business.themeedit.archimpl.apply.WallpaperApplier
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.createClockView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.getClockPackageName
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtil
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperThemeDataGenerator
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.ability.utils.ColorUtil
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.BackgroundStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.WallpaperColorInfo
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.FileUtils
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.rely.model.Type
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DisplayUtils

import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * 抽象生成类
 *
 * 更新垫图数据 inspirationData 内部数据
 */
abstract class BaseLockscreenTemplateGen(viewModelAggr: ViewModelAggregator, template: LockscreenView) {

    val viewModel: ViewModelAggregator = viewModelAggr
    val template: LockscreenView = template

    /**
     * Read once at construction. It picks the log tag suffix and is passed to the cropper, so a
     * generator built for one screen always crops and logs as that screen.
     */
    private val isMainScreen: Boolean = viewModelAggr.isMainScreen()
    /**
     * Open so subclasses can give their own tag.
     */
    protected open val logTag: String = "BaseLockscreenTemplateGen_" + if (isMainScreen) "main" else "sub"

    val activity: AppCompatActivity = viewModelAggr.activity
    /**
     * The non-null assertion makes construction throw when the view model holds no theme data.
     * This is the same object as viewModel.themeData, so later writes through either name land in
     * one place unless viewModel.themeData is replaced.
     */
    val inspirationData: InspirationThemeData = viewModelAggr.themeData!!

    // 等待确定深度信息更新完成的回调
    private val depthCheckComplete = CompletableDeferred<Unit>()

    // 等待其他屏模板缩略图生成完成的回调
    private val otherThumbnailComplete = CompletableDeferred<Unit>()

    /**
     * Construction throws if the template has no clock view. saveClockData reads the clock's theme
     * path from it.
     */
    private val clockView: OplusKeyguardStyleClock = template.getClockView()!!

    /**
     * Construction throws if the wallpaper view is not a ScalableView. Its image matrix and
     * drawable are the source for crops, thumbnails and depth checks.
     */
    protected val mainView: ScalableView = template.getWallpaperView() as ScalableView

    private val otherView: ScalableView = template.getWallpaperView() as ScalableView

    /**
     * Captured whole by saveTemplateThumbnail as the theme's thumbnail.
     */
    internal val view: View = template.getContentView()

    private val templateExtra: Any? = template.getPreviewData()

    /**
     * Its drawable, when it is a BitmapDrawable, is the source bitmap for both AI matting images.
     * Construction throws if the template returns no image view.
     */
    protected val imageView: ImageView = template.getImageView()!!

    /**
     * 通知深度检测完成
     */
    private fun notifyDepthCheckComplete() {
        // Only the first call logs and completes. Later calls do nothing, so running
        // updateShowDepthValues more than once cannot re-signal.
        if (!depthCheckComplete.isCompleted) {
            AppLogger.debug(logTag, "checkdepth notify depth check complete")
            depthCheckComplete.complete(Unit)
        }
    }

    /**
     * 通知其他屏模板缩略图生成完成
     */
    private fun notifyOtherThumbnailComplete() {
        // The same once-only guard as the depth signal; repeated thumbnail saves complete it only
        // the first time.
        if (!otherThumbnailComplete.isCompleted) {
            AppLogger.debug(logTag, "checkdepth notify other thumbnail generate complete")
            otherThumbnailComplete.complete(Unit)
        }
    }

    /**
     * Fills the three AI fields of the lock background style. Two IO jobs on the view model scope
     * run side by side: one stores the cropped matting image and the other stores the uncropped
     * image with supplement. Both are joined, then the origin path is copied. The jobs are not
     * children of the caller, so cancelling the caller does not cancel them; joinAll only makes
     * the caller wait.
     */
    private suspend fun saveAiUnitCoreWallpaper(
        data: InspirationThemeData,
        oldTheme: InspirationThemeData?
    ) {
        AppLogger.debug(logTag, "saveAiUnitCoreWallpaper ing...")
        // Created before either job starts, so both jobs write into the same non-null object
        // captured on the next line.
        if (data.inspirationTheme.lockWallpaperStyle.backgroundStyle == null) {
            data.inspirationTheme.lockWallpaperStyle.backgroundStyle = BackgroundStyle()
        }

        val backgroundStyle = data.inspirationTheme.lockWallpaperStyle.backgroundStyle!!
        val aiMattingJob = viewModel.getCoroutineScope().launch(Dispatchers.IO) {
            AppLogger.debug(logTag, "saveCroppedAiMattingWallpaper start")
            var aiMattingPath = ""
            // Reuse needs both conditions: the lock matrix unchanged and a non-empty stored path.
            // An empty stored path falls through and saves again even when the matrix is
            // unchanged.
            if (InspirationThemeUtil.isLockWallpaperMatrixSame(oldTheme, data) &&
                !oldTheme?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle
                    ?.aiUnitCoreWallpaper.isNullOrEmpty()
            ) {
                aiMattingPath =
                    oldTheme?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle
                        ?.aiUnitCoreWallpaper.orEmpty()
                AppLogger.debug(
                    logTag,
                    "apply saveCroppedAiMattingWallpaper same return:$aiMattingPath"
                )
                backgroundStyle.aiUnitCoreWallpaper = aiMattingPath
                AppLogger.debug(logTag, "saveCroppedAiMattingWallpaper end")
                return@launch
            }

            AppLogger.debug(logTag, "aiUnitCoreWallpaper not same")
            // A drawable that is not a BitmapDrawable gives a null bitmap. The cropper then gets
            // null, and the stored field becomes "" if no crop comes back.
            val drawable = imageView.drawable
            val bitmap = (drawable as? BitmapDrawable)?.bitmap
            aiMattingPath = saveAiMattingWallpaper(bitmap)
            backgroundStyle.aiUnitCoreWallpaper = aiMattingPath
            AppLogger.debug(logTag, "saveCroppedAiMattingWallpaper end")
        }

        val aiUnitCoreWallpaperWithSupplement = viewModel.getCoroutineScope().launch(Dispatchers.IO) {
            AppLogger.debug(logTag, "saveCroppedAiMattingWallpaperWithSupplement start")
            var withSupplementPath = ""
            // The supplement image uses the whole-wallpaper comparison, not the matrix comparison
            // used above, and also needs a non-empty stored path before reusing it.
            if (InspirationThemeUtil.isLockWallpaperSame(oldTheme, data) &&
                !oldTheme?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle
                    ?.aiUnitCoreWallpaperWithSupplement.isNullOrEmpty()
            ) {
                withSupplementPath =
                    oldTheme?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle
                        ?.aiUnitCoreWallpaperWithSupplement.orEmpty()
                AppLogger.debug(
                    logTag,
                    "apply saveCroppedAiMattingWallpaperWithSupplement same return:$withSupplementPath"
                )
                backgroundStyle.aiUnitCoreWallpaperWithSupplement = withSupplementPath
                AppLogger.debug(logTag, "saveCroppedAiMattingWallpaperWithSupplement end")
                return@launch
            }

            AppLogger.debug(logTag, "aiUnitCoreWallpaperWithSupplement not same")
            val drawable = imageView.drawable
            val bitmap = (drawable as? BitmapDrawable)?.bitmap
            // A null bitmap makes this return "" without saving, and "" is written to the field.
            withSupplementPath = saveAiMattingWallpaperWithSupplement(bitmap)
            backgroundStyle.aiUnitCoreWallpaperWithSupplement = withSupplementPath
            AppLogger.debug(logTag, "saveCroppedAiMattingWallpaperWithSupplement end")
        }

        // Both fields are set only after this returns. applyTemplateData runs after this method,
        // so it can read them.
        joinAll(aiMattingJob, aiUnitCoreWallpaperWithSupplement)

        // Stored as the raw depth origin path, not turned into a file-provider URI, and "" when no
        // difference data exists.
        backgroundStyle.aiUnitOriginWallpaper = data.extThemeData.extLockWallpaperStyle.difference?.depthOriginPath ?: ""
    }

    /**
     * Crops the bitmap using mainView's current matrix and the screen flag, saves the result and
     * returns its file-provider URI as a string. Returns "" when the cropper gives back null, for
     * example when the input bitmap was null.
     */
    private fun saveAiMattingWallpaper(bitmap: Bitmap?): String {
        val croppedBitmap = WallpaperApplier.getCroppedApplyBitmap(
            ApplyData(
                scalableView = mainView,
                saver = viewModel.resourceSaver,
                wallpaperBitmap = bitmap
            ), isMainScreen
        )

        croppedBitmap?.let { safeBitmap ->
            var filePath = viewModel.resourceSaver.saveAiUnitCoreWallpaper(safeBitmap)
            AppLogger.debug(logTag, "saveCroppedAiMattingWallpaper, path = $filePath")
            var fileUri = viewModel.resourceSaver.toFileProviderUri(filePath).toString()
            AppLogger.debug(logTag, "saveCroppedAiMattingWallpaper, fileUri = $fileUri")
            return fileUri
        }
        return ""
    }

    /**
     * Unlike the cropped variant, the bitmap is saved as-is with no cropping. Null input returns
     * "" without touching storage.
     */
    private fun saveAiMattingWallpaperWithSupplement(bitmap: Bitmap?): String {
        bitmap?.let { safeBitmap ->
            var filePath = viewModel.resourceSaver.saveAiUnitCoreWallpaperWithSupplement(safeBitmap)
            AppLogger.debug(logTag, "saveCroppedAiMattingWallpaperWithSupplement, path = $filePath")
            var fileUri = viewModel.resourceSaver.toFileProviderUri(filePath).toString()
            AppLogger.debug(logTag, "saveCroppedAiMattingWallpaperWithSupplement, fileUri = $fileUri")
            return fileUri
        }
        return ""
    }

    /**
     * 等待深度检测信号回来
     */
    private suspend fun waitDepthCheckComplete() {
        // Suspends until notifyDepthCheckComplete runs. If the signal is already complete, await
        // returns at once.
        AppLogger.debug(logTag, "checkdepth wait depth check complete")
        depthCheckComplete.await()
    }

    /**
     * 等待其他屏模板缩略图生成完成
     */
    suspend fun waitOtherThumbnailComplete() {
        // Public so callers can wait for the other-screen thumbnail. It returns at once after the
        // first completion.
        AppLogger.debug(logTag, "checkdepth wait other thumbnail generate complete")
        otherThumbnailComplete.await()
    }

    /**
     * Works out the other screen's colour info from its cropped bitmap. The seed is the bitmap's
     * primary colour, darkness is the inverse of the brightness check, and the light and dark
     * values come from the material colour entity for that seed and darkness. Both a missing and a
     * recycled bitmap return the argument unchanged. Otherwise the values are written into the
     * result of wallpaper.copy(), not into the argument.
     */
    private suspend fun updateWallpaperColorInfo(wallpaper: WallpaperColorInfo): WallpaperColorInfo {
        val croppedBitmap = viewModel.getOtherCroppedBitmap()
        if (croppedBitmap == null) {
            AppLogger.warn(logTag, "croppedBitmap is null use default $wallpaper")
            return wallpaper
        }
        if (croppedBitmap.isRecycled) {
            AppLogger.warn(logTag, "notifyLockWallpaperChange croppedBitmap is recycled")
            return wallpaper
        }

        val wallpaperCopy = wallpaper.copy()
        val color = WallpaperColors.fromBitmap(croppedBitmap).primaryColor.toArgb()
        val isDark = !PreviewBitmapManager.getInstance().isWallpaperBright(activity, croppedBitmap)
        val entity = ColorUtil.getMaterialColorEntity(activity, color, isDark)
        wallpaperCopy.wallpaperColorDark = entity.darkColor
        wallpaperCopy.wallpaperColorLight = entity.lightColor
        wallpaperCopy.wallpaperColorSeed = color
        wallpaperCopy.isWallpaperDark = isDark
        return wallpaperCopy
    }

    /**
     * Pad depth check for the current orientation only. The show-depth flag for this orientation
     * is true when adjustBitmapMatrix accepts the depth bytes against mainView's matrix, the depth
     * switch is on, blur is not enabled (null counts as off) and the effect type is None. For
     * example, with adjust true, switch on, blur null and effect None the flag is true; turning
     * blur on makes it false. The other screen's matrix then goes to applyDepthToMatrix.
     */
    protected open suspend fun checkDepth() {
        // Both matrices are copies, so later changes to the live views do not alter the values
        // checked here.
        val homeImageViewMatrix = Matrix(mainView.imageMatrix)
        val otherImageViewMatrix = Matrix(viewModel.getOtherImageViewMatrix())
        // Landscape sets isHorizontalShowDepth and portrait sets isVerticalShowDepth. The opposite
        // flag is set later by updateShowDepthValues.
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AppLogger.debug(
                logTag,
                "checkdepth current orientation is Horizontal and otherImageViewMatrix is:$otherImageViewMatrix"
            )
            viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.let { lockStyle ->
                lockStyle.isHorizontalShowDepth =
                    template.adjustBitmapMatrix(
                        viewModel.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.depthBitmapBytes,
                        viewModel.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.depthBitmap?.width
                            ?: 1, homeImageViewMatrix
                    ) &&
                        viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.isDepthRangeSwitchOn == true &&
                        viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.blurParams?.isBlurEnable != true &&
                        viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.effectMaterial?.type == Type.None
            }

            val depthImageBitmapBytes =
                viewModel.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.depthBitmapBytes
            applyDepthToMatrix(
                depthImageBitmapBytes,
                viewModel.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.depthBitmap?.width
                    ?: 1, otherImageViewMatrix
            )
        } else {
            AppLogger.debug(
                logTag,
                "checkdepth current orientation is Vertical and otherImageViewMatrix is:$otherImageViewMatrix"
            )
            viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.let { lockStyle ->
                lockStyle.isVerticalShowDepth =
                    template.adjustBitmapMatrix(
                        viewModel.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.depthBitmapBytes,
                        viewModel.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.depthBitmap?.width
                            ?: 1, homeImageViewMatrix
                    ) &&
                        viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.isDepthRangeSwitchOn == true &&
                        viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.blurParams?.isBlurEnable != true &&
                        viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.effectMaterial?.type == Type.None
            }

            val depthImageBitmapBytes =
                viewModel.themeData?.extThemeData?.extLockWallpaperStyle?.difference
                    ?.depthBitmapBytes
            applyDepthToMatrix(
                depthImageBitmapBytes,
                viewModel.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.depthBitmap?.width
                    ?: 1, otherImageViewMatrix
            )
        }

        //检测深度动画生成结束后需要执行的操作
        waitDepthCheckComplete()

    }

    /**
     * Hook for subclasses to apply depth to the other screen's matrix. The base version does
     * nothing, so in the base class checkDepth only sets the flag and waits.
     */
    protected open fun applyDepthToMatrix(
        depthImageBitmapBytes: ByteArray?,
        depthImageWidth: Int,
        matrix: Matrix
    ) {

    }

    /**
     * Entry point for saving the whole template. It prepares the recover bitmap and the stored
     * theme, runs every save job at once, waits for all, frees the recover bitmap and then records
     * the theme type.
     */
    open suspend fun applyTemplate() {
        AppLogger.debug(logTag, "apply start")
        // 恢复原始壁纸时取内置锁屏壁纸
        val isRecoverToOriginWallpaper =
            viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.themeStoreOriginLockImageUri == "recover_to_origin_wallpaper"
        var oldMultiThemeBitmap: Bitmap? = null
        if (isRecoverToOriginWallpaper) {
            oldMultiThemeBitmap = BitmapUtils2.drawableToBitmap(
                WallpaperGetter.getInstance(activity).getBuiltInDrawable(2)
            )
        }

        // Null when the data has no id. The getService assertion throws if no data service is
        // registered.
        val historyThemeData = inspirationData.id?.let {
            val dataService = ServiceProvider.getService(
                IDataService::class.java
            )!!
            val repository = dataService.inspirationThemeRepo
            repository.getInspirationThemeById(it)
        }
        AppLogger.debug(logTag, "apply ing...")

        // Every argument launches its job when it is evaluated, so all of them run concurrently
        // and the order here is start order, not finish order. On a pad, startCheckPadDepthJob
        // holds this wait open until the depth signal arrives.
        joinAll(
            startCheckPadDepthJob(),
            saveThemeStoreOriginWallpaperTempJob(isRecoverToOriginWallpaper, oldMultiThemeBitmap),
            saveThemeStoreOriginWallpaperThumbnailJob(isRecoverToOriginWallpaper, oldMultiThemeBitmap),
            saveCroppedWallpaperJob(historyThemeData),
            saveOtherScreenWallpaperJob(),
            saveThumbnailJob(historyThemeData),
            saveAiUnitCoreWallpaperJob(historyThemeData),
            saveOtherScreenAiMattingJob(),
            saveOriginThumbnailJob(),
            saveLivePhotoVideoAndImageJob(),
            saveClockData(),
            saveVideoDepthMediaJob(),
            saveMixWallpaperJob(),
            saveVideoWallpaperJob()
        )
        AppLogger.debug(logTag, "apply all jobs done")
        // Freed only after the join, because both theme-store jobs may still be reading it until
        // then.
        oldMultiThemeBitmap?.recycle()
        // Written after every job has finished, so the theme type is recorded only once all
        // resources have been saved.
        SecureSettingsUtils.putSecureInt(
            activity.contentResolver,
            "Setting_Inspiration_Theme_Type",
            inspirationData.themeType
        )
        AppLogger.debug(logTag, "apply end")
    }

    /**
     * Called by saveAiUnitCoreWallpaperJob right after the AI matting fields are filled. It runs
     * concurrently with the other save jobs, not after them.
     */
    abstract suspend fun applyTemplateData(oldTheme: InspirationThemeData?)

    /**
     * Keeps the AI save and applyTemplateData in one IO job, so the subclass step always sees the
     * AI paths already set.
     */
    protected fun saveAiUnitCoreWallpaperJob(oldTheme: InspirationThemeData?): Job {
        AppLogger.debug(logTag, "saveAiUnitCoreWallpaperJob")
        return viewModel.getCoroutineScope().launch(Dispatchers.IO) {
            AppLogger.debug(logTag, "saveAiUnitCoreWallpaperJob start")
            saveAiUnitCoreWallpaper(inspirationData, oldTheme)
            applyTemplateData(oldTheme)
            AppLogger.debug(logTag, "saveAiUnitCoreWallpaperJob done")
        }
    }

    /**
     * 非 content: 路径时先复制到资源目录，再返回对应的 Uri
     */
    protected fun resolveContentUri(useFirst: Boolean, firstPath: String?, secondPath: String?): String {
        // Picks one path; null becomes "" and is returned unchanged.
        val path = (if (useFirst) firstPath else secondPath) ?: ""
        if (path.length == 0) {
            return path
        }
        // Content URIs are returned as they are. Other paths are copied into the theme directory
        // under their own file name (for example a/b/clip.mp4 becomes <themeDir>/clip.mp4), and
        // the file-provider URI of the copy is returned.
        if (path.startsWith("content:")) {
            return path
        }
        val filePath = ThemeResourceSaver.getThemeDirPath(viewModel.resourceSaver.getThemeId(), activity) +
            File.separator + File(path).name
        // Makes the theme directory before the copy so the export has a parent folder to write
        // into.
        File(filePath).parentFile?.mkdirs()
        FileUtils.exportLivePhoto(activity, path, filePath)
        return viewModel.resourceSaver.toFileProviderUri(filePath).toString()
    }

    /**
     *  设置锁屏裁剪壁纸到精选特性数据中
     *  @param oldTheme 历史主题数据
     *  @return Job 执行裁剪并生成过程中的异步操作记录
     */
    protected fun saveCroppedWallpaperJob(oldTheme: InspirationThemeData?): Job {
        // Applies the lock wallpaper on IO. Any lock type other than 3 takes the static path; type
        // 3 takes the live-wallpaper path with the lock component name.
        AppLogger.debug(logTag, "saveCroppedWallpaperJob")
        return viewModel.getCoroutineScope().launch(Dispatchers.IO) {
            AppLogger.debug(logTag, "saveCroppedWallpaperJob start")
            if (inspirationData.inspirationTheme.lockWallpaperStyle.lockWallpaperType != 3) {
                val applyData = ApplyData(
                    scalableView = mainView,
                    wallpaperMode = 2,
                    saver = viewModel.resourceSaver,
                    witchScreen = inspirationData.extThemeData.whichScreen,
                    wallpaperBitmap = inspirationData.extThemeData.extLockWallpaperStyle.difference?.wallpaperBitmap
                )
                WallpaperApplier.applyStaticWallpaper(applyData, inspirationData, oldTheme, viewModel, activity)
            } else {
                val playBack = inspirationData.extThemeData.extLockWallpaperStyle.difference
                val lockComponentName = inspirationData.inspirationTheme.lockWallpaperStyle.lockWallpaperComponentName
                val homeWallpaperStyle = inspirationData.inspirationTheme.homeWallpaperStyle
                // True only when the lock and home wallpapers match on type, component name and
                // online id. For example, the same type and component but different online ids
                // give false.
                var lockAndDeskLiveIsSame = if (inspirationData.inspirationTheme.lockWallpaperStyle.lockWallpaperType == homeWallpaperStyle.homeWallpaperType) {
                    if (lockComponentName == homeWallpaperStyle.homeWallpaperComponentName) {
                        inspirationData.inspirationTheme.lockWallpaperStyle.lockWallpaperOnlineId == homeWallpaperStyle.homeWallpaperOnlineId
                    } else {
                        false
                    }
                } else {
                    false
                }

                val applyData = ApplyData(
                    scalableView = mainView,
                    wallpaperMode = 2,
                    saver = viewModel.resourceSaver,
                    witchScreen = inspirationData.extThemeData.whichScreen,
                    wallpaperBitmap = playBack?.wallpaperBitmap,
                    wallpaperComponentName = lockComponentName,
                    lockAndDeskLiveIsSame = lockAndDeskLiveIsSame
                )
                WallpaperApplier.applyLiveWallpaper(
                    activity,
                    applyData,
                    inspirationData,
                    oldTheme,
                    viewModel
                )
            }
            // Read after the apply call returns. In the base class this is the lockWallpaperCrop
            // field.
            inspirationData.inspirationTheme.lockWallpaperStyle.withoutClockWallpaper = getWithoutClockWallpaper()
            AppLogger.debug(logTag, "saveCroppedWallpaperJob done")
        }
    }

    /**
     * Returns the stored crop URI when the lock matrix is unchanged, even if that URI is empty.
     * Otherwise it crops mainView's bitmap, saves it with the lock extension and returns the new
     * URI, or "" when nothing was cropped.
     */
    protected fun saveCroppedLockWallpaper(data: InspirationThemeData, oldTheme: InspirationThemeData?): String {
        if (InspirationThemeUtil.isLockWallpaperMatrixSame(oldTheme, data)) {
            val lockWallpaperCrop = oldTheme?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperCrop.orEmpty()
            AppLogger.debug(logTag, "saveCroppedLockWallpaper same return:$lockWallpaperCrop")
            return lockWallpaperCrop
        }
        val croppedBitmap = WallpaperApplier.getCroppedApplyBitmap(
            ApplyData(
                scalableView = mainView,
                saver = viewModel.resourceSaver,
                wallpaperBitmap = (mainView.drawable as? BitmapDrawable)?.bitmap
            ), isMainScreen
        )
        // The log messages here reuse the AI matting wording, but this branch saves the cropped
        // lock wallpaper.
        croppedBitmap?.let { safeBitmap ->
            val filePath = viewModel.resourceSaver
                .saveCroppedLockWallpaper(safeBitmap, data.inspirationTheme.lockWallpaperStyle.lockExtension)
            AppLogger.debug(logTag, "saveCroppedAiMattingWallpaper, path = $filePath")
            val fileUri = viewModel.resourceSaver.toFileProviderUri(filePath).toString()
            AppLogger.debug(logTag, "saveCroppedAiMattingWallpaper, fileUri = $fileUri")
            return fileUri
        }
        return ""
    }

    /**
     * Reuse is keyed on the whole-wallpaper comparison. A new save stores mainView's bitmap
     * uncropped, and a drawable that is not a BitmapDrawable gives "".
     */
    protected fun saveCroppedLockWallpaperWithSupplement(data: InspirationThemeData, oldTheme: InspirationThemeData?): String {
        if (InspirationThemeUtil.isLockWallpaperSame(oldTheme, data)) {
            val lockWallpaperCropWithSupplement =
                oldTheme?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperCropWithSupplement.orEmpty()
            AppLogger.debug(logTag, "saveCroppedLockWallpaperWithSupplement same return:$lockWallpaperCropWithSupplement")
            return lockWallpaperCropWithSupplement
        }
        (mainView.drawable as? BitmapDrawable)?.bitmap?.let { bitmap ->
            val filePath = viewModel.resourceSaver
                .saveCroppedLockWallpaperWithSupplement(bitmap, data.inspirationTheme.lockWallpaperStyle.lockExtension)
            AppLogger.debug(logTag, "saveCroppedLockWallpaperWithSupplement, path = $filePath")
            val fileUri = viewModel.resourceSaver.toFileProviderUri(filePath).toString()
            AppLogger.debug(logTag, "saveCroppedLockWallpaperWithSupplement, fileUri = $fileUri")
            return fileUri
        }
        return ""
    }

    /**
     * Wraps saveOriginThumbnail in an IO job on the view model scope for applyTemplate's join.
     */
    protected fun saveOriginThumbnailJob(): Job {
        AppLogger.debug(logTag, "saveOriginThumbnailJob")
        return viewModel.getCoroutineScope().launch(Dispatchers.IO) {
            AppLogger.debug(logTag, "saveOriginThumbnailJob start")
            saveOriginThumbnail()
            AppLogger.debug(logTag, "saveOriginThumbnailJob done")
        }
    }

    /**
     * Runs only when the lock origin URI is non-empty and originThumbnail is set and is neither of
     * the two default thumbnail URIs. Pads save the two pad thumbnails through the view model and
     * skip each one that is empty; other devices replace originThumbnail with the saved result.
     */
    protected fun saveOriginThumbnail() {
        val originThumbnailUri = viewModel.themeData?.extThemeData?.extLockWallpaperStyle?.lockOriginUri
        if (originThumbnailUri != null && originThumbnailUri.length > 0) {
            val defaultLockThumbnailWallpaper =
                (viewModel.themeData?.originThumbnail != null && viewModel.themeData?.originThumbnail ==
                    viewModel.resourceSaver.getDefaultThumbnailUri())
            val defaultCustomLockThumbnailWallpaper =
                (viewModel.themeData?.originThumbnail != null && viewModel.themeData?.originThumbnail ==
                    viewModel.resourceSaver.getDefaultCustomLockThumbnailUri())
            AppLogger.debug(
                logTag,
                "saveOriginThumbnail, originThumbnail = ${viewModel.themeData?.originThumbnail}, isDefaultLockThumbnailWallpaper: $defaultLockThumbnailWallpaper, isDefaultCustomLockThumbnailWallpaper: ${defaultCustomLockThumbnailWallpaper}"
            )
            if (!viewModel.themeData?.originThumbnail.isNullOrEmpty() && !defaultLockThumbnailWallpaper && !defaultCustomLockThumbnailWallpaper) {
                if (DisplayUtils.isPadDevice()) {
                    val originThumbnailPad = viewModel.getOriginThumbnailPad()
                    if (originThumbnailPad.length > 0) {
                        viewModel.setOriginThumbnailPad(
                            viewModel.resourceSaver.saveTemplateOriginThumbnail(originThumbnailPad)
                        )
                    } else {
                        AppLogger.debug(logTag, "saveOriginThumbnail, originThumbnail is empty")
                    }

                    val originThumbnailPadOther = viewModel.getOriginThumbnailPadOther()
                    if (originThumbnailPadOther.length > 0) {
                        // The other-screen pad thumbnail is saved with isMainScreen forced to
                        // true, whatever this generator's own screen flag is.
                        viewModel.setOriginThumbnailPadOther(
                            viewModel.resourceSaver.saveTemplateOriginThumbnail(originThumbnailPadOther, isMainScreen = true)
                        )
                    } else {
                        AppLogger.debug(logTag, "saveOriginThumbnail, originThumbnailPadOther is empty")
                    }
                } else {
                    viewModel.themeData?.originThumbnail?.let {
                        viewModel.themeData?.originThumbnail =
                            viewModel.resourceSaver.saveTemplateOriginThumbnail(it)
                    }

                }
            }
        }
    }

    /**
     * Only acts when a recover bitmap is given; with null it returns "". If the lock wallpaper
     * changed, it saves the bitmap, writes the new URI into data and returns it; otherwise it
     * returns the stored lock wallpaper URI without writing data.
     */
    protected fun saveLockWallpaper(
        data: InspirationThemeData,
        oldTheme: InspirationThemeData?,
        oldMultiThemeBitmap: Bitmap?
    ): String {
        var filePath = ""
        var fileUri = ""
        val snapshotBitmap: Bitmap? = if (oldMultiThemeBitmap != null) oldMultiThemeBitmap else null
        snapshotBitmap?.let { bitmap ->
            if (!InspirationThemeUtil.isLockWallpaperSame(oldTheme, data)) {
                filePath = viewModel.resourceSaver.saveCroppedLockWallpaper(
                    bitmap, data.inspirationTheme.lockWallpaperStyle.lockExtension)
                fileUri = viewModel.resourceSaver.toFileProviderUri(filePath).toString()
                data.inspirationTheme.lockWallpaperStyle.lockWallpaper = fileUri
                AppLogger.debug(logTag, "save thumbnail done $fileUri")
                return fileUri
            } else {
                fileUri = oldTheme?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper.orEmpty()
                AppLogger.debug(logTag, "saveLockWallpaper same return:$fileUri")
            }
            return fileUri
        }
        return fileUri
    }

    /**
     * Saves the theme thumbnail and the lock wallpaper thumbnail in parallel. The theme in current
     * use is the parent for the reuse check, and the assertions throw if the service or that theme
     * is missing.
     */
    protected suspend fun saveThumbnail(newTheme: InspirationThemeData, oldTheme: InspirationThemeData?) {
        val currentUseTheme = ServiceProvider.getService(
            IDataService::class.java
        )!!.inspirationThemeRepo.getCurrentUseTheme()!!
        // Each job runs in a fresh scope, so it is not cancelled with the caller; joinAll only
        // waits for both to finish.
        joinAll(
            CoroutineScope(Dispatchers.IO).launch {
                newTheme.thumbnail = saveTemplateThumbnail(view, newTheme)
            },
            CoroutineScope(Dispatchers.IO).launch {
                newTheme.inspirationTheme.lockWallpaperStyle.wallpaperThumbnail =
                    saveLockWallpaperThumbnail(newTheme, currentUseTheme, oldTheme)
            }
        )
        AppLogger.debug(
            logTag,
            "save thumbnail done ${newTheme.thumbnail}  ${newTheme.inspirationTheme.lockWallpaperStyle.wallpaperThumbnail}"
        )
    }

    /** Captures [view] as the theme thumbnail (saved with the lock extension); returns its file-provider URI. */
    private suspend fun saveTemplateThumbnail(view: View, data: InspirationThemeData): String {
        val thumbnailPath = WallpaperApplier.captureView(view) { bitmap ->
            viewModel.resourceSaver.saveTemplateThumbnail(bitmap, data.inspirationTheme.lockWallpaperStyle.lockExtension)
        }
        return viewModel.resourceSaver.toFileProviderUri(thumbnailPath).toString()
    }

    /**
     * The lock wallpaper thumbnail: the compared theme's one when [theme] is [parentTheme] or its
     * child and the lock style and matrix are unchanged, else a new capture of the wallpaper view.
     */
    protected suspend fun saveLockWallpaperThumbnail(
        theme: InspirationThemeData,
        parentTheme: InspirationThemeData,
        compareTheme: InspirationThemeData?
    ): String {
        // For example, a theme whose parentThemeId equals the in-use theme's id counts as the same
        // parent even though the ids differ.
        val isSameParent = theme.id == parentTheme.id || theme.parentThemeId == parentTheme.id
        if (isSameParent && InspirationThemeUtil.isLockInspirationThemeMatrixSame(compareTheme, theme)) {
            val wallpaperThumbnail = compareTheme?.inspirationTheme?.lockWallpaperStyle?.wallpaperThumbnail ?: ""
            AppLogger.debug(logTag, "saveLockWallpaperThumbnail same return:$wallpaperThumbnail")
            return wallpaperThumbnail
        }
        ThemeDataUtils.setFlag(false)
        // A new capture of the wallpaper view, saved without an extension argument, unlike the
        // theme thumbnail.
        val thumbnailPath = WallpaperApplier.captureView(mainView) { bitmap ->
            viewModel.resourceSaver.saveThumbnail(bitmap)
        }
        return viewModel.resourceSaver.toFileProviderUri(thumbnailPath).toString()
    }

    /**
     * Runs saveThumbnail on IO on the view model scope so applyTemplate can join it.
     */
    protected fun saveThumbnailJob(oldTheme: InspirationThemeData?): Job {
        AppLogger.debug(logTag, "saveThumbnailJob")
        return viewModel.getCoroutineScope().launch(Dispatchers.IO) {
            AppLogger.debug(logTag, "saveThumbnailJob start")
            saveThumbnail(inspirationData, oldTheme)
            AppLogger.debug(logTag, "saveThumbnailJob done")
        }
    }

    /**
     * 保存时钟数据
     */
    protected suspend fun saveClockData(): Job {
        // Launches in a fresh Default scope and returns the Job at once. The caller's joinAll
        // waits for it, but cancelling the caller does not cancel it.
        return CoroutineScope(Dispatchers.Default).launch {
            // "" when the clock has no theme or path.
            val thumbPath = clockView.theme?.path.orEmpty()
            inspirationData.inspirationTheme.lockWidget.styleData = thumbPath
            // Keeps the existing colour info when the template returns null.
            inspirationData.inspirationTheme.lockWidget.wallpaperColorInfo =
                template.getColorInfo() ?: inspirationData.inspirationTheme.lockWidget.wallpaperColorInfo
            // Only pads compute the other screen's colour info, from the other screen's cropped
            // bitmap.
            if (DisplayUtils.isPadDevice()) {
                inspirationData.extThemeData.extLockOtherWallpaperColorInfo =
                    updateWallpaperColorInfo(inspirationData.inspirationTheme.lockWidget.wallpaperColorInfo)
            }
            AppLogger.debug(logTag, "save clock data $thumbPath")
        }
    }

    protected fun saveThemeStoreOriginWallpaperThumbnailJob(
        isRecoverToOriginWallpaper: Boolean,
        snapshotBitmap: Bitmap?
    ): Job {
        AppLogger.debug(
            logTag,
            "saveThemeStoreOriginWallpaperThumbnailJob, isRecoverToOriginWallpaper: $isRecoverToOriginWallpaper"
        )
        // In recover mode, the snapshot bitmap is saved as a scaled thumbnail and stored as a file
        // URI built from the returned name. Otherwise a non-empty existing thumbnail URI is
        // re-saved through the temp saver and replaced; a null or empty one is left alone.
        return if (isRecoverToOriginWallpaper) {
            viewModel.getCoroutineScope().launch(Dispatchers.IO) {
                AppLogger.debug(logTag, "saveThemeStoreOriginWallpaperThumbnailJob start")
                val md5Name = viewModel.resourceSaver.saveLockWallpaperOriginScaledThumbnail(snapshotBitmap)
                viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.themeStoreOriginWallpaperThumbnail =
                    WallpaperThemeDataGenerator.getFileUri(activity, md5Name)
                AppLogger.debug(logTag, "saveThemeStoreOriginWallpaperThumbnailJob done")
            }
        } else {
            viewModel.getCoroutineScope().launch(Dispatchers.IO) {
                AppLogger.debug(logTag, "saveThemeStoreOriginWallpaperThumbnailJob start")
                val lockThumbnailWallpaper: String? =
                    viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.themeStoreOriginWallpaperThumbnail
                if (lockThumbnailWallpaper != null && lockThumbnailWallpaper.length > 0) {
                    viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.themeStoreOriginWallpaperThumbnail =
                        viewModel.resourceSaver.saveLockWallpaperThumbnailTemp(lockThumbnailWallpaper)
                }
                AppLogger.debug(logTag, "saveThemeStoreOriginWallpaperThumbnailJob done")
            }
        }
    }

    protected fun saveThemeStoreOriginWallpaperTempJob(
        isRecoverToOriginWallpaper: Boolean,
        snapshotBitmap: Bitmap?
    ): Job {
        AppLogger.debug(
            logTag,
            "saveThemeStoreOriginWallpaperTempJob, isRecoverToOriginWallpaper: $isRecoverToOriginWallpaper"
        )
        // Same split for the lock image URI. In recover mode this overwrites the marker value that
        // applyTemplate read before starting the job.
        return if (isRecoverToOriginWallpaper) {
            viewModel.getCoroutineScope().launch(Dispatchers.IO) {
                AppLogger.debug(logTag, "saveThemeStoreOriginWallpaperTempJob start")
                val md5Name = viewModel.resourceSaver.saveLockscreenWallpaperTempBitmap(snapshotBitmap)
                viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.themeStoreOriginLockImageUri =
                    WallpaperThemeDataGenerator.getFileUri(activity, md5Name)
                AppLogger.debug(logTag, "saveThemeStoreOriginWallpaperTempJob done")
            }
        } else {
            viewModel.getCoroutineScope().launch(Dispatchers.IO) {
                AppLogger.debug(logTag, "saveThemeStoreOriginWallpaperTempJob start")
                val lockImageUri: String? =
                    viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.themeStoreOriginLockImageUri
                if (lockImageUri != null && lockImageUri.length > 0) {
                    viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.themeStoreOriginLockImageUri =
                        viewModel.resourceSaver.saveLockscreenWallpaperUriTemp(lockImageUri)
                }
                AppLogger.debug(logTag, "saveThemeStoreOriginWallpaperTempJob done")
            }
        }
    }

    /**
     * If the video theme's lock image is not already a theme resource of the named kind, it is
     * saved and the field is replaced by its URI, or "" when no URI can be built. Nothing happens
     * when the lock style is null.
     */
    protected fun saveVideoWallpaperJob(): Job = viewModel.getCoroutineScope().launch(Dispatchers.IO) {
        val playableImageUri = viewModel.themeData?.inspirationTheme?.lockWallpaperStyle
        playableImageUri?.apply {
            val isVideoExist = ThemeResourceSaver.isThemeResourceUri(
                activity,
                lockImagePathForVideoTheme,
                "lock_image_video_wallpaper"
            )
            if (!isVideoExist) {
                lockImagePathForVideoTheme =
                    ThemeResourceSaver.convertPathToUri(
                        activity,
                        viewModel.resourceSaver
                            .saveLockImageVideoWallpaper(activity, lockImagePathForVideoTheme)
                    )?.toString() ?: ""
            }
        }
    }

    /**
     * Same flow as the video job, but for the mix wallpaper image and its resource kind.
     */
    protected fun saveMixWallpaperJob(): Job = viewModel.getCoroutineScope().launch(Dispatchers.IO) {
        val playableImageUri = viewModel.themeData?.inspirationTheme?.lockWallpaperStyle
        playableImageUri?.apply {
            val isVideoExist = ThemeResourceSaver.isThemeResourceUri(
                activity,
                lockImagePathForMixWallpaper,
                "lock_image_mix_wallpaper"
            )
            if (!isVideoExist) {
                lockImagePathForMixWallpaper =
                    ThemeResourceSaver.convertPathToUri(
                        activity,
                        viewModel.resourceSaver
                            .saveLockImageMixWallpaper(activity, lockImagePathForMixWallpaper)
                    )?.toString() ?: ""
            }
        }
    }

    /**
     * If the depth video is not already a theme resource, it is exported to the saver's default
     * depth video path and the URI is replaced by that path's URI, or "" when conversion fails.
     */
    protected fun saveVideoDepthMediaJob(): Job = viewModel.getCoroutineScope().launch(Dispatchers.IO) {
        val playableMediaDBEntity =
            viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity
        playableMediaDBEntity?.apply {
            val videoDepthMediaPathNew = videoDepthMediaUri
            val isVideoExist =
                ThemeResourceSaver.isThemeResourceUri(activity, videoDepthMediaPathNew, "video_depth_path")
            if (!isVideoExist) {
                val defaultVideoPath = viewModel.resourceSaver.getVideoDepthPath()
                FileUtils.exportLivePhoto(activity, videoDepthMediaUri, defaultVideoPath)
                videoDepthMediaUri =
                    ThemeResourceSaver.convertPathToUri(activity, defaultVideoPath)?.toString() ?: ""
            }
        }
    }

    /**
     * Applies or clears the lock live-photo media. When the lock is not playable media, the media
     * fields are reset instead of applied.
     */
    protected fun saveLivePhotoVideoAndImageJob(): Job {
        AppLogger.debug(logTag, "saveLivePhotoVideoAndImageJob")
        return viewModel.getCoroutineScope().launch(Dispatchers.IO) {
            AppLogger.debug(logTag, "saveLivePhotoVideoAndImageJob start")

            val playBack = inspirationData.extThemeData.extLockWallpaperStyle.difference

            val playableMediaType =
                inspirationData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaType
            var livePhotoPathNew =
                inspirationData.extThemeData.extLockWallpaperStyle.extPlayableMediaDBEntity.tempPlayableMediaUri
            // The temporary edited media URI wins; the saved playable URI is used only when the
            // temporary one is empty.
            if (livePhotoPathNew.isEmpty()) {
                livePhotoPathNew =
                    inspirationData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaUri
            }

            val applyData = ApplyData(
                scalableView = mainView,
                wallpaperMode = 2,
                saver = viewModel.resourceSaver,
                wallpaperBitmap = playBack?.wallpaperBitmap,
                playableMediaType = playableMediaType,
                livePhotoPath = livePhotoPathNew
            )

            if (!LiveThemeDataUtil.isLockPlayableMedia(viewModel.themeData)) {
                AppLogger.info(
                    logTag,
                    "saveLivePhotoVideoAndImageJob is not live photo,return"
                )
                LiveThemeDataUtil.resetLockPlayableMedia(viewModel.themeData, activity)
            } else {
                WallpaperApplier.applyLivePhotoWallpaper(
                    applyData,
                    inspirationData,
                    viewModel,
                    activity
                )
            }
            AppLogger.debug(logTag, "saveLivePhotoVideoAndImageJob end")
        }
    }

    /**
     * Pad only. The other screen's cropped bitmap is saved and its URI is stored on the view
     * model. With no bitmap, or on other devices, the job does nothing.
     */
    protected fun saveOtherScreenWallpaperJob(): Job {
        AppLogger.debug(logTag, "saveOtherScreenCroppedWallpaperJob")
        return viewModel.getCoroutineScope().launch(Dispatchers.IO) {
            AppLogger.debug(logTag, "saveOtherScreenCroppedWallpaperJob start")
            if (DisplayUtils.isPadDevice()) { //如果是平板设备，则使用特意保存的缩略图数据
                var wallpaperMatrixBitmap: Bitmap? = viewModel.getOtherCroppedBitmap()
                if (wallpaperMatrixBitmap != null) {
                    val filePath = viewModel.resourceSaver.saveCroppedLockWallpaperOther(wallpaperMatrixBitmap)
                    val fileUri = viewModel.resourceSaver.toFileProviderUri(filePath)
                    viewModel.setOtherScreenCroppedWallpaper(fileUri.toString())
                }
            }
            AppLogger.debug(logTag, "saveOtherScreenCroppedWallpaperJob done")
        }
    }

    /**
     * Pad only, the same pattern as the other-screen wallpaper but for the other screen's AI
     * matting bitmap.
     */
    protected fun saveOtherScreenAiMattingJob(): Job {
        AppLogger.debug(logTag, "saveOtherScreenCroppedAiMatting")
        return viewModel.getCoroutineScope().launch(Dispatchers.IO) {
            AppLogger.debug(logTag, "saveOtherScreenCroppedAiMatting start")
            if (DisplayUtils.isPadDevice()) { //如果是平板设备，则使用特意保存的缩略图数据
                var aiMattingBitmap: Bitmap? = viewModel.getOtherAiMattingBitmap()
                if (aiMattingBitmap != null) {
                    val filePath = viewModel.resourceSaver.saveCroppedAiMattingOther(aiMattingBitmap)
                    val fileUri = viewModel.resourceSaver.toFileProviderUri(filePath)
                    viewModel.setOtherScreenAiUnitCoreWallpaper(fileUri.toString())
                    AppLogger.debug(
                        logTag,
                        "saveOtherScreenCroppedAiMatting, fileUri = ${viewModel}.otherScreenAiUnitCoreWallpaper"
                    )
                }
            }
            AppLogger.debug(logTag, "saveOtherScreenCroppedAiMatting done")
        }
    }

    /**
     * Default value stored as withoutClockWallpaper; subclasses may return another image.
     */
    protected open fun getWithoutClockWallpaper(): String {
        return inspirationData.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop
    }

    /**
     * 保存Back马赛克
     */
    protected fun saveBackMask(bitmap: Bitmap?): String {
        // Returns "" when the bitmap is null, otherwise the file-provider URI of the saved back
        // mask.
        var fileUri = ""
        bitmap?.let { bitmap ->
            var filePath = viewModel.resourceSaver.savePhotoBackMask(bitmap)
            AppLogger.debug(logTag, "saveBackMask, path = $filePath")
            fileUri = viewModel.resourceSaver.toFileProviderUri(filePath).toString()
            AppLogger.debug(logTag, "saveBackMask, fileUri = $fileUri")
        }
        return fileUri
    }

    /**
     * 保存Front马赛克
     */
    protected fun saveFrontMask(bitmap: Bitmap?): String {
        // Same as saveBackMask but saved through the front mask saver.
        var fileUri = ""
        bitmap?.let { bitmap ->
            var filePath = viewModel.resourceSaver.savePhotoFrontMask(bitmap)
            AppLogger.debug(logTag, "saveFrontMask, path = $filePath")
            fileUri = viewModel.resourceSaver.toFileProviderUri(filePath).toString()
            AppLogger.debug(logTag, "saveFrontMask, fileUri = $fileUri")
        }
        return fileUri
    }

    /**
     * Runs on Main in a fresh scope. On a pad it suspends inside checkDepth until the depth signal
     * arrives, which holds applyTemplate open too; on other devices it completes at once.
     */
    protected fun startCheckPadDepthJob(): Job {
        AppLogger.debug(logTag, "checkPadDepthIfShowJob")
        return CoroutineScope(Dispatchers.Main).launch {
            AppLogger.debug(logTag, "checkPadDepthIfShowJob start")
            if (DisplayUtils.isPadDevice()) {
                AppLogger.debug(logTag, "checkdepth current is  pad, need to check")
                checkDepth()
            }
            AppLogger.debug(logTag, "checkPadDepthIfShowJob done")
        }
    }

    /**
     * Builds an off-screen card the size of the screen for the other orientation. It holds the
     * phone overlay, the rendered clock and, when initValue is true, the pad overlay, then hands
     * the card for capture and waits until the capture is stored. initValue is the other
     * orientation's show-depth flag.
     */
    protected open suspend fun addOverlayViewsAsync(initValue: Boolean?) {
        val screenHeight: Int = DisplayUtils.getScreenHeight(activity)
        val screenWidth: Int = DisplayUtils.getScreenWidth(activity)
        val layoutParams = ViewGroup.LayoutParams(screenWidth, screenHeight)

        // The block runs only when the clock listener reports that rendering is done, which may be
        // after this call returns; the wait at the end covers that delay.
        generateOtherClockView { clock ->
            // Overlay 的图片
            val phoneOverLayImageView = ImageView(activity).apply {
                this.layoutParams = layoutParams
                this.scaleType = ImageView.ScaleType.CENTER_CROP
                this.setImageDrawable(BitmapDrawable(viewModel.getPhoneOverlayBitmap()))
            }

            val padOverLayImageView = ImageView(activity).apply {
                this.layoutParams = layoutParams
                this.scaleType = ImageView.ScaleType.CENTER_CROP
                this.setImageDrawable(BitmapDrawable(viewModel.getPadOverlayBitmap()))
            }

            val cardv = COUICardView(activity).apply {
                this.layoutParams = layoutParams
                // For theme type 2 the pad overlay goes inside a view found in the clock theme.
                // For types 0 and 6 it is added to the card after the clock, so it draws above it.
                // Other types and a false or null initValue get no pad overlay.
                if (inspirationData.themeType == 2 && initValue == true) {
                    (clock.theme?.findView(4) as? FrameLayout)?.addView(padOverLayImageView)
                }
                this.addView(phoneOverLayImageView, layoutParams)
                this.addView(clock, layoutParams)
                if ((inspirationData.themeType == 0 || inspirationData.themeType == 6) && initValue == true) {
                    this.addView(padOverLayImageView, layoutParams)
                }
                // The card is never attached to a window, so it is measured and laid out by hand
                // to give the capture a size.
                this.measure(screenWidth, screenHeight)
                this.layout(0, 0, screenWidth, screenHeight)
            }
            savePadOtherTemplateThumbnail(cardv, clock)
        }

        // Resumes only after savePadOtherTemplateThumbnail has stored the URI and signalled.
        waitOtherThumbnailComplete()
    }

    /**
     * Captures the card on IO, stores its URI as the pad other-screen thumbnail and signals
     * completion. Then, on Main, it detaches the clock from its parent so it can be added to a new
     * container later.
     */
    fun savePadOtherTemplateThumbnail(
        otherRootContainer: COUICardView,
        otherClockView: OplusKeyguardStyleClock
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val saver = viewModel.resourceSaver
            val filePath = WallpaperApplier.captureView(otherRootContainer) { bitmap ->
                viewModel.resourceSaver.savePadOtherTemplateThumbnail(bitmap, null)
            }
            val fileUri = saver.toFileProviderUri(filePath).toString()
            inspirationData.inspirationTheme.lockWallpaperStyle.padLockWallpaperOtherThumbnail = fileUri
            AppLogger.debug(logTag, "savePadOtherTemplateThumbnail fileUri $fileUri")
            notifyOtherThumbnailComplete()
            CoroutineScope(Dispatchers.Main).launch {
                (otherClockView.parent as? ViewGroup)?.removeView(otherClockView)
            }
        }
    }

    /**
     * Sets the show-depth flag for the opposite orientation: landscape updates the vertical flag
     * and portrait updates the horizontal one. The flag is true when the theme is a video or
     * playable media, the depth switch is on, blur is not enabled and the effect is None. The
     * overlay build is started with that flag, and then the depth signal is completed.
     */
    protected fun updateShowDepthValues(isVideoTheme: Boolean) {
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏时更新竖屏方向的景深显示
            viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.let { lockStyle ->
                lockStyle.isVerticalShowDepth =
                    (isVideoTheme || viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.isPlayableMedia == true)
                        && viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.isDepthRangeSwitchOn == true
                        && viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.blurParams?.isBlurEnable != true
                        && viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.effectMaterial?.type == Type.None
            }
            // Launched and not awaited, so the depth signal below fires before the other thumbnail
            // exists. That thumbnail has its own signal.
            CoroutineScope(Dispatchers.Main).launch {
                addOverlayViewsAsync(viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.isVerticalShowDepth)
            }
        } else {
            //竖屏时更新横屏方向的景深显示
            viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.let { lockStyle ->
                lockStyle.isHorizontalShowDepth =
                    (isVideoTheme || viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.isPlayableMedia == true)
                        && viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.isDepthRangeSwitchOn == true
                        && viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.blurParams?.isBlurEnable != true
                        && viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.effectMaterial?.type == Type.None
            }
            CoroutineScope(Dispatchers.Main).launch {
                addOverlayViewsAsync(viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.isHorizontalShowDepth)
            }
        }
        AppLogger.debug(
            logTag,
            "checkdepth updateIsShowOtherDepthValue isVerticalShowDepth = ${viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.isVerticalShowDepth} isHorizontalShowDepth = ${viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.isHorizontalShowDepth}"
        )
        // Releases checkDepth, and through it the pad depth job in applyTemplate.
        notifyDepthCheckComplete()
    }

    /**
     * Builds a clock view for the current theme type at screen size, with the big-clock option
     * when it is enabled for that theme's package. It applies the gallery style and calls
     * onClockViewRendered with the clock once the clock theme reports that rendering is done.
     */
    fun generateOtherClockView(galleryStyleType: Int = 0, onClockViewRendered: (OplusKeyguardStyleClock) -> Unit) {
        val screenHeight: Int = DisplayUtils.getScreenHeight(activity)
        val screenWidth: Int = DisplayUtils.getScreenWidth(activity)
        val layoutParams = ViewGroup.LayoutParams(screenWidth, screenHeight)

        val hasBigClock = FeatureUtils.isBigClockEnabled(
            activity.applicationContext,
            getClockPackageName(inspirationData.themeType)
        )

        val clock: OplusKeyguardStyleClock = createClockView(
            viewModel.getClockContext(activity),
            inspirationData.themeType,
            2,
            5,
            if (hasBigClock) 1 else 0,
            inspirationData.inspirationTheme.lockWidget.styleData,
            inUse = inspirationData.inUse,
            wallpaperId = viewModel.getSlotId()
        )

        // The gallery style is passed to the clock theme as a config bundle keyed
        // galleryStyleType; the default is 0.
        val ext = Bundle()
        ext.putInt("galleryStyleType", galleryStyleType)
        clock.theme?.applyConfig(2, "setGalleryStyleType", ext)

        //防止出现时间模版中存在控件已经存在父容器，创建新的父容器时出现异常
        val slotView = clock.baseUI.findView(15)
        (slotView?.parent as? ViewGroup)?.removeView(slotView)

        clock.layoutParams = layoutParams

        //用于在时钟模版渲染完成后，通知渲染函数进行后续的渲染操作
        clock.theme.registerListener(ClockRenderListener(onClockViewRendered, clock))

        // A refresh is requested only for theme types 1, 2 and 3; other types are not refreshed
        // here.
        if (inspirationData.themeType == 2 || inspirationData.themeType == 3 || inspirationData.themeType == 1) {
            clock.theme.refresh()
        }
    }
}
