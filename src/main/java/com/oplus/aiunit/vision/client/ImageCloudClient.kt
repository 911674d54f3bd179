/*
 * Sends a bitmap plus a URI to the image-cloud detector and wraps what comes back. The URI travels
 * as a JSON source string, and the result holds the detector's JSON text together with an optional
 * output bitmap taken from the output's frame package.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.core.ParamPackage
import com.oplus.aiunit.core.data.IBitmap
import com.oplus.aiunit.vision.ActionClient
import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.Logger
import com.oplus.aiunit.vision.data.ImageCloudResult
import com.oplus.aiunit.vision.detector.picture.ImageCloudDetector
import org.json.JSONObject

/**
 * Detect client of image cloud.
 */
class ImageCloudClient(
    context: Context
) : ActionClient(
    context,
    ImageCloudDetector(context),
    TAG
) {
    fun getAlgorithmBitmapWithResult(
        orgImg: Bitmap,
        uri: String
    ): ImageCloudResult? {
        return runAction(object : Action<ImageCloudResult> {
            override fun run(): ImageCloudResult {
                val input = detector.createInputSlot() as BitmapInputSlot
                val output = detector.createOutputSlot()
                // Hands the original bitmap to the input slot with the flag set to false.
                input.setValue(orgImg, false)
                // The URI is wrapped as {"uri": ...} so the detector receives it as JSON rather
                // than as a bare string.
                val jsonObj = JSONObject()
                jsonObj.put("uri", uri)
                input.setJsonSource(jsonObj.toString())
                detector.process(input, output)
                val jsonResult = output.jsonResult
                val paramPackage: ParamPackage? = output.framePackage.i()
                // A null package or a missing "result" entry leaves imgFrame null. The JSON result
                // is still returned in that case.
                val imgFrame: Bitmap? = (paramPackage?.d("result") as IBitmap?)?.bitmap
                Logger.info(TAG, "getAlgorithmBitmapWithResult, " +
                    "bitmap = $imgFrame,resultJson = $jsonResult")
                return ImageCloudResult(jsonResult, imgFrame)
            }
        })
    }

    companion object {
        private const val TAG = "ImageCloudClient"
        /**
         * These are path suffixes for callers to build the URI; none is referenced inside this
         * class.
         */
        const val SUFFIX_DE_HAND_WRITING = "/deHandWriting/infer"
        const val SUFFIX_OPTIMIZE_IMAGE = "/optimizeImage/infer"
        const val SUFFIX_DE_MOIRE = "/demoire/infer"
        const val SUFFIX_CLARITY_IMAGE = "/imageClarity/infer"
        const val SUFFIX_DE_SHADOW = "/deshadow/infer"
    }
}
