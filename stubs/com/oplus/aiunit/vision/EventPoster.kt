// Stand-in for the maker's AI unit vision SDK helper EventPoster: runs result events on the main thread.
package com.oplus.aiunit.vision

import android.os.Handler
import android.os.Looper

object EventPoster {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun post(event: Runnable) {
        handler.post(event)
    }
}
