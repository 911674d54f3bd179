// Stand-in for the media kit's (repackaged media3) DefaultEncoderFactory (minified `s`): encoder settings of an export.
package com.oplus.mmediakit.media3.transformer

import android.content.Context

class s private constructor(val videoEncoderSettings: z1?) {
    /** Builder. */
    class b_2(context: Context) {
        private var settings: z1? = null
        fun h(settings: z1) = apply { this.settings = settings }
        fun g() = s(settings)
    }
}
