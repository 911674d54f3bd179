/*
 * Detector that supplies AINewMirror input and output slots to BaseDetector and logs each time one
 * is created.
 */
package com.oplus.aiunit.clarityenhanced.detector

import android.content.Context
import com.oplus.aiunit.aikit.base.aisdk.common.BaseDetector
import com.oplus.aiunit.aikit.base.aisdk.common.BaseInputSlot
import com.oplus.aiunit.aikit.base.aisdk.common.BaseOutputSlot
import com.oplus.aiunit.clarityenhanced.slot.AINewMirrorInputSlot
import com.oplus.aiunit.clarityenhanced.slot.AINewMirrorOutputSlot
import com.oplus.aiunit.core.utils.AILog

/**
 * Takes appTag before detectorName, but passes them to BaseDetector in the order detectorName,
 * appTag.
 */
class AINewMirrorDetector(
    context: Context,
    appTag: String,
    detectorName: String
) : BaseDetector<BaseInputSlot, BaseOutputSlot>(context, detectorName, appTag) {
    /**
     * Narrows the base return type; each call builds a new slot bound to this detector.
     */
    override fun createInputSlot(): AINewMirrorInputSlot {
        AILog.i("AINewMirrorDetector","createInputSlot")
        return AINewMirrorInputSlot(this)
    }

    /**
     * Same as createInputSlot, for the output side.
     */
    override fun createOutputSlot(): AINewMirrorOutputSlot {
        AILog.i("AINewMirrorDetector","createOutputSlot")
        return AINewMirrorOutputSlot(this)
    }
}
