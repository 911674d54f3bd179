/*
 * Scores how good a whole bitmap looks, as one float from an aesthetics detector. Inside
 * runAction, process builds fresh input and output slots, loads the bitmap, runs the detector and
 * reads the score.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap

import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.VisionClient
import com.oplus.aiunit.vision.VisionClient.Action
import com.oplus.aiunit.vision.detector.picture.AestheticsDetector
import com.oplus.aiunit.vision.slot.picture.ScoreOutputSlot

/**
 * 美学检测
 * 描述图片整体美观程度
 */
class AestheticsClient(context: Context) : VisionClient(context, AestheticsDetector(context), "AestheticsClient") {
    /**
     * JvmOverloads gives Java callers a process(bitmap) overload with isCrop set to false.
     */
    @JvmOverloads
    fun process(bitmap: Bitmap, isCrop: Boolean = false): Float {
        // If runAction returns null, the result falls back to 0.0f, the same value a failed bitmap
        // load gives.
        return runAction(object : Action<Float> {
            override fun run(): Float {
                val inputSlot = detector.createInputSlot() as BitmapInputSlot
                val outputSlot = detector.createOutputSlot() as ScoreOutputSlot
                // Detection runs only when setValue reports 0; any other status skips it and
                // returns 0.0f.
                if (inputSlot.setValue(bitmap, isCrop) == 0) {
                    detector.process(inputSlot, outputSlot)
                    return outputSlot.getScore()
                }
                return 0.0f
            }
        }) ?: 0.0f
    }

    companion object
}
