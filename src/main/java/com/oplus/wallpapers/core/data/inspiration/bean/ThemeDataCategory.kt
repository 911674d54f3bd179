/*
 * Lists the data-side theme categories that ThemeCategoryType.toDataCategory maps onto, one per
 * constant.
 */
package com.oplus.wallpapers.core.data.inspiration.bean

enum class ThemeDataCategory {
    COLOR_OS,
    BIG_CLOCK,
    MOUNTAIN,
    PHOTO_FRAME_CLOCK,
    PRESENT,
    WITH_THE_LIGHT,
    TAIL,
    DEFINITION,
    NEVER_SETTLE,
    TINTING,
    POEM,
    AERIAL_VIEW,
    CUSTOM_TOP,
    CUSTOM_SUNYINGSHA,
    UNDEFINED
}
