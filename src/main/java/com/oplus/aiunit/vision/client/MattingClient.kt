/*
 * Wraps a MattingDetector so callers can cut out subjects from a bitmap in one call, or reapply
 * the results from a small image to a large one. Both process overloads follow the same path
 * inside runAction: fresh input and output slots come from the detector, the input slot is filled,
 * detector.process writes into the output slot, and the output slot's result list is returned.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import android.graphics.Bitmap
import com.oplus.aiunit.vision.BaseClient
import com.oplus.aiunit.vision.detector.picture.MattingDetector
import com.oplus.aiunit.vision.result.picture.MattingResult
import com.oplus.aiunit.vision.slot.picture.MattingInputSlot
import com.oplus.aiunit.vision.slot.picture.MattingOutputSlot
import org.json.JSONException

/**
 * Functional wrapper of MattingDetector
 */
class MattingClient constructor(
    context: Context
) : BaseClient(context, MattingDetector(context), TAG) {
    /**
     * 抠图
     *
     * @param bitmap 输入图片
     *
     * @return 输出抠图结果列表
     */
    @JvmOverloads
    fun process(bitmap: Bitmap, options: MattingInputSlot.MattingOptions? = null): List<MattingResult>? {
        // Slots are created anew on every call inside the action, so no slot state carries over
        // between calls; the casts assume the detector hands out matting slots.
        return runAction(object : Action<List<MattingResult>> {
            @Throws(JSONException::class)
            override fun run(): List<MattingResult>? {
                val inputSlot = detector.createInputSlot() as MattingInputSlot
                val outputSlot = detector.createOutputSlot() as MattingOutputSlot
                inputSlot.setValue(bitmap, options)
                detector.process(inputSlot, outputSlot)
                return outputSlot.getResult()
            }
        })
    }

    /**
     * 通过小图的抠图结果，对大图进行抠图操作
     *
     * @param mattingResultList 小图的抠图结果列表
     * @param uhdBitmap 大图Bitmap
     *
     * @return 大图的抠图结果列表
     */
    fun process(mattingResultList: List<MattingResult?>, uhdBitmap: Bitmap): List<MattingResult>? {
        return runAction(object : Action<List<MattingResult>> {
            @Throws(JSONException::class)
            override fun run(): List<MattingResult>? {
                val inputSlot = detector.createInputSlot() as MattingInputSlot
                val outputSlot = detector.createOutputSlot() as MattingOutputSlot
                // Null entries are dropped before the small-image results are handed over, so a
                // list like [r1, null, r2] reaches the slot as [r1, r2].
                inputSlot.setUhdInputs(mattingResultList.filterNotNull(), uhdBitmap)
                detector.process(inputSlot, outputSlot)
                return outputSlot.getResult()
            }
        })
    }

    companion object {
        private const val TAG = "MattingClient"
    }
}
