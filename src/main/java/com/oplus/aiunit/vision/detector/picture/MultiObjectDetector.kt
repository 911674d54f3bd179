/*
 * Declares an object detector whose name is chosen by the caller, paired with an object output
 * slot and a four-entry memory pool.
 */
package com.oplus.aiunit.vision.detector.picture

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.slot.picture.ObjectOutputSlot

class MultiObjectDetector @JvmOverloads constructor(context: Context, name : String = "multi_object_detection") : FrameDetector<com.oplus.aiunit.vision.InputSlot, com.oplus.aiunit.vision.OutputSlot>(context, name) {

    companion object {}

    override fun createOutputSlot() = ObjectOutputSlot(this)

    override fun getConfigMemoryPool() = intArrayOf(3072, 3072, 4096, 4096)
}
