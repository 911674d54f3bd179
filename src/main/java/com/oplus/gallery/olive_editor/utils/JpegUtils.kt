/*
 * Classifies a path as JPEG when it ends with one of four listed extension spellings.
 */
package com.oplus.gallery.olive_editor.utils

object JpegUtils {
    private val JPEG_EXTENSIONS = arrayListOf("jpeg", "jpg", "JPEG", "JPG")
    @JvmStatic
    fun isJpeg(filePath: String) = JPEG_EXTENSIONS.any { ext -> filePath.endsWith(ext) }
}
