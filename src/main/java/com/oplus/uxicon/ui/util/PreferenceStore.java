/*
 * Keeps icon settings in one private SharedPreferences file, mostly as key-plus-suffix entries,
 * with defaults taken from ConfigHelper when the single instance is built. getInstance creates
 * that instance once using double-checked locking, and later calls ignore their context. While
 * simpleModeEnabled is set, icon size reads and writes use a separate simple-mode key. Outside
 * simple mode, setPackageNames writes the simple-mode size for each listed package. Every write
 * uses apply, so writes are asynchronous.
 */
package com.oplus.uxicon.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.oplus.uxicon.helper.ConfigHelper;
import com.oplus.uxicon.ui.R;

import java.util.ArrayList;

public class PreferenceStore {
    /**
     * Raw list of package names; each entry is cast to String when saved.
     */
    private ArrayList packageNames = new ArrayList();

    private boolean simpleModeEnabled = false;

    private SharedPreferences prefs;

    private boolean isFlavorOh = false;

    /**
     * These initial values are replaced by loadConfig during construction.
     */
    public int iconSizeSimple = 5600;

    private int defaultIconSize = 5000;

    public int defaultRadius = 25;

    public boolean roundedDefaultEnabled = false;

    private int simpleModeIconSize = 5600;

    /**
     * volatile so that the double-checked read in getInstance sees a fully built object.
     */
    private static volatile PreferenceStore instance;

    private PreferenceStore(Context context) {
        this.prefs = context.getSharedPreferences("ICON_CONFIG_PREFERENCE", Context.MODE_PRIVATE);
        this.isFlavorOh = context.getResources().getBoolean(R.bool.is_flavor_oh);
        loadConfig(context);
    }

    public static PreferenceStore getInstance(Context context) {
        if (instance == null)
            synchronized (PreferenceStore.class) {
                if (instance == null)
                    instance = new PreferenceStore(context);
            }
        return instance;
    }

    private void loadConfig(Context context) {
        this.iconSizeSimple = ConfigHelper.getMaxIconSize().getDefaultValue();
        this.defaultIconSize = ConfigHelper.getDefaultIconSize().getDefaultValue();
        this.simpleModeIconSize = ConfigHelper.getMaxIconSize().getDefaultValue();
        // When both checks pass, the default radius becomes 75 and rounded default art turns on.
        // Otherwise only the radius changes, taken from the smooth-corner config.
        if (FeatureSupport.isSupported() && ThemeFeatureChecker.isEnabled(context)) {
            this.defaultRadius = 75;
            this.roundedDefaultEnabled = true;
        } else {
            this.defaultRadius = ConfigHelper.getSmoothCorner();
        }
    }

    public void saveSimpleModeIcons() {
        // Each package gets its own edit and apply, all writing the same configured simple-mode
        // size under the package name plus _simple_mode_icon.
        for (int i = 0; i < this.packageNames.size(); i++)
            this.prefs.edit().putInt((String) this.packageNames.get(i) + "_simple_mode_icon", this.simpleModeIconSize).apply();
    }

    public int getShape(String pkgName) {
        return this.prefs.getInt(pkgName + "_shape", 0);
    }

    public int getIconSize(String key) {
        if (this.simpleModeEnabled)
            return this.prefs.getInt(key + "_simple_mode_icon", this.simpleModeIconSize);
        return this.prefs.getInt(key + "_icon", this.defaultIconSize);
    }

    public boolean isArtEnabled(String key) {
        // Defaults to true for monochrome_theme, and for default_theme only when
        // roundedDefaultEnabled; any other key defaults to false.
        boolean defaultValue = (key.equals("monochrome_theme") || (key.equals("default_theme") && this.roundedDefaultEnabled));
        return this.prefs.getBoolean(key + "_art", defaultValue);
    }

    /**
     * Returns null when the key has never been written, so callers can tell unset apart from
     * false.
     */
    public Boolean isShowAppNameLayout() {
        if (this.prefs.contains("is_show_app_name_layout"))
            return Boolean.valueOf(this.prefs.getBoolean("is_show_app_name_layout", false));
        return null;
    }

    public Boolean isShowIconShapeLayout() {
        if (this.prefs.contains("is_show_icon_shape_layout"))
            return Boolean.valueOf(this.prefs.getBoolean("is_show_icon_shape_layout", false));
        return null;
    }

    public boolean isSimpleMode() {
        return this.prefs.getBoolean("is_simple_mode_key", false);
    }

    public int getRadius(String key) {
        return this.prefs.getInt(key + "_radius", this.defaultRadius);
    }

    public boolean isDarkIconSwitchOn() {
        // These flags are stored as ints 1/0, and any value other than 1 reads as off.
        return (this.prefs.getInt("_DarkIconSwitch", 0) == 1);
    }

    public boolean isThemeIconEnabled(String packageName) {
        return (this.prefs.getInt("_themeIconEnable", 0) == 1);
    }

    public boolean isLocalSpecial(String key) {
        return (this.prefs.getInt(key + "_localSpecial", 0) == 1);
    }

    public boolean isMonoFollowWallpaper() {
        // Unlike the other flags, this one defaults to on when unset.
        return (this.prefs.getInt("_MonoFollowWallpaper", 1) == 1);
    }

    public void setShowAppNameLayout(boolean enabled) {
        this.prefs.edit().putBoolean("is_show_app_name_layout", enabled).apply();
    }

    public void setDarkIconSwitch(boolean isChecked) {
        this.prefs.edit().putInt("_DarkIconSwitch", isChecked ? 1 : 0).apply();
    }

    public void setForeground(String key, int position) {
        this.prefs.edit().putInt(key + "_foreground", position).apply();
    }

    public void setShape(String key, int position) {
        this.prefs.edit().putInt(key + "_shape", position).apply();
    }

    public void setIconSize(String key, int position) {
        if (this.simpleModeEnabled) {
            this.prefs.edit().putInt(key + "_simple_mode_icon", position).apply();
        } else {
            this.prefs.edit().putInt(key + "_icon", position).apply();
        }
    }

    public void setThemeIconEnabled(String packageName, boolean isThirdThemeOn) {
        this.prefs.edit().putInt("_themeIconEnable", isThirdThemeOn ? 1 : 0).apply();
    }

    /**
     * isChecked is unboxed, so it must not be null.
     */
    public void setArt(String key, Boolean isChecked) {
        this.prefs.edit().putBoolean(key + "_art", isChecked.booleanValue()).apply();
    }

    public void setLocalSpecial(String key, boolean isChecked) {
        this.prefs.edit().putInt(key + "_localSpecial", isChecked ? 1 : 0).apply();
    }

    public void setMonoFollowWallpaper(boolean enabled) {
        this.prefs.edit().putInt("_MonoFollowWallpaper", enabled ? 1 : 0).apply();
    }

    public void setRadius(String key, int radius) {
        this.prefs.edit().putInt(key + "_radius", radius).apply();
    }

    public void setPackageNames(ArrayList pkgNames) {
        this.packageNames = pkgNames;
        // Outside simple mode, each package in the new list immediately has its simple-mode size
        // overwritten with the configured default.
        if (!this.simpleModeEnabled)
            saveSimpleModeIcons();
    }
}
