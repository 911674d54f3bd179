/*
 * Lists the supported image file extensions and checks whether a given extension is one of them.
 */
package com.oplus.wallpapers.core.data.model.bean

enum class ImageType(val type: String) {
    JPG("jpg"),
    JPEG("jpeg"),
    PNG("png"),
    WEBP("webp"),
    GIF("gif"),
    HEIC("heic"),
    HEIF("heif"),
    AVIF("avif");

    companion object {
        /**
         * The match ignores case, so "PNG" matches png; an extension with a leading dot, such as
         * ".png", does not match.
         */
        fun isImageSupport(ext: String): Boolean {
            for (imageType in entries) {
                if (imageType.type == ext.lowercase()) {
                    return true
                }
            }
            return false
        }
    }
}
