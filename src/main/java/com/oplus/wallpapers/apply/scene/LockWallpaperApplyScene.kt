/*
 * Applies an inspiration theme's lock-screen wallpaper and then notifies other components.
 * applyLockWallpaper and applyLockWallpaperNotify decide whether to notify, then
 * applyLockWallpaperInternal notifies the colorful engine, writes the wallpaper for some theme
 * types, notifies system UI and, when notifying, reports SKU info to the theme store provider.
 * applyLockWallpapers opens the lock image and takes one of two paths. It either sets a live
 * wallpaper through applyLiveWallpaper, which runs its step in coroutineScope and waits for it, or
 * writes the static image through wallpaperRepo.
 */
package com.oplus.wallpapers.apply.scene

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import com.oplus.wallpapers.apply.controller.ColorfulEngineController
import com.oplus.wallpapers.apply.controller.SystemUiController
import com.oplus.wallpapers.apply.data.InspirationThemeSource
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtil
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.LehuaWallpaperUtil
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.core.util.provider.ThemeStoreProviderQuery
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtil
import java.io.InputStream
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers

class LockWallpaperApplyScene(
    private val systemUiController: SystemUiController,
    private val colorFulEngineController: ColorfulEngineController,
    private val inspirationThemeDataWrap: InspirationThemeSource
) {
    /**
     * SupervisorJob stops one failed child from cancelling the scope, and uncaught failures of
     * launched jobs go to LockWallpaperExceptionHandler, which only logs them.
     */
    val coroutineScope = CoroutineScope(
        SupervisorJob()
            .plus(Dispatchers.IO)
            .plus(LockWallpaperExceptionHandler(CoroutineExceptionHandler.Key))
    )

    /**
     * Resolved on first use; the !! throws NullPointerException if IDataService is not registered.
     */
    private val wallpaperRepo by lazy {
        ServiceProvider.getService(IDataService::class.java)!!.wallpaperRepo
    }

    /**
     * Returns early when mainThemeData is null or lockFromThemeStore is 2 or 3. Otherwise it
     * compares the theme with the current theme, clears the crop paths, disables super wallpaper
     * and suspends until applyLiveWallpaperStep finishes.
     */
    private suspend fun applyLiveWallpaper(
        context: Context,
        mainThemeData: InspirationThemeData?,
        inspirationThemeDataWrap: InspirationThemeSource,
        lockType: Int
    ) {
        val desktopTheme = inspirationThemeDataWrap.desktopTheme
        if (mainThemeData == null) {
            AppLogger.info(TAG, "applyLiveWallpaper fail for mainThemeData is null")
            return
        }
        if (mainThemeData.inspirationTheme.lockWallpaperStyle.lockFromThemeStore == 2
            || mainThemeData.inspirationTheme.lockWallpaperStyle.lockFromThemeStore == 3) {
            AppLogger.info("HomeWallpaperApplyScene", "applyLiveWallpaper skip theme store live wallpaper set")
            return
        }
        val inspirationThemeRepo = ServiceProvider.getService(IDataService::class.java)!!
            .inspirationThemeRepo
        // Throws NullPointerException when no current theme is returned.
        val deskData = inspirationThemeRepo.getCurrentUseTheme()!!
        // True when the lock theme is the current theme or its child; for example, parentThemeId 7
        // with deskData.id 7 gives true.
        val isApplyLockThemeSameWallpaper = (mainThemeData.id == deskData.id ||
                mainThemeData.parentThemeId == deskData.id)
        // These writes change the caller's mainThemeData object in place, not a copy.
        mainThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop = ""
        mainThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaperCropWithSupplement = ""
        ThemeDataUtils.setSuperWallpaperAllowed(false)
        // joinAll returns once the job completes, even if it failed; failures other than the
        // caught SecurityException go to the scope's handler and do not reach this caller.
        joinAll(
            coroutineScope.launch(Dispatchers.IO) {
                applyLiveWallpaperStep(context, isApplyLockThemeSameWallpaper, desktopTheme, mainThemeData, lockType)
            }
        )
    }

    /**
     * Picks the flags. With auto-play on, the same wallpaper and the same lock theme, it sets the
     * home wallpaper (lockType or FLAG_SYSTEM) only when home follows lock and the home themes
     * differ, and otherwise sets nothing. In all other cases it sets home plus lock when home
     * follows lock, else lock only. With lockType 16, FLAG_SYSTEM 1 and FLAG_LOCK 2, Step2 passes
     * 19 and Step3 passes 18.
     */
    private fun applyLiveWallpaperStep(
        context: Context,
        isApplyLockThemeSameWallpaper: Boolean,
        desktopTheme: InspirationThemeData,
        mainThemeData: InspirationThemeData,
        lockType: Int
    ) {
        try {
            if (LehuaWallpaperUtil.isAutoPlayEnabled(context)
                && isApplyLockThemeSameWallpaper
                && InspirationThemeUtil.isLockInspirationThemeSame(desktopTheme, mainThemeData)
            ) {
                if (ThemeDataUtils.isHomePlayableFollowingLock(mainThemeData) && !InspirationThemeUtil.isHomeThemeSame(desktopTheme, mainThemeData)) {
                    WallpaperUtils.setLiveWallpaper(
                        context,
                        ComponentName.unflattenFromString(
                            mainThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaperComponentName
                        ),
                        lockType or WallpaperManager.FLAG_SYSTEM, "applyLiveWallpaper Step222", false
                    )
                }
            } else if (ThemeDataUtils.isHomePlayableFollowingLock(mainThemeData)) {
                // This is the only call that passes true as the last argument, for the combined
                // home and lock set.
                WallpaperUtils.setLiveWallpaper(
                    context,
                    ComponentName.unflattenFromString(
                        mainThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaperComponentName
                    ),
                    lockType or WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK, "applyLiveWallpaper Step2", true
                )
            } else {
                WallpaperUtils.setLiveWallpaper(
                    context,
                    ComponentName.unflattenFromString(
                        mainThemeData.inspirationTheme.lockWallpaperStyle.lockWallpaperComponentName
                    ),
                    lockType or WallpaperManager.FLAG_LOCK, "applyLiveWallpaper Step3",
                    false
                )
            }
        } catch (e: SecurityException) {
            // Only SecurityException is caught; any other exception leaves this method.
            AppLogger.info(TAG, "applyLiveWallpaper setLockScreenWallpaperJob fail ${e.message}")
        }
    }

    /**
     * Every theme type notifies the colorful engine with isNotify. Type 1 also sets the photo
     * frame clock style when notifying, and types other than 1 and 3 may write the wallpaper.
     * deskData is read before any wallpaper is written.
     */
    private suspend fun applyLockWallpaperInternal(context: Context, themeData: InspirationThemeData, isNotify: Boolean) {
        AppLogger.debug(TAG, "applylock start")
        AppLogger.info(TAG, "isNotify -> $isNotify")
        val deskData = inspirationThemeDataWrap.wallpaperTheme
            ?: ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
                .getCurrentUseTheme()
        when (themeData.themeType) {
            1 -> {
                colorFulEngineController.notifyEngine(context, isNotify)
                if (isNotify) {
                    val clockType =
                        themeData.inspirationTheme.lockWallpaperStyle.backgroundStyle?.styleType ?: 0
                    ServiceProvider.getService(IThemeEditService::class.java)!!.setPhotoFrameClockStyle(context, clockType)
                }
            }

            3 -> {
                colorFulEngineController.notifyEngine(context, isNotify)
            }

            else -> {
                colorFulEngineController.notifyEngine(context, isNotify)
                val liveData = themeData.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity
                // && binds tighter than ||, so the write happens when (lockFromThemeStore is
                // outside 2..3 and the media is not both playable and open) or the media is a
                // built-in mix video; for example, lockFromThemeStore 2 with isBuiltInMixVideo
                // true still writes.
                if (themeData.inspirationTheme.lockWallpaperStyle.lockFromThemeStore !in 2..3 && (!liveData.isPlayableMedia || !liveData.playableMediaIsOpen) ||
                    liveData.isBuiltInMixVideo
                ) {
                    applyLockWallpapers(context, themeData)
                }
            }
        }
        // System UI is notified for every theme type, with the same flag.
        systemUiController.notifySystemUi(isNotify)
        if (isNotify) {
            // deskData may be null, in which case its two SKU values are passed as null.
            ThemeStoreProviderQuery.INSTANCE.applyWallpaper(
                context,
                deskData?.inspirationTheme?.lockWallpaperStyle?.themeStoreLockSkuInfo,
                deskData?.inspirationTheme?.homeWallpaperStyle?.themeStoreHomeSkuInfo,
                themeData.inspirationTheme.lockWallpaperStyle.themeStoreLockSkuInfo,
                themeData.inspirationTheme.homeWallpaperStyle.themeStoreHomeSkuInfo
            )
        }
        AppLogger.debug(TAG, "applyLock end")
    }


    /**
     * In the fold-only device state this routes through applyLockWallpaperNotify, which stores the
     * theme type and may suppress notification; otherwise it always notifies.
     */
    suspend fun applyLockWallpaper(context: Context, themeData: InspirationThemeData) {
        AppLogger.debug(TAG, "lock wallpaper apply with $themeData")
        if (DeviceUtil.isFoldOnlyDeviceState(context)) {
            applyLockWallpaperNotify(context, themeData)
        } else {
            applyLockWallpaperInternal(context, themeData, true)
        }
    }

    suspend fun applyLockWallpaperNotify(context: Context, themeData: InspirationThemeData) {
        val contentResolver = context.contentResolver
        // The theme type is stored before anything is applied, on every call.
        SecureSettingsUtils.putSecureInt(contentResolver, "Setting_Inspiration_Theme_Type", themeData.themeType)

        // Equivalent to: notify unless the device is in the fold-only state and parentThemeId is
        // not -1.
        val isNotify = if (!DeviceUtil.isFoldOnlyDeviceState(context) || DeviceUtil.isFoldOnlyDeviceState(context) && themeData.parentThemeId == -1) {
            true
        } else {
            false
        }
        AppLogger.info(TAG, "isNotify -> $isNotify")
        applyLockWallpaperInternal(context, themeData, isNotify)
    }

    /**
     * lockType is 16 when parentThemeId is -1 and 32 otherwise. It is passed as `which` to the
     * repository or ORed into the live wallpaper flags. The crop is used when it is not empty,
     * else the original lock wallpaper. The method returns with a log when the stream cannot be
     * opened.
     */
    suspend fun applyLockWallpapers(context: Context, themeData: InspirationThemeData) {
        AppLogger.debug(TAG, "applyLocWallpapers start")
        val lockType =
            if (themeData.parentThemeId == -1) 16 else 32
        val homeWallpaperWrap = themeData.inspirationTheme
        val composerWallpaper: String =
            homeWallpaperWrap.lockWallpaperStyle.lockWallpaperCrop.ifEmpty { //获取合成壁纸
                homeWallpaperWrap.lockWallpaperStyle.lockWallpaper
            }

        val input = ThemeDataUtils.openWallpaperInputStream(composerWallpaper, context)
        if (input == null) {
            AppLogger.info(TAG, "apply lock error:$composerWallpaper")
            return
        }
        // Reads as (built-in mix video and open) or lockWallpaperType 3; either case takes the
        // live wallpaper path.
        if (homeWallpaperWrap.lockWallpaperStyle.playableMediaDBEntity.isBuiltInMixVideo
            && homeWallpaperWrap.lockWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen
            || homeWallpaperWrap.lockWallpaperStyle.lockWallpaperType == 3
        ) {
            // The scale state is forced to 0 whenever a live wallpaper is applied.
            Settings.Secure.putInt(
                context.contentResolver,
                "keyguard_wallpaper_scale_state",
                0
            )
            applyLiveWallpaper(context, themeData, inspirationThemeDataWrap, lockType)
        } else {
            if (InspirationThemeUtil.isInspirationThemeSupported()) {
                // Written only when inspiration themes are supported: 1 when
                // enlargeStaticWallpaperOn is set, else 0.
                Settings.Secure.putInt(
                    context.contentResolver,
                    "keyguard_wallpaper_scale_state",
                    if (homeWallpaperWrap.lockWallpaperStyle.enlargeStaticWallpaperOn) 1 else 0
                )
                AppLogger.debug(
                    TAG,
                    "applyLocWallpapers, set enlargeStaticWallpaperOn ${homeWallpaperWrap.lockWallpaperStyle.enlargeStaticWallpaperOn}"
                )
            }

            applyStaticWallpaper(WallpaperManager.FLAG_LOCK, input, lockType)
            // The stream is closed after the static write on this branch.
            input.close()
        }
        AppLogger.debug(TAG, "applyLocWallpapers end")
    }

    /**
     * Only mode FLAG_LOCK writes, passing `which` as the target; any other mode only logs. The
     * return value is the same in every case.
     */
    suspend fun applyStaticWallpaper(mode: Int, stream: InputStream, which: Int): String {
        AppLogger.debug(TAG, "apply static wallpaper $mode")
        if (mode == WallpaperManager.FLAG_LOCK) {
            wallpaperRepo.setLockScreenWallpaper(stream, null, which, false)
        } else {
            AppLogger.info(TAG, "UNKNOWN WALLPAPER MODE")
        }
        return ""
    }

    companion object {
        const val TAG = "LockWallpaperApplyScene"
    }
}
