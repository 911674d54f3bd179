// Stand-in for the maker's system wrapper com.oplus.wrapper.service.wallpaper.IWallpaperEngine (a live wallpaper engine handle); plain stand-in: no engine is ever attached, so these calls have nothing to act on.
package com.oplus.wrapper.service.wallpaper;

import android.os.RemoteException;

public interface IWallpaperEngine {
    void setVisibility(boolean visible) throws RemoteException;

    void requestWallpaperColors() throws RemoteException;

    void destroy() throws RemoteException;
}
