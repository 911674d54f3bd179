/*
 * Declares the task contract: state queries for success, completion, cancellation, exception,
 * failure and timeout; setters that complete a task with a result, an exception, or an error code
 * and message; and listener registration for each outcome.
 */
package com.oplus.aisubsystem.sdk.common.tasks

import java.util.concurrent.Executor

/**
 * 对 AIUnit SDK Task接口定义行为动作
 * <p>
 *  定义 AIUnit SDK Task接口内部行为动作
 * </p>
 */
interface ITask<TResult> {
    fun triggerTimeout(): Boolean

    fun isSuccessful(): Boolean

    fun isComplete(): Boolean

    fun isCanceled(): Boolean

    fun cancelTask(): Boolean

    fun setException(exception: Exception)

    fun getException(): Exception?

    fun isException(): Boolean

    fun isFailure(): Boolean

    fun isTimeout(): Boolean

    fun setErrorInfo(
        errorCode: Int,
        errorMessage: String?,
    )

    fun getErrorCode(): Int

    fun getErrorMessage(): String?

    fun getResult(): TResult?

    fun setResult(result: TResult?)

    /**
     * Every add method returns ITask, so several registrations can be chained on the same
     * receiver.
     */
    fun addOnCanceledListener(listener: OnCanceledListener): ITask<TResult>

    fun addOnCompleteListener(listener: OnCompleteListener<TResult>): ITask<TResult>

    fun addOnSuccessListener(listener: OnSuccessListener<TResult>): ITask<TResult>

    fun addOnFailureListener(listener: OnFailureListener): ITask<TResult>

    fun addOnTimeoutListener(listener: OnTimeoutListener): ITask<TResult>

    fun addOnExceptionListener(listener: OnExceptionListener): ITask<TResult>

    /**
     * Each of the six listener kinds also has an overload taking an Executor before the listener,
     * giving twelve registration methods in all.
     */
    fun addOnCanceledListener(
        executor: Executor,
        listener: OnCanceledListener,
    ): ITask<TResult>

    fun addOnCompleteListener(
        executor: Executor,
        listener: OnCompleteListener<TResult>,
    ): ITask<TResult>

    fun addOnSuccessListener(
        executor: Executor,
        listener: OnSuccessListener<TResult>,
    ): ITask<TResult>

    fun addOnFailureListener(
        executor: Executor,
        listener: OnFailureListener,
    ): ITask<TResult>

    fun addOnTimeoutListener(
        executor: Executor,
        listener: OnTimeoutListener,
    ): ITask<TResult>

    fun addOnExceptionListener(
        executor: Executor,
        listener: OnExceptionListener,
    ): ITask<TResult>
}
