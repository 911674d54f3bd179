/*
 * Turns the wallpaper shown in a ScalableView into the bitmaps and theme data that get applied to
 * the lock or home screen. Crop rectangles come from the view's matrix and size, and the matching
 * part of the bitmap is cut out, widened to both sides when the wallpaper scrolls with the screen.
 * Static, live-photo and online live wallpapers each have their own entry point, and each branches
 * on the WallpaperManager flag in ApplyData. All work runs on one lazily created IO scope, and
 * each entry point waits for the jobs it starts. The live-photo path also writes media and cover
 * URIs and the view matrix into the theme and deletes the old files those URIs point to.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.apply

import android.app.WallpaperManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import com.oplus.materialsdk.uxcolor.UxColorClient
import com.oplus.materialsdk.uxcolor.WallpaperColorExtractor
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.ViewThumbnailBitmapUtil
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoUtil
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.data.model.WallpaperRepository
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaType
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.core.data.utils.MatrixUtil
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.core.data.utils.WallpaperBitmapUtils
import com.oplus.wallpapers.core.util.KeyguardSettings
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlin.coroutines.suspendCoroutine
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

object WallpaperApplier {

    /**
     * An Android Matrix holds a 3x3 grid, so getValues needs a float array of exactly nine
     * entries.
     */
    const val MATRIX_ARRAY_SIZE = 9

    /**
     * Resolved on first access only. The !! throws if no IDataService is registered, and the cast
     * throws if its wallpaperRepo is not a WallpaperRepository.
     */
    private val wallpaperRepository by lazy {
        (ServiceProvider.getService(IDataService::class.java)!! as IDataService).wallpaperRepo as WallpaperRepository
    }

    /** 专用IO协程 */
    private val ioScope by lazy { CoroutineScope(Dispatchers.IO) }


    /**
     * The block is launched on the shared ioScope and not as a child of the caller, and join then
     * suspends the caller until it ends. If the caller is cancelled, join throws but the launched
     * job keeps running.
     */
    suspend fun launchWallpaperJob(
        applyData: ApplyData,
        theme: InspirationThemeData,
        isMain: Boolean
    ) {
        // The tag ends in "main" or "sub" and keeps log lines from the two screens apart.
        val tag = "ApplyWallpaper--" + if (!isMain) "sub" else "main"
        val job = ioScope.launch(Dispatchers.IO) {
            LogUtils.info(tag, "runWallpaperJob, themeId=${theme.id}, applyData=" + applyData)
            // Only FLAG_LOCK and FLAG_SYSTEM lead to a job. Any other mode, including a combined
            // flag value, is only logged.
            when (applyData.wallpaperMode) {
                WallpaperManager.FLAG_LOCK -> {
                    // For the lock side, only the screen selector and the backup flag are taken
                    // from applyData. The home job below gets the whole ApplyData.
                    SetLockScreenWallpaperJob(theme, tag, applyData.witchScreen, applyData.isSupportBackup).execute()
                    LogUtils.info(tag, "setLockScreenWallpaperJob, Done.")
                }

                WallpaperManager.FLAG_SYSTEM -> {
                    LogUtils.info(tag, "setDesktopWallpaperJob")
                    SetHomeScreenWallpaperJob(theme, tag, applyData).execute()
                    LogUtils.info(tag, "setDesktopWallpaperJob, Done.")
                }

                else -> {
                    // Nothing is applied in this branch. The job still completes normally, so the
                    // caller cannot tell from the return that nothing happened.
                    LogUtils.error(tag, "setLockScreenWallpaperJob unknow type, something wrong")
                }
            }
        }
        // The caller waits here, so when this function returns, the chosen wallpaper job has
        // finished.
        job.join()
    }

    /**
     * Runs on the IO scope and suspends until the launched block finishes. The block writes
     * applyMode, applyLive and the theme to the log.
     */
    suspend fun launchCurrentThemeJob(
        theme: InspirationThemeData,
        isMain: Boolean,
        applyMode: Int = 16,
        applyLive: Boolean = false
    ) {
        val tag = "ApplyWallpaper--" + if (!isMain) "sub" else "main"
        val job = ioScope.launch(Dispatchers.IO) {
            LogUtils.info(tag, "runCurrentThemeJob, applyMode=$applyMode, applyLive=$applyLive, theme=" + theme)
        }
        job.join()
    }

    /**
     * 提供不透明绘制上下文的工具方法，要注意使用后透明度还原
     */
    fun <T> Drawable.withOpaqueDrawable(consumer: (Drawable) -> T): T {
        // An already opaque drawable goes straight to the consumer, so its alpha is never touched.
        if (this.alpha == 255) {
            return consumer(this)
        } else {
            // The current alpha is saved first so it can be written back once the consumer
            // returns.
            val alpha = this.alpha
            // Forcing full opacity makes a conversion such as toBitmap draw solid pixels. At alpha
            // 128 the copied pixels would otherwise come out half transparent.
            this.alpha = 255
            val result = consumer(this)
            // Restoring the alpha keeps the drawable as it was on screen. The restore only runs
            // when the consumer returns normally.
            this.alpha = alpha
            return result
        }
    }

    /**
     * 提取ScalableView的显示图信息并进行裁剪处理
     */
    fun getCroppedApplyBitmap(applyData: ApplyData, isMain: Boolean): Bitmap? {
        // There is no view to read the matrix from, so nothing can be cropped. The result is null
        // even if applyData holds a bitmap.
        val scalableView = applyData.scalableView ?: return null
        val originalBitmap = applyData.wallpaperBitmap
        // The crop rect is computed with isFoldingSubScreen fixed to false, so the view's
        // wallpaperMatrix is always used here.
        val croppedBitmap = originalBitmap?.let {
            getCurrentViewCropRect(scalableView, it, false)
        }

        // A missing or recycled source bitmap gives null rather than a crop attempt. The rect
        // above only needed the bitmap's width and height.
        return if (originalBitmap == null || originalBitmap.isRecycled) {
            null
        } else {
            // isMain goes into cropLockWallpaper's third parameter, which reaches
            // WallpaperBitmapUtils.createWallpaperBitmap as isFoldingSubScreen.
            cropLockWallpaper(originalBitmap, croppedBitmap, isMain)
        }
    }

    /**
     * Follows exactly the same steps as getCroppedApplyBitmap: the same null checks, the same
     * wallpaperMatrix-based rect, and the same cropLockWallpaper call.
     */
    fun getCroppedApplyBitmapFallback(applyData: ApplyData, isMain: Boolean): Bitmap? {
        val scalableView = applyData.scalableView ?: return null
        val originalBitmap = applyData.wallpaperBitmap
        val croppedBitmap = originalBitmap?.let {
            getCurrentViewCropRect(scalableView, it, false)
        }

        return if (originalBitmap == null || originalBitmap.isRecycled) {
            null
        } else {
            cropLockWallpaper(originalBitmap, croppedBitmap, isMain)
        }
    }


    /**
     * Cuts a centred region of the cover whose size depends on eisScale, then scales it back up to
     * the original size. An edited cover or a missing scale returns the input unchanged.
     */
    private fun applyEisCrop(
        originBitmap: Bitmap?,
        eisScale: Float?,
        isEdited: Boolean,
    ): Bitmap? {
        // The callers in this file pass 0f when no EIS info exists, so eisScale is never null from
        // them. In that case only the isEdited flag or a null bitmap skips the crop.
        if (originBitmap != null && eisScale != null && !isEdited) {
            val rect = BitmapUtil.getCenterRect(originBitmap.width, originBitmap.height, eisScale)
            val dest = BitmapUtil.cropBitmap(originBitmap, rect)
            val newBitmap =
                dest?.let { Bitmap.createScaledBitmap(it, originBitmap.width, originBitmap.height, true) }
            // If cropping gave null, the uncropped source is returned instead of null.
            return newBitmap ?: originBitmap
        }
        return originBitmap
    }

    /**
     * 计算图片在容器中的真实裁剪区域（考虑缩放和偏移）
     */
    private fun computeImageCropRect(
        displayWidth: Float,
        displayHeight: Float,
        scale: Float,
        scaledRect: RectF,
        originalBitmap: Bitmap?
    ): Rect {
        // The view size is divided by the matrix scale to turn view pixels into bitmap pixels.
        // coerceAtLeast(1) keeps a zero-sized view from giving an empty rect. Example: a 1080-wide
        // view at scale 0.5 covers floor(2160) = 2160 bitmap pixels.
        val realWidth = floor(displayWidth / scale).toInt().coerceAtLeast(1)
        val realHeight = floor(displayHeight / scale).toInt().coerceAtLeast(1)
        // A negative mapped top or left means the image is pushed past the view edge. Negating it
        // and dividing by the scale gives the bitmap offset. Example: left = -200 at scale 0.5
        // gives cropLeft 400. A positive offset, where the image starts inside the view, is
        // clamped to 0.
        val cropTop = (-(scaledRect.top / scale).roundToInt()).coerceAtLeast(0)
        val cropLeft = (-(scaledRect.left / scale).roundToInt()).coerceAtLeast(0)

        // The width is clipped at the bitmap's right edge. Example: bitmap width 2400, cropLeft
        // 400, realWidth 2160 gives 2560 > 2400, so cropWidth becomes 2000. Without a bitmap, no
        // clipping happens.
        val cropWidth = if (originalBitmap != null && cropLeft + realWidth > originalBitmap.width) {
            // 如果裁剪超过原始图片右侧，则宽度取图片宽度 - cropLeft
            originalBitmap.width - cropLeft
        } else {
            realWidth
        }

        // The same clipping applies to the bottom edge. Example: height 5000, cropTop 200,
        // realHeight 4800 gives exactly 5000, which is not greater, so 4800 is kept.
        val cropHeight =
            if (originalBitmap != null && cropTop + realHeight > originalBitmap.height) {
                // 如果裁剪超过原始图片底部，则高度取图片高度 - cropTop
                originalBitmap.height - cropTop
            } else {
                realHeight
            }

        LogUtils.info(
            "ApplyWallpaper--",
            "double getImageCropRect  \n" +
                    "displayWidth  $displayWidth\n" +
                    "displayHeight  $displayHeight\n" +
                    "scaledRect.left  ${scaledRect.left}\n" +
                    "scaledRect.top  ${scaledRect.top}\n" +
                    "scaledRect.right  ${scaledRect.right}\n" +
                    "scaledRect.bottom  ${scaledRect.bottom}\n" +
                    "cropLeft  $cropLeft\n" +
                    "cropWidth  $cropWidth"
        )

        // With the numbers above, the result is Rect(400, 200, 2400, 5000) in bitmap coordinates.
        return Rect(
            cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight
        )
    }

    /**
     * 根据图像矩阵计算 Bitmap 裁剪区域
     */
    fun getImageCropRect(
        displayWidth: Float,
        displayHeight: Float,
        imageMatrix: Matrix,
        bitmap: Bitmap
    ): Rect {
        // The rect starts as the bitmap's own bounds. mapRect then rewrites it in place into view
        // coordinates, so its left and top become the image's offset inside the view.
        val scaledRect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())

        val values = FloatArray(MATRIX_ARRAY_SIZE)
        imageMatrix.mapRect(scaledRect)
        imageMatrix.getValues(values)
        // Only MSCALE_X is read, and it is used for both axes. It equals the real scale only when
        // the matrix has no rotation or skew.
        val realScaleX = values[Matrix.MSCALE_X]
        return computeImageCropRect(
            displayWidth,
            displayHeight,
            realScaleX,
            scaledRect,
            bitmap
        )
    }

    /**
     * Uses the view's current width and height as the display size. Called before layout, both are
     * 0, and computeImageCropRect then falls back to a 1x1 region.
     */
    private fun getViewCropRect(
        scalableView: ScalableView,
        originalBitmap: Bitmap,
        realScaleX: Float,
        scaledRect: RectF
    ): Rect {
        val displayWidth = scalableView.width.toFloat()
        val displayHeight = scalableView.height.toFloat()
        return computeImageCropRect(
            displayWidth,
            displayHeight,
            realScaleX,
            scaledRect,
            originalBitmap
        )
    }

    /**
     * Computes the bitmap region currently visible in the view. It maps the bitmap bounds through
     * the chosen matrix, reads the horizontal scale, and hands both to computeImageCropRect.
     */
    fun getCurrentViewCropRect(
        scalableView: ScalableView,
        originalBitmap: Bitmap,
        isFoldingSubScreen: Boolean = false
    ): Rect {
        //初始化裁剪区域矩阵，size 原始image bound
        val scaledRect = RectF(0f, 0f, originalBitmap.width.toFloat(), originalBitmap.height.toFloat())

        // wallpaperMatrix is the default source. imageMatrix is used only in the folding-subscreen
        // branch below.
        var currentMatrix: Matrix = scalableView.wallpaperMatrix

        // Both the caller's flag and the multi-display feature flag must be set. Every caller in
        // this file passes false.
        if (isFoldingSubScreen && FeatureFlags.isMultiDisplaySupport()) {
            // The target size equals the source size, so scaleMatrixToView translates by 0 and
            // scales by 1. For a 1080x2400 view, the result is a copy of imageMatrix. The net
            // effect of this branch is to switch from wallpaperMatrix to imageMatrix.
            val newWidth = scalableView.width
            val newHeight = scalableView.height
            val imageMatrix: Matrix = scalableView.imageMatrix

            val adjustedMatrix = scaleMatrixToView(
                imageMatrix,
                scalableView.width.toFloat(),
                scalableView.height.toFloat(),
                newWidth,
                newHeight
            )
            currentMatrix = adjustedMatrix
        }
        LogUtils.info("ApplyWallpaper--", "getCurrentViewCropRect:matrix={$currentMatrix}")
        //识别当前ImageMatrix
        val values = FloatArray(MATRIX_ARRAY_SIZE)
        //通过获取当前矩阵以得到当前矩阵缩放和平移关系
        currentMatrix.mapRect(scaledRect)
        //获取矩阵9个点的参数情况
        currentMatrix.getValues(values)
        //抽离出缩放值Scale-x
        val realScaleX = values[Matrix.MSCALE_X]

        //得到裁剪图片区域
        return getViewCropRect(scalableView, originalBitmap, realScaleX, scaledRect)
    }

    /**
     * croppedBitmap is a Rect. A null rect skips the crop, and the !! then throws a
     * NullPointerException, so callers must pass a rect.
     */
    fun getStableWallpaperImage(
        originalBitmap: Bitmap,
        croppedBitmap: Rect?
    ): Bitmap {
        LogUtils.info(
            "ApplyWallpaper--",
            "double getStableWallpaperImage, bitmap  ${originalBitmap.width}  ${originalBitmap.height}"
        )
        val cropBitmap = croppedBitmap?.let {
            BitmapUtils2.cropBitmap(
                originalBitmap,
                it.left,
                it.top,
                it.width(),
                it.height()
            )
        }
        // The cropped region goes through BitmapUtils2.scaleUpToMinSize before it is returned.
        return BitmapUtils2.scaleUpToMinSize(cropBitmap!!)
    }

    /**
     * Returns null only for a recycled source. Otherwise the rect is cut out with
     * WallpaperBitmapUtils.createWallpaperBitmap, forwarding isFoldingSubScreen, and then passed
     * through scaleUpToMinSize. A null rect ends at the !! with a NullPointerException.
     */
    fun cropStableWallpaper(
        originalBitmap: Bitmap,
        croppedBitmap: Rect?,
        isFoldingSubScreen: Boolean
    ): Bitmap? {
        if (originalBitmap.isRecycled) {
            LogUtils.error(
                "ApplyWallpaper--",
                "double getStableWallpaperImage, bitmap is recycle "
            )
            return null
        }
        LogUtils.info(
            "ApplyWallpaper--",
            "double getStableWallpaperImage, bitmap  ${originalBitmap.width}  ${originalBitmap.height}"
        )
        val cropBitmap = croppedBitmap?.let {
            WallpaperBitmapUtils.createWallpaperBitmap(
                originalBitmap,
                it.left,
                it.top,
                it.width(),
                it.height(),
                isFoldingSubScreen
            )
        }
        return BitmapUtils2.scaleUpToMinSize(cropBitmap!!)
    }

    /**
     * Delegates to cropStableWallpaper with the same arguments, so it has the same null and
     * recycle behaviour.
     */
    fun cropLockWallpaper(
        originalBitmap: Bitmap,
        croppedBitmap: Rect?,
        isFoldingSubScreen: Boolean
    ): Bitmap? {
        return cropStableWallpaper(originalBitmap,croppedBitmap,isFoldingSubScreen)
    }

    //随屏滚动时按左右扩展后的区域裁剪，否则按原裁剪区域裁剪
    fun getLockScreenWallpaperImage(
        originalBitmap: Bitmap,
        croppedBitmap: Rect?,
        isWideImage: Boolean,
        isScrollWithScreen: Boolean,
        isModeMain: Boolean
    ): Bitmap? {
        // Only the log tag and the forwarded flag depend on isModeMain. isWideImage does not
        // affect the result here.
        val tag = "ApplyWallpaper--" + if (isModeMain) "main" else "sub"
        // The scrolling path requires a rect, and a null rect throws at the !!. The other path
        // keeps the rect nullable.
        val scaledBitmap: Bitmap? = if (isScrollWithScreen) {
            getScrollWithScreenWallpaperImage(originalBitmap, croppedBitmap!!, isModeMain)
        } else {
            LogUtils.info(
                tag,
                "double getLockScreenWallpaperImage, !use origin bitmap"
            )
            // isModeMain is forwarded as cropStableWallpaper's isFoldingSubScreen argument.
            cropStableWallpaper(originalBitmap, croppedBitmap,isModeMain)
        }
        return scaledBitmap
    }

    /**
     * Widens the visible crop by half its width on each side so the home wallpaper can scroll. Top
     * and height stay as given. The window is moved back inside the bitmap when it spills over an
     * edge.
     */
    private fun getScrollWithScreenWallpaperImage(
        originalBitmap: Bitmap,
        croppedRect: Rect,
        isModeMain: Boolean
    ): Bitmap? {
        val tag = "ApplyWallpaper--" + if (isModeMain) "main" else "sub"
        // A recycled bitmap cannot be read, so null is returned before any arithmetic.
        if (originalBitmap.isRecycled) {
            LogUtils.info(tag, "getScrollWithScreenWallpaperImage, bitmap is recycle")
            return null
        }

        val left = croppedRect.left
        val top = croppedRect.top
        val originW = croppedRect.width()
        val height = croppedRect.height()

        // 左右各扩展半个裁剪宽度，超出图片边界时向内平移
        var cropX = left - (originW / 2)
        // The window spans from half a width before left to half a width after the right edge.
        // Example: bitmap width 3000, left 1000, width 1080 gives cropX 460, cropRight 2620 and
        // width 2160, all within bounds.
        val cropRight = left + originW + (originW / 2)
        var cropWidth = cropRight - cropX
        // On overflow to the right, the window is moved left by the overshoot. Example: left 1800,
        // width 1080 gives cropRight 3420, so cropX becomes 1260 - 420 = 840 and cropWidth 2160.
        if (cropRight > originalBitmap.width) {
            cropX -= cropRight - originalBitmap.width
            cropWidth = originalBitmap.width - cropX
        }
        // On overflow to the left, the window starts at 0. cropWidth has the already zeroed cropX
        // added, so it stays unchanged. Example: left 200, width 1080 gives cropX -340 and then
        // the range 0..2160.
        if (cropX < 0) {
            cropX = 0
            cropWidth += cropX
            // When both sides overflow, the width is capped at the bitmap width. Example: bitmap
            // 1500, left 200, width 1080 gives cropX -660 and width 2160. The result is then 0 and
            // 1500, the full bitmap.
            if (cropWidth > originalBitmap.width) {
                cropWidth = originalBitmap.width
            }
        }
        LogUtils.info(
            tag,
            "getScrollWithScreenWallpaperImage, bitmap=[${originalBitmap.width},${originalBitmap.height}]," +
                    " baseCropRect=$croppedRect, cropX=[$cropX,${cropX + cropWidth}]"
        )

        // The widened rect is cut with the isModeMain flag, then passed through scaleUpToMinSize,
        // and returned as is.
        val scaledBitmap = BitmapUtils2.scaleUpToMinSize(
            WallpaperBitmapUtils.createWallpaperBitmap(
                originalBitmap,
                cropX,
                top,
                cropWidth,
                height,
                isModeMain
            )
        )
        return scaledBitmap
    }

    suspend fun <T> captureView(
        view: View,
        captureCallback: (bitmap: Bitmap) -> T
    ): T {
        // The coroutine resumes with whatever captureCallback returns for the captured bitmap. A
        // zero-sized view is captured as 1x1; a failed capture gives a blank bitmap of the view size.
        return suspendCoroutine<T> { continuation ->
            LogUtils.info("ApplyWallpaper--", "view width: ${view.width}, height: ${view.height}")
            // Bitmap.createBitmap rejects a zero width or height. A view that has not been laid
            // out is therefore captured as 1x1 and never fails for that reason.
            val contentWidth = view.width.coerceAtLeast(1)
            val contentHeight = view.height.coerceAtLeast(1)
            // The continuation's context is passed to the capture helper. The callback must resume
            // only once, because a second resume on a suspendCoroutine continuation throws
            // IllegalStateException.
            ViewThumbnailBitmapUtil(view, contentWidth, contentHeight, continuation.context)
                .captureBitmap { bitmap ->
                    continuation.resume(captureCallback(bitmap ?: Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.ARGB_8888)))
                }
        }
    }

    /**
     * Returns a copy of targetMatrix whose content is moved from the original view's centre to the
     * target's centre. The copy is then scaled about that centre by the width and height ratios,
     * which are applied separately.
     */
    fun scaleMatrixToView(
        targetMatrix: Matrix,
        originalWidth: Float,
        originalHeight: Float,
        targetWidth: Int,
        targetHeight: Int
    ): Matrix {
        val outputMatrix = Matrix(targetMatrix)

        // A zero source size would make the scale factors infinite. In that case the input
        // instance itself is returned, not the copy, so changing the result changes the caller's
        // matrix.
        if (originalWidth == 0f || originalHeight == 0f) {
            LogUtils.error("ApplyWallpaper--", "Error for originalWidth\uff1a$originalWidth and originalHeight\uff1a$originalHeight\n return input Matrix: $targetMatrix")
            return targetMatrix
        }

        // Example: original 1000x2000, target 500x1000 gives a translation of (-250, -500). A
        // scale of 0.5 about (250, 500) follows, so the old centre (500, 1000) lands on the new
        // centre (250, 500).
        val targetCenter = targetWidth / 2f
        val originalCenterX = originalWidth / 2f

        val targetCenterY = targetHeight / 2f
        val originalCenterY = originalHeight / 2f

        outputMatrix.postTranslate(targetCenter - originalCenterX,
            targetCenterY - originalCenterY)

        outputMatrix.postScale(targetWidth / originalWidth,
            targetHeight / originalHeight,
            targetCenter,
            targetCenterY)
        return outputMatrix
    }

    suspend fun applyLivePhotoWallpaper(
        applyData: ApplyData,
        theme: InspirationThemeData,
        modelAggregator: ViewModelAggregator,
        context: Context
    ) {
        // tag1 adds _LOCK or _DESK so lock and home runs of the same screen can be told apart in
        // the log.
        val tag = "ApplyWallpaper--" + if (!modelAggregator.isMainScreen()) "sub" else "main"
        val tag1 = tag + if (applyData.wallpaperMode == WallpaperManager.FLAG_LOCK) "_LOCK" else "_DESK"
        LogUtils.info(tag1,
            "apply live photo wallpaper, live photo path:" + applyData.livePhotoPath
                    + "modelMain = ${modelAggregator.isMainScreen()}, type="
                    + "${applyData.wallpaperMode}, data= ${theme}")
        var wallpaperBitmap: Bitmap? = null

        LogUtils.info(tag1, "applyLivePhotoWallpaper, generate originBitmap start")
        // The cover source depends on the media type: a live photo's own cover, a video's last
        // frame, or any other source decoded as an image.
        when (applyData.playableMediaType) {
            // If the theme already holds a temporary cover URI for the side being applied, no
            // bitmap is made. The null bitmap later makes applyLockLivePhoto or applyHomeLivePhoto
            // use that URI. The lock side checks the lock style and the home side checks the home
            // style.
            PlayableMediaType.PLAYABLE_MEDIA_TYPE_LIVE_PHOTO.mediaCode -> {
                //有封面，则不需要提取图片
                if ((theme.extThemeData.extLockWallpaperStyle.extPlayableMediaDBEntity.
                    tempPlayableMediaImageUri.isNotEmpty() && applyData.wallpaperMode == WallpaperManager.FLAG_LOCK)
                    || (theme.extThemeData.extHomeWallpaperStyleData.extPlayableMediaDBEntity.tempPlayableMediaImageUri.isNotEmpty()
                            && applyData.wallpaperMode == WallpaperManager.FLAG_SYSTEM)) {
                    wallpaperBitmap = null
                } else {//从图片提取封面
                    wallpaperBitmap = MediaVideoUtil.getLivePhotoCover(applyData.livePhotoPath, context)
                }
            }

            PlayableMediaType.PLAYABLE_MEDIA_TYPE_VIDEO.mediaCode -> {
                wallpaperBitmap = MediaVideoUtil.getLastFrame(context, applyData.livePhotoPath)
            }
            else -> {
                wallpaperBitmap =
                    AssetsUtil.decodeBitmapFromAnySource(context, applyData.livePhotoPath)
            }
        }
        LogUtils.info(tag1, "applyLivePhotoWallpaper, generate originBitmap end")
        LogUtils.info(tag1, "applyLivePhotoWallpaper, generate wallpaperBitmap start")
        // EIS cropping is done only for live photos. Lock mode reads the lock style's factor.
        // Every other mode, including unknown ones, reads the home style's factor.
        if (applyData.playableMediaType == PlayableMediaType.PLAYABLE_MEDIA_TYPE_LIVE_PHOTO.mediaCode &&
            (applyData.wallpaperMode == WallpaperManager.FLAG_LOCK)) {

            // A missing EIS info or factor list becomes 0f. This is still non-null, so an unedited
            // cover is centre-cropped with that value. A null cover passes through applyEisCrop as
            // null.
            val eisScale = theme.extThemeData.extLockWallpaperStyle.extPlayableMediaDBEntity.playableMediaEisInfo?.eisCropFactor?.get(0) ?: 0f
            wallpaperBitmap = applyEisCrop(
                wallpaperBitmap,
                eisScale,
                theme.extThemeData.extLockWallpaperStyle.extPlayableMediaDBEntity.isPlayableMediaCoverEdited
            )
        } else if (applyData.playableMediaType == PlayableMediaType.PLAYABLE_MEDIA_TYPE_LIVE_PHOTO.mediaCode) {
            val eisScale = theme.extThemeData.extHomeWallpaperStyleData.extPlayableMediaDBEntity.playableMediaEisInfo?.eisCropFactor?.get(0) ?: 0f
            wallpaperBitmap = applyEisCrop(
                wallpaperBitmap,
                eisScale,
                theme.extThemeData.extHomeWallpaperStyleData.extPlayableMediaDBEntity.isPlayableMediaCoverEdited
            )
        }

        LogUtils.info(tag1, "applyLivePhotoWallpaper, generate wallpaperBitmap end")
        // The bitmap made above goes to one side only. An unknown mode is logged, and no theme
        // data is changed.
        when (applyData.wallpaperMode) {

            WallpaperManager.FLAG_SYSTEM -> {
                applyHomeLivePhoto(wallpaperBitmap, applyData, theme, modelAggregator, context)
            }

            WallpaperManager.FLAG_LOCK -> {
                applyLockLivePhoto(wallpaperBitmap, applyData, theme, modelAggregator, context)
            }

            else -> {
                LogUtils.error(tag1, "UNKNOWN WALLPAPER MODE")
            }
        }

    }

    private fun applyLockLivePhoto(
        wallpaperBitmap: Bitmap?,
        applyData: ApplyData,
        theme: InspirationThemeData,
        modelAggregator: ViewModelAggregator,
        context: Context
    ) {
        val tag = "ApplyWallpaper--" + if (!modelAggregator.isMainScreen()) "sub" else "main"
        LogUtils.info(tag,
            "applyLivePhotoLockWallPaper, generate livephoto lock image start")
        // With an empty path, the file and URI updates are skipped. Only the view matrix below is
        // still written into the lock style.
        val rawLivePhotoUrl = applyData.livePhotoPath
        var livePhotoImgUrl = ""
        if (rawLivePhotoUrl.isNotEmpty()) {

            //删除旧的 livePhoto 文件
            val originLivePhotoViewMode = theme.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity
            // Old media is deleted only for a theme that has been saved before (createTime not 0)
            // and only when its URI differs from the new one. Otherwise the file about to be
            // applied would be deleted.
            if (theme.createTime != 0L && originLivePhotoViewMode.playableMediaUri.isNotEmpty()
                && originLivePhotoViewMode.playableMediaUri != rawLivePhotoUrl) {
                LogUtils.info(tag, "delete old live photo:" + originLivePhotoViewMode.playableMediaUri)
                context.contentResolver?.delete(Uri.parse(originLivePhotoViewMode.playableMediaUri),
                    null)
            }
            //将新的 uri 写入到对应模型中
            theme.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaUri =
                rawLivePhotoUrl

            LogUtils.info(tag,
                "applyLivePhotoLockWallPaper, generate livephoto lock "
                        + "playableMediaType:${applyData.playableMediaType}, wallpaperBitmap:${wallpaperBitmap}, tempPlayableMediaImageUri: ${theme.extThemeData.extLockWallpaperStyle.extPlayableMediaDBEntity.tempPlayableMediaImageUri}")

            // Cover priority: the existing temporary image URI when no bitmap was made for a live
            // photo, then a cover exported from the media path when there is still no bitmap, and
            // otherwise the bitmap itself is exported.
            val lockImgUrl = if (wallpaperBitmap == null && applyData.playableMediaType == PlayableMediaType.PLAYABLE_MEDIA_TYPE_LIVE_PHOTO.mediaCode &&
                theme.extThemeData.extLockWallpaperStyle.extPlayableMediaDBEntity.tempPlayableMediaImageUri.isNotEmpty()) {
                theme.extThemeData.extLockWallpaperStyle.extPlayableMediaDBEntity.tempPlayableMediaImageUri
            }else if (wallpaperBitmap == null){
                modelAggregator.resourceSaver.exportLockLivePhotoCoverFromPath(rawLivePhotoUrl)
            } else {
                modelAggregator.resourceSaver.exportLockLivePhotoCover(wallpaperBitmap)
            }
            LogUtils.info(tag,
                "applyLivePhotoLockWallPaper, generate livephoto lock image file end")

            // The exported path is turned into a FileProvider URI string. An empty export result
            // leaves livePhotoImgUrl empty, and the cover fields are left alone.
            if (lockImgUrl.isNotEmpty()) {
                livePhotoImgUrl =
                    modelAggregator.resourceSaver.toFileProviderUri(lockImgUrl).toString()
            }

            if (livePhotoImgUrl.isNotEmpty()) {
                // As with the media file, the old cover is deleted only for a saved theme and only
                // when it differs from the new cover URI.
                if (theme.createTime != 0L && originLivePhotoViewMode.playableMediaImageUri.isNotEmpty()
                    && originLivePhotoViewMode.playableMediaImageUri != livePhotoImgUrl
                ) {
                    LogUtils.info(
                        tag,
                        "delete old live photo image:" + originLivePhotoViewMode.playableMediaImageUri
                    )
                    // This deletion uses the view's context. When applyData.scalableView is null,
                    // the safe calls skip it and the old cover file is kept.
                    applyData.scalableView?.context?.contentResolver?.delete(Uri.parse(originLivePhotoViewMode.playableMediaImageUri), null)
                }
                theme.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaImageUri =livePhotoImgUrl

            }

            val tempLivePhotoVideoUri = theme.extThemeData.extLockWallpaperStyle.originLivePhotoVideoUri
            // For a live photo, LivePhotoUtil decides whether the original video saved in the ext
            // style is deleted from disk.
            if (theme.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.isLivePhoto) {

                if (LivePhotoUtil.shouldDeleteOriginLivePhoto(context, tempLivePhotoVideoUri, modelAggregator)) {
                    LivePhotoUtil.deleteFileByPath(tempLivePhotoVideoUri, context)
                }
            }


        }
        LogUtils.info(tag,
            "applyLivePhotoLockWallPaper, generate livephoto lock image end")

        // The view's imageMatrix is stored as a string together with the view's width and height.
        // This happens even when the media path was empty.
        applyData.scalableView?.let {

            theme.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaMatrix = MatrixUtil.matrixToScaledString(it.imageMatrix,it.width,it.height)
        }

        LogUtils.info(
            tag,
            "applyLivePhotoLockWallPaper, imageFileUri = " +
                    livePhotoImgUrl + ",livePhotoUri:" +
                    rawLivePhotoUrl + ",deskOliveIsOpen:" +
                    LiveThemeDataUtil.isHomePlayableOpen(modelAggregator.themeData) +
                    ",matrix:" +
                    theme.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaMatrix
        )
    }

    /**
     * Mirrors applyLockLivePhoto for the home style. It reads homeWallpaperStyle and
     * extHomeWallpaperStyleData and exports the cover through the desktop export methods.
     */
    private fun applyHomeLivePhoto(
        wallpaperBitmap: Bitmap?,
        applyData: ApplyData,
        theme: InspirationThemeData,
        modelAggregator: ViewModelAggregator,
        context: Context
    ) {
        val tag = "ApplyWallpaper--" + if (!modelAggregator.isMainScreen()) "sub" else "main"
        LogUtils.info(tag,
            "applyLivePhotoHomeWallPaper, generate livephoto desk wallpaper start")
        val rawLivePhotoUrl = applyData.livePhotoPath
        var livePhotoImgUrl = ""
        if (rawLivePhotoUrl.isNotEmpty()) {
            //删除旧的 livePhoto 文件
            val originLivePhotoViewMode = theme.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity
            if (theme.createTime != 0L && originLivePhotoViewMode.playableMediaUri.isNotEmpty() && originLivePhotoViewMode.playableMediaUri != rawLivePhotoUrl) { // 如果 辅助屏和主屏选的是同一个livePhoto, 不需要删除
                LogUtils.info(tag,
                    "delete old live photo:" + originLivePhotoViewMode.playableMediaUri)
                context.contentResolver?.delete(Uri.parse(originLivePhotoViewMode.playableMediaUri), null)
            }
            //将新的 uri 写入到对应模型中
            theme.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaUri =
                rawLivePhotoUrl
            LogUtils.info(tag,
                "applyLivePhotoLockWallPaper, generate livephoto home "
                        + ", playableMediaType:${applyData.playableMediaType}"
                        + "  wallpaperBitmap:${wallpaperBitmap}"
                        + " ,tempPlayableMediaImageUri " +
                        "${theme.extThemeData.extHomeWallpaperStyleData.extPlayableMediaDBEntity.tempPlayableMediaImageUri}")

            // Same cover priority as the lock side: temporary URI, then export from the path, then
            // export of the bitmap, all from the home style's data.
            val deskImageUri = if (wallpaperBitmap == null && applyData.playableMediaType == PlayableMediaType.PLAYABLE_MEDIA_TYPE_LIVE_PHOTO.mediaCode &&
                theme.extThemeData.extHomeWallpaperStyleData.extPlayableMediaDBEntity.tempPlayableMediaImageUri.isNotEmpty()) {
                theme.extThemeData.extHomeWallpaperStyleData.extPlayableMediaDBEntity.tempPlayableMediaImageUri
            }else if (wallpaperBitmap == null){
                modelAggregator.resourceSaver.exportDesktopLivePhotoCoverFromPath(rawLivePhotoUrl)
            } else {
                modelAggregator.resourceSaver.exportDesktopLivePhotoCover(wallpaperBitmap)
            }
            LogUtils.info(tag,
                "applyLivePhotoLockWallPaper, generate livephoto home image file end, wallpaperBitmap:${wallpaperBitmap}")

            if (deskImageUri.isNotEmpty()) {
                livePhotoImgUrl =
                    modelAggregator.resourceSaver.toFileProviderUri(deskImageUri).toString()
            }
            if (livePhotoImgUrl.isNotEmpty()) {
                if (theme.createTime != 0L && originLivePhotoViewMode.playableMediaImageUri.isNotEmpty() && originLivePhotoViewMode.playableMediaImageUri != livePhotoImgUrl) {
                    LogUtils.info(
                        tag,
                        "delete old live photo image:" + originLivePhotoViewMode.playableMediaImageUri
                    )
                    // As on the lock side, the old cover is deleted only when a scalableView with
                    // a context is present.
                    applyData.scalableView?.context?.contentResolver?.delete(Uri.parse(originLivePhotoViewMode.playableMediaImageUri), null)
                }
                theme.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaImageUri =
                    livePhotoImgUrl
            }

            val tempLivePhotoVideoUri = theme.extThemeData.extHomeWallpaperStyleData.originLivePhotoVideoUri
            // The flag is read straight from isLivePhoto, and it alone decides whether the
            // original video may be deleted.
            val shouldConvertDFtoDL = theme.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.isLivePhoto

            if (shouldConvertDFtoDL) {
                if (LivePhotoUtil.shouldDeleteOriginLivePhoto(context, tempLivePhotoVideoUri, modelAggregator)) {
                    LivePhotoUtil.deleteFileByPath(tempLivePhotoVideoUri, context)
                }
            }


        }
        LogUtils.info(tag,
            "applyLivePhotoHomeWallPaper, generate livephoto desk wallpaper end")
        applyData.scalableView?.let {

            theme.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaMatrix = MatrixUtil.matrixToScaledString(it.imageMatrix,it.width,it.height)
        }
        LogUtils.info(
            tag,
            "applyLivePhotoHomeWallPaper, imageFileUri = " + livePhotoImgUrl +
                    ",livePhotoUri:" + rawLivePhotoUrl + ",deskOliveIsOpen:" +
                    LiveThemeDataUtil.isHomePlayableOpen(modelAggregator.themeData) +
                    ",matrix:" + theme.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaMatrix
        )
    }

    suspend fun applyLiveWallpaper(
        context: Context,
        applyData: ApplyData,
        theme: InspirationThemeData,
        currentTheme: InspirationThemeData?,
        modelAggregator: ViewModelAggregator?
    ) {
        // modelAggregator may be null here. In that case the tag falls back to "main" and the
        // applying flag below is not set.
        val tag = "ApplyWallpaper--" + if (modelAggregator != null && !modelAggregator.isMainScreen()) "sub" else "main"
        LogUtils.info(
            tag,
            "apply live wallpaper, modelMain = ${modelAggregator?.isMainScreen()}, type=" +
                    "${applyData.wallpaperMode}, data= ${applyData}"
        )
        // The !! throws when IDataService is not registered. The !! on getCurrentUseTheme then
        // throws when no theme is in use.
        val inspirationThemeRepo =
            (ServiceProvider.getService(IDataService::class.java)!! as IDataService).inspirationThemeRepo
        val oldTheme = inspirationThemeRepo.getCurrentUseTheme()!!
        // The theme counts as current if it is the theme in use or was derived from it through
        // parentThemeId.
        val isCurrentTheme = theme.id == oldTheme.id ||
                theme.parentThemeId == oldTheme.id
        // Each job gets a new ObjectRef starting from this empty id. The value is not read back
        // after the jobs end.
        var wallpaperId: String? = ""
        //for 应用到桌面，缓存标志位
        if (theme.inspirationTheme.lockWallpaperStyle.lockWallpaperOnlineId.isNotEmpty() || theme.inspirationTheme.homeWallpaperStyle.homeWallpaperOnlineId.isNotEmpty()) {
            modelAggregator?.isApplyingLiveWallpaper = true
        }

        when (applyData.wallpaperMode) {
            WallpaperManager.FLAG_LOCK -> {
                LogUtils.info(
                    tag,
                    "put onlineSettings, which=${applyData.witchScreen}, id=${theme.inspirationTheme.lockWallpaperStyle.lockWallpaperOnlineId}"
                )
                // A witchScreen of 32 writes the _for_secondary key, and any other value writes
                // the main key. An empty online id is still written.
                if (applyData.witchScreen == 32) {
                    Settings.Secure.putString(
                        context.contentResolver,
                        "settings_lock_wallpaper_online_id_for_secondary",
                        theme.inspirationTheme.lockWallpaperStyle.lockWallpaperOnlineId
                    )
                } else {
                    Settings.Secure.putString(
                        context.contentResolver,
                        "settings_lock_wallpaper_online_id",
                        theme.inspirationTheme.lockWallpaperStyle.lockWallpaperOnlineId
                    )
                }
                // The save job starts on IO before the crop files are deleted below, so it runs at
                // the same time as those deletes and field resets.
                val licensedWallpaper = ioScope.launch(Dispatchers.IO) {
                    saveLockWallpaperJob(
                        isCurrentTheme,
                        currentTheme,
                        theme,
                        applyData,
                        tag,
                        Ref.ObjectRef<String>().apply { element = wallpaperId ?: "" }
                    )
                }

                // Both cropped lock files are deleted and their paths cleared, so the theme no
                // longer points at static crops.
                applyData.saver.deleteFile(theme.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop)
                applyData.saver.deleteFile(theme.inspirationTheme.lockWallpaperStyle.lockWallpaperCropWithSupplement)


                theme.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop = ""
                theme.inspirationTheme.lockWallpaperStyle.lockWallpaperCropWithSupplement = ""
                // When lockFromThemeStore is 2 or 3, the lock wallpaper state is left as it is.
                // Any other value resets it with false.
                if (theme.inspirationTheme.lockWallpaperStyle.lockFromThemeStore == 2 || theme.inspirationTheme.lockWallpaperStyle.lockFromThemeStore == 3) {
                    LogUtils.info(tag, "applyLiveWallpaper without setLockScreenWallpaperJob")
                } else {
                    ThemeDataUtils.resetLockWallpaperState(false)
                }
                // The function does not return until the save job ends, even though the cleanup
                // above finished earlier.
                joinAll(licensedWallpaper)
            }

            WallpaperManager.FLAG_SYSTEM -> {
                LogUtils.info(
                    tag,
                    "put onlineSettings, which=${applyData.witchScreen}, id=${theme.inspirationTheme.homeWallpaperStyle.homeWallpaperOnlineId}"
                )
                if (applyData.witchScreen == 32) {
                    Settings.Secure.putString(
                        context.contentResolver,
                        "settings_system_wallpaper_online_id_for_secondary",
                        theme.inspirationTheme.homeWallpaperStyle.homeWallpaperOnlineId
                    )
                } else {
                    Settings.Secure.putString(
                        context.contentResolver,
                        "settings_system_wallpaper_online_id",
                        theme.inspirationTheme.homeWallpaperStyle.homeWallpaperOnlineId
                    )
                }

                // The home side has no cleanup, so its job is launched and waited for at once.
                joinAll(ioScope.launch(Dispatchers.IO) {
                    applyLiveHomeWallpaperJob(
                        currentTheme,
                        theme,
                        applyData,
                        tag,
                        Ref.ObjectRef<String>().apply { element = wallpaperId ?: "" }
                    )
                })
            }

            else -> LogUtils.error(tag, "UNKNOWN WALLPAPER MODE")
        }

    }


    suspend fun applyStaticWallpaper(
        applyData: ApplyData,
        theme: InspirationThemeData,
        currentTheme: InspirationThemeData?,
        modelAggregator: ViewModelAggregator,
        context: Context
    ) {
        val tag = "ApplyWallpaper--" + if (!modelAggregator.isMainScreen()) "sub" else "main"
        LogUtils.info(tag,
            "apply static wallpaper, modelMain = ${modelAggregator.isMainScreen()}, type="
                    + "${applyData.wallpaperMode}, data= ${theme}")

        val scalableView = applyData.scalableView
        // The drawable currently shown is converted at full opacity, so a faded preview still
        // gives an opaque wallpaper bitmap.
        val drawableThumbnail = scalableView?.drawable
        val originalBitmap: Bitmap? =
            if (scalableView == null || drawableThumbnail == null) null else drawableThumbnail.withOpaqueDrawable {
                it.toBitmap()
            }
        // A rect is computed whenever a bitmap exists, so the later crop's !! on the rect does not
        // fail on this path.
        val croppedRect: Rect? = originalBitmap?.let {
            getCurrentViewCropRect(
                scalableView!!,
                it,
                false
            )
        }
        when (applyData.wallpaperMode) {

            WallpaperManager.FLAG_SYSTEM -> {
                saveCroppedHomeWallpaper(
                    originalBitmap,
                    croppedRect,
                    applyData,
                    theme,
                    currentTheme,
                    modelAggregator,
                    context
                )
            }

            WallpaperManager.FLAG_LOCK -> {
                // lockFromThemeStore 3 skips the lock save entirely. The home branch has no such
                // check.
                if (theme.inspirationTheme.lockWallpaperStyle.lockFromThemeStore != 3) {
                    saveCroppedLockWallpaper(
                        originalBitmap,
                        croppedRect,
                        applyData,
                        theme,
                        currentTheme,
                        modelAggregator.isMainScreen()
                    )
                } else {
                    LogUtils.error(
                        tag,
                        "applyStaticWallpaper lockFromThemeStore is THEMESTORE_RES_STYLE_THEME return"
                    )
                }
            }

            else -> LogUtils.error(tag, "UNKNOWN WALLPAPER MODE")
        }


    }

    private suspend fun saveCroppedLockWallpaper(
        originalBitmap: Bitmap?,
        croppedRect: Rect?,
        applyData: ApplyData,
        theme: InspirationThemeData,
        currentTheme: InspirationThemeData?,
        modelMain: Boolean
    ) {
        val tag = "ApplyWallpaper--" + if (!modelMain) "sub" else "main"
        // Without a bitmap, nothing is cropped or saved, and no job is started.
        if (originalBitmap == null) {
            LogUtils.info(tag, "lockscreen wallpaper bitmap is null")
            return
        }

        LogUtils.info(tag, "saveCroppedLockWallpaper...")

        // The crop runs on the calling thread before the jobs start. A recycled source gives null,
        // which is passed on to the save job.
        val wallpaperBitmap = cropLockWallpaper(originalBitmap, croppedRect,modelMain)

        // The three jobs run side by side on IO. The state job and the cropped-image job work
        // independently, and the third job gets the uncropped original bitmap.
        val setLockScreenWallpaper = ioScope.launch(Dispatchers.IO) {
            SaveLockscreenWallpaperJob(tag, currentTheme, theme, applyData).execute()
        }

        val saveLockImage = ioScope.launch(Dispatchers.IO) {
            saveCropLockWallpaperJob(
                tag,
                currentTheme,
                theme,
                wallpaperBitmap,
                modelMain,
                applyData
            )
        }

        val saveOriginLockBitmap = ioScope.launch(Dispatchers.IO) {
            SaveCropLockWallpaperWithSupplementJob(
                tag,
                currentTheme,
                theme,
                originalBitmap,
                applyData
            ).execute()
        }

        // Waits for all three, so the lock theme data and both images are written before the
        // function returns.
        joinAll(setLockScreenWallpaper, saveLockImage, saveOriginLockBitmap)

    }

    private suspend fun saveCroppedHomeWallpaper(
        originalBitmap: Bitmap?,
        croppedRect: Rect?,
        applyData: ApplyData,
        theme: InspirationThemeData,
        currentTheme: InspirationThemeData?,
        modelAggregator: ViewModelAggregator,
        context: Context
    ) {
        val tag = "ApplyWallpaper--" + if (!modelAggregator.isMainScreen()) "sub" else "main"
        if (originalBitmap == null) {
            LogUtils.error(tag, "home wallpaper bitmap is null")
            return
        }
        LogUtils.info(tag, "saveCroppedHomeWallpaper ing...")
        // The home image is cropped through getLockScreenWallpaperImage. It is widened on both
        // sides when scrollWithScreen is set, and otherwise cut to the visible rect.
        val wallpaperBitmap = getLockScreenWallpaperImage(
            originalBitmap, croppedRect, applyData.isWideImage,
            applyData.scrollWithScreen, modelAggregator.isMainScreen()
        )

        // Neither home job is started when the crop gives nothing usable.
        if (wallpaperBitmap == null || wallpaperBitmap.isRecycled) {
            LogUtils.error(tag, "home wallpaper wallpaperBitmap is null or recycle: " + (wallpaperBitmap == null))
            return
        }
        // Updating the home theme state and saving the cropped home image run in parallel, and
        // both are joined before returning.
        val updateHomeThemeState = ioScope.launch(Dispatchers.IO) {
            saveHomeWallpaperJob(
                tag,
                applyData,
                currentTheme,
                theme
            )
        }
        val saveHomeWallpaper = ioScope.launch(Dispatchers.IO) {
            saveCropHomeWallpaperJob(
                tag,
                wallpaperBitmap,
                theme,
                applyData,
                modelAggregator,
                currentTheme
            )
        }
        joinAll(updateHomeThemeState, saveHomeWallpaper)

    }

    /**
     * The lock screen takes over the home screen's live photo (its playable media, cover and
     * matrix) when the lock side has none of its own.
     */
    fun saveLivePhotoLock(theme: InspirationThemeData, isMain: Boolean) {
        LogUtils.info("ApplyWallpaper--" + if (!isMain) "sub" else "main", "saveLivePhotoLock")
        // copy() gives the lock style its own entity object, so later assignments to the lock
        // entity's fields do not change the home entity.
        theme.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity =
            theme.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.copy()
    }

    fun isStoreThemeApplicable(
        currentTheme: InspirationThemeData,
        isCurrentTheme: Boolean?
    ): Boolean {
        // Applicable only when isCurrentTheme is exactly true, since null counts as false. The
        // theme must also come from the store as style 3, have themeType 1 to 3, or be marked
        // ClassicTheme. Example: themeType 2 with isCurrentTheme true gives true.
        return (currentTheme.inspirationTheme.lockWallpaperStyle.lockFromThemeStore == 3
                || currentTheme.themeType == 1
                || currentTheme.themeType == 2
                || currentTheme.themeType == 3
                || currentTheme.themeTypeByFrom == "ClassicTheme")
                && isCurrentTheme == true
    }

    /**
     * 启动UxColor解析，
     * 未跟随壁纸取色或解析失败时返回 null
     */
    fun getUxColorConfig(context: Context): Configuration? {
        // When the system colour does not follow the static wallpaper, no palette is extracted and
        // null is returned.
        if (!KeyguardSettings.isSystemColorFollowStaticWallpaper(context)) {
            return null
        }

        val tempBitmap =
            Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
        val brandValue = DeviceUtils.getBrandValue(context)
        // The palette is taken from the 1x1 RGB_565 bitmap made just above, with the device brand
        // value.
        val uxColorBeanWallpaperColors =
            WallpaperColorExtractor.extractPaletteFromBitmap(tempBitmap, brandValue)
        LogUtils.info("ApplyWallpaper--", "Wallpaper colors size=" + uxColorBeanWallpaperColors)
        uxColorBeanWallpaperColors.forEach {
            // Each extracted colour is logged as its alpha, red, green and blue channels.
            LogUtils.info(
                "ApplyWallpaper--",
                String.format(
                    "WallpaperColor(a,r,g,b) = (%s, %s, %s, %s)",
                    Color.alpha(it),
                    Color.red(it),
                    Color.green(it),
                    Color.blue(it)
                )
            )
        }
        // The client's result is returned as is. A null result is logged and then returned as
        // null.
        val applyWallpaperColors =
            UxColorClient.applyWallpaperColors(context, uxColorBeanWallpaperColors)
        if (applyWallpaperColors == null) {
            LogUtils.error("ApplyWallpaper--", "getUXColorConfig empty config")
        }
        return applyWallpaperColors
    }
}
