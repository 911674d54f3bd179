/*
 * Static entry point that passes setup to the shared TaskExecutors, SDKLog and AIUnit. It forwards
 * support checks, callback registration and release to PlatformUtils and AIUnit.
 */
package com.oplus.aisubsystem.core

import android.content.Context
import com.oplus.aisubsystem.sdk.common.tasks.TaskExecutors
import com.oplus.aisubsystem.sdk.common.utils.PlatformUtils
import com.oplus.aisubsystem.sdk.common.utils.SDKLog
import com.oplus.aiunit.core.AIUnit
import com.oplus.aiunit.core.callback.ConnectionCallback

object AiSubSystemEnv {
    private const val TAG = "AiSubSystemEnv"

    /**
     * 初始化AiSubSystemEnv环境
     *
     * @param options 初始化配置参数
     * @param listener 连接状态回调
     * @param isDebug 是否开启debug
     */
    @JvmStatic
    fun init(
        options: AiSubSystemOptions,
        listener: ConnectionCallback? = null,
        isDebug: Boolean = false
    ) {
        // Copies the handler, executor and scope onto the shared TaskExecutors instance, assigning
        // null for any option left unset.
        TaskExecutors.getInstance().apply {
            customHandler = options.handler
            customExecutor = options.executor
            customCoroutineScope = options.coroutineScope
        }
        // The same debug flag goes to both SDKLog and AIUnit, after the executors are set. The
        // listener may be null.
        SDKLog.init(options.context, isDebug)
        AIUnit.init(options.context, listener, isDebug)
    }

    /**
     * 设备是否支持ai能力
     *
     * @param context 当前应用上下文
     * @return false：不支持；true：支持
     */
    @JvmStatic
    fun isAiSubSystemSupported(context: Context) = PlatformUtils.isAiSubSystemSupported(context)

    /**
     * 注册与AiSubSystemEnv连接的监听事件接口
     */
    @JvmStatic
    fun registerConnectionCallback(callback: ConnectionCallback) {
        AIUnit.addCallback(callback)
    }

    /**
     * 注销与AiSubSystemEnv连接的监听事件接口
     */
    @JvmStatic
    fun unregisterConnectionCallback(callback: ConnectionCallback) {
        AIUnit.remove(callback)
    }

    /**
     * 释放AIUnit连接
     */
    @JvmStatic
    fun release() {
        // Delegates entirely to AIUnit.destroy. This object keeps no state of its own, so the
        // executors set in init stay on TaskExecutors.
        AIUnit.destroy()
    }
}
