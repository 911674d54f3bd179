package com.oplus.uxsupportlib.uxnetwork.upload

data class UploadTask(
    val id: Long,
    val status: Int,
    val reason: Int,
    val url: String,
    private val contents: List<Any?>,
    private val fileInfo: List<Any?>,
    val lastModifyTime: Long
) {
    // Callers get a mutable copy, never the stored list
    fun getContents(): MutableList<Any?> = contents.toMutableList()

    /**
     * Returns a copy like getContents, so edits never reach the stored fileInfo.
     */
    fun getFileInfo(): MutableList<Any?> = fileInfo.toMutableList()

    companion object {
        // Task lifecycle codes, held in status.
        const val STATUS_PENDING = 1
        const val STATUS_UPLOADING = 2
        const val STATUS_FAILED = 3
        const val STATUS_SUCCESS = 4

        // Codes held in reason; EMPTY_REASON means no error was recorded.
        const val EMPTY_REASON = 1000
        const val ERROR_HTTP_REQUEST_ERROR = 1001
        const val ERROR_FILE_ERROR = 1002
    }

}
