// Stand-in for the maker's icon library colour helper: reads the launcher icon config carried by the configuration and gives the single-colour icon colours.
package com.oplus.uxicon.ui.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;

import com.oplus.uxicon.helper.IconConfig;
import com.oplus.uxicon.helper.IconSizeUtil;
import com.oplus.wallpapers.core.data.common.res.OplusConfigAccessor;

public final class IconColorUtil {
    private static final int THEME_SINGLE_COLOR = 3;

    private IconColorUtil() {
    }

    /** The icon config the launcher publishes in the configuration, or null when there is none. */
    private static IconConfig currentConfig(Context context) {
        long value = OplusConfigAccessor.getUxIconConfig(context.getResources().getConfiguration());
        return value == -1L ? null : IconSizeUtil.parseConfig(context.getResources(), value);
    }

    public static boolean isIconThemeEnabled(Context context) {
        IconConfig config = currentConfig(context);
        return config != null && config.isIconThemeEnable();
    }

    public static boolean isSingleColorTheme(Context context) {
        IconConfig config = currentConfig(context);
        return config != null && config.getTheme() == THEME_SINGLE_COLOR;
    }

    /** Single-colour icons that follow the wallpaper must be redrawn when the wallpaper changes. */
    public static boolean isForegroundRefreshNeeded(Context context) {
        IconConfig config = currentConfig(context);
        return config != null && config.getTheme() == THEME_SINGLE_COLOR && config.isMonoFollowWallpaper();
    }

    /** Background then foreground colour of single-colour icons for the current day/night mode. */
    public static int[] getDefaultColors(Context context, IconConfig config) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (night == Configuration.UI_MODE_NIGHT_YES || (config != null && config.isDarkModeIcon())) {
            return new int[] {Color.rgb(0x33, 0x33, 0x33), Color.rgb(0xD9, 0xD9, 0xD9)};
        }
        return new int[] {Color.rgb(0xF2, 0xF2, 0xF2), Color.rgb(0x4D, 0x4D, 0x4D)};
    }

    public static int[] getIconColors(Context context, IconConfig config) {
        return getDefaultColors(context, config);
    }
}
