/*
 * Writes AOD-related system settings when an inspiration theme is applied. applyAod resolves the
 * theme's AOD type against device support and stores the result back into aodStyle.aodType. It
 * calls the AOD provider only for type 10, then writes the clock mode, the show-wallpaper keys and
 * the AOD state, in that order. The companion functions keep no state and can also be called on
 * their own.
 */
package com.oplus.wallpapers.apply.scene

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import com.oplus.wallpapers.core.base.fingerprint.FingerprintClientManager
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.core.data.utils.ThemeStoreUtils
import com.oplus.wallpapers.core.util.KeyguardSettings
import com.oplus.wallpapers.core.util.provider.AodProviderUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperPrefs

class AodSettings {

    companion object {
        const val TAG: String = "AodApplyScene"
        fun setAodWallpaperSetting(context: Context, data: InspirationThemeData?) {
            // Theme types 0, 2 and 6 give 0. Any other type, a null themeType or null data gives
            // 1.
            val defaultValue =
                if (data?.themeType == 0 || data?.themeType == 2 ||
                    data?.themeType == 6
                ) 0
                else 1
            val value =
                if (ThemeStoreUtils.isAodThemeStoreLocked(data)) {
                    LogUtils.info(TAG, "setAodWallpaperSetting themestore inspiration aod")
                    1
                } else {
                    defaultValue
                }
            LogUtils.info(TAG, "setAodWallpaperSetting showWallpaper $value")
            SecureSettingsUtils.putSecureInt(context.contentResolver, "Setting_Aod_ShowWallpaper", value)
            // The same value is written to both the current key and the Origin_ key, so the two
            // never differ after this call.
            SecureSettingsUtils.putSecureInt(
                context.contentResolver, "Origin_Setting_Aod_ShowWallpaper", value
            )
            // Only a value of 0 resets the content height to "0"; with 1 the existing height is
            // left as it is.
            if (value == 0) {
                Settings.System.putString(
                    context.contentResolver, "oplus_keyguardstyle_aod_wallpaper_content_height", "0"
                )
            }
        }

        /**
         * Type 10 leaves the clock mode setting unchanged. For any other type, theme type 1 writes
         * 0 and every other theme type writes 1.
         */
        fun setAodClockMode(context: Context, aodType: Int, themeType: Int) {
            if (aodType == 10) return
            SecureSettingsUtils.putSecureInt(
                context.contentResolver, "Setting_AodClockModeOriginalType_ONEHZ",
                if (themeType == 1) 0 else 1
            )
        }
    }

    /**
     * Null becomes 10, and 10 is returned as is. With neither feature supported, any type becomes
     * 10. Without inspiration AOD it becomes 12, without panoramic support it becomes 11, and with
     * both features the original type is kept. Example: original 13 with panoramic supported but
     * inspiration disabled gives 12.
     */
    private fun resolveAodType(context: Context, originalType: Int?): Int {
        var aodType = originalType ?: 10
        if (aodType == 10) {
            return aodType
        }

        val isPanoramicAodSupported = KeyguardSettings.isPanoramicAodSupported(context)
        val isInspirationAodEnabled = AppFeatureUtil.isInspirationAodEnabled()

        if (!isPanoramicAodSupported && !isInspirationAodEnabled) {
            return 10
        }

        if (!isInspirationAodEnabled) {
            aodType = 12
        } else if (!isPanoramicAodSupported) {
            aodType = 11
        }

        return aodType
    }

    /**
     * Returns early when AOD is unsupported, leaving both the data and the settings unchanged.
     */
    private fun applyAodStyle(context: Context, data: InspirationThemeData) {
        if (!AppFeatureUtil.isAodSupported()) {
            LogUtils.info(TAG, "not support apply aod")
            return
        }
        // The fingerprint edit is applied before the AOD type is resolved, and only when the
        // preview flag is true.
        when (AppFeatureUtil.isFingerprintUnlockPreviewEnabled) {
            true -> {
                LogUtils.info(TAG, "apply FingerprintStyle")
                FingerprintClientManager.getInstance().applyFingerprintEdit(context)
            }

            else -> {}
        }
        LogUtils.info(TAG, "apply aod")
        // The resolved type overwrites the field in the caller's data, so later reads of it in
        // this method and by the caller see the adjusted value.
        data.inspirationTheme.aodStyle.aodType =
            resolveAodType(context, data.inspirationTheme.aodStyle.aodType)
        // Only type 10 sends the aodId to the provider's setAodScreenStyle. The result bundle is
        // logged but does not change the flow.
        if (data.inspirationTheme.aodStyle.aodType == 10) {
            val bundle = Bundle().apply {
                putInt("aodId", data.inspirationTheme.aodStyle.aodId)
            }
            val resultBundle =
                AodProviderUtils.callAodProvider(context, "setAodScreenStyle", null, bundle)
            LogUtils.info(
                TAG, "resultBundle:$resultBundle，${resultBundle?.getBoolean("isCloseAodSuccess")}"
            )
        }

        // aodType cannot be null here because resolveAodType always returns an Int.
        setAodClockMode(
            context, data.inspirationTheme.aodStyle.aodType!!,
            data.themeType
        )
        setAodWallpaperSetting(context, data)

        // Type 11 maps to 1 and 12 maps to 2; 10 and any other type map to 0. Zero is also written
        // whenever AbsWallpapersApp.initialized is set, which holds ramless AOD support.
        val value = when (data.inspirationTheme.aodStyle.aodType) {
            11 -> 1
            12 -> 2
            else -> 0
        }
        // Example: a resolved type of 12 with initialized false writes 2 to both the secure
        // setting and the prefs key.
        val aodDisplayMode = if (!AbsWallpapersApp.initialized)
            value
        else
            0
        SecureSettingsUtils.putSecureInt(context.contentResolver, "Setting_AodState", aodDisplayMode)
        WallpaperPrefs.putInt(context, "key_aod_style", aodDisplayMode)
        LogUtils.info(TAG, "StatisticsInfo KEY_AOD_DISPLAY_MODE $aodDisplayMode")
    }

    /**
     * This function has no suspension point of its own; all of the work runs synchronously in
     * applyAodStyle.
     */
    suspend fun applyAod(context: Context, data: InspirationThemeData) {
        applyAodStyle(context, data)
    }
}
