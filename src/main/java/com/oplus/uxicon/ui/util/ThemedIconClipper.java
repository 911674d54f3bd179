/*
 * Returns a component's third-party theme icon. Null arguments are rejected with an error log and
 * a null result; otherwise the work goes to ThirdThemeIconLoader.
 */
package com.oplus.uxicon.ui.util;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

public abstract class ThemedIconClipper {
    /**
     * Synchronized on the class, so concurrent calls load icons one at a time.
     */
    public static synchronized Drawable getThirdThemeIcon(Context ctx, ComponentName target) {
        if (target == null || ctx == null) {
            Log.e("UxThirdThemeIconHelper",
                    "getInstalledThirdThemeIcon: context == null or cn is null---" + (target == null));
            return null;
        }
        return ThirdThemeIconLoader.loadThirdThemeIcon(ctx, target);
    }
}
