/*
 * Graffiti area event codes in the 800 range, pairing each colour or style change with a matching
 * sync event, plus text change.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.state

/**
 * 涂鸦区域
 */
enum class GraffitiStatus(val value: Int) {
    /**
     * Kept outside the 800–804 range so it never matches a real graffiti event.
     */
    EVENT_UNKNOWN(-1),
    //===================涂鸦================
    //改变涂鸦颜色
    EVENT_GRAFFITI_COLOR_CHANGE(800),

    //同步涂鸦颜色
    EVENT_SYNC_GRAFFITI_COLOR(801),

    //改变涂鸦风格
    EVENT_GRAFFITI_STYLE_CHANGE(802),

    //同步涂鸦风格
    EVENT_SYNC_GRAFFITI_STYLE(803),

    //改变涂鸦文本
    EVENT_GRAFFITI_TEXT_CHANGE(804),
}
