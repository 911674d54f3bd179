// Stand-in for the maker's system wrapper com.oplus.wrapper.service.wallpaper.IWallpaperService; plain stand-in for the system engine service: attach is accepted but no engine is created, so a preview stays on its static picture.
package com.oplus.wrapper.service.wallpaper;

import android.app.WallpaperInfo;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.RemoteException;

public interface IWallpaperService {
    void attach(IWallpaperConnection connection, IBinder windowToken, int windowType, boolean isPreview,
            int reqWidth, int reqHeight, Rect padding, int displayId, int which, WallpaperInfo info)
            throws RemoteException;

    abstract class Stub implements IWallpaperService {
        public static IWallpaperService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return (connection, windowToken, windowType, isPreview, reqWidth, reqHeight, padding, displayId, which, info) -> {
            };
        }
    }
}
