/*
 * Wallpaper event codes numbered consecutively from 0 to 12, plus -1 for unknown. Unlike the other
 * state enums here, the values start at zero, so 0 is a real event and not a default.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.state

enum class ChangeWallpaperStatus(val value: Int) {

    /**
     * Two constants share this line; EVENT_CHANGE_DESK_TOP_WALLPAPER takes 0.
     */
    EVENT_UNKNOWN(-1), EVENT_CHANGE_DESK_TOP_WALLPAPER(0),

    EVENT_CHANGE_LOCK_WALLPAPER(1),

    EVENT_LOCKSCREEN_WALLPAPER_SYNC(2),

    EVENT_FOLLOW_LOCKSCREEN_WALLPAPER(3),

    EVENT_LOCKSCREEN_WALLPAPER_DATA_SYNC(4),

    EVENT_SET_FOLLOW_WALLPAPER_RESET_STATE(5),

    EVENT_DESKTOP_CHECKBOX_CLICK(6),

    EVENT_CHANGE_DESK_TOP_WALLPAPER_SCROLL(7),

    EVENT_CHANGE_DESK_TOP_WALLPAPER_SCROLL_ENABLE(8),

    EVENT_ON_FOLD_STATE_CHANGED_FOLLOW_SYNC(9),

    EVENT_LOCK_FOLLOW_OTHER_SCREEN(10),

    EVENT_HOME_FOLLOW_OTHER_SCREEN(11),

    EVENT_FOLD_VIEW_MODEL_APPLY_ABLE(12)
}
