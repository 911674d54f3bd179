// Stand-in for the media kit's Logger2: debug logging through android.util.Log.
package com.oplus.mmediakit.common.utils

import android.util.Log

object Logger2 {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
