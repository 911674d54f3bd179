// Stand-in for the maker's AI unit vision SDK class OCRItem: one recognised text line and its box (x,y pairs).
package com.oplus.aiunit.vision.result.ocr

class OCRItem {
    var text: String? = null
    var rect: DoubleArray? = null

    override fun toString() = "OCRItem[$text, ${rect?.contentToString()}]"
}
