/*
 * Measures elapsed time per string key: beginTrack stores a start timestamp, endTrack replaces
 * that same map entry with elapsed milliseconds, and getCostTime returns whatever the entry holds,
 * or 0 when absent.
 */
package com.oplus.aiunit.aikit.base.utils

import java.util.concurrent.ConcurrentHashMap

class Tracker {
    private val trackMap = ConcurrentHashMap<String, Long>()

    fun beginTrack(key: String) {
        trackMap[key] = System.currentTimeMillis()
    }

    fun endTrack(key: String) {
        val startTime = trackMap[key]
        startTime?.let {
            val costTime = System.currentTimeMillis() - it
            trackMap[key] = costTime
        }
    }

    fun getCostTime(key: String): Long {
        return if (trackMap[key] == null) 0 else trackMap[key]!!
    }

    companion object {
        const val TAG = "Tracker"
    }
}
