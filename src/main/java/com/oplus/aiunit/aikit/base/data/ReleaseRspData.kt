/*
 * Pairs a boolean result with a message, and @Keep retains it through shrinking.
 */
package com.oplus.aiunit.aikit.base.data

import androidx.annotation.Keep

@Keep
data class ReleaseRspData (
    val result: Boolean,
    val msg:String
)
