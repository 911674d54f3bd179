/*
 * Handles the outcome of a download through AiUnitPluginImpl.DownloadCallback. A failed or
 * cancelled download is reported to optionParams under urlOrUri. A successful one starts frame
 * interpolation through LivePhotoUtil.runFrameInterpolation with the constructor's context,
 * controller, scene, paths and bitmap, and passes optionParams on. On the skip path after a
 * successful download, only a log line is written and optionParams is never called.
 */
package com.oplus.wallpapers.business.themeedit.utils.livephoto

import android.content.Context
import android.graphics.Bitmap
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.edit.func.FunctionWrapper
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import unnamed.AiUnitPluginImpl

class InterpolationDownloadCallback(
    private val wrapper: FunctionWrapper,
    private val context: Context,
    private val funcController: VideoFrameInterpolationController,
    private val urlOrUri: String,
    private val scene: FunctionScene,
    private val videoPath: String,
    private val bitmap: Bitmap,
    private val path: String,
    private val optionParams: (String, Int, String) -> Unit,
) : AiUnitPluginImpl.DownloadCallback {

    /**
     * Reports code -3 with "download_failed", keyed by urlOrUri rather than by a request id.
     */
    override fun onDownloadFailed() {
        optionParams(
            urlOrUri,
            -3,
            "download_failed"
        )
    }

    override fun onDownloadSuccess() {
        // Skip interpolation when the wrapper's scene no longer holds a playable live photo.
        val categoryNameInfo = wrapper.viewModelAggr.categoryNameInfo
        if (!LiveThemeDataUtil.isLivePhotoForScene(categoryNameInfo, wrapper.scene)) {
            LogUtils.i(
                "OliveUtil",
                "fetchInterpolationVideo is not  isPlayableLivePhoto return",
            )
            return
        }
        LivePhotoUtil.runFrameInterpolation(
            context,
            funcController,
            urlOrUri,
            scene,
            videoPath,
            bitmap,
            path,
            optionParams
        )

    }

    /**
     * Reports code -4, which differs from the controller's cancel code -2, so a receiver can tell
     * a cancelled download from a cancelled insert.
     */
    override fun onDownloadCanceled() {
        optionParams(
            urlOrUri,
            -4,
            "download_cancel"
        )
    }

}
