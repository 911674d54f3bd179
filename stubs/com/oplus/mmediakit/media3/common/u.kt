// Stand-in for the media kit's (repackaged media3) MediaItem (minified `u`): a media uri with its clipping, mime type and file range.
package com.oplus.mmediakit.media3.common

class u private constructor(val uri: String?, val clipping: d?, val mimeType: String?, val fileRange: i?) {

    /** ClippingConfiguration: the time span [startUs, endUs) to use. */
    class d(val startPositionUs: Long, val endPositionUs: Long) {
        /** Builder. */
        class a_2 {
            private var start = 0L
            private var end = Long.MIN_VALUE
            fun j(startPositionUs: Long) = apply { start = startPositionUs }
            fun h(endPositionUs: Long) = apply { end = endPositionUs }
            fun f() = d(start, end)
        }
    }

    /** Byte range of the media inside its file (a video embedded in a live photo). */
    class i(val offset: Long, val length: Long) {
        /** Builder. */
        class a_2 {
            private var offset = 0L
            private var length = -1L
            fun e(offset: Long) = apply { this.offset = offset }
            fun d(length: Long) = apply { this.length = length }
            fun c() = i(offset, length)
        }
    }

    /** Builder. */
    class c {
        private var uri: String? = null
        private var clipping: d? = null
        private var mimeType: String? = null
        private var fileRange: i? = null
        fun j(uri: String) = apply { this.uri = uri }
        fun b(clipping: d) = apply { this.clipping = clipping }
        fun e(mimeType: String) = apply { this.mimeType = mimeType }
        fun f(fileRange: i) = apply { this.fileRange = fileRange }
        fun a() = u(uri, clipping, mimeType, fileRange)
    }
}
