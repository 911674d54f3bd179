/*
 * Configures how GIF wallpapers are applied to the flip device's sub display. The init block
 * registers one bundle typed "gif" with the base controller. setColorfulWallpaperInternal first
 * invokes a hidden static setWallpaperComponent overload through reflection, and falls back to the
 * instance method when that call fails. The companion functions write a system setting for the
 * secondary home background type, but only when the fold remap flag check passes.
 */
package com.oplus.wallpapers.business.preview.flip

import android.app.OplusWallpaperManager
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.provider.Settings
import com.oplus.wallpapers.core.data.controller.BaseWallpaperController
import com.oplus.wallpapers.core.data.controller.BaseWallpaperController.BundleEntity
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.FeatureFlags

class GifWallpaperController(override val context: Context) : BaseWallpaperController(context) {

    companion object {
        const val TAG = "GifWallpaperController"

        fun setSecondaryHomeBgType(context: Context, enabled: Boolean = true) {
            // Returns without writing anything unless isFoldRemapDisplayDisabled() is true, so on
            // other configurations the setting keeps its current value.
            if (!FeatureFlags.isFoldRemapDisplayDisabled()) return
            AppLogger.debug(TAG, "setSecondaryHomeBgType: ${if (enabled) 1 else 0}")
            Settings.System.putInt(
                context.contentResolver,
                "oplus_customize_secondary_home_bg_type",
                if (enabled) 1 else 0
            )
        }

        /**
         * A wallpaper was set on the flip's sub display: its home screen now shows the wallpaper
         * as background.
         */
        fun notifyWallpaperChanged(context: Context) {
            setSecondaryHomeBgType(context, true)
        }
    }


    init {
        // Exactly one bundle is registered, carrying type "gif", and it replaces the bundleEntity
        // inherited from the base controller.
        val bundleEntityList = ArrayList<Bundle>().apply {
            val bundle = Bundle().also { it.putString("type", "gif") }
            add(bundle)
        }
        bundleEntity = BundleEntity(bundleEntityList)
    }

    override fun setColorfulWallpaperInternal(componentName: ComponentName, bundle: Bundle?) {
        val clazz: Class<*> = Class.forName("android.app.OplusWallpaperManager")
        val wallpaperManager = OplusWallpaperManager()
        var result: Boolean
        // The hidden overload is tried first; the public one is the fallback.
        try {
            val method =
                clazz.getDeclaredMethod(
                    "setWallpaperComponent",
                    Context::class.java,
                    ComponentName::class.java,
                    Int::class.javaPrimitiveType
                )
            // A null receiver is passed because the looked-up method is static, and the Int
            // argument is the constant 32. A null or non-Boolean return value is treated as false.
            val invokeResult = method.invoke(null, context, componentName, 32)
            result = invokeResult as? Boolean ?: false
        } catch (e: NoSuchMethodException) {
            AppLogger.error(TAG, "setWallpaperComponent() fail. e = ${e.message}")
            result = wallpaperManager.setWallpaperComponent(componentName)
        } catch(e: SecurityException) {
            AppLogger.error(TAG, "setWallpaperComponent() fail. e = ${e.message}")
            result = wallpaperManager.setWallpaperComponent(componentName)
        } catch (e: ReflectiveOperationException) {
            AppLogger.error(TAG, "setWallpaperComponent() fail. e = ${e.message}")
            result = wallpaperManager.setWallpaperComponent(componentName)
        } catch (e: IllegalArgumentException) {
            AppLogger.error(TAG, "setWallpaperComponent() fail. e = ${e.message}")
            result = wallpaperManager.setWallpaperComponent(componentName)
        }
        // The result is only logged and the method returns nothing, so callers cannot tell whether
        // either call succeeded.
        AppLogger.debug(TAG, "setColorfulWallpaperInternal: isOplusWallpaperManagerExist = true, result = $result")
    }
}
