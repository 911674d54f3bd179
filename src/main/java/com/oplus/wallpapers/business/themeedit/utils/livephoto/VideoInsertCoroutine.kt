/*
 * Runs the controller's insertVideo for one scene and translates each result code into what
 * optionParams expects. The callback's third value, named path, is dropped in every branch, so a
 * finished result string is not forwarded.
 */
package com.oplus.wallpapers.business.themeedit.utils.livephoto

import android.content.Context
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene

/**
 * Coroutine body that starts the video insert via [VideoFrameInterpolationController.insertVideo]
 * and maps its result codes for [optionParams].
 */
internal class VideoInsertCoroutine(
    private val controller: VideoFrameInterpolationController,
    private val scene: FunctionScene,
    private val requestData: VideoFrameInterpolationController.InsertRequestData,
    private val optionParams: (String, Int, String) -> Unit,
    private val context: Context,
    private val urlOrUri: String
) {
    /**
     * Returns as soon as insertVideo launches its IO coroutine, so results arrive later through
     * the lambda.
     */
    suspend operator fun invoke() {
        controller.insertVideo(
            scene,
            requestData,
        ) { requestID, code, path ->
            when (code) {
                // The controller's cancel code -2 passes through unchanged, together with
                // "cancel".
                VideoFrameInterpolationController.CALLBACK_CANCEL_CODE -> {
                    optionParams(requestID, VideoFrameInterpolationController.CALLBACK_CANCEL_CODE, VideoFrameInterpolationController.CALLBACK_CANCEL_MSG)
                }

                // SUCCESS_CODE 200 becomes 0 with "success".
                VideoFrameInterpolationController.SUCCESS_CODE -> {
                    optionParams(requestID, VideoFrameInterpolationController.CALLBACK_SUCCESS_CODE, VideoFrameInterpolationController.CALLBACK_SUCCESS_MSG)
                }

                else -> {
                    // Any other code, such as an AI unit error code, goes here keyed by urlOrUri
                    // instead of requestID.
                    LivePhotoUtil.notifyError(context, urlOrUri, code, optionParams)
                }
            }
        }
    }
}
