/*
 * Immutable record of one named animation's start time, end time and duration.
 */
package com.oplus.vfxsdk.common.perf

data class AnimStat(
    val name: String,
    val startTime :Long,
    val endTime :Long,
    val duration: Long)
