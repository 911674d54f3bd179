/*
 * Decides whether a theme item's outer-screen thumbnail applies on the current device. Tablets in
 * landscape and fold-only devices that are not unfolded show it when the thumbnail is non-empty,
 * and every other case returns false.
 */
package com.oplus.wallpapers.business.personalize.utils

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import com.oplus.wallpapers.business.personalize.bean.MyThemeViewData
import com.oplus.wallpapers.rely.utils.DeviceUtil

object ItemLayoutHelper {
    /**
     * Tablets compare screen width and height in dp, and equal values count as portrait. Other
     * devices use the configuration's orientation as is.
     */
    @JvmStatic
    private fun getOrientation(context: Context): Int =
        if (DeviceUtil.isPadDevice()) {
            if (context.resources.configuration.screenWidthDp >
                context.resources.configuration.screenHeightDp
            ) {
                Configuration.ORIENTATION_LANDSCAPE
            } else {
                Configuration.ORIENTATION_PORTRAIT
            }
        } else {
            context.resources.configuration.orientation
        }

    @JvmStatic
    fun isItemAvailable(ctx: Context, item: MyThemeViewData): Boolean = if (DeviceUtil.isPadDevice() &&
        getOrientation(ctx) == Configuration.ORIENTATION_LANDSCAPE
    ) {
        !TextUtils.isEmpty(item.outScreenThumbnail)
    } else if (DeviceUtil.isFoldOnlyDeviceState(ctx)) {
        !DeviceUtil.isSystemFoldingOpen(ctx) && !TextUtils.isEmpty(item.outScreenThumbnail)
    } else {
        false
    }
}
