/*
 * Runs cloud matting for a live photo, a video or a cover image through CloudVideoMattingClient
 * and reports its progress. prepareResUris turns local paths into URIs and grants the AI package
 * read access to the source and write access to the output; those URIs go into a VideoMattingData
 * that processVideoMatting or processImageMatting sends. Real progress arrives through
 * MattingDataCallback, while the companion's toggleMockProgress drives a simulated 0 to 90 ramp.
 * Both stop reporting once cancelMatting has put the request ID into
 * CoeEngineController.cancelledRequests.
 */
package com.oplus.wallpapers.business.themeedit.edit.videodepth

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.animation.LinearInterpolator
import androidx.core.content.FileProvider
import com.oplus.aiunit.matting.callback.CloudMattingCallback
import com.oplus.aiunit.matting.client.CloudVideoMattingClient
import com.oplus.aiunit.matting.data.CloudMattingRspData
import com.oplus.aiunit.matting.request.CloudMattingRequest
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wrapper.content.pm.ApplicationInfo
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoMattingController(val context: Context) {

    companion object {
        const val TAG = "VideoMattingController"

        const val AI_PACKAGE = "com.oplus.aiunit"

        /**
         * Passed as timeoutValue on both image and video requests.
         */
        const val TIMEOUT_VALUE = 60000L

        const val ERROR_CODE_NO_NETWORK = 401
        const val ERROR_CODE_SERVER_LINK_BUSY = 429
        const val ERROR_CODE_USER_LINK_LIMIT = 3000429
        const val ERROR_CODE_NETWORK_TIME_OUT = 3000502
        const val ERROR_CODE_SECURE_REJECT = 3000603
        const val ERROR_CODE_DEPTH_NOT_SUPPORTED = 3000400

        const val TYPE_LIVE_PHOTO = "livephoto"
        const val TYPE_VIDEO = "video"
        const val TYPE_COVER = "cover"

        // 视频抠图状态
        const val STATE_SUCCESS = "success"
        const val STATE_DOWNLOAD = "downloading"
        const val STATE_UPLOAD = "uploading"
        const val STATE_ERROR = "error"

        const val SUCCESS_CODE = 0
        const val DEFAULT_FRAME_COUNT = 100
        const val DEFAULT_FULL_PROCESS = 100

        /**
         * The mock ramp climbs linearly from 0 to 90 over 12,000 ms, about 7.5 points per second.
         */
        const val DEFAULT_GENERATING_PROCESS = 90
        const val DEFAULT_GENERATING_DURATION = 12_000L

        /**
         * Held in the companion, so only one mock ramp runs at a time across all controller
         * instances.
         */
        private var mockProgressAnimator: ValueAnimator? = null

        // 开始请求抠图的时间
        var requestStartTime = 0L
            private set

        var lastUpdateTime = 0L

        var waitStartTime = 0L

        var finishTime = 0L

        // 根据动画当前值更新模拟进度
        private fun ValueAnimator.updateMockProgress(
            requestID: String,
            curMockProcess: Ref.IntRef,
            lastProcess: Ref.IntRef,
            onUpdate: (Int) -> Unit
        ) {
            // Cancelled requests get no updates. Values below the last reported one are dropped so
            // progress never moves backwards, and lastProcess starting at -1 lets the first value,
            // 0, through.
            if (!CoeEngineController.cancelledRequests.contains(requestID)) {
                val value = this.animatedValue as Int
                curMockProcess.element = value
                if (curMockProcess.element < lastProcess.element) {
                    return
                }
                lastProcess.element = curMockProcess.element
                onUpdate(curMockProcess.element)
            }
        }

        /**
         * With stop=true, cancels the running ramp and returns its current value, e.g. stopping
         * 6,000 ms into the 12,000 ms ramp returns 45. With stop=false, starts a ramp unless one
         * is already running; in that case it returns 0 and the new onUpdate is never attached.
         */
        fun toggleMockProgress(
            stop: Boolean = false,
            requestID: String,
            onUpdate: (Int) -> Unit = {}
        ): Int {
            // Created fresh on each call, so every started ramp keeps its own last-reported value
            // inside its listener's closure.
            val curMockProcess = Ref.IntRef()
            val lastProcess = Ref.IntRef()
            lastProcess.element = -1
            if (stop) {
                // 获取进度动画的当前进度
                val progress = ((mockProgressAnimator?.animatedValue ?: 0) as? Int) ?: 0
                // 停止动画
                mockProgressAnimator?.cancel()
                mockProgressAnimator = null
                return progress
            } else {
                if (mockProgressAnimator != null) {
                    // 当前正在模拟进度
                    return 0
                }
                mockProgressAnimator =
                    ValueAnimator.ofInt(0, DEFAULT_GENERATING_PROCESS).apply {
                        duration = DEFAULT_GENERATING_DURATION
                        interpolator = LinearInterpolator()
                        addUpdateListener {
                            it.updateMockProgress(requestID, curMockProcess, lastProcess, onUpdate)
                        }
                        start()
                    }
            }
            // Returns whatever the listener has stored by the time start() returns, beginning from
            // the IntRef default of 0.
            return curMockProcess.element;
        }
    }

    /**
     * Hand-written value equality: two instances are equal only when all six fields match.
     * hashCode folds the same fields with multiplier 31 and treats null URIs as 0, which keeps it
     * consistent with equals.
     */
    class VideoMattingData(
        val requestID: String,
        val videoType: String,
        val videoUri: String?,
        val videoBackFileUri: String?,
        val imgUri: String?,
        val imgBackFileUri: String?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VideoMattingData) return false

            if (requestID != other.requestID) return false
            if (videoType != other.videoType) return false
            if (videoUri != other.videoUri) return false
            if (videoBackFileUri != other.videoBackFileUri) return false
            if (imgUri != other.imgUri) return false
            if (imgBackFileUri != other.imgBackFileUri) return false

            return true
        }

        override fun hashCode(): Int {
            var result = requestID.hashCode()
            result = 31 * result + videoType.hashCode()
            result = 31 * result + (videoUri?.hashCode() ?: 0)
            result = 31 * result + (videoBackFileUri?.hashCode() ?: 0)
            result = 31 * result + (imgUri?.hashCode() ?: 0)
            result = 31 * result + (imgBackFileUri?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "VideoMattingData[${requestID}][${videoType}], videoUri:${videoUri}, videoBackFileUri:${videoBackFileUri}, imgUri:${imgUri}, imgBackFileUri:${imgBackFileUri}"
        }
    }

    // 抠图数据回调
    class MattingDataCallback(
        private val videoMattingData: VideoMattingData,
        private val callback: (progress: Int, msg: String) -> Unit
    ) : CloudMattingCallback {
        /**
         * Float progress is truncated to Int, e.g. 37.8 becomes 37; nothing is forwarded once the
         * request ID is in the cancelled list.
         */
        override fun onDataAvailable(msgInfo: String, progress: Float) {
            if (!CoeEngineController.cancelledRequests.contains(videoMattingData.requestID)) {
                LogUtils.log(TAG, "onDataAvailable msgInfo: $msgInfo , progress: $progress")
                callback(progress.toInt(), msgInfo)
            }
        }
    }

    /**
     * The client cancel runs on an IO coroutine in a new scope and is not awaited. The ID is added
     * to the shared list before this returns, so any progress callback checked after that point is
     * suppressed whenever the client handles the cancel.
     */
    fun cancelMatting(requestID: String) {
        LogUtils.log(TAG, "cancelVideoMatting! $requestID")
        CoroutineScope(Dispatchers.IO).launch { mattingClient.cloudMattingCancel(requestID) }
        CoeEngineController.cancelledRequests.add(requestID)
    }

    // 获取抠图客户端
    private val mattingClient by lazy {
        // Created on first use by cancelMatting or either process call; falls back to the given
        // context when applicationContext is null.
        CloudVideoMattingClient(context.applicationContext ?: context)
    }

    fun createFileUri(path: String): Uri {
        val file = File(path)
        // An existing file is reused unchanged; otherwise an empty one is created before the URI
        // is built with the app's FileProvider authority.
        if (file.exists()) {
            LogUtils.log(TAG, "prepareResUri file exist")
        } else {
            file.createNewFile()
        }
        return FileProvider.getUriForFile(
            context, "com.oplus.wallpapers.fileProvider",
            file
        )
    }

    fun prepareResUris(videoUri: String, backPath: String, videoType: String)
            : Pair<String, String> {
        LogUtils.log(TAG, "prepareResUri, videoUri=$videoUri, backPath=$backPath")
        // If either path is empty, returns a pair of empty strings and grants nothing.
        if (videoUri.isEmpty() || backPath.isEmpty()) {
            return "" to ""
        }
        // The output file always goes through FileProvider, and the AI package gets write
        // permission on it.
        val videoBackUri = createFileUri(backPath)
        context.grantUriPermission(AI_PACKAGE, videoBackUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        val videoFileUri = if (videoType == TYPE_LIVE_PHOTO) {
            createFileUri(videoUri)
        } else {
            // 只有LivePhoto 是用文件系统原路径，其他都需要使用Uri
            Uri.parse(videoUri)
        }
        context.grantUriPermission(AI_PACKAGE, videoFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // First is the output URI and second the source: the FileProvider URI for a live photo,
        // otherwise the caller's string unchanged.
        return videoBackUri.toString() to (if (videoType == TYPE_LIVE_PHOTO) {
            videoFileUri.toString()
        } else videoUri)
    }

    // 发起图片抠图请求
    fun processImageMatting(videoMattingData: VideoMattingData): CloudMattingRspData? {
        LogUtils.log(TAG, "processImageMatting, videoMattingData=$videoMattingData")
        // Needs both image URIs; otherwise returns null without sending a request.
        return if (videoMattingData.imgUri != null && videoMattingData.imgBackFileUri != null) {
            val apkVerCode = ApplicationInfo(AbsWallpapersApp.appContext.applicationInfo)
                .longVersionCode.toString()
            // The cover request ID is the video request ID plus one, e.g. "1000" becomes "1001",
            // so requestID must parse as a Long or toLong throws.
            val mattingRequest = CloudMattingRequest(
                requestId = (videoMattingData.requestID.toLong() + 1).toString(),
                pkg = context.packageName,
                appVersion = apkVerCode,
                frames = 1,
                type = TYPE_COVER,
                imageUri = videoMattingData.imgUri,
                imageBackUri = videoMattingData.imgBackFileUri,
                videoUri = null,
                videoBackUri = null,
                timeoutValue = TIMEOUT_VALUE
            )
            // Image matting passes a no-op progress lambda; only the returned response is used.
            val resultObj = mattingClient.cloudImageMatting(mattingRequest) { _, _ ->
                // 图片抠图不处理进度回调
            }
            LogUtils.log(TAG, "processImageMatting, resultObj: $resultObj")
            resultObj
        } else null
    }


    // 发起视频抠图请求
    fun processVideoMatting(
        videoMattingData: VideoMattingData,
        cb: (progress: Int, msg: String) -> Unit
    )
            : CloudMattingRspData? {
        LogUtils.log(TAG, "processVideoMatting, videoMattingData=$videoMattingData")
        // requestStartTime is stamped before the null check, so it updates even when no request is
        // sent.
        requestStartTime = System.currentTimeMillis()
        return if (videoMattingData.videoUri != null && videoMattingData.videoBackFileUri != null) {
            val apkVerCode = ApplicationInfo(AbsWallpapersApp.appContext.applicationInfo)
                .longVersionCode.toString()
            // 获取视频文件的帧数
            val frameCount = readFrameCount(videoMattingData.videoUri)

            val mattingRequest = CloudMattingRequest(
                requestId = videoMattingData.requestID,
                pkg = context.packageName,
                appVersion = apkVerCode,
                frames = frameCount,
                type = videoMattingData.videoType,
                imageUri = null,
                imageBackUri = null,
                videoUri = videoMattingData.videoUri,
                videoBackUri = videoMattingData.videoBackFileUri,
                timeoutValue = TIMEOUT_VALUE
            )
            // Progress goes through MattingDataCallback, which filters cancelled IDs before
            // calling cb.
            val resultObj =
                mattingClient.cloudVideoMatting(mattingRequest, MattingDataCallback(videoMattingData, cb))
            LogUtils.log(TAG, "processVideoMatting, resultObj: $resultObj")
            resultObj
        } else null
    }

    /**
     * Falls back to DEFAULT_FRAME_COUNT (100) when the frame-count metadata is absent, or when
     * setDataSource or the Int parse of a non-numeric value throws.
     */
    private fun readFrameCount(videoUri: String): Int {
        // 获取视频文件的帧数
        val retriever = MediaMetadataRetriever()
        var layers = DEFAULT_FRAME_COUNT
        try {
            retriever.setDataSource(context, Uri.parse(videoUri))
            val frameCountStr =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)
            layers = if (frameCountStr != null) {
                frameCountStr.toInt()
            } else DEFAULT_FRAME_COUNT
            LogUtils.log(TAG, "getVideoFrame=$layers")
        } catch (e: Exception) {
            LogUtils.log(TAG, "getVideoFrame, e=$e")
            layers = DEFAULT_FRAME_COUNT
        }
        return layers
    }


}
