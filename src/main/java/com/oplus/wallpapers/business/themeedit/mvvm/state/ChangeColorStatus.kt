/*
 * Theme colour event codes in the 400 range, each carrying an Int value, with -1 for unknown.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.state

/**
 * 主题色区域
 */
enum class ChangeColorStatus(val value: Int) {
    EVENT_UNKNOWN(-1),

    //===================主题色================
    //改变桌面主题色
    EVENT_CHANGE_DESK_TOP_WALLPAPER_COLOR(400),

    //改变相框渐变色
    EVENT_CHANGE_PHOTO_FRAME_GRADIENT_COLOR(401)
}
