// Stand-in for the media kit's (repackaged media3) Transformer (minified `k1`): the video export engine. This build has no
// GL/codec export pipeline, so every export ends in the listener's error callback.
package com.oplus.mmediakit.media3.transformer

import android.content.Context
import android.os.Handler
import android.os.Looper

class k1 private constructor(private val videoMimeType: String?, private val encoderFactory: s?, private val listeners: List<e>) {

    /** Export listener: completion and error. */
    interface e {
        fun e(composition: j, result: h0) {}
        fun c(composition: j, result: h0, exception: ExportException) {}
    }

    /** Builder. */
    class c(context: Context) {
        private var videoMimeType: String? = null
        private var encoderFactory: s? = null
        private val listeners = mutableListOf<e>()
        fun g(mimeType: String) = apply { videoMimeType = mimeType }
        fun f(factory: s) = apply { encoderFactory = factory }
        fun b(listener: e) = apply { listeners.add(listener) }
        fun c() = k1(videoMimeType, encoderFactory, listeners.toList())
    }

    /** Starts exporting [item] to [path]; the listeners are called on the calling thread's looper. */
    fun Q(item: v, path: String) {
        val composition = j(listOf(item))
        // This stub never exports and ignores the mime type and encoder factory: every start ends
        // in the error callback, whereas media3's Transformer writes the file and reports
        // completion.
        val exception = ExportException("video export is not available in this build: $path", ExportException.ERROR_CODE_FAILED)
        Handler(Looper.myLooper() ?: Looper.getMainLooper()).post {
            listeners.forEach { it.c(composition, h0(), exception) }
        }
    }
}
