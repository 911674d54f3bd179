// Stand-in for the maker's live-photo decoder MpfMarkers: MP entry attribute values.
package com.oplus.gallery.olive_decoder.mpf

object MpfMarkers {
    /** Representative image, baseline MP primary image. */
    private const val PRIMARY_IMAGE = 0x20030000

    @JvmStatic
    fun marker(): Int = PRIMARY_IMAGE
}
