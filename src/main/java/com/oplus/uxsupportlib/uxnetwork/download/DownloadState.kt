/*
 * Tags each download outcome (success, failure or pending) with a nullable task id that is kept
 * private.
 */
package com.oplus.uxsupportlib.uxnetwork.download

sealed class DownloadState(taskId : Long?) {
    private val taskId = taskId

    class Success(taskId : Long?) : DownloadState(taskId)
    class Failed(taskId : Long?, private val throwable : Throwable) : DownloadState(taskId)
    class Pending(taskId : Long?) : DownloadState(taskId)
}
