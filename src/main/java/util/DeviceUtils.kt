/*
 * Answers device capability questions, one through the app's feature helper and one by looking up
 * a framework resource by name.
 */
package util

import android.content.Context
import com.oplus.wallpapers.rely.utils.AppFeatureUtil

/**
 * Device checks used by the wallpaper creation pages.
 */
object DeviceUtils {

    fun supportsWideColor(context: Context): Boolean = AppFeatureUtil.isWideColorGamutSupported(context)

    /**
     * Reads the framework's config_showNavigationBar; false when the device does not declare it.
     */
    fun hasNavigationBar(context: Context): Boolean {
        val res = context.resources
        val id = res.getIdentifier("config_showNavigationBar", "bool", "android")
        // getIdentifier returns 0 for an unknown name, so the boolean is read only when an id was
        // found.
        return id > 0 && res.getBoolean(id)
    }
}
