/*
 * Runs game hot-zone detection on a bitmap through VisionClient's processEngine, which is typed
 * with a BitmapInputSlot and a GameHotZoneOutputSlot, and returns the slot's list of
 * GameHotZoneItem.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.vision.BitmapInputSlot
import com.oplus.aiunit.vision.detector.picture.GameHotZoneDetector
import com.oplus.aiunit.vision.result.picture.GameHotZoneItem
import com.oplus.aiunit.vision.slot.picture.GameHotZoneOutputSlot

class GameHotZoneClient(context: Context) :
    VisionClient<BitmapInputSlot, GameHotZoneOutputSlot>(
        context, GameHotZoneDetector(context), "GameHotZoneClient") {

    companion object

    fun process(bitmap: Bitmap): List<GameHotZoneItem>? {
        // Returns null when processEngine returns null; otherwise the result is whatever getResult
        // on that slot returns.
        return processEngine(bitmap)?.getResult()
    }
}
