/*
 * Lists supported image extensions in lowercase and checks whether a given extension is among
 * them.
 */
package com.oplus.wallpapers.core.data.model.bean

enum class AIImageType(val type: String) {
    JPG("jpg"),
    JPEG("jpeg"),
    PNG("png"),
    WEBP("webp"),
    GIF("gif"),
    HEIC("heic"),
    HEIF("heif"),
    AVIF("avif");

    companion object {
        fun isImageSupport(ext: String): Boolean {
            entries.forEach {
                // Input is lowercased, so "PNG" matches, but ".png" with a dot does not.
                if (it.type == ext.lowercase()) {
                    return true
                }
            }
            return false;
        }
    }
}
