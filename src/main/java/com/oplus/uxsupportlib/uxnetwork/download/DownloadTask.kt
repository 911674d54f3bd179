/*
 * Holds an immutable snapshot of one download: its id, status and reason codes, source URL, local
 * destination, byte progress, modification time and whether partial download is allowed. The
 * companion object names the status values 1 to 5 and the reason codes from 1000 upward. equals,
 * hashCode and toString all cover the same ten fields, so two snapshots match only when every
 * field matches.
 */
package com.oplus.uxsupportlib.uxnetwork.download

class DownloadTask(taskId : Long,
                   status : Int,
                   reason : Int,
                   url : String,
                   localPath : String,
                   fileName : String,
                   downloadedByte : Long,
                   totalByte : Long,
                   lastModifyTime : Long,
                   enablePartialDownload : Boolean
) {
    val taskId = taskId
    val status = status
    val reason = reason
    val url = url
    val localPath = localPath
    val fileName = fileName
    val downloadedByte = downloadedByte
    val totalByte = totalByte
    val lastModifyTime = lastModifyTime
    val enablePartialDownload = enablePartialDownload

    companion object {
        const val STATUS_PENDING = 1
        const val STATUS_DOWNLOADING = 2
        const val STATUS_PAUSED = 3
        const val STATUS_FAILED = 4
        const val STATUS_SUCCESS = 5

        /**
         * Reason codes start at 1000, so they never overlap the status values 1 to 5.
         */
        const val EMPTY_REASON = 1000
        const val ERROR_HTTP_REQUEST_ERROR = 1001
        const val ERROR_HTTP_DATA_ERROR = 1002
        const val ERROR_FILE_ERROR = 1003
        const val ERROR_CANNOT_RESUME = 1004

        /**
         * Negative, so it can never equal a real byte count, including zero.
         */
        const val INITIAL_TOTAL_BYTE = -1L
    }

    /**
     * Compares every field, so two snapshots with the same taskId differ once downloadedByte or
     * status changes.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is DownloadTask) return false

        if(taskId != other.taskId) return false
        if(status != other.status) return false
        if(reason != other.reason) return false
        if(url != other.url) return false
        if(localPath != other.localPath) return false
        if(fileName != other.fileName) return false
        if(downloadedByte != other.downloadedByte) return false
        if(totalByte != other.totalByte) return false
        if(lastModifyTime != other.lastModifyTime) return false
        if(enablePartialDownload != other.enablePartialDownload) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields as equals using the usual multiply-by-31 scheme, so equal tasks
        // get equal hashes; overflow simply wraps.
        var result = taskId.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + reason.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + localPath.hashCode()
        result = 31 * result + fileName.hashCode()
        result = 31 * result + downloadedByte.hashCode()
        result = 31 * result + totalByte.hashCode()
        result = 31 * result + lastModifyTime.hashCode()
        result = 31 * result + enablePartialDownload.hashCode()
        return result
    }

    override fun toString(): String {
        return "DownloadTask(id=$taskId, status=$status, reason=$reason, url=$url, localPath=$localPath, fileName=$fileName, downloadedByte=$downloadedByte, totalByte=$totalByte, lastModifyTime=$lastModifyTime, enablePartialDownload=$enablePartialDownload)"
    }
}
