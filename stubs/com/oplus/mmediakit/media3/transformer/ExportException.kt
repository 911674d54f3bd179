// Stand-in for the media kit's (repackaged media3) transformer ExportException: an export failure with its error code.
package com.oplus.mmediakit.media3.transformer

class ExportException(message: String, val errorCode: Int) : Exception(message) {
    companion object {
        /** ERROR_CODE_EXPORTING_FAILED (media3 value). */
        const val ERROR_CODE_FAILED = 7001
    }
}
