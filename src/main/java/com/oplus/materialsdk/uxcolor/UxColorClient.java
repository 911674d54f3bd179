/*
 * Sends a list of wallpaper colors to the content provider at SETTING_PROVIDER_AUTHORITY and
 * returns the Configuration it replies with. The result is null when no Configuration comes back
 * or an exception occurs. applyWallpaperColors acquires a provider client, calls the
 * apply_wallpaper_color method with the colors in a Bundle, and accepts the reply's Configuration
 * only when its result code is 0. The logging helpers write only while the static debugEnabled
 * flag is set.
 */
package com.oplus.materialsdk.uxcolor;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public abstract class UxColorClient {
    public static final String SETTING_PROVIDER_AUTHORITY = "com.oplus.uxdesign.uxcolor.material_setting_provider";
    public static final String UXDESIGN_PACKAGE = "com.oplus.uxdesign";
    /**
     * Global switch for every logging helper here; while false, even the error logs print nothing.
     */
    public static boolean debugEnabled = false;
    /**
     * Equal to 0xFFFF, the low sixteen bits set; the wallpaper flag below equals 1 << 18, a single
     * bit.
     */
    public static final int UXCOLOR_INDEX_FLAG = 65535;
    public static final int UXCOLOR_WALLPAPER_FLAG = 262144;
    public static final int GOOGLE_COLOR_TONAL_STYLE_INDEX = 21;
    public static final int GOOGLE_COLOR_SPRITZ_STYLE_INDEX = 22;
    public static final int GOOGLE_COLOR_VIBRANT_STYLE_INDEX = 23;
    public static final int GOOGLE_COLOR_EXPRESSIVE_STYLE_INDEX = 24;
    public static final String TAG = "UxColorHelper";
    public static final String METHOD_APPLY_WALLPAPER_COLOR = "apply_wallpaper_color";
    public static final String KEY_RESULT_CODE = "key_result_code";
    public static final String KEY_MATERIAL_CONFIG = "key_material_config";
    public static final String KEY_WALLPAPER_COLORS = "key_wallpaper_colors_list";

    private static void logDebug(String message) {
        if (debugEnabled) {
            Log.d("UxColorHelper", message);
        }
    }

    public static void logError(String message) {
        if (debugEnabled) {
            Log.e("UxColorHelper", message);
        }
    }

    private static void logException(String message, Exception exc) {
        if (debugEnabled) {
            Log.e("UxColorHelper", message, exc);
        }
    }

    public static void logErrorWithTag(String tag, String message) {
        if (debugEnabled) {
            Log.e(tag, message);
        }
    }

    public static Configuration applyWallpaperColors(Context context, ArrayList<Integer> colors) {
        Configuration configuration = null;
        try {
            // Null when no provider serves the authority; the method then skips the call and
            // returns null.
            ContentProviderClient contentProviderClientAcquireContentProviderClient = context.getContentResolver().acquireContentProviderClient(SETTING_PROVIDER_AUTHORITY);
            if (contentProviderClientAcquireContentProviderClient != null) {
                try {
                    Bundle request = new Bundle();
                    request.putIntegerArrayList(KEY_WALLPAPER_COLORS, colors);
                    Bundle result = contentProviderClientAcquireContentProviderClient.call(METHOD_APPLY_WALLPAPER_COLOR, null, request);
                    if (result == null) {
                        logError("applyWallpaperColors resultBun is null");
                    } else {
                        // getInt yields 0 when the key is absent, so a reply without a result code
                        // is treated as success.
                        int resultCode = result.getInt(KEY_RESULT_CODE);
                        if (resultCode == 0) {
                            configuration = (Configuration) result.getParcelable(KEY_MATERIAL_CONFIG);
                        }
                        logDebug("applyWallpaperColors resultCode=" + resultCode + ", newConfig=" + configuration);
                    }
                } catch (Throwable error) {
                    // Mirrors try-with-resources: a failure while closing is attached as
                    // suppressed, so the original error is the one reported.
                    try {
                        contentProviderClientAcquireContentProviderClient.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    // Exceptions rethrown here reach the outer catch and become a null result; an
                    // Error is not an Exception and escapes the method.
                    throw error;
                }
            }
            if (contentProviderClientAcquireContentProviderClient != null) {
                contentProviderClientAcquireContentProviderClient.close();
            }
        } catch (Exception e) {
            logException("applyWallpaperColors err: " + e, e);
        }
        return configuration;
    }
}
