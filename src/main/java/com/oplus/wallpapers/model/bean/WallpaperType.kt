/*
 * The two kinds a wallpaper can be; WallpaperFormat uses them to classify each file format.
 */
package com.oplus.wallpapers.model.bean

enum class WallpaperType {
    STATIC,
    LIVE;
}
