package com.oplus.wallpapers.core.data.model.gallery

import com.oplus.wallpapers.core.data.model.bean.GalleryAlbum

/**
 * Source of the newest gallery image and the image count; null when none is found.
 */
interface GalleryDao {
    /**
     * Get album's data from gallery.
     */
    suspend fun getAlbumData(type: Int): GalleryAlbum?
}
