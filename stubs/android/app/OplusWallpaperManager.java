// Stand-in for the vendor's wallpaper manager: sets and reads live wallpapers through the platform WallpaperManager (display bits of the flag are dropped).
package android.app;

import android.content.ComponentName;

public class OplusWallpaperManager {

    private static WallpaperManager platform() {
        Application app = ActivityThread.currentApplication();
        return app == null ? null : WallpaperManager.getInstance(app);
    }

    public boolean setWallpaperComponent(ComponentName name) {
        WallpaperManager manager = platform();
        return manager != null && manager.setWallpaperComponent(name);
    }

    public static WallpaperInfo getWallpaperInfo(int userId, int which) {
        WallpaperManager manager = platform();
        if (manager == null) {
            return null;
        }
        int flag = which & (WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
        return manager.getWallpaperInfo(flag == 0 ? WallpaperManager.FLAG_SYSTEM : flag);
    }
}
