/*
 * Holds one mutable wallpaper history entry: a time, a wallpaper URI and a package name, each
 * replaceable through its setter and printed by toString.
 */
package com.oplus.wallpapers.core.data.model;

public class WallpaperHistoryInfo {
    private long mTime;
    private String mWallpaperUri;
    private String mPackage;

    /**
     * Arguments are stored as given with no checks, so null strings are accepted.
     */
    public WallpaperHistoryInfo(long time, String wallpaperUri, String pkg) {
        this.mTime = time;
        this.mWallpaperUri = wallpaperUri;
        this.mPackage = pkg;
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

    public void setPackage(String pkg) {
        this.mPackage = pkg;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public void setWallpaperUri(String uri) {
        this.mWallpaperUri = uri;
    }

    @Override
    public String toString() {
        // The URI and package are quoted but the time is not, and null fields print as the word
        // null.
        return "WallpaperHistoryInfo{" +
                "time=" + mTime +
                ", wallpaperUri='" + mWallpaperUri + '\'' +
                ", package='" + mPackage + '\'' +
                '}';
    }
}
