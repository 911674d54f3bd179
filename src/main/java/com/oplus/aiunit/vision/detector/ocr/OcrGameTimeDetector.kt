/*
 * Frame detector fixed to the name "ocr_game_time", with a dedicated game time output slot. Each
 * input slot it creates carries a "gametype" custom parameter taken from a GameType alias.
 */
package com.oplus.aiunit.vision.detector.ocr

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.InputSlot
import com.oplus.aiunit.vision.common.GameType
import com.oplus.aiunit.vision.slot.ocr.GameTimeOutputSlot

/**
 * @ClassName OcrGameTimeDetector
 */
public class OcrGameTimeDetector(val context: Context) :
    FrameDetector<InputSlot, com.oplus.aiunit.vision.OutputSlot>(context, "ocr_game_time") {
    companion object;

    /**
     * Overload for a chosen game type; the no-argument override below falls back to GameType.WZ.
     */
    public fun createInputSlot(type: GameType): InputSlot {
        return InputSlot(this).apply {
            setCustomParam("gametype", type.alias)
        }
    }
    override fun createOutputSlot(): GameTimeOutputSlot {
        return GameTimeOutputSlot(this)
    }

    override fun createInputSlot(): InputSlot {
        return InputSlot(this).apply {
            setCustomParam("gametype", GameType.WZ.alias)
        }
    }
}
