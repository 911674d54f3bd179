// Stand-in for the maker's colour SDK class LogUtils: debug logging.
package com.oplus.materialsdk.uxcolor.m3color.m3.utils

import android.util.Log

object LogUtils {
    private const val TAG = "M3Color"

    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(TAG, "$tag: $message")
    }
}
