/*
 * Wraps a single level string, which BasicInfoBean holds as its optional traceInfo.
 */
package com.platform.usercenter.account.ams.ipc

import androidx.annotation.Keep

@Keep
data class TraceLogBean(val level: String)
