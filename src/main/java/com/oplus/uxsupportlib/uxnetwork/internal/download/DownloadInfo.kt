package com.oplus.uxsupportlib.uxnetwork.internal.download

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.oplus.uxsupportlib.uxnetwork.download.DownloadTask
import com.oplus.uxsupportlib.uxnetwork.internal.util.HttpUtils

@Entity(tableName = "downloads")
internal data class DownloadInfo(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Long,
    @ColumnInfo(name = "status") val status: Int,
    val url: String,
    val localPath: String,
    val fileName: String,
    val downloadedBytes: Long,
    val totalBytes: Long,
    val lastModifyTime: Long,
    val enablePartialDownload: Boolean
) {
    internal fun toDownloadRecord(): DownloadTask {
        return DownloadTask(
            taskId = id,
            status = status.toRecordStatus(),
            reason = status.normalizeErrorCode(),
            url = url,
            localPath = localPath,
            fileName = fileName,
            downloadedByte = downloadedBytes,
            totalByte = totalBytes,
            lastModifyTime = lastModifyTime,
            enablePartialDownload = enablePartialDownload
        )
    }

    internal companion object {
        internal const val FILE_ERROR = 1003

        internal const val HTTP_REQUEST_ERROR = 1001

        internal const val HTTP_DATA_ERROR = 1002

        internal const val ERROR_CANNOT_RESUME = 1004

        internal const val PENDING = 1

        internal const val DOWNLOADING = 2

        internal const val PAUSED = 3

        internal const val SUCCESS = 5

        internal const val INITIAL_DOWNLOADED_BYTE = 0L

        /**
         * Any status HttpUtils accepts counts as an error unless it is 200 or 206. For example,
         * 404 gives true, and so does the custom code 1002.
         */
        private fun isErrorStatus(status: Int): Boolean {
            return when {
                HttpUtils.isValidStatusCode(status) && !(200 == status || 206 == status) -> true

                status == FILE_ERROR -> true
                status == HTTP_REQUEST_ERROR -> true
                status == HTTP_DATA_ERROR -> true
                status == ERROR_CANNOT_RESUME -> true

                else -> false
            }
        }

        /**
         * Valid HTTP codes and the four custom codes pass through unchanged, and every other value
         * collapses to 1000. A stored 503 therefore yields reason 503.
         */
        fun Int.normalizeErrorCode(): Int {
            //返回http错误码或自定义错误码
            return if (HttpUtils.isValidStatusCode(this)) {
                this
            } else {
                when (this) {
                    FILE_ERROR -> FILE_ERROR
                    HTTP_REQUEST_ERROR -> HTTP_REQUEST_ERROR
                    HTTP_DATA_ERROR -> HTTP_DATA_ERROR
                    ERROR_CANNOT_RESUME -> ERROR_CANNOT_RESUME
                    else -> 1000
                }
            }
        }

        // maps the stored status to the status value passed to DownloadTask
        fun Int.toRecordStatus(): Int {
            // Lifecycle constants are matched first, so their values never reach the error test.
            return when (this) {
                PENDING -> 1
                DOWNLOADING -> 2
                PAUSED -> 3
                SUCCESS -> 5

                else -> if (isErrorStatus(this)) {
                    // Every error value, HTTP or custom, is reported as record status 4. For
                    // example, a stored 404 becomes status 4 with reason 404.
                    4
                } else {
                    // A value that is neither a lifecycle state nor an error throws
                    // IllegalStateException. This includes a stored 200 or 206, so finished
                    // downloads must be saved as SUCCESS.
                    error("Illegal state: $this")
                }
            }
        }
    }
}
