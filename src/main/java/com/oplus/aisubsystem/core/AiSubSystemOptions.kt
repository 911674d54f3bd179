/*
 * Holds the required context and the optional handler, executor and coroutine scope that
 * AiSubSystemEnv.init hands on, built either directly or through Builder. Only context is a
 * constructor property, so the data class equals, hashCode, toString and copy use context alone.
 * As a result, copy() yields a null handler, executor and scope.
 */
package com.oplus.aisubsystem.core

import android.content.Context
import android.os.Handler
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope

/**
 * AiSubSystem 配置参数类
 *
 * @property context 必传参数。上下文
 */
data class AiSubSystemOptions(var context: Context) {
    /**
     * 选填参数。自定义Handler
     */
    var handler: Handler? = null

    /**
     * 选填参数。自定义Executor
     */
    var executor: Executor? = null

    /**
     * 选填参数。自定义CoroutineScope
     */
    var coroutineScope: CoroutineScope? = null

    companion object {
        @JvmStatic
        fun build(context: Context) = Builder().apply { setContext(context) }.build()

        /**
         * Runs the block on a fresh Builder. If the block never calls setContext, build throws
         * NullPointerException.
         */
        @JvmStatic
        inline fun build(block: Builder.() -> Unit) = Builder().apply(block).build()
    }

    class Builder {
        private var context: Context? = null
        private var executor: Executor? = null
        private var handler: Handler? = null
        private var coroutineScope: CoroutineScope? = null

        fun build(): AiSubSystemOptions {
            // The check gives a message naming the missing context instead of the bare error from
            // the non-null assertion below.
            if (context == null) {
                throw NullPointerException(
                    "build AiSubSystemOptions failed, context is null"
                )
            }
            return AiSubSystemOptions(context!!).also {
                it.handler = handler
                it.executor = executor
                it.coroutineScope = coroutineScope
            }
        }

        /**
         * Each setter returns the same Builder for chaining, and a repeated call replaces the
         * earlier value.
         */
        fun setContext(context: Context) = apply { this.context = context }

        fun setExecutor(executor: Executor) = apply { this.executor = executor }

        fun setHandler(handler: Handler) = apply { this.handler = handler }

        fun setCoroutineScope(coroutineScope: CoroutineScope) =
            apply { this.coroutineScope = coroutineScope }
    }
}
