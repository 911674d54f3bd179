/*
 * Holds bit flags for the screens a wallpaper can target, plus a check for whether a flag set
 * includes the home or lock screen.
 */
package com.oplus.wallpapers.core.data;

public final class ScreenType {
    public static final int HOME_SCREEN = 1;
    public static final ScreenType INSTANCE = new ScreenType();
    public static final int LOCK_SCREEN = 2;
    public static final int WEARABLE = 4;

    private ScreenType() {
    }

    /**
     * Example: flags 5 (home plus wearable) gives true, and flags 4 (wearable only) gives false.
     */
    public final boolean isHomeOrLockScreen(int screenFlags) {
        return (screenFlags & HOME_SCREEN) != 0 || (screenFlags & LOCK_SCREEN) != 0;
    }
}
