/*
 * Turns a supplier into a Task, either through a JDK CompletableFuture on an executor or through a
 * coroutine launched in a scope. Each overload creates a TaskCompletionSource, starts the work and
 * returns its task right away, before the supplier has run. When the work ends, a non-null value
 * becomes the task's result and a null value becomes error code -1. Exceptions are stored on the
 * task, and the timed overloads also trigger the task's timeout.
 */
package com.oplus.aisubsystem.sdk.common.tasks.impl

import android.annotation.SuppressLint
import com.oplus.aisubsystem.sdk.common.tasks.Task
import com.oplus.aisubsystem.sdk.common.tasks.TaskCompletionSource
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.function.Supplier
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

internal object CompletableFutureTasks {

    fun <TResult> execute(
        executor: Executor,
        supplier: Supplier<TResult?>
    ): Task<TResult> {
        val tcs = TaskCompletionSource<TResult>()
        // A failing supplier also arrives here with a null result, so the task gets error info -1
        // "result is null" first and then the exception.
        val callback = { result: TResult?, throwable: Throwable? ->
            if (result != null) {
                tcs.setResult(result)
            } else {
                tcs.setErrorInfo(-1, "result is null")
            }
            if (throwable is Exception) {
                tcs.setException(throwable)
            }
        }
        CompletableFuture.supplyAsync(supplier, executor)
            .whenComplete(callback)
        return tcs.task
    }

    /**
     * The annotation silences lint's API-level check for the calls in this method.
     */
    @SuppressLint("NewApi")
    fun <TResult> execute(
        executor: Executor,
        supplier: Supplier<TResult?>,
        timeout: Long,
        unit: TimeUnit,
    ): Task<TResult> {
        val tcs = TaskCompletionSource<TResult>()
        val callback = { result: TResult?, throwable: Throwable? ->
            if (result != null) {
                tcs.setResult(result)
            } else {
                tcs.setErrorInfo(-1, "result is null")
            }
            if (throwable is Exception) {
                tcs.setException(throwable)
            }
            if (throwable is TimeoutException) {
                tcs.triggerTimeout()
            }
        }
        // orTimeout only completes the future exceptionally; the supplier keeps running on the
        // executor, and a value it returns later is not delivered.
        CompletableFuture.supplyAsync(supplier, executor)
            .orTimeout(timeout, unit)
            .whenComplete(callback)
        return tcs.task
    }

    fun <TResult> execute(
        coroutine: CoroutineScope,
        supplier: Supplier<TResult?>
    ): Task<TResult> {
        // 申请 Task 对象
        val tcs = TaskCompletionSource<TResult>()
        // 创建异常消息捕获器
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, t ->
            // 当协程运行已经出现异常时，投入异常消息
            if (t is Exception) {
                tcs.setException(t)
            }
        }
        // supplier.get() runs on the scope's dispatcher; the handler only sees exceptions that
        // this launch does not pass to a parent job.
        coroutine.launch(coroutineExceptionHandler) {
            val result = supplier.get()
            if (result != null) {
                tcs.setResult(result)
            } else {
                // Unlike the executor overloads, a null result here records error code -1 with no
                // message.
                tcs.setErrorInfo(-1, null)
            }
        }
        return tcs.task
    }

    fun <TResult> execute(
        coroutine: CoroutineScope,
        supplier: Supplier<TResult?>,
        timeMillis: Long,
    ): Task<TResult> {
        // 申请 Task 对象
        val tcs = TaskCompletionSource<TResult>()
        // 创建异常消息捕获器
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, t ->
            // 当协程运行已经出现异常时，投入异常消息
            if (t is Exception) {
                tcs.setException(t)
            }
            if (t is TimeoutCancellationException) {
                tcs.triggerTimeout()
            }
        }
        coroutine.launch(coroutineExceptionHandler) {
            withTimeout(timeMillis) {
                val result = supplier.get()
                if (result != null) {
                    tcs.setResult(result)
                } else {
                    tcs.setErrorInfo(-1, null)
                }
            }
        }
        return tcs.task
    }
}
