/*
 * Describes a video as playable media, defaulting to playable, zero size and no depth support.
 */
package com.oplus.wallpapers.core.data.model.bean

data class VideoInfo(
    override var isPlayable: Boolean = true,
    override var width: Int = 0,
    override var height: Int = 0,
    override var isSupportVideoDepth: Boolean = false
) : PlayableMediaInfo()
