// Stand-in for the maker's AI unit vision SDK helper OcrCompatUtil: whether the older OCR service (OCR1) can be used.
package com.oplus.aiunit.vision.util

import android.content.Context
import com.oplus.aiunit.vision.CompatSupport

object OcrCompatUtil {
    @JvmStatic
    fun isOcr1Supported(context: Context): Boolean = CompatSupport.findOcrService(context) != null
}
