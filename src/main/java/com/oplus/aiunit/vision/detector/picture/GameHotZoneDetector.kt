/*
 * Declares the "game_hot_zone" detector, which reads a bitmap input slot and writes to a game hot
 * zone output slot. It does not override the memory pool setting.
 */
package com.oplus.aiunit.vision.detector.picture

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.slot.picture.GameHotZoneOutputSlot

class GameHotZoneDetector(val context: Context) : FrameDetector<com.oplus.aiunit.vision.InputSlot, com.oplus.aiunit.vision.OutputSlot>(context, "game_hot_zone") {

    companion object {}

    override fun createInputSlot() = BitmapInputSlot(this)

    override fun createOutputSlot() = GameHotZoneOutputSlot(this)

}
