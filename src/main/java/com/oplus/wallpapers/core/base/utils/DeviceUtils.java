/*
 * Static device queries: a boolean resource flag and two pad or tablet checks delegated to
 * DeviceUtil.
 */
package com.oplus.wallpapers.core.base.utils;

import android.content.Context;

import com.oplus.wallpapers.core.base.R;

public abstract class DeviceUtils {
   public static boolean isImmersiveTheme(Context context) {
      boolean result = false;
      // A null context or null resources yields false instead of a resource lookup.
      if (context != null && context.getResources() != null) {
         result = context.getResources().getBoolean(R.bool.is_immsersive_theme);
      }

      return result;
   }
   /** Pad (tablet) devices: the screens that hide phone-only entries such as the settings button. */
   public static boolean isPad(Context context) {
      // The context argument is ignored; the answer holds for the whole device.
      return com.oplus.wallpapers.rely.utils.DeviceUtil.isPadDevice();
   }

   public static boolean isTabletDevice(Context context) {
      return com.oplus.wallpapers.rely.utils.DeviceUtil.isTabletDeviceContext(context);
   }
}
