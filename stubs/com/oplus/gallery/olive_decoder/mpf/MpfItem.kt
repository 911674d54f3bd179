// Stand-in for the maker's live-photo decoder MpfItem: one image of a multi-picture file (attribute, offset, size).
package com.oplus.gallery.olive_decoder.mpf

data class MpfItem(
    val attribute: Int? = null,
    val offset: Int = 0,
    val size: Int = 0
)
