/*
 * Holds two mutable long values, offset and videoOffsetSize, both defaulting to zero.
 */
package com.oplus.wallpapers.core.data.model.olive

data class SmallVideoData(
    var offset: Long = 0L,
    var videoOffsetSize: Long = 0L
)
