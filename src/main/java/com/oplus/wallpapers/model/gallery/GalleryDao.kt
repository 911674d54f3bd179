/*
 * Suspending lookup of one GalleryAlbum by int id; the result may be null.
 */
package com.oplus.wallpapers.model.gallery

import com.oplus.wallpapers.model.bean.GalleryAlbum

interface GalleryDao {

    suspend fun getAlbumData(albumId: Int): GalleryAlbum?
}
