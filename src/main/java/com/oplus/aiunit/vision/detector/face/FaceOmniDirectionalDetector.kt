/*
 * Configures the face_omnidirectional_detection frame detector with face output slots and the base
 * class's input slots.
 */
package com.oplus.aiunit.vision.detector.face

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.slot.face.FaceOutputSlot

/**
 * @describe：全方向人脸检测
 */
class FaceOmniDirectionalDetector(context: Context) : FrameDetector<com.oplus.aiunit.vision.InputSlot, com.oplus.aiunit.vision.OutputSlot>(context, "face_omnidirectional_detection") {
    /**
     * Returns a new FaceOutputSlot bound to this detector on every call, never a shared one.
     */
    override fun createOutputSlot(): FaceOutputSlot {
        return FaceOutputSlot(this)
    }

    companion object
}
