// Stand-in for the theme store SDK's ThemeUris: builds the links that open theme store pages.
package com.oplus.themestore.helper;

import android.net.Uri;

public final class ThemeUris {
    private static final String SCHEME = "themestore";
    private static final String HOST = "page";
    private static final String MAIN_ACTION = "com.oplus.themestore.action.MAIN";

    private ThemeUris() {
    }

    private static String build(String path, String key, String value) {
        Uri.Builder builder = new Uri.Builder().scheme(SCHEME).authority(HOST).appendPath(path);
        if (key != null) {
            builder.appendQueryParameter(key, value);
        }
        return builder.build().toString();
    }

    /** The art wallpaper page, opened at the given tab index. */
    public static String buildHomeArtUri(int index) {
        return build("art", "index", String.valueOf(index));
    }

    public static String buildClassicsWallpaperUri() {
        return build("classics_wallpaper", null, null);
    }

    public static String buildTextureWallpaperUri() {
        return build("texture_wallpaper", null, null);
    }

    /** Intent action of the theme store's main page. */
    public static String getThemeMainAction() {
        return MAIN_ACTION;
    }
}
