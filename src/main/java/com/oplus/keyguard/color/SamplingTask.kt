/*
 * Computes saturation and brightness for a bitmap's content areas on an executor thread and
 * delivers the list to a listener on the main thread. The same Runnable serves both steps: run()
 * on a worker computes the result and posts itself, and run() on the main looper delivers it.
 * start() and cancel() reset the shared volatile state, so a task can be restarted.
 */
package com.oplus.keyguard.color

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

internal class SamplingTask(
        private val bitmap: Bitmap,
        private val samplingArea: Rect,
        private val samplingContentAreas: Array<Rect>,
        private val onSampleListener: OnSampleListener
) : Runnable {
    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    private var future: Future<*>? = null
    @Volatile
    private var cancelled: Boolean = false
    @Volatile
    private var sampleResult: ArrayList<SamplingResult>? = null

    val isRunning: Boolean get() {
        val f = future
        return f != null && (!f.isCancelled || !f.isDone)
    }

    interface OnSampleListener {
        fun onSampleReady(samplingArea: Rect, samplingResult: ArrayList<SamplingResult>?)
    }

    fun cancel() {
        // Setting the flag stops both the worker's post and any main-thread delivery already
        // queued, and removeCallbacks also drops a queued delivery.
        sampleResult = null
        cancelled = true
        future?.run { if (!isDone) cancel(true) }
        future = null
        mainHandler.removeCallbacks(this)
    }

    fun start(executors: ExecutorService) {
        sampleResult = null
        cancelled = false
        future = executors.submit(this)
    }

    override fun run() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (!cancelled) {
                onSampleListener.onSampleReady(samplingArea, sampleResult)
            }
            return
        }
        sampleResult = ColorUtil.calculateSaturationBrightness(bitmap, samplingArea,
                samplingContentAreas, false) { cancelled }
        if (!cancelled) {
            mainHandler.post(this)
        }
    }
}
