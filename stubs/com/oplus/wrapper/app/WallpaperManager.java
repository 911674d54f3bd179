// Stand-in for the maker's wrapper com.oplus.wrapper.app.WallpaperManager: per-user wallpaper file through the platform WallpaperManager (hidden per-user call by reflection, else the public one).
package com.oplus.wrapper.app;

import android.os.ParcelFileDescriptor;

public class WallpaperManager {
    private final android.app.WallpaperManager wallpaperManager;

    public WallpaperManager(android.app.WallpaperManager wallpaperManager) {
        this.wallpaperManager = wallpaperManager;
    }

    public ParcelFileDescriptor getWallpaperFile(int which, int userId) {
        try {
            return (ParcelFileDescriptor) android.app.WallpaperManager.class
                    .getMethod("getWallpaperFile", int.class, int.class)
                    .invoke(wallpaperManager, which, userId);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Fallback ignores userId, giving the calling user's file, and turns neither
            // FLAG_SYSTEM nor FLAG_LOCK into FLAG_SYSTEM.
            try {
                int screens = which & (android.app.WallpaperManager.FLAG_SYSTEM | android.app.WallpaperManager.FLAG_LOCK);
                return wallpaperManager.getWallpaperFile(screens == 0 ? android.app.WallpaperManager.FLAG_SYSTEM : screens);
            } catch (RuntimeException e2) {
                return null;
            }
        }
    }
}
