// Stand-in for the AI service's "cloud_ai_new_mirror" plugin (photo to camera-movement video): answers with files made from the given image.
package com.oplus.aiunit.core.service

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.oplus.aiunit.aikit.base.plugin.common.BaseEngine
import com.oplus.aiunit.aikit.base.plugin.common.BasePlugin
import com.oplus.aiunit.aikit.base.utils.ParserUtil
import com.oplus.aiunit.clarityenhanced.data.DownloadData
import com.oplus.aiunit.clarityenhanced.data.StatusRspData
import com.oplus.aiunit.clarityenhanced.data.SubmitRspData
import com.oplus.aiunit.clarityenhanced.request.AINewMirrorRequest
import com.oplus.aiunit.clarityenhanced.request.IntervalRequest
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.callback.IAIMessenger
import com.oplus.aiunit.core.protocol.common.ErrorCode
import java.io.File
import java.util.concurrent.Executors

class NewMirrorPluginStandIn : BasePlugin() {
    override fun onCreateEngine(bizKey: String): BaseEngine = NewMirrorEngine(hostContext, bizKey)

    class NewMirrorEngine(private val context: Context?, bizKey: String) : BaseEngine(context, bizKey) {
        private val worker = Executors.newSingleThreadExecutor()
        @Volatile
        var checkInterval = 0L
            private set

        override fun getPluginVersion(): String = "standin-1"

        override fun getAlgorithmVersion(): String = "standin-1"

        // The request id is ignored, and true is returned without stopping a task already queued
        // on the worker.
        override fun cancelRequest(requestId: String): Boolean = true

        override fun release() {
            worker.shutdownNow()
        }

        override fun handleMethod(framePackage: FramePackage, method: String, aiMessenger: IAIMessenger?): Int {
            return when (method) {
                "method_set_interval" -> {
                    checkInterval = ParserUtil.getDataFromFramePackage(framePackage, IntervalRequest::class.java)
                        ?.intervalTime ?: checkInterval
                    framePackage.jsonResultParam = Gson().toJson(true)
                    ErrorCode.kErrorNone.value()
                }
                "method_task" -> {
                    val request = ParserUtil.getDataFromFramePackage(framePackage, AINewMirrorRequest::class.java)
                        ?: return ErrorCode.kErrorConfigInvalid.value()
                    worker.execute { runTask(framePackage, request, aiMessenger) }
                    ErrorCode.kErrorNone.value()
                }
                else -> UN_HANDLE_CODE
            }
        }

        private fun runTask(fp: FramePackage, request: AINewMirrorRequest, messenger: IAIMessenger?) {
            val requestId = request.requestId
            fun reply(callbackType: String, data: Any?) {
                if (!isRequestCanceled(requestId)) {
                    sendCallbackMessage(getSendFramePackage(fp), messenger, "method_task", callbackType,
                        data?.let { Gson().toJson(it) })
                }
            }
            val source = request.uri?.let { readUri(it) }
            if (source == null || source.isEmpty()) {
                reply("callback_method_on_error", mapOf("errorCode" to 3000600, "errorMsg" to "image not readable"))
                return
            }
            // The job id is built from the request id, and no cloud job is submitted.
            val jobId = "job_" + requestId
            reply("callback_method_on_data_available", SubmitRspData(jobId))
            val style = if (request.width >= request.height) "2D" else "3D"
            // Progress comes as one RUNNING status and then one COMPLETED status, with every count
            // fixed at zero.
            reply("callback_method_on_process",
                StatusRspData(StatusRspData.RUNNING, 0, 0, 0, 0, "video", style, null, null))
            // No video is made: each target uri in either list gets the source image's bytes
            // unchanged.
            val images = request.backImageUriList.orEmpty().filterNotNull().map { writeUri(it, source, style, "image") }
            val videos = request.backVideoUriList.orEmpty().filterNotNull().map { writeUri(it, source, style, "video") }
            reply("callback_method_on_process",
                StatusRspData(StatusRspData.COMPLETED, 0, 0, 0, 0, "video", style, images, videos))
            (images + videos).forEach { reply("callback_method_on_result", it) }
            reply("callback_method_on_complete", emptyMap<String, Any>())
        }

        private fun readUri(uri: String): ByteArray? = try {
            val parsed = Uri.parse(uri)
            if (parsed.scheme == null || parsed.scheme == "file") {
                File(parsed.path ?: uri).readBytes()
            } else {
                context?.contentResolver?.openInputStream(parsed)?.use { it.readBytes() }
            }
        } catch (e: Exception) {
            null
        }

        /** Writes the given image's bytes as the result behind one target uri. */
        private fun writeUri(uri: String, bytes: ByteArray, style: String, type: String): DownloadData {
            val ok = try {
                val parsed = Uri.parse(uri)
                if (parsed.scheme == null || parsed.scheme == "file") {
                    File(parsed.path ?: uri).writeBytes(bytes)
                } else {
                    context?.contentResolver?.openOutputStream(parsed)?.use { it.write(bytes) }
                        ?: throw IllegalStateException("no output for $uri")
                }
                true
            } catch (e: Exception) {
                false
            }
            return DownloadData(if (ok) 0 else -1, uri, "local", style, type)
        }
    }
}
