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
import kotlinx.coroutines.x0

/**
 * Builds and saves lock-screen data for the password lock. Each nested job is a coroutine block
 * that logs start and done around one save step.
 */
class PasswordLockTool : LockTool() {

    class SaveLocalWallpaperJob(
        private val localWallpaperTool: PasswordLockTool,
        private val localInspirationData: InspirationThemeData
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * The frame bitmap is read when the job runs, not when it is created, so the bitmap
         * current at that moment is the one saved.
         */
        override suspend fun invoke(p1: CoroutineScope) {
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
        private val localInspirationData: InspirationThemeData
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            AppLogger.log(localBitmapWallpaperTool.logTag, "saveLocalWallpaperThumbnailJob start")
            localBitmapWallpaperTool.saveLockWallpaperThumbnail(
                localBitmapWallpaperTool.inspirationData,
                localInspirationData
            )
            AppLogger.log(localBitmapWallpaperTool.logTag, "saveLocalWallpaperThumbnailJob done")
        }
    }

    class CroppedLockWallpaperJob(
        private val localBitmapWallpaperTool: PasswordLockTool,
        private val localInspirationData: InspirationThemeData
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            AppLogger.log(localBitmapWallpaperTool.logTag, "croppedLockWallpaperJob start")
            // The crop result is stored on the lock style before the live photo branch runs.
            localBitmapWallpaperTool.inspirationData.inspirationTheme.lockWallpaperStyle.setLockWallpaperCrop(
                localBitmapWallpaperTool.saveCroppedLockWallpaper(
                    localBitmapWallpaperTool.inspirationData,
                    localInspirationData
                )
            )
            // A lock live photo is saved only when the lock side has no playable media and the
            // home side has playable media that is open.
            if (!LiveThemeDataUtil.isLockPlayableMedia(localBitmapWallpaperTool.inspirationData) &&
                LiveThemeDataUtil.isHomePlayableMedia(localBitmapWallpaperTool.inspirationData) &&
                LiveThemeDataUtil.isHomePlayableOpen(localBitmapWallpaperTool.inspirationData)
            ) {
                AppLogger.log(localBitmapWallpaperTool.logTag, "save livephoto lock start")
                WallpaperApplier.saveLockLivePhoto(
                    localBitmapWallpaperTool.inspirationData,
                    localBitmapWallpaperTool.viewModel.isLivePhotoEnabled()
                )
                AppLogger.log(localBitmapWallpaperTool.logTag, "save livephoto lock done")
            }
            AppLogger.log(localBitmapWallpaperTool.logTag, "croppedLockWallpaperJob done")
        }
    }

    class CroppedLockWallpaperWithSupplementJob(
        private val localBitmapWallpaperTool: PasswordLockTool,
        private val localInspirationData: InspirationThemeData
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            AppLogger.log(localBitmapWallpaperTool.logTag, "croppedLockWallpaperWithSupplementJob start")
            localBitmapWallpaperTool.inspirationData.inspirationTheme.lockWallpaperStyle.setLockWallpaperCropWithSupplement(
                localBitmapWallpaperTool.saveCroppedLockWallpaperWithSupplement(
                    localBitmapWallpaperTool.inspirationData,
                    localInspirationData
                )
            )
            AppLogger.log(localBitmapWallpaperTool.logTag, "croppedLockWallpaperWithSupplementJob done")
        }
    }

    class OtherMatrixJob(
        private val wallpaperToolApply: PasswordLockTool
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            AppLogger.log(wallpaperToolApply.logTag, "otherMatrixJob start")
            // Only pad devices store the other-orientation matrices; on other devices this job
            // only logs.
            if (DeviceUtil.isPadDevice()) {
                val pair = wallpaperToolApply.viewModel.otherMatrixPair()
                // The pair's first value goes to the lock style and the second to the desktop
                // style. A value that is not a String throws ClassCastException here.
                wallpaperToolApply.inspirationData.inspirationTheme.lockWallpaperStyle.setOtherLockWallpaperImageMatrix(pair.first as String)
                wallpaperToolApply.inspirationData.inspirationTheme.homeWallpaperStyle.setOtherDesktopWallpaperMatrix(pair.second as String)
            }
            AppLogger.log(wallpaperToolApply.logTag, "otherMatrixJob done")
        }
    }

    class LockSaveCoroutine(
        private val lockSaveWallpaperTool: PasswordLockTool
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            // The mask change completes before the live photo work is launched.
            lockSaveWallpaperTool.doChangeMask()
            val livePhotoScope = CoroutineScope(x0.c())
            // The launch runs in a new scope and is not awaited, so invoke returns before
            // superInit completes.
            livePhotoScope.launch(block = LivePhotoSaveCoroutine(lockSaveWallpaperTool))
        }

        class LivePhotoSaveCoroutine(
            private val livePhotoSaveTool: PasswordLockTool
        ) : suspend (CoroutineScope) -> Unit {
            override suspend fun invoke(p1: CoroutineScope) {
                livePhotoSaveTool.superInit()
            }
        }
    }

    /**
     * Decides whether depth is shown. It lays out the wallpaper, mask and clock in one card, then
     * tests the depth bitmap against both top mask corners and against the area above the clock.
     * The clock theme is released on both branches.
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

        // Measure and layout happen here because the clock rect and image bounds read below depend
        // on the laid-out views.
        val cardView = COUICardView(activity).apply {
            layoutParams = params
            addView(bgImage, params)
            addView(maskImage, params)
            addView(clock, params)
            measure(width, height)
            layout(0, 0, width, height)
        }

        if (!template.isValidImage(depthBitmap)) {
            AppLogger.log(logTag, "checkdepth the depthBitmap is empty")
            updateShowDepthValues(false)
        } else {
            // Both rects stay empty when backMaskBitmap is null.
            var leftMask = RectF()
            var rightMask = RectF()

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
            val checkLeftReachThreshold = depthMaskHelper.isMaskReachingThreshold(
                depthBitmap,
                depthIndex,
                matrix,
                leftMask,
                bgImage,
                maskImage
            )
            val checkRightReachThreshold = depthMaskHelper.isMaskReachingThreshold(
                depthBitmap,
                depthIndex,
                matrix,
                rightMask,
                bgImage,
                maskImage
            )

            // 计算时钟覆盖区域
            val clockVisibleRect = otherClockVisibleRect(clock, bgImage)
            if (clockVisibleRect.isEmpty) {
                AppLogger.log(logTag, "clockRect is empty")
                updateShowDepthValues(false)
            }

            // 获取图片边界
            val wallpaperRect = template.getImageBounds(bgImage)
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
            val scale = bgImage.getWallpaperScaleFactor()
            // Maps the band back through the inverse of matrix and the wallpaper scale, so it can
            // be tested against the depth bitmap.
            val area = BitmapMaskUtils.mapRectWithInverseMatrix(
                matrix, RectF(newClockRect), scale, wallpaperRect
            )
            val hasOpaqueRectOverlap = BitmapMaskUtils.hasOpaqueEdge(area, depthIndex, depthBitmap)

            // Depth shows only if neither mask corner reaches the threshold and the band above the
            // clock has no opaque edge.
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

        // Runs on both branches, after the clock has been measured and laid out.
        clock.getTheme().release()
    }

    class ClockLockPreviewLambda(
        private val lockPreviewTool: PasswordLockTool,
        private val width: Int,
        private val height: Int,
        private val depthBitmap: ByteArray,
        private val depthIndex: Int,
        private val matrix: Ref.ObjectRef<Matrix>,
        private val params: ViewGroup.LayoutParams
    ) : (OplusKeyguardStyleClock) -> Unit {
        /**
         * matrix.element is read at call time, so a matrix assigned to the ref after this lambda
         * was built is the one used. The matrix may be null.
         */
        override fun invoke(p1: OplusKeyguardStyleClock) {
            lockPreviewTool.checkOpaqueAreas(
                p1,
                width,
                height,
                depthBitmap,
                depthIndex,
                matrix.element,
                params
            )
        }
    }
}
