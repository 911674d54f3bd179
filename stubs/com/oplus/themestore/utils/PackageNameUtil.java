// Stand-in for the theme store SDK's PackageNameUtil: the package name of the calling app.
package com.oplus.themestore.utils;

import android.content.Context;

public final class PackageNameUtil {
    private PackageNameUtil() {
    }

    public static String getPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }
}
