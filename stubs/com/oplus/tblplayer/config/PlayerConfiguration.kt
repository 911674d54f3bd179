// Stand-in for the maker's player SDK class PlayerConfiguration: how one player renders and extracts.
package com.oplus.tblplayer.config

/**
 * Only stores the three settings; build copies them, defaulting to 0, 0, false.
 */
class PlayerConfiguration private constructor(
    val rendererMode: Int,
    val extractorMode: Int,
    val videoEffectModeEnabled: Boolean
) {
    class Builder {
        private var rendererMode = 0
        private var extractorMode = 0
        private var videoEffectModeEnabled = false

        fun setRendererMode(mode: Int): Builder = apply { rendererMode = mode }

        fun setExtractorMode(mode: Int): Builder = apply { extractorMode = mode }

        fun setVideoEffectModeEnabled(enabled: Boolean): Builder = apply { videoEffectModeEnabled = enabled }

        fun build(): PlayerConfiguration = PlayerConfiguration(rendererMode, extractorMode, videoEffectModeEnabled)
    }
}
