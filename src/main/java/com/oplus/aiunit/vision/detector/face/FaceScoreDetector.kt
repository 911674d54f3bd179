/*
 * Configures the face_score frame detector with face output slots and the base class's input
 * slots.
 */
package com.oplus.aiunit.vision.detector.face

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.slot.face.FaceOutputSlot

/**
 * @describe：人脸打分
 */
class FaceScoreDetector(context: Context) : FrameDetector<com.oplus.aiunit.vision.InputSlot, com.oplus.aiunit.vision.OutputSlot>(context, "face_score") {
    /**
     * Each call creates a fresh FaceOutputSlot tied to this detector.
     */
    override fun createOutputSlot(): FaceOutputSlot {
        return FaceOutputSlot(this)
    }

    companion object
}
