/*
 * Clock area event codes in the 300 range, each carrying an Int value, with -1 reserved for
 * unknown.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.state

/**
 * 时钟区域
 */
enum class ChangeClockStatus(val value: Int) {
    EVENT_UNKNOWN(-1),

    //===================时钟================
    EVENT_CLOCK_VIEW_ON_CALL(300),

    //时钟变化影响息屏
    EVENT_CLOCK_CHANGE_OTHER_AOD(301),

    //时钟变化影响其他
    EVENT_CLOCK_CHANGE_OTHER(302)
}
