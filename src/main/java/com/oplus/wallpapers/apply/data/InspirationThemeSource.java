/*
 * Defines the contract for a theme source that reports its wallpaper, lock, desktop and default
 * themes, accepts a new theme and applies a set of themes together with apply data. The nested
 * helper calls applyThemes on a given source, replacing the arguments chosen by a bitmask with
 * null.
 */
package com.oplus.wallpapers.apply.data;

import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData;

public interface InspirationThemeSource {

    InspirationThemeData getWallpaperTheme();

    InspirationThemeData getLockTheme();

    InspirationThemeData getDesktopTheme();

    void applyThemes(ApplyData applyData, InspirationThemeData wallpaperData, InspirationThemeData wallpaper2Data, InspirationThemeData depthData, InspirationThemeData clockData);

    void setTheme(InspirationThemeData theme);

    InspirationThemeData getDefaultTheme();

    public static abstract class ThemeSourceDefaults {
        // Kotlin default-argument bridge: each set bit in the mask replaces that argument with null
        public static void applyThemes$default(InspirationThemeSource inspirationThemeSource, ApplyData applyData, InspirationThemeData wallpaperTheme, InspirationThemeData lockTheme, InspirationThemeData desktopTheme, InspirationThemeData defaultTheme, int mask, Object handler) {
            // A non-null handler marks a super call, which this bridge can't route, so it throws
            // instead of dispatching.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: wrap");
            }
            // Mask bits 1, 2, 4, 8 and 0x10 match the five arguments in order; for example, mask 6
            // passes null for the second and third and keeps the rest.
            inspirationThemeSource.applyThemes((mask & 1) != 0 ? null : applyData, (mask & 2) != 0 ? null : wallpaperTheme, (mask & 4) != 0 ? null : lockTheme,
                    (mask & 8) != 0 ? null : desktopTheme, (mask & 0x10) != 0 ? null : defaultTheme);
        }
    }
}
