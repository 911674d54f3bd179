/*
 * Binds the "image_scan_code" detector to scan-specific input and output slots, and resets
 * tracking by running a normal processing pass on fresh slots.
 */
package com.oplus.aiunit.vision.detector.scan

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.vision.slot.scan.ScanInputSlot
import com.oplus.aiunit.vision.slot.scan.ScanOutputSlot

class ScanDetector(val context: Context) :
    FrameDetector<com.oplus.aiunit.vision.InputSlot, com.oplus.aiunit.vision.OutputSlot>(context, "image_scan_code") {

    companion object {}

    override fun createInputSlot(): ScanInputSlot {
        return ScanInputSlot(this)
    }

    override fun createOutputSlot(): ScanOutputSlot {
        return ScanOutputSlot(this)
    }

    fun clearTrack() {
        val iSlot = createInputSlot()
        val oSlot = createOutputSlot()
        // clearTrack is called on the new input slot before process, so the processing run
        // receives the cleared state.
        iSlot.clearTrack()
        process(iSlot, oSlot)
    }
}
