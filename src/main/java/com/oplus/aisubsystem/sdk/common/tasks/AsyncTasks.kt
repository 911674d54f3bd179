/*
 * Runs a Runnable on an executor or in a coroutine, and returns a Task taken from a new
 * TaskCompletionSource. The executor variants all go through runOn, which wraps the work in a
 * CompletableFuture and forwards failures from whenComplete. The coroutine variants instead attach
 * a CoroutineExceptionHandler to launch. In both paths only failures that are Exceptions are
 * copied into the completion source.
 */
package com.oplus.aisubsystem.sdk.common.tasks

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

/**
 * 这个类提供了多种方法来执行异步和同步任务。
 * 它提供了使用不同执行器或协程作用域运行任务的方法。
 *
 * 该类提供了执行任务的方法：
 * - 在指定的执行器上异步执行
 * - 在协程作用域中执行
 * - 在主线程中执行
 *
 * 异步操作中出现的异常会被记录到返回的任务中。
 */
object AsyncTasks {
    /**
     * Passes the immediateExecutor of TaskExecutors.instance to runOn. The three variants without
     * an executor parameter differ only in which TaskExecutors executor they pick.
     */
    @JvmStatic
    fun executeImmediately(runnable: Runnable): Task<Unit> {
        return runOn(TaskExecutors.instance.immediateExecutor, runnable)
    }

    @JvmStatic
    fun executeInMainThread(runnable: Runnable): Task<Unit> {
        return runOn(TaskExecutors.instance.mainThreadExecutor, runnable)
    }

    @JvmStatic
    fun executeInBackground(runnable: Runnable): Task<Unit> {
        return runOn(TaskExecutors.instance.executor, runnable)
    }

    @JvmStatic
    fun executeInBackground(
        executor: Executor,
        runnable: Runnable,
    ): Task<Unit> {
        return runOn(executor, runnable)
    }

    /**
     * The task is returned right after launch, before the runnable has necessarily run. An
     * Exception the runnable throws later is stored with setException only if it reaches this
     * handler.
     */
    @JvmStatic
    fun executeInCoroutine(runnable: Runnable): Task<Unit> {
        val scope = TaskExecutors.instance.coroutineScope
        val taskCompletionSource = TaskCompletionSource<Unit>()

        val exceptionHandler =
            CoroutineExceptionHandler { _, throwable: Throwable? ->
                if (throwable is Exception) {
                    taskCompletionSource.setException(throwable)
                }
            }
        scope.launch(exceptionHandler) {
            runnable.run()
        }

        return taskCompletionSource.task
    }

    @JvmStatic
    fun executeInCoroutine(
        coroutine: CoroutineScope,
        runnable: Runnable,
    ): Task<Unit> {
        val taskCompletionSource = TaskCompletionSource<Unit>()
        val exceptionHandler =
            CoroutineExceptionHandler { _, throwable: Throwable? ->
                if (throwable is Exception) {
                    taskCompletionSource.setException(throwable)
                }
            }

        coroutine.launch(exceptionHandler) {
            runnable.run()
        }

        return taskCompletionSource.task
    }

    internal fun runOn(
        executor: Executor?,
        runnable: Runnable,
    ): Task<Unit> {
        val taskCompletionSource = TaskCompletionSource<Unit>()
        // If the runnable throws, whenComplete receives the CompletionException wrapping that
        // throwable, so the wrapper is what setException gets.
        val future = CompletableFuture.runAsync(runnable, executor)

        future.whenComplete { _, error ->
            if (error is Exception) {
                taskCompletionSource.setException(error)
            }
        }

        return taskCompletionSource.task
    }

    /**
     * Wraps the runnable in withTimeout, with the timeout given in milliseconds.
     */
    private suspend fun runWithTimeout(
        timeout: Long,
        runnable: Runnable,
    ) {
        withTimeout(timeout) {
            runnable.run()
        }
    }

}
