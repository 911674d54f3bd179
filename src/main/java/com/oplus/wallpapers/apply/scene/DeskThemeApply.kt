/*
 * Applies the home-screen part of an inspiration theme. applyHomeWallpaper first skips themes
 * whose home screen is shown by super wallpaper or by open playable media. It then picks applyDesk
 * on fold-only device states and applyDeskInternal otherwise. Both resolve a wallpaper path, open
 * its stream and run the UX color step, then either set a live wallpaper component or hand the
 * stream to the repository as a static home wallpaper. Live wallpaper work runs as a job on the
 * class's own IO scope, and the caller suspends until that job finishes.
 */
package com.oplus.wallpapers.apply.scene

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import com.oplus.materialsdk.uxcolor.UxColorClient
import com.oplus.materialsdk.uxcolor.WallpaperColorExtractor
import com.oplus.wallpapers.apply.data.InspirationThemeSource
import com.oplus.wallpapers.core.data.model.WallpaperRepository
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.core.util.KeyguardSettings
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.InnerLogger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import java.io.InputStream
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class DeskThemeApply(
    private val inspirationIThemeDataWrap: InspirationThemeSource
) {
    companion object {
        /**
         * Shared log tag for every message in this class, including those from the exception
         * handler.
         */
        const val TAG = "HomeWallpaperApplyScene"
    }

    /**
     * Installed in the scope so an uncaught exception in a launched job is logged under the
     * InnerWallpaper.Common category; an exception with a null message is not logged at all.
     */
    private class HomeWallpaperExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.message?.let { InnerLogger.logError("InnerWallpaper.Common", TAG, it) }
        }
    }

    /**
     * The repository is resolved only on first use; the !! throws if IDataService is not
     * registered, and lazy retries the initializer on the next access after a throw.
     */
    private val repositoryLazy: Lazy<WallpaperRepository> =
        lazy {
            val dataService =
                ServiceProvider.getService(IDataService::class.java)!!
            dataService.wallpaperRepo
        }
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later applies can still
     * launch jobs here.
     */
    private var scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + HomeWallpaperExceptionHandler())

    private fun getWallpaperRepository(): WallpaperRepository {
        return repositoryLazy.value
    }

    suspend fun applyHomeWallpaper(context: Context, data: InspirationThemeData) {
        val wallpaperStyle = data.inspirationTheme.homeWallpaperStyle

        // The second clause is false for a live photo whose playable media is closed. On a device
        // where super wallpaper is supported, that theme still goes on to apply the desk unless
        // one of the other clauses holds.
        if (ThemeDataUtils.isHomeUseSuperWallpaper(data, context) || (ThemeDataUtils.isSuperWallpaperSupported(data) && !(data.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.isLivePhoto && !data.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen)) ||
                (wallpaperStyle.playableMediaDBEntity.isPlayableMedia && wallpaperStyle.playableMediaDBEntity.playableMediaIsOpen && !wallpaperStyle.playableMediaDBEntity.isBuiltInMixVideo)
        ) {
            AppLogger.logDebug(TAG, "apply desk displayBySuperWallpaper return")
            return
        }
        // applyDesk forwards the computed flag to the live path, while applyDeskInternal always
        // forwards 16 there.
        if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            applyDesk(context, data)
        } else {
            applyDeskInternal(context, data)
        }
    }

    private suspend fun applyDeskInternal(context: Context, data: InspirationThemeData) {
        AppLogger.logDebug(TAG, "apply desk")
        // A parentThemeId of -1 gives 16 and any other id gives 32; the value goes to the
        // repository on the static path.
        val flag = if (data.parentThemeId == -1) 16 else 32

        // Type 3 always reads homeWallpaper; other types prefer homeWallpaperCrop and fall back to
        // homeWallpaper only when the crop path is empty.
        val path =
            if (data.inspirationTheme.homeWallpaperStyle.homeWallpaperType != 3) {
                data.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop.ifEmpty { data.inspirationTheme.homeWallpaperStyle.homeWallpaper }
            } else {
                data.inspirationTheme.homeWallpaperStyle.homeWallpaper
            }
        // A null stream ends the apply with an error log, so neither a static nor a live wallpaper
        // is set.
        val inputStream = ThemeDataUtils.openWallpaperInputStream(path, context)
        if (inputStream == null) {
            AppLogger.logError(TAG, "apply desk error:$path")
            return
        }
        // This runs before the branch below, so the color step also happens on the live path.
        getUxColorConfig(context)

        // 桌面是否应用MixVideo由 playableMediaIsOpen 决定
        if ((data.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.isBuiltInMixVideo && data.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen) ||
                data.inspirationTheme.homeWallpaperStyle.homeWallpaperType == 3
        ) {
            // A built-in mix video counts only while its playable media is open; type 3 takes this
            // path whatever the media state is.
            applyLiveWallpaper(context, data, 16)
        } else {
            // The stream is closed only after the repository call returns.
            applyStaticWallpaper(WallpaperManager.FLAG_SYSTEM, inputStream, flag)
            inputStream.close()
        }
        AppLogger.logDebug(TAG, "apply desk end")
    }

    suspend fun applyDesk(context: Context, data: InspirationThemeData) {
        AppLogger.logDebug(TAG, "apply desk")
        val flag = if (data.parentThemeId == -1) 16 else 32
        // Same path rule as applyDeskInternal: type 3 uses homeWallpaper, and other types use the
        // crop unless it is empty.
        val path =
            if (data.inspirationTheme.homeWallpaperStyle.homeWallpaperType != 3) {
                data.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop.ifEmpty { data.inspirationTheme.homeWallpaperStyle.homeWallpaper }
            } else {
                data.inspirationTheme.homeWallpaperStyle.homeWallpaper
            }
        val inputStream = ThemeDataUtils.openWallpaperInputStream(path, context)
        if (inputStream == null) {
            AppLogger.logError(TAG, "apply desk error:$path")
            return
        }
        getUxColorConfig(context)

        // 桌面是否应用MixVideo由 playableMediaIsOpen 决定
        if ((data.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.isBuiltInMixVideo && data.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen) ||
                data.inspirationTheme.homeWallpaperStyle.homeWallpaperType == 3
        ) {
            applyLiveWallpaper(context, data, flag)
        } else {
            applyStaticWallpaper(WallpaperManager.FLAG_SYSTEM, inputStream, flag)
            inputStream.close()
        }
        AppLogger.logDebug(TAG, "apply desk end")
    }

    /**
     * Only FLAG_SYSTEM reaches the repository, with null and false as the fixed extra arguments.
     * Any other mode only logs, and both branches return an empty string, so the result carries no
     * status.
     */
    suspend fun applyStaticWallpaper(mode: Int, stream: InputStream, flag: Int): Any {
        AppLogger.logDebug(TAG, "apply static wallpaper $mode")
        return when (mode) {
            WallpaperManager.FLAG_SYSTEM -> {
                getWallpaperRepository().setHomeScreenWallpaper(stream, null, flag, false)
                ""
            }
            else -> {
                AppLogger.logError(TAG, "UNKNOWN WALLPAPER MODE")
                ""
            }
        }
    }

    /**
     * A null theme returns after a log. Otherwise the component is set only when the home screen
     * does not use super wallpaper, homeFromThemeStore is neither 2 nor 3, and the home and lock
     * wallpapers differ.
     */
    private suspend fun applyLiveWallpaper(context: Context, mainThemeData: InspirationThemeData?, flag: Int) {
        if (mainThemeData == null) {
            AppLogger.logError(TAG, "applyLiveWallpaper fail for mainThemeData or applyData is null")
            return
        }
        if (!ThemeDataUtils.isHomeUseSuperWallpaper(mainThemeData, context)
            && mainThemeData.inspirationTheme.homeWallpaperStyle.homeFromThemeStore != 2
            && mainThemeData.inspirationTheme.homeWallpaperStyle.homeFromThemeStore != 3
        ) {
            // Launched on the class scope so failures reach HomeWallpaperExceptionHandler; joinAll
            // below suspends until the job ends, so the apply is complete when this method
            // returns.
            val mixJob = getScope().launch(Dispatchers.IO) {
                if (!ThemeDataUtils.isHomeAndLockSameWallpaper(mainThemeData)) {
                    // unflattenFromString returns null for a string it cannot parse, and that null
                    // is passed on to setLiveWallpaper.
                    val componentName = ComponentName.unflattenFromString(
                        mainThemeData.inspirationTheme.homeWallpaperStyle.homeWallpaperComponentName
                    )
                    // ORs in bit 1, so flag 16 becomes 17 and flag 32 becomes 33.
                    val wallpaperFlag = flag or 1
                    try {
                        WallpaperUtils.setLiveWallpaper(
                            context, componentName,
                            wallpaperFlag, "applyLiveWallpaper Step4", false
                        )
                    } catch (e: SecurityException) {
                        // Only a SecurityException is caught here; other exceptions go to the
                        // scope's handler.
                        AppLogger.logError(TAG, "applyLiveWallpaper setHomeScreenWallpaperJob fail " + e.message)
                    }
                }
            }
            joinAll(mixJob)
        }
    }

    /**
     * Exposes the same scope that applyLiveWallpaper launches into.
     */
    fun getScope(): CoroutineScope {
        return scope
    }

    fun getUxColorConfig(context: Context): Configuration? {
        // Returns null without extracting any colors when the system color does not follow the
        // static wallpaper.
        if (!KeyguardSettings.isSystemColorFollowStaticWallpaper(context)) {
            return null
        }
        // The palette is taken from this fresh 1x1 bitmap.
        val bitmap: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
        val colors: ArrayList<Int>? = WallpaperColorExtractor.extractPaletteFromBitmap(bitmap, DeviceUtils.getBrandValue(context))
        AppLogger.logDebug(TAG, "Wallpaper colors size=$colors")
        // The !! throws NullPointerException if the extractor returns null.
        for (color in colors!!) {
            AppLogger.logDebug(
                TAG, "WallpaperColor(a,r,g,b) = (${Color.alpha(color)}, ${Color.red(color)}, ${Color.green(color)}, ${Color.blue(color)})"
            )
        }
        // A null config is logged and then returned unchanged to the caller.
        val config: Configuration? = UxColorClient.applyWallpaperColors(context, colors)
        if (config == null) {
            AppLogger.logError(TAG, "getUXColorConfig empty config")
        }
        return config
    }
}
