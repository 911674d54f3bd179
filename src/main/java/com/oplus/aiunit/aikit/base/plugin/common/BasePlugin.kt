/*
 * Serves as the plugin entry point: it creates one engine per business key and routes each
 * incoming frame to the engine for that key. attach reads the biz key from the config extras, gets
 * an engine from the subclass's onCreateEngine and stores it in bizMap. process reads the method
 * name and client messenger from each frame, finds the engine by the frame's own biz key and lets
 * it handle the call. If the engine returns UN_HANDLE_CODE, the shared version, release and cancel
 * methods are answered here instead; onCreate sets the contexts first, and onDestroy releases
 * every stored engine.
 */
package com.oplus.aiunit.aikit.base.plugin.common

import android.content.Context
import com.google.gson.Gson
import com.oplus.aiunit.aikit.base.request.BaseRequest
import com.oplus.aiunit.aikit.base.utils.GlobalInfoUtils
import com.oplus.aiunit.aikit.base.utils.ParserUtil
import com.oplus.aiunit.core.ConfigPackage
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.callback.IAIMessenger
import com.oplus.aiunit.core.protocol.common.ErrorCode
import com.oplus.aiunit.open.framework.IAIPlugin
import com.oplus.aiunit.plugin.base.util.PluginLog
import com.oplus.orange.library.IPlugin
import com.oplus.orange.plugin.ORuntime
import java.util.concurrent.ConcurrentHashMap

/**
 * Engine factory
 */
abstract class BasePlugin : IAIPlugin, IPlugin {

    /**
     * A ConcurrentHashMap lets attach, method_release and onDestroy change the map while process
     * reads it, without outside locking.
     */
    var bizMap: ConcurrentHashMap<String, BaseEngine> = ConcurrentHashMap()

    var hostContext: Context? = null

    var pluginContext: Context? = null

    /**
     * These identity values are fixed at empty or zero here; a subclass overrides them to report
     * its own.
     */
    override val id: String
        get() = ""
    override val version: Int
        get() = 0
    override val sdkCode: Int
        get() = 0
    override val sdkName: String
        get() = ""

    @Deprecated("replace by onCreate(host, plugin, runtime)")
    override fun onCreate(host: Context?, plugin: Context?) {
        super.onCreate(host, plugin)
    }

    override fun onCreate(host: Context, plugin: Context, runtime: ORuntime) {
        // Logging is switched on before the first log call of the plugin's life.
        PluginLog.init(true)
        PluginLog.d(
            TAG,
            "onCreate host:${host}, plugin:${plugin}" + " with runtime"
        )
        hostContext = host
        pluginContext = plugin
        // Stores the plugin's application context globally, so code that reads it through
        // GlobalInfoUtils depends on this onCreate having run.
        GlobalInfoUtils.setAppContext(plugin.applicationContext)
    }

    /**
     * Subclasses must override this; the default throws NotImplementedError, which attach does not
     * catch.
     */
    open fun onCreateEngine(bizKey: String): BaseEngine {
        throw kotlin.NotImplementedError("mustOverrideMethod() must be overridden")
    }

    /**
     * Yields null when the frame has no param package, holds no messenger, or the lookup or cast
     * throws; a null messenger is passed on, and BaseEngine.send then sends nothing.
     */
    private fun getCurrentMessenger(fp: FramePackage): IAIMessenger? {
        PluginLog.i(TAG, "getCurrentMessenger")
        var messenger: IAIMessenger? = null
        try {
            fp.paramPackage?.let { bundle ->
                messenger =
                    bundle.getParamCallback("package:client_messenger") as IAIMessenger?
            }
        } catch (error: Throwable) {
            PluginLog.e(TAG, "getCurrentMessenger, error", error)
        }
        return messenger
    }


    /**
     * Reports success and does nothing else; it does not remove any engine from bizMap.
     */
    open fun detach(bizKey: String?): Int {
        PluginLog.d(TAG, "detach")
        return ErrorCode.kErrorNone.value()
    }

    override fun attach(cp: ConfigPackage?): Int {
        PluginLog.d(TAG, "attach")
        if (cp == null) {
            PluginLog.e(TAG, "configPackage is null")
            return ErrorCode.kErrorProcessFail.value()
        }
        // Config without extras or without a biz key is registered under "defaultAppTag".
        val bizKey =
            cp.paramPackage.detectorExtras?.getString("custom::biz_key") ?: "defaultAppTag"
        PluginLog.d(TAG, "attach bizKey:${bizKey}")

        val engine = onCreateEngine(bizKey)
        PluginLog.d(TAG, "onCreateBizHelper")
        // A second attach with the same key replaces the stored engine, and the replaced engine is
        // not released here.
        bizMap.put(bizKey, engine)

        return ErrorCode.kErrorNone.value()
    }

    override fun process(fp: FramePackage?): Int {
        PluginLog.d(TAG, "process")
        // A null frame returns UNKNOWN, while a missing or unreadable method name returns
        // kErrorProcessFail.
        if (fp == null) {
            PluginLog.d(TAG, "framePackage is null!")
            return ErrorCode.UNKNOWN.value()
        }
        var methodType: String? = null
        try {
            methodType = fp.paramPackage.getParamStr("custom::method_name")
        } catch (error: Throwable) {
            PluginLog.e(TAG, "[process] get method type error", error)
        }

        return if (methodType != null) {
            PluginLog.i(TAG, "[process], methodType is = $methodType")
            innerHandleMethod(fp, methodType, getCurrentMessenger(fp))
        } else {
            ErrorCode.kErrorProcessFail.value()
        }
    }

    private fun innerHandleMethod(
        fp: FramePackage,
        methodType: String,
        messenger: IAIMessenger?
    ): Int {
        PluginLog.d(TAG, "innerHandleMethod methodType = $methodType")
        var result = ErrorCode.kErrorNone.value()
        try {
            val bizKey = fp.getParamStr("custom::biz_key")
            PluginLog.d(TAG, "innerHandleMethod bizKey = $bizKey")
            // A frame without a biz key is not dispatched at all, and the call still returns
            // kErrorNone.
            if (bizKey != null) {
                val engine: BaseEngine? = bizMap[bizKey]
                if (engine == null) {
                    PluginLog.e(TAG, "innerHandleMethod bizHelper is null")
                    return ErrorCode.kErrorProcessFail.value()
                }
                result = engine.handleMethod(fp, methodType, messenger)
                // An engine declines a method by returning UN_HANDLE_CODE (-9999); for example, an
                // engine that returns -9999 for "method_release" is removed and released by the
                // fallback, while any other code the engine returns is passed straight back to the
                // caller.
                if (result == BaseEngine.UN_HANDLE_CODE) {
                    result = innerHandleExpendMethod(fp, methodType, messenger, engine)
                }

            }
        } catch (e: Exception) {
            PluginLog.e(TAG, "catch error:${e.stackTraceToString()}")
            result = ErrorCode.kErrorProcessFail.value()
        }

        return result
    }

    private fun innerHandleExpendMethod(
        fp: FramePackage,
        methodType: String,
        messenger: IAIMessenger?,
        engine: BaseEngine
    ): Int {
        // A method name not listed here sets no result and still returns kErrorNone.
        when (methodType) {
            "method_get_plugin_version" -> {
                val pluginVersion = engine.pluginVersion
                // The value is written to the frame's JSON result so the caller reads it from the
                // same frame it sent.
                fp.jsonResultParam = pluginVersion
                PluginLog.d(
                    TAG,
                    "pluginVersion: ${pluginVersion}"
                )
            }

            "method_get_algorithm_version" -> {
                val algorithmVersion = engine.algorithmVersion
                fp.jsonResultParam = algorithmVersion
                PluginLog.d(
                    TAG,
                    "algorithmVersion: ${algorithmVersion}"
                )
            }

            "method_release" -> {
                PluginLog.d(TAG, "innerHandleMethod METHOD_RELEASE")
                // Removes the engine from the map and releases it.
                bizMap.remove(engine.bizKey)
                engine.release()
            }

            "method_request_cancel" -> {
                val baseRequest = ParserUtil.getDataFromFramePackage(
                    fp,
                    BaseRequest::class.java
                )
                // The id is saved before cancelRequest runs, so work in progress can see it
                // through isRequestCanceled whatever the engine returns; the JSON result is the
                // serialized boolean, for example "true".
                val requestId = baseRequest?.requestId
                val result = if (baseRequest != null && requestId != null) {
                    engine.saveCancelRequest(requestId)
                    val cancelResult = engine.cancelRequest(requestId)
                    PluginLog.i(
                        TAG,
                        "innerHandleMethod requestCancel requestId: ${baseRequest.requestId}  cancelResult:${cancelResult}"
                    )
                    Gson().toJson(cancelResult)
                } else {
                    PluginLog.i(TAG, "innerHandleMethod requestCancel param error, return false ")
                    // A request that cannot be parsed, or that has no id, is answered with JSON
                    // "false" without touching the cancel set.
                    Gson().toJson(false)
                }
                fp.jsonResultParam = result
            }
        }

        return ErrorCode.kErrorNone.value()
    }

    /**
     * Each engine is released before the map is cleared, so nothing stays reachable through bizMap
     * after destroy.
     */
    override fun onDestroy() {
        PluginLog.d(TAG, "onDestroy")
        bizMap.forEach {
            PluginLog.d(TAG, "releasing engine for bizKey: ${it.key}")
            it.value.release()
        }
        bizMap.clear()
    }

    companion object {
        private const val TAG = "BasePlugin"
        private const val THREAD_NAME = "BasePlugin"
    }

}
