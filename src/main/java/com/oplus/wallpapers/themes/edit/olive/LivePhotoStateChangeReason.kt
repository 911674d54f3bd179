/*
 * Six constants that name why a live photo's state changed.
 */
package com.oplus.wallpapers.themes.edit.olive

enum class LivePhotoStateChangeReason {
    DEPTH_SWITCH_ON,
    LIVE_PHOTO_OPEN,
    LOCK_WALLPAPER_SYNC,
    ROTATE_SWITCH,
    SYNC_WALLPAPER_FILTER_CHANGED,
    WALLPAPER_FILTER_CHANGED
}
