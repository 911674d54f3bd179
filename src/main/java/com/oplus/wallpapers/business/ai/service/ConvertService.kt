package com.oplus.wallpapers.business.ai.service

import com.oplus.aiunit.aikit.base.request.CancelRequest
import com.oplus.aiunit.clarityenhanced.callback.AINewMirrorCallback
import com.oplus.aiunit.clarityenhanced.data.DownloadData
import com.oplus.aiunit.clarityenhanced.data.StatusRspData
import com.oplus.aiunit.clarityenhanced.data.SubmitRspData
import com.oplus.aiunit.clarityenhanced.request.AINewMirrorRequest
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNUSED_PARAMETER", "UnusedPrivateClass", "FunctionNaming", "EnumNaming")
class ConvertService {

    @Suppress("unused")
    class SecondaryScopeErrorHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Exceptions without a message are not logged.
            exception.message?.let {
                LogUtils.error("ConvertService", "CoroutineScope2 error:$it")
            }
        }
    }

    private suspend fun stopTaskCoroutine(aiVideoWallpaperData: AiVideoWallpaperData, service: ConvertService) {
        // The cancel id is the preview file's name, the same form createMirrorCoroutine uses for
        // requestId, so the cancel targets that request.
        val wallpaperName = File(aiVideoWallpaperData.aiWallpaperPreViewPath).name

        val cancelRequest = CancelRequest().apply { requestId = wallpaperName }

        // When jobId is null, nothing is deleted or cancelled and no stop event is sent, but every
        // step after this block still runs.
        withContext(Dispatchers.IO) {
            // nothing to cancel without a job id
            aiVideoWallpaperData.jobId?.let { jobId ->
                callGetViewModel(service).deleteAiWallpaperData(aiVideoWallpaperData)
                val isCancel = getMirrorClient(service).cancelRequest(cancelRequest)
                callUpdateEvent(service, aiVideoWallpaperData, getStopEventCode(service))
                LogUtils.debug("ConvertService", "stopConvertTask: isCancel= $isCancel")
                jobId
            }
        }

        // This is set before listeners run so that later onError and onDownloadFinish callbacks
        // for this item skip their failure handling.
        aiVideoWallpaperData.state = 4
        callCancelRetryTask(service, aiVideoWallpaperData.aiWallpaperPreViewPath)

        // notify listeners
        for (callback in getCallBacks(service)) {
            LogUtils.debug("ConvertService", "deleteConvertServiceEnd  it: " + callback.hashCode())
            callback.onConvertPending(aiVideoWallpaperData)
        }

        callDeleteWallpaperFiles(service, aiVideoWallpaperData)
        // This clears the whole list, not only this item.
        getAiVideoWallpaperList(service).clear()
        callStopSelfIfIdle(service)
    }

    fun createMirrorCoroutine(
        aiVideoWallpaperData: AiVideoWallpaperData,
        width: Int,
        height: Int,
        service: ConvertService,
        previewFile: File,
        videoUri: String,
        backImageUriList: List<String>,
        backVideoUriList: List<String>
    ) {
        LogUtils.debug(
            "ConvertService",
            "createMirror   aiVideoWallpaperData:" + aiVideoWallpaperData + "   width:" + width +
                "  height:" + height + "   pluginVersion:" + getMirrorClient(service).pluginVersion
        )
        callSetState(service, null)
        val newMirrorRequest = AINewMirrorRequest().apply {
            requestId = previewFile.name
            // 60 * 60 * 1000 = 3,600,000, which is one hour if counted in milliseconds like the
            // intervals here.
            timeout = 60 * 60 * 1000
            this.width = width
            this.height = height
            uri = videoUri
            this.backImageUriList = backImageUriList
            this.backVideoUriList = backVideoUriList
            // This is only the first check interval; onDownloadFinish and onStatus replace it as
            // the job moves on.
            checkInterval = getInitialDelayMs(service)
        }
        // The connect callback is registered before createMirror so it is in place when the
        // request is sent.
        getMirrorClient(service).add(getConnectCallback(service))

        getMirrorClient(service).createMirror(newMirrorRequest, object : AINewMirrorCallback {
            override fun onComplete() {
                LogUtils.debug("ConvertService", "Download Complete")
                callCancelRetryTask(service, aiVideoWallpaperData.aiWallpaperPreViewPath)
                callCompleteConversion(service, aiVideoWallpaperData)
                callUpdateEvent(service, aiVideoWallpaperData, getStartEventCode(service))
            }

            override fun onDownloadFinish(success: Boolean, data: DownloadData?) {
                LogUtils.debug("ConvertService", "onDownloadFinish: successes= $success, data= $data")
                // The poll interval is reset after every download, whether it succeeded or not.
                getMirrorClient(service).checkInterval = getPollIntervalMs(service)
                if (!success && aiVideoWallpaperData.state != 4) {
                    LogUtils.debug("ConvertService", "File download failed")
                    callFailAndStop(service, aiVideoWallpaperData)
                }
            }

            override fun onError(errorCode: Int, errorMsg: String?, msg: String?) {
                val index = callIndexOfWallpaper(service, aiVideoWallpaperData.aiWallpaperPreViewPath)
                LogUtils.error(
                    "ConvertService",
                    "convertService onError:" + errorCode + "  errorMsg:" + errorMsg + "  expends:" + msg +
                        " index\uff1a" + index + "  aiVideoWallpapers.size\uff1a" +
                        getAiVideoWallpaperList(service).size + "   aiVideoWallpaperData.state:" +
                        aiVideoWallpaperData.state
                )
                // The error is ignored if the item has left the list (index -1) or its state is 4.
                if (index != -1 && aiVideoWallpaperData.state != 4) {
                    // A handled busy error keeps the files and skips normal error handling so the
                    // retry can reuse them.
                    if (callTryHandleServerBusy(service, errorCode, aiVideoWallpaperData)) {
                        // handle retry
                        return
                    }
                    // Files are deleted before the error is reported.
                    callDeleteWallpaperFiles(service, aiVideoWallpaperData)
                    callHandleConvertError(service, errorCode, aiVideoWallpaperData)
                }
            }

            override fun onStatus(rspData: StatusRspData?) {
                // Any status reply cancels the pending retry task, even a null one.
                callCancelRetryTask(service, aiVideoWallpaperData.aiWallpaperPreViewPath)
                // A null rspData or an unknown status falls through to the no-op branch.
                when (rspData?.status) {
                    0 -> {
                        LogUtils.debug(
                            "ConvertService",
                            "onStatus: estimatedQueueTime=" + rspData.estimatedQueueTime + "ms"
                        )
                        getMirrorClient(service).checkInterval = getResultTimeoutMs(service)
                        callOnStatusPending(service, aiVideoWallpaperData)
                    }
                    1 -> {
                        LogUtils.debug(
                            "ConvertService",
                            "onStatus: estimatedInferenceTime=" + rspData.estimatedInferenceTime + "ms"
                        )
                        val maiVideoWallpaperDate = getCurrentWallpaper(service)
                        // The percentage comes from the service's current wallpaper, not from
                        // aiVideoWallpaperData. At 95 or more the status timeout is used, below
                        // that the stop delay.
                        val estimatedTimeout = if (maiVideoWallpaperDate.inferencePercentage >= 95) {
                            getStatusTimeoutMs(service)
                        } else {
                            getStopDelayMs(service)
                        }
                        getMirrorClient(service).checkInterval = estimatedTimeout
                        callOnStatusRunning(service, aiVideoWallpaperData, rspData)
                    }
                    2 -> {
                        LogUtils.debug("ConvertService", "onStatus COMPLETED: rspData.style=" + rspData.style)
                        // The match is exact and case-sensitive. For example, "2d" or a null style
                        // gives 0.
                        val chooserStyle = when (rspData.style) {
                            "2D" -> 1
                            "3D" -> 2
                            else -> 0
                        }
                        aiVideoWallpaperData.chooserVideoStyle = chooserStyle
                    }
                    else -> { /* no-op */ }
                }
            }

            override fun onSubmit(rspData: SubmitRspData?) {
                LogUtils.debug("ConvertService", "onSubmit: jobId= " + rspData?.jobId)
                callCancelRetryTask(service, aiVideoWallpaperData.aiWallpaperPreViewPath)
                val existingIndex = callIndexOfWallpaper(service, aiVideoWallpaperData.aiWallpaperPreViewPath)
                // The jobId is applied only if the state is not 3 and the item is still listed. A
                // null rspData passes a null jobId.
                if (aiVideoWallpaperData.state != 3 && existingIndex != -1) {
                    callApplyJobId(service, aiVideoWallpaperData, rspData?.jobId)
                }
            }
        })
    }

    suspend fun serverBusyRetryCoroutine(data: AiVideoWallpaperData, service: ConvertService, previewPath: String) {
                data.state = 6
                // The jobId is built as a fixed prefix plus the current milliseconds, so
                // saveIfAbsent and getIdByJobId can find this record.
                data.jobId = "429000_" + System.currentTimeMillis()

                val saveResult = callGetViewModel(service).saveIfAbsent(data)
                LogUtils.debug(
                    "ConvertService",
                    "handleServerBusyError Insert new aiWallpaperData: $saveResult previewPath $previewPath"
                )
                // If saveIfAbsent returns false, the stored row is updated. If it returns true,
                // the generated id is read back.
                if (!saveResult) {
                    callGetViewModel(service).updateAiWallpaperData(data)
                } else {
                    data.id = callGetViewModel(service).getIdByJobId(data)
                }
                // Listeners are notified on the main thread with the save result.
                withContext(Dispatchers.Main, NotifyListeners(saveResult, service, data))
    }

    @Suppress("unused")
    class ScopeErrorHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.message?.let {
                LogUtils.error("ConvertService", "CoroutineScope error:$it")
            }
        }
    }
}
