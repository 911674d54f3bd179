// Stand-in for the maker's AI unit SDK class CustomizeInputSlot: input of the image-text generation unit (start or stop a request).
package com.oplus.aiunit.sdk.imageTextGenerate.slot

import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.base.AIContext
import com.oplus.aiunit.core.base.FrameInputSlot

class CustomizeInputSlot(aiContext: AIContext) : FrameInputSlot(aiContext) {
    fun setStartParams(extJson: String) {
        setCustomParam(KEY_METHOD, METHOD_START)
        setJsonSource(extJson)
    }

    fun setStopParams() {
        setCustomParam(KEY_METHOD, METHOD_STOP)
    }

    /** Drops what the last request left in the frame so the slot can be reused. */
    fun cleanExistFrameUnit() {
        framePackage.paramPackage.keys().toList().forEach { framePackage.setParam(it, null) }
    }

    companion object {
        const val KEY_METHOD = "custom::method_name"
        const val METHOD_START = "method_start"
        const val METHOD_STOP = "method_stop"
        const val KEY_JSON_SOURCE = FramePackage.KEY_JSON_SOURCE
    }
}
