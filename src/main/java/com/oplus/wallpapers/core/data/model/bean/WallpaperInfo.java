/*
 * Describes one built-in static wallpaper list entry with main and sub-display image and video
 * paths, thumbnails, a group id and an optional system WallpaperInfo. An entry counts as paired
 * when a sub-display image path is set, and the display-aware path getter uses that to choose
 * between the sub-display and main images. For list diffing, two entries are the same item when
 * their main image paths match, any two entries are the same content, and the change payload is a
 * fixed value.
 */
package com.oplus.wallpapers.core.data.model.bean;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.oplus.wallpaper.sdk.WallpaperGetter;
import com.oplus.wallpapers.rely.ResourceType;

public class WallpaperInfo implements WallpaperListItem {

    private android.app.WallpaperInfo mInfo;
    private String mDrawableName;
    private String mDrawableFilePath;
    private String mSubDisplayDrawableFilePath;
    private String mVideoFilePath;
    private String mSubDisplayVideoFilePath;

    private Drawable mThumbnail;
    private Drawable mSmallScreenThumbnail;
    private String mGroupId;

    /**
     * Stays STATIC_WALLPAPER until setResourceType replaces it.
     */
    private ResourceType resourceType = ResourceType.STATIC_WALLPAPER;

    public WallpaperInfo() {
        mThumbnail = null;
        mSmallScreenThumbnail = null;
    }

    /**
     * Returns true for every pair, so diffing never reports a content change between two of these
     * entries.
     */
    private static boolean isSameContent(@NonNull WallpaperInfo oldItem, @NonNull WallpaperInfo newItem) {
        return true;
    }

    /**
     * TextUtils.equals treats two null paths as equal, so two entries with no main path match as
     * the same item.
     */
    private static boolean isSameItem(@NonNull WallpaperInfo first, @NonNull WallpaperInfo second) {
        return TextUtils.equals(first.mDrawableFilePath, second.mDrawableFilePath);
    }

    /**
     * Sets only the name and main path; the sub-display path stays null, so the new entry is not
     * paired.
     */
    public static WallpaperInfo newInstance(String name, String drawableFilePath) {
        WallpaperInfo wallpaperInfo = new WallpaperInfo();
        wallpaperInfo.setDrawableName(name);
        wallpaperInfo.setDrawableFilePath(drawableFilePath);
        return wallpaperInfo;
    }

    public String getDrawableFilePath() {
        return mDrawableFilePath;
    }

    /**
     * Example: SUB_DISPLAY on an entry whose sub-display image path is null falls back to the main
     * path; any other display type returns null.
     */
    public String getDrawableFilePath(WallpaperGetter.WallpaperDisplayType wallpaperDisplayType) {
        switch (wallpaperDisplayType) {
            case MAIN_DISPLAY:
                return mDrawableFilePath;
            case SUB_DISPLAY:
                return isPairedWallpaper() ? mSubDisplayDrawableFilePath : mDrawableFilePath;
            default:
                return null;
        }
    }

    @Override
    public Object getChangePayload(@NonNull WallpaperListItem newItem) {
        // The payload does not depend on newItem, so every change carries the same payload.
        return Integer.MIN_VALUE;
    }

    @Override
    public boolean isSameContent(@NonNull WallpaperListItem newItem) {
        // The instanceof guard makes any other kind of list item differ in both content and
        // identity.
        return newItem instanceof WallpaperInfo && isSameContent(this, (WallpaperInfo) newItem);
    }

    @Override
    public boolean isSameItem(@NonNull WallpaperListItem newItem) {
        return newItem instanceof WallpaperInfo && isSameItem(this, (WallpaperInfo) newItem);
    }

    public String getDrawableName() {
        return mDrawableName;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public android.app.WallpaperInfo getInfo() {
        return mInfo;
    }

    @Override
    public Type getListItemType() {
        // Reported even after setResourceType has changed the resource type.
        return Type.BUILT_IN_STATIC;
    }

    @Override
    public ResourceType getResourceType() {
        return resourceType;
    }

    public Drawable getSmallScreenThumbnail() {
        return mSmallScreenThumbnail;
    }

    public String getSubDisplayDrawableFilePath() {
        return mSubDisplayDrawableFilePath;
    }

    public String getSubDisplayVideoFilePath() {
        return mSubDisplayVideoFilePath;
    }

    public Drawable getThumbnail() {
        return mThumbnail;
    }

    @Override
    public int getType() {
        return 2;
    }

    public String getVideoFilePath() {
        return mVideoFilePath;
    }

    @Override
    public boolean isPairedWallpaper() {
        // Only the sub-display image path is checked, so a sub-display video path alone does not
        // make an entry paired, while an empty string does.
        return mSubDisplayDrawableFilePath != null;
    }

    public void setDrawableFilePath(String drawableFilePath) {
        this.mDrawableFilePath = drawableFilePath;
    }

    public void setDrawableName(String drawableName) {
        this.mDrawableName = drawableName;
    }

    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    public void setInfo(android.app.WallpaperInfo info) {
        this.mInfo = info;
    }

    @Override
    public void setResourceType(@NonNull ResourceType resourceType) {
        this.resourceType = resourceType;
    }

    public void setSmallScreenThumbnail(Drawable smallScreenThumbnail) {
        this.mSmallScreenThumbnail = smallScreenThumbnail;
    }

    /**
     * A non-null value makes the entry paired; setting null makes it unpaired again.
     */
    public void setSubDisplayDrawableFilePath(String subDisplayDrawableFilePath) {
        this.mSubDisplayDrawableFilePath = subDisplayDrawableFilePath;
    }

    public void setSubDisplayVideoFilePath(String subDisplayVideoFilePath) {
        this.mSubDisplayVideoFilePath = subDisplayVideoFilePath;
    }

    public void setThumbnail(Drawable thumbnail) {
        this.mThumbnail = thumbnail;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.mVideoFilePath = videoFilePath;
    }

    @Override
    public boolean shouldDelayClickNotice() {
        return true;
    }

    @NonNull
    @Override
    public String toSafeString() {
        // Leaves out file paths and thumbnails, and includes mInfo through its own string form.
        return "WallpaperInfo(name=" + mDrawableName + ", resourceType=" + resourceType + ", mGroupId=" + mGroupId
                + ", info=" + mInfo + ")";
    }
}
