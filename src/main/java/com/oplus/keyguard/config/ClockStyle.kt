/*
 * Lists the clock layout styles together with the integer index stored in
 * ClockStyleConfig.clockStyle. The indexes run from -1 (undefined) to 7.
 */
package com.oplus.keyguard.config

/**
 * <p>表盘布局样式，同 {@link ClockStyleConfig#clockStyle } </p>
 */
enum class ClockStyle(val index: Int) {
    UNDEFINE(-1),
    CENTER_HORIZONTAL_SINGLE_CLOCK(0),
    START_VERTICAL_SINGLE_CLOCK(1),
    START_HORIZONTAL_SINGLE_CLOCK(2),
    END_VERTICAL_SINGLE_CLOCK(3),
    END_HORIZONTAL_SINGLE_CLOCK(4),
    HORIZONTAL_DUAL_CLOCK(5),
    VERTICAL_DUAL_CLOCK(6),
    CENTER_VERTICAL_SINGLE_CLOCK(7),
    ;
    companion object {
        /**
         * Performs a linear search by index and falls back to CENTER_HORIZONTAL_SINGLE_CLOCK for
         * unknown values. For example, get(9) returns that fallback, while get(-1) returns
         * UNDEFINE because -1 is listed.
         */
        fun get(index: Int) = values().firstOrNull { it.index == index } ?: CENTER_HORIZONTAL_SINGLE_CLOCK
    }
}
