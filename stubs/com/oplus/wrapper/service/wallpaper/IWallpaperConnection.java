// Stand-in for the maker's system wrapper com.oplus.wrapper.service.wallpaper.IWallpaperConnection: the callback side a wallpaper service uses to hand over its engine and colors.
package com.oplus.wrapper.service.wallpaper;

import android.app.WallpaperColors;
import android.graphics.RectF;
import android.os.Binder;

public interface IWallpaperConnection {
    void attachEngine(IWallpaperEngine engine, int displayId);

    void onWallpaperColorsChanged(WallpaperColors colors, int displayId);

    void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId);

    abstract class Stub extends Binder implements IWallpaperConnection {
    }
}
