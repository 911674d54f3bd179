/*
 * Keeps per-engine state for one business key: a thread-synchronized set of cancelled request ids,
 * filled by saveCancelRequest and checked with isRequestCanceled, plus helpers that stamp the
 * method name, callback type and an optional JSON result on a FramePackage. The helpers then push
 * that package to the client through an IAIMessenger, and a failed send is logged but not passed
 * back to the caller.
 */
package com.oplus.aiunit.aikit.base.plugin.common

import android.content.Context
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.callback.IAIMessenger
import com.oplus.aiunit.plugin.base.util.PluginLog
import java.util.Collections
import java.util.HashSet

/**
 * for individual business capability engine
 */
abstract class BaseEngine(private val context: Context?, val bizKey: String) : BaseEngineInterface {
    companion object {
        const val UN_HANDLE_CODE = -9999
        const val TAG = "BaseEngine"
    }

    /**
     * Created on first use; the synchronized wrapper lets cancel calls and running requests add
     * and check ids from different threads without extra locking.
     */
    internal val cancelRequestSet: MutableSet<String> by lazy {
        Collections.synchronizedSet(HashSet())
    }

    /**
     * Returns false unless overridden; BasePlugin records the id with saveCancelRequest before
     * calling this, so isRequestCanceled already reports true even when this default is used.
     */
    open fun cancelRequest(requestId: String): Boolean {
        return false
    } 

    fun isRequestCanceled(requestId: String): Boolean {
        return cancelRequestSet.contains(requestId)
    }

    fun saveCancelRequest(requestId: String) {
        cancelRequestSet.add(requestId)
    }

    /**
     * Builds a fresh package from the incoming config uuid alone, so no other params of the
     * incoming frame are carried over.
     */
    fun getSendFramePackage(framePackage: FramePackage): FramePackage {
        return FramePackage(framePackage.getParamStr("package::config_uuid"))
    }

    /**
     * 发送获取结果的消息
     */
    fun send(framePackage: FramePackage, messenger: IAIMessenger?) {
        PluginLog.d(TAG, "start send")
        // Catching Throwable keeps a messenger failure from reaching the engine's caller; a null
        // messenger means nothing is sent.
        try {
            messenger?.send(framePackage)
            PluginLog.d(TAG, "send end")
        } catch (error: Throwable) {
            PluginLog.e(TAG, "send, error", error)
        }
    }

    /**
     * 发送回调消息
     */
    fun sendCallbackMessage(
        framePackage: FramePackage, messenger: IAIMessenger?,
        methodType: String, callbackType: String, jsonResult: String?
    ) {
        framePackage.setParam(
            "custom::method_name",
            methodType
        )
        framePackage.setParam("custom::callback_type", callbackType)
        // When jsonResult is null, any json_result already on the package is left as it was.
        jsonResult?.let {
            framePackage.setParam(
                "package::json_result",
                jsonResult
            )
        }
        send(framePackage, messenger)
    }

}
