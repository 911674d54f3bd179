// Stand-in for the media kit's (repackaged media3) EditedMediaItem (minified `v`): a media item with its edits.
package com.oplus.mmediakit.media3.transformer

import com.oplus.mmediakit.media3.common.u

class v private constructor(val mediaItem: u, val removeAudio: Boolean, val effects: x?) {
    /** Builder. */
    class b_2(private val mediaItem: u) {
        private var removeAudio = false
        private var effects: x? = null
        fun e(removeAudio: Boolean) = apply { this.removeAudio = removeAudio }
        fun c(effects: x) = apply { this.effects = effects }
        fun a() = v(mediaItem, removeAudio, effects)
    }
}
