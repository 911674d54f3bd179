/*
 * A FutureTask whose callback always reads null, so completion does nothing more; setException is
 * public so outside code can fail the task.
 */
package com.oplus.uiphy.utils.tiltshiftblur

import java.util.concurrent.Callable
import java.util.concurrent.FutureTask

/**
 * [Future] 任务，当线程执行任务结束后检查回调。
 */
internal open class TiltShiftFuture(callable: Callable<Any?>) :
    FutureTask<Any?>(callable), BlurFuture {

    private val lock = Any()

    public override fun setException(t: Throwable) {
        super.setException(t)
    }

    val callback: BlurFuture.ResultCallback?
        get() = null


    private fun notifyCallback() {
        // 此实现没有回调，读取后不再继续
        callback
    }

    override fun done() = notifyCallback()
}
