/*
 * Describes one built-in static wallpaper as a list item: a display name, a main drawable file
 * path and an optional second-display path. List diffing goes through the ListItem methods, where
 * identity is the main file path alone and content always compares equal. getDrawableFilePath
 * picks the file for a given display and falls back to the main path when no second path is set.
 */
package com.oplus.wallpapers.model;

import android.text.TextUtils;

import com.oplus.wallpaper.sdk.WallpaperGetter;

import w4.ListItem;

public class WallpaperInfo implements ListItem {
    private String mDrawableName;
    private String mDrawableFilePath;
    private String mSubDisplayDrawableFilePath;

    /**
     * Two items with the same main path count as the same item, including when both paths are
     * null, since TextUtils.equals treats two nulls as equal; name and second-display path are
     * ignored.
     */
    private static boolean isSameItem(WallpaperInfo oldItem, WallpaperInfo newItem) {
        return TextUtils.equals(oldItem.mDrawableFilePath, newItem.mDrawableFilePath);
    }

    private static boolean isSameContent(WallpaperInfo oldItem, WallpaperInfo newItem) {
        return true;
    }

    /**
     * Leaves the second-display path null, so the new item is not paired until
     * setSubDisplayDrawableFilePath is called.
     */
    public static WallpaperInfo newInstance(String name, String filePath) {
        WallpaperInfo item = new WallpaperInfo();
        item.setDrawableName(name);
        item.setDrawableFilePath(filePath);
        return item;
    }

    @Override
    public boolean isSameItem(ListItem other) {
        // A ListItem of any other class is never the same item, whatever its fields hold.
        if (!(other instanceof WallpaperInfo)) {
            return false;
        }
        WallpaperInfo info = (WallpaperInfo) other;
        return isSameItem(this, info);
    }

    @Override
    public boolean isSameContent(ListItem other) {
        if (!(other instanceof WallpaperInfo)) {
            return false;
        }
        WallpaperInfo info = (WallpaperInfo) other;
        return isSameContent(this, info);
    }

    @Override
    public Object getChangePayload(ListItem other) {
        return Integer.MIN_VALUE;
    }

    @Override
    public String toSafeString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WallpaperInfo");
        sb.append("(");
        sb.append("name=" + mDrawableName);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public ItemType getListItemType() {
        return ItemType.BUILT_IN_STATIC;
    }

    public String getDrawableFilePath(WallpaperGetter.WallpaperDisplayType displayType) {
        // Example: with main path A and second path B, SUB_DISPLAY yields B; with no second path
        // it yields A; any other display type yields null.
        switch (displayType) {
            case MAIN_DISPLAY -> {
                return mDrawableFilePath;
            }
            case SUB_DISPLAY -> {
                return isPairedWallpaper() ? mSubDisplayDrawableFilePath : mDrawableFilePath;
            }
            default -> {
                return null;
            }
        }
    }

    public String getDrawableName() {
        return mDrawableName;
    }

    public void setDrawableName(String drawableName) {
        mDrawableName = drawableName;
    }

    public String getDrawableFilePath() {
        return mDrawableFilePath;
    }

    public String getSubDisplayDrawableFilePath() {
        return mSubDisplayDrawableFilePath;
    }

    public void setDrawableFilePath(String drawableFilePath) {
        mDrawableFilePath = drawableFilePath;
    }

    public void setSubDisplayDrawableFilePath(String subDisplayDrawableFilePath) {
        mSubDisplayDrawableFilePath = subDisplayDrawableFilePath;
    }

    @Override
    public boolean shouldDelayClickNotice() {
        return true;
    }

    @Override
    public boolean isPairedWallpaper() {
        return mSubDisplayDrawableFilePath != null;
    }
}
