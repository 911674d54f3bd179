/*
 * Sends live-photo insertion and cancel requests through the connector's detector and passes the
 * results to caller callbacks. Each public call wraps its request in an inner Action given to
 * runAction. That action puts the request and a messenger for streamed packages into an input
 * slot, runs detector.process, then reads JSON from the output slot. Both action types share
 * canceledRequests, keyed by request id: a successful cancel adds the id, which stops all later
 * create callbacks for it, and a new create with that id removes it again.
 */
package com.oplus.aiunit.ailivephotoinsert.client

import android.content.Context
import com.google.gson.Gson
import com.oplus.aiunit.ailivephotoinsert.callback.AIInsertionCallback
import com.oplus.aiunit.ailivephotoinsert.callback.CancelCallback
import com.oplus.aiunit.ailivephotoinsert.detector.AiLivePhotoInsertionDetector
import com.oplus.aiunit.ailivephotoinsert.request.CancelRequest
import com.oplus.aiunit.ailivephotoinsert.request.LivePhotoInsertRequest
import com.oplus.aiunit.ailivephotoinsert.response.FinishRspData
import com.oplus.aiunit.ailivephotoinsert.response.ProcessRspData
import com.oplus.aiunit.ailivephotoinsert.slot.AiLivePhotoInsertionInputSlot
import com.oplus.aiunit.ailivephotoinsert.slot.AiLivePhotoInsertionOutputSlot
import com.oplus.aiunit.core.AIConnector
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.callback.IAIMessenger
import com.oplus.aiunit.core.protocol.common.ErrorCode
import com.oplus.aiunit.core.utils.AILog
import java.util.concurrent.ConcurrentHashMap

class AiLivePhotoInsertionClient(context: Context) :
    AIConnector<AiLivePhotoInsertionInputSlot, AiLivePhotoInsertionOutputSlot>(
        context,
        AiLivePhotoInsertionDetector(context),
        TAG
    ) {

    // Ids of canceled requests; callbacks for these are no longer delivered
    private val canceledRequests = ConcurrentHashMap<String, Boolean>()

    companion object {
        private const val TAG = "AiLivePhotoInsertionClient"
    }

    init {
        AILog.init(context, true)
        AILog.i(TAG, "init AiLivePhotoInsertionClient")
    }

    /**
     * Clears any earlier cancel mark for this id first. Without this, a reused id would start
     * inactive and every callback would be suppressed.
     */
    fun createAiLivePhoto(request: LivePhotoInsertRequest, callback: AIInsertionCallback) {
        canceledRequests.remove(request.requestId)
        runAction(AiLivePhotoInsertCreateAction(request, callback))
    }

    inner class AiLivePhotoInsertCreateAction(
        private val request: LivePhotoInsertRequest,
        private val callback: AIInsertionCallback
    ) : Action<Any> {
        override fun run(): Any? {
            AILog.i(TAG, "run in AiLivePhotoInsertCreateAction:${isActive()}")

            val inputSlot = detector.createInputSlot()
            inputSlot.setRequest(request)

            // The service pushes intermediate packages through this messenger while process runs.
            // A null package is answered with -1 and, if the request is still active, onError(-1,
            // "").
            inputSlot.setMessenger(object : IAIMessenger.Stub() {
                override fun send(resp: FramePackage?): Int {
                    AILog.i(TAG, "send in AiLivePhotoInsertCreateAction")
                    if (resp == null) {
                        if (isActive()) {
                            AILog.i(
                                TAG,
                                "send in AiLivePhotoInsertCreateAction onError"
                            )
                            callback.onError(-1, "")
                        }
                        return -1
                    }
                    onMessengerSend(resp)

                    return ErrorCode.kErrorNone.value()
                }
            })

            val outputSlot = detector.createOutputSlot()
            // A code other than kErrorNone ends the action with onError, passing the code's value
            // and a null message. The output slot is then not read.
            val code = detector.process(inputSlot, outputSlot)
            if (code != ErrorCode.kErrorNone) {
                AILog.i(TAG, "onError errorCode.value() $code.")
                if (isActive()) {
                    callback.onError(code.value(), null)
                }
                return Any()
            }

            val jsonResult = outputSlot.getJsonResult()
            AILog.i(TAG, "run AiLivePhotoInsertCreateAction got $jsonResult")
            // runCatching swallows Gson failures, so malformed JSON takes the same path as a null
            // result: onError(-1, "msg is null") and a null return.
            val result = runCatching { Gson().fromJson(jsonResult, FinishRspData::class.java) }.getOrNull()
            return if (result == null) {
                if (isActive()) {
                    AILog.i(TAG, "onError resp == null")
                    callback.onError(-1, "msg is null")
                }
                null
            } else {
                if (isActive()) {
                    callback.onFinish(result)
                }
                Any()
            }
        }

        /**
         * Stays true until a cancel for the same request id succeeds. It is checked before every
         * callback, so a cancel that lands mid-run silences later progress and the final result.
         */
        fun isActive() = !canceledRequests.containsKey(request.requestId)

        fun onMessengerSend(resp: FramePackage) {
            if (!isActive()) {
                AILog.i(
                    TAG,
                    "onMessengerSend return"
                )
                return
            }

            // Dispatches on custom::type. For "infer", the ProcessRspData JSON under
            // custom::progress is passed on, or null if it fails to parse. For "error", the code
            // and message are passed to onError. Any other type is ignored.
            val messageType = resp.getParamStr("custom::type")
            if (messageType == "infer") {
                val infer = resp.getParamStr("custom::progress")
                val process = runCatching { Gson().fromJson(infer, ProcessRspData::class.java) }.getOrNull()
                callback.onDataAvailable(process)
            } else if (messageType == "error") {
                val errorCode = resp.getParamInt("custom::errorCode")
                val errorMsg = resp.getParamStr("custom::errorMessage")
                callback.onError(errorCode, errorMsg)
            }
        }

        /**
         * Reported as onError unless the request id was already canceled.
         */
        override fun failure(code: ErrorCode, msg: String): Any? {
            AILog.w(
                TAG,
                "failure in AiLivePhotoInsertCreateAction $code, $msg"
            )
            if (isActive()) {
                callback.onError(code.value(), msg)
            }
            return null
        }
    }

    /**
     * Unlike createAiLivePhoto, this does not touch canceledRequests up front. The id is marked
     * only after the cancel action's process returns.
     */
    fun cancel(request: CancelRequest, callback: CancelCallback) {
        runAction(AiLivePhotoInsertCancelAction(request, callback))
    }

    inner class AiLivePhotoInsertCancelAction(
        private val request: CancelRequest,
        private val callback: CancelCallback
    ) : Action<Any> {
        override fun run(): Any? {
            AILog.i(
                TAG,
                "run in AiLivePhotoInsertCancelAction"
            )

            val inputSlot = detector.createInputSlot()
            inputSlot.setRequest(request)

            inputSlot.setMessenger(object : IAIMessenger.Stub() {
                override fun send(resp: FramePackage?): Int {
                    AILog.i(
                        TAG,
                        "send in AiLivePhotoInsertCancelAction messenger isActive:${isActive()}"
                    )
                    if (resp == null) {
                        if (isActive()) {
                            AILog.i(
                                TAG,
                                "send in AiLivePhotoInsertCancelAction pack == null"
                            )
                            callback.onError(-1, "")
                        }
                        return -1
                    }

                    onMessengerSend(resp)
                    return ErrorCode.kErrorNone.value()
                }
            })

            val outputSlot = detector.createOutputSlot()
            // A code other than kErrorNone is only logged. The action still goes on to mark the id
            // canceled and call onFinish.
            val errorCode = detector.process(inputSlot, outputSlot)
            if (errorCode != ErrorCode.kErrorNone) {
                AILog.i(TAG, "cancel errorCode.value() ${errorCode.value()}")
            }

            val jsonResult = outputSlot.getJsonResult()
            AILog.i(TAG, "run AiLivePhotoInsertCancelAction got $jsonResult")
            // runCatching around a plain value cannot throw, so resp is null only when
            // getJsonResult returned null. In that case nothing is marked and no callback is made.
            val resp = runCatching { jsonResult }.getOrNull()
            if (resp == null) {
                AILog.i(
                    TAG,
                    "send in AiLivePhotoInsertCancelAction resp == null"
                )
                return null
            }

            AILog.i(TAG, "canceledRequests: $canceledRequests，isActive：${isActive()}")
            // Repeated cancels for one id finish only once. The first successful cancel stores the
            // id, and later cancels see it and return without calling onFinish.
            if (isActive()) {
                canceledRequests.put(request.requestId, true)
                AILog.i(
                    TAG, "canceledRequests put $request in $this@AiLivePhotoInsertionClient"
                )
                callback.onFinish()
            }
            return Any()
        }

        /**
         * Reads the map shared with the create action, so it becomes false once a cancel for this
         * id has been recorded.
         */
        fun isActive() = !canceledRequests.containsKey(request.requestId)

        fun onMessengerSend(resp: FramePackage) {
            if (!isActive()) {
                AILog.i(
                    TAG,
                    "AiLivePhotoInsertCancelAction onMessengerSend: $canceledRequests，isActive：${isActive()}"
                )
                return
            }

            // Only "error" packages are forwarded during a cancel; other types are dropped.
            val type = resp.getParamStr("custom::type")
            if (type == "error") {
                val errorCode = resp.getParamInt("custom::errorCode")
                val errorMsg = resp.getParamStr("custom::errorMessage")
                callback.onError(errorCode, errorMsg)
            }
        }

        override fun failure(code: ErrorCode, msg: String): Any? {
            AILog.w(
                TAG,
                "failure in AiLivePhotoInsertCancelAction $code, $msg"
            )
            if (isActive()) {
                callback.onError(code.value(), msg)
            }
            return null
        }
    }
}
