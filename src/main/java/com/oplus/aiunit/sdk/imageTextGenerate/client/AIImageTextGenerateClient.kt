/*
 * Wraps an AiClient built from a fixed config file name so callers can send a JSON generation
 * request, stop it, and receive every error through one optional IErrorCallback. Construction
 * starts a thread that initialises AIUnit with the connection callback and registers the unit
 * status callback, and destroy removes both before clearing the error callback. Each request or
 * cancel builds a fresh input and output slot pair, runs process, cleans the input's frame units,
 * and only then checks the result code. Errors reach the callback from service disconnects, unit
 * failures, frame packages pushed through the messenger, and non-zero process results.
 */
package com.oplus.aiunit.sdk.imageTextGenerate.client

import android.content.Context
import com.oplus.aisubsystem.core.client.AiClient
import com.oplus.aisubsystem.core.client.AiClientCallback
import com.oplus.aiunit.core.AIUnit
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.base.FrameOutputSlot
import com.oplus.aiunit.core.callback.ConnectionCallback
import com.oplus.aiunit.core.callback.IAIMessenger
import com.oplus.aiunit.core.protocol.common.ErrorCode
import com.oplus.aiunit.core.utils.AILog
import com.oplus.aiunit.sdk.imageTextGenerate.slot.CustomizeInputSlot
import com.oplus.aiunit.sdk.imageTextGenerate.slot.CustomizeOutputSlot

/**
 * AI生成/续写客户端，封装了对config文件指定的组件的调用过程
 */
class AIImageTextGenerateClient(context: Context) :
    AiClient(
        context.applicationContext, CONFIG_FILE
    ) {

    /**
     * Stays null until setErrorCallback is called. Every path reads it with a safe call, so errors
     * raised before that are only logged.
     */
    private var errorCallback: IErrorCallback? = null

    val connectionCallback: ConnectionCallback = object : ConnectionCallback {
        override fun onServiceConnect() {}
        override fun onServiceDisconnect() {
            AILog.e(
                TAG,
                "ConnectionCallback: onServiceDisconnect"
            )
            // A disconnect is reported with the fixed code 100100. A failed connect below is only
            // logged, and its reason is not forwarded.
            errorCallback?.onError(100100, "Aiunit service disconnect")
        }

        override fun onServiceConnectFailed(reason: Int) {
            AILog.e(
                TAG,
                "ConnectionCallback: onServiceConnectFailed"
            )
        }
    }

    /**
     * Being lazy, the same instance is passed to registerUnitStatus in init and to
     * unregisterUnitStatus in destroy.
     */
    private val unitCallback: Lazy<AiClientCallback> = lazy {
        object : AiClientCallback(TAG) {
            override fun onFailure(errCode: Int, s: String) {
                AILog.e(
                    TAG,
                    "unit:failure: errCode = $errCode ,msg = $s"
                )
                errorCallback?.onError(errCode, s)
            }

            override fun onDestroy() {}
            override fun onStart() {}
            override fun onStop() {
            }
        }
    }

    private val messenger: Lazy<IAIMessenger> = lazy {
        object : IAIMessenger.Stub() {
            /**
             * A null package is ignored. A package that carries an error is still answered with
             * kErrorNone once it has been forwarded. Only an exception thrown while handling it
             * gives kErrorProcessFail.
             */
            override fun send(fp: FramePackage?): Int {
                try {
                    fp?.let {
                        handleError(it)
                    }
                    return ErrorCode.kErrorNone.value()
                } catch (t: Throwable) {
                    AILog.e(
                        TAG,
                        "IAIMessenger send exception",
                        t
                    )
                    return ErrorCode.kErrorProcessFail.value()
                }
            }
        }
    }

    init {
        // Runs on a new thread so the constructor returns at once. AIUnit.init gets the context as
        // passed in, while the superclass gets its applicationContext.
        Thread {
            AIUnit.init(context, connectionCallback)
            registerUnitStatus(unitCallback.value)
        }.start()
    }

    /**
     * A package whose code equals kErrorNone produces no log and no callback. Any other code is
     * forwarded together with the package's own message.
     */
    fun handleError(fp: FramePackage) {
        val resultCode = fp.intErrorCode
        if (resultCode != ErrorCode.kErrorNone.value()) {
            val errorMsg = fp.errorMessage
            AILog.e(
                TAG,
                "send: errCode = $resultCode, errMsg = $errorMsg"
            )
            errorCallback?.onError(resultCode, errorMsg)
        }
    }

    /**
     * 停止请求
     * @return true：调用成功；false：调用失败
     */
    fun cancelRequest(): Boolean {
        // The elvis turns a null from runAction into false, so callers always get a Boolean.
        return runAction(object : Action<Boolean> {
            override fun run(): Boolean {
                AILog.i(
                    TAG,
                    "stopRequest"
                )
                val input = CustomizeInputSlot(this@AIImageTextGenerateClient)
                val output: FrameOutputSlot = CustomizeOutputSlot(this@AIImageTextGenerateClient)
                input.setStopParams()
                val resultCode = process(input, output)
                AILog.i(
                    TAG,
                    "stopRequest: resultCode = $resultCode"
                )
                // Cleanup happens before the result check, so frame units are released on success
                // and on error alike.
                input.cleanExistFrameUnit()
                return if (resultCode != ErrorCode.kErrorNone.value()) {
                    val fp = output.framePackage
                    // The message comes from the output's frame package and may be null, which is
                    // why onError accepts a nullable message.
                    val errorMsg = fp?.errorMessage
                    AILog.e(
                        TAG,
                        "stopRequest: errCode = $resultCode, errMsg = $errorMsg"
                    )
                    errorCallback?.onError(resultCode, errorMsg)
                    false
                } else {
                    true
                }

            }

            // Runs when runAction takes its failure path. It reports the code and returns false.
            override fun failure(errCode: ErrorCode, s: String): Boolean {
                AILog.e(
                    TAG,
                    "stopRequest failure: errCode = $errCode, errMsg = $s"
                )
                errorCallback?.onError(errCode.value(), s)
                return false
            }
        }) ?: false
    }

    override fun destroy() {
        // Removes the connection callback and unregisters unit status before clearing
        // errorCallback, so nothing raised during super.destroy is forwarded.
        AIUnit.remove(connectionCallback)
        unregisterUnitStatus(unitCallback.value)
        errorCallback = null
        super.destroy()
    }

    override fun getConfigMemoryPool(): IntArray {
        // Two pools of 8 * 1024 = 8192 each.
        return intArrayOf(8 * 1024, 8 * 1024)
    }

    /**
     * 请求AI生成，请确保在子线程调用该方法
     * @param extJson 请求参数（JSON字符串）
     * @return AI生成的返回结果（JSON字符串），失败时为null
     */
    fun request(extJson: String): String? {
        return runAction(object : Action<String> {
            override fun run(): String? {
                AILog.i(
                    TAG,
                    "start request"
                )
                val input = CustomizeInputSlot(this@AIImageTextGenerateClient)
                val output: FrameOutputSlot = CustomizeOutputSlot(this@AIImageTextGenerateClient)
                input.setStartParams(extJson)
                // Only start requests attach the messenger, so packages sent through it during
                // processing are checked by handleError.
                input.setMessenger(messenger.value)
                val resultCode = process(input, output)
                AILog.i(
                    TAG,
                    "request: resultCode = $resultCode"
                )
                input.cleanExistFrameUnit()
                if (resultCode != ErrorCode.kErrorNone.value()) {
                    AILog.e(
                        TAG,
                        "request: errCode = $resultCode"
                    )
                    // Unlike cancelRequest, this reports the fixed message "RequestError" rather
                    // than the output package's message.
                    errorCallback?.onError(resultCode, "RequestError")
                    return null
                }
                // Reached only when process returned kErrorNone.
                return output.jsonResult
            }

            override fun failure(errCode: ErrorCode, s: String): String? {
                AILog.e(
                    TAG,
                    "request:failure: errCode = $errCode"
                )
                errorCallback?.onError(errCode.value(), "RequestError")
                // Returns whatever the inherited failure returns, after reporting.
                return super.failure(errCode, s)
            }
        })
    }

    /**
     * 设置错误回调函数
     * @param iCallback 错误回调函数
     */
    fun setErrorCallback(iCallback: IErrorCallback) {
        // Replaces any earlier callback, so only one receives errors at a time.
        errorCallback = iCallback
    }

    interface IErrorCallback {
        fun onError(errorCode: Int, errorMsg: String?)
    }

    companion object {
        private const val TAG = "AIImageTextGenerateClient"

        /**
         * 客户端对应的配置文件名
         */
        private const val CONFIG_FILE = "ai_cloud_image_text_generate"
    }
}
