/*
 * Runs near-duplicate detection through NearDupDetector over a list of images, optionally with
 * precomputed vectors and options. Setting the parameters property pushes a copy of the value to
 * the detector, and process builds its slots inside runAction.
 */
package com.oplus.aiunit.vision.client

import android.content.Context
import com.oplus.aiunit.vision.BaseClient
import com.oplus.aiunit.vision.detector.picture.NearDupDetector
import com.oplus.aiunit.vision.result.picture.DupResult
import com.oplus.aiunit.vision.slot.picture.DupInputSlot
import com.oplus.aiunit.vision.slot.picture.DupOutputSlot
import org.json.JSONException

class NearDupClient constructor(context: Context) : BaseClient(context, NearDupDetector(context), TAG) {
    /**
     * 获取算法Detector的参数
     */
    /**
     * 设置算法Detector的参数
     */
    var parameters: NearDupDetector.DupParameters? = null
        set(parameters) {
            // A copy is stored and sent, so later changes to the caller's object do not reach the
            // detector; assigning null stores null and passes null on.
            field = parameters?.copy()
            detector.setParameters(field)
        }

    @JvmOverloads
    fun process(
        imageList: List<DupInputSlot.DupImage>,
        vectors: List<FloatArray>? = null,
        dupOptions: DupInputSlot.DupOptions? = null
    ): DupResult? {
        return runAction(object : Action<DupResult> {
            @Throws(JSONException::class)
            override fun run(): DupResult? {
                val inputSlot = detector.createInputSlot() as DupInputSlot
                val outputSlot = detector.createOutputSlot() as DupOutputSlot
                // The detector runs only when setValue returns 0; any other return makes the
                // action yield null.
                if (inputSlot.setValue(imageList, vectors, dupOptions) == 0) {
                    detector.process(inputSlot, outputSlot)
                    return outputSlot.getResult()
                }
                return null
            }
        })
    }

    companion object {
        private const val TAG = "NearDupClient"
    }
}
