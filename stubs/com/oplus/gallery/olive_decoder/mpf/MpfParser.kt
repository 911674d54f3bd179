// Stand-in for the maker's live-photo decoder MpfParser: recognises and reads an APP2 "MPF" segment.
package com.oplus.gallery.olive_decoder.mpf

import java.nio.ByteBuffer
import java.nio.ByteOrder

object MpfParser {
    fun isMpf(data: ByteArray?): Boolean {
        if (data == null || data.size < 8) return false
        return data[0] == 'M'.code.toByte() && data[1] == 'P'.code.toByte() &&
            data[2] == 'F'.code.toByte() && data[3] == 0.toByte()
    }

    /** Reads the MP Index IFD; null when the data is not MPF or is cut short. */
    fun parse(data: ByteArray?): MpfInfo? {
        if (data == null || !isMpf(data)) return null
        return try {
            val tiff = ByteBuffer.wrap(data, 4, data.size - 4).slice()
            val order = when {
                tiff.get(0) == 'I'.code.toByte() && tiff.get(1) == 'I'.code.toByte() -> ByteOrder.LITTLE_ENDIAN
                tiff.get(0) == 'M'.code.toByte() && tiff.get(1) == 'M'.code.toByte() -> ByteOrder.BIG_ENDIAN
                else -> return null
            }
            tiff.order(order)
            val ifdOffset = tiff.getInt(4)
            val count = tiff.getShort(ifdOffset).toInt() and 0xFFFF
            var numberOfImages = 0
            var entriesOffset = -1
            var entriesLength = 0
            for (i in 0 until count) {
                val at = ifdOffset + 2 + i * 12
                val tag = tiff.getShort(at).toInt() and 0xFFFF
                when (tag) {
                    MpfInfo.TAG_NUMBER_OF_IMAGES -> numberOfImages = tiff.getInt(at + 8)
                    MpfInfo.TAG_MP_ENTRY -> {
                        entriesLength = tiff.getInt(at + 4)
                        entriesOffset = tiff.getInt(at + 8)
                    }
                }
            }
            val entries = ArrayList<MpfInfo.Entry>()
            if (entriesOffset >= 0) {
                for (i in 0 until entriesLength / MpfInfo.ENTRY_SIZE) {
                    val at = entriesOffset + i * MpfInfo.ENTRY_SIZE
                    entries.add(MpfInfo.Entry(tiff.getInt(at), tiff.getInt(at + 4), tiff.getInt(at + 8)))
                }
            }
            MpfInfo(MpfInfo.IndexIfd(if (numberOfImages > 0) numberOfImages else entries.size, entries), order)
        } catch (e: IndexOutOfBoundsException) {
            null
        }
    }
}
