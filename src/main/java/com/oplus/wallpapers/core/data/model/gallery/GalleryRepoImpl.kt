/*
 * Supplies the gallery entry as a folder of type GALLERY with the gallery icon, without looking up
 * any data.
 */
package com.oplus.wallpapers.core.data.model.gallery

import com.oplus.wallpapers.core.data.R
import com.oplus.wallpapers.core.data.model.bean.Folder

/**
 * Default implement of [GalleryRepo].
 */
object GalleryRepoImpl : GalleryRepo {

    override suspend fun getGalleryFolder(): Folder {
        return Folder.newInstance(Folder.Type.GALLERY, R.drawable.gallery_icon)
    }
}
