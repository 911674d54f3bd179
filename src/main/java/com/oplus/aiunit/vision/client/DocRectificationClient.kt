/*
 * Runs document operations on a DocRectificationDetector: locating a document in a Bitmap or an
 * NV21 byte frame, rectifying it, and an edge check. Each method builds a fresh input slot and
 * tags it with a "method_id" custom param naming the operation. It then attaches the image and any
 * extra params, and calls detector.process into a fresh output slot inside an Action passed to
 * runAction. Bitmap results and the edge flag are read from the output slot's framePackage. Corner
 * arrays are parsed from the slot's JSON "ret_array". Bad input returns null before the detector
 * is touched: a recycled bitmap, an empty frame, a non-positive size, or fewer than 8 points.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.core.ParamPackage
import com.oplus.aiunit.core.data.IBitmap
import com.oplus.aiunit.core.protocol.common.ImageFormat
import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.DetectorClient
import com.oplus.aiunit.vision.Logger
import com.oplus.aiunit.vision.detector.doc.DocRectificationDetector
import org.json.JSONArray
import org.json.JSONObject

/**
 * Passes a new DocRectificationDetector and the companion TAG to DetectorClient. The detector
 * field used by every method is not declared here and comes from DetectorClient.
 */
class DocRectificationClient(context: Context) :
    DetectorClient(context, DocRectificationDetector(context), TAG) {

    companion object {
        private const val TAG = "DocRectificationClient"
    }

    /**
     * docDetect
     *
     * @param bitmap input bitmap
     * @param orientation input the bitmap's orientation
     * @return the result bitmap
     */
    internal fun docDetect(bitmap: Bitmap, orientation : Rotate) : Bitmap? {
        // A recycled bitmap returns null before runAction, so its pixels never reach an input
        // slot.
        if (bitmap.isRecycled) {
            Logger.w(TAG, "docDetect() bitmap is recycled.")
            return null
        }
        Logger.d(TAG, "docDetect() bitmap = " +
                "${bitmap.width},${bitmap.height},${bitmap.config.name}")
        // The slot setup and processing run inside the Action given to runAction, and docDetect
        // returns whatever runAction yields.
        return runAction(object : Action<Bitmap?> {
            override fun run() : Bitmap? {
                val inputSlot = detector.createInputSlot() as BitmapInputSlot
                // Every method in this class sets a different method_id on the same detector
                // ("doc_detect", "doc_detect_byte", "doc_rectify" and so on), and this string is
                // the only thing telling the calls apart.
                inputSlot.setCustomParam("method_id", "doc_detect")
                // The orientation is sent as the string form of orientation.value, alongside the
                // bitmap set on the next line.
                inputSlot.setCustomParam("orientation", orientation.value.toString())
                inputSlot.setValue(bitmap, false)
                val outputSlot = detector.createOutputSlot()
                detector.process(inputSlot, outputSlot)
                // Each step uses a safe call, so a missing frame package leaves param and source
                // null and the method returns null. The cast to IBitmap? accepts null but throws
                // if d returns some other type.
                val param: ParamPackage? = outputSlot.framePackage?.i()
                val source = param?.d("result") as IBitmap?
                val resultBitmap = source?.getBitmap()
                Logger.d(TAG, "docDetect() result = " +
                        "${resultBitmap?.width},${resultBitmap?.height},${resultBitmap?.config?.name}")
                return resultBitmap
            }
        })
    }

    /**
     * docDetectByte
     *
     * @param yuvData input byteArray image data
     * @param width input width of target image
     * @param height input height of target image
     * @return the result IntArray
     */
    fun docDetectByte(yuvData: ByteArray, width: Int, height: Int) : IntArray? {
        // The lock on this client is held for the whole call, validation and runAction included.
        // Two byte-array calls on one instance therefore run one at a time; the Bitmap methods
        // take no such lock.
        synchronized(this){
            Logger.d(TAG, "docDetectByte() bitmap = ${yuvData.size},$width,$height")
            // Only emptiness and dimensions are checked. For example, width 0 or a zero-length
            // array returns null without reaching the detector, while the byte count itself is
            // passed through as given.
            if (yuvData.isEmpty() || width < 1 || height < 1) {
                Logger.w(TAG, "docDetectByte() params is invalid.")
                return null
            }
            return runAction(object : Action<IntArray?> {
                override fun run(): IntArray? {
                    val inputSlot = detector.createInputSlot() as BitmapInputSlot
                    inputSlot.setCustomParam("method_id", "doc_detect_byte")
                    // The width and height go to the detector twice: as the doc_width/doc_height
                    // string params and again as arguments to setTargetData with the NV21 format.
                    inputSlot.setCustomParam("doc_width", width.toString())
                    inputSlot.setCustomParam("doc_height", height.toString())
                    inputSlot.setTargetData(yuvData, width, height, ImageFormat.YUV_NV21)
                    var result: IntArray? = null
                    // The try covers output-slot creation, processing and JSON parsing. Any
                    // exception from these, such as malformed jsonResult, is logged and turns the
                    // whole result into null.
                    try {
                        val outputSlot = detector.createOutputSlot()
                        detector.process(inputSlot, outputSlot)
                        val reader = JSONObject(outputSlot.jsonResult)
                        // optJSONArray gives null when "ret_array" is absent or not an array, and
                        // then result stays null without an exception.
                        val contentArray: JSONArray? = reader.optJSONArray("ret_array")
                        contentArray?.let {
                            // The array is copied element by element. {"ret_array":[12,34,56,78]}
                            // becomes IntArray [12,34,56,78]. An element that is not an Int, such
                            // as 1.5, makes the cast throw, so the catch returns null rather than
                            // a partly filled array.
                            result = IntArray(it.length())
                            for (i in result!!.indices) {
                                result!![i] = it[i] as Int
                            }
                        }
                    } catch (e: Exception) {
                        Logger.w(TAG, "docDetectByte err. ${e.message}")
                        result = null
                    }
                    // contentToString on a null IntArray? prints "null", so failed calls are
                    // logged too.
                    Logger.d(TAG, "docDetectByte() result = ${result.contentToString()}")
                    return result
                }
            })
        }
    }

    /**
     * docDetectByteWithTrack
     *
     * @param yuvData input byteArray image data
     * @param width input width of target image
     * @param height input height of target image
     * @param isBlurEnable enable blur check
     * @param isSteadyEnable enable stable check
     * @return the result IntArray
     */
    fun docDetectByteWithTrack(yuvData: ByteArray, width: Int, height: Int,
                                isBlurEnable: Boolean, isSteadyEnable: Boolean) : IntArray? {
        // Holds the same lock as docDetectByte and docRectifyByte, so the tracked and untracked
        // byte calls on one instance never overlap.
        synchronized(this){
            Logger.d(TAG, "docDetectByteWithTrack() bitmap = ${yuvData.size},$width,$height")
            if (yuvData.isEmpty() || width < 1 || height < 1) {
                Logger.w(TAG, "docDetectByteWithTrack() params is invalid.")
                return null
            }
            return runAction(object : Action<IntArray?> {
                override fun run(): IntArray? {
                    val inputSlot = detector.createInputSlot() as BitmapInputSlot
                    inputSlot.setCustomParam("method_id", "doc_detect_byte_with_track")
                    // The two flags are sent as "true" or "false" strings next to the same width,
                    // height and NV21 data used by docDetectByte.
                    inputSlot.setCustomParam("blur", isBlurEnable.toString())
                    inputSlot.setCustomParam("steady", isSteadyEnable.toString())
                    inputSlot.setCustomParam("doc_width", width.toString())
                    inputSlot.setCustomParam("doc_height", height.toString())
                    inputSlot.setTargetData(yuvData, width, height, ImageFormat.YUV_NV21)

                    var result: IntArray? = null
                    // This parsing matches docDetectByte and docDetectPoint exactly, so a change
                    // to how ret_array is read has to be made in all three places.
                    try {
                        val outputSlot = detector.createOutputSlot()
                        detector.process(inputSlot, outputSlot)
                        val reader = JSONObject(outputSlot.jsonResult)
                        val contentArray: JSONArray? = reader.optJSONArray("ret_array")
                        contentArray?.let {
                            result = IntArray(it.length())
                            for (i in result!!.indices) {
                                result!![i] = it[i] as Int
                            }
                        }
                    } catch (e: Exception) {
                        Logger.w(TAG, "docDetectByteWithTrack err. ${e.message}")
                        result = null
                    }
                    Logger.d(TAG, "docDetectByteWithTrack() result = ${result.contentToString()}")
                    return result
                }
            })
        }
    }

    /**
     * docDetectPoint
     *
     * @param bitmap input bitmap
     * @param orientation input the bitmap's orientation
     * @return the result Point array
     */
    fun docDetectPoint(bitmap: Bitmap, orientation: Rotate) : IntArray? {
        // Unlike the byte-array variants, this method takes no lock.
        if (bitmap.isRecycled) {
            Logger.w(TAG, "docDetectPoint() bitmap is recycled.")
            return null
        }
        Logger.d(TAG, "docDetectPoint() bitmap = " +
                "${bitmap.width},${bitmap.height},${bitmap.config.name}")
        return runAction(object : Action<IntArray?> {
            override fun run(): IntArray?{
                val inputSlot = detector.createInputSlot() as BitmapInputSlot
                inputSlot.setCustomParam("method_id", "doc_detect_point")
                inputSlot.setCustomParam("orientation", orientation.value.toString())
                // Input matches docDetect, a bitmap plus orientation string, but the answer is
                // read from JSON "ret_array" instead of the frame package.
                inputSlot.setValue(bitmap, false)
                var result: IntArray? = null
                // Errors from processing or parsing are caught here and give null, while failures
                // before the try, in slot creation or setValue, are not caught inside run().
                try {
                    val outputSlot = detector.createOutputSlot()
                    detector.process(inputSlot, outputSlot)
                    val reader = JSONObject(outputSlot.jsonResult)
                    val contentArray: JSONArray? = reader.optJSONArray("ret_array")
                    contentArray?.let {
                        result = IntArray(it.length())
                        for (i in result!!.indices) {
                            result!![i] = it[i] as Int
                        }
                    }
                } catch (e: Exception) {
                    Logger.w(TAG, "docDetectPoint err. ${e.message}")
                    result = null
                }
                Logger.d(TAG, "docDetectPoint() result = ${result.contentToString()}")
                return result
            }
        })

    }

    /**
     * docRectify
     *
     * @param bitmap input bitmap
     * @return the result bitmap
     */
    fun docRectify(bitmap: Bitmap) : Bitmap? {
        if (bitmap.isRecycled) {
            Logger.w(TAG, "docRectify() bitmap is recycled.")
            return null
        }
        Logger.d(TAG, "docRectify() bitmap = " +
                "${bitmap.width},${bitmap.height},${bitmap.config.name}")
        return runAction(object : Action<Bitmap?> {
            override fun run() : Bitmap? {
                // No orientation param is sent here, only the method_id and the bitmap.
                val inputSlot = detector.createInputSlot() as BitmapInputSlot
                inputSlot.setCustomParam("method_id", "doc_rectify")
                inputSlot.setValue(bitmap, false)
                val outputSlot = detector.createOutputSlot()
                // There is no try block in this method, so exceptions from process are not caught
                // inside run().
                detector.process(inputSlot, outputSlot)
                val param: ParamPackage? = outputSlot.framePackage?.i()
                val source = param?.d("result") as IBitmap?
                val resultBitmap = source?.getBitmap()
                Logger.d(TAG, "docRectify() result = " +
                        "${resultBitmap?.width},${resultBitmap?.height},${resultBitmap?.config?.name}")
                return resultBitmap
            }
        })
    }

    /**
     * docRectifyByPoint
     *
     * @param bitmap input bitmap
     * @param points the 4 points of the bitmap.
     * @return the result bitmap
     */
    fun docRectifyByPoint(bitmap: Bitmap, points : IntArray) : Bitmap? {
        if (bitmap.isRecycled) {
            Logger.w(TAG, "docRectifyByPoint() bitmap is recycled.")
            return null
        }
        Logger.d(TAG, "docRectifyByPoint() bitmap = " +
                "${bitmap.width},${bitmap.height},${bitmap.config.name}")
        Logger.d(TAG, "docRectifyByPoint() points = ${points.contentToString()}")
        // At least eight values are required. Six values return null, while ten are accepted and
        // all ten are forwarded, since the loop below copies the whole array.
        if (points.size < 8) {
            Logger.w(TAG, "docRectifyByPoint() points array length less than 8.")
            return null
        }
        return runAction(object : Action<Bitmap?> {
            override fun run() : Bitmap? {
                val inputSlot = detector.createInputSlot() as BitmapInputSlot
                val outputSlot = detector.createOutputSlot()
                inputSlot.setCustomParam("method_id", "doc_rectify_by_point")
                inputSlot.setValue(bitmap, false)
                // The points travel as JSON, not custom params. [0,0,100,0,100,200,0,200] becomes
                // {"point_array":[0,0,100,0,100,200,0,200]}, passed through setJsonSource.
                val jsonObject = JSONObject()
                val jsonArray = JSONArray()
                for(e in points) {
                    jsonArray.put(e)
                }
                jsonObject.put("point_array", jsonArray)
                inputSlot.setJsonSource(jsonObject.toString())
                Logger.d(TAG, "docRectifyByPoint() points = $jsonArray")
                detector.process(inputSlot, outputSlot)
                val param: ParamPackage? = outputSlot.framePackage?.i()
                val source = param?.d("result") as IBitmap?
                val resultBitmap = source?.getBitmap()
                Logger.d(TAG, "docRectifyByPoint() result = " +
                        "${resultBitmap?.width},${resultBitmap?.height},${resultBitmap?.config?.name}")
                return resultBitmap
            }
        })
    }

    /**
     * docRectifyByte
     *
     * @param yuvData input byteArray image data
     * @param width input width of target image
     * @param height input height of target image
     * @return the result bitmap
     */
    fun docRectifyByte(yuvData: ByteArray, width: Int, height: Int) : Bitmap? {
        // Holds this client's lock for the whole call, like the other byte-array methods.
        synchronized(this){
            Logger.d(TAG, "docRectifyByte() byteArray = ${yuvData.size},$width,$height")
            if (yuvData.isEmpty() || width < 1 || height < 1) {
                Logger.w(TAG, "docRectifyByte() params is invalid.")
                return null
            }
            return runAction(object : Action<Bitmap?> {
                override fun run() : Bitmap? {
                    val inputSlot = detector.createInputSlot() as BitmapInputSlot
                    inputSlot.setCustomParam("method_id", "doc_rectify_byte")
                    inputSlot.setCustomParam("doc_width", width.toString())
                    inputSlot.setCustomParam("doc_height", height.toString())
                    // The frame is declared NV21 with the given size, and the rectified image
                    // comes back as a Bitmap through the frame package, not as JSON.
                    inputSlot.setTargetData(yuvData, width, height, ImageFormat.YUV_NV21)
                    val outputSlot = detector.createOutputSlot()
                    detector.process(inputSlot, outputSlot)
                    val param: ParamPackage? = outputSlot.framePackage?.i()
                    val source = param?.d("result") as IBitmap?
                    val resultBitmap = source?.getBitmap()
                    Logger.d(TAG, "docRectifyByte() result = " +
                            "${resultBitmap?.width},${resultBitmap?.height},${resultBitmap?.config?.name}")
                    return resultBitmap
                }
            })
        }
    }

    /**
     * edgeDetect
     *
     * @param bitmap input bitmap
     * @return the result is_edge
     */
    fun edgeDetect(bitmap: Bitmap) : Boolean? {
        if (bitmap.isRecycled) {
            Logger.w(TAG, "edgeDetect() bitmap is recycled.")
            return null
        }
        Logger.d(TAG, "edgeDetect() bitmap = " +
                "${bitmap.width},${bitmap.height},${bitmap.config.name}")
        return runAction(object : Action<Boolean?> {
            override fun run() : Boolean? {
                val inputSlot = detector.createInputSlot() as BitmapInputSlot
                inputSlot.setCustomParam("method_id", "edge_detect")
                inputSlot.setValue(bitmap, false)
                val outputSlot = detector.createOutputSlot()
                detector.process(inputSlot, outputSlot)
                val param: ParamPackage? = outputSlot.framePackage?.i()
                // Returns null when no frame package came back, so callers must tell null apart
                // from false.
                val isEdge = param?.c("is_edge")
                Logger.d(TAG, "edgeDetect() isEdge = $isEdge")
                return isEdge
            }
        })
    }
}
