/*
 * Chooses the grid column count by device form (4 for foldables, 7 for pads, else 3) and holds the
 * blur strength range and step.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.FeatureFlags

object ColumnCountUtil {
    @JvmStatic
    fun getColumnCount(context: Context): Int {
        // Fold is checked before pad, so a device matching both gets 4 columns.
        return when {
            FeatureFlags.isFold() -> 4
            DisplayUtils.isPadDevice() -> 7
            else -> 3
        }
    }

    /**
     * 毛玻璃蒙版强度区间
     */
    const val BLUR_RADIUS_MIN = 1
    const val BLUR_RADIUS_MAX = 100

    /**
     * 毛玻璃蒙版强度单位
     */
    const val BLUR_RADIUS_INCREMENT = 20
}
