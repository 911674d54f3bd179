/*
 * Collects constants for icon theming and static lookups that read named array resources from the
 * oplus resource package. Every array lookup follows one pattern: it resolves the name with
 * getIdentifier and returns the array when the id is positive. Otherwise, or on any exception, it
 * logs and returns null, so callers must handle null. The public icon-oriented getters are aliases
 * that forward to these lookups, several of them to the same array. The feature checks read a
 * system feature flag or a value from AppFeatureProviderUtils.
 */
package com.oplus.uxicon.helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.oplus.coreapp.appfeature.AppFeatureProviderUtils;

/**
 * 类似OEM定制开关和管理类
 */
public abstract class FeatureHelper {
    /**
     * TAG is not the Android log tag: each failure is logged under "UXDesign", with TAG prepended
     * to the message text.
     */
    private static final String TAG = "IconResLoader";

    public static final String KEY_HAS_ENTER_UXICON = "key_has_enter_uxicon";
    public static final String KEY_NOT_ALERT = "key_not_alert";
    public static final String KEY_HAS_PERMISSION = "key_has_permission";

    public static final String BASE_SYSTEM_DEFAULT_THEME_FILE_PATH = "/system/media/theme/default/";
    public static final String BASE_PRODUCT_DEFAULT_THEME_FILE_PATH = "/oplus_product/media/theme/default/";

    public static final String BASE_UX_ICONS_FILE_PATH = "/data/oplus/uxicons/";

    public static final String COM_HEYTAP_MATKET = "com.heytap.market";

    //add for default background color
    public static final String DEFAULT_BACKGROUND_COLOR = "#FFFBFBFB";
    public static final String FILE_SEPARATOR = "/";

    public static final String PNG_REG = ".png";

    /**
     * The THEME_*_POS values run from 0 to 3, and the *_THEME_POSITION constants below hold the
     * same numbers for rectangle, material and pebble.
     */
    public static final int THEME_RECTANGLE_POS = 0x0;  //长方形主题

    public static final int THEME_MATERIAL_POS = 0x1;   //仿真主题

    public static final int THEME_PEBBLE_POS = 0x2;  //默认圆形主题

    public static final int THEME_CUSTOM_POS = 0x3;   // 自定义

    /**
     * The prefix positions give the rectangle theme two slots, foreground at 0 and background at
     * 1, which moves material to 2 and pebble to 3 compared with the THEME_*_POS numbering.
     */
    public static final int PREFIX_RECTANGLE_FG_POS = 0x0;
    public static final int PREFIX_RECTANGLE_BG_POS = 0x1;

    public static final int PREFIX_MATERIAL_POS = 0x2;
    public static final int PREFIX_PEBBLE_POS = 0x3;

    public static final int MATERIAL_RADIUS = 8;
    public static final float MATERIAL_FOREGROUND_SCALE = 1.25F;
    public static final float NIGHTSHADOW_FOREGROUND_SCALE = 0.75F;
    public static final int RECTANGLE_THEME_POSITION = 0;

    public static final int MATERIAL_THEME_POSITION = 1;

    public static final int PEBBLE_THEME_POSITION = 2;
    public static final String DIALER_PREFIX = "dialer_";

    public static final String COM_ANDROID_CONTACTS = "com.android.contacts";

    /*
     * OS15 主题配置与路径在资源数组中的位置
     */
    public static final int OS15_THEME_RECTANGLE_CONFIG_POS = 0x0;
    public static final int OS15_THEME_MATERIAL_CONFIG_POS = 0x1;
    public static final int OS15_THEME_PEBBLE_CONFIG_POS = 0x2;
    public static final int OS15_THEME_DAYLIGHT_CONFIG_POS = 0x3;
    public static final int OS15_THEME_NIGHTSHADOW_CONFIG_POS = 0x4;
    public static final int OS15_THEME_CUSTOM_CONFIG_POS = 0x5;
    public static final int OS15_THEME_RECTANGLE_PATH_POS = 0x0;
    public static final int OS15_THEME_MATERIAL_PATH_POS = 0x1;
    public static final int OS15_THEME_PEBBLE_PATH_POS = 0x2;
    public static final int OS15_THEME_DAYLIGHT_PATH_POS = 0x3;
    public static final int OS15_THEME_NIGHTSHADOW_PATH_POS = 0x4;
    public static final int OS15_THEME_CUSTOM_PATH_POS = 0x0;

    /*边上6个0-255灰阶*/
    public static final int PIXEL_THRESHOLD = 6;
    public static final int PIXEL_ALPHA_THRESHOLD = 220;
    /*采样线数量*/
    public static final int PIXEL_SAMPLE = 4;
    public static final int ICON_SIZE_THRESHOLD = 40;
    public static final int MASK_SIZE = 150;

    public static final String NIGHT_REC = "rec_night";

    public static final int SDK_R = 30;//android 11

    public static final int DEFAULT_FG_DP = 5600;


    public static final int TRANSPARENT_ICON_FG_SIZE_DP = 34;
    public static final int DEFAULT_MATERIAL_FG_DP = 4800;

    /**
     * Every lookup resolves names in this package, so an array absent from it gives id 0 and a
     * null result rather than an exception.
     */
    private static String getResourcePackage() {
        return "oplus";
    }

    public static String[] getCommonStylePrefixes(Resources res) {
        try {
            int id = res.getIdentifier("oplus_uxicon_common_style_prefix", "array",
                    getResourcePackage());
            if (id > 0) {
                return res.getStringArray(id);
            }
        } catch (Exception e) {
            Log.i("UXDesign", FeatureHelper.TAG + ": getCommonStylePathArray error:" + e.getMessage());
        }
        return null;
    }

    /**
     * isRegionSupport picks the _exp array, so true looks up oplus_uxicon_common_style_path_exp.
     * If that array is absent, the result is null; the plain array is not read instead.
     */
    public static String[] getCommonStylePaths(Resources res, boolean isRegionSupport) {
        String materialPathArrayName = isRegionSupport ?
                "oplus_uxicon_common_style_path_exp" :
                "oplus_uxicon_common_style_path";
        try {
            int id = res.getIdentifier(materialPathArrayName, "array",
                    getResourcePackage());
            if (id > 0) {
                return res.getStringArray(id);
            }
        } catch (Exception e) {
            Log.i("UXDesign", FeatureHelper.TAG + ": getCommonStylePathArray error:" + e.getMessage());
        }
        return null;
    }

    public static String[] getCommonStyleNames(Resources res) {
        try {
            int id = res.getIdentifier("oplus_uxicon_common_style_name", "array",
                    getResourcePackage());
            if (id > 0) {
                return res.getStringArray(id);
            }
        } catch (Exception e) {
            Log.i("UXDesign", FeatureHelper.TAG + ": getCommonStyleNameArray error:" + e.getMessage());
        }
        return null;
    }

    /**
     * This uses the same lookup as the string getters but goes through Resources.getIntArray,
     * returning int values.
     */
    public static int[] getCommonStyleConfigRange(Resources res) {
        try {
            int id = res.getIdentifier("oplus_uxicon_common_style_config_range", "array",
                    getResourcePackage());
            if (id > 0) {
                return res.getIntArray(id);
            }
        } catch (Exception e) {
            Log.i("UXDesign", FeatureHelper.TAG + ": getCommonStyleConfigRangeArray error:" + e.getMessage());
        }
        return null;
    }

    public static String[] getSpecialStylePrefixes(Resources res) {
        try {
            int id = res.getIdentifier("oplus_uxicon_special_style_prefix", "array",
                    getResourcePackage());
            if (id > 0) {
                return res.getStringArray(id);
            }
        } catch (Exception e) {
            Log.i("UXDesign", FeatureHelper.TAG + ": getCommonStylePathArray error:" + e.getMessage());
        }
        return null;
    }

    public static String[] getSpecialStylePaths(Resources res) {
        try {
            int id = res.getIdentifier("oplus_uxicon_special_style_path", "array",
                    getResourcePackage());
            if (id > 0) {
                return res.getStringArray(id);
            }
        } catch (Exception e) {
            Log.i("UXDesign", FeatureHelper.TAG + ": getSpecialStylePathArray error:" + e.getMessage());
        }
        return null;
    }

    public static int[] getSpecialStyleConfigRange(Resources res) {
        try {
            int id = res.getIdentifier("oplus_uxicon_special_style_config_range", "array",
                    getResourcePackage());
            if (id > 0) {
                return res.getIntArray(id);
            }
        } catch (Exception e) {
            Log.i("UXDesign", FeatureHelper.TAG + ": getSpecialStyleConfigRangeArray error:" + e.getMessage());
        }
        return null;
    }

    /**
     * This is shared by getIconExpNames and getIconAltNames. Its log message includes the
     * looked-up name, so failures from different arrays can be told apart.
     */
    private static String[] getStringArray(Resources res, String name) {
        try {
            int id = res.getIdentifier(name, "array", getResourcePackage());
            if (id > 0) {
                return res.getStringArray(id);
            }
        } catch (Exception e) {
            Log.i("UXDesign", FeatureHelper.TAG + ": get " + name + " error:" + e.getMessage());
        }
        return null;
    }

    /**
     * Integer counterpart of getStringArray, used by the primary and secondary color getters.
     */
    private static int[] getIntArray(Resources res, String name) {
        try {
            int id = res.getIdentifier(name, "array", getResourcePackage());
            if (id > 0) {
                return res.getIntArray(id);
            }
        } catch (Exception e) {
            Log.i("UXDesign", FeatureHelper.TAG + ": get " + name + " error:" + e.getMessage());
        }
        return null;
    }

    /** Black/white field colours of the built-in icon themes. */
    public static int[] getPrimaryColors(Resources res) {
        return getIntArray(res, "oplus_uxicon_primary_colors");
    }

    public static int[] getSecondaryColors(Resources res) {
        return getIntArray(res, "oplus_uxicon_secondary_colors");
    }

    /** File-name prefixes of the built-in icon themes (foreground/background layers). */
    public static String[] getIconThemeNames(Resources res) {
        // Forwards to getCommonStylePrefixes, so it yields the same array, and the same null
        // result when the resource is absent.
        return getCommonStylePrefixes(res);
    }

    /**
     * getIconLabelNames and getIconNames both forward to getCommonStyleNames and therefore always
     * return equal contents.
     */
    public static String[] getIconLabelNames(Resources res) {
        return getCommonStyleNames(res);
    }

    public static String[] getIconExpNames(Resources res, boolean isExp) {
        // isExp selects oplus_uxicon_exp_names_exp over oplus_uxicon_exp_names; for example, false
        // reads oplus_uxicon_exp_names.
        return getStringArray(res, isExp ? "oplus_uxicon_exp_names_exp" : "oplus_uxicon_exp_names");
    }

    public static String[] getIconAltNames(Resources res) {
        return getStringArray(res, "oplus_uxicon_alt_names");
    }

    /** Theme ids of the built-in icon themes. */
    public static int[] getIconIds(Resources res) {
        return getCommonStyleConfigRange(res);
    }

    /** Mask path data of the built-in icon themes; the export variant when isExp. */
    public static String[] getThemeIconNames(Resources res, boolean isExp) {
        // isExp is passed through as isRegionSupport, so true reads
        // oplus_uxicon_common_style_path_exp.
        return getCommonStylePaths(res, isExp);
    }

    public static String[] getIconNames(Resources res) {
        return getCommonStyleNames(res);
    }

    /** Whether the extra (special) icon themes are available on this device. */
    public static boolean isThemeEnabled(Context context) {
        // Gives the same answer as hasSpecialIconSupport, including false for a null context.
        return hasSpecialIconSupport(context);
    }

    /**
     * The three getters here forward to the special-style arrays: extra ids to the config range,
     * mask names to the paths and tint names to the prefixes.
     */
    public static int[] getExtraIconIds(Resources res) {
        return getSpecialStyleConfigRange(res);
    }

    public static String[] getMaskIconNames(Resources res) {
        return getSpecialStylePaths(res);
    }

    public static String[] getTintIconNames(Resources res) {
        return getSpecialStylePrefixes(res);
    }

    public static boolean isIdRegionSupported(Context context) {
        // The result is whatever AppFeatureProviderUtils.b gives for the key
        // com.oplus.uxiconui.id_region_support, with false as its last argument; the key is built
        // by joining the two string parts.
        return AppFeatureProviderUtils.b(
                context.getContentResolver(),
                "com.oplus.uxiconui" + ".id_region_support", false);
    }

    public static boolean hasSpecialIconSupport(Context context) {
        // A null context gives false before PackageManager is touched. Otherwise the answer is
        // whether the system declares the oplus.uxicons.special.icon.support feature.
        if (context == null) {
            return false;
        }
        return context.getPackageManager()
                .hasSystemFeature("oplus.uxicons.special.icon.support");
    }
}
