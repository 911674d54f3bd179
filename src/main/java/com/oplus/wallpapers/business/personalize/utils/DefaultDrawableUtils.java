/*
 * Static helpers that read the application context from AbsWallpapersApp: one fetches the
 * wallpaper drawable through WallpaperDrawables, the other decides whether ringing creation is
 * enabled.
 */
package com.oplus.wallpapers.business.personalize.utils;

import android.graphics.drawable.Drawable;

import com.oplus.uxdesign.common.PipelineRegion;
import com.oplus.uxdesign.common.utils.WallpaperDrawables;
import com.oplus.wallpapers.rely.AbsWallpapersApp;

public final class DefaultDrawableUtils {
    public static final DefaultDrawableUtils INSTANCE = new DefaultDrawableUtils();

    private DefaultDrawableUtils() {
    }

    public static final Drawable getWallpaperDrawable() {
        return WallpaperDrawables.getWallpaperDrawable(AbsWallpapersApp.Companion.getContext());
    }

    public static final boolean isRingingEnabled() {
        // getIdentifier yields a non-zero id when a bool resource with this name exists in the app
        // package; inside the pipeline region the result is false regardless.
        return AbsWallpapersApp.Companion.getContext().getResources().getIdentifier("create_ringing_enable", "bool", AbsWallpapersApp.Companion.getContext().getPackageName()) > 0 && !PipelineRegion.Companion.isInPipelineRegion(AbsWallpapersApp.Companion.getContext());
    }
}
