// Stand-in for the media kit's (repackaged media3) VideoEncoderSettings (minified `z1`): the requested bitrate.
package com.oplus.mmediakit.media3.transformer

class z1 private constructor(val bitrate: Int) {
    /** Builder. */
    class b_2 {
        private var bitrate = -1
        fun c(bitrate: Int) = apply { this.bitrate = bitrate }
        fun a() = z1(bitrate)
    }
}
