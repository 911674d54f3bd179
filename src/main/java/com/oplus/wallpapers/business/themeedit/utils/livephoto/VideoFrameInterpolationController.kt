package com.oplus.wallpapers.business.themeedit.utils.livephoto

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.oplus.aiunit.ailivephotoinsert.callback.AIInsertionCallback
import com.oplus.aiunit.ailivephotoinsert.callback.CancelCallback
import com.oplus.aiunit.ailivephotoinsert.client.AiLivePhotoInsertionClient
import com.oplus.aiunit.ailivephotoinsert.request.CancelRequest
import com.oplus.aiunit.ailivephotoinsert.request.LivePhotoInsertRequest
import com.oplus.aiunit.ailivephotoinsert.response.FinishRspData
import com.oplus.aiunit.ailivephotoinsert.response.ProcessRspData
import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wrapper.content.pm.ApplicationInfo
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Per-instance callbacks, while request ids and the progress flag live in the companion and are
 * shared by every instance.
 */
class VideoFrameInterpolationController(private val context: Context) {

    companion object {
        const val TAG = "VideoFrameInterpolationController"

        const val AI_PACKAGE = "com.oplus.aiunit"
        /**
         * Result code passed to the insert callback on finish; VideoInsertCoroutine maps it to
         * CALLBACK_SUCCESS_CODE.
         */
        const val SUCCESS_CODE = 200

        const val CALLBACK_SUCCESS_CODE = 0
        const val CALLBACK_SUCCESS_MSG = "success"

        const val CALLBACK_FAIL_CODE = -1
        const val CALLBACK_FAIL_MSG = "fail"

        const val CALLBACK_CANCEL_CODE = -2
        const val CALLBACK_CANCEL_MSG = "cancel"

        const val CALLBACK_TRY_AGAIN_CODE = -5

        // Latest request id per scene; an empty string marks a finished request.
        private var requestIdByScene = HashMap<FunctionScene, String>()

        /**
         * Only startRequest sets this to true in the shown code.
         */
        fun setInProgress(processing: Boolean) {
            inProgress = processing
        }

        private var inProgress = false

        /**
         * Frame-step table passed unchanged with every insert request.
         */
        private val frameSteps = intArrayOf(4, 4, 4, 4, 5, 5, 6, 7, 7, 8, 9, 10, 15, 32)

        const val ERROR_CODE_SERVICE_UNAVAILABLE = 3000599
        const val ERROR_CODE_PIC_DOUBT = 3000602
        const val ERROR_CODE_PIC_ERROR = 3000603
        const val ERROR_CODE_PIC_ILLEGAL = 3000609
        const val ERROR_CODE_PIC_MOTION_TOO_BIG = 3000608
    }

    /**
     * Created in startRequest; calling insertVideo first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var videoInsertClient: AiLivePhotoInsertionClient
    private var callbackByScene = HashMap<FunctionScene, ((String, Int, String) -> Unit?)>()

    /**
     * Returns null for a missing file instead of letting FileProvider throw; the authority must
     * match the manifest provider entry.
     */
    fun toFileUri(path: String): Uri? {
        val file = File(path)
        return if (file.exists()) {
            FileProvider.getUriForFile(
                context,
                "com.oplus.wallpapers.fileProvider",
                file
            )
        } else {
            null
        }
    }

    /**
     * Start a live-photo insert request for a given [scene].
     *
     * Behavior:
     * - Cancels any ongoing request for the same [scene] before starting a new one.
     * - Records the in-progress [requestId] for cancellation and result validation.
     */
    fun startRequest(requestId: String, scene: FunctionScene) {
        // A new client per request, so the cancel below goes through a fresh client rather than
        // the one that started the old request.
        videoInsertClient =
            AiLivePhotoInsertionClient(context.applicationContext)
        // 1. Cancel any previous in-flight request for the same scene.
        val existingReqId = requestIdByScene[scene]
        val heldCallback = callbackByScene[scene]
        // An empty string means the previous request already finished, so only a live request is
        // cancelled.
        if (existingReqId != null && existingReqId != "") {
            LogUtils.d(
                TAG,
                "custom cancel start requestMap[scene]:${requestIdByScene[scene]}"
            )
            // Explicitly cancel the reqId
            val cancelRequest = CancelRequest(requestIdByScene[scene] ?: "", 30000)
            // 30000 is the cancel timeout passed to the AI unit, matching the insert request
            // timeout.
            videoInsertClient.cancel(cancelRequest, object : CancelCallback {
                override fun onError(errorCode: Int, errorMsg: String?) {
                    LogUtils.d(
                        TAG,
                        "plugin cancel onError  requestMap[scene]:${requestIdByScene[scene]}"
                    )
                }

                override fun onFinish() {
                    LogUtils.d(
                        TAG,
                        "plugin cancel onFinish  requestMap[scene]:${requestIdByScene[scene]}"
                    )
                    // Reports the cancel under the previous requestId through the callback that
                    // the previous insertVideo stored for this scene, held before the new one
                    // replaces it.
                    heldCallback?.invoke(
                        existingReqId,
                        CALLBACK_CANCEL_CODE,
                        CALLBACK_CANCEL_MSG
                    )
                }
            })
        }

        // 2. Record the requestId for this scene.
        requestIdByScene[scene] = requestId
        setInProgress(true)
    }

    /**
     * Prepare the back file and video URIs for the AI unit.
     *
     * - Grants the AI package write access to the back URI and read access to the video URI.
     * - Returns a pair of (backUri, videoUri); an entry is null when its file does not exist,
     *   both are null when an input is empty.
     */
    fun prepareResourceUris(
        videoUri: String,
        backPath: String
    ): Pair<Uri?, Uri?> {
        // Both inputs are logged before validation, so empty values still appear in the log.
        LogUtils.d(
            TAG,
            "prepareResUri, videoUri=$videoUri, backPath=$backPath"
        )
        // Empty inputs return early, so no URI permission is granted for them.
        if (videoUri.isEmpty() || backPath.isEmpty()) {
            return Pair(null, null)
        }
        // The back file becomes the write target and the video the read source for the AI unit.
        val sourceUri = toFileUri(backPath)
        val targetUri = toFileUri(videoUri)
        // Grant the AI package access to both files; a URI that is null because its file does
        // not exist gets no grant.
        sourceUri?.let {
            context.grantUriPermission(AI_PACKAGE, it, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        targetUri?.let {
            context.grantUriPermission(AI_PACKAGE, it, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // Order is (back, video); callers rely on the first being the writable one.
        return Pair(sourceUri, targetUri)
    }

    /**
     * Request id and the video/resource URI strings of one insert request.
     */
    data class InsertRequestData(
        val requestId: String,
        val originalVideoUri: String,
        val resVideoUri: String,
    ) {
        /**
         * Lists the request id and both URIs for logging.
         */
        override fun toString(): String {
            return "requestId:$requestId, originalVideoUri=$originalVideoUri, resVideoUri=$resVideoUri"
        }
    }

    /**
     * Sends [requestData] to the AI unit to create a frame-interpolated live photo.
     *
     * @param scene Scene whose current request id decides whether a result is delivered or reported as cancelled.
     * @param requestData Request id and URIs of the insert request.
     * @param cb Receives the request id, a result code and a message or result.
     */
    fun insertVideo(
        scene: FunctionScene,
        requestData: InsertRequestData,
        cb: (String, Int, String?) -> Unit,
    ) {
        LogUtils.d(TAG, "processVideoInsert")

        // Stored so a later startRequest for the same scene can report a cancel through it.
        this.callbackByScene[scene] = cb
        // The host app version is sent as a string with the request.
        val versionCode = ApplicationInfo(AbsWallpapersApp.getInstance().applicationInfo).longVersionCode.toString()
        val livePhotoInsertRequest = LivePhotoInsertRequest(
            requestData.requestId,
            30000,
            context.packageName,
            versionCode,
            frameSteps,
            requestData.originalVideoUri,
            requestData.resVideoUri
        )

        // The insert runs on the IO dispatcher, so callbacks may arrive off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            videoInsertClient.createAiLivePhoto(
                livePhotoInsertRequest,
                object : AIInsertionCallback {

                    override fun onProcess(requestId: String?, progress: Float) {

                    }

                    override fun onDataAvailable(rspData: ProcessRspData?) {
                        LogUtils.d(TAG, "onDataAvailable")
                    }

                    override fun onError(errorCode: Int, errorMsg: String?) {
                        LogUtils.e(
                            TAG,
                            "errorCode=$errorCode errorMsg=$errorMsg "
                        )
                        // Only the scene's latest request delivers its real error; a superseded
                        // request is reported as cancelled.
                        if (requestIdByScene[scene] == requestData.requestId) {
                            cb.invoke(requestData.requestId, errorCode, errorMsg)
                            callbackByScene.remove(scene)
                            // Clearing to "" marks the scene finished so the next startRequest
                            // skips the cancel.
                            requestIdByScene[scene] = ""
                        } else {
                            cb.invoke(
                                requestData.requestId,
                                CALLBACK_CANCEL_CODE,
                                CALLBACK_CANCEL_MSG
                            )
                        }
                    }

                    override fun onFinish(rspData: FinishRspData) {
                        LogUtils.d(TAG, "onFinish")
                        val success = rspData
                        // Same rule as onError: a result from a superseded request is turned into
                        // a cancel.
                        if (requestIdByScene[scene] == requestData.requestId) {
                            // The message slot carries the result of FinishRspData, which the
                            // callback receives as a path.
                            cb.invoke(requestData.requestId, SUCCESS_CODE, success.result)
                            callbackByScene.remove(scene)
                            requestIdByScene[scene] = ""
                        } else {
                            cb.invoke(
                                requestData.requestId,
                                CALLBACK_CANCEL_CODE,
                                CALLBACK_CANCEL_MSG
                            )
                        }
                    }
                })
        }
    }


}
