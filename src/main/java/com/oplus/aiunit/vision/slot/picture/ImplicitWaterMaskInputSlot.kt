/*
 * Input for implicit watermarking: it records the colour space of the target bitmap and sends the
 * text and its placement, all as strings, as a JSON source built from an ImplicitWaterMaskItem.
 */
package com.oplus.aiunit.vision.slot.picture

import android.graphics.Bitmap
import android.graphics.ColorSpace
import com.oplus.aiunit.vision.AiContext
import com.oplus.aiunit.vision.InputSlot
import com.oplus.aiunit.vision.result.picture.ImplicitWaterMaskItem

class ImplicitWaterMaskInputSlot(aiContext: AiContext): InputSlot(aiContext) {

    lateinit var colorSpace: ColorSpace

    fun getInputColorSpace() = colorSpace

    override fun setTargetBitmap(bp: Bitmap?): Int {
        // The colour space must be read before the superclass call; a null bitmap, or one without
        // a colour space, throws here, and getInputColorSpace throws until a bitmap has been set.
        colorSpace = bp!!.colorSpace!!
        return super.setTargetBitmap(bp)
    }

    fun setValue(input_text: String, x: String, y: String, width: String, height: String) {
        setJsonSource(ImplicitWaterMaskItem(input_text, x, y, width, height).toString())
    }

    companion object
}
