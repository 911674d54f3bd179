/*
 * Translates the device's default AOD style setting and its AOD feature support into the style
 * codes and type numbers used by the theme editor. The private reader takes the secure setting,
 * which defaults to 1 when unset. getAodStyleType and getAodStyleCode both branch on that value
 * and fall back to 0 or to classic 10 when the matching AOD kind is unsupported. resolveAodStyle
 * fits a stored code to what the device supports, and toChangeAodStatus turns a code into an
 * event.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context
import com.oplus.wallpapers.business.themeedit.mvvm.state.ChangeAodStatus
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.core.util.KeyguardSettings
import com.oplus.wallpapers.rely.utils.AppFeatureUtil

// Style codes: 10 classic, 11 inspiration, 12 full.
// Default AOD style setting: 1 inspiration, 2 full.
object AodStyleHelper {

    @JvmStatic
    private fun getDefaultAodStyle(context: Context): Int {
        val resolver = context.contentResolver
        return SecureSettingsUtils.getSecureInt(resolver, "keyguard_style_default_aod_style", 1)
    }

    @JvmStatic
    fun resolveAodStyle(context: Context, before: Int?): Int {
        val aodStyles = before ?: 10
        if (aodStyles == 10){
            return aodStyles
        }else{
            val isSystemAodSupported = KeyguardSettings.isPanoramicAodSupported(context)
            val isInspirationAodSupported = AppFeatureUtil.isInspirationAodEnabled()
            return if (isSystemAodSupported || isInspirationAodSupported) {
                if (isInspirationAodSupported) {
                    if (isSystemAodSupported){
                        aodStyles
                    }else{
                        11
                    }
                } else {
                    12
                }
            }else{
                10
            }
        }
    }

    @JvmStatic
    fun getAodStyleType(context: Context): Int {
        when (getDefaultAodStyle(context)){
            2 -> {
                // Type 0 is returned whenever the configured default is unsupported or is neither
                // 1 nor 2, e.g. setting 2 on a device without panoramic AOD gives 0.
                return if (KeyguardSettings.isPanoramicAodSupported(context)) 2 else 0
            }
            1 -> {
                return if (AppFeatureUtil.isInspirationAodEnabled()) 1 else 0
            }
            else -> {
                return 0
            }
        }
    }

    @JvmStatic
    fun  getAodStyleCode(context: Context): Int {
        when (getDefaultAodStyle(context)){
            2 -> {
                // Same branching as getAodStyleType but yielding style codes: setting 2 gives 12
                // and setting 1 gives 11 only when supported, otherwise classic 10.
                return if (KeyguardSettings.isPanoramicAodSupported(context)) 12 else 10
            }
            1 -> {
                return if (AppFeatureUtil.isInspirationAodEnabled()) 11 else 10
            }
            else -> {
                return 10
            }
        }
    }

    @JvmStatic
    fun shouldResetAodStyle(context: Context): Boolean {
        // Either condition alone is enough: a non-default unlock package, or no AOD kind
        // supported.
        return !WallpaperUtils.isUnlockPkgDefault(context) || !isAodStyleSupported(context)
    }

    @JvmStatic
    fun isAodStyleSupported(context: Context): Boolean {
        return KeyguardSettings.isPanoramicAodSupported(context) || AppFeatureUtil.isInspirationAodEnabled()
    }

    @JvmStatic
    fun Int.toChangeAodStatus(): ChangeAodStatus {
        // Any code other than 10, 11 or 12 maps to EVENT_UNKNOWN.
        return when (this) {
            10 -> ChangeAodStatus.EVENT_AOD_CLASSICS
            11 -> ChangeAodStatus.EVENT_AOD_INSPIRATION
            12 -> ChangeAodStatus.EVENT_AOD_FULL
            else -> ChangeAodStatus.EVENT_UNKNOWN
        }
    }

}
