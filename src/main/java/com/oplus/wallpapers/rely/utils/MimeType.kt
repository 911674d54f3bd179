/*
 * Fixed MIME filters: images only, or images and videos separated by a semicolon.
 */
package com.oplus.wallpapers.rely.utils

sealed class MimeType(val mimeType: String) {

    data object PICTURE: MimeType("image/*");

    data object PICTURE_VIDEO: MimeType("image/*;video/*");

}
