/*
 * Groups templates under one inspiration type name and lists the known theme kinds, each tagged
 * with an integer type.
 */
package com.oplus.wallpapers.core.data.inspiration.bean

import com.oplus.wallpapers.core.data.model.bean.Difference

data class InspirationThemeTemplate(
    val inspirationTypeName : String,
    val templates : List<TemplateDetail>
) {
    class DefaultDifference : Difference()

    /**
     * Type values repeat: FASHION, PRESENT, NEVER_SETTLE and TAIL all carry 2, so themeType alone
     * does not single out one constant.
     */
    enum class Theme(val themeType : Int) {
        MINIMALIST_TIME(0),
        FASHION(2),
        PHOTO_FRAME_CLOCK(1),
        BIG_CLOCK(6),
        PHOTO_FRAME(1),
        PRESENT(2),
        NEVER_SETTLE(2),
        WITH_THE_LIGHT(6),
        TAIL(2),
        DEFINITION(6),
        GRAFFITI(3),
        CLASSICAL(0),
        THEME_STORE_WATERFALLS(100),
        MORE_THEME(101),
        MORE_ONLINE_THEME(102),
        UNDEFINED(200),
        THEME_HEADER_WITH_SIZE(300),
        CUSTOM_TOP(0),
        CUSTOM_SUNYINGSHA(0);
    }
}
