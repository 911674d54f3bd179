/*
 * Loads the icon declared for one activity, including a disabled one, through PackageManager. When
 * the component is not found, the error is logged and null is returned.
 */
package com.oplus.uxicon.ui.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

public abstract class ThirdThemeIconLoader {
    public static Drawable loadThirdThemeIcon(Context context, ComponentName componentName) {
        PackageManager packageManager = context.getPackageManager();
        Drawable thirdIcon = null;
        try {
            ActivityInfo activityInfo = packageManager.getActivityInfo(componentName,
                    PackageManager.MATCH_DISABLED_COMPONENTS);
            // loadIcon falls back to the application's icon when the activity declares none.
            thirdIcon = activityInfo.loadIcon(packageManager);
            Log.d("UxThirdThemeIconLoader", "get third theme icon : " + thirdIcon + "--- uxDrawable: " + thirdIcon);
            return thirdIcon;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("UxThirdThemeIconLoader", "get application info error: " + e);
            return thirdIcon;
        }
    }
}
