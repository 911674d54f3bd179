/*
 * Runs scan detection on a bitmap or on raw image bytes through ScanDetector. The bitmap path
 * always runs the detector. The byte path can skip detection when tracking is requested: it
 * fingerprints the frame, and if the frame matches the previous one within 180 ms of the last
 * detection, it rewraps the cached detectResult instead of detecting again. The ScanTracker holds
 * the last frame plus the time and result of the last tracked detection, and every byte-path call
 * shares it.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import com.oplus.aiunit.core.protocol.common.ImageFormat
import com.oplus.aiunit.vision.Logger
import com.oplus.aiunit.vision.ScanFrame
import com.oplus.aiunit.vision.ScanTracker
import com.oplus.aiunit.vision.VisionClient
import com.oplus.aiunit.vision.detector.scan.ScanDetector
import com.oplus.aiunit.vision.result.scan.ScanResult
import com.oplus.aiunit.vision.slot.scan.ScanInputSlot
import com.oplus.aiunit.vision.slot.scan.ScanInputSlot.ScanOptions
import com.oplus.aiunit.vision.slot.scan.ScanOutputSlot

class ScanClient internal constructor(
    context: Context
) : VisionClient(context, ScanDetector(context), "ScanClient") {

    private val tracker = ScanTracker()

    companion object

    @JvmOverloads
    fun process(bitmap: Bitmap, options: ScanOptions? = null): ScanResult {
        return runAction(object : Action<ScanResult> {
            override fun run(): ScanResult? {
                val scanInputSlot = detector.createInputSlot() as ScanInputSlot
                val scanOutputSlot = detector.createOutputSlot() as ScanOutputSlot
                scanInputSlot.setValue(bitmap, options)
                detector.process(scanInputSlot, scanOutputSlot)
                return scanOutputSlot.getResult()
            }
        })
    }

    @JvmOverloads
    fun process(
        bytes: ByteArray,
        width: Int,
        height: Int,
        imageFormat: ImageFormat,
        options: ScanOptions? = null
    ): ScanResult {
        val shouldTrack = shouldTrack(options)
        // Reuse the last detection when an identical frame arrives shortly after it.
        val trackResult = if (shouldTrack) {
            // A missing point counts as (0, 0) in the frame comparison.
            val point = options?.point ?: Point()
            val frame = ScanFrame(
                // Sums the bytes over 100 equal segments as a cheap frame fingerprint.
                histogram = bytes.size.let { size ->
                    var segmentSize = size / 100
                    // Buckets are consecutive because i starts each one at index * segmentSize.
                    // With 1050 bytes, segmentSize is 10, the buckets cover bytes 0 to 999 and the
                    // last 50 are not summed; below 100 bytes every bucket is 0. Bytes are signed,
                    // so sums can be negative.
                    var i = 0
                    IntArray(100) { index ->
                        var value = 0
                        for (j in (i) until (index + 1) * segmentSize) {
                            value += bytes[j]
                        }
                        i += segmentSize
                        value
                    }
                },
                width = width,
                height = height,
                x = point.x,
                y = point.y
            )

            tracker.lastFrame?.let { lastFrame ->
                val now = System.currentTimeMillis()
                val trackThreshold = 180L
                // lastTime is set only when the detector runs, so repeated matching frames stop
                // being reused 180 ms after the last real detection.
                if (now - tracker.lastTime < trackThreshold && ScanFrame.histogramEquals(
                        lastFrame.histogram,
                        frame.histogram
                    ) && lastFrame.width == frame.width && lastFrame.height == frame.height && lastFrame.x == frame.x && lastFrame.y == frame.y
                ) {
                    Logger.d("ScanTrack", "track by local.")
                    // A match with no cached result gives null, which falls through to the
                    // detector.
                    tracker.lastResult
                } else {
                    null
                }
            }.also {
                // The new frame replaces the last one whether or not it matched.
                tracker.lastFrame = frame
            }

        } else {
            null
        }
        return trackResult?.let {
            ScanResult().apply {
                detectResult = it
            }
        } ?: run {
            runAction(object : Action<ScanResult> {
                override fun run(): ScanResult? {
                    val scanInputSlot = detector.createInputSlot() as ScanInputSlot
                    val scanOutputSlot = detector.createOutputSlot() as ScanOutputSlot
                    scanInputSlot.setValue(bytes, width, height, imageFormat, options)
                    detector.process(scanInputSlot, scanOutputSlot)
                    val result = scanOutputSlot.getResult()
                    // Storing lastTime and lastResult only for tracked calls keeps untracked
                    // results out of the cache.
                    if (shouldTrack) {
                        tracker.lastTime = System.currentTimeMillis()
                        tracker.lastResult = result?.detectResult
                    }
                    return result
                }
            })
        }
    }

    /**
     * Clears tracking inside the detector only; the local tracker fields keep their values.
     */
    fun clearTrack() {
        runAction(object : Action<Unit> {
            override fun run() {
                (detector as? ScanDetector)?.clearTrack()
            }
        })

    }

    /**
     * True only when options exist with runType 1, optimizeTrack set and forceDetect unset; null
     * options disable tracking.
     */
    private fun shouldTrack(options: ScanOptions?) =
        options?.run { runType == 1 && optimizeTrack && !forceDetect } == true

}
