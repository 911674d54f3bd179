/*
 * Runs a suspend block at most once at a time and hands its result to every concurrent caller. The
 * first caller to register its lazy Deferred in the atomic reference runs it, and later callers
 * await it. The reference is cleared when that Deferred completes, so the next call after that
 * starts a fresh run.
 */
package com.oplus.wallpapers.core.data.utils

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.yield

/**
 * 共享异步执行任务
 *
 * 并发场景下只执行一次耗时任务，将任务的结果分发给所有等待者。
 */
class SharedDeferredHolder {
    private val deferredRef = AtomicReference<Deferred<Any?>?>()

    suspend fun awaitSharedResult(block: suspend () -> Any?): Any? {
        deferredRef.get()?.let { return it.await() }

        return coroutineScope {
            val deferred = async(start = CoroutineStart.LAZY) { block() }
            deferred.invokeOnCompletion { deferredRef.compareAndSet(deferred, null) }

            while (true) {
                // Winning the swap starts the lazy job through await.
                if (deferredRef.compareAndSet(null, deferred)) return@coroutineScope deferred.await()

                // Another caller won, so the never-started job is cancelled and the shared one is
                // awaited. If the reference was cleared in between, the loop yields and retries.
                deferredRef.get()?.let {
                    deferred.cancel()
                    return@coroutineScope it.await()
                }
                yield()
            }
            @Suppress("UNREACHABLE_CODE") null
        }
    }
}
