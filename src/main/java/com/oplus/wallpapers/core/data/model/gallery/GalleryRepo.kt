package com.oplus.wallpapers.core.data.model.gallery

import com.oplus.wallpapers.core.data.model.bean.Folder

/**
 * App data of gallery.
 *
 */
interface GalleryRepo {
    /**
     * Returns the gallery folder entry directly; the result is never null.
     */
    suspend fun getGalleryFolder(): Folder
}
