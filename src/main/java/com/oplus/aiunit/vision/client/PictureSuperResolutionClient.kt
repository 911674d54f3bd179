/*
 * Wraps PictureSuperResolutionDetector so a caller passes a bitmap and gets the detector's output
 * bitmap back. Each process call builds fresh input and output slots and sets the bitmap as the
 * target. It then runs the detector inside runAction and returns the output slot's bitmap.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.vision.VisionClient
import com.oplus.aiunit.vision.detector.picture.PictureSuperResolutionDetector

class PictureSuperResolutionClient internal constructor(context: Context) :
    VisionClient(context, PictureSuperResolutionDetector(context), "PictureSuperResolutionClient") {

    companion object

    fun process(bitmap: Bitmap): Bitmap {
        return runAction(object : Action<Bitmap> {
            override fun run(): Bitmap {
                val pictureSuperResolutionInputSlot = detector.createInputSlot()
                val pictureSuperResolutionOutputSlot = detector.createOutputSlot()
                pictureSuperResolutionInputSlot.setTargetBitmap(bitmap)
                detector.process(pictureSuperResolutionInputSlot, pictureSuperResolutionOutputSlot)
                return pictureSuperResolutionOutputSlot.outputBitmap
            }
        })
    }

}
