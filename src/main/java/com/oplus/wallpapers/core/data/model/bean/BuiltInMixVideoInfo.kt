/*
 * Playable media details for a built-in mix video, defaulting to playable with zero size.
 */
package com.oplus.wallpapers.core.data.model.bean

data class BuiltInMixVideoInfo(
    override var isPlayable: Boolean = true,
    override var width: Int = 0,
    override var height: Int = 0,
    override var isSupportVideoDepth: Boolean = false
) : PlayableMediaInfo()
