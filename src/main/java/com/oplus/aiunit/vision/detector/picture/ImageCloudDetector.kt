/*
 * Declares the "image_cloud" detector, with a bitmap input slot, a plain OutputSlot and a
 * two-entry memory pool.
 */
package com.oplus.aiunit.vision.detector.picture

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.OutputSlot

class ImageCloudDetector(context: Context) : FrameDetector<com.oplus.aiunit.vision.InputSlot, OutputSlot>(context, "image_cloud") {

    companion object {}

    override fun createInputSlot() = BitmapInputSlot(this)

    /**
     * No specialised output slot type is used, so results are read through OutputSlot itself.
     */
    override fun createOutputSlot() = OutputSlot(this)

    override fun getConfigMemoryPool() = intArrayOf(2048, 2048)
}
