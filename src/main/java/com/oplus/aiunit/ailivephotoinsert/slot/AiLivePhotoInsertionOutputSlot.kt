/*
 * Frame output slot whose behaviour all comes from FrameOutputSlot; it declares only a private TAG
 * constant.
 */
package com.oplus.aiunit.ailivephotoinsert.slot

import com.oplus.aiunit.core.base.AIContext
import com.oplus.aiunit.core.base.FrameOutputSlot

class AiLivePhotoInsertionOutputSlot(context: AIContext) : FrameOutputSlot(context) {
    companion object {
        private const val TAG = "AiMirrorOutputSlot"
    }
}
