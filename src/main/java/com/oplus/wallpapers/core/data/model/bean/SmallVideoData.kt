/*
 * Mutable pair of long values, offset and videoOffsetSize, both defaulting to zero.
 */
package com.oplus.wallpapers.core.data.model.bean

data class SmallVideoData(
    var offset: Long = 0,
    var videoOffsetSize: Long = 0
)
