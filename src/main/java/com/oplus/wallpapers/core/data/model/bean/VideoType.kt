/*
 * Lists the video file extensions that are accepted.
 */
package com.oplus.wallpapers.core.data.model.bean

enum class VideoType(val type: String) {
    MP4("mp4"),
    MOV("mov"),
    AVI("avi"),
    MKV("mkv"),
    WMV("wmv"),
    FLV("flv"),
    WEBM("webm")
    ;

    companion object {
        fun isVideoSupport(ext: String): Boolean {
            // The input is lowercased before matching, so "MP4" passes, but a value with a leading
            // dot such as ".mp4" does not.
            return entries.any { it.type == ext.lowercase() }
        }
    }
}
