/*
 * Scale area event codes in the 600 range, for wallpaper scale or move completion, touch sync and
 * pinch zoom.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.state

/**
 * 缩放区域
 */
enum class ChangeScaleStatus(val value: Int) {
    EVENT_UNKNOWN(-1),

    //缩放区域
    EVENT_HOME_WALLPAPER_SCALE_OR_MOVE_DONE(600), //桌面缩放

    EVENT_LOCK_WALLPAPER_SCALE_OR_MOVE_DONE(601), //锁屏缩放

    EVENT_SYNC_TOUCH_EVENT_CALLBACK(602),

    //桌面双指缩放
    EVENT_DESKTOP_ZOOM_PINCH(603),

    /**
     * Lock screen counterpart of the desktop pinch event 603.
     */
    EVENT_LOCK_ZOOM_PINCH(604)
}
