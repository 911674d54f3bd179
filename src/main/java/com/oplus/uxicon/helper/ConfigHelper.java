/*
 * Holds icon shape and size settings that are computed once, when the class is first initialized,
 * and are then only read through static getters. The static block first takes size defaults from
 * device-specific integer resources, checking tablet before fold. It then lets a JSON string
 * stored under com.oplus.icons.icon_config override any subset of the values. Because the block
 * reads ActivityThread.currentApplication(), the first use of any member runs these resource and
 * content-resolver lookups, and later calls just return the cached fields.
 */
package com.oplus.uxicon.helper;

import android.content.Context;

import com.oplus.coreapp.appfeature.AppFeatureProviderUtils;
import com.oplus.wrapper.app.ActivityThread;

import org.json.JSONObject;

public final class ConfigHelper {
    /**
     * This is the only instance, since the constructor is private; every accessor is static, so
     * callers need not go through it.
     */
    public static final ConfigHelper INSTANCE = new ConfigHelper();

    /**
     * The static block always replaces defaultIconSize, maxIconSize and minIconSize in one of its
     * three resource branches, so these literal values are never what the getters return.
     */
    private static IconConfigSet defaultIconSize = new IconConfigSet(5800);

    private static IconConfigSet maxIconSize = new IconConfigSet(6000);

    private static float smoothWeight = 0.99f;

    private static int maxCorner = 75;

    private static int smoothCorner = 25;

    /**
     * Unlike the three sizes above, the third-theme sizes get no resource value and keep these
     * literals unless the JSON names them.
     */
    private static IconConfigSet thirdThemeDefaultIconSize = new IconConfigSet(5600);

    private static IconConfigSet thirdThemeMaxIconSize = new IconConfigSet(6600);

    private static IconConfigSet thirdThemeMinIconSize = new IconConfigSet(4000);

    private static int minCorner = 25;

    private static IconConfigSet minIconSize = new IconConfigSet(4800);

    static {
        Context context = ActivityThread.currentApplication();
        // Tablet wins over fold, so a device that reports both takes the pad_ resources; any other
        // device falls back to the plain ux_icon_size_ set.
        if (DeviceFeatureHelper.isTabletDevice()) {
            defaultIconSize = new IconConfigSet(context.getResources().getInteger(R.integer.pad_ux_icon_size_default));
            minIconSize = new IconConfigSet(context.getResources().getInteger(R.integer.pad_ux_icon_size_min));
            maxIconSize = new IconConfigSet(context.getResources().getInteger(R.integer.pad_ux_icon_size_max));
        } else if (DeviceFeatureHelper.isFoldRemapEnabled()) {
            defaultIconSize = new IconConfigSet(context.getResources().getInteger(R.integer.fold_ux_icon_size_default));
            minIconSize = new IconConfigSet(context.getResources().getInteger(R.integer.fold_ux_icon_size_min));
            maxIconSize = new IconConfigSet(context.getResources().getInteger(R.integer.fold_ux_icon_size_max));
        } else {
            defaultIconSize = new IconConfigSet(context.getResources().getInteger(R.integer.ux_icon_size_default));
            minIconSize = new IconConfigSet(context.getResources().getInteger(R.integer.ux_icon_size_min));
            maxIconSize = new IconConfigSet(context.getResources().getInteger(R.integer.ux_icon_size_max));
        }

        String config = AppFeatureProviderUtils.d(context.getContentResolver(), "com.oplus.icons.icon_config", null);
        // When config is null every value stays as set above; when it is, for example,
        // {"smooth_corner":30}, only smoothCorner changes, to 30.
        if (config != null) {
            // each key is optional; a missing or malformed value keeps the current setting
            try {
                // A string that is not valid JSON throws here, and the outer catch then skips
                // every override at once.
                JSONObject jsonObject = new JSONObject(config);
                try {
                    smoothWeight = (float) jsonObject.getDouble("smooth_weight");
                } catch (Throwable ignored) {
                }

                try {
                    // getInt coerces JSON numbers, so 30.9 is stored as 30, while a non-numeric
                    // string throws and is ignored.
                    smoothCorner = jsonObject.getInt("smooth_corner");
                } catch (Throwable ignored) {
                }

                try {
                    minCorner = jsonObject.getInt("min_corner");
                } catch (Throwable ignored) {
                }

                try {
                    maxCorner = jsonObject.getInt("max_corner");
                } catch (Throwable ignored) {
                }

                try {
                    // Each size override builds a new IconConfigSet, which replaces the
                    // resource-based value chosen above.
                    defaultIconSize = new IconConfigSet(jsonObject.getInt("default_icon_size"));
                } catch (Throwable ignored) {
                }

                try {
                    minIconSize = new IconConfigSet(jsonObject.getInt("min_icon_size"));
                } catch (Throwable ignored) {
                }

                try {
                    maxIconSize = new IconConfigSet(jsonObject.getInt("max_icon_size"));
                } catch (Throwable ignored) {
                }

                try {
                    thirdThemeDefaultIconSize = new IconConfigSet(jsonObject.getInt("third_theme_default_icon_size"));
                } catch (Throwable ignored) {
                }

                try {
                    thirdThemeMinIconSize = new IconConfigSet(jsonObject.getInt("third_theme_min_icon_size"));
                } catch (Throwable ignored) {
                }

                try {
                    thirdThemeMaxIconSize = new IconConfigSet(jsonObject.getInt("third_theme_max_icon_size"));
                } catch (Throwable ignored) {
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public static final float getSmoothWeight() {
        return smoothWeight;
    }

    public static final int getSmoothCorner() {
        return smoothCorner;
    }

    public static final IconConfigSet getDefaultIconSize() {
        return defaultIconSize;
    }

    public static final IconConfigSet getMaxIconSize() {
        return maxIconSize;
    }

    public static final IconConfigSet getMinIconSize() {
        return minIconSize;
    }

    public static final IconConfigSet getThirdThemeDefaultIconSize() {
        return thirdThemeDefaultIconSize;
    }

    public static final IconConfigSet getThirdThemeMaxIconSize() {
        return thirdThemeMaxIconSize;
    }

    public static final IconConfigSet getThirdThemeMinIconSize() {
        return thirdThemeMinIconSize;
    }

    private ConfigHelper() {
    }
}
