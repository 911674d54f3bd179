/*
 * Runs AI frame interpolation on a video through an external client and reports the outcome to a
 * per-scene callback. The companion holds state shared by every instance: one client, plus, for
 * each AbilityScene, the latest request id and its pending callback. Callers first call
 * initClient, which replaces the client, cancels whatever was pending for that scene and records
 * the new id. Then prepareResUri grants the AI package access to the files, processVideoInsert
 * sends the request, and removeUriPermission revokes the same grants. A result for a request whose
 * id is no longer recorded for its scene is reported as a cancel.
 */
package com.oplus.wallpapers.business.themeedit.edit.olive

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.oplus.aiunit.ailivephotoinsert.client.AiLivePhotoInsertionClient
import com.oplus.aiunit.ailivephotoinsert.request.CancelRequest
import com.oplus.aiunit.ailivephotoinsert.request.LivePhotoInsertRequest
import com.oplus.aiunit.ailivephotoinsert.response.FinishRspData
import com.oplus.aiunit.ailivephotoinsert.response.ProcessRspData
import com.oplus.aiunit.vision.CancelCallback
import com.oplus.aiunit.vision.DebugLog
import com.oplus.aiunit.vision.InsertCallback
import com.oplus.aiunit.vision.qd0
import com.oplus.wallpapers.core.base.AbilityScene
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wrapper.content.pm.ApplicationInfo
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VideoFrameInterpolationController(val context: Context) {
    companion object {
        const val TAG = "VideoFrameInterpolationController"
        private const val FILE_PROVIDER_AUTHORITY = "com.oplus.wallpapers.fileProvider"
        const val AI_PACKAGE = "com.oplus.aiunit"

        //超时时长
        const val TIMEOUT_DEFAULT = 30000

        //AI响应回调
        const val CALLBACK_SUCCESS_CODE = 0
        const val CALLBACK_FAIL_CODE = -1
        const val CALLBACK_TRY_AGAIN_CODE = -5
        const val CALLBACK_CANCEL_CODE = -2
        const val SUCCESS_CODE = 200

        //回调信息
        const val CALLBACK_SUCCESS_MSG = "success"
        const val CALLBACK_FAIL_MSG = "fail"
        const val CALLBACK_CANCEL_MSG = "cancel"
        const val ERROR_CODE_SERVICE_UNAVAILABLE = 3000599
        const val ERROR_CODE_PIC_MOTION_TOO_BIG = 3000608
        const val ERROR_CODE_PIC_ILLEGAL = 3000609
        const val ERROR_CODE_PIC_DOUBT = 3000602
        const val ERROR_CODE_PIC_ERROR = 3000603

        //客户端
        @SuppressLint("StaticFieldLeak")
        private lateinit var videoInsertClient: AiLivePhotoInsertionClient
        /**
         * Latest request id per scene; insert results are checked against it so results from a
         * replaced request are not reported as their own.
         */
        private val requestMap = HashMap<AbilityScene, String>()
        /**
         * Callback of the pending request per scene; initClient sends it a cancel, and a matched
         * result removes it.
         */
        private val callbackMap = HashMap<AbilityScene, (Int, String?) -> Unit>()
        /**
         * Set true by initClient; nothing in this class sets it back.
         */
        var isDealInsert = false
        /**
         * Must run before processVideoInsert because it assigns the lateinit client. The old
         * callback for the scene gets a cancel code at once, and again when the service confirms
         * the cancel if an older id was recorded. A missing or empty id skips the service call.
         */
        fun initClient(context: Context, requestId: String, scene: AbilityScene) {
            videoInsertClient = AiLivePhotoInsertionClient(context)
            val heldCallback = callbackMap[scene]
            heldCallback?.invoke(CALLBACK_CANCEL_CODE, CALLBACK_CANCEL_MSG)
            if (requestMap[scene] != null && requestMap[scene] != "") {
                DebugLog.d(TAG, "custom cancel start requestMap[scene]:${requestMap[scene]}")
                val request =
                    CancelRequest(
                        requestMap[scene] ?: "",
                        TIMEOUT_DEFAULT
                    )
                videoInsertClient.cancel(request, object : CancelCallback {
                    override fun onError(errorCode: Int, errorMsg: String?) {
                        DebugLog.d(TAG, "plugin cancel onError  requestMap[scene]:${requestMap[scene]}")
                    }

                    override fun onFinish() {
                        DebugLog.d(TAG, "plugin cancel onFinish  requestMap[scene]:${requestMap[scene]}")
                        heldCallback?.invoke(CALLBACK_CANCEL_CODE, CALLBACK_CANCEL_MSG)
                    }
                })
            }
            // Recorded only after the cancel request is built, so the cancel targets the previous
            // id while any late result of the old request sees this new id and reports cancel.
            requestMap[scene] = requestId
            isDealInsert = true
        }
    }

    data class VideoInsertParamsData(
        val requestId: String,
        val originalVideoUri: String,
        val resVideoUri: String,
    ) {
        override fun toString(): String {
            return "requestId:$requestId, originalVideoUri=$originalVideoUri, resVideoUri=$resVideoUri"
        }
    }

    /**
     * Returns a FileProvider content Uri under the app's authority, or null when no file exists at
     * path.
     */
    fun convertPathToUri(path: String): Uri? {
        val file = File(path)
        if (file.exists()) {
            val uri: Uri =
                FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file)
            return uri
        }
        return null
    }

    /**
     * The pair is (output Uri, source Uri). The back file gets write access and the video gets
     * read access for the AI package. An entry is null when its file is missing, and both are null
     * when either argument is empty.
     */
    fun prepareResUri(videoUri: String, backPath: String): Pair<Uri?, Uri?> {
        DebugLog.d(TAG, "prepareResUri, videoUri=$videoUri, backPath=$backPath")
        if (videoUri.isNullOrEmpty() || backPath.isEmpty()) {
            return Pair(null, null)
        }
        val backUri = convertPathToUri(backPath)
        val videoUri = convertPathToUri(videoUri)
        backUri?.let { context.grantUriPermission(AI_PACKAGE, it, Intent.FLAG_GRANT_WRITE_URI_PERMISSION) }
        videoUri?.let { context.grantUriPermission(AI_PACKAGE, it, Intent.FLAG_GRANT_READ_URI_PERMISSION) }
        return Pair(backUri, videoUri)
    }

    /**
     * 处理视频插帧
     */
    fun processVideoInsert(scene: AbilityScene, requestData: VideoInsertParamsData, cb: (Int, String?) -> Unit) {
        DebugLog.d(TAG, "processVideoInsert")

        // Stored before sending so a later initClient for the same scene can deliver a cancel to
        // it.
        callbackMap[scene] = cb
        //当前应用的versionCode
        val versionCode = ApplicationInfo(AbsWallpapersApp.getAppContext().applicationInfo).longVersionCode.toString()

        val modelType = intArrayOf(
            4, 4, 4, 4, 5, 5, 6, 7, 7, 8, 9, 10, 15, 32
        )
        val request =
            LivePhotoInsertRequest(
                requestId = requestData.requestId,
                timeout = TIMEOUT_DEFAULT,
                packageName = context.packageName,
                versionCode = versionCode,
                modelType = modelType,
                originalVideoUri = requestData.originalVideoUri,
                resVideoUri = requestData.resVideoUri
            )
        // The insert is started in a coroutine, so this method returns at once and cb runs later
        // from the client callback.
        CoroutineScope(qd0.b()).launch {
            videoInsertClient.insert(request, object : InsertCallback {
                override fun onDataAvailable(data: ProcessRspData?) {
                    DebugLog.d(
                        TAG,
                        "onDataAvailable"
                    )
                }

                fun onProcess(msgInfo: String?, progress: Float) {
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    DebugLog.e(
                        TAG,
                        "errorCode=$errorCode errorMsg=$errorMsg "
                    )
                    // contains is a substring test. If the recorded id is "a-2" and this request
                    // is "a-2", the error is passed through and the callback is removed. If
                    // initClient has since recorded "b-1", cb gets a cancel and the newer callback
                    // stays in callbackMap.
                    if (requestMap[scene]!!.contains(requestData.requestId)) {
                        cb.invoke(errorCode, errorMsg)
                        callbackMap.remove(scene)
                    } else {
                        cb.invoke(CALLBACK_CANCEL_CODE, CALLBACK_CANCEL_MSG)
                    }
                }

                override fun onFinish(rspData: FinishRspData) {
                    DebugLog.d(
                        TAG,
                        "onFinish"
                    )
                    if (requestMap[scene]!!.contains(requestData.requestId)) {
                        // Success reports SUCCESS_CODE together with the result text from the
                        // finish response.
                        cb.invoke(SUCCESS_CODE, rspData.result)
                        callbackMap.remove(scene)
                    } else {
                        cb.invoke(CALLBACK_CANCEL_CODE, CALLBACK_CANCEL_MSG)
                    }

                }
            })
        }
    }

    /**
     * Mirrors prepareResUri with the same flag for each file, so it needs the same two arguments
     * to revoke the same grants.
     */
    fun removeUriPermission(videoUri: String, backPath: String) {
        if (videoUri.isNullOrEmpty() || backPath.isEmpty()) {
            return
        }
        val backUri = convertPathToUri(backPath)
        val videoUri = convertPathToUri(videoUri)
        context.revokeUriPermission(AI_PACKAGE, backUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        context.revokeUriPermission(AI_PACKAGE, videoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
