// Stand-in for the maker's live-photo decoder ContainerKeys: XMP paths of Container:Directory items.
package com.oplus.gallery.olive_decoder.xmp

object ContainerKeys {
    /** Path of the item struct at a 0-based index; XMP arrays count from 1. */
    @JvmStatic
    fun itemPath(index: Int): String = "Container:Directory[${index + 1}]/Container:Item"

    @JvmStatic
    fun directoryItemPath(index: Int): String = itemPath(index)
}
