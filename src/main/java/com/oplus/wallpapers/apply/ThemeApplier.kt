/*
 * Declares a suspending call that applies a theme from an InspirationThemeSource.
 */
package com.oplus.wallpapers.apply

import com.oplus.wallpapers.apply.data.InspirationThemeSource

interface ThemeApplier {
    /**
     * Suspend entry point: returns whether the theme was applied.
     */
    suspend fun applyTheme(inspirationThemeSource: InspirationThemeSource): Boolean
}
