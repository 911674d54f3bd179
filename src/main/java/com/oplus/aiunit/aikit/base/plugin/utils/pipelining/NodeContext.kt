package com.oplus.aiunit.aikit.base.plugin.utils.pipelining

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

open class NodeContext(
    val scope: CoroutineScope,
    private val job: Job,
    private val continuation: CancellableContinuation<Boolean>,
) {

    companion object {
        private const val TAG = "NodeContext"
    }

    /**
     * Guards the continuation, which may be resumed at most once; later resume calls become
     * no-ops.
     */
    private val hasResumed = AtomicBoolean(false)

    /**
     * Notifies the current Task to be cancelled. The Nodes after the current Node will all be cancelled.
     */
    public fun cancel(message: String, cause: Throwable? = null) {
        val ce =
            CancellationException(message).also { ce ->
                ce.initCause(cause)
            }
        cancel(ce)
    }


    public fun forceCancel(message: String, cause: Throwable? = null){
        val ce =
            CancellationException(message).also { ce ->
                ce.initCause(cause)
            }
        forceCancel(ce)
    }

    /**
     * @param cause the cancellation cause
     */
    public fun cancel(cause: CancellationException? = null) {
        // Cancels the withTimeout job of this node; the suspended continuation then ends with a
        // cancellation, so no later node of this task is queued.
        job.cancel(cause)
    }

    /**
     * 可强制Node的async链的异步操作行为能够取消
     * 类似于ktx的suspendCancellableCoroutine的操作
     * @param cause the cancellation cause
     */
    public fun forceCancel(cause: CancellationException) {
        // Throws into the caller's own stack, so it only interrupts code running inside node.run
        // or the same call chain, not work already handed to another coroutine.
        throw cause
    }

    /**
     * Returns true if this Task job is still active.
     */
    val isActive: Boolean
        get() = job.isActive

    /**
     * Notifies the current Task to be finished. The Nodes after the current Node will all be dropped when the result is false.
     * if resume has been called, it will return.
     */
    fun resume(result: Boolean) {
        // A second resume, even with a different value, is ignored; the first result wins.
        if (!hasResumed.compareAndSet(false, true)) {
            return
        }

        continuation.resume(result)
    }
}
