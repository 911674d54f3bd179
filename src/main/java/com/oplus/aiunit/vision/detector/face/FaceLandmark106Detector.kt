/*
 * Configures the face_landmark frame detector with face output slots and the base class's input
 * slots.
 */
package com.oplus.aiunit.vision.detector.face

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.slot.face.FaceOutputSlot

/**
 * @describe：106点人脸关键点检测
 */
class FaceLandmark106Detector(context: Context) : FrameDetector<com.oplus.aiunit.vision.InputSlot, com.oplus.aiunit.vision.OutputSlot>(context, "face_landmark") {
    /**
     * Each call creates a fresh FaceOutputSlot tied to this detector.
     */
    override fun createOutputSlot(): FaceOutputSlot {
        return FaceOutputSlot(this)
    }

    companion object
}
