package com.oplus.wallpapers.business.themeedit.edit.func.impl

import android.content.Context
import android.graphics.Bitmap
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeEditEventHelper
import com.oplus.wallpapers.business.themeedit.utils.livephoto.LivePhotoTransformUtil
import com.oplus.wallpapers.core.data.model.bean.OLivePhotoFileInfo
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaType
import com.oplus.wallpapers.core.data.utils.MediaVideoUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wrapper.os.Trace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 主题编辑中实况照片（OLive）相关操作的功能实现
 */
class OLiveFunction {
    private fun dispatchPageChangeEvent(scene: FunctionScene<*>) {
         ThemeEditEventHelper.dispatchPageChange(host.viewModel(), scene)
    }

    private fun dispatchSceneResetEvent(scene: FunctionScene<*>) {
         ThemeEditEventHelper.dispatchSceneReset(host.viewModel(), scene)
    }

    private fun hideOliveView() {
        getOLivePhotoController()?.setOliveViewVisibility(false)
    }

    private fun stopOlivePlay() {
        getOLivePhotoController()?.stopWhenPlay(false)
    }

    private suspend fun saveMediaTask(path: String) {
        MediaVideoUtil.logVideoParams(host.context(), path)
    }

    private fun runCallbackTask(callback: () -> Unit) = callback()

    private fun transformVideoTask(
        context: Context,
        info: OLivePhotoFileInfo,
        saveAE: String,
        saveVideo: String,
        callback: (String) -> Unit
    ) {
        LivePhotoTransformUtil.transformVideo(
            context = context,
            imageFilePathInfo = info,
            aePartPath = saveAE,
            videoPartPath = saveVideo,
            cacheUniqueId = System.currentTimeMillis(),
            progressCallback = null,
            callback = { outputVideoPath, resultCode, _, _ ->
                LogUtils.debug(logTag, "LivePhotoTransformUtil transformVideo resultCode $resultCode")
                // 0 means the transform succeeded
                if (resultCode == 0) {
                    callback(outputVideoPath)
                } else {
                    // Failure is reported as an empty path rather than a separate code, so callers
                    // must treat "" as an error.
                    callback("")
                }
            }
        )
    }

    inner class PlaybackListenerImpl(
        private val type: PlayableMediaType,
        private val onImageLoaded: suspend (Bitmap?) -> Unit,
        private val playState: Boolean,
        private val onFirstFrame: () -> Unit,
    ) : OLivePhotoListener {
        override fun onPrepared() {
            // Fetching the live photo image runs on the IO dispatcher, and the play state is
            // applied afterwards on Main, so it always follows onImageLoaded.
            CoroutineScope(Dispatchers.IO).launch {
                val mediaBitmap = getOLivePhotoController()?.getLivePhotoImg(type)
                onImageLoaded(mediaBitmap)
                withContext(Dispatchers.Main) {
                    // The first argument is false here; playState decides whether playback starts
                    // once the image is loaded.
                    applyLivePhotoPlayState(false, playState)
                }
            }
        }

        override fun onRenderedFirstFrame() {
            // The trace section wraps onFirstFrame so its cost shows under this tag; an exception
            // in the callback would skip traceEnd.
            Trace.traceBegin(1L, "$logTag#onRenderedFirstFrame")
            onFirstFrame()
            Trace.traceEnd(1L)
        }

    }

    inner class OnVideoSavedCallback : (String) -> Unit {
        override fun invoke(output: String) {
            // An empty path is the failure signal from transformVideoTask, so the OLive switch is
            // turned off and the origin video flag cleared before returning;
            // initAiInterpolationAsync runs only for a non-empty output path.
            if (output.isEmpty()) {
                host.viewModel().updateOliveSwitch(
                    host.editTarget(),
                    false
                )
                setOriginVideoUri(false)
                LogUtils.error(
                    logTag,
                    "createOliveViewModelIfNeed savePlayableMediaVideo error return"
                )
                return
            }
            initAiInterpolationAsync()
        }
    }
}
