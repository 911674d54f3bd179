/*
 * Static helpers for dark mode: one turns force-dark on or off for a single view, the other
 * reports whether the context's resource configuration is in night mode.
 */
package com.garberex.appcompat.darkmode;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * 深色模式助手类.
 */
public abstract class DarkModeHelper {
    /**
     * @param view  目标view
     * @param allow 为true时,表示对view开启暗黑模式
     *              为false,表示对view禁用暗黑模式
     */
    public static void setForceDark(View view, boolean allow) {
        view.setForceDarkAllowed(allow);
    }

    public static boolean isNightMode(Context context) {
        // Masking uiMode keeps its other bits, such as the UI mode type, out of the comparison.
        return Configuration.UI_MODE_NIGHT_YES == (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }
}
