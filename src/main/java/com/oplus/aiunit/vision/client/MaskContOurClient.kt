/*
 * Computes contour data for a mask bitmap and returns the detector's JSON string without parsing
 * it. The target width, target height and dilation amount go along as custom parameters.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.vision.ActionClient
import com.oplus.aiunit.vision.Logger
import com.oplus.aiunit.vision.detector.picture.MaskContourDetector

class MaskContOurClient constructor(
    context: Context
): ActionClient(
    context,
    MaskContourDetector(context),
    "MaskContOurClient"
) {
    fun process(mask: Bitmap,width: Int,height: Int, dilatePixel: Int) : String?{
        return runAction(object : Action<String>{
            override fun run(): String? {
                val input = detector.createInputSlot()
                val output = detector.createOutputSlot()
                // The mask is registered under the name "mask" with the flag set to true.
                input.setTargetBitmap(mask,"mask",true)
                // Numeric parameters travel as decimal strings; for example, dilatePixel 5 is sent
                // as "5".
                input.setCustomParam("width",width.toString())
                input.setCustomParam("height",height.toString())
                input.setCustomParam("dilatePixel",dilatePixel.toString())
                detector.process(input,output)
                val jsonStr = output.jsonResult
                Logger.info(TAG,"jsonStr = $jsonStr")
                // The raw JSON, possibly null, is returned for the caller to parse.
                return jsonStr
            }

        })
    }

    companion object
}
