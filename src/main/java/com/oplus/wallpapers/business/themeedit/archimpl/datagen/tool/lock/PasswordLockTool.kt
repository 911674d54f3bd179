/*
 * Turns a photo-frame lock screen template into saved wallpaper, mask and thumbnail files, and
 * works out whether the depth layer may show above the clock. applyTemplate starts many IO jobs at
 * once: the nested job classes here and several jobs from the base class. It waits for all of
 * them, then writes the AOD content height, the theme type secure setting and the system clock
 * style. doChangeMask loads the mask artwork for the current maskIndex and styleType and renders
 * it into frontMaskBitmap, backMaskBitmap, maskDrawable and imageMatrix. applyTemplateData and
 * checkOpaqueAreas read that shared state, and each save helper returns an empty string while its
 * bitmap is still null.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.ImageView
import com.garberex.appcompat.cardview.COUICardView
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.wallpapers.business.themeedit.archimpl.apply.WallpaperApplier
import com.oplus.wallpapers.business.themeedit.toolkit.utils.BitmapMaskUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.core.view.isVisible
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenLayer
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenPhotoRenderer
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ThemeEditUtil
import com.oplus.wallpapers.business.themeedit.utils.ClockDigitUtils
import com.oplus.wallpapers.core.data.model.themes.BackgroundStyle
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.core.data.utils.MatrixUtil
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.core.util.ContextResourceUtils
import com.oplus.wallpapers.core.util.KeyguardSettings
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DisplayUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.joinAll

/**
 * styleType chooses the branches throughout this class. 0 is the sticker frame, which uses SVG
 * masks. 1 is the digit clock frame, which uses a mask built from the clock digits. For any other
 * value most mask files are neither saved nor copied.
 */
class PasswordLockTool(
    viewModelAggr: ViewModelAggregator,
    photoFrameTemplate: LockscreenPhotoRenderer
) : BaseLockscreenTemplateGen(viewModelAggr, photoFrameTemplate) {
    /**
     * Passed to launch as its block, so it runs on whatever scope and dispatcher launches it. It
     * saves the lock wallpaper from the tool's edited data, the stored theme looked up by id and
     * the frame resource's wallpaper bitmap. The CoroutineScope argument is not used.
     */
    class SaveLocalWallpaperJob(
        private val localWallpaperTool: PasswordLockTool,
        private val localInspirationData: InspirationThemeData?
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            AppLogger.log(localWallpaperTool.logTag, "saveLocalWallpaperJob start")
            localWallpaperTool.saveLockWallpaper(
                localWallpaperTool.inspirationData,
                localInspirationData,
                localWallpaperTool.frameResource.wallpaperBitmap
            )
            AppLogger.log(localWallpaperTool.logTag, "saveLocalWallpaperJob done")
        }
    }

    class SaveLocalWallpaperThumbnailJob(
        private val localBitmapWallpaperTool: PasswordLockTool,
        private val localInspirationData: InspirationThemeData?
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            AppLogger.log(localBitmapWallpaperTool.logTag, "saveLocalWallpaperThumbnailJob start")
            // Both `!!` assertions make this job throw if the data service is missing or no theme
            // is in use. Because of that, the thumbnail field below is only written when a current
            // theme exists.
            val currentUseTheme = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo.getCurrentUseTheme()!!
            localBitmapWallpaperTool.inspirationData.inspirationTheme.lockWallpaperStyle.wallpaperThumbnail =
                localBitmapWallpaperTool.saveLockWallpaperThumbnail(
                    localBitmapWallpaperTool.inspirationData,
                    currentUseTheme,
                    localInspirationData
                )
            AppLogger.log(localBitmapWallpaperTool.logTag, "saveLocalWallpaperThumbnailJob done")
        }
    }

    class CroppedLockWallpaperJob(
        private val localBitmapWallpaperTool: PasswordLockTool,
        private val localInspirationData: InspirationThemeData?
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            AppLogger.log(localBitmapWallpaperTool.logTag, "croppedLockWallpaperJob start")
            localBitmapWallpaperTool.inspirationData.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop =
                localBitmapWallpaperTool.saveCroppedLockWallpaper(
                    localBitmapWallpaperTool.inspirationData,
                    localInspirationData
                )
            // The live photo lock is saved only when the lock side is not playable media while the
            // home side is playable media and switched on. In every other case only the cropped
            // lock wallpaper is written.
            if (!LiveThemeDataUtil.isLockPlayableMedia(localBitmapWallpaperTool.inspirationData) &&
                LiveThemeDataUtil.isHomePlayableMedia(localBitmapWallpaperTool.inspirationData) &&
                LiveThemeDataUtil.isHomePlayableOpen(localBitmapWallpaperTool.inspirationData)
            ) {
                AppLogger.log(localBitmapWallpaperTool.logTag, "save livephoto lock start")
                WallpaperApplier.saveLivePhotoLock(
                    localBitmapWallpaperTool.inspirationData,
                    localBitmapWallpaperTool.viewModel.isMainScreen()
                )
                AppLogger.log(localBitmapWallpaperTool.logTag, "save livephoto lock done")
            }
            AppLogger.log(localBitmapWallpaperTool.logTag, "croppedLockWallpaperJob done")
        }
    }

    class CroppedLockWallpaperWithSupplementJob(
        private val localBitmapWallpaperTool: PasswordLockTool,
        private val localInspirationData: InspirationThemeData?
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            AppLogger.log(localBitmapWallpaperTool.logTag, "croppedLockWallpaperWithSupplementJob start")
            // Stores the crop-with-supplement result on the lock style. It reads the same
            // inspirationData as the other jobs, so concurrent jobs write different fields of one
            // shared object.
            localBitmapWallpaperTool.inspirationData.inspirationTheme.lockWallpaperStyle.lockWallpaperCropWithSupplement =
                localBitmapWallpaperTool.saveCroppedLockWallpaperWithSupplement(
                    localBitmapWallpaperTool.inspirationData,
                    localInspirationData
                )
            AppLogger.log(localBitmapWallpaperTool.logTag, "croppedLockWallpaperWithSupplementJob done")
        }
    }

    class OtherMatrixJob(
        private val wallpaperToolApply: PasswordLockTool
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            AppLogger.log(wallpaperToolApply.logTag, "otherMatrixJob start")
            // On non-pad devices this job only logs. On pads, the first matrix of the pair goes to
            // the lock style and the second goes to the home style.
            if (DeviceUtil.isPadDevice()) {
                val pair = wallpaperToolApply.viewModel.otherMatrixPair()
                wallpaperToolApply.inspirationData.inspirationTheme.lockWallpaperStyle.otherLockWallpaperImageMatrix = pair.first
                wallpaperToolApply.inspirationData.inspirationTheme.homeWallpaperStyle.otherDesktopWallpaperMatrix = pair.second
            }
            AppLogger.log(wallpaperToolApply.logTag, "otherMatrixJob done")
        }
    }

    /**
     * Runs doChangeMask inside the caller's coroutine. It then starts the base depth check on a
     * new Main-dispatcher scope that is not a child of the caller, so cancelling the caller does
     * not cancel that check, and this job does not wait for it.
     */
    class LockSaveCoroutine(
        private val lockSaveWallpaperTool: PasswordLockTool
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            lockSaveWallpaperTool.doChangeMask()
            val livePhotoScope = CoroutineScope(Dispatchers.Main)
            livePhotoScope.launch(block = LivePhotoSaveCoroutine(lockSaveWallpaperTool))
        }

        class LivePhotoSaveCoroutine(
            private val livePhotoSaveTool: PasswordLockTool
        ) : suspend (CoroutineScope) -> Unit {
            /**
             * Nested classes cannot call super on the outer instance, so the base checkDepth is
             * reached through superInit.
             */
            override suspend fun invoke(scope: CoroutineScope) {
                livePhotoSaveTool.superInit()
            }
        }
    }

    /**
     * Builds an offscreen card at the given size: wallpaper at the bottom, then maskDrawable
     * center-cropped, then the clock. From this card it decides whether the depth image may be
     * shown. The decision is reported through updateShowDepthValues. Depth stays visible only if
     * neither top corner of the back mask reaches the threshold and the band above the clock has
     * no opaque depth edge.
     */
    private fun checkOpaqueAreas(
        clock: OplusKeyguardStyleClock,
        width: Int,
        height: Int,
        depthBitmap: ByteArray,
        depthIndex: Int,
        matrix: Matrix?,
        params: ViewGroup.LayoutParams
    ) {
        // Wallpaper scaling is switched off, so wallpaperScaleFactor, read later for the inverse
        // mapping, reflects this unscaled layout.
        val bgImage = AutoResetScalableView(activity).apply {
            layoutParams = params
            setWallpaperScaleEnable(false)
            setImageDrawable(BitmapDrawable(viewModel.wallpaperBitmap))
        }

        val maskImage = ImageView(activity).apply {
            layoutParams = params
            setImageDrawable(maskDrawable)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }

        // Measuring and laying out the card at (0, 0, width, height) gives the child views real
        // bounds. getImageBounds and getLocationOnScreen later depend on those bounds.
        val cardView = COUICardView(activity).apply {
            layoutParams = params
            addView(bgImage, params)
            addView(maskImage, params)
            addView(clock, params)
            measure(width, height)
            layout(0, 0, width, height)
        }

        // An invalid depth image hides depth at once and skips every geometry check. Execution
        // still falls through to the clock theme reset at the end.
        if (!template.isValidImage(depthBitmap)) {
            AppLogger.log(logTag, "checkdepth the depthBitmap is empty")
            updateShowDepthValues(false)
        } else {
            // If backMaskBitmap is null these rectangles stay empty. The threshold checks then
            // receive empty left and right mask areas.
            var leftMask = RectF()
            var rightMask = RectF()

            // The top-left and top-right crops of the back mask give the two corner areas that are
            // compared with the opaque depth pixels.
            backMaskBitmap?.let { bitmap ->
                val sourceRect = Rect(0, 0, bitmap.width, bitmap.height)
                val leftMaskRect = BitmapMaskUtils.computeTopLeftCrop(bitmap, sourceRect)
                val rightMaskRect = BitmapMaskUtils.computeTopRightCrop(bitmap, sourceRect)

                leftMask.set(RectF(leftMaskRect))
                rightMask.set(RectF(rightMaskRect))
            }

            template.checkDepthVisible()
            AppLogger.log(logTag, "calculateOpaqueAreas, leftMask=$leftMask rightMask=$rightMask")

            // 检查mask区与不透明区域是否足够接近（达到阈值）
            val checkLeftReachThreshold = photoFrameTemplate.checkHorizontalReachThreshold(
                depthBitmap,
                depthIndex,
                matrix,
                leftMask,
                bgImage,
                maskImage
            )
            // Same check as for the left corner, with the same depth data, matrix and views, but
            // against the right-hand crop of the mask.
            val checkRightReachThreshold = photoFrameTemplate.checkHorizontalReachThreshold(
                depthBitmap,
                depthIndex,
                matrix,
                rightMask,
                bgImage,
                maskImage
            )

            // 计算时钟覆盖区域
            val clockVisibleRect = getPadOtherClockVisibleRectInWallpaper(clock, bgImage)
            // The function does not return here. The later checks still run, and the final
            // updateShowDepthValues call overrides this one.
            if (clockVisibleRect.isEmpty) {
                AppLogger.log(logTag, "clockRect is empty")
                updateShowDepthValues(false)
            }

            // 获取图片边界
            val wallpaperRect = template.getImageBounds(bgImage)
            // Here an empty wallpaper rect reports true, unlike the other empty-rect branches, and
            // the final call again overrides it.
            if (wallpaperRect.isEmpty) {
                AppLogger.log(logTag, "wallpaperRect is empty")
                updateShowDepthValues(true)
            }

            // 计算时钟上方区域的矩形
            val newClockRect = Rect(
                wallpaperRect.left, wallpaperRect.top,
                wallpaperRect.right,
                clockVisibleRect.top
            )

            if (newClockRect.isEmpty) {
                AppLogger.log(logTag, "newClockRect is empty")
                updateShowDepthValues(false)
            }
            // 检查mask区域是否重叠
            val scale = bgImage.wallpaperScaleFactor
            // Maps the band from view space back into depth-image space through the inverse of the
            // matrix and the wallpaper scale. The identity matrix stands in when no matrix is
            // given.
            val area = BitmapMaskUtils.mapRectWithInverseMatrix(
                matrix ?: Matrix(), RectF(newClockRect), scale, wallpaperRect
            )
            val hasOpaqueRectOverlap = BitmapMaskUtils.hasOpaqueEdge(area, depthIndex, depthBitmap)

            // Worked case: left=false, right=false and overlap=true gives false. Left=true gives
            // false whatever the overlap is. Only false, false and no overlap gives true.
            var isVisible = !checkLeftReachThreshold && !checkRightReachThreshold
            if (isVisible && hasOpaqueRectOverlap) {
                isVisible = false
            }
            AppLogger.log(
                logTag,
                "checkLeftReachThreshold=$checkLeftReachThreshold " +
                        "checkRightReachThreshold=$checkRightReachThreshold isVisible$isVisible"
            )
            updateShowDepthValues(isVisible)
        }

        // Runs on both branches, so the clock theme is reset after every check, including the
        // invalid-depth path.
        clock.getTheme().reset()
    }

    /**
     * Holds the inputs of checkOpaqueAreas so they can be passed as a clock callback. The matrix
     * is read from the ObjectRef only when the callback runs, so a matrix assigned to the ref
     * after construction is the one used.
     */
    class ClockLockPreviewLambda(
        private val lockPreviewTool: PasswordLockTool,
        private val width: Int,
        private val height: Int,
        private val depthBitmap: ByteArray,
        private val depthIndex: Int,
        private val matrix: Ref.ObjectRef<Matrix>,
        private val params: ViewGroup.LayoutParams
    ) : (OplusKeyguardStyleClock) -> Unit {
        override fun invoke(clock: OplusKeyguardStyleClock) {
            lockPreviewTool.checkOpaqueAreas(
                clock,
                width,
                height,
                depthBitmap,
                depthIndex,
                matrix.element,
                params
            )
        }
    }

    private val photoFrameTemplate = photoFrameTemplate

    private val isMainScreen = viewModelAggr.isMainScreen

    /**
     * The suffix separates main-screen and sub-screen log lines, for example
     * "PhotoFrameLockscreenTemplateGen_main".
     */
    private val TAG5 = "PhotoFrameLockscreenTemplateGen_" + (if (isMainScreen) "main" else "sub")

    /**
     * Read as a 0 or 1 style selector by the branches below. It also becomes the saved
     * backgroundStyle.styleType and the system clock style.
     */
    internal val styleType = photoFrameTemplate.photoCount

    private val frameResource = photoFrameTemplate.photoFrameDifference

    /**
     * Used as the index into the frame resource path lists in doChangeMask, and saved as
     * textureStyle.
     */
    private val maskIndex = photoFrameTemplate.frameHeight

    /**
     * Used as an ARGB color: it goes to cropBitmap, and its RGB part is written as
     * photoFrameStartColor.
     */
    private val startColor = photoFrameTemplate.frameIndex

    private val endColor = photoFrameTemplate.frameWidth

    private val digitLottieName: String? = photoFrameTemplate.photoPath

    private val backImageView = photoFrameTemplate.previewImageView

    private val frontImageView = photoFrameTemplate.frameImageView

    /**
     * Set by doChangeMask from the wallpaper mask, after an optional trim and a crop. The
     * crop-front save path reads it.
     */
    internal var frontMaskBitmap: Bitmap? = null

    /**
     * Set by doChangeMask from the depth mask. The corner checks in checkOpaqueAreas and the
     * crop-back save path read it. It is null when no depth mask drawable was loaded.
     */
    internal var backMaskBitmap: Bitmap? = null

    private var maskDrawable: Drawable? = null

    /**
     * Starts as identity. doChangeMask replaces it, and the "Other" crop helpers use it instead of
     * an image view's matrix.
     */
    private var imageMatrix: Matrix = Matrix()

    companion object {
        // ANDing with this keeps the RGB bytes and drops alpha. For example, 0xFF336699 becomes
        // 0x336699, which formats as "#336699".
        const val FULL_COLOR = 0xFFFFFF
    }

    /**
     * All jobs run concurrently, and the closing settings are written only after every one of them
     * has finished.
     */
    override suspend fun applyTemplate() {
        LogUtils.d(TAG5, "apply start")
        val saveOriginWallpaperJob = saveThemeStoreOriginWallpaperTempJob(false, null)
        val saveOriginWallpaperThumbnailJob = saveThemeStoreOriginWallpaperThumbnailJob(false, null)
        // A null id skips the lookup and leaves currentInspiration null. The null is then passed
        // to every job that takes it.
        val currentInspiration = inspirationData.id?.let {
            val inspirationThemeRepo =
                ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
            inspirationThemeRepo.getInspirationThemeById(it.toInt())
        }
        val saveThumbnailJob = saveThumbnailJob(currentInspiration)
        // Each launch starts its job immediately on the IO dispatcher, before joinAll. The
        // base-class jobs in the joinAll argument list start as those arguments are evaluated, in
        // order.
        val saveLocalWallpaperJob =
            viewModel.ioScope.launch(Dispatchers.IO, block = SaveLocalWallpaperJob(this, currentInspiration))
        val saveLocalWallpaperThumbnailJob =
            viewModel.ioScope.launch(Dispatchers.IO, block = SaveLocalWallpaperThumbnailJob(this, currentInspiration))
        val croppedLockWallpaperJob =
            viewModel.ioScope.launch(Dispatchers.IO, block = CroppedLockWallpaperJob(this, currentInspiration))
        val croppedLockWallpaperWithSupplementJob =
            viewModel.ioScope.launch(Dispatchers.IO, block = CroppedLockWallpaperWithSupplementJob(this, currentInspiration))
        // Renders the clock-free composite on the IO dispatcher and stores the returned file URI
        // on the lock style.
        val withoutClockWallpaperJob = viewModel.ioScope.launch(Dispatchers.IO) {
            inspirationData.inspirationTheme.lockWallpaperStyle.withoutClockWallpaper = getWithoutClockWallpaper()
        }

        val otherMatrixJob = viewModel.ioScope.launch(Dispatchers.IO, block = OtherMatrixJob(this))

        joinAll(
            startCheckPadDepthJob(),
            saveAiUnitCoreWallpaperJob(currentInspiration),
            saveOriginWallpaperJob,
            saveOriginWallpaperThumbnailJob,
            saveLocalWallpaperJob,
            saveLocalWallpaperThumbnailJob,
            croppedLockWallpaperJob,
            saveOtherScreenWallpaperJob(),
            croppedLockWallpaperWithSupplementJob,
            saveOtherScreenAiMattingJob(),
            withoutClockWallpaperJob,
            saveThumbnailJob,
            otherMatrixJob,
            saveLivePhotoVideoAndImageJob(),
            saveClockData(),
            saveVideoDepthMediaJob(),
            saveMixWallpaperJob(),
            saveVideoWallpaperJob(),
        )

        LogUtils.d(TAG5, "apply all jobs done")
        // With no AOD style nothing is written. Otherwise 40% of cropHeight, taken as dp, is
        // converted to pixels. For example, a cropHeight of 500 gives 200 dp, which is 600 px at
        // density 3.
        viewModel.themeData?.inspirationTheme?.aodStyle?.let {
            KeyguardSettings.setAodWallpaperContentHeight(
                activity,
                ContextResourceUtils.dpToPx(activity, it.cropHeight * 0.4)
            )
        }
        val resolver = activity.contentResolver
        SecureSettingsUtils.putSecureInt(
            resolver,
            "Setting_Inspiration_Theme_Type",
            inspirationData.themeType
        )
        // Tells the system clock which style to use, with the same 0 or 1 styleType that decides
        // the mask branches.
        ClockDigitUtils.setSystemClockStyle(activity, styleType)


        LogUtils.d(TAG5, "apply end")
    }

    /**
     * Draws the template's layers in their own order into a bitmap the size of the screen. It
     * skips any layer type other than wallpaper, depth and sticky. The bitmap is saved and its
     * file-provider URI string is returned.
     */
    protected override fun getWithoutClockWallpaper(): String {
        LogUtils.d(TAG5, "getWithoutClockWallpaper")
        var screenWidth = DisplayUtils.getScreenWidth(activity)
        var screenHeight = DisplayUtils.getScreenHeight(activity)
        // On a device in fold-only state the full display size is replaced by the logical size of
        // the main or secondary screen, chosen by isMainScreen.
        if (DisplayUtils.isFoldOnlyDeviceState(activity)) {
            // 切分辨率找到逻辑屏的分辨率
            val screenSize = DisplayUtil.getDisplaySize(activity)
            if (isMainScreen) {
                screenWidth = screenSize.mainScreenWidth.toInt()
                screenHeight = screenSize.mainScreenHeight.toInt()
            } else {
                screenWidth = screenSize.secondaryScreenWidth.toInt()
                screenHeight = screenSize.secondaryScreenHeight.toInt()
            }
        }
        val bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The views are laid out at the edit page's reduced scale, so drawing them at the inverse
        // scale fills the full-screen bitmap. For example, a factor of 0.8 gives a canvas scale of
        // 1.25.
        val scale = 1 / ThemeEditUtil.getEditPageScaleFactor(activity, viewModel)
        canvas.scale(scale, scale)
        for ((index, type) in template.getLayers().withIndex()) {
            when (type) {
                LockscreenLayer.WALLPAPER -> mainView.draw(canvas)
                LockscreenLayer.DEPTH -> photoFrameTemplate.drawPhotoFrame(
                    canvas, screenWidth, screenHeight, imageView, imageView.isVisible
                )

                // Sticky layers are looked up by their position in the layer list. A missing view
                // at that index is skipped.
                LockscreenLayer.STICKY -> template.getLayerViewById(index)?.draw(canvas)
                else -> {}
            }
        }

        val saveWithoutClockWallpaper = viewModel.resourceSaver.saveWithoutClockWallpaper(bitmap)
        val croppedLockWallpaperPath =
            viewModel.resourceSaver.toFileProviderUri(saveWithoutClockWallpaper).toString()
        return croppedLockWallpaperPath
    }

    /**
     * Composites four views into one bitmap the size of the thumbnail view. The draw order is back
     * image, preview, photo frame from the front view, then the thumbnail on top. The thumbnail
     * view must already be laid out, because Bitmap.createBitmap rejects a zero width or height.
     */
    internal fun captureCompositeMask(
        backImageView: ImageView,
        frontImageView: ImageView,
        thumbnailImageView: ImageView,
        previewImageView: ImageView,
        whiteBgColor: Boolean
    ) {
        val width = thumbnailImageView.getWidth()
        val height = thumbnailImageView.getHeight()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        backImageView.draw(canvas)
        previewImageView.draw(canvas)
        photoFrameTemplate.drawPhotoFrame(canvas, width, height, frontImageView, whiteBgColor)
        thumbnailImageView.draw(canvas)

        // The save is launched but not awaited, so this method returns before the file is written.
        viewModel.ioScope.launch(Dispatchers.IO) { viewModel.resourceSaver.saveOutScreenThumbnail(bitmap) }
    }

    /**
     * Shifts the clock bounds by minus the view's on-screen position, so they are given relative
     * to the view. For example, bounds (100,300,900,600) with the view at (0,80) become
     * (100,220,900,520). Null bounds give an empty Rect.
     */
    private fun getPadOtherClockVisibleRectInWallpaper(
        clock: OplusKeyguardStyleClock,
        view: AutoResetScalableView
    ): Rect {
        val rect = synchronized(clock) {
            clock.theme.getClockBounds()
        }
        val location = IntArray(2)
        synchronized(view) {
            view.getLocationOnScreen(location)
        }
        rect?.offset(-location[0], -location[1])
        LogUtils.d(TAG5, "getPadOtherClockVisibleRectInWallpaper: $rect")
        return rect ?: Rect()
    }

    /**
     * True only for a non-null style whose styleType is null or below 2. A null style counts as
     * not legacy.
     */
    private fun isLegacyBackgroundStyle(style: BackgroundStyle?): Boolean {
        if (style != null) {
            val type = style.styleType
            if (type == null || type < 2) {
                return true
            }
        }
        return false
    }

    /**
     * Saves the bitmap as given, without cropping, and returns its file-provider URI string. A
     * null bitmap returns an empty string without saving anything.
     */
    private fun savePhotoBackMaskOther(bitmap: Bitmap?): String {
        if (bitmap != null) {
            val path = viewModel.resourceSaver.savePhotoBackMaskOther(bitmap)
            LogUtils.d(TAG5, "savePhotoBackMaskOther, path = $path")
            val fileUri = viewModel.resourceSaver.toFileProviderUri(path).toString()
            LogUtils.d(TAG5, "savePhotoBackMaskOther, fileUri = $fileUri")
            return fileUri
        }
        return ""
    }

    /**
     * Crops the back mask to the display card's width and height using the back image view's
     * matrix. The `!!` makes this throw if the crop returns null.
     */
    private fun saveCropBackMask(bitmap: Bitmap?): String {
        if (bitmap != null) {
            val dispart = ThemeEditUtil.getDisplayCardInfo(activity, viewModel)
            val width = dispart.second
            val height = dispart.third
            val croppedBitmap =
                ClockDigitUtils.cropBitmap(bitmap, width, height, backImageView.imageMatrix)
            val path = viewModel.resourceSaver.savePhotoCropBackMask(croppedBitmap!!)
            LogUtils.d(TAG5, "saveCropBackMask, path = $path")
            val fileUri = viewModel.resourceSaver.toFileProviderUri(path).toString()
            LogUtils.d(TAG5, "saveCropBackMask, fileUri = $fileUri")
            return fileUri
        }
        return ""
    }

    /**
     * Like saveCropBackMask, but it uses the shared imageMatrix. When the crop returns null, path
     * stays empty and that empty path is still passed to toFileProviderUri.
     */
    private fun saveCropBackMaskOther(bitmap: Bitmap?): String {
        var path = ""
        if (bitmap != null) {
            val dispart = ThemeEditUtil.getDisplayCardInfo(activity, viewModel)
            val croppedBitmap =
                ClockDigitUtils.cropBitmap(bitmap, dispart.second, dispart.third, imageMatrix)
            if (croppedBitmap != null) {
                path = viewModel.resourceSaver.savePhotoCropBackMaskOther(croppedBitmap)
            }
            LogUtils.d(TAG5, "saveCropBackMaskOther, path = $path")
            val fileUri = viewModel.resourceSaver.toFileProviderUri(path).toString()
            LogUtils.d(TAG5, "saveCropBackMaskOther, fileUri = $fileUri")
            return fileUri
        }
        return ""
    }

    /**
     * Crops the front mask to the card size using the front image view's matrix. It throws through
     * `!!` if the crop returns null.
     */
    private fun saveCropFrontMask(bitmap: Bitmap?): String {
        if (bitmap != null) {
            val dispart = ThemeEditUtil.getDisplayCardInfo(activity, viewModel)
            val width = dispart.second
            val height = dispart.third
            val croppedBitmap =
                ClockDigitUtils.cropBitmap(bitmap, width, height, frontImageView.imageMatrix)
            val path = viewModel.resourceSaver.savePhotoCropFrontMask(croppedBitmap!!)
            LogUtils.d(TAG5, "saveCropFrontMask, path = $path")
            val fileUri = viewModel.resourceSaver.toFileProviderUri(path).toString()
            LogUtils.d(TAG5, "saveCropFrontMask, fileUri = $fileUri")
            return fileUri
        }
        return ""
    }

    /**
     * Front-mask counterpart of saveCropBackMaskOther. It uses imageMatrix, and a null crop leaves
     * an empty path that is still converted.
     */
    private fun saveCropFrontMaskOther(bitmap: Bitmap?): String {
        var path = ""
        if (bitmap != null) {
            val dispart = ThemeEditUtil.getDisplayCardInfo(activity, viewModel)
            val croppedBitmap =
                ClockDigitUtils.cropBitmap(bitmap, dispart.second, dispart.third, imageMatrix)
            if (croppedBitmap != null) {
                path = viewModel.resourceSaver.savePhotoCropFrontMaskOther(croppedBitmap)
            }
            LogUtils.d(TAG5, "saveCropFrontMaskOther, path = $path")
            val fileUri = viewModel.resourceSaver.toFileProviderUri(path).toString()
            LogUtils.d(TAG5, "saveCropFrontMaskOther, fileUri = $fileUri")
            return fileUri
        }
        return ""
    }

    /**
     * Saves the clock digit files only for styleType 1 when a lottie name is set. Every other case
     * returns an empty string.
     */
    private fun saveDigitLottieFiles(): String {
        if (styleType == 1) {
            val lottieName = digitLottieName
            if (lottieName != null) {
                val path = viewModel.resourceSaver.saveClockDigitFiles(lottieName, isMainScreen)
                LogUtils.d(TAG5, "saveDigitLottieFiles, path = $path")
                val fileUri = viewModel.resourceSaver.toFileProviderUri(path).toString()
                LogUtils.d(TAG5, "saveDigitLottieFiles, fileUri = $fileUri")
                return fileUri
            }
        }
        return ""
    }

    private fun savePhotoFrontMaskOther(bitmap: Bitmap?): String {
        if (bitmap != null) {
            val path = viewModel.resourceSaver.savePhotoFrontMaskOther(bitmap)
            LogUtils.d(TAG5, "savePhotoFrontMaskOther, path = $path")
            val fileUri = viewModel.resourceSaver.toFileProviderUri(path).toString()
            LogUtils.d(TAG5, "savePhotoFrontMaskOther, fileUri = $fileUri")
            return fileUri
        }
        return ""
    }

    /**
     * Setting the target density to the bitmap's own density keeps the drawable's intrinsic size
     * equal to the bitmap's pixel size instead of rescaling it for the display.
     */
    private fun setMaskDrawable(drawable: Drawable?) {
        if (drawable is BitmapDrawable) {
            drawable.bitmap?.let {
                drawable.setTargetDensity(it.density)
            }
        }
        maskDrawable = drawable
    }

    private fun getPhotoMaskBitmap() = photoFrameTemplate.getPhotoBitmap()

    private fun getDepthMaskBitmap() = photoFrameTemplate.getPreviewBitmap()

    /** super.checkDepth() for the nested save coroutine. */
    internal suspend fun superInit() = super.checkDepth()

    /**
     * The launch is not awaited, so this returns before the base depth check and the mask rebuild
     * finish. Inside the new IO scope those two steps run in that order.
     */
    protected override suspend fun checkDepth() {
        CoroutineScope(Dispatchers.IO).launch {
            super.checkDepth()
            doChangeMask()
        }
    }

    /**
     * Fills in the lock backgroundStyle of this.inspirationData. The parameter of the same name is
     * only the source of mask paths that can be reused. A missing backgroundStyle returns at once.
     */
    override suspend fun applyTemplateData(inspirationData: InspirationThemeData?) {
        val tempStyle =
            this.inspirationData.inspirationTheme.lockWallpaperStyle.backgroundStyle ?: return
        // Reuse applies only when the incoming style matches on maskIndex, styleType and sticky
        // resource, the device is not a pad, and the incoming style is not legacy. In that case
        // the stored mask paths are copied instead of saving new files.
        if (InspirationThemeUtil.isLockBackgroundStyleSame(
                inspirationData, maskIndex, styleType, frameResource.sticky
            ) &&
            !DisplayUtils.isPadDevice() && !isLegacyBackgroundStyle(
                inspirationData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle
            )
        ) {
            // In the copy branch, any path that is missing from the incoming style is stored as an
            // empty string.
            if (styleType == 0) {
                tempStyle.photoFrameFrontMask =
                    inspirationData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.photoFrameFrontMask
                        ?: ""
                tempStyle.photoFrameBackMask =
                    inspirationData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.photoFrameBackMask
                        ?: ""
                tempStyle.photoFrameCropFrontMask =
                    inspirationData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.photoFrameCropFrontMask
                        ?: ""
            }
            // Both styles share the crop-back mask. Only style 0 also has front and uncropped
            // masks.
            if (styleType == 0 || styleType == 1)
                tempStyle.photoFrameCropBackMask =
                    inspirationData?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.photoFrameCropBackMask
                        ?: ""
            LogUtils.d(
                TAG5,
                "updateBackgroundStyle saveFrontMask same return, photoFrameFrontMask:" +
                        tempStyle.photoFrameFrontMask + ",photoFrameBackMask:" + tempStyle.photoFrameBackMask
            )
        } else {
            // Style 0 saves four files in parallel and style 1 saves only the cropped back mask.
            // Each crop helper returns an empty string if doChangeMask has not yet produced its
            // bitmap.
            if (styleType == 0) {
                joinAll(
                    viewModel.ioScope.launch(Dispatchers.IO) {
                        tempStyle.photoFrameFrontMask = savePhotoFrontMaskOther(getPhotoMaskBitmap())
                    },
                    viewModel.ioScope.launch(Dispatchers.IO) {
                        tempStyle.photoFrameBackMask = savePhotoBackMaskOther(getDepthMaskBitmap())
                    },
                    viewModel.ioScope.launch(Dispatchers.IO) {
                        tempStyle.photoFrameCropFrontMask = saveCropFrontMask(frontMaskBitmap)
                    },
                    viewModel.ioScope.launch(Dispatchers.IO) {
                        tempStyle.photoFrameCropBackMask = saveCropBackMask(backMaskBitmap)
                    },
                )
            } else if (styleType == 1) {
                joinAll(
                    viewModel.ioScope.launch(Dispatchers.IO) {
                        tempStyle.photoFrameCropBackMask = saveCropBackMask(backMaskBitmap)
                    }
                )
            }
        }
        // Stored as six hex digits without alpha. See FULL_COLOR for a worked value.
        tempStyle.photoFrameStartColor =
            String.format("#%06X", (FULL_COLOR and startColor))
        tempStyle.photoFrameEndColor =
            String.format("#%06X", (FULL_COLOR and endColor))
        tempStyle.textureStyle = maskIndex
        // Must be assigned before updateStyleVersion, which decides from this value. A styleType
        // of 0 or 1 counts as legacy, so styleVersion becomes 2.
        tempStyle.styleType = styleType
        updateStyleVersion(tempStyle)
    }

    private fun updateStyleVersion(tempStyle: BackgroundStyle) {
        if (isLegacyBackgroundStyle(tempStyle)) {
            tempStyle.styleVersion = 2
        }
    }

    /**
     * Rebuilds the mask state for the current maskIndex. Style 1 uses a clock mask rendered from
     * the digits. Other styles use SVG assets from "inspiration_theme_styles". The results are
     * pushed to photoFrameTemplate without waiting.
     */
    private suspend fun doChangeMask() {
        val maskRes = frameResource.allMiddleResPath?.get(
            maskIndex
        )
        // Style 1 takes its back artwork from the clock mask list, and the other styles take it
        // from the sticky list. Null paths fall back to an empty file name.
        val stickBgRes = if (styleType == 1) {
            frameResource.allClockMaskResPath?.get(maskIndex)
        } else {
            frameResource.allStickyResPath?.get(maskIndex)
        }

        val wallpaperMaskName = AssetsUtil.toLandscapeFileNameForDevice(
            activity, maskRes ?: ""
        )
        val depthMaskName = AssetsUtil.toLandscapeFileNameForDevice(
            activity, stickBgRes ?: ""
        )
        LogUtils.d(
            TAG5,
            "doChangeMask maskIndex=$maskIndex wallpaperMaskName=$wallpaperMaskName depthMaskName=$depthMaskName"
        )

        var wallpaperMaskDrawable: Drawable?
        var depthMaskDrawable: Drawable?
        if (styleType != 1) {
            wallpaperMaskDrawable = AssetsUtil.loadInspirationTemplateSvgDrawable(
                context = activity, fileName = wallpaperMaskName, baseRoot = "inspiration_theme_styles"
            )

            depthMaskDrawable = AssetsUtil.loadInspirationTemplateSvgDrawable(
                context = activity, fileName = depthMaskName, baseRoot = "inspiration_theme_styles"
            )
        } else {
            val clockResPath = frameResource.allClockMaskResPath?.get(
                maskIndex
            )
            val clockMaskName = AssetsUtil.toLandscapeFileNameForDevice(
                activity, clockResPath ?: ""
            )
            val isLand =
                activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            val buildClockMask = ClockDigitUtils.buildClockMask(
                activity, clockMaskName, frameResource.timeDigit, isLand
            )
            // A clock mask that cannot be built stops the rebuild here. The mask bitmaps, drawable
            // and matrix keep their earlier values.
            if (buildClockMask == null) {
                LogUtils.e(TAG5, "clockMask is null")
                return
            }

            wallpaperMaskDrawable = BitmapDrawable(
                activity.getResources(), buildClockMask.first
            )

            // The depth drawable gets a mutable copy of the same bitmap, so the two drawables
            // never share one bitmap.
            depthMaskDrawable = BitmapDrawable(
                activity.getResources(),
                buildClockMask.first.copy(Bitmap.Config.ARGB_8888, true)
            )
        }

        // maskDrawable always follows the depth mask. It is the layer shown above the wallpaper in
        // checkOpaqueAreas.
        setMaskDrawable(depthMaskDrawable)

        // 底板剪切

        //获取底板裁剪宽高
        val wallpaperMaskWidth = wallpaperMaskDrawable!!.getIntrinsicWidth()
        // The `!!` above throws if no wallpaper mask drawable could be loaded.
        val wallpaperMaskHeight = wallpaperMaskDrawable.getIntrinsicHeight()
        // getIntrinsicWidth returns -1 when the drawable has no intrinsic size, and createBitmap
        // rejects sizes below 1. So each size is raised to at least 1. The raw sizes are still
        // what cropBitmap receives below.
        val mWidth = 1.coerceAtLeast(wallpaperMaskWidth)
        val mHeight = 1.coerceAtLeast(wallpaperMaskHeight)
        val wallpaperMaskBitmap =
            Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888)

        // One scratch canvas is drawn twice: first the wallpaper mask, copied into
        // frontMaskBitmap, then, after clearing, the depth mask, copied into backMaskBitmap.
        val wallpaperCanvas = Canvas(wallpaperMaskBitmap)
        wallpaperMaskDrawable.setBounds(0, 0, wallpaperCanvas.getWidth(), wallpaperCanvas.getHeight())
        wallpaperMaskDrawable.draw(wallpaperCanvas)

        frontMaskBitmap = wallpaperMaskBitmap.copy(Bitmap.Config.ARGB_8888, true)
        if (depthMaskDrawable != null) {
            // Clearing with CLEAR mode empties the scratch bitmap, so the back mask does not keep
            // pixels of the front mask drawn before it.
            wallpaperCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

            depthMaskDrawable.setBounds(0, 0, wallpaperCanvas.getWidth(), wallpaperCanvas.getHeight())
            depthMaskDrawable.draw(wallpaperCanvas)

            backMaskBitmap = wallpaperMaskBitmap.copy(Bitmap.Config.ARGB_8888, true)
        } else backMaskBitmap = null
        // Safe to recycle because both masks were copied out of the scratch bitmap first.
        wallpaperMaskBitmap.recycle()
        backMaskBitmap?.let {
            // Before cropping, the digit style trims the empty columns at its left and right ends.
            // Other styles are cropped as they are.
            val processBitmap = if (styleType == 1) {
                //数字背板需要剪切掉左右两端空白
                ClockDigitUtils.trimHorizontalBlank(it)
            } else it
            // Crops with the two frame colors and the unclamped intrinsic size of the wallpaper
            // mask.
            backMaskBitmap = photoFrameTemplate.cropBitmap(
                processBitmap,
                startColor,
                endColor,
                wallpaperMaskWidth,
                wallpaperMaskHeight
            )
        }
        frontMaskBitmap = frontMaskBitmap?.let {
            val processBitmap = if (styleType == 1) {
                //数字背板需要剪切掉左右两端空白
                ClockDigitUtils.trimHorizontalBlank(it)
            } else it
            photoFrameTemplate.cropBitmap(
                processBitmap,
                startColor,
                endColor,
                wallpaperMaskWidth,
                wallpaperMaskHeight
            )
        }
        // Style 0 maps the mask onto the display card and then shifts it depending on whether the
        // lock style has a component. The other styles derive the matrix from the front mask
        // bitmap, or use identity if that bitmap is null.
        if (styleType == 0) {
            //贴纸壁纸
            val dispart: Triple<Float, Int, Int> = ThemeEditUtil.getDisplayCardInfo(activity, viewModel)
            val cardMatrix = ClockDigitUtils.getCardFinalMatrix(
                wallpaperMaskDrawable,
                activity,
                viewModel,
                dispart
            )
            imageMatrix = ClockDigitUtils.getTranslatedMatrixForMask(
                activity,
                dispart.first,
                cardMatrix,
                viewModel.themeData?.inspirationTheme?.lockWallpaperStyle?.hasComponent == true,
                viewModel,
                styleType
            )
        } else {
            imageMatrix = frontMaskBitmap?.let {
                ClockDigitUtils.getFinalMatrix(
                    it, activity, viewModel, true
                )
            } ?: Matrix()
        }
        // These two updates are launched separately and not awaited, so the template may receive
        // them in either order after this method returns.
        viewModel.ioScope.launch(Dispatchers.IO) {
            photoFrameTemplate.updateMaskBitmaps(frontMaskBitmap, backMaskBitmap)
        }
        viewModel.ioScope.launch(Dispatchers.IO) {
            photoFrameTemplate.updateMaskDrawable(maskDrawable)
        }
    }

    /**
     * Builds the other-screen clock view and waits for its thumbnail to finish. For style 1 a
     * clock mask is built first. A null mask is only logged and is passed on as null.
     */
    override suspend fun addOverlayViewsAsync(hasDepth: Boolean?) {
        val screenWidth = DisplayUtils.getScreenWidth(activity)
        val screenHeight = DisplayUtils.getScreenHeight(activity)
        // Width is given the screen height and height the screen width, so the view is laid out
        // with the screen's two sides swapped.
        val layoutParams = ViewGroup.LayoutParams(screenHeight, screenWidth)
        var clockMask: Pair<Bitmap, RectF>? = null
        if (styleType == 1) {
            val clockResPath = frameResource.allClockMaskResPath?.get(
                maskIndex
            )
            val clockMaskName = AssetsUtil.toLandscapeFileNameForDevice(
                activity, clockResPath ?: ""
            )
            val isLand =
                activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            clockMask = ClockDigitUtils.buildClockMask(
                activity, clockMaskName, frameResource.timeDigit, isLand
            )
            if (clockMask == null) {
                LogUtils.e(TAG5, "generateOtherThumbnail clockMask is null")
            }
        }

        // The clock mask is wrapped in an ObjectRef, and the card-building callback reads it from
        // there.
        generateOtherClockView(
            styleType,
            BuildCardViewLambda(this, screenWidth, screenHeight, hasDepth, layoutParams, Ref.ObjectRef<Pair<Bitmap, RectF>?>().apply { element = clockMask })
        )
        waitOtherThumbnailComplete()
    }

    /**
     * Replaces the incoming matrix with one rebuilt from viewModel.matrixString at the display
     * card's size and density, whenever that build succeeds. The result is passed on to
     * checkOpaqueAreas through a generated clock view.
     */
    protected override fun applyDepthToMatrix(depthSource: ByteArray?, depthOffset: Int, matrix: Matrix) {
        val matrixSource = viewModel.matrixString
        val dispart: Triple<Float, Int, Int> = ThemeEditUtil.getDisplayCardInfo(activity, viewModel)

        // 深度适配卡片形状
        var finalMatrix = matrix
        // The first wallpaper entry and the version of the parsed matrix string decide the scaled
        // matrix.
        val matrix2 = MatrixUtil.parseWallpaperMatrix(matrixSource)
        val otherMatrix = MatrixUtil.buildScaledMatrix(
            matrix2.wallpaper1,
            dispart.second,
            dispart.third,
            activity.resources.displayMetrics.densityDpi,
            matrix2.version
        )
        if (otherMatrix != null) {
            finalMatrix = otherMatrix
            LogUtils.d(TAG5, "checkOtherDepthVisibleEnable, get otherMatrix: $finalMatrix")
        }
        // Card-sized layout parameters, so the offscreen card in checkOpaqueAreas matches the
        // card's width and height.
        val layoutParams = ViewGroup.LayoutParams(
            dispart.second,
            dispart.third
        )
        // A null depth source becomes an empty array, which checkOpaqueAreas passes to
        // template.isValidImage like any other depth data.
        generateOtherClockView(styleType) { clock ->
            checkOpaqueAreas(
                clock, dispart.second, dispart.third, depthSource ?: ByteArray(0), depthOffset, finalMatrix, layoutParams
            )
        }

    }
}
