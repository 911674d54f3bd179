// Stand-in for the maker's icon library class UxIconInitializer: one-time set-up of the icon size configuration before icons are loaded.
package com.oplus.uxicon.ui.util;

import android.util.Log;

public final class UxIconInitializer {
    private static boolean initialized;

    private UxIconInitializer() {
    }

    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        try {
            ScreenUtil.refreshIconConfig(true);
            initialized = true;
        } catch (RuntimeException e) {
            // No application yet (e.g. early in start-up): sizes are read again on the next call.
            Log.w("UxIconInitializer", "icon config not ready: " + e);
        }
    }
}
