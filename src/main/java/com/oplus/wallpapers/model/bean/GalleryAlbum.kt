/*
 * Holds an album's capacity count and the Uri of one image.
 */
package com.oplus.wallpapers.model.bean

import android.net.Uri

data class GalleryAlbum(
    val capacity: Int,
    val imageUri: Uri
)
