/*
 * Mutable performance counters for one label; every number starts at zero, and two lists collect
 * animation and image records.
 */
package com.oplus.vfxsdk.common.perf

class PerfStats {
    var label: String = ""
    var frameCount = 0
    var jankCount = 0
    var dropCount = 0
    var maxDelay = 0
    var minDelay = 0
    var avgDuration = 0
    var animStats = ArrayList<AnimStat>() //动画统计
    var peakValue =0
    val imgStats = ArrayList<ImgStat>() //图片统计
}
