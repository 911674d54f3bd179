/*
 * Fetches the system-wide activity configuration through the activity manager binder, and falls
 * back to a default Configuration when that call throws.
 */
package com.oplus.wallpapers.core.data.common

import android.content.Context
import android.content.res.Configuration
import com.oplus.wallpapers.rely.utils.WallpaperLog
import com.oplus.wrapper.app.IActivityManager
import com.oplus.wrapper.os.ServiceManager

object ActivityConfigHelper {

    @JvmStatic
    fun getActivityConfiguration(): Configuration {
        // The default stays in place when the binder call fails, so callers get a plain
        // Configuration instead of an exception.
        var config = Configuration()
        try {
            config = IActivityManager.Stub.asInterface(ServiceManager.getService(Context.ACTIVITY_SERVICE)).configuration
        } catch (e: Exception) {
            WallpaperLog.logDebug("InnerWallpaper.Common", "ActivityManagerNative", "getConfiguration exception: ${e.message}")
        }
        return config
    }
}
