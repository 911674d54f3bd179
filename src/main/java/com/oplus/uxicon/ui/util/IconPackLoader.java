/*
 * Lazily created singleton that reads third-party icon packs through PackageManager and through
 * platform classes reached by reflection. Item lists and icon maps come from an IconPackCache that
 * is built over the pack's resources and loaded on each call, so nothing is kept between calls.
 * getIconPackIcons pages through those items 28 at a time, only within the first 240, and turns
 * each into a drawable. Failures in the list, pack-name and no-edit icon calls are caught and
 * logged, giving the pre-made list, an empty string or null. loadDrawable is the one path that
 * uses IconCache.
 */
package com.oplus.uxicon.ui.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.OplusPackageManager;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.OplusBaseConfiguration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IconPackLoader {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile IconPackLoader instance;

    private boolean enabled = true;
    private String iconPackName = "";

    private IconPackLoader() {
    }

    public static IconPackLoader getInstance() {
        if (instance == null) {
            synchronized (IconPackLoader.class) {
                if (instance == null) {
                    instance = new IconPackLoader();
                }
            }
        }

        return instance;
    }

    /**
     * Returns a map from IconPackItem to drawable for one page of items starting at startPosition.
     * A null name returns null. A missing pack or resource is logged, and the map built so far,
     * possibly empty, is returned. A null cache makes the items load again.
     */
    public Map getIconPackIcons(Context context, String name, int startPosition, ArrayList cache) {
        if (name == null) {
            return null;
        }

        Map icons = new HashMap();
        PackageManager packageManager = context.getPackageManager();

        try {
            Resources iconResources = packageManager.getResourcesForApplication(name);
            if (cache == null) {
                cache = IconPackFacade.getIconPackItems(context, name);
            }

            List useList = new ArrayList();
            Log.e("UxIconPackLoader", "getIconPackAllIcons setData startPosition = " + startPosition + " cache: " +
                    cache.size());
            // endPosition is the smaller of 240 and the item count; for example, 300 items give
            // 240 and 100 items give 100.
            int endPosition = 240;
            if (240 > cache.size()) {
                endPosition = cache.size();
            }

            // Load at most 28 icons per page
            if (startPosition + 28 <= endPosition) {
                // With 100 items, startPosition 56 takes items 56 to 83, while startPosition 84
                // falls to the next branch and takes items 84 to 99.
                useList = cache.subList(startPosition, startPosition + 28);
            } else if (startPosition < endPosition) {
                // The last partial page ends at endPosition, so the final item within the 240
                // limit is loaded.
                useList = cache.subList(startPosition, endPosition);
            }

            // When startPosition is at or past endPosition neither branch ran, so useList is empty
            // and an empty map is returned.
            if (useList.size() > 0) {
                Iterator iterator = useList.iterator();

                while (iterator.hasNext()) {
                    IconPackCache.IconPackItem iconPackItem = (IconPackCache.IconPackItem) iterator.next();
                    int resourceId = iconPackItem.resId;
                    // A negative resId means the item carries only a name, so the id is looked up
                    // as a drawable in the pack's own package. getIdentifier returns 0 when
                    // nothing matches, and such items are dropped by the next check.
                    if (resourceId < 0) {
                        resourceId = iconResources.getIdentifier(iconPackItem.name, "drawable", name);
                    }

                    if (resourceId > 0) {
                        icons.put(iconPackItem, iconResources.getDrawable(resourceId, null));
                    }
                }
            }

            Log.d("UxIconPackLoader", "getAllIconPackDrawable --- " + name + " size: " + icons.size() + " useList: " + useList.size());
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("UxIconPackLoader", "PackageManager NameNotFoundException --- " + e + " name: " + name);
        } catch (Resources.NotFoundException e) {
            Log.e("UxIconPackLoader", "Resources NameNotFoundException --- " + e);
        }

        return icons;
    }

    /**
     * Builds and loads a new IconPackCache on every call; a null context or a missing pack gives
     * null.
     */
    public ArrayList getIconPackItems(Context context, String name) {
        if (context == null) {
            return null;
        }

        PackageManager packageManager = context.getPackageManager();

        try {
            Resources iconPkgResources = packageManager.getResourcesForApplication(name);
            IconPackCache iconPackCache = new IconPackCache(name, iconPkgResources);
            iconPackCache.load();
            return iconPackCache.getItems();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same flow as getIconPackItems but returns the cache's icon map; a missing pack is logged
     * through UxLogger and gives null.
     */
    public Map getIconPackMap(Context context, String packageName) {
        if (context == null) {
            return null;
        }

        PackageManager packageManager = context.getPackageManager();

        try {
            Resources resourcesForIcon = packageManager.getResourcesForApplication(packageName);
            IconPackCache iconPackCache = new IconPackCache(packageName, resourcesForIcon);
            iconPackCache.load();
            return iconPackCache.getIconMap();
        } catch (PackageManager.NameNotFoundException e) {
            UxLogger.INSTANCE.error("UxIconPackLoader", "Failed to get iconPack!", e);
        }
        return null;
    }

    /**
     * Calls the platform's getIconPackList by reflection on an OplusPackageManager built from the
     * context. Any failure is logged and the empty list created beforehand is returned.
     */
    public ArrayList getIconPackList(Context context) {
        if (context == null) {
            return null;
        } else {
            ArrayList iconPackList = new ArrayList();

            try {
                OplusPackageManager packageManager = new OplusPackageManager(context);
                Class managerClass = Class.forName("android.content.pm.OplusPackageManager");
                Method method;
                // setAccessible lets the call go through even if the method is not public.
                method = managerClass.getDeclaredMethod("getIconPackList");
                method.setAccessible(true);
                iconPackList = (ArrayList) method.invoke(packageManager);
            } catch (Exception e) {
                Log.e("ThemeIconPackFragment", e.getMessage(), e);
            }

            return iconPackList;
        }
    }

    public String getIconPackName(Configuration configuration) {
        try {
            // castIfInstance returns null for a Configuration that is not an
            // OplusBaseConfiguration, so the field read throws and the catch returns an empty
            // string.
            return ((OplusBaseConfiguration) ObjectCast.castIfInstance(OplusBaseConfiguration.class,
                    configuration)).mOplusExtraConfiguration.mIconPackName;
        } catch (Exception e) {
            Log.e("UxIconPackLoader", e.getMessage(), e);
            return "";
        }
    }

    /**
     * Returns null without any reflection when enabled is false. Otherwise it builds
     * UxIconPackageManagerExt from the context's PackageManager and the context, then calls its
     * loadItemIconWithoutEdit. Any failure is logged and null is returned.
     */
    public Drawable loadIconWithoutEdit(PackageItemInfo packageItemInfo, ApplicationInfo applicationInfo,
                                        boolean enabled, Context context) {
        if (!enabled) {
            return null;
        }

        Drawable icon = null;
        try {
            Class extClass = Class.forName("android.app.UxIconPackageManagerExt");
            Method declaredMethod = extClass.getDeclaredMethod("loadItemIconWithoutEdit",
                    PackageItemInfo.class, ApplicationInfo.class, Boolean.TYPE);
            declaredMethod.setAccessible(true);
            Object managerExt = extClass.getConstructor(PackageManager.class,
                    Context.class).newInstance(context.getPackageManager(), context);
            // The third argument passed on is true; this method's enabled parameter only decides
            // whether the call happens.
            Object[] args = new Object[]{packageItemInfo, applicationInfo, Boolean.valueOf(true)};
            icon = (Drawable) declaredMethod.invoke(managerExt, args);
        } catch (Exception e) {
            Log.e("UxIconPackLoader", "getIconWithoutEdit occur error: " + e);
        }
        return icon;
    }

    /**
     * On a cache hit for this package and icon id, a new drawable is made from the stored constant
     * state. On a miss, the icon is loaded through PackageManager.getDrawable, its state is cached
     * and the loaded drawable is returned. A null load returns null and caches nothing.
     */
    public Drawable loadDrawable(PackageManager manager, String packageName, int iconId, ApplicationInfo info) {
        Drawable.ConstantState drawableState = IconCache.getDrawableState(packageName, iconId);
        if (drawableState == null) {
            Drawable appIcon = manager.getDrawable(packageName, iconId, info);
            if (appIcon == null) {
                return null;
            } else {
                IconCache.putDrawableState(packageName, iconId, appIcon.getConstantState());
                return appIcon;
            }
        } else {
            // newDrawable gives each caller its own drawable that shares the cached state.
            return drawableState.newDrawable();
        }
    }
}
