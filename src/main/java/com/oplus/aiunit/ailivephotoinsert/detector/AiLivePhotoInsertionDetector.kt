/*
 * Ties the live photo insertion input and output slot types to the generic frame detector base,
 * registered under the detector name taken from Constants.
 */
package com.oplus.aiunit.ailivephotoinsert.detector

import android.content.Context
import com.oplus.aiunit.ailivephotoinsert.slot.AiLivePhotoInsertionInputSlot
import com.oplus.aiunit.ailivephotoinsert.slot.AiLivePhotoInsertionOutputSlot
import com.oplus.aiunit.ailivephotoinsert.util.Constants
import com.oplus.aiunit.core.base.FrameDetector

class AiLivePhotoInsertionDetector(context: Context)
    : FrameDetector<AiLivePhotoInsertionInputSlot, AiLivePhotoInsertionOutputSlot>(context, Constants.INSTANCE.getDETECTOR_NAME()) {

    companion object {
        private const val TAG = "AiMirrorDetector"
    }

    /**
     * Each slot is built with this detector as its owner, so a slot always refers back to the
     * instance that created it.
     */
    override fun createInputSlot(): AiLivePhotoInsertionInputSlot {
        return AiLivePhotoInsertionInputSlot(this)
    }

    override fun createOutputSlot(): AiLivePhotoInsertionOutputSlot {
        return AiLivePhotoInsertionOutputSlot(this)
    }

    override fun getApiLevel(): Int {
        return 102
    }
}
