// Stand-in for the maker's AI unit vision SDK class BitmapInputSlot: an input frame holding one bitmap.
package com.oplus.aiunit.vision

import android.graphics.Bitmap

open class BitmapInputSlot(aiContext: AiContext) : InputSlot(aiContext) {

    /**
     * Sets the bitmap as unit 0. useThreshold (the crop flag for some detectors) and
     * correctDisplayDirection travel to the service as custom parameters. 0 on success.
     */
    fun setValue(bitmap: Bitmap?, useThreshold: Boolean): Int = setValue(bitmap, useThreshold, false)

    fun setValue(bitmap: Bitmap?, useThreshold: Boolean, correctDisplayDirection: Boolean): Int {
        setCustomParam(KEY_USE_THRESHOLD, useThreshold)
        setCustomParam(KEY_CORRECT_DIRECTION, correctDisplayDirection)
        return setTargetBitmap(bitmap)
    }

    fun getBitmap(): Bitmap? = getFrameUnit(0)?.bitmap

    companion object {
        const val KEY_USE_THRESHOLD = "package::input_use_threshold"
        const val KEY_CORRECT_DIRECTION = "package::input_correct_direction"
    }
}
