// Stand-in for the maker's live-photo decoder JpegSectionParser: splits a JPEG stream into its marker segments.
package com.oplus.gallery.olive_decoder.jpeg

import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.EOFException
import java.io.InputStream

object JpegSectionParser {
    private const val MARKER_SOS = 0xDA
    private const val MARKER_EOI = 0xD9

    /**
     * Reads every segment after SOI. The start-of-scan segment keeps everything to the end of the
     * stream (scan data, EOI and any appended data) so writing the sections back gives the same
     * bytes. Returns null when the stream is not a JPEG.
     */
    @JvmStatic
    fun parse(input: InputStream): MutableList<JpegSection>? {
        val stream = DataInputStream(input.buffered())
        if (stream.read() != 0xFF || stream.read() != 0xD8) return null
        val sections = ArrayList<JpegSection>()
        var position = 2
        try {
            while (true) {
                val start = position
                var tag = stream.read()
                position++
                if (tag == -1) break
                if (tag != 0xFF) return sections
                var marker = stream.read()
                position++
                while (marker == 0xFF) {
                    marker = stream.read()
                    position++
                }
                if (marker == -1) break
                val section = JpegSection().apply {
                    this.marker = marker
                    offset = start
                }
                if (marker == MARKER_EOI || marker in 0xD0..0xD7 || marker == 0x01) {
                    section.data = ByteArray(0)
                    sections.add(section)
                    if (marker == MARKER_EOI) {
                        section.data = stream.readBytes()
                        break
                    }
                    continue
                }
                val length = stream.readUnsignedShort()
                position += 2
                section.length = length
                val payload = ByteArray(length - 2)
                stream.readFully(payload)
                position += payload.size
                if (marker == MARKER_SOS) {
                    val rest = ByteArrayOutputStream()
                    rest.write(payload)
                    rest.write(stream.readBytes())
                    section.data = rest.toByteArray()
                    sections.add(section)
                    break
                }
                section.data = payload
                sections.add(section)
            }
        } catch (e: EOFException) {
            return sections
        }
        return sections
    }
}
