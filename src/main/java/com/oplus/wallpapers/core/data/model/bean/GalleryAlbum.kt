/*
 * Holds an integer capacity and an image Uri, compared by value.
 */
package com.oplus.wallpapers.core.data.model.bean

import android.net.Uri

data class GalleryAlbum(val capacity: Int, val imageUri: Uri)
