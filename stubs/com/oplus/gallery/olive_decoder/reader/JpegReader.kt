// Stand-in for the maker's live-photo decoder JpegReader: reads a JPEG file's segments and tells whether it carries a live-photo video.
package com.oplus.gallery.olive_decoder.reader

import com.oplus.gallery.olive_decoder.jpeg.JpegSection
import com.oplus.gallery.olive_decoder.jpeg.JpegSectionParser
import com.oplus.gallery.olive_decoder.jpeg.JpegXmpParser
import com.oplus.gallery.olive_decoder.source.PathSource

class JpegReader(private val source: PathSource) {
    fun readSections(): MutableList<JpegSection>? {
        if (!source.exists()) return null
        return source.openStream().use { JpegSectionParser.parse(it) }
    }

    fun isOLive(): Boolean = isOlive()

    /** True when the XMP names a motion-photo video item. */
    fun isOlive(): Boolean {
        val sections = readSections() ?: return false
        return sections.any { section ->
            section.marker == 225 && JpegXmpParser.parse(section)?.second?.containerItems
                ?.any { it.semantic == "MotionPhoto" } == true
        }
    }
}
