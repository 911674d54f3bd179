/*
 * Single-method functional interface whose onComplete is handed a Task.
 */
package com.oplus.aisubsystem.sdk.common.tasks

/**
 * 挂起结果
 */
fun interface PendingResult<TResult> {
    fun onComplete(task: Task<TResult>)
}
