/*
 * Forces a fixed density into a Resources object's DisplayMetrics on plain phones, so that the
 * shorter screen side measures 360dp. adjustResources classifies the device once per process into
 * a cached mode and changes the metrics in place. It returns the same Resources object on every
 * path.
 */
package com.oplus.wallpapers.core.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.oplus.wallpapers.rely.utils.DeviceUtil;

public abstract class DensityUtils {
    private static final double PRECISION = 1e-05;
    /**
     * Cached device mode, -1 until the first call: 2 for pad, 3 for lid-fold configuration, 1
     * otherwise. Later calls reuse it, even when passed other Resources.
     */
    private static int sMode = -1;

    public DensityUtils() {
    }

    public static Resources adjustResources(Context context, Resources resources) {
        int mode;
        if (sMode == -1) {
            if (DeviceUtil.isPadDevice()) {
                mode = 2;
            } else if (DeviceUtil.hasLidFoldConfig(resources)) {
                mode = 3;
            } else {
                mode = 1;
            }

            sMode = mode;
        }

        mode = sMode;
        // only the plain phone mode gets a fixed density
        if (mode != 1) {
            return resources;
        } else {
            try {
                Configuration configuration = resources.getConfiguration();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                if (configuration != null && displayMetrics != null) {
                    DisplayMetrics realMetrics = new DisplayMetrics();
                    // Real metrics cover the whole display, including system bars. getDisplay
                    // needs a context tied to a display; any throw is caught below.
                    context.getDisplay().getRealMetrics(realMetrics);
                    float width = (float)realMetrics.widthPixels;
                    float height = (float)realMetrics.heightPixels;
                    // the shorter screen side is mapped to 360dp
                    float density = Math.min(width, height) / 360.0F;
                    // Example: 1080 x 2400 real pixels give 1080 / 360 = 3.0 density and 480 dpi;
                    // a 1440-pixel short side gives 4.0 and 640.
                    int densityDpi = (int)(density * 160.0F);
                    if (Math.abs(displayMetrics.density - density) >= PRECISION && displayMetrics.densityDpi == densityDpi) {
                        return resources;
                    }

                    // Writes into the live metrics object from getDisplayMetrics, so the caller
                    // sees the change through the returned Resources.
                    displayMetrics.density = density;
                    displayMetrics.densityDpi = densityDpi;
                }
            } catch (Throwable e) {
                return resources;
            }

            return resources;
        }
    }
}
