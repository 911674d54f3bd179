/*
 * Maps a document filter error code to a result holder whose bitmap starts null.
 */
package com.oplus.aiunit.vision.data

import android.graphics.Bitmap
import com.oplus.aiunit.vision.Logger

class DocumentFilterResult {
    var bitmap: Bitmap? = null

    companion object {
        @JvmStatic
        fun fromJson(errorCode: Int): DocumentFilterResult? {
            // Zero means success; any other code, e.g. 3, is logged as "errorCode 3" and returns
            // null.
            return if (errorCode == 0) {
                Logger.d("DocumentFilter_Result", "Success")
                DocumentFilterResult()
            } else {
                Logger.d(
                    "DocumentFilter_Result",
                    "errorCode $errorCode"
                )
                null
            }
        }
    }
}
