// Stand-in for the maker's AI unit SDK enum ImageFormat: pixel layout of a frame handed to the AI service.
package com.oplus.aiunit.core.protocol.common

enum class ImageFormat(private val format: Int) {
    RGB(1),
    RGBA(2),
    YUV_NV21(3);

    fun value(): Int = format
}
