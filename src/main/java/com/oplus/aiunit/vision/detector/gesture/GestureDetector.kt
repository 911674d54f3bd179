/*
 * Frame detector whose name defaults to "gesture_detection" but can be overridden; it inherits
 * input slot creation from FrameDetector.
 */
package com.oplus.aiunit.vision.detector.gesture

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.slot.gesture.GestureOutputSlot

/**
 * @ClassName GestureDetector
 */
public class GestureDetector @JvmOverloads constructor(context: Context, name: String = "gesture_detection") :
    FrameDetector<com.oplus.aiunit.vision.InputSlot, com.oplus.aiunit.vision.OutputSlot>(context, name) {
    companion object;

    /**
     * Returns a new GestureOutputSlot bound to this detector on each call.
     */
    override fun createOutputSlot(): GestureOutputSlot {
        return GestureOutputSlot(this)
    }
}
