/*
 * Names the four kinds of temporary view: wallpaper, second wallpaper, depth and clock.
 */
package com.oplus.wallpapers.arch.bridge.interfaces

/**
 * 功能: 临时view类型
 *
 */
enum class TempViewType {
    WALLPAPER,
    WALLPAPER2,
    DEPTH,
    CLOCK
}
