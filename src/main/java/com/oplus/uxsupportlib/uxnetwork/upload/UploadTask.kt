/*
 * Snapshot of one upload task: id, status and reason codes, URL, text fields, file entries and
 * last-modified time. The two lists are internal and handed out only as copies.
 */
package com.oplus.uxsupportlib.uxnetwork.upload

import com.oplus.uxsupportlib.uxnetwork.internal.upload.UploadCallback

data class UploadTask(
    val taskId: Long,
    val status: Int,
    val reason: Int,
    val url: String,
    internal val contents: List<UploadCallback.NameValue<String>>,
    internal val fileInfo: List<UploadTaskBase>,
    val lastModifyTime: Long
) {
    // Callers get a mutable copy, never the stored list
    fun getContents(): MutableList<Any?> = contents.toMutableList()

    fun getFileInfo(): MutableList<Any?> = fileInfo.toMutableList()

    companion object {
        const val TASK_ID_NO_INITIALIZED = 0L
        // Status values run from 1 to 4 and differ from UploadState's: failure is 3 here, but
        // STATE_FAILED is 2 there.
        const val STATUS_PENDING = 1
        const val STATUS_UPLOADING = 2
        const val STATUS_FAILED = 3
        const val STATUS_SUCCESS = 4

        const val EMPTY_REASON = 1000
        const val ERROR_HTTP_REQUEST_ERROR = 1001
        const val ERROR_FILE_ERROR = 1002
    }

}
