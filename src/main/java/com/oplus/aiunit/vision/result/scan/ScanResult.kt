/*
 * Pairs a list of detected regions with a list of decoded results; both stay null until assigned.
 */
package com.oplus.aiunit.vision.result.scan

import java.util.ArrayList

class ScanResult {
    var detectResult: ArrayList<DetectData>? = null
    var decodeResult: ArrayList<QBarScanResult>? = null
    override fun toString(): String {
        return "detectResult: $detectResult\ndecodeResult: $decodeResult"
    }
}
