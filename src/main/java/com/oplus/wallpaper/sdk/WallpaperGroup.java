/*
 * Plain holder filled through setters; until they are set the strings and list are null and
 * version is 0, and each getter returns exactly what was last stored.
 */
package com.oplus.wallpaper.sdk;

import java.util.List;

/**
 * One wallpaper category read from the system partitions: its group key, title, config version and
 * the wallpapers it holds. It does no validation.
 */
public class WallpaperGroup {
    private String group;
    private String title;
    private int version;
    private List<WallpaperItem> wallpaperItem;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<WallpaperItem> getWallpaperItem() {
        return wallpaperItem;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getWallpaperItem.
     */
    public void setWallpaperItem(List<WallpaperItem> wallpaperItem) {
        this.wallpaperItem = wallpaperItem;
    }
}
