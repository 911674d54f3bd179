/*
 * Handles the callback of an AI frame-interpolation request for a live photo, branching on the
 * integer status it receives. Because the class is a (String, Int, String?) -> Unit, an instance
 * can be passed wherever a callback function is expected. Every field is captured at construction
 * and read when the callback fires. Statuses -4, -3, -1, a matching -2 and 0 clear the
 * VideoFrameInterpolationController insert flag. The failure and cancel cases then call
 * finishOliveLoad on the owning OLiveFunction. Success marks the media entity as interpolated, may
 * start sync work and finally sets the Olive data source from staticUri and videoPath.
 */
package com.oplus.wallpapers.business.themeedit.edit.func.impl

import com.oplus.wallpapers.business.themeedit.template.desktop.DesktopTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.utils.livephoto.VideoFrameInterpolationController
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * startTime is a shared Ref.LongRef, so the time logged at status 0 uses whatever the caller last
 * stored in it, not a value copied at construction.
 */
internal class AiInterpolationResultHandler(
    private val outer: OLiveFunction,
    private val staticUri: String,
    private val videoPath: String,
    private val startTime: Ref.LongRef,
    private val lockStyle: LockWallpaperStyle?,
    private val previousTheme: InspirationThemeData?,
    private val currentTheme: InspirationThemeData?,
    private val homeStyle: HomeWallpaperStyle?,
    private val expectedResultId: String?
) : (String, Int, String?) -> Unit {
    override fun invoke(resultId: String, status: Int, extra: String?) {
        LogUtils.log(
            outer.getLogTag(),
            "setAiInterpolation staticBitmap $staticUri , $videoPath status=$status , resultId: $resultId"
        )
        // A status not listed here only produces the log line above. Status -5 hands over to
        // onAiInterpolationRejected without touching the insert flag.
        when (status) {
            -5 -> outer.onAiInterpolationRejected()
            -4, -3, -1 -> {
                VideoFrameInterpolationController.setDealInsert(false)
                LogUtils.log(
                    outer.getLogTag(),
                    "CALLBACK_FAIL_CODE VideoFrameInterpolationController.isDealInsert = false status: $status"
                )
                outer.finishOliveLoad()
            }
            -2 -> {
                // Only a cancel carrying the expected id clears the flag and finishes the load; a
                // cancel for some other request is ignored. With a null expected id, every cancel
                // finishes the load.
                if (expectedResultId == null || expectedResultId == resultId) {
                    VideoFrameInterpolationController.setDealInsert(false)
                    LogUtils.log(
                        outer.getLogTag(),
                        "CALLBACK_CANCEL_CODE VideoFrameInterpolationController.isDealInsert = false status: $status"
                    )
                    outer.finishOliveLoad()
                }
            }
            0 -> {
                // Elapsed time is now minus startTime.element. For example, a start of 1000 and a
                // callback at 4500 logs 3500ms.
                LogUtils.log(outer.getLogTag(), "changeWallpaper AiNetworkSpendTime = ${System.currentTimeMillis() - startTime.element}ms")
                VideoFrameInterpolationController.setDealInsert(false)
                // Only lock-screen and desktop templates get extra work here. For any other
                // template nothing happens in this block, and the data source is still set below.
                when (val template = outer.getEditContext().getTemplate()) {
                    is LockscreenView -> {
                        lockStyle?.playableMediaDBEntity?.setLivePhotoAiInterpolation(true)
                        // Depth support is recomputed for videoPath and stored on the file info.
                        // If getOLivePhotoFileInfo returns null, the assignment is skipped.
                        outer.getOLivePhotoFileInfo()?.isSupportVideoDepth = MediaVideoUtil.isLegalForDepthGeneration(
                            outer.getEditContext().getContext(),
                            videoPath,
                            true,
                            outer.getOLivePhotoFileInfo()
                        )
                        val style = outer.getEditContext().getManager().getInspirationData()?.inspirationTheme?.lockWallpaperStyle
                        // A missing file info or a null flag counts as a pass, so the rule check
                        // defaults to true.
                        style?.videoDepthRuleCheckPass = outer.getOLivePhotoFileInfo()?.isSupportVideoDepth ?: true
                        // The three checks below are independent, so one success can launch none,
                        // some or all of the sync calls. Each runs in its own main-dispatcher
                        // coroutine that is not awaited.
                        if (previousTheme?.extThemeData?.extHomeWallpaperStyleData?.isHomeLivePhotoAiInserting == true ||
                            previousTheme?.inspirationTheme?.homeWallpaperStyle?.followLockWallpaper == 1
                        ) {
                            LogUtils.log(outer.getLogTag(), "setAiInterpolation lock sendDeskOliveAiInterpolationSync")
                            CoroutineScope(Dispatchers.Main).launch {
                                outer.sendDeskOliveAiInterpolation(videoPath)
                            }
                        }
                        val lockLiveAiInserting = currentTheme?.extThemeData?.extLockWallpaperStyle?.isLockLivePhotoAiInserting == true
                        // && binds tighter than ||, so this fires when the current home is
                        // inserting, or when the previous home followed the lock (value 1) and the
                        // current home follows another screen.
                        if (currentTheme?.extThemeData?.extHomeWallpaperStyleData?.isHomeLivePhotoAiInserting == true ||
                            previousTheme?.inspirationTheme?.homeWallpaperStyle?.followLockWallpaper == 1 &&
                            currentTheme?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen == true
                        ) {
                            CoroutineScope(Dispatchers.Main).launch {
                                outer.syncSecDeskOliveAiInterpolation(videoPath)
                            }
                        }
                        // The lock-side sync fires when the current lock style is inserting or
                        // follows another screen.
                        if (lockLiveAiInserting || currentTheme?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen == true) {
                            LogUtils.log(outer.getLogTag(), "setAiInterpolation lock sendLockOliveAiInterpolationSync")
                            CoroutineScope(Dispatchers.Main).launch {
                                outer.sendLockOliveAiInterpolation(videoPath)
                            }
                        }
                    }
                    is DesktopTemplate -> {
                        homeStyle?.playableMediaDBEntity?.setLivePhotoAiInterpolation(true)
                        // This reads as A || (B && C). With the home not inserting, it fires only
                        // if both the current and the previous home style follow another screen.
                        if (currentTheme?.extThemeData?.extHomeWallpaperStyleData?.isHomeLivePhotoAiInserting == true ||
                            currentTheme?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen == true &&
                            previousTheme?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen == true
                        ) {
                            CoroutineScope(Dispatchers.Main).launch {
                                outer.syncDeskOliveAiInterpolation(videoPath)
                            }
                        }
                    }
                }
                // Runs for every status-0 result after the template branch, without waiting for
                // the launched sync coroutines.
                outer.setOliveDataSource(staticUri, videoPath, null, false, false, null, null)
            }
        }

    }
}
