// Stand-in for the maker's AI unit vision SDK class OcrCompatResult: an OCR result from either the AI unit or the older OCR service.
package com.oplus.aiunit.vision.result.ocr

class OcrCompatResult @JvmOverloads constructor(
    val result: OCRResult?,
    text: String? = null
) {
    /** The whole text: as the service gave it, else the lines joined. */
    val text: String = text ?: result?.items?.mapNotNull { it?.text }?.joinToString("\n") ?: ""
}
