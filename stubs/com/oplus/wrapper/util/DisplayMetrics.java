// Stand-in for the maker's system wrapper com.oplus.wrapper.util.DisplayMetrics: reads the hidden noncompatDensityDpi of android.util.DisplayMetrics.
package com.oplus.wrapper.util;

import java.lang.reflect.Field;

public class DisplayMetrics {
    private final android.util.DisplayMetrics mMetrics;

    public DisplayMetrics(android.util.DisplayMetrics metrics) {
        mMetrics = metrics;
    }

    /** The density before compatibility scaling; falls back to densityDpi where the hidden field is absent. */
    public int getNoncompatDensityDpi() {
        try {
            Field field = android.util.DisplayMetrics.class.getDeclaredField("noncompatDensityDpi");
            field.setAccessible(true);
            return field.getInt(mMetrics);
        } catch (ReflectiveOperationException e) {
            return mMetrics.densityDpi;
        }
    }
}
