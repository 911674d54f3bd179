/*
 * Carries a status code, a message, an untyped payload and an optional request id.
 */
package com.oplus.aiunit.aikit.base.data

import androidx.annotation.Keep

@Keep
data class ResponseRspData (
    val code: Int,
    val message: String,
    val data: Any?,
    val reqId: String?
)
