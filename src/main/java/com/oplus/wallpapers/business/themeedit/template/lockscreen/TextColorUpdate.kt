/*
 * Sets the template's scaled notice text colour to match the theme; invoke suspends, so run it in
 * a coroutine.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.wallpapers.business.themeedit.R

internal class TextColorUpdate(
    private val isDarkTheme: Boolean,
    private val template: BaseLockscreenTemplate,
) {

    suspend operator fun invoke() {
        // Dark theme picks box_view_color_to_dark, light theme the white scroll-notice colour.
        val color = if (isDarkTheme) {
            R.color.box_view_color_to_dark
        } else {
            R.color.lock_view_holder_scroll_notice_white
        }
        template.getScaleNoticeView().setTextColor(template.context.resources.getColor(color))
    }
}
