/*
 * Decides from the device type alone whether the creation pages hide their toolbar divider.
 */
package util

import android.app.Activity
import com.oplus.wallpapers.rely.utils.DeviceUtils as AppDeviceUtils

/**
 * The toolbar divider line of the creation pages is left out on tablets, whose pages have no
 * scrolling list edge under the bar.
 */
object DividerUtils {
    fun shouldHideDivider(activity: Activity): Boolean = AppDeviceUtils.isPadDevices()
}
