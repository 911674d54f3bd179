/*
 * Configures the face_parse frame detector and extends pre-processing so that an extra frame unit
 * can be placed in the output slot first.
 */
package com.oplus.aiunit.vision.detector.face

import android.content.Context
import com.oplus.aiunit.core.FramePackage
import com.oplus.aiunit.core.FrameUnit
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.InputSlot
import com.oplus.aiunit.vision.OutputSlot

/**
 * @describe：人脸解析
 * 人脸解析检测
 */
class FaceParseDetector(context: Context) : FrameDetector<InputSlot, OutputSlot>(context, "face_parse") {

    override fun preProcess(iSlot: InputSlot, oSlot: OutputSlot, framePackage: FramePackage) {
        // Skipped when the input slot has no unit at index 0.
        iSlot.getFrameUnit(0)?.let {
            if (it.o()) {
                val frameUnit: FrameUnit = applyFrameUnit(it.k())
                frameUnit.D(1)
                oSlot.addFrameUnit(frameUnit)
            }
        }
        // Called last so the base pre-processing sees any added unit.
        super.preProcess(iSlot, oSlot, framePackage)
    }

    companion object
}
