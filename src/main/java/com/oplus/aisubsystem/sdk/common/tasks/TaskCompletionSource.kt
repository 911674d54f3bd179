package com.oplus.aisubsystem.sdk.common.tasks

import com.oplus.aisubsystem.sdk.common.tasks.impl.TaskImpl

/**
 * A support class to manage a [Task] that may eventually be complete. This allow you to hand out
 * [Task] objects to asynchronous methods.
 */
class TaskCompletionSource<TResult> {

  /**
   * The task is created on first access to taskImpl, so every setter and task share one instance
   * per source.
   */
  private val lazyTask = lazy { TaskImpl<TResult>() }

  val taskImpl: TaskImpl<TResult>
    get() = lazyTask.value

  fun cancelTask() {
    taskImpl.cancelTask()
  }

  /**
   * Returns the [Task] associated with this TaskSource.
   *
   * @return created task
   */
  val task: Task<TResult>
    get() = taskImpl

  /**
   * Sets the error code and error message for the task.
   *
   * @param errorCode Error code.
   * @param errorMessage Error description.
   */
  fun setErrorInfo(errorCode: Int, errorMessage: String?) {
    taskImpl.setErrorInfo(errorCode, errorMessage)
  }

  /**
   * Sets the internal exception for the task, allowing the developer to access the error
   * information of the task using [Task.exception].
   *
   * @param exception internal exception.
   */
  fun setException(exception: Exception) {
    // Only forwards to taskImpl; whether this also completes the task depends on TaskImpl.
    taskImpl.setException(exception)
  }

  fun setResult(result: TResult) {
    taskImpl.setResult(result)
  }

  /**
   * Only forwards the timeout to taskImpl; callers use it when the supplier ran out of time.
   */
  fun triggerTimeout() {
    taskImpl.triggerTimeout()
  }
}
