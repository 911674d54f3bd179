/*
 * Times one stage: startStage sets the start and clears old laps, recordLap adds a named
 * timestamp, and describe reports the total and the gap between each lap and the one before, in
 * milliseconds.
 */
package com.oplus.uiphy.utils.tiltshiftblur

import android.os.SystemClock

/**
 * 简单计时器。
 *
 * @property name 计时器名称。
 */
internal class StageTimer(private val name: String = "") {
    /**
     * 单例。
     */
    private companion object

    /**
     * 流水日志记录。
     */
    private val records: MutableList<Pair<String, Long>> = ArrayList()

    /**
     * 阶段名称。
     */
    private var stage: String = ""

    /**
     * 开始时间。
     */
    private var startNanos: Long = 0L

    /**
     * 启动新的检测阶段。
     *
     * @param stage 阶段名称。
     */
    fun startStage(stage: String): StageTimer {
        records.clear()
        startNanos = SystemClock.elapsedRealtimeNanos()
        this.stage = stage
        return this
    }

    /**
     * 生成日志。
     */
    fun describe(): String {
        var last = startNanos
        // With no laps the total is zero; before any startStage the start is 0, so times count
        // from boot.
        val total = (records.lastOrNull()?.second ?: last) - last
        // For laps a and b at 2 ms and 5 ms after the start, this gives "(total=5.000 ms, a=2.000
        // ms, b=3.000 ms)" after name and stage.
        return name + stage +
            "(total=%.3f ms, ".format(total.toDouble() / 1E06) +
            records.joinToString { (name, time) ->
                // 每个计时点相对上一个计时点的耗时
                (name + "=%.3f ms").format((time - last).toDouble() / 1E06)
                    .also { last = time }
            } +
            ")"
    }

    /**
     * 记录计时点。
     *
     * @param name 名称。
     */
    fun recordLap(name: String): StageTimer {
        records.add(name to SystemClock.elapsedRealtimeNanos())
        return this
    }
}
