// Stand-in for the maker's AI unit vision SDK class ScanTracker: the last scanned frame and its detection result.
package com.oplus.aiunit.vision

import com.oplus.aiunit.vision.result.scan.DetectData

class ScanTracker {
    var lastFrame: ScanFrame? = null
    var lastTime: Long = 0L
    var lastResult: ArrayList<DetectData>? = null
}
