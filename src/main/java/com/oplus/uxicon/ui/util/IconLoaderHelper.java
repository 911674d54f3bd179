/*
 * Static entry points that forward icon requests to the shared UxIconLoaderUtil instance. All five
 * methods are synchronized on the class, so only one of them runs at a time across threads.
 * applyIconTheme chooses between two theming paths. It uses wallpaper colors when the config asks
 * for mono icons that follow the wallpaper, the theme is 3 and wallpaper colors are available.
 * Otherwise it uses colors from IconColorUtil. loadMorphIcon fills a MorphIconInfo from its
 * arguments and hands it to the loader.
 */
package com.oplus.uxicon.ui.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.oplus.uxicon.helper.IconConfig;
import com.oplus.uxicon.ui.morphicon.IconFormat;
import com.oplus.uxicon.ui.morphicon.MorphIconInfo;

public abstract class IconLoaderHelper {
    private static final UxIconLoaderUtil iconFacade = UxIconLoaderUtil.getInstance();

    public synchronized static Drawable loadIcon(Context context, PackageItemInfo packageItemInfo) {
        return iconFacade.getIconThemeDrawable(context, packageItemInfo);
    }

    public synchronized static Drawable loadIconByName(Context context, ComponentName componentName,
                                                       String name) {
        return iconFacade.getIconThemeDrawableByComponent(context, componentName, name);
    }

    public synchronized static Drawable applyIconTheme(Context context, Drawable drawable,
                                                       IconConfig iconConfig) {
        // Fetched before the check; a null result sends the call down the icon-color path even
        // when the config asks to follow the wallpaper.
        int[] wallpaperColors = WallpaperColorUtil.getWallpaperColors(context);
        if (iconConfig.isMonoFollowWallpaper() && wallpaperColors != null &&
                iconConfig.getTheme() == 3) {
            return iconFacade.handleIconThemeDrawable(context, drawable, iconConfig, wallpaperColors);
        }
        int[] iconColors = IconColorUtil.getIconColors(context, iconConfig);
        return iconFacade.handleIconThemeDrawableSecond(context, drawable, iconConfig, iconColors);
    }

    /**
     * Returns only the loader's isSpecialDrawable answer for the drawable.
     */
    public synchronized static boolean processDrawable(Drawable drawable) {
        return iconFacade.isSpecialDrawable(drawable);
    }

    public synchronized static Drawable loadMorphIcon(Context context, ComponentName componentName,
                                                      IconConfig iconConfig,
                                                      IconFormat iconFormat) {
        Log.d("UxIconLoaderHelper", "loadMorphUxIcon");
        MorphIconInfo iconInfo = new MorphIconInfo();
        iconInfo.setIconConfig(iconConfig);
        iconInfo.setIconFormat(iconFormat);
        // The function type is fixed at 0 for every call made here.
        iconInfo.setIconFuncType(0);
        iconInfo.setComponentName(componentName);
        // The package name is read from the component, so a null componentName throws a
        // NullPointerException at this point.
        iconInfo.setPackageName(componentName.getPackageName());
        return UxIconLoaderUtil.getInstance().loadMorphUxIcon(context, iconInfo);
    }
}
