// Stand-in for the maker's icon library wallpaper colour helper: reads the system wallpaper colours and night mode for icon tinting, and takes the theme editor's wallpaper brightness (dark/light system bar icons over the previewed wallpaper).
package com.oplus.uxicon.ui.util;

import android.app.Activity;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class WallpaperColorUtil {


    /** Primary, secondary and tertiary colours of the home wallpaper (ARGB), or null when the system gives none. */
    public static int[] getWallpaperColors(Context context) {
        WallpaperColors colors;
        try {
            colors = WallpaperManager.getInstance(context).getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
        } catch (RuntimeException e) {
            return null;
        }
        if (colors == null) {
            return null;
        }
        Color secondary = colors.getSecondaryColor();
        Color tertiary = colors.getTertiaryColor();
        int primary = colors.getPrimaryColor().toArgb();
        return new int[] {
            primary,
            secondary != null ? secondary.toArgb() : primary,
            tertiary != null ? tertiary.toArgb() : primary
        };
    }

    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
            == Configuration.UI_MODE_NIGHT_YES;
    }

    /** A bright edited wallpaper gets dark system bar icons on the activity. */
    public void updateWallpaperBright(Activity activity, boolean bright) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowInsetsControllerCompat controller =
            WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        controller.setAppearanceLightStatusBars(bright);
        controller.setAppearanceLightNavigationBars(bright);
    }

}
