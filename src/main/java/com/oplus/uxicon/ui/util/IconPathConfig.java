/*
 * Chooses the icon theme directories when the class loads. The static block probes fixed partition
 * paths and records both the chosen directory and whether the product uses the single-density
 * layout. Static fields initialize in textual order, so the partition-based constants above the
 * block, built through reflective lookups on Environment, are set before the block runs.
 * getDensityName reads IS_OS16_PRODUCT, which the block has set before any outside caller can
 * reach it.
 */
package com.oplus.uxicon.ui.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;

public abstract class IconPathConfig {

    /**
     * 产品化目录
     */
    public static final String MY_PRODUCT_FILE_PATH = "/my_product/media/theme/uxicons/";
    /**
     * OS16使用的产品化目录
     */
    public static final String OS16_MY_PRODUCT_FILE_PATH = "/my_product/media/theme/uxicons/hdpi/";
    /**
     * 地域目录
     */
    public static final String MY_REGION_FILE_PATH = "/my_region/media/theme/uxicons/";
    public static final String MY_STOCK_FILE_PATH = "/my_stock/media/theme/uxicons/";
    public static final String OS16_DENSITY_NAME = "hdpi";

    public static final String MY_PRODUCT_ROOT_PATH = "/my_product";
    /**
     * Built once at class load from getProductDirectory, so it reflects the partition path at that
     * moment.
     */
    public static final String BASE_PRODUCT_DEFAULT_THEME_FILE_PATH =
            getProductDirectory() + "/media/theme/default/";

    public static final String MY_COUNTRY_ROOT_PATH = "/my_country";
    public static final String MY_COUNTRY_DEFAULT_THEME_FILE_PATH =
            getCountryDirectory() + "/media/theme/uxicons/";

    public static final String MY_CARRIER_ROOT_PATH = "/my_carrier";
    public static final String MY_CARRIER_DEFAULT_THEME_FILE_PATH =
            getCarrierDirectory() + "/media/theme/uxicons/";

    public static final String MY_CARRIER_FILE_PATH = "/my_carrier/media/theme/uxicons/";

    public static final String UX_DOWNLOAD_FILE_PATH = "/data/oplus/uxicons/";

    public static final String[] MY_SHORTCUT_ICON_PATHS = {
            UX_DOWNLOAD_FILE_PATH,
            MY_PRODUCT_FILE_PATH
    };

    /**
     * 当前产品化的目录
     */
    public static String MY_ICON_THEME_FILE_PATH;
    /**
     * 是否是OS16产品
     */
    public static boolean IS_OS16_PRODUCT;
    /**
     * 当前产品化目录存在时使用该目录，否则使用运营商目录
     */
    public static final String MY_COMMON_ICON_THEME_FILE_PATH;

    /**
     * With the single-density layout every density maps to hdpi. Otherwise 560 gives xxxhdpi, 480
     * gives xxhdpi because the test is strict, and 320 gives xhdpi.
     */
    public static String getDensityName(int density) {
        if (IS_OS16_PRODUCT) {
            return OS16_DENSITY_NAME;
        }
        if (density > 480) {
            return "xxxhdpi";
        } else if (density > 320) {
            return "xxhdpi";
        } else {
            return "xhdpi";
        }
    }

    /**
     * Get the privileged carrier partition of the app.
     * @return Carrier directory
     */
    public static String getCarrierDirectory() {
        // Reflection turns a missing method into a caught exception. Any failure or a null result
        // returns the literal root, which has the same value as MY_CARRIER_ROOT_PATH.
        try {
            Class<?> cls = Environment.class;
            Method getMyCarrierDirectory = cls.getMethod("getMyCarrierDirectory");
            getMyCarrierDirectory.setAccessible(true);
            Object carrier = getMyCarrierDirectory.invoke(null);
            if (carrier != null) {
                return ((File) carrier).getAbsolutePath();
            }
        } catch (Exception e) {
            Log.e("IconResPathUtils", "getMyCarrierDirectory error" + e.getMessage());
        }
        return "/my_carrier";
    }


    /**
     * Get the privileged country partition of the app.
     * @return Country directory
     */
    public static String getCountryDirectory() {
        // Same reflective lookup and fallback as the carrier lookup; the default equals
        // MY_COUNTRY_ROOT_PATH.
        try {
            Class<?> cls = Environment.class;
            Method getMyCountryDirectory = cls.getMethod("getMyCountryDirectory");
            getMyCountryDirectory.setAccessible(true);
            Object country = getMyCountryDirectory.invoke(null);
            if (country != null) {
                return ((File) country).getAbsolutePath();
            }
        } catch (Exception e) {
            Log.e("IconResPathUtils", "getMyCountryDirectory error" + e.getMessage());
        }
        return "/my_country";
    }

    /**
     * Get the privileged product partition of the app.
     * @return Product directory
     */
    public static String getProductDirectory() {
        // Same pattern; during class initialization its result prefixes
        // BASE_PRODUCT_DEFAULT_THEME_FILE_PATH.
        try {
            Class<?> cls = Environment.class;
            Method getMyProductDirectory = cls.getMethod("getMyProductDirectory");
            getMyProductDirectory.setAccessible(true);
            Object product = getMyProductDirectory.invoke(null);
            if (product != null) {
                return ((File) product).getAbsolutePath();
            }
        } catch (Exception e) {
            Log.e("IconResPathUtils", "getMyProductDirectory error" + e.getMessage());
        }
        return "/my_product";
    }

    static {
        // Probed in priority order. When the hdpi subfolder exists, the product root (not the
        // subfolder) becomes the theme path and IS_OS16_PRODUCT turns on.
        if (new File(OS16_MY_PRODUCT_FILE_PATH).exists()) {
            MY_ICON_THEME_FILE_PATH = MY_PRODUCT_FILE_PATH;
            IS_OS16_PRODUCT = true;
        } else if (new File(MY_PRODUCT_FILE_PATH).exists()) {
            MY_ICON_THEME_FILE_PATH = MY_PRODUCT_FILE_PATH;
            IS_OS16_PRODUCT = false;
        } else if (new File(MY_STOCK_FILE_PATH).exists()) {
            MY_ICON_THEME_FILE_PATH = MY_STOCK_FILE_PATH;
            IS_OS16_PRODUCT = false;
        } else {
            // The region path is used without an existence check. The common path below does check
            // it and falls back to the carrier path.
            MY_ICON_THEME_FILE_PATH = MY_REGION_FILE_PATH;
            IS_OS16_PRODUCT = false;
        }

        MY_COMMON_ICON_THEME_FILE_PATH = new File(MY_ICON_THEME_FILE_PATH).exists()
                ? MY_ICON_THEME_FILE_PATH : MY_CARRIER_FILE_PATH;
    }

}
