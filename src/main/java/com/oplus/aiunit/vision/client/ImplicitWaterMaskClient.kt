/*
 * Applies an implicit watermark to a bitmap through the watermark detector. The item's string form
 * is sent as the JSON source, and the detector's output bitmap is returned.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.oplus.aiunit.vision.ActionClient
import com.oplus.aiunit.vision.detector.picture.ImplicitWaterMaskDetector
import com.oplus.aiunit.vision.result.picture.ImplicitWaterMaskItem
import com.oplus.aiunit.vision.slot.picture.ImplicitWaterMaskInputSlot

class ImplicitWaterMaskClient(
    context: Context
): ActionClient(
    context,
    ImplicitWaterMaskDetector(context),
    "MattingClient"
){

    @JvmOverloads fun process(bitmap: Bitmap,
                          item: ImplicitWaterMaskItem): Bitmap? {
        return runAction(object : Action<Bitmap> {
            override fun run(): Bitmap {
                // When the detector is unsupported, the input bitmap comes back unchanged, so
                // callers cannot tell from the return value whether anything was applied.
                if (!checkSupported()){
                    Log.d(TAG, "water mask not support")
                    return bitmap
                }

                val input = detector.createInputSlot() as ImplicitWaterMaskInputSlot
                val output = detector.createOutputSlot()
                input.setTargetBitmap(bitmap)
                // The item's toString output must be the JSON the detector expects.
                input.setJsonSource(item.toString())
                detector.process(input, output)
                Log.d(TAG,"colorSpace to outside is ${output.outputBitmap.colorSpace}")
                return output.outputBitmap
            }
        })
    }

    companion object
}
