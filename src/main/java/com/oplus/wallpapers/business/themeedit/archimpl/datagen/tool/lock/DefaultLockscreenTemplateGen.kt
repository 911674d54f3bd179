/*
 * Decides whether the lockscreen clock may show a depth effect, and saves everything the default
 * lockscreen template needs. applyDepthToMatrix lays out a clock view over the current lock
 * wallpaper without showing it. It maps the clock's bounds into the coordinates of the video depth
 * array and reports the result through updateShowDepthValues. applyTemplate first works out the
 * recovery case and the stored theme record. It then waits for all save jobs with joinAll, and
 * only after that recycles the temporary bitmap and writes the theme type to secure settings.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool.lock

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import com.garberex.appcompat.cardview.COUICardView
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.BitmapMaskUtils
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DisplayUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

open class DefaultLockscreenTemplateGen(
    viewModelAggr: ViewModelAggregator, template: LockscreenView
) : BaseLockscreenTemplateGen(viewModelAggr, template) {

    /**
     * The suffix is main or sub, chosen by viewModelAggr.isMainScreen, so log lines from each
     * screen's instance can be told apart.
     */
    private val logTag2 = "DefaultLockscreenTemplateGen_${if (viewModelAggr.isMainScreen) "main" else "sub" }"

    /**
     * An invalid depth array reports false, and an empty clock rect reports true. Otherwise the
     * result is true only when the mapped clock area has an opaque edge and isDepthOverlapping
     * reports no overlap.
     */
    override fun applyDepthToMatrix(
        videoDepthArray: ByteArray?, videoDepthWidth: Int, matrix: Matrix
    ) {
        val screenWidth = DisplayUtils.getScreenWidth(activity)
        val screenHeight = DisplayUtils.getScreenHeight(activity)
        // one shared layout params instance for the wallpaper, the frame and both children
        val layoutParams = ViewGroup.LayoutParams(screenHeight, screenWidth)
        generateOtherClockView {
            val lockWallpaper = AutoResetScalableView(activity)
            lockWallpaper.layoutParams = layoutParams
            val d = BitmapDrawable(viewModel.lockWallpaperBitmap)
            lockWallpaper.setImageDrawable(d)
            val clockFrame = COUICardView(activity)
            clockFrame.layoutParams = layoutParams
            clockFrame.addView(lockWallpaper, layoutParams)
            clockFrame.addView(it, layoutParams)
            //布局clock,lockWallpaper
            clockFrame.measure(screenHeight, screenWidth)
            clockFrame.layout(0, 0, screenHeight, screenWidth)
            // Stays false unless both depth checks below pass.
            var visibleEnable = false
            if (!template.isValidImage(videoDepthArray)) {
                AppLogger.d(logTag2, "checkdepth the depthBitmap is empty")
                updateShowDepthValues(false)
            } else {
                val clockRect = getClockVisibleRect(it, lockWallpaper)
                // getClockVisibleRect also returns an empty Rect when the clock reports null
                // bounds, so that case enables the depth display too.
                if (clockRect.isEmpty) {
                    AppLogger.d(logTag2, "checkdepth the clockRect is null")
                    updateShowDepthValues(true)
                } else {
                    val wallpaperScaleFactor = lockWallpaper.wallpaperScaleFactor
                    val wallpaperRect: Rect = template.getImageBounds(lockWallpaper)
                    val wallpaperRectF = RectF(clockRect)
                    // Maps the clock rect, which is in the wallpaper view's space, through the
                    // inverse of matrix, using the wallpaper scale and image bounds. The result is
                    // in depth-array space, so both checks below read the same pixels of the array
                    // with row width videoDepthWidth.
                    val mappedClock: RectF = BitmapMaskUtils.mapRectWithInverseMatrix(
                        matrix, wallpaperRectF, wallpaperScaleFactor, wallpaperRect
                    )
                    if (BitmapMaskUtils.hasOpaqueEdge(
                            mappedClock, videoDepthWidth, videoDepthArray
                        ) && !(template as BaseLockscreenTemplate).isDepthOverlapping(
                            videoDepthArray, videoDepthWidth, mappedClock
                        )
                    ) {
                        visibleEnable = true
                    }
                    AppLogger.d(
                        logTag2,
                        "checkdepth clockRect=$clockRect, wallpaperRect=$wallpaperRect, mappedClock=$mappedClock, visibleEnable=$visibleEnable"
                    )
                    updateShowDepthValues(visibleEnable)
                }
            }
            // The theme reset runs on every branch, after the depth result has been reported.
            it.theme.reset()
        }
    }

    override suspend fun applyTemplateData(inspirationData: InspirationThemeData?) {
        /* do not thing */
    }

    override suspend fun applyTemplate() {
        AppLogger.d(logTag2, "apply start")
        // Recovery is flagged only when the origin lock image URI equals the marker
        // recover_to_origin_wallpaper; a null anywhere in the chain means no recovery.
        val isRecover: Boolean = viewModel.currentThemeData?.inspirationTheme?.lockWallpaperStyle?.themeStoreOriginLockImageUri == "recover_to_origin_wallpaper"
        // A single bitmap from the built-in drawable is passed to both theme-store save jobs, and
        // it stays null when not recovering.
        val recoverOriginWallpaperThumbnail: Bitmap? = if (isRecover) BitmapUtils2.drawableToBitmap(
                WallpaperGetter.getInstance(activity)
                    .getBuiltInDrawable(2)
            ) else null

        // A null id skips the repository lookup and leaves inspirationDataDb null for the three
        // jobs that take it; the id is converted with toInt for the lookup.
        val inspirationDataDb = inspirationData.id?.let {
            val inspirationDataRepo =
                ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
            inspirationDataRepo.getInspirationThemeById(it.toInt())
        }

        AppLogger.d(logTag2, "apply ing...")
        // joinAll suspends until every listed job has completed, so the recycle and the settings
        // write below happen only after all saving.
        joinAll(
            startCheckPadDepthJob(),
            saveThemeStoreOriginWallpaperTempJob(isRecover, recoverOriginWallpaperThumbnail),
            saveThemeStoreOriginWallpaperThumbnailJob(isRecover, recoverOriginWallpaperThumbnail),
            saveTiltShiftBlurWallpaperJob(),
            saveCroppedWallpaperJob(inspirationDataDb),
            saveOtherScreenWallpaperJob(),
            saveThumbnailJob(inspirationDataDb),
            saveAiUnitCoreWallpaperJob(inspirationDataDb),
            saveOtherScreenAiMattingJob(),
            saveOriginThumbnailJob(),
            saveLivePhotoVideoAndImageJob(),
            saveClockData(),
            saveVideoDepthMediaJob(),
            saveMixWallpaperJob(),
            saveVideoWallpaperJob()
        )
        AppLogger.d(logTag2, "apply all jobs done")

        // Recycled only after joinAll, because both theme-store jobs were handed this bitmap.
        recoverOriginWallpaperThumbnail?.recycle()

        SecureSettingsUtils.putSecureInt(
            activity.contentResolver,
            "Setting_Inspiration_Theme_Type",
            inspirationData.themeType
        )
        AppLogger.d(logTag2, "apply end")
    }

    private fun saveTiltShiftBlurWallpaperJob(): Job {
        AppLogger.d(logTag2, "saveLockTiltShiftBlurWallpaperJob")
        // Launched on the IO dispatcher in viewModel.jobScope; the returned Job is the one
        // applyTemplate joins.
        return viewModel.jobScope.launch(Dispatchers.IO) {
            AppLogger.d(logTag2, "saveLockTiltShiftBlurWallpaperJob start")
            // The cropped lock wallpaper with supplement is saved, and its result stored in
            // lockWallpaperCropWithSupplementNoEffect, only when the extended lock style has a
            // difference bitmap. Otherwise the field is left unchanged.
            viewModel.currentThemeData?.extThemeData?.extLockWallpaperStyle?.difference?.wallpaperBitmap?.let {
                inspirationData.inspirationTheme.lockWallpaperStyle.lockWallpaperCropWithSupplementNoEffect =
                    viewModel.resourceSaver.saveCroppedLockWallpaperWithSupplement(
                        it, inspirationData.inspirationTheme.lockWallpaperStyle.lockExtension
                    )
            }
            AppLogger.d(logTag2, "saveLockTiltShiftBlurWallpaperJob done")
        }
    }

    /**
     * Turns the clock bounds into wallpaper-relative coordinates by subtracting the wallpaper's
     * on-screen location. For example, bounds (100,200,300,260) with the wallpaper at (0,40)
     * become (100,160,300,220). Null bounds yield an empty Rect.
     */
    private fun getClockVisibleRect(
        clockView: OplusKeyguardStyleClock, wallpaper: AutoResetScalableView
    ): Rect {
        val clockRectf: Rect?
        synchronized(clockView) {
            clockRectf = clockView.theme.getClockBounds()
        }
        val wPos = IntArray(2)
        // Locking each view orders these reads with any other code synchronized on the same view
        // object.
        synchronized(wallpaper) {
            wallpaper.getLocationOnScreen(wPos)
        }
        clockRectf?.offset(-wPos[0], -wPos[1])
        val clockRect = clockRectf
        AppLogger.d(logTag2, "getPadOtherClockVisibleRectInWallpaper: $clockRect")
        return clockRect ?: Rect()
    }
}
