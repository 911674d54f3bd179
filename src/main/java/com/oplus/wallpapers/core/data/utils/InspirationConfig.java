/*
 * Holds two setting-key names and a static enabled flag behind a singleton. isEnabled reports the
 * flag, which starts false as a static boolean.
 */
package com.oplus.wallpapers.core.data.utils;

public final class InspirationConfig {
    public static final String DISPLAY_INSPIRATION_GRAFFITI_AND_PHOTO_FRAME = "display_inspiration_graffiti_and_photo_frame";
    public static final String FOLD_SET_INSPIRATION_DOUBLE_SCREEN = "fold_set_inspiration_double_screen";
    public static final InspirationConfig INSTANCE = new InspirationConfig();
    private static boolean sEnabled;

    private InspirationConfig() {
    }

    public static boolean isEnabled() {
        return sEnabled;
    }
}
