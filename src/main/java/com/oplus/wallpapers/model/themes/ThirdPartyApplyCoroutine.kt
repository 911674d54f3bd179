/*
 * Handles a third-party wallpaper being applied, with the whole sequence run under the provider's
 * mutex so that applies do not overlap. It first records the applied type. If the lock wallpaper
 * must change, it resets the lock-screen scale, the displays and the AOD wallpaper flag. It then
 * stores the wallpaper in the theme repository: a current theme whose source is 8 is updated in
 * place. Otherwise, the stored third-party theme's resources are deleted and a new entry is added
 * under the next id.
 */
package com.oplus.wallpapers.model.themes

import android.os.Bundle
import android.provider.Settings
import com.oplus.wallpapers.apply.controller.SystemUiController
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtil
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.sync.withLock

internal class ThirdPartyApplyCoroutine(
    private val provider: InspirationThemeProvider,
    private val bundle: Bundle?
) {
    suspend operator fun invoke() {
        provider.mutex.withLock {
            // This is set before isNeedToChangeLockWallpaper is checked. A null bundle gives -1,
            // while a missing key gives getInt's default of 0.
            provider.applyWhichWallpaper = bundle?.getInt("APPLIED_TYPE") ?: -1
            if (provider.isNeedToChangeLockWallpaper()) {
                val context = provider.requireContext()
                if (InspirationThemeUtil.isInspirationThemeSupported()) {
                    Settings.Secure.putInt(
                        context.contentResolver, "keyguard_wallpaper_scale_state", 1
                    )
                    LogUtils.info(
                        "InspirationThemeProvider",
                        "ON_THIRD_WALLPAPER_APPLIED, set enlargeStaticWallpaperOn 1"
                    )
                }
                if (DisplayUtils.isFoldOnlyDeviceState(context)) {
                    // On fold-only devices, DEVICE_TYPE chooses which displays to reset: 16 resets
                    // display 0, 32 resets display 1, and 48 resets both. Any other value,
                    // including -1 for a null bundle, resets none.
                    when (bundle?.getInt("DEVICE_TYPE") ?: -1) {
                        16 -> {
                            SystemUiController.resetDisplay(context, 0)
                        }

                        32 -> {
                            SystemUiController.resetDisplay(context, 1)
                        }

                        48 -> {
                            SystemUiController.resetDisplay(context, 0)
                            SystemUiController.resetDisplay(context, 1)
                        }
                    }
                } else {
                    // On other devices, the reset is called without a display index.
                    SystemUiController.resetDisplay(context)
                }
                SecureSettingsUtils.putSecureInt(context.contentResolver, "Setting_Aod_ShowWallpaper", 0)
            }
            val repository = provider.getInspirationThemeRepository()
            val thirdPartyData = repository.getThirdParityWallpaperThemeData()
            val currentThemeData = repository.getCurrentUseTheme()
            // With no current theme, -1 is used as the pid key, but the null check below returns
            // before that result is used.
            val id = currentThemeData?.id ?: -1
            val thirdPartyThemeData = repository.getThemeDataByPid(id)
            if (currentThemeData != null) {
                if (currentThemeData.from == 8) {
                    provider.updateThirdPartyWallpaper(bundle, currentThemeData)
                } else {
                    // Drop the resources of the previously saved third-party theme before adding the new one
                    thirdPartyData?.id?.let { id ->
                        val saver =
                            ThemeResourceSaver(provider.requireContext())
                        saver.deleteThemesByPid(id, repository)
                    }
                    val nextId = repository.getNextId()
                    provider.addThirdPartyWallpaper(
                        bundle,
                        nextId,
                        currentThemeData,
                        thirdPartyThemeData
                    )
                }
            } else {
                LogUtils.warn("InspirationThemeProvider", "empty current theme data")
                // Returning from inside withLock still releases the mutex; the only effect is that
                // the finish log below is skipped.
                return
            }
            LogUtils.info("InspirationThemeProvider", "third party apply finished")
        }
    }
}
