/*
 * Packs the extra parameters of a frame-insertion call into this FrameInputSlot. Each setRequest
 * overload writes the same two custom params: a "method" tag naming the operation, and the request
 * object serialized to JSON with Gson under "requestJson".
 */
package com.oplus.aiunit.ailivephotoinsert.slot

import com.google.gson.Gson
import com.oplus.aiunit.ailivephotoinsert.request.CancelRequest
import com.oplus.aiunit.ailivephotoinsert.request.LivePhotoInsertRequest
import com.oplus.aiunit.core.base.AIContext
import com.oplus.aiunit.core.base.FrameInputSlot

class AiLivePhotoInsertionInputSlot(context: AIContext) : FrameInputSlot(context) {
    companion object {
        private const val TAG = "AiMirrorInputSlot"
    }

    /**
     * 设置插帧的附加参数信息
     *
     * @param request 取消插帧的附加参数,
     * 详见 [com.oplus.aiunit.ailivephotoinsert.request.CancelRequest]
     */
    fun setRequest(request: CancelRequest) {
        setCustomParam("method", "cancel")
        // "requestJson" is the same key in both overloads, so the "method" value set just above is
        // what tells the cancel JSON apart from the insert JSON.
        setCustomParam("requestJson", Gson().toJson(request))
    }

    /**
     * 设置插帧的附加参数信息
     *
     * @param request 插帧请求的附加参数,
     * 详见 [com.oplus.aiunit.ailivephotoinsert.request.LivePhotoInsertRequest]
     */
    fun setRequest(request: LivePhotoInsertRequest) {
        setCustomParam("method", "photoinsert")
        setCustomParam("requestJson", Gson().toJson(request))
    }
}
