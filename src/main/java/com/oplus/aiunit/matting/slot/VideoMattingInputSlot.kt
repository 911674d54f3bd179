/*
 * Turns a CloudMattingRequest into named parameters on a frame input slot for video matting.
 * Strings go in as custom params and numbers as int params. Image and video addresses are written
 * only when they are present. The method key is written either by setMethodInput, which also sets
 * requestId, or by setVideoMattingInput, which fixes it to method_video_matting.
 */
package com.oplus.aiunit.matting.slot

import android.content.Context
import android.util.Log
import com.oplus.aiunit.core.base.AIContext
import com.oplus.aiunit.core.base.FrameInputSlot
import com.oplus.aiunit.core.utils.AILog
import com.oplus.aiunit.matting.request.CloudMattingRequest

/**
 * Custom InputSlot
 * Param:
 * pkg (String)     调用者的应用包名
 * requestId (String)     请求id，用来标记一个任务的id
 * appVersion (String)     调用者的应用版本
 * imageUri (String)     图片文件（照片）的地址
 * imageBackUri (String)   图片文件（背景图）的地址
 * videoUri (String)     视频文件的地址
 * videoBackUri (String)    图片文件（背景图）的地址
 * frames (int)     当前帧数
 * type (string)  算法类型
 * timeoutValue (int)  超时时间
 */
class VideoMattingInputSlot(context: AIContext) : FrameInputSlot(context) {
    /**
     * Starts at NOT_INIT_SDK_KEY; no code here changes it.
     */
    private var mHasInitSdk = NOT_INIT_SDK_KEY


    /**
     * Writes only the method name and requestId, so it can be used without building a full
     * request.
     */
    fun setMethodInput(method: String, requestId: String) {
        AILog.i(TAG, "VIDEOMATTING setCustomParam setMethodInput:" + method + ",requestId:" + requestId)
        setCustomParam("custom::videomatting_method", method)
        setCustomParam("requestId", requestId)
    }

    /**
     * mContext is used only for logging the caller's package name; the pkg param comes from the
     * request.
     */
    fun setVideoMattingInput(mContext: Context, request: CloudMattingRequest) {
        AILog.i(TAG, "VIDEOMATTING setVideoMattingInput custom::videomatting_method")
        val pkg = request.pkg
        val requestId = request.requestId
        val appVersion = request.appVersion
        val imageUri = request.imageUri
        val imageBackUri = request.imageBackUri
        val videoUri = request.videoUri
        val videoBackUri = request.videoBackUri
        val timeoutValue = request.timeoutValue
        val frames = request.frames
        val type = request.type
        Log.d(TAG, "VIDEOMATTING packageName  " + mContext.packageName + ", timeoutValue: " + timeoutValue + " ")
        setCustomParam("pkg", pkg)
        // requestId and appVersion are nullable and are passed on as they are, without a null
        // check.
        setCustomParam("requestId", requestId)
        setCustomParam("appVersion", appVersion)
        // The background image is sent only together with a non-null imageUri, but it may itself
        // be null.
        if (imageUri != null) {
            Log.d(TAG, "VIDEOMATTING imageUri  $imageUri ")
            setCustomParam("imageUri", imageUri)
            setCustomParam("imageBackUri", imageBackUri)
        }

        // Same pairing for video: videoBackUri is written only when videoUri is non-null.
        if (videoUri != null) {
            Log.d(TAG, "VIDEOMATTING videoUri  $videoUri ")
            setCustomParam("videoUri", videoUri)
            setCustomParam("videoBackUri", videoBackUri)
        }
        setParamInt("frames", frames)
        setCustomParam("type", type)
        // The Long is narrowed to Int, so the default 20000 becomes 20000, while values above
        // Int.MAX_VALUE wrap around.
        setParamInt("timeoutValue", timeoutValue.toInt())
        // The method is fixed here instead of being read from the request, so this call always
        // asks for method_video_matting.
        setCustomParam("custom::videomatting_method", "method_video_matting")
    }

    companion object {
        private const val TAG = "VideoMattingInputSlot"

        // init sdk
        private const val NOT_INIT_SDK_KEY = 0
        private const val HAS_INIT_SDK_KEY = 1
        private const val JSON_KEY = "processedSource"
    }
}
