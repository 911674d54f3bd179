/*
 * Runs a Callable as a FutureTask and passes its outcome once to a ResultCallback, either from
 * done() or when a callback is set after the task has completed; cancellation or a failed get()
 * yields null.
 */
package com.oplus.uiphy.utils.patternglass

import android.util.Log
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask

/**
 * [Future] 任务，当线程执行任务结束后进行回调，进而取得执行结果。
 */
internal open class PatternGlassFuture(callable: Callable<Any?>) :
    FutureTask<Any?>(callable), PatternTask {

    var callback: PatternTask.ResultCallback? = null
        set(callback) {
            if (field === callback) {
                return
            }
            synchronized(lock) {
                field = callback
                // Clearing delivered lets a newly set callback receive the result even if an
                // earlier callback already did.
                delivered = false
                if (isCancelled || isDone) {
                    // A finished task never calls done() again, so a callback set late is served
                    // here.
                    notifyCallback()
                }
            }
        }

    override fun setResultListener(callback: PatternTask.ResultCallback?) {
        this.callback = callback
    }

    private val lock = Any()

    /**
     * 是否已经传递回调值。
     */
    private var delivered = false

    private fun notifyCallback() {
        // 没有可用回调，不再继续
        val cb = callback ?: return
        if (!delivered) {
            delivered = true
            try {
                // 如果被取消，则返null
                cb.onResult(if (isCancelled) null else this@PatternGlassFuture.get())
            } catch (e: Exception) {
                cb.onResult(null)
                Log.e("PatternGlass", "get result failed!")
            }
        }
    }

    /**
     * Made public so code outside the task can fail it.
     */
    public override fun setException(t: Throwable) {
        super.setException(t)
    }

    override fun done() = synchronized(lock) { notifyCallback() }
}
