/*
 * Response to a submit call, holding only the job id.
 */
package com.oplus.aiunit.clarityenhanced.data

import androidx.annotation.Keep

@Keep
data class SubmitRspData (
    val jobId: String = ""
)
