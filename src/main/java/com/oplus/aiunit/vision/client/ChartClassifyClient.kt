/*
 * Classifies a chart bitmap with a chart detector and returns a Boolean read from the output frame
 * package, or null. Inside runAction, process loads the bitmap with threshold use and
 * display-direction correction, runs the detector only on a zero status, and logs the call and its
 * result.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap

import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.Logger
import com.oplus.aiunit.vision.VisionClient
import com.oplus.aiunit.vision.VisionClient.Action
import com.oplus.aiunit.vision.detector.doc.ChartClassifyDetector

/**
 * 图表分类客户端
 */
class ChartClassifyClient(context: Context) : VisionClient(context, ChartClassifyDetector(context), "ChartClassifyClient") {

    fun process(bitmap: Bitmap): Boolean? {
        Logger.log(TAG, "process()")
        // The value from runAction goes back unchanged, so null can come from a failed load, an
        // absent result entry, or runAction itself.
        return runAction(object : Action<Boolean?> {
            override fun run(): Boolean? {
                val inputSlot = detector.createInputSlot() as BitmapInputSlot
                // takeIf keeps the status only when it is 0, so a nonzero status skips the let
                // block and reaches the null return.
                inputSlot.setValue(bitmap, useThreshold = true, correctDisplayDirection = true).takeIf { it == 0 }
                    ?.let {
                        val outputSlot = detector.createOutputSlot()
                        detector.process(inputSlot, outputSlot)
                        // Each step is null-safe, so a missing frame package or entry gives null
                        // instead of throwing.
                        val result = outputSlot.framePackage?.i()?.c("result_data")
                        Logger.log(TAG, "process() result = $result")
                        // This returns from run directly, so the null below is reached only when
                        // setValue fails.
                        return result
                    }
                return null
            }
        })
    }

    companion object
}
