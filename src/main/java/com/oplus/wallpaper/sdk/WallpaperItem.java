/*
 * Plain mutable record of one wallpaper entry: source image and video paths, thumbnail path and
 * drawables, live wallpaper info and name, a type code and a mix flag. Setters store values as
 * given with no checks, and getters return the stored references.
 */
package com.oplus.wallpaper.sdk;

import android.app.WallpaperInfo;
import android.graphics.drawable.Drawable;

public class WallpaperItem {
    private String mLiveWallpaperName;
    /**
     * Stays false until setMixWallpaper is called.
     */
    private boolean mIsMixWallpaper = false;
    /**
     * Public as well as behind a getter and setter, so direct writes and setOriginPath change the
     * same field; thumbPath works the same way.
     */
    public String originPath;
    private String originVideoPath = null;
    public String thumbPath;
    private Drawable mSmallScreenThumbnail = null;
    private Drawable mThumbnail = null;
    private WallpaperInfo mWallpaperInfo = null;
    /**
     * Starts at 1 and changes only through setWallpaperType; this class gives the codes no
     * meaning.
     */
    private int wallpaperType = 1;

    public String getLiveWallpaperName() {
        return this.mLiveWallpaperName;
    }

    public String getOriginPath() {
        return this.originPath;
    }

    public String getOriginVideoPath() {
        return this.originVideoPath;
    }

    public Drawable getSmallScreenThumbnail() {
        return this.mSmallScreenThumbnail;
    }

    public String getThumbPath() {
        return this.thumbPath;
    }

    public Drawable getThumbnail() {
        return this.mThumbnail;
    }

    public WallpaperInfo getWallpaperInfo() {
        return this.mWallpaperInfo;
    }

    public int getWallpaperType() {
        return this.wallpaperType;
    }

    public boolean isMixWallpaper() {
        return this.mIsMixWallpaper;
    }

    public void setLiveWallpaperName(String liveWallpaperName) {
        this.mLiveWallpaperName = liveWallpaperName;
    }

    public void setMixWallpaper(boolean isMixWallpaper) {
        this.mIsMixWallpaper = isMixWallpaper;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public void setOriginVideoPath(String originVideoPath) {
        this.originVideoPath = originVideoPath;
    }

    public void setSmallScreenThumbnail(Drawable smallScreenThumbnail) {
        this.mSmallScreenThumbnail = smallScreenThumbnail;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setThumbnail(Drawable thumbnail) {
        this.mThumbnail = thumbnail;
    }

    public void setWallpaperInfo(WallpaperInfo wallpaperInfo) {
        this.mWallpaperInfo = wallpaperInfo;
    }

    public void setWallpaperType(int wallpaperType) {
        this.wallpaperType = wallpaperType;
    }
}
