/*
 * Holds one task's outcome (result, exception, error info, cancellation or timeout) and fans it
 * out to registered PendingResult callbacks. Each add method wraps its listener in a
 * PendingResult. That wrapper is queued, or invoked at once if the task is already complete. Each
 * setter marks the task complete and notifies the whole queue under a single lock. Wrappers such
 * as OnFailurePendingResult then query the task's state to decide whether their outcome applies.
 */
package com.oplus.aisubsystem.sdk.common.tasks.impl

import com.oplus.aisubsystem.sdk.common.tasks.ITask
import com.oplus.aisubsystem.sdk.common.tasks.OnCanceledListener
import com.oplus.aisubsystem.sdk.common.tasks.OnCompleteListener
import com.oplus.aisubsystem.sdk.common.tasks.OnExceptionListener
import com.oplus.aisubsystem.sdk.common.tasks.OnFailureListener
import com.oplus.aisubsystem.sdk.common.tasks.OnSuccessListener
import com.oplus.aisubsystem.sdk.common.tasks.OnTimeoutListener
import com.oplus.aisubsystem.sdk.common.tasks.PendingResult
import com.oplus.aisubsystem.sdk.common.tasks.Task
import com.oplus.aisubsystem.sdk.common.tasks.TaskExecutors
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class TaskImpl<TResult> : Task<TResult>() {

    /**
     * The lock must be reentrant because notifyPendingResults runs callbacks while holding it.
     * Those callbacks call the locked getters on the same thread, and isSuccessful calls isFailure
     * while already holding it.
     */
    private val lock = ReentrantLock()

    @Volatile
    private var complete: Boolean = false;

    @Volatile
    private var canceled: Boolean = false;

    @Volatile
    private var timedOut: Boolean = false;

    @Volatile
    private var result: TResult? = null

    @Volatile
    private var exception: Exception? = null

    @Volatile
    private var errorMessage: String? = null

    /**
     * -1 means no error code, and isFailure treats any other value or a non-null message as
     * failure. Example: setErrorInfo(-1, null) marks the task complete, but isFailure stays false,
     * so isSuccessful returns true.
     */
    @Volatile
    private var errorCode: Int = -1
    /**
     * Guarded by lock and never cleared, so every later setter call notifies all of these again.
     */
    private val pendingResults = mutableListOf<PendingResult<TResult>>()

    fun addPendingResult(result: PendingResult<TResult>): TaskImpl<TResult> {
        var markComplete = false
        lock.withLock {
            // Checking complete and adding in one locked step means a listener is either queued
            // before a setter notifies or sees complete as true, so it cannot miss both.
            if(!complete){
                pendingResults.add(result)
            }else{
                markComplete = true
            }
        }

        // The immediate callback runs after the lock is released.
        if (markComplete) {
            /**如果任务已有结果等数据，则直接回调*/
            result.onComplete(this)
        }

        return this
    }

    /**
     * The variants without an executor dispatch to the shared background executor from
     * TaskExecutors.
     */
    override fun addOnCanceledListener(listener: OnCanceledListener): ITask<TResult> {
        return addPendingResult(OnCanceledPendingResult<TResult>(
            TaskExecutors.getInstance().backgroundExecutor, listener))
    }

    override fun addOnCompleteListener(listener: OnCompleteListener<TResult>): ITask<TResult> {
        return addPendingResult(OnCompletePendingResult<TResult>(
            TaskExecutors.getInstance().backgroundExecutor, listener))
    }

    override fun addOnExceptionListener(listener: OnExceptionListener): ITask<TResult> {
        return addPendingResult(OnExceptionPendingResult<TResult>(
            TaskExecutors.getInstance().backgroundExecutor, listener))
    }

    override fun addOnFailureListener(listener: OnFailureListener): ITask<TResult> {
        return addPendingResult(OnFailurePendingResult<TResult>(
            TaskExecutors.getInstance().backgroundExecutor, listener))
    }

    override fun addOnSuccessListener(listener: OnSuccessListener<TResult>): ITask<TResult> {
        return addPendingResult(OnSuccessPendingResult<TResult>(
            TaskExecutors.getInstance().backgroundExecutor, listener))
    }

    override fun addOnTimeoutListener(listener: OnTimeoutListener): ITask<TResult> {
        return addPendingResult(OnTimeoutPendingResult<TResult>(
            TaskExecutors.getInstance().backgroundExecutor, listener))
    }

    /**
     * This is only called from inside the setters' locked blocks, and the nested withLock works
     * because the lock is reentrant. A direct executor would run listener code while the lock is
     * still held.
     */
    private fun notifyPendingResults() {
        lock.withLock {
            for (pendingResult in pendingResults) {
                pendingResult.onComplete(this)
            }
        }
    }

    override fun addOnCanceledListener(executor: Executor, listener: OnCanceledListener): ITask<TResult> {
        return addPendingResult(OnCanceledPendingResult<TResult>(executor, listener))
    }

    override fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<TResult>): ITask<TResult> {
        return addPendingResult(OnCompletePendingResult<TResult>(executor, listener))
    }

    override fun addOnExceptionListener(executor: Executor, listener: OnExceptionListener): ITask<TResult> {
        return addPendingResult(OnExceptionPendingResult<TResult>(executor, listener))
    }

    override fun addOnFailureListener(executor: Executor, listener: OnFailureListener): ITask<TResult> {
        return addPendingResult(OnFailurePendingResult<TResult>(executor, listener))
    }

    override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<TResult>): ITask<TResult> {
        return addPendingResult(OnSuccessPendingResult<TResult>(executor, listener))
    }

    override fun addOnTimeoutListener(executor: Executor, listener: OnTimeoutListener): ITask<TResult> {
        return addPendingResult(OnTimeoutPendingResult<TResult>(executor, listener))
    }

    /**
     * Only a repeated cancel is refused; cancelling after a result or error still sets canceled
     * and notifies every callback again.
     */
    override fun cancelTask(): Boolean {
        lock.withLock {
            if(canceled){
                return false;
            }
            this.complete = true
            this.canceled = true
            notifyPendingResults();
            return true
        }
    }

    override fun getErrorCode(): Int {
        lock.withLock {
            return errorCode
        }
    }

    override fun getErrorMessage(): String? {
        lock.withLock {
            return errorMessage
        }
    }

    override fun getException(): Exception? {
        lock.withLock{
            return exception
        }
    }

    override fun getResult(): TResult? {
        lock.withLock{
            return result
        }
    }

    override fun isCanceled(): Boolean {
        lock.withLock {
            return canceled
        }
    }

    override fun isComplete(): Boolean {
        lock.withLock {
            return complete
        }
    }

    override fun isException(): Boolean {
        lock.withLock {
            return complete && exception != null
        }
    }

    override fun isFailure(): Boolean {
        lock.withLock {
            return if(complete) (errorCode != -1 || errorMessage != null) else false
        }
    }

    override fun isSuccessful(): Boolean {
        lock.withLock {
            // Success is decided by elimination: the task is complete with no error info,
            // exception, cancel or timeout, and the result may be null.
            return complete && !isFailure() && !isException() && !canceled && !timedOut
        }
    }

    override fun isTimeout(): Boolean {
        lock.withLock {
            return timedOut
        }
    }

    /**
     * Error fields are written before notifying so failure callbacks see them. Any earlier result
     * or exception is left in place.
     */
    override fun setErrorInfo(errorCode: Int, errorMessage: String?) {
        lock.withLock {
            complete = true
            this.errorCode = errorCode
            this.errorMessage = errorMessage
            notifyPendingResults();
        }
    }

    override fun setException(exception: Exception) {
        lock.withLock {
            complete = true
            this.exception = exception
            notifyPendingResults();
        }
    }

    /**
     * Earlier outcomes are not checked, so calling this after setErrorInfo leaves errorCode set
     * and isSuccessful still false.
     */
    override fun setResult(result: TResult?) {
        lock.withLock {
            complete = true
            this.result = result
            notifyPendingResults();
        }
    }

    /**
     * As with cancelTask, only a second timeout returns false. timedOut also keeps isSuccessful
     * false even if a result was set earlier.
     */
    override fun triggerTimeout(): Boolean {
        lock.withLock {
            if(timedOut){
                return false;
            }
            complete = true
            timedOut = true
            notifyPendingResults();
            return true
        }
    }
}
