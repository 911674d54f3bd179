// Stand-in for the maker's AI kit SDK class IntervalRequest: carries the status polling interval of a new-mirror job.
package com.oplus.aiunit.clarityenhanced.request

import androidx.annotation.Keep

@Keep
data class IntervalRequest(val intervalTime: Long)
