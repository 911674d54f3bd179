/*
 * Builds a document filter result from the caller's error code, then attaches the bitmap the
 * service put under "filter_result"; returns null when no result is made from that code.
 */
package com.oplus.aiunit.vision.slot.picture

import com.oplus.aiunit.vision.AiContext
import com.oplus.aiunit.vision.OutputSlot
import com.oplus.aiunit.vision.data.DocumentFilterResult

class DocumentFilterOutputSlot(aiContext: AiContext) : OutputSlot(aiContext) {

    fun getResult(errorCode: Int): DocumentFilterResult? {
        return DocumentFilterResult.fromJson(errorCode)?.apply {
            bitmap = getBitmap("filter_result")
        }
    }

    companion object
}
