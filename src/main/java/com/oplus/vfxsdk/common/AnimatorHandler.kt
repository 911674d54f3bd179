/*
 * Drives per-frame callbacks from the Choreographer. start records a start time and posts a frame
 * callback. That callback passes the elapsed milliseconds to every registered listener, then
 * reposts itself while running is true. reset, and stop through it, clears the flag, drops all
 * listeners and removes the pending callback, so listeners must be added again before the next
 * start.
 */
package com.oplus.vfxsdk.common

import android.view.Choreographer

class AnimatorHandler {

    private var running: Boolean = false
    private val tag: String = "AnimatorHandler"
    private val listeners = ArrayList<FrameCallback>()
    private var startTime = 0L
    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            // Elapsed wall-clock milliseconds since start; the Choreographer's frameTimeNanos is
            // ignored.
            val frameTime: Long = System.currentTimeMillis() - startTime
            dispatchFrame(frameTime)

            //不判断的话reset后调入doFrame还会递归调，不会停
            if (running) {
                //循环调用
                Choreographer.getInstance().postFrameCallback(this)
            }
        }
    }

    fun dispatchFrame(frameTime: Long) {
        for (callback in listeners) {
            callback.doFrame(frameTime)
        }
    }

    /* 启动计时器,使用Choreographer(编舞者)*/
    fun start() {
        running = true
        startTime = System.currentTimeMillis()
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    /* 添加回调*/
    fun addListener(callback: FrameCallback) {
        listeners.add(callback)
    }

    /* 停止计时*/
    fun stop() {
        reset()
    }

    /* 重置接口*/
    fun reset() {
        running = false
        listeners.clear()
        Choreographer.getInstance().removeFrameCallback(frameCallback)
    }

}
