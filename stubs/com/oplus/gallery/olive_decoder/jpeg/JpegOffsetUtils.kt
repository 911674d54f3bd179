// Stand-in for the maker's live-photo decoder JpegOffsetUtils: finds how many bytes follow the primary image's end marker.
package com.oplus.gallery.olive_decoder.jpeg

object JpegOffsetUtils {
    /**
     * Counts the bytes after the first end-of-image marker inside the start-of-scan segment's data;
     * gives [fallback] when the segment holds no end marker.
     */
    @JvmStatic
    fun computeOffset(sos: JpegSection, fallback: Long): Long {
        val data = sos.data
        for (i in 0 until data.size - 1) {
            if (data[i] == 0xFF.toByte() && data[i + 1] == 0xD9.toByte()) {
                return (data.size - (i + 2)).toLong()
            }
        }
        return fallback
    }
}
