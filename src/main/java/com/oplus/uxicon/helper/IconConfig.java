/*
 * Holds one icon appearance configuration (theme, shape, sizes, radius and several flags) and
 * compares or merges two configurations field by field. IconSizeUtil.parseConfig builds instances
 * from a packed long. Callers can then compare a new config against an old one with hasChanged or
 * isOnlySizeChanged, copy it with copy, or overwrite it from another with setPropertyTo. All state
 * is primitive, so copies share nothing with the source.
 */
package com.oplus.uxicon.helper;

import java.io.Serializable;
import java.util.Arrays;

public class IconConfig implements Serializable {

    /**
     * Theme ids as stored in the 4-bit theme field of the packed value that
     * IconSizeUtil.parseConfig reads.
     */
    public static final int THEME_MATERIAL = 1;
    // 露珠主题
    public static final int THEME_PEBBLE = 4;
    // 方圆主题
    public static final int THEME_RECTANGLE = 2;
    // 皮肤主题
    public static final int THEME_ICON_PACK = 5;
    public static final int THEME_CUSTOM = 3;
    public static final int THEME_DAYLIGHT = 6;
    // 深影主题
    public static final int THEME_NIGHTSHADOW = 7;
    // 单色主题
    public static final int THEME_MONOTONE = 8;
    public static final int ART_PLUS_OFF = 0;
    public static final int ART_PLUS_ON = 1;
    public static final int ICON_SHAPE_CUSTOM_SQUARE = 0;
    public static final int ICON_SHAPE_DESIGNED_OCTAGON = 1;
    public static final int ICON_SHAPE_DESIGNED_LEAF = 2;
    public static final int ICON_SHAPE_DESIGNED_STICKER = 3;
    public static final int ICON_SHAPE_DESIGNED_PECULIAR = 4;
    /**
     * These three values match the literals returned by getRadiusType: 0 rectangle, 1
     * hyper-elliptical, 2 round.
     */
    public static final int RADIUS_TYPE_ROUND =2;
    public static final int RADIUS_TYPE_HYPER_ELLIPTICAL = 1;
    public static final int RADIUS_TYPE_RECTANGLE = 0;
    //是否为外国
    private boolean foreign;
    //主题id
    private int theme;
    //图标大小
    private int iconSize;
    //图标形状
    private int iconShape;
    //图标前景尺寸
    private int foregroundSize;
    //图标圆角
    private int iconRadius;
    //是否高品质
    private int artPlusOn;
    //跟随暗黑模式
    private int darkModeIcon;
    // 是否本地特殊处理
    private boolean mIsLocalSpecial;
    private boolean mIconThemeEnable;
    /** 单色是否跟随壁纸 */
    private boolean mMonoFollowWallpaper;
    /**
     * Filled by IconSizeUtil.parseConfig from bit 11 of the packed value, true when that bit
     * equals ICON_FOLLOW_WALLPAPER.
     */
    private boolean mSingleColorInternalChange;

    /**
     * Reports a difference in the flag between the two configs, not the flag itself; the
     * no-argument overload returns the flag.
     */
    public boolean isSingleColorInternalChange(IconConfig oldConfig) {
        return mSingleColorInternalChange != oldConfig.isSingleColorInternalChange();
    }

    public boolean isSingleColorInternalChange() {
        return mSingleColorInternalChange;
    }

    /**
     * Copies all twelve instance fields one by one; a field added to the class must also be added
     * here or copies will reset it to its default.
     */
    public IconConfig copy() {
        final IconConfig config = new IconConfig();
        config.iconShape = iconShape;
        config.foreign = foreign;
        config.theme = theme;
        config.iconSize = iconSize;
        config.iconRadius = iconRadius;
        config.artPlusOn = artPlusOn;
        config.foregroundSize = foregroundSize;
        config.darkModeIcon = darkModeIcon;
        config.mIsLocalSpecial = mIsLocalSpecial;
        config.mIconThemeEnable = mIconThemeEnable;
        config.mMonoFollowWallpaper = mMonoFollowWallpaper;
        config.mSingleColorInternalChange = mSingleColorInternalChange;
        return config;
    }

    public int getArtPlusOn() {
        return artPlusOn;
    }

    public int getDarkModeIcon() {
        return darkModeIcon;
    }

    public int getForegroundSize() {
        return foregroundSize;
    }

    public boolean getForeign() {
        return foreign;
    }

    public int getIconRadius() {
        return iconRadius;
    }

    public int getIconShape() {
        return iconShape;
    }

    public int getIconSize() {
        return iconSize;
    }

    /**
     * Returns a radius type only for the custom-square shape under the rectangle, custom,
     * daylight, night-shadow or monotone themes; every other theme or shape gives 0. For example,
     * iconRadius 0x150 has 0x100 in bits 8-11 and gives 1. iconRadius 80 has nothing there and 80
     * >= 75 in the low byte, so it gives 2. iconRadius 60 falls through to 0.
     */
    public int getRadiusType() {
        if (!Arrays.asList(THEME_RECTANGLE, THEME_CUSTOM, THEME_DAYLIGHT, THEME_NIGHTSHADOW, THEME_MONOTONE).contains(theme)) {
            return 0;
        }

        if (iconShape != IconConfig.ICON_SHAPE_CUSTOM_SQUARE) {
            return 0;
        }

        // bits 8-11 of iconRadius mark the hyper-elliptical shape, the low byte holds the radius percentage
        if ((this.iconRadius & 0xF00) == 256) {
            return 1;
        }

        if ((this.iconRadius & 0xff) >= 75) {
            return 2;
        }

        return 0;
    }

    public int getTheme() {
        return theme;
    }

    /**
     * Counts theme, art, shape, radius, foreground size, icon size, mono follow and single-color
     * flag differences as a change; differences only in foreign, darkModeIcon, local special or
     * icon theme enable return false.
     */
    public boolean hasChanged(IconConfig oldConfig) {
        if (isThemeChanged(oldConfig) || isArtChanged(oldConfig) || isIconShapeChanged(oldConfig) || isRadiusChanged(oldConfig) || isForegoundSizeChanged(oldConfig)
                || isIconSizeChanged(oldConfig) || isMonoFollowWallpaperChange(oldConfig) || isSingleColorInternalChange(oldConfig)) {
            return true;
        }
        return false;
    }

    public boolean isArtChanged(IconConfig oldConfig) {
        return artPlusOn != oldConfig.artPlusOn;
    }

    /**
     * Only the value 1 counts as on; any other stored value reads as off.
     */
    public boolean isDarkModeIcon() {
        return this.darkModeIcon == 1;
    }

    public boolean isDarkModeIconChanged(IconConfig oldConfig) {
        return darkModeIcon != oldConfig.darkModeIcon;
    }

    public boolean isForegoundSizeChanged(IconConfig oldConfig) {
        return foregroundSize != oldConfig.foregroundSize;
    }

    public boolean isIconShapeChanged(IconConfig oldConfig) {
        return iconShape != oldConfig.iconShape;
    }

    public boolean isIconSizeChanged(IconConfig oldConfig) {
        return iconSize != oldConfig.iconSize;
    }

    public boolean isIconThemeEnable() {
        return mIconThemeEnable;
    }

    public boolean isIconThemeEnableChange(IconConfig oldConfig) {
        return mIconThemeEnable != oldConfig.isIconThemeEnable();
    }

    public boolean isLocalSpecial() {
        return mIsLocalSpecial;
    }

    public boolean isLocalSpecialChange(IconConfig oldConfig) {
        return isLocalSpecial() != oldConfig.isLocalSpecial();
    }

    public boolean isMonoFollowWallpaper() {
        return mMonoFollowWallpaper;
    }

    /** 判断单色跟随是否有变化 */
    public boolean isMonoFollowWallpaperChange(IconConfig oldConfig) {
        return mMonoFollowWallpaper != oldConfig.isMonoFollowWallpaper();
    }

    /**
     * True only when at least one of radius, foreground size or icon size differs and none of
     * theme, art, shape, dark mode, local special or icon theme enable differ. For example, a
     * config differing from the old one only in iconSize returns true, but one that also changes
     * theme returns false. Differences only in foreign, mono follow or the single-color flag
     * return false.
     */
    public boolean isOnlySizeChanged(IconConfig oldConfig) {
        if (isThemeChanged(oldConfig) || isArtChanged(oldConfig) || isIconShapeChanged(oldConfig)|| isDarkModeIconChanged(oldConfig) || isLocalSpecialChange(oldConfig) || isIconThemeEnableChange(oldConfig)) {
            return false;
        }

        if (isRadiusChanged(oldConfig) || isForegoundSizeChanged(oldConfig) || isIconSizeChanged(oldConfig)) {
            return true;
        }

        return false;
    }

    public boolean isRadiusChanged(IconConfig oldConfig) {
        return iconRadius != oldConfig.iconRadius;
    }

    public boolean isThemeChanged(IconConfig oldConfig) {
        return theme != oldConfig.theme;
    }

    public void setArtPlusOn(int artPlusOn) {
        this.artPlusOn = artPlusOn;
    }

    /**
     * Writes the three size-related fields at once; theme, shape and flags are untouched.
     */
    public void setCustomPropertyToDefault(int sampleSize, int customForegroundSize, int customRadius) {
        this.iconSize = sampleSize;
        this.iconRadius = customRadius;
        this.foregroundSize = customForegroundSize;
    }

    public void setDarkModeIcon(int darkModeIcon) {
        this.darkModeIcon = darkModeIcon;
    }

    public void setForegroundSize(int sampleSendSize) {
        this.foregroundSize = sampleSendSize;
    }

    public void setForeign(boolean foreign) {
        this.foreign = foreign;
    }

    public void setIconRadius(int iconRadius) {
        this.iconRadius = iconRadius;
    }

    public void setIconShape(int iconShape) {
        this.iconShape = iconShape;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public void setIconThemeEnable(boolean iconThemeEnable) {
        this.mIconThemeEnable = iconThemeEnable;
    }

    /**
     * Writes the same field as setMIsLocalSpecial below.
     */
    public void setLocalSpecial(boolean localSpecial) {
        this.mIsLocalSpecial = localSpecial;
    }

    public void setMIsLocalSpecial(boolean isLocalSpecial) {
        this.mIsLocalSpecial = isLocalSpecial;
    }

    /** 设置单色是否跟随 */
    public void setMonoFollowWallpaper(boolean monoFollowWallpaper) {
        mMonoFollowWallpaper = monoFollowWallpaper;
    }

    /**
     * Overwrites this config with the values of global for ten fields: theme, art, shape, radius,
     * foreground size, icon size, dark mode, local special, icon theme enable and mono follow.
     * Each field is written only when it differs, which gives the same result as assigning it.
     * Foreign and the single-color flag are kept, and a null argument leaves everything unchanged.
     */
    public void setPropertyTo(IconConfig global) {
        if (global == null) {
            return;
        }
        if (isThemeChanged(global)) {
            setTheme(global.getTheme());
        }

        if (isArtChanged(global)) {
            setArtPlusOn(global.getArtPlusOn());
        }

        if (isIconShapeChanged(global)) {
            setIconShape(global.getIconShape());
        }

        if (isRadiusChanged(global)) {
            setIconRadius(global.getIconRadius());
        }

        if (isForegoundSizeChanged(global)) {
            setForegroundSize(global.getForegroundSize());
        }

        if (isIconSizeChanged(global)) {
            setIconSize(global.getIconSize());
        }

        if (isDarkModeIconChanged(global)) {
            setDarkModeIcon(global.getDarkModeIcon());
        }

        if (isLocalSpecialChange(global)) {
            setLocalSpecial(global.isLocalSpecial());
        }

        if (isIconThemeEnableChange(global)) {
            setIconThemeEnable(global.isIconThemeEnable());
        }
        if (isMonoFollowWallpaperChange(global)) {
            setMonoFollowWallpaper(global.isMonoFollowWallpaper());
        }
    }

    public void setSingleColorInternalChange(boolean value) {
        mSingleColorInternalChange = value;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    /**
     * The single-color flag is not included in this text.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder()
                .append("IconConfig = [ isForeign : ").append(foreign)
                .append(",theme : ").append(theme)
                .append(",iconSize : ").append(iconSize)
                .append(",iconShape : ").append(iconShape)
                .append(",foregroundSize : ").append(foregroundSize)
                .append(",artPlusOn : ").append(artPlusOn)
                .append(",iconRadius \uff1a").append(iconRadius)
                .append(",darkModeIcon:").append(darkModeIcon)
                .append(",localSpecial:").append(mIsLocalSpecial)
                .append(",iconThemeEnable:").append(mIconThemeEnable)
                .append(",mMonoFollowWallpaper:").append(mMonoFollowWallpaper)
                .append(" ]");
        return builder.toString();

    }
}
