/*
 * Holds one wallpaper history record, a time value, a wallpaper URI string and a package name, all
 * set by the constructor and replaceable through setters.
 */
package com.oplus.wallpapers.model;

public class WallpaperHistoryInfo {

    private long mTime;
    private String mWallpaperUri;
    private String mPackage;

    public WallpaperHistoryInfo(long time, String wallpaperUri, String aPackage) {
        this.mTime = time;
        this.mWallpaperUri = wallpaperUri;
        this.mPackage = aPackage;
    }

    public String getPackage() {
        return mPackage;
    }

    public long getTime() {
        return mTime;
    }

    public String getWallpaperUri() {
        return mWallpaperUri;
    }

    public void setPackage(String aPackage) {
        this.mPackage = aPackage;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public void setWallpaperUri(String wallpaperUri) {
        this.mWallpaperUri = wallpaperUri;
    }

    /**
     * Builds a debug string with every field; URI and package are wrapped in single quotes, so a
     * null shows as 'null'.
     */
    @Override
    public String toString() {
        return "WallpaperHistoryInfo{" +
                "time=" + mTime +
                ", wallpaperUri='" + mWallpaperUri + '\'' +
                ", package='" + mPackage + '\'' +
                '}';
    }
}
