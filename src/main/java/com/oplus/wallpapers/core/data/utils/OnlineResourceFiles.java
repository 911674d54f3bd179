/*
 * Maps online theme and wallpaper items to fixed paths under the app's private files directory.
 * Nothing is created or checked on disk. Folders are online/<id>, or online/<name> for the
 * name-based lookup. getOnlineWallpaperResource chooses between the name folder's typed file and
 * the id folder's zip.
 */
package com.oplus.wallpapers.core.data.utils;

import android.content.Context;

import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem;
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem;

import java.io.File;

public abstract class OnlineResourceFiles {

    public static final String INTUITION_GREEN_WALLPAPER = "intuitionGreenWallpaper";
    public static final String INTUITION_YELLOW_WALLPAPER = "intuitionYellowWallpaper";

    /**
     * Builds the same online/<id> path as getOnlineWallpaperDirById, so a theme and a wallpaper
     * with the same id share one folder; for id "42" the result is <filesDir>/online/42.
     */
    public static File getOnlineThemeDir(Context context, OnlineThemeItem item) {
        String id = item.getId();
        return new File(context.getFilesDir(), "online" + File.separator + id);
    }

    public static File getOnlineThemeZipFile(Context context, OnlineThemeItem item) {
        File onlineWallpaperDir = getOnlineThemeDir(context, item);
        return new File(onlineWallpaperDir, "resource.zip");
    }

    /**
     * Theme resources are always the zip, so this returns what getOnlineThemeZipFile returns.
     */
    public static File getOnlineThemeResourceFile(Context context, OnlineThemeItem item) {
        return getOnlineThemeZipFile(context, item);
    }

    public static File getOnlineWallpaperDirById(Context context, OnlineWallpaperItem item) {
        String id = item.getId();
        return new File(context.getFilesDir(), "online" + File.separator + id);
    }

    public static File getOnlineWallpaperDirByName(Context context, OnlineWallpaperItem item) {
        String name = item.getName();
        return new File(context.getFilesDir(), "online" + File.separator + name);
    }

    /**
     * The folder is keyed by name, not id, and the extension comes from the item's format suffix.
     */
    public static File getOnlineWallpaperResourceFile(Context context, OnlineWallpaperItem item) {
        File onlineWallpaperDir = getOnlineWallpaperDirByName(context, item);
        return new File(onlineWallpaperDir, "resource" + item.getFormat().getSuffix());
    }

    public static File getOnlineWallpaperZipFile(Context context, OnlineWallpaperItem item) {
        File onlineWallpaperDir = getOnlineWallpaperDirById(context, item);
        return new File(onlineWallpaperDir, "resource.zip");
    }

    /**
     * Only the two intuition names, compared exactly, take the name-keyed suffixed file; every
     * other item resolves to resource.zip in its id folder.
     */
    public static File getOnlineWallpaperResource(Context context, OnlineWallpaperItem item) {
        if (item.getName().equals(INTUITION_GREEN_WALLPAPER)
                || item.getName().equals(INTUITION_YELLOW_WALLPAPER)) {
            return getOnlineWallpaperResourceFile(context, item);
        } else {
            return getOnlineWallpaperZipFile(context, item);
        }
    }

    public static File getOnlineWallpaperThumbnail(Context context, OnlineWallpaperItem item) {
        File onlineWallpaperDir = getOnlineWallpaperDirById(context, item);
        return new File(onlineWallpaperDir, "thumbnail");
    }

}
