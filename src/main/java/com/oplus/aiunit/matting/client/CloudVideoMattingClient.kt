/*
 * Sends cloud video matting requests and cancellations to a video matting detector, and turns the
 * detector's JSON output into CloudMattingRspData. Availability is checked once when the client is
 * built, and the public entry points return a not-available result when that check failed.
 * Otherwise each call goes through process and processEvent. These build an input slot inside
 * runAction, attach a messenger that forwards later frame packages to handleResult, run the
 * detector, and parse the output slot's JSON. Progress reaches a CloudMattingCallback only when a
 * package's method matches the one its request used and its callback type is the data-available
 * one.
 */
package com.oplus.aiunit.matting.client

import android.content.Context
import android.graphics.PointF
import com.google.gson.JsonParser
import com.oplus.aiunit.core.AIConnector
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.base.FrameOutputSlot
import com.oplus.aiunit.core.callback.IAIMessenger
import com.oplus.aiunit.core.protocol.common.ErrorCode
import com.oplus.aiunit.core.utils.AILog
import com.oplus.aiunit.matting.callback.CloudMattingCallback
import com.oplus.aiunit.matting.data.CloudMattingRspData
import com.oplus.aiunit.matting.detector.VideoMattingDetector
import com.oplus.aiunit.matting.request.CloudMattingRequest
import com.oplus.aiunit.matting.slot.VideoMattingInputSlot
import com.oplus.aiunit.matting.slot.VideoMattingOutputSlot
import com.oplus.aiunit.toolkits.AISettings
import org.json.JSONArray
import org.json.JSONObject

/**
 * Cloud Video Matting Client
 *
 */
class CloudVideoMattingClient(context: Context):
    AIConnector<VideoMattingInputSlot, VideoMattingOutputSlot>(
        context, VideoMattingDetector(context), TAG) {

    companion object {
        private const val TAG = "CloudVideoMattingClient"
        const val SCENE_NAME_KEY = "ai_video_matting"
        const val DETECTOR_NAME_KEY = "cloud_video_matting"
        private const val ERROR_MSG_COMMON_FAILED = "common failed"
        private const val ERROR_MSG_NO_RETURN_VALUE = "AIUnit not return suitable value"
        private const val ERROR_MSG_NOTAVAILABLE = "function not available"
        private const val ERROR_MSG_SUCCESS = "success"
    }


    /**
     * Only the init block assigns this, so a client built while the detector was unavailable keeps
     * rejecting matting calls until a new client is created.
     */
    private var bAvailable = false

    /**
     * create Clent
     * init AILog and set detector available
     * @param context Context
     */
    init {
        AILog.init(context, true)
        AILog.d(TAG, "VIDEOMATTING cloudVideoMatting() detector version: ${detector.apiLevel}")
        // The flag is simply the result of the settings check; the two branches differ only in
        // what they log.
        bAvailable = if (!AISettings.isDetectAvailable(context,
                detectName,
                null)) {
            AILog.i(TAG,  "VIDEOMATTING CloudVideoMattingClient isDetectAvailable not")
            false
        } else {
            AILog.i(TAG,  "VIDEOMATTING CloudVideoMattingClient isDetectAvailable")
            true
        }
    }

    /**
     * Parses the detector's output JSON. An empty string gives code -1 and the no-return message.
     * If there is a "data" object, code and message come from the top level and the mask from
     * data.lastMaskPath, or from data.coverMaskPath when lastMaskPath is absent. For example,
     * {"code":0,"message":"ok","data":{"coverMaskPath":[[1.5,2]]}} yields code 0 with one
     * PointF(1.5, 2). Without "data", only code and message are read. A parse failure or missing
     * key gives code -1 and a message containing the exception.
     */
    internal fun handleOSlotResult(jsonString: String): CloudMattingRspData {
        var code = -1
        var rspDataMsg = ERROR_MSG_COMMON_FAILED
        var cutMaskPathStr: String
        var cutMaskPath: Array<PointF>? = null
        try {
            AILog.i(TAG, "handleOSlotResult json:$jsonString")
            if (jsonString.isEmpty()) {
                rspDataMsg = ERROR_MSG_NO_RETURN_VALUE
                return CloudMattingRspData(-1, rspDataMsg, cutMaskPath)
            }
            AILog.i(TAG, "handleOSlotResult start")
            val jsonObject = JSONObject(jsonString)
            AILog.i(TAG, "handleOSlotResult jsonObject:$jsonObject")
            if (jsonObject.has("data")) {
                code = jsonObject.getInt("code")
                rspDataMsg = jsonObject.getString("message")
                val maskPathJObject = jsonObject.getJSONObject("data")
                cutMaskPathStr = "lastMaskPath"
                // If neither mask key exists, getJSONArray throws, and the catch turns this into
                // code -1.
                if (!maskPathJObject.has(cutMaskPathStr)) {
                    cutMaskPathStr = "coverMaskPath"
                }
                cutMaskPath = jsonArrayToArrayList(maskPathJObject.getJSONArray(cutMaskPathStr)).toTypedArray()
                return CloudMattingRspData(code, rspDataMsg, cutMaskPath)
            }
            code = jsonObject.getInt("code")
            rspDataMsg = jsonObject.getString("message")
        } catch (exception: Exception) {
            AILog.i(TAG, "VIDEOMATTING oSlot catch:$exception")
            code = -1
            rspDataMsg = "oSlot catch:$exception"
        }
        // This is reached only when "data" was absent or an exception was caught, so the mask is
        // always null here.
        cutMaskPath = null
        return CloudMattingRspData(code, rspDataMsg, cutMaskPath)
    }

    /**
     * Routes a frame package sent through the messenger. The package's method must equal the
     * method captured when the request was made. A null package yields a null method, which never
     * equals the non-null inputMethod, so it is dropped. Only video matting packages go further;
     * cancel packages end here.
     */
    internal fun handleResult(framePackage: FramePackage?, obj: Any?, inputMethod: String) {
        val methods: String? =
            framePackage?.getParamStr("custom::videomatting_method")
        if (inputMethod != methods) {
            AILog.e(TAG, "VIDEOMATTING handleResult() method not equals")
            return
        }
        AILog.i(TAG, "VIDEOMATTING handleResult, methods: $methods")
        if (methods == "method_video_matting") {
            // The safe cast turns any non-callback object, including the null passed by cancel,
            // into a null callback, so nothing is invoked.
            handlecloudVideoMattingResult(framePackage, obj as? CloudMattingCallback)
        }
    }

    private fun handlecloudVideoMattingResult(framePackage: FramePackage?, callback: CloudMattingCallback?) {
        data class DataObject(var msgInfo: String?, var progress: Int)

        AILog.i(TAG, "VIDEOMATTING handlecloudVideoMattingResult")
        if (framePackage == null) {
            return
        }
        // Only the data-available callback type is handled; any other type is just logged.
        val callbackType = framePackage!!.getParamStr("custom::videomatting_callback_type")
        if (callbackType.equals("callback_method_ondataavailable")) {
            //process json result
            val jsonString = framePackage.getParamStr("package::json_source")
            AILog.i(TAG, "VIDEOMATTING handlecloudVideoMattingResult: $jsonString")
            // "msgInfo" is optional and stays null when absent. "progress" must be present and
            // numeric, otherwise the Gson call throws out of the messenger's send.
            val jsonElement = JsonParser.parseString(jsonString)
            val jsonObject = jsonElement.getAsJsonObject()
            var msgInfo: String? = null
            if (jsonObject.get("msgInfo") != null) {
                msgInfo = jsonObject.get("msgInfo").getAsString()
            }
            val progress: Float = jsonObject.get("progress").getAsFloat()
            AILog.i(TAG, "VIDEOMATTING msgInfo:" + msgInfo + ",  progress:" + progress)
            AILog.i(TAG, "VIDEOMATTING handlecloudVideoMattingResult onDataAvailable")
            callback?.onDataAvailable(msgInfo, progress)
        } else AILog.i(TAG, "VIDEOMATTING  else default")
    }

    /**
     * This is a pass-through to processEvent with the same arguments.
     */
    private fun <T> process(
        inputOption: T,
        obj: T,
        inputMethod: String
    ): CloudMattingRspData {
        AILog.i(TAG, "VIDEOMATTING process")
        return processEvent(
            inputOption,
            obj,
            inputMethod
        )
    }


    /**
     * Runs the request inside runAction. One type parameter covers both the option and the
     * callback, so callers pass a CloudMattingRequest or a String id as the option. The cast
     * chosen by the method fails with ClassCastException if the two don't match.
     */
    private fun <T> processEvent(
        inputOption: T,
        obj: T,
        inputMethod: String
    ): CloudMattingRspData {
        AILog.i(TAG, "VIDEOMATTING processEvent")
        return runAction(object : Action<CloudMattingRspData> {
            // The method and callback are kept on the action object so the messenger can later
            // hand them to handleResult.
            val saveMethods = inputMethod
            val saveCallback: Any? = obj

            override fun run(): CloudMattingRspData {
                AILog.i(TAG, "VIDEOMATTING process:$inputMethod")
                val vmInputSlot = detector.createInputSlot() as VideoMattingInputSlot
                if (inputMethod == "method_video_matting") {
                    AILog.i(TAG, "VIDEOMATTING process METHOD_VIDEOMATTING_ELIMINATION")
                    vmInputSlot.setVideoMattingInput(
                        context,
                        inputOption as CloudMattingRequest
                    )
                } else if (inputMethod == "method_cancel_video_matting") {
                    AILog.i(TAG, "VIDEOMATTING process METHOD_CANCEL_VIDEOMATTING_ELIMINATION")
                    // A cancel sends the request id string under the cancel method name.
                    vmInputSlot.setMethodInput(
                        "method_cancel_video_matting",
                        inputOption as String
                    )
                }
                // The detector may call this for each frame package after the request. A null
                // package throws IllegalStateException; otherwise it reports kErrorNone after
                // routing.
                vmInputSlot.setMessenger(object : IAIMessenger.Stub() {
                    override fun send(framePackage: FramePackage?): Int {
                        framePackage?.let {
                            handleResult(
                                it,
                                saveCallback,
                                saveMethods
                            )
                        } ?: throw IllegalStateException("IAIMessenger framePackage null")
                        return ErrorCode.kErrorNone.value()
                    }
                })

                val oSlot: FrameOutputSlot = detector.createOutputSlot() as VideoMattingOutputSlot
                val process = detector.process(vmInputSlot, oSlot as VideoMattingOutputSlot)
                // When the detector reports not-ready or invalid config, it is started and the
                // process is retried once. The retry's result is not checked, so the JSON is read
                // either way.
                if (process == ErrorCode.kErrorNotReady || process == ErrorCode.kErrorConfigInvalid) {
                    AILog.i(TAG, "VIDEOMATTING processEvent: need to recreate config package")
                    detector.start()
                    detector.process(vmInputSlot, oSlot as VideoMattingOutputSlot)
                }
                val jsonString = oSlot.getJsonResult()

                AILog.i(TAG, "VIDEOMATTING process:$inputMethod return")
                AILog.i(TAG, "VIDEOMATTING oSlot jsonString:$jsonString")
                // A null JSON result throws here rather than reaching the empty-string branch of
                // handleOSlotResult.
                return handleOSlotResult(jsonString!!)
            }
        })
    }

    /**
     * This uses the same method name as cloudVideoMatting, so apart from its name it behaves the
     * same way.
     */
    fun cloudImageMatting(request: CloudMattingRequest, callback: CloudMattingCallback): CloudMattingRspData {
        var requestTemp = request
        if (!bAvailable) {
            return CloudMattingRspData(-1, ERROR_MSG_NOTAVAILABLE, null)
        }
        return process(
            requestTemp,
            callback,
            "method_video_matting"
        )
    }

    /**
     * There is no availability check and the parsed result is discarded. The null callback means
     * any progress packages for the cancel are ignored.
     */
    fun cloudMattingCancel(requestID: String) {
        AILog.i(TAG, "VIDEOMATTING cancelcloudVideoMatting")
        process(
            requestID,
            null,
            "method_cancel_video_matting"
        )
    }

    /**
     * Video mask image process.
     *
     * @param request
     *
     * @return responds
     */
    fun cloudVideoMatting(request: CloudMattingRequest, callback: CloudMattingCallback): CloudMattingRspData {
        if (!bAvailable) {
            return CloudMattingRspData(-1, ERROR_MSG_NOTAVAILABLE, null)
        }
        AILog.i(TAG, "VIDEOMATTING cloudVideoMatting")
        return process(request,
            callback,
            "method_video_matting")
    }

    /**
     * Each element must be an array whose first two entries are numbers x and y; extra entries are
     * ignored. For example, [[3,4.5],[0,1]] becomes PointF(3,4.5) and PointF(0,1), and an empty
     * array gives an empty list. A shorter or non-numeric element throws JSONException, which
     * handleOSlotResult catches.
     */
    fun jsonArrayToArrayList(jsonArray: JSONArray): ArrayList<PointF> {
        val list: ArrayList<PointF> = ArrayList<PointF>()
        val length: Int = jsonArray.length()
        for (i in 0 until length) {
            val jsonPointArray = jsonArray.getJSONArray(i)
            val x = jsonPointArray.getDouble(0).toFloat()
            val y = jsonPointArray.getDouble(1).toFloat()
            val tempPoint = PointF(x, y)
            list.add(tempPoint)
        }
        return list
    }
}
