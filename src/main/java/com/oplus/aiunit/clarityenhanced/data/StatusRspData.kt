/*
 * Status response for a job: a status code, estimated and remaining inference and queue times,
 * generation type, style, and nullable image and video download lists.
 */
package com.oplus.aiunit.clarityenhanced.data

import androidx.annotation.Keep

@Keep
data class StatusRspData(
    val status: Int,
    val estimatedInferenceTime: Int,
    val remainedInferenceTime: Int,
    val estimatedQueueTime: Int,
    val remainedQueueTime: Int,
    val generateType: String,
    val style: String,
    val images: List<DownloadData>?,
    val videos: List<DownloadData>?
) {
    /**
     * Named values for the status field, running from PENDING as 0 through UNKNOWN as 5.
     */
    companion object {
        const val PENDING = 0
        const val RUNNING = 1
        const val COMPLETED = 2
        const val FAILED = 3
        const val CANCELLED = 4
        const val UNKNOWN = 5
    }
}
