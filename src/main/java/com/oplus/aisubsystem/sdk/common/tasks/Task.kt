/*
 * Serves as a base for tasks, supplying an open fallback for every ITask member. The six state
 * queries (isSuccessful, isComplete, isCanceled, isException, isFailure and isTimeout) return
 * false, and every other member throws an UnsupportedOperationException that names it. A subclass
 * must therefore override whatever its producers and callers use; for example, ApiCallBack calls
 * setResult and setErrorInfo, and AsyncTasks returns TaskCompletionSource.task as a Task.
 */
package com.oplus.aisubsystem.sdk.common.tasks

import java.util.concurrent.Executor

/**
 * <P>异步方式 调用或执行 AIUnit</P>
 * <p>
 *  针对 AIUnit 中处理事务的调用或执行，提供的异步方式。
 * </p>
 */
abstract class Task<TResult> : ITask<TResult> {
    override fun triggerTimeout(): Boolean = throw UnsupportedOperationException("triggerTimeout is not implemented")

    /**
     * With these defaults, a subclass that overrides no query reports itself as neither complete
     * nor successful, and no outcome query returns true.
     */
    override fun isSuccessful(): Boolean = false

    override fun isComplete(): Boolean = false

    override fun isCanceled(): Boolean = false

    override fun cancelTask(): Boolean = throw UnsupportedOperationException("cancelTask is not implemented")

    /**
     * The completion setters throw by default. ApiCallBack.onSuccess and onFailure call setResult
     * and setErrorInfo inside withLock, so if they are not overridden the exception escapes,
     * withLock releases the lock, and the task stays attached.
     */
    override fun setException(exception: Exception): Unit = throw UnsupportedOperationException("setException is not implemented")

    /**
     * The getters throw instead of returning null or zero, so reading an outcome from a subclass
     * that did not override them fails immediately rather than returning an empty value.
     */
    override fun getException(): Exception? = throw UnsupportedOperationException("getException is not implemented")

    override fun isException(): Boolean = false

    override fun isFailure(): Boolean = false

    override fun isTimeout(): Boolean = false

    override fun setErrorInfo(
        errorCode: Int,
        errorMessage: String?
    ): Unit = throw UnsupportedOperationException("setErrorInfo is not implemented")

    override fun getErrorCode(): Int = throw UnsupportedOperationException("getErrorCode is not implemented")

    override fun getErrorMessage(): String? = throw UnsupportedOperationException("getErrorMessage is not implemented")

    override fun getResult(): TResult? = throw UnsupportedOperationException("getResult is not implemented")

    override fun setResult(result: TResult?): Unit = throw UnsupportedOperationException("setResult is not implemented")

    /**
     * Both forms of listener registration, with or without an Executor, throw by default. An
     * override must return an ITask, which keeps calls chainable.
     */
    override fun addOnCanceledListener(listener: OnCanceledListener): ITask<TResult> = throw UnsupportedOperationException("addOnCanceledListener is not implemented")

    override fun addOnCompleteListener(listener: OnCompleteListener<TResult>): ITask<TResult> = throw UnsupportedOperationException("addOnCompleteListener is not implemented")

    override fun addOnSuccessListener(listener: OnSuccessListener<TResult>): ITask<TResult> = throw UnsupportedOperationException("addOnSuccessListener is not implemented")

    override fun addOnFailureListener(listener: OnFailureListener): ITask<TResult> = throw UnsupportedOperationException("addOnFailureListener is not implemented")

    override fun addOnTimeoutListener(listener: OnTimeoutListener): ITask<TResult> = throw UnsupportedOperationException("addOnTimeoutListener is not implemented")

    override fun addOnExceptionListener(listener: OnExceptionListener): ITask<TResult> = throw UnsupportedOperationException("addOnExceptionListener is not implemented")

    override fun addOnCanceledListener(
        executor: Executor,
        listener: OnCanceledListener
    ): ITask<TResult> = throw UnsupportedOperationException("addOnCanceledListener is not implemented")

    override fun addOnCompleteListener(
        executor: Executor,
        listener: OnCompleteListener<TResult>
    ): ITask<TResult> = throw UnsupportedOperationException("addOnCompleteListener is not implemented")

    override fun addOnSuccessListener(
        executor: Executor,
        listener: OnSuccessListener<TResult>
    ): ITask<TResult> = throw UnsupportedOperationException("addOnSuccessListener is not implemented")

    override fun addOnFailureListener(
        executor: Executor,
        listener: OnFailureListener
    ): ITask<TResult> = throw UnsupportedOperationException("addOnFailureListener is not implemented")

    override fun addOnTimeoutListener(
        executor: Executor,
        listener: OnTimeoutListener
    ): ITask<TResult> = throw UnsupportedOperationException("addOnTimeoutListener is not implemented")

    override fun addOnExceptionListener(
        executor: Executor,
        listener: OnExceptionListener
    ): ITask<TResult> = throw UnsupportedOperationException("addOnExceptionListener is not implemented")
}
