/*
 * Builds the day and night custom color XML paths under a fixed ux color directory. A per-user
 * subfolder is added for any user id above 0.
 */
package com.oplus.wallpapers.core.data.utils;

import com.oplus.wrapper.os.UserHandle;

import java.io.File;

public final class UxColorPaths {
    private static final String DIRECTORY = "/data/oplus/uxres/uxcolor";
    public static final UxColorPaths INSTANCE = new UxColorPaths();

    private UxColorPaths() {
    }

    public static final String getCustomColorXmlPath() {
        int userId = UserHandle.myUserId();
        // User 0 gets DIRECTORY/ux_custom_color.xml, and user 10 gets
        // DIRECTORY/10/ux_custom_color.xml. The night path follows the same rule.
        String path = userId > 0 ? DIRECTORY + File.separator + userId + File.separator +
                "ux_custom_color.xml" : DIRECTORY + File.separator + "ux_custom_color.xml";
        return path;
    }

    public static final String getNightCustomColorXmlPath() {
        int userId = UserHandle.myUserId();
        String path = userId > 0 ? DIRECTORY + File.separator + userId + File.separator +
                "ux_custom_color_night.xml" : DIRECTORY + File.separator + "ux_custom_color_night.xml";
        return path;
    }
}
