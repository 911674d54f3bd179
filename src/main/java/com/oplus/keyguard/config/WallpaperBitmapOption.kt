/*
 * A Config value holding three wallpaper colours and a scene number, all Ints that default to 0.
 * Equality and hashing compare all four fields.
 */
package com.oplus.keyguard.config

data class WallpaperBitmapOption(
    val wallpaperColor: Int = 0,
    val darkWallpaperColor: Int = 0,
    val lightWallpaperColor: Int = 0,
    val wallpaperScene: Int = 0,
) : Config() {
    /**
     * Each of the four Int fields is compared in turn, and the first difference returns false.
     */
    override fun equals(obj: Any?): Boolean {

        if (this === obj) {
            return true
        }
        if (obj !is WallpaperBitmapOption) {
            return false
        }
        if (wallpaperColor != obj.wallpaperColor) {
            return false
        }
        if (darkWallpaperColor != obj.darkWallpaperColor) {
            return false
        }
        if (lightWallpaperColor != obj.lightWallpaperColor) {
            return false
        }
        if (wallpaperScene != obj.wallpaperScene) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Int.hashCode is the value itself, so the result is ((a*31+b)*31+c)*31+d. For example,
        // 1,0,0,0 gives 29791.
        var result = wallpaperColor.hashCode()
        result = HASH_EFFECTIVE_CODE * result + darkWallpaperColor.hashCode()
        result = HASH_EFFECTIVE_CODE * result + lightWallpaperColor.hashCode()
        result = HASH_EFFECTIVE_CODE * result + wallpaperScene.hashCode()
        return result
    }

    /**
     * wallpaperScene is not included, so two options that differ only in scene print the same
     * text.
     */
    override fun toString(): String {
        return "wallpaperColor=$wallpaperColor, darkWallpaperColor=$darkWallpaperColor, lightWallpaperColor=$lightWallpaperColor"
    }
}
