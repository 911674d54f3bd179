/*
 * Static forwarders to the IconPackLoader singleton. They list icon packs, read a pack's items and
 * icon map, read the selected pack name from a Configuration and load app icons. Only the list,
 * name and app-icon calls are synchronized on the class; the others run unsynchronized.
 * loadAppIcon resolves the ApplicationInfo itself and then goes through the loader's cached
 * loadDrawable, so repeat requests for the same package and icon id reuse the stored constant
 * state.
 */
package com.oplus.uxicon.ui.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Map;

public abstract class IconPackFacade {
    private static final IconPackLoader loader = IconPackLoader.getInstance();

    /**
     * startPosition is a page offset into iconPackItems; passing null items makes the loader read
     * the pack's items again.
     */
    public static Map getIconPackIcons(Context context, String packageName, int startPosition,
                                       ArrayList iconPackItems) {
        return loader.getIconPackIcons(context, packageName, startPosition, iconPackItems);
    }

    public static ArrayList getIconPackItems(Context context, String packageName) {
        return loader.getIconPackItems(context, packageName);
    }

    public static Map getIconPackMap(Context context, String packageName) {
        return loader.getIconPackMap(context, packageName);
    }

    public synchronized static ArrayList getIconPackList(Context context) {
        return loader.getIconPackList(context);
    }

    public synchronized static String getIconPackName(Configuration configuration) {
        return loader.getIconPackName(configuration);
    }

    public static Drawable loadIconWithoutEdit(PackageItemInfo packageItemInfo, ApplicationInfo applicationInfo,
                                               boolean enabled, Context context) {
        return loader.loadIconWithoutEdit(packageItemInfo, applicationInfo, enabled, context);
    }

    public synchronized static Drawable loadAppIcon(String packageName, PackageManager packageManager) {

        try {
            // Flag 0 requests no extra info; a missing package is printed and yields null instead
            // of throwing.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
            return loader.loadDrawable(packageManager, packageName, appInfo.icon, appInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
