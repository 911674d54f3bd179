package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.wallpapers.business.themeedit.template.InspirationThemeRepoImpl

internal class ThemeInUseCheck(
    private val template: BaseLockscreenTemplate,
    private val themeId: Int,
) {

    /**
     * Returns true when the theme is in use, preferring the repository's stored record over the
     * template's copy.
     */
    suspend operator fun invoke(): Boolean {
        val repo = InspirationThemeRepoImpl.getInstance(template.context)
        val theme = repo.getInspirationThemeById(themeId)
        // Falls back to the template's own theme data when the theme is not found.
        return if (theme != null) {
            theme.inUse
        } else {
            template.themeData.inUse
        }
    }
}
