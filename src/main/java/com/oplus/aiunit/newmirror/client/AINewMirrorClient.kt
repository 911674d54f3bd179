/*
 * Client for the cloud_ai_new_mirror plugin, built on BaseClient with an AINewMirrorDetector.
 * createMirror sends a request asynchronously under "method_task" and turns each string-tagged
 * callback into a typed call on AINewMirrorCallback, parsing the JSON payload with ParserUtil
 * where needed. setCheckInterval sends an IntervalRequest synchronously under
 * "method_set_interval" after checking its bounds. A null callback is allowed, and events are then
 * dropped.
 */
package com.oplus.aiunit.newmirror.client

import android.content.Context
import com.oplus.aiunit.aikit.base.aisdk.common.BaseClient
import com.oplus.aiunit.aikit.base.aisdk.common.BaseInputSlot
import com.oplus.aiunit.aikit.base.aisdk.common.BaseOutputSlot
import com.oplus.aiunit.aikit.base.callback.InnerCallback
import com.oplus.aiunit.aikit.base.utils.ParserUtil
import com.oplus.aiunit.clarityenhanced.callback.AINewMirrorCallback
import com.oplus.aiunit.clarityenhanced.data.DownloadData
import com.oplus.aiunit.clarityenhanced.data.StatusRspData
import com.oplus.aiunit.clarityenhanced.data.SubmitRspData
import com.oplus.aiunit.clarityenhanced.detector.AINewMirrorDetector
import com.oplus.aiunit.clarityenhanced.request.AINewMirrorRequest
import com.oplus.aiunit.clarityenhanced.request.IntervalRequest
import com.oplus.aiunit.core.FramePackage
import kotlin.jvm.JvmOverloads

/**
 * When no detector is given, one is built with the same plugin name that getPluginDetectName and
 * getPluginSceneName return.
 */
class AINewMirrorClient @JvmOverloads constructor(
    context: Context,
    appTag: String,
    detector: AINewMirrorDetector = AINewMirrorDetector(context, appTag,"cloud_ai_new_mirror")
): BaseClient<BaseInputSlot, BaseOutputSlot, AINewMirrorDetector>(context, appTag, detector,TAGG) {

    override fun getSdkVersion(): String {
        return "1.0.0-alphac8ea65b"
    }

    override fun getAlgorithmVersion(): String? {
        return super.getAlgorithmVersion()
    }

    override fun getPluginVersion(): String? {
        return super.getPluginVersion()
    }

    override fun getPluginDetectName(): String {
        return "cloud_ai_new_mirror"
    }

    override fun getPluginSceneName(): String {
        return "cloud_ai_new_mirror"
    }

    companion object {
        private const val TAGG = "AINewMirrorClient"
    }

    fun createMirror(request: AINewMirrorRequest,callback: AINewMirrorCallback?){
        processAsyn(request, object : InnerCallback {
            override fun onDispatch(data: String?, handleType: String, fp: FramePackage?) {
                // Handle types not listed here are ignored without any call.
                when (handleType) {
                    "callback_method_on_data_available" -> {
                        // The submit response is parsed from the data JSON and passed on as
                        // returned, even if it is null.
                        val submitRsp = ParserUtil.getDataFromJson(data, SubmitRspData::class.java)
                        callback?.onSubmit(submitRsp)
                    }
                    "callback_method_on_process" -> {
                        val status = ParserUtil.getDataFromJson(data, StatusRspData::class.java)
                        callback?.onStatus(status)
                    }
                    "callback_method_on_complete" -> {
                        // Completion carries no payload, so data is not parsed.
                        callback?.onComplete()
                    }
                    "callback_method_on_result"->{
                        val downLoadData = ParserUtil.getDataFromJson(data, DownloadData::class.java)
                        // Success means the parsed code equals 0. If parsing yields null, the code
                        // is null and success is false.
                        callback?.onDownloadFinish(downLoadData?.code == 0,downLoadData)
                    }

                }
            }

            // Errors are forwarded with their code, message and requestId unchanged.
            override fun onError(errCode: Int, errMsg: String?, requestId: String?) {
                callback?.onError(errCode,errMsg,requestId)
            }
        }, "method_task")
    }

    /**
     * Values below 1000 throw IllegalArgumentException, so 999 fails while 1000 itself is
     * accepted.
     */
    fun setCheckInterval(intervalTime: Long) {
        if(intervalTime < 1000L) {
            throw IllegalArgumentException("intervalTime must be greater than 1000ms")
        }

        // Sent synchronously with no callback, so any reply to it is not delivered to the caller.
        processSyn(IntervalRequest(intervalTime), null, "method_set_interval")
    }

}
