/*
 * Limits how often each tag's error and warning logs are written, using a per-tag window start
 * time and count kept in concurrent maps.
 */
package com.oplus.keyguard.util

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * 限流日志工具类，用于防止频繁打印日志
 */
object RateLimitedLog {
    /**
     * Keyed by tag; entries are never removed.
     */
    private val lastLogTimes = ConcurrentHashMap<String, Long>()
    private val logCounts = ConcurrentHashMap<String, Int>()
    
    /**
     * 检查是否应该打印日志
     * @param tag 日志的唯一标识，同时作为日志的 tag
     * @param intervalMs 限流间隔，默认5秒
     * @param maxCountPerInterval 间隔内最大打印次数，默认5次
     * @return true 如果应该打印日志，false 如果被限流
     */
    @JvmStatic
    fun shouldLog(tag: String, intervalMs: Long = 5000, maxCountPerInterval: Int = 5): Boolean {
        val currentTime = System.currentTimeMillis()
        // A tag never seen before has time 0, so with the default interval its first call opens a
        // new window.
        val lastTime = lastLogTimes.getOrDefault(tag, 0L)
        val count = logCounts.getOrDefault(tag, 0)
        
        // 如果间隔已经超过限流时间，重置计数
        if (currentTime - lastTime >= intervalMs) {
            lastLogTimes[tag] = currentTime
            logCounts[tag] = 1
            return true
        }
        
        // 如果不超过间隔时间，检查是否超过最大打印次数
        if (count < maxCountPerInterval) {
            // Example with defaults: a window opening at t=0 permits calls one to five, and the
            // sixth returns false until t=5000. The window is anchored at its first log rather
            // than sliding.
            logCounts[tag] = count + 1
            return true
        }
        
        return false
    }
    
    /**
     * 打印限流的错误日志
     */
    @JvmStatic
    fun logError(tag: String, message: String, throwable: Throwable? = null, intervalMs: Long = 5000, maxCountPerInterval: Int = 5) {
        if (shouldLog(tag, intervalMs, maxCountPerInterval)) {
            if (throwable != null) {
                Log.e(tag, message, throwable)
            } else {
                Log.e(tag, message)
            }
        }
    }
    
    /**
     * 打印限流的警告日志
     */
    @JvmStatic
    fun logWarning(tag: String, message: String, intervalMs: Long = 5000, maxCountPerInterval: Int = 5) {
        if (shouldLog(tag, intervalMs, maxCountPerInterval)) {
            Log.w(tag, message)
        }
    }
}
