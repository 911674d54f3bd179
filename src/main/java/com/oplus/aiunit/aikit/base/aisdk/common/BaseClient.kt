/*
 * Sends method calls to an AI detector and routes its replies to an InnerCallback. processSyn and
 * processAsyn both go through runAction. Their Action's run calls handleInput, which builds input
 * and output slots, tags them with the method name and biz key, serialises the request to JSON and
 * calls detector.process; the output JSON it returns is the synchronous result. Later replies
 * arrive through an IAIMessenger set on the input slot. They pass handleResult's cancellation
 * check and are then split by handleCallback into error and dispatch calls. Cancelled request ids
 * live in a shared synchronized set.
 */
package com.oplus.aiunit.aikit.base.aisdk.common

import android.content.Context
import android.os.Looper
import com.google.gson.Gson
import com.oplus.aiunit.aikit.base.callback.InnerCallback
import com.oplus.aiunit.aikit.base.data.BaseExpendRequestData
import com.oplus.aiunit.aikit.base.request.BaseRequest
import com.oplus.aiunit.aikit.base.request.CancelRequest
import com.oplus.aiunit.aikit.base.utils.ParserUtil
import com.oplus.aiunit.core.AIConnector
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.callback.IAIMessenger
import com.oplus.aiunit.core.protocol.common.ErrorCode
import com.oplus.aiunit.core.utils.AILog
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.HashSet

abstract class BaseClient<IP : BaseInputSlot, OP : BaseOutputSlot, D : BaseDetector<IP, OP>> constructor(
    context: Context,
    appTag: String,
    detector: BaseDetector<IP, OP>,
    logTag: String
) : AIConnector<IP, OP>(context, detector, logTag), BaseClientInterface {
    companion object {
        const val TAG = "BaseClient"
    }

    /**
     * Copied from appTag and written into every input slot as custom::biz_key.
     */
    private val bizKey: String = appTag
    /**
     * Created on first use; synchronized because handleResult reads it on whichever thread
     * delivers messenger replies while cancelRequest writes it from the caller's thread.
     */
    private val cancelRequestSet: MutableSet<String> by lazy {
        Collections.synchronizedSet(HashSet<String>())
    }

    /**
     * Receives the code and message that runAction passes to an Action's failure method.
     */
    interface RunActionErrorListener {
        fun onError(code: ErrorCode, msg: String)
    }

    /**
     * Reads the callback type and JSON result from the frame package and hands both to function; a
     * null package is ignored.
     */
    private fun handleCallback(
        fp: FramePackage?, function: Function2<String, String, Unit>
    ) {
        if (fp == null) {
            return
        }
        val callbackType = fp.getParamStr("custom::callback_type")
        try {
            val jsonString = fp.getParamStr("package::json_result")
            AILog.d(
                TAG, "handleCallback ,callbackType: $callbackType, jsonString: $jsonString"
            )
            // If either parameter is missing, the non-null assertion throws, the catch only logs
            // it, and function is not called.
            function(callbackType!!, jsonString!!)
        } catch (e: Exception) {
            AILog.e(
                TAG, "${e.stackTraceToString()}"
            )
        }
    }

    /**
     * Turns a messenger reply into a callback: the error callback type becomes onError with fields
     * read from its JSON, and any other type is forwarded whole through onDispatch together with
     * the frame package.
     */
    fun handleCallback(fp: FramePackage?, callback: InnerCallback?) {
        handleCallback(fp) { callbackType, jsonString ->
            try {
                AILog.i(
                    TAG,
                    "handleCallback: callbackType = $callbackType jsonString = $jsonString"
                )

                if (callbackType == "callback_method_on_error") {
                    try {
                        val jsonObject = JSONObject(jsonString)
                        AILog.i(
                            TAG, "handleOSlotResult jsonObject =:$jsonObject"
                        )
                        // optInt and optString give 0 and an empty string for missing keys, so
                        // {"errorMsg":"busy"} reaches onError as (0, "busy", "").
                        val errorCode = jsonObject.optInt("errorCode")
                        val errorMsg = jsonObject.optString("errorMsg")
                        val expends = jsonObject.optString("expends")
                        AILog.d(
                            TAG,
                            "handleCallback errorCode： $errorCode，errorMsg：$errorMsg,expends:$expends"
                        )
                        callback?.onError(errorCode, errorMsg, expends)
                    } catch (e: Exception) {
                        AILog.e(TAG, "handleOSlotResult failed")
                        e.printStackTrace()
                    }
                } else {
                    fp?.let { callback?.onDispatch(jsonString, callbackType, it) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 是否已取消请求
     */
    private fun isRequestCanceled(requestId: String): Boolean {
        return cancelRequestSet.contains(requestId)
    }
    /**
     * Asynchronous variant: the value of runAction is discarded, and failure notifies listener
     * before returning the code as a string.
     */
    private fun <T> processAsynEvent(
        request: T?,
        callback: InnerCallback?,
        methods: String,
        listener: RunActionErrorListener? = null,
    ) {
        runAction(object : AIConnector.Action<String> {
            override fun run(): String {
                // Each call gets its own messenger stub, so replies carry the request, callback
                // and method name captured here into handleResult; a null frame package throws
                // instead of being dispatched.
                val messenger = object : IAIMessenger.Stub() {
                    override fun send(framePackage: FramePackage?): Int {
                        if (framePackage == null) {
                            AILog.e(TAG, "IAIMessenger framePackage null")
                            throw IllegalStateException("IAIMessenger framePackage null")
                        }
                        handleResult(request, framePackage, callback, methods)
                        return ErrorCode.kErrorNone.value()
                    }
                }
                // Runs the detector on this thread; the returned output JSON is what runAction
                // hands back.
                return handleInput(request, callback, methods, messenger)
            }

            override fun failure(code: ErrorCode, msg: String): String {
                AILog.e(
                    TAG, "failure code:$code, msg: $msg"
                )
                listener?.onError(code, msg)
                return code.value().toString()
            }
        })
    }

    /**
     * Same flow as processAsynEvent but returns runAction's value: the output JSON on success, or
     * null when failure runs.
     */
    private fun <T> processSynEvent(
        request: T?,
        callback: InnerCallback?,
        methods: String,
        listener: RunActionErrorListener? = null,
    ): String? {
        return runAction(object : AIConnector.Action<String> {
            override fun run(): String {
                val messenger = object : IAIMessenger.Stub() {
                    override fun send(framePackage: FramePackage?): Int {
                        if (framePackage == null) {
                            AILog.e(TAG, "IAIMessenger framePackage null")
                            throw IllegalStateException("IAIMessenger framePackage null")
                        }
                        handleResult(request, framePackage, callback, methods)
                        return ErrorCode.kErrorNone.value()
                    }
                }
                return handleInput(request, callback, methods, messenger)
            }

            override fun failure(code: ErrorCode, msg: String): String? {
                AILog.e(
                    TAG, "failure code:$code, msg: $msg"
                )
                listener?.onError(code, msg)
                return null
            }
        })
    }

    /**
     * Marks the id as cancelled before asking the detector to cancel, so handleResult drops
     * replies for it even if the cancel call itself fails or returns false.
     */
    fun cancelRequest(request: CancelRequest): Boolean {
        cancelRequestSet.add(request.requestId)
        val resultJson = processSyn(request, null, "method_request_cancel")
        return try {
            // A null parse result and a parse exception both count as not cancelled.
            val result = ParserUtil.getDataFromJson(resultJson, Boolean::class.java)
            val isSuccess = result ?: false
            AILog.d(TAG, "cancelRequest = $isSuccess")
            isSuccess
        } catch (e: Exception) {
            AILog.d(TAG, "cancelRequest catch ${e.message}")
            false
        }
    }

    /**
     * Both version getters send only a method name with no request body and return the detector's
     * output JSON, or null if runAction fails.
     */
    override fun getAlgorithmVersion(): String? {
        return processSyn<Any>(null, null, "method_get_algorithm_version")
    }

    override fun getPluginVersion(): String? {
        return processSyn<Any>(null, null, "method_get_plugin_version")
    }

    /**
     * Builds fresh slots for one call, fills the input and runs detector.process on the calling
     * thread. Returns the output slot's JSON, or an empty string after reporting onError when
     * process returns anything but kErrorNone.
     */
    fun <T> handleInput(
        request: T?, callback: InnerCallback?, methods: String, messenger: IAIMessenger
    ): String {

        val inputSlot = detector.createInputSlot()
        inputSlot.setMessenger(messenger)
        inputSlot.setParamString("custom::method_name", methods)
        AILog.d(
            TAG, "handleInput bizKey:$bizKey"
        )
        inputSlot.setParamString("custom::biz_key", bizKey)

        val outputSlot = detector.createOutputSlot()

        // A BaseExpendRequestData is unwrapped and only its inner request is serialised, with no
        // JSON source set when that is null. Any other non-null request is serialised as is, and a
        // null request sends only the method name and biz key.
        if (request != null) {
            if (request is BaseExpendRequestData<*>) {
                AILog.d(
                    TAG, "expendRequestData != null"
                )
                val resultRequest = request.getRequest()
                if (resultRequest != null) {
                    val jsonString = toJson(resultRequest)
                    inputSlot.setJsonSource(jsonString)
                    AILog.d(
                        TAG,
                        "resultRequest jsonString:$jsonString"
                    )
                }
            } else {
                inputSlot.setJsonSource(toJson(request))
            }
        }
        // Subclass hook, called even for null requests, to add method-specific parameters before
        // processing.
        inputSlot.handleExpendInput(request, methods)
        val processErrorCode = detector.process(inputSlot, outputSlot)
        if (processErrorCode != ErrorCode.kErrorNone) {
            AILog.e(TAG, "handleInput error:$processErrorCode")
            callback?.onError(
                processErrorCode.value(),
                "process error code:" + processErrorCode.name,
                null
            )
            return ""

        }

        val jsonString = outputSlot.jsonResult
        AILog.d(TAG, "jsonString:$jsonString")
        return jsonString
    }

    /**
     * Gate for messenger replies: replies for a BaseRequest whose id is in the cancelled set are
     * dropped, and all others go to handleCallback; originMethods is not read.
     */
    fun <T> handleResult(
        request: T?, fp: FramePackage?, callback: InnerCallback?, originMethods: String,
    ) {
        if (request is BaseRequest && isRequestCanceled(request.requestId)) {
            return
        }
        handleCallback(fp, callback)
    }

    /**
     * Fire-and-forget entry: on the main thread the work moves to a new Thread so detector.process
     * does not block it, while on any other thread it runs inline and blocks until process
     * returns.
     */
    fun <T> processAsyn(request: T?, callback: InnerCallback?, methods: String) {
        val errorListener = if (callback != null) {
            // The error listener holds the callback only weakly, so a runAction failure reaches
            // onError only while something else still references the callback.
            val weakCallback = WeakReference<InnerCallback?>(callback)
            object : RunActionErrorListener {
                override fun onError(code: ErrorCode, msg: String) {
                    AILog.e(
                        TAG,
                        "processAsyn errorCode:${code.value()},msg:$msg"
                    )
                    val mCallback = weakCallback.get()
                    mCallback?.onError(code.value(), msg, null)
                }
            }
        } else {
            null
        }
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            Thread {
                processAsynEvent(request, callback, methods, errorListener)
            }.start()
            AILog.i(
                TAG, "BaseClient asyn process()....0 method:$methods"
            )
        } else {
            processAsynEvent(request, callback, methods, errorListener)
            AILog.i(TAG, "BaseClient asyn process()....1 method:$methods ")
        }

    }

    /**
     * Runs on the calling thread, main thread included, and returns the detector's output JSON;
     * this error listener only logs, so runAction failures show up as a null return.
     */
    fun <T> processSyn(
        request: T?, callback: InnerCallback?, methods: String,
    ): String? {
        val errorListener = if (callback != null) {
            object : RunActionErrorListener {
                override fun onError(code: ErrorCode, msg: String) {
                    AILog.e(
                        TAG,
                        "processSyn errorCode:${code.value()},msg:$msg"
                    )
                }
            }
        } else {
            null
        }
        return processSynEvent(request, callback, methods, errorListener)
    }

    /**
     * Creates a new Gson instance per call; every request body sent to the detector goes through
     * here.
     */
    fun <T> toJson(request: T): String {
        return Gson().toJson(request)
    }
}
