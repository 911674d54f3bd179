/*
 * Builds a Bundle whose "apply_theme_type" entry holds the current theme's lockFromThemeStore
 * value, falling back to 0 when the theme or its lock style is missing.
 */
package com.oplus.wallpapers.model.themes

import android.os.Bundle
import kotlin.jvm.internal.Ref

internal class ApplyThemeTypeLoader(
    private val bundleRef: Ref.ObjectRef<Bundle?>,
    private val provider: InspirationThemeProvider
) {
    suspend fun invoke(): Bundle? {
        // The new Bundle goes into the shared reference first, so the holder of bundleRef sees it
        // as well as the caller of invoke.
        bundleRef.element = Bundle()
        val currentThemeData = provider.getInspirationThemeRepository().getCurrentUseTheme()
        val element = bundleRef.element
        element?.putInt(
            "apply_theme_type",
            currentThemeData?.inspirationTheme?.lockWallpaperStyle?.lockFromThemeStore ?: 0
        )
        return element
    }
}
