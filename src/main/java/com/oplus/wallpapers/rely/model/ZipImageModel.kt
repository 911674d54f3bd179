/*
 * Pairs a zip archive's URL with an image path inside it.
 */
package com.oplus.wallpapers.rely.model

data class ZipImageModel(
    val zipUrl: String,
    val imagePathInZip: String
)
