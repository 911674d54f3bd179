/*
 * Builds the payload that tells the colorful wallpaper engine what to draw for an inspiration
 * theme, and applies that engine as the live wallpaper on the right screens.
 * setColorfulWallpaperInternal picks which screens get the engine component, either from a
 * serialized list in the incoming bundle or from the theme type and device state. notifyEngine
 * acts only for the lock screen. It turns the theme and the optional secondary theme into one or
 * more JSON bundles, grants the engine package read access to the URIs placed in them, stores them
 * in the inherited bundleEntity and then calls setSuperWallpaperSync.
 */
package com.oplus.wallpapers.apply.controller

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.provider.Settings
import com.google.gson.Gson
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtil
import com.oplus.wallpapers.core.ability.glasseffect.PatternGlassUtil
import com.oplus.wallpapers.core.data.controller.BaseWallpaperController
import com.oplus.wallpapers.core.data.controller.BaseWallpaperController.BundleEntity
import com.oplus.wallpapers.core.data.model.bean.ColorfulEngineInfo
import com.oplus.wallpapers.core.data.model.bean.DiffInfo
import com.oplus.wallpapers.core.data.model.bean.EngineLivePhotoInfo
import com.oplus.wallpapers.core.data.model.bean.EngineWallpaperInfo
import com.oplus.wallpapers.core.data.model.bean.InnerColorfulEngineInfo
import com.oplus.wallpapers.core.data.model.bean.PhotoFrameClockStyleEngineInfo
import com.oplus.wallpapers.core.data.model.bean.createEngineGraffitiTemplateInfo
import com.oplus.wallpapers.core.data.model.bean.createEnginePlayableInfo
import com.oplus.wallpapers.core.data.model.bean.createPhotoFrameClockStyleEngineInfo
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.ApplyPlayableDataUtils
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.core.data.utils.WallpaperUtilsKt.applyWallpaperInBackground
import com.oplus.wallpapers.core.data.utils.WallpaperUtilsKt.applyWallpaperWithFlagInBackground
import com.oplus.wallpapers.core.data.utils.ThemeEditPageUtil.getEditPageScaleFactor
import com.oplus.wallpapers.core.data.utils.LehuaWallpaperUtil.isAutoPlayEnabled
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.runBlocking
import java.io.IOException
import java.io.InputStream

/**
 * theme is the primary theme that every path reads. secondaryTheme may be null; it feeds the diff
 * info on fold devices, the other* fields on pads and the landscape pattern-glass case. theme is
 * also mutated: setColorfulWallpaperInternal may clear bit 32 of its whichScreen before the
 * super-wallpaper helpers read that value. The base class receives the application context derived
 * from the given one.
 */
class ColorfulEngineController(
    context: Context,
    private val theme: InspirationThemeData,
    private val secondaryTheme: InspirationThemeData? = null
) : BaseWallpaperController(context.applicationContext) {
    companion object {
        const val TAG = "ColorFulEngineController"

        /**
         * Receiving package for every read-URI grant made in this class.
         */
        private const val COLORFUL_ENGINE_PACKAGE = "com.heytap.colorfulengine"

        /**
         * Returns true only when the lock style says the lock wallpaper is the same as the home
         * one. That answer is overridden to false when the home style does not follow the lock
         * wallpaper and the home check box index is 1 or 2. Traced: followLockWallpaper 0 with
         * index 2 gives false; followLockWallpaper 1 with isLockWallpaperSameAsHome true gives
         * true. A null theme fails the 1-or-2 test, then compares null with true, giving false.
         */
        fun isLockAndDesktopSame(structuredTheme: InspirationThemeData?): Boolean {
            return if (structuredTheme?.inspirationTheme?.homeWallpaperStyle?.followLockWallpaper != 1 &&
                (structuredTheme?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 1 ||
                    structuredTheme?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 2)
            ) {
                false
            } else {
                structuredTheme?.inspirationTheme?.lockWallpaperStyle?.isLockWallpaperSameAsHome == true
            }
        }

        /**
         * Builds the secondary theme's photo-frame style description for a fold device state,
         * reading only secondaryTheme. createEngineWallpaperInfo attaches it as diffInfo for theme
         * types 1 and 3, and grantDiffInfoPermissions later grants each non-empty URI it holds.
         */
        fun createDiffInfo(context: Context, secondaryTheme: InspirationThemeData): DiffInfo {
            val diffInfo = DiffInfo()
            // Playable-media flags and paths are derived once here and reused by every field
            // below, so the video, cover and depth choices stay consistent with the lock matrix
            // choice.
            val applyPlayableData = ApplyPlayableDataUtils.buildApplyPlayableData(context, secondaryTheme)
            // The value comes from homeUseSuperWallpaper; it only matters for the desktop matrix
            // choice below.
            val followLockWallpaper = secondaryTheme.homeUseSuperWallpaper
            val lockWallpaperStyle = secondaryTheme.inspirationTheme.lockWallpaperStyle
            // Depth layers are filled only when depth is enabled for the secondary theme.
            // Otherwise both depth fields are empty strings, which grantDiffInfoPermissions skips.
            val isMedicalHealthy = ThemeDataUtils.isDepthEnabled(secondaryTheme)
            diffInfo.lockWallpaper = lockWallpaperStyle.lockWallpaper
            diffInfo.aiUnitCoreWallpaper = if (isMedicalHealthy) lockWallpaperStyle.backgroundStyle?.aiUnitCoreWallpaper.orEmpty() else ""
            diffInfo.originWallpaper = lockWallpaperStyle.lockWallpaperCropWithSupplement
            diffInfo.originDepthWallpaper = if (isMedicalHealthy) lockWallpaperStyle.backgroundStyle?.aiUnitCoreWallpaperWithSupplement.orEmpty() else ""
            // When the lock side is playable media, the lock matrix is the media entity's;
            // otherwise it is the static lock image matrix.
            diffInfo.lockWallpaperMatrix = if (applyPlayableData.isPlayableMediaForLock) {
                lockWallpaperStyle.playableMediaDBEntity.playableMediaMatrix
            } else {
                lockWallpaperStyle.lockWallpaperImageMatrix
            }
            // Three cases, where the first match wins. If home uses the super wallpaper and both
            // lock and home are playable, the home media matrix is used. Otherwise, if a home
            // template is applied, the home image matrix is used. Otherwise the desktop reuses the
            // lock image matrix. For example, a playable lock with a static home and a home
            // template falls to the second case.
            diffInfo.desktopWallpaperMatrix = if (followLockWallpaper && applyPlayableData.isPlayableMediaForLock && applyPlayableData.isPlayableMediaForHome) {
                secondaryTheme.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaMatrix
            } else if (ThemeDataUtils.isHomeTemplateApplied(secondaryTheme, context)) {
                secondaryTheme.inspirationTheme.homeWallpaperStyle.homeWallpaperImageMatrix
            } else {
                lockWallpaperStyle.lockWallpaperImageMatrix
            }
            diffInfo.frontMask = lockWallpaperStyle.backgroundStyle?.photoFrameFrontMask.orEmpty()
            diffInfo.backMask = lockWallpaperStyle.backgroundStyle?.photoFrameBackMask.orEmpty()
            // When the background style or its colour is null, these fixed strings are sent
            // instead, so this path always sets a start and an end colour.
            diffInfo.startColor = lockWallpaperStyle.backgroundStyle?.photoFrameStartColor ?: "-0xd4de"
            diffInfo.endColor = lockWallpaperStyle.backgroundStyle?.photoFrameEndColor ?: "-0x80de"
            // Unlike createEngineWallpaperInfo, this scale factor is not replaced by 1.0 when the
            // lock matrix is empty.
            diffInfo.scaleFactor = getEditPageScaleFactor(context, null, false)
            diffInfo.matrixContentInfo = applyPlayableData.lockMatrixContentInfo
            // Video, cover and depth paths are filled only when the lock side is playable; the
            // cover additionally needs isOLivePhotoForLock. Any other case leaves an empty string,
            // which the grant helpers skip.
            diffInfo.videoPath = if (applyPlayableData.isPlayableMediaForLock) {
                applyPlayableData.lockVideoPath
            } else {
                ""
            }
            diffInfo.coverPath = if (applyPlayableData.isPlayableMediaForLock && applyPlayableData.isOLivePhotoForLock) {
                secondaryTheme.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaImageUri
            } else {
                ""
            }
            diffInfo.depthPath = if (applyPlayableData.isPlayableMediaForLock) {
                secondaryTheme.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri
            } else {
                ""
            }
            // Always false here, whatever isLockAndDesktopSame would return for secondaryTheme;
            // createLockDiffInfo is the variant that computes it.
            diffInfo.isLockAndDesktopSameWallpaper = false
            LogUtils.info("diffInfo", diffInfo.toString())
            return diffInfo
        }

        /**
         * Pattern-glass counterpart of createDiffInfo, used by createEngineWallpaperInfo for theme
         * type 0 on a fold device state. It copies the secondary theme's lock crop without effect,
         * its home crop as the origin, and both image matrices. No depth, mask, colour or video
         * fields are set here.
         */
        fun createLockDiffInfo(secondaryTheme: InspirationThemeData): DiffInfo {
            val diffInfo = DiffInfo()
            diffInfo.lockWallpaper = secondaryTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperCropWithSupplementNoEffect
            diffInfo.originWallpaper = secondaryTheme.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop
            diffInfo.lockWallpaperMatrix = secondaryTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix
            diffInfo.desktopWallpaperMatrix = secondaryTheme.inspirationTheme.homeWallpaperStyle.homeWallpaperImageMatrix
            diffInfo.isLockAndDesktopSameWallpaper = isLockAndDesktopSame(secondaryTheme)
            LogUtils.info("diffInfo", diffInfo.toString())
            return diffInfo
        }
    }

    /**
     * Grants the engine read access to each non-empty URI string in a diff info; empty fields are
     * skipped instead of parsed. Matrices, colours and the scale factor are not URIs and get no
     * grant. It is reached from grantEngineWallpaperPermissions whenever a payload carries
     * diffInfo, so the secondary screen's files are granted together with the primary ones.
     */
    private fun grantDiffInfoPermissions(context: Context, diffInfo: DiffInfo) {
        if (diffInfo.lockWallpaper.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(diffInfo.lockWallpaper),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (diffInfo.aiUnitCoreWallpaper.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(diffInfo.aiUnitCoreWallpaper),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (diffInfo.originWallpaper.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(diffInfo.originWallpaper),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (diffInfo.originDepthWallpaper.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(diffInfo.originDepthWallpaper),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (diffInfo.frontMask.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(diffInfo.frontMask),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (diffInfo.backMask.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(diffInfo.backMask),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (diffInfo.videoPath.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(diffInfo.videoPath),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (diffInfo.coverPath.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(diffInfo.coverPath),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (diffInfo.depthPath.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(diffInfo.depthPath),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
    }

    /**
     * Grants the video, image and depth-field URIs of a live-photo entry. createColorEngineBundle
     * calls it for each list entry whose wallpaper info is an EngineLivePhotoInfo.
     */
    private fun grantLivePhotoPermissions(context: Context, livePhotoInfo: EngineLivePhotoInfo) {
        if (livePhotoInfo.videoPath.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(livePhotoInfo.videoPath),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (livePhotoInfo.imagePath.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(livePhotoInfo.imagePath),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (livePhotoInfo.depthFieldImagePath.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(livePhotoInfo.depthFieldImagePath),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
    }

    /**
     * Grants the URIs of a photo-frame clock style entry, including its zip and playable media
     * paths. It is reached through createColorEngineBundle for entries of this type, such as those
     * built by createPhotoFrameClockStyleEngineInfo in notifyEngine.
     */
    private fun grantPhotoFrameClockPermissions(context: Context, info: PhotoFrameClockStyleEngineInfo) {
        if (info.lockWallpaper.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(info.lockWallpaper),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (info.originWallpaper.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(info.originWallpaper),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (info.zipUri.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(info.zipUri),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }

        if (info.videoPath.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(info.videoPath),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }

        if (info.coverPath.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(info.coverPath),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (info.depthPath.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(info.depthPath),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
    }

    /**
     * Chooses which screens receive the engine component. A non-empty wallpaperInfo string in the
     * bundle takes precedence over the theme. Without one, types 1 and 3 go through
     * applySuperWallpaper, and types 0 and 2 apply only as a pattern-glass template with no open
     * playable media. Any other type sets nothing. The bit-32 step runs first because it changes
     * whichScreen, which the later helpers read.
     */
    override fun setColorfulWallpaperInternal(componentName: ComponentName, bundle: Bundle?) {
        LogUtils.info(TAG, "setColorfulWallpaperInternal in color: $componentName, bundle:$bundle")
        // Screen bit 32 gets a plain lock stream first, then that bit is cleared
        if ((theme.extThemeData.whichScreen and 32) != 0 && FeatureFlags.isFoldRemapDisplayDisabled()) {
            // Writes the static lock image through WallpaperManager with flags 35 before any
            // engine apply. A failure is only logged, and the rest of this method still runs.
            setLockStream(theme, 35)
            // Masking with 31 keeps only the low five bits; for example, a whichScreen of 48
            // becomes 16. Helpers that start from whichScreen therefore no longer carry bit 32,
            // except in a fold device state, where they substitute 48.
            theme.extThemeData.whichScreen = theme.extThemeData.whichScreen and 31
        }
        // This is the same key createColorEngineBundle writes its JSON under.
        val wallpaperInfoStr = bundle?.getString("wallpaperInfo")
        if (!wallpaperInfoStr.isNullOrEmpty()) {
            applyWallpaperInfoFromBundle(componentName, bundle)
        } else if (theme.themeType == 1 || theme.themeType == 3) {
            applySuperWallpaper(context, componentName)
        } else if (theme.themeType == 0 || theme.themeType == 2) {
            // Both playable-media conditions must hold: lock and home are each either not playable
            // media, or playable media that is not open. For example, a pattern-glass template
            // with an open lock video skips the apply entirely.
            if (ThemeDataUtils.isPatternGlassTemplate(theme) &&
                (
                    !theme.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.isPlayableMedia ||
                        !theme.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen
                    ) &&
                (
                    !theme.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.isPlayableMedia ||
                        !theme.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen
                    )
            ) {
                LogUtils.info(TAG, "defaultTemplateOnlyDisplayBySuperWallpaper")
                setHomeAndLockSuperWallpaper(componentName)
            }
        }
    }

    /**
     * Applies theme types 1 and 3. In a fold device state, the home-super-wallpaper setting of
     * both themes decides the path: both true applies home and lock, both false applies lock only,
     * and any other combination splits the two screen bits. Outside that state, the choice depends
     * only on whether a home template is applied.
     */
    private fun applySuperWallpaper(context: Context, componentName: ComponentName) {
        if (DeviceUtil.isFoldOnlyDeviceState(context)) {
            if (theme.homeUseSuperWallpaper && secondaryTheme != null && secondaryTheme.homeUseSuperWallpaper) {
                setHomeAndLockSuperWallpaper(componentName)
                return
            }
            if (!theme.homeUseSuperWallpaper && secondaryTheme != null && !secondaryTheme.homeUseSuperWallpaper) {
                setLockSuperWallpaper(componentName)
                return
            }

            // Worked example: if theme.homeUseSuperWallpaper is true, screen bit 16 gets home and
            // lock and bit 32 gets lock only; if false, the bits swap. A null secondaryTheme
            // always lands here, because both checks above require it to be non-null.
            if (theme.homeUseSuperWallpaper) {
                setHomeAndLockSuperWallpaperForMainScreen(componentName, 16)
                setLockSuperWallpaperForSecondaryScreen(componentName, 32)
            } else {
                setHomeAndLockSuperWallpaperForMainScreen(componentName, 32)
                setLockSuperWallpaperForSecondaryScreen(componentName, 16)
            }
        } else {
            // Without a home template only the lock side takes the engine; with one, both home and
            // lock do.
            if (!ThemeDataUtils.isHomeTemplateApplied(theme, context)) {
                setLockSuperWallpaper(componentName)
            } else {
                setHomeAndLockSuperWallpaper(componentName)
            }
        }
    }

    /**
     * In a fold device state the theme's whichScreen is replaced by 48, which is 16 plus 32. When
     * auto play and dual-screen apply are both enabled, only the home flag is applied, through
     * setHomeSuperWallpaper. Otherwise one call applies home and lock with flag = true. Worked
     * example: 48 or FLAG_SYSTEM (1) or FLAG_LOCK (2) is 51.
     */
    private fun setHomeAndLockSuperWallpaper(componentName: ComponentName) {
        var whichScreen = theme.extThemeData.whichScreen
        if (DeviceUtil.isFoldOnlyDeviceState(context)) {
            whichScreen = 48
        }
        if (isAutoPlayEnabled(context) && ThemeDataUtils.isDualScreenApplyEnabled()) {
            setHomeSuperWallpaper(componentName, whichScreen)
        } else {
            applyWallpaperWithFlagInBackground(
                context,
                componentName,
                whichScreen or WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK,
                "ColorFulEngineController setHomeAndLockSuperWallpaper",
                flag = true
            )
        }
    }

    /**
     * Lock-only apply, which makes no call at all when auto play and dual-screen apply are both
     * enabled. Worked example: in a fold device state, 48 or FLAG_LOCK (2) gives 50.
     */
    private fun setLockSuperWallpaper(componentName: ComponentName) {
        var whichScreen = theme.extThemeData.whichScreen
        if (DeviceUtil.isFoldOnlyDeviceState(context)) {
            whichScreen = 48
        }
        if (!isAutoPlayEnabled(context) || !ThemeDataUtils.isDualScreenApplyEnabled()) {
            applyWallpaperInBackground(context, componentName, whichScreen or WallpaperManager.FLAG_LOCK, "ColorFulEngineController setLockSuperWallpaper")
        }
    }

    /**
     * Same choice as setHomeAndLockSuperWallpaper, but for a caller-chosen screen bit instead of
     * whichScreen. For example, 16 becomes 19 with both flags, or 17 when only the home flag goes
     * through setHomeSuperWallpaper.
     */
    private fun setHomeAndLockSuperWallpaperForMainScreen(componentName: ComponentName, whichMainScreen: Int) {
        if (isAutoPlayEnabled(context) && ThemeDataUtils.isDualScreenApplyEnabled()) {
            setHomeSuperWallpaper(componentName, whichMainScreen)
        } else {
            applyWallpaperWithFlagInBackground(
                context,
                componentName,
                whichMainScreen or WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK,
                "ColorFulEngineController setHomeAndLockSuperWallpaperForMainScreen",
                flag = true
            )
        }
    }

    /**
     * Home-only apply: the screen bits plus FLAG_SYSTEM, with the last argument false. Both
     * callers use it in place of the combined home-and-lock call when auto play and dual-screen
     * apply are enabled.
     */
    private fun setHomeSuperWallpaper(componentName: ComponentName, whichScreen: Int) {
        applyWallpaperWithFlagInBackground(
            context,
            componentName,
            whichScreen or WallpaperManager.FLAG_SYSTEM,
            "ColorFulEngineController setHomeSuperWallpaper", false
        )
    }

    /**
     * Lock-only apply for one screen bit, under the same auto play and dual-screen condition as
     * setLockSuperWallpaper, but through applyWallpaperWithFlagInBackground with false. For
     * example, 32 becomes 34.
     */
    private fun setLockSuperWallpaperForSecondaryScreen(componentName: ComponentName, whichSecondaryScreen: Int) {
        if (!isAutoPlayEnabled(context) || !ThemeDataUtils.isDualScreenApplyEnabled()) {
            applyWallpaperWithFlagInBackground(
                context,
                componentName,
                whichSecondaryScreen or WallpaperManager.FLAG_LOCK,
                "ColorFulEngineController setLockSuperWallpaperForSecondaryScreen", false
            )
        }
    }

    /**
     * Applies each entry of the serialized ColorfulEngineInfo with that entry's own flag, so the
     * bundle's content decides the screens. Returns false only when the string is missing or
     * empty. A list that is null or empty after parsing still returns true with nothing applied.
     */
    private fun applyWallpaperInfoFromBundle(
        componentName: ComponentName,
        bundle: Bundle?
    ): Boolean {
        val wallpaperInfo = bundle?.getString("wallpaperInfo")
        if (wallpaperInfo.isNullOrEmpty()) {
            return false
        }
        // Gson maps the JSON onto ColorfulEngineInfo, the same class createColorEngineBundle
        // serializes under this key. A null result is absorbed by the safe call below.
        val colorfulEngineInfo = Gson().fromJson(bundle?.getString("wallpaperInfo"), ColorfulEngineInfo::class.java)
        val wallpaperList = colorfulEngineInfo?.wallpaperInfo
        if (!wallpaperList.isNullOrEmpty()) {
            LogUtils.info(TAG, "colorfulEngine no super wallpaper")
            wallpaperList.forEach {
                // The last argument is true only when the entry's flag has both FLAG_LOCK and
                // FLAG_SYSTEM set. Flag 3 passes true, flag 1 or 2 passes false, and extra screen
                // bits such as in 51 do not change the outcome.
                applyWallpaperWithFlagInBackground(
                    context,
                    componentName,
                    it.flag,
                    "ColorFulEngineController setHomeSuperWallpaper",
                    (it.flag and WallpaperManager.FLAG_LOCK) == WallpaperManager.FLAG_LOCK &&
                        (it.flag and WallpaperManager.FLAG_SYSTEM) == WallpaperManager.FLAG_SYSTEM
                )
            }
        }
        return true
    }

    /**
     * Writes the theme's lock image directly through WallpaperManager.setStream with the given
     * flags, without going through the engine. A null stream is logged and skipped, and an
     * IOException is logged and swallowed.
     */
    private fun setLockStream(theme: InspirationThemeData, flags: Int) {
        var `is`: InputStream? = null
        // The caller's binder identity is cleared so the wallpaper call runs under this process's
        // own identity. The finally block restores it on every exit, including exceptions other
        // than IOException, which propagate.
        val ident = Binder.clearCallingIdentity()
        try {
            `is` = BitmapUtil.getLockWallpaperStream(context, theme)
            if (`is` != null) {
                val wallpaperManager = WallpaperManager.getInstance(context)
                wallpaperManager.setStream(`is`, null, false, flags)
            } else {
                LogUtils.info(TAG, "apply lock error: lock stream is null")
            }
        } catch (e: IOException) {
            LogUtils.info(TAG, "apply lock exception")
        } finally {
            // The stream is closed here on the success path and the IOException path alike, and
            // again if another exception propagates.
            `is`?.close()
            Binder.restoreCallingIdentity(ident)
        }
    }

    /**
     * Grants the engine read access to the URIs in every entry, then wraps the whole list as one
     * ColorfulEngineInfo JSON string under wallpaperInfo. The grants are made while the bundle is
     * built, before notifyEngine hands it to setSuperWallpaperSync.
     */
    private fun createColorEngineBundle(
        context: Context,
        engineList: List<InnerColorfulEngineInfo>
    ): Bundle {
        // Each entry's wallpaper info is tested against the three types independently. An entry
        // matching none of them is still serialized, but without any grant.
        engineList.forEach { engineInfo ->
            val wallpaperInfo = engineInfo.engineWallpaperInfo
            (wallpaperInfo as? EngineLivePhotoInfo)?.let { livePhotoInfo ->
                grantLivePhotoPermissions(context, livePhotoInfo)
            }
            (wallpaperInfo as? EngineWallpaperInfo)?.let { wallpaperInfo ->
                grantEngineWallpaperPermissions(context, wallpaperInfo)
            }
            (wallpaperInfo as? PhotoFrameClockStyleEngineInfo)?.let { photoFrameClockStyleEngineInfo ->
                grantPhotoFrameClockPermissions(context, photoFrameClockStyleEngineInfo)
            }
        }
        LogUtils.info(TAG, "createColorEngineLivePhotoInfo:${engineList.count()}")

        val engineBundle = Bundle()
        val colorfulEngineInfo = ColorfulEngineInfo(engineList)
        // The key matches the one that setColorfulWallpaperInternal and
        // applyWallpaperInfoFromBundle read.
        engineBundle.putString("wallpaperInfo", Gson().toJson(colorfulEngineInfo))
        return engineBundle
    }

    /**
     * Builds the single EngineWallpaperInfo for the theme type: 0 is pattern glass, 1 is photo
     * frame and 3 is graffiti. It returns null for any other type, for a type 0 theme that is not
     * a pattern-glass template or lacks the landscape secondary theme on a pad, and for types 1
     * and 3 without a background style. Each early return also skips the logging at the end. Only
     * notifyEngine's fallback branch calls it.
     */
    private fun createEngineWallpaperInfo(
        context: Context,
        structuredTheme: InspirationThemeData,
        secondaryTheme: InspirationThemeData?
    ): EngineWallpaperInfo? {
        val backgroundStyle = structuredTheme.inspirationTheme.lockWallpaperStyle.backgroundStyle
        val lockThumbnail = structuredTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop
        val isMedicalHealthy = ThemeDataUtils.isDepthEnabled(structuredTheme)
        // With an empty lock matrix the scale is fixed at 1.0; otherwise it is the edit page's
        // factor. The same value is used for all three types.
        val scaleFactor = if (structuredTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix.isEmpty()) {
            1.0f
        } else {
            getEditPageScaleFactor(context)
        }
        val engineWallpaperInfo = when (structuredTheme.themeType) {
            0 -> {
                if (!ThemeDataUtils.isPatternGlassTemplate(structuredTheme)) {
                    LogUtils.warn(TAG, "Default Template is not PatternGlass template")
                    return null
                }
                val applyOrientation = structuredTheme.padApplyOrientation
                // On a pad applying in landscape, every field is read from secondaryTheme instead
                // of theme, and a missing secondary theme returns null. padApplyOrientation itself
                // is still taken from theme.
                val actualStructuredTheme = if (DeviceUtil.isPadDevice() && applyOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (secondaryTheme == null) {
                        return null
                    }
                    secondaryTheme
                } else {
                    structuredTheme
                }
                // Effect types and blur args are stored as nested JSON strings inside the payload,
                // and notifyEngine later serializes the whole object again.
                val patternGlassInfo = EngineWallpaperInfo(
                    type = "super_wallpaper",
                    templateType = "pattern_glass",
                    lockWallpaper = actualStructuredTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperCropWithSupplementNoEffect,
                    originWallpaper = actualStructuredTheme.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop,
                    lockWallpaperMatrix = actualStructuredTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix,
                    desktopWallpaperMatrix = actualStructuredTheme.inspirationTheme.homeWallpaperStyle.homeWallpaperImageMatrix,
                    scaleFactor = scaleFactor,
                    lockEffectType = Gson().toJson(PatternGlassUtil.toPatternType(actualStructuredTheme.inspirationTheme.lockWallpaperStyle.effectMaterial.type)),
                    lockPatternArgs = Gson().toJson(PatternGlassUtil.buildBlurArgs(actualStructuredTheme.inspirationTheme.lockWallpaperStyle.blurParams)),
                    desktopEffectType = Gson().toJson(PatternGlassUtil.toPatternType(actualStructuredTheme.inspirationTheme.homeWallpaperStyle.effectMaterial.type)),
                    desktopPatternArgs = Gson().toJson(PatternGlassUtil.buildBlurArgs(actualStructuredTheme.inspirationTheme.homeWallpaperStyle.blurParams)),
                    isLockAndDesktopSameWallpaper = isLockAndDesktopSame(actualStructuredTheme),
                    thumbnail = actualStructuredTheme.thumbnail,
                    density = context.resources.displayMetrics.density,
                    fillBitmapHeight = actualStructuredTheme.inspirationTheme.lockWallpaperStyle.fillHeight,
                    padApplyOrientation = applyOrientation
                )
                // In a fold device state with a secondary theme, the other screen's pattern-glass
                // data is attached through createLockDiffInfo.
                if (DeviceUtil.isFoldOnlyDeviceState(context) && secondaryTheme != null) {
                    patternGlassInfo.diffInfo = createLockDiffInfo(secondaryTheme = secondaryTheme)
                }
                patternGlassInfo
            }
            1 -> {
                // The photo frame needs the background style for its masks, colours and depth;
                // without it no payload is built.
                if (backgroundStyle == null) return null
                val applyPlayableData = ApplyPlayableDataUtils.buildApplyPlayableData(context, structuredTheme)
                // When the home super wallpaper feature is supported, the theme's own flag is
                // used. Otherwise home counts as using it only when the lock side is playable and
                // ThemeDataUtils.isHomeUseSuperWallpaper agrees. The result only affects the
                // desktop matrix and, on pads, the other home matrix.
                val homeUseSuperWallpaper = if (FeatureFlags.isHomeSuperWallpaperSupported()) {
                    structuredTheme.homeUseSuperWallpaper
                } else {
                    applyPlayableData.isPlayableMediaForLock && ThemeDataUtils.isHomeUseSuperWallpaper(structuredTheme, context)
                }
                // The cropped masks are preferred. A null or empty crop falls back to the full
                // mask, and if both are missing the result is an empty string, which the grant
                // step skips.
                val photoFrameCropFrontMask = backgroundStyle.photoFrameCropFrontMask.orEmpty().ifEmpty {
                    backgroundStyle.photoFrameFrontMask.orEmpty()
                }
                val photoFrameCropBackMask = backgroundStyle.photoFrameCropBackMask.orEmpty().ifEmpty {
                    backgroundStyle.photoFrameBackMask.orEmpty()
                }
                val photoFrameInfo = EngineWallpaperInfo(
                    type = "super_wallpaper",
                    templateType = "photo_frame",
                    lockWallpaper = lockThumbnail,
                    aiUnitCoreWallpaper = if (isMedicalHealthy) {
                        backgroundStyle.aiUnitCoreWallpaper.orEmpty()
                    } else {
                        ""
                    },
                    originWallpaper = if (ThemeDataUtils.isLockCropUsesSupplement(structuredTheme)) {
                        // Three outcomes. A supplement-using lock crop on a pad sends the crop
                        // with supplement; on other devices it sends the plain crop. A lock crop
                        // that does not use the supplement always sends the crop with supplement.
                        if (DeviceUtil.isPadDevice()) {
                            structuredTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperCropWithSupplement
                        } else {
                            structuredTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop
                        }
                    } else {
                        structuredTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperCropWithSupplement
                    },
                    originDepthWallpaper = if (isMedicalHealthy) {
                        backgroundStyle.aiUnitCoreWallpaperWithSupplement.orEmpty()
                    } else {
                        ""
                    },
                    lockWallpaperMatrix = if (applyPlayableData.isPlayableMediaForLock) {
                        structuredTheme.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaMatrix
                    } else {
                        structuredTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix
                    },
                    desktopWallpaperMatrix = if (homeUseSuperWallpaper &&
                        applyPlayableData.isPlayableMediaForLock &&
                        applyPlayableData.isPlayableMediaForHome
                    ) {
                        // Same three-way choice as createDiffInfo's desktop matrix, where the
                        // first match wins, keyed here on homeUseSuperWallpaper as computed above.
                        structuredTheme.inspirationTheme.homeWallpaperStyle.playableMediaDBEntity.playableMediaMatrix
                    } else if (ThemeDataUtils.isHomeTemplateApplied(structuredTheme, context)) {
                        structuredTheme.inspirationTheme.homeWallpaperStyle.homeWallpaperImageMatrix
                    } else {
                        structuredTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix
                    },
                    scaleFactor = scaleFactor,
                    hasComponent = structuredTheme.inspirationTheme.lockWallpaperStyle.hasComponent,
                    frontMask = photoFrameCropFrontMask,
                    backMask = photoFrameCropBackMask,
                    startColor = backgroundStyle.photoFrameStartColor.orEmpty(),
                    endColor = backgroundStyle.photoFrameEndColor.orEmpty(),
                    matrixContentInfo = applyPlayableData.lockMatrixContentInfo,
                    videoPath = if (applyPlayableData.isPlayableMediaForLock) {
                        applyPlayableData.lockVideoPath
                    } else {
                        ""
                    },
                    coverPath = if (applyPlayableData.isPlayableMediaForLock && applyPlayableData.isOLivePhotoForLock) {
                        structuredTheme.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.playableMediaImageUri
                    } else {
                        ""
                    },
                    depthPath = if (applyPlayableData.isPlayableMediaForLock) {
                        structuredTheme.inspirationTheme.lockWallpaperStyle.playableMediaDBEntity.videoDepthMediaUri
                    } else {
                        ""
                    },
                    thumbnail = structuredTheme.thumbnail,
                    density = context.resources.displayMetrics.density,
                    fillBitmapHeight = structuredTheme.inspirationTheme.lockWallpaperStyle.fillHeight
                )
                // Device-specific extras. A fold device state attaches the secondary theme's diff
                // info when one exists. Otherwise a pad gets depth visibility, the other
                // orientation's matrices and masks, and the current orientation. Other devices get
                // neither.
                if (DeviceUtil.isFoldOnlyDeviceState(context)) {
                    if (secondaryTheme != null) {
                        photoFrameInfo.diffInfo = createDiffInfo(context, secondaryTheme = secondaryTheme)
                    }
                } else if (DeviceUtil.isPadDevice()) {
                    photoFrameInfo.isVerticalShowDepth = structuredTheme.inspirationTheme.lockWallpaperStyle.isVerticalShowDepth
                    photoFrameInfo.isHorizontalShowDepth = structuredTheme.inspirationTheme.lockWallpaperStyle.isHorizontalShowDepth
                    // The other lock matrix follows this theme's playable-lock flag, not the
                    // secondary theme's. Every other* value falls back to an empty string when
                    // secondaryTheme or any step of the chain is null.
                    photoFrameInfo.otherLockWallpaperMatrix = if (applyPlayableData.isPlayableMediaForLock) {
                        secondaryTheme?.inspirationTheme?.lockWallpaperStyle?.playableMediaDBEntity?.playableMediaMatrix.orEmpty()
                    } else {
                        secondaryTheme?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperImageMatrix.orEmpty()
                    }
                    // The other home matrix uses the home media matrix only when home uses the
                    // super wallpaper and the home side is playable. Unlike the main desktop
                    // matrix, it does not also require a playable lock.
                    photoFrameInfo.otherHomeWallpaperMatrix = if (homeUseSuperWallpaper &&
                        applyPlayableData.isPlayableMediaForHome
                    ) {
                        secondaryTheme?.inspirationTheme?.homeWallpaperStyle?.playableMediaDBEntity?.playableMediaMatrix.orEmpty()
                    } else {
                        secondaryTheme?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperImageMatrix.orEmpty()
                    }
                    // This theme's styleType decides which secondary masks are sent. A value of 1
                    // takes the full masks directly; anything else prefers the cropped masks, with
                    // the same full-mask fallback used above.
                    if (backgroundStyle.styleType == 1) {
                        photoFrameInfo.otherFrontMask = secondaryTheme?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.photoFrameFrontMask.orEmpty()
                        photoFrameInfo.otherBackMask = secondaryTheme?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.photoFrameBackMask.orEmpty()
                    } else {
                        photoFrameInfo.otherFrontMask = secondaryTheme?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.photoFrameCropFrontMask.orEmpty().ifEmpty {
                            secondaryTheme?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.photoFrameFrontMask.orEmpty()
                        }
                        photoFrameInfo.otherBackMask = secondaryTheme?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.photoFrameCropBackMask.orEmpty().ifEmpty {
                            secondaryTheme?.inspirationTheme?.lockWallpaperStyle?.backgroundStyle?.photoFrameBackMask.orEmpty()
                        }
                    }
                    photoFrameInfo.curScreenState = DeviceUtil.getOrientation(context)
                }
                photoFrameInfo
            }
            // Graffiti sends static image fields only, with no playable-media data, plus the two
            // transition videos and the front mask animation config. No back mask is set.
            3 -> {
                if (backgroundStyle == null) return null
                val graffitiInfo = EngineWallpaperInfo(
                    type = "super_wallpaper",
                    templateType = "graffiti",
                    lockWallpaper = lockThumbnail,
                    aiUnitCoreWallpaper = if (isMedicalHealthy) {
                        backgroundStyle.aiUnitCoreWallpaper.orEmpty()
                    } else {
                        ""
                    },
                    originWallpaper = structuredTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperCropWithSupplement,
                    originDepthWallpaper = if (isMedicalHealthy) {
                        backgroundStyle.aiUnitCoreWallpaperWithSupplement.orEmpty()
                    } else {
                        ""
                    },
                    lockWallpaperMatrix = structuredTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix,
                    desktopWallpaperMatrix = if (ThemeDataUtils.isHomeTemplateApplied(structuredTheme, context)) {
                        structuredTheme.inspirationTheme.homeWallpaperStyle.homeWallpaperImageMatrix
                    } else {
                        structuredTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix
                    },
                    scaleFactor = scaleFactor,
                    hasComponent = structuredTheme.inspirationTheme.lockWallpaperStyle.hasComponent,
                    frontMask = backgroundStyle.photoFrameFrontMask.orEmpty(),
                    startColor = backgroundStyle.photoFrameStartColor.orEmpty(),
                    endColor = backgroundStyle.photoFrameEndColor.orEmpty(),
                    lock2AodVideo = backgroundStyle.lock2AodVideo.orEmpty(),
                    aod2LockVideo = backgroundStyle.aod2LockVideo.orEmpty(),
                    frontMaskAnimConfig = backgroundStyle.stickyAnimConfig.orEmpty(),
                    thumbnail = structuredTheme.thumbnail,
                    density = context.resources.displayMetrics.density,
                    fillBitmapHeight = structuredTheme.inspirationTheme.lockWallpaperStyle.fillHeight
                )
                // Same device extras as type 1, except that pads receive only the other
                // orientation's image matrices and no masks.
                if (DeviceUtil.isFoldOnlyDeviceState(context)) {
                    if (secondaryTheme != null) {
                        graffitiInfo.diffInfo = createDiffInfo(context, secondaryTheme = secondaryTheme)
                    }
                } else if (DeviceUtil.isPadDevice()) {
                    graffitiInfo.isVerticalShowDepth = structuredTheme.inspirationTheme.lockWallpaperStyle.isVerticalShowDepth
                    graffitiInfo.isHorizontalShowDepth = structuredTheme.inspirationTheme.lockWallpaperStyle.isHorizontalShowDepth
                    graffitiInfo.otherLockWallpaperMatrix = secondaryTheme?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperImageMatrix.orEmpty()
                    graffitiInfo.otherHomeWallpaperMatrix = secondaryTheme?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperImageMatrix.orEmpty()
                    graffitiInfo.curScreenState = DeviceUtil.getOrientation(context)
                }
                graffitiInfo
            }
            else -> {
                // Type 2 and any unknown type land here, so notifyEngine's fallback branch builds
                // no engine-wallpaper bundle for them.
                LogUtils.warn(TAG, "This template is no need to notifyEngine!")
                return null
            }
        }

        // This log reads the primary theme's matrices, even when the pad landscape case built the
        // payload from the secondary theme.
        LogUtils.info(
            TAG,
            "notifyEngine, lock matrix: ${structuredTheme.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix}, " +
                "home matrix: ${structuredTheme.inspirationTheme.homeWallpaperStyle.homeWallpaperImageMatrix}"
        )
        LogUtils.info(TAG, "engineWallpaperInfo: $engineWallpaperInfo")
        return engineWallpaperInfo
    }

    /**
     * Grants read access for the URIs an EngineWallpaperInfo carries. Lock, origin, depth,
     * thumbnail and the four image paths at the end are granted for every template. Masks and
     * videos are granted only inside their template's block, and any diff info is delegated to
     * grantDiffInfoPermissions. notifyEngine uses it for single payloads, and
     * createColorEngineBundle uses it for list entries of this type.
     */
    fun grantEngineWallpaperPermissions(context: Context, engineWallpaperInfo: EngineWallpaperInfo) {
        if (engineWallpaperInfo.lockWallpaper.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(engineWallpaperInfo.lockWallpaper),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (engineWallpaperInfo.originWallpaper.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(engineWallpaperInfo.originWallpaper),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (engineWallpaperInfo.aiUnitCoreWallpaper.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(engineWallpaperInfo.aiUnitCoreWallpaper),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        // Template-specific URIs are granted only for their own template. A graffiti payload's
        // front mask is granted in the graffiti block.
        if (engineWallpaperInfo.templateType == "graffiti") {
            if (engineWallpaperInfo.frontMask.isNotEmpty()) {
                context.grantUriPermission(
                    COLORFUL_ENGINE_PACKAGE,
                    Uri.parse(engineWallpaperInfo.frontMask),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            if (engineWallpaperInfo.aod2LockVideo.isNotEmpty()) {
                context.grantUriPermission(
                    COLORFUL_ENGINE_PACKAGE,
                    Uri.parse(engineWallpaperInfo.aod2LockVideo),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            if (engineWallpaperInfo.lock2AodVideo.isNotEmpty()) {
                context.grantUriPermission(
                    COLORFUL_ENGINE_PACKAGE,
                    Uri.parse(engineWallpaperInfo.lock2AodVideo),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
        }
        // Photo frame is the only template whose back masks, other-orientation masks, and playable
        // video, cover and depth paths are granted. A pattern-glass payload enters neither
        // template block.
        if (engineWallpaperInfo.templateType == "photo_frame") {
            if (engineWallpaperInfo.frontMask.isNotEmpty()) {
                context.grantUriPermission(
                    COLORFUL_ENGINE_PACKAGE,
                    Uri.parse(engineWallpaperInfo.frontMask),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            if (engineWallpaperInfo.backMask.isNotEmpty()) {
                context.grantUriPermission(
                    COLORFUL_ENGINE_PACKAGE,
                    Uri.parse(engineWallpaperInfo.backMask),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            if (engineWallpaperInfo.otherFrontMask.isNotEmpty()) {
                context.grantUriPermission(
                    COLORFUL_ENGINE_PACKAGE,
                    Uri.parse(engineWallpaperInfo.otherFrontMask),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            if (engineWallpaperInfo.otherBackMask.isNotEmpty()) {
                context.grantUriPermission(
                    COLORFUL_ENGINE_PACKAGE,
                    Uri.parse(engineWallpaperInfo.otherBackMask),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }

            if (engineWallpaperInfo.videoPath.isNotEmpty()) {
                context.grantUriPermission(
                    COLORFUL_ENGINE_PACKAGE,
                    Uri.parse(engineWallpaperInfo.videoPath),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }

            if (engineWallpaperInfo.coverPath.isNotEmpty()) {
                context.grantUriPermission(
                    COLORFUL_ENGINE_PACKAGE,
                    Uri.parse(engineWallpaperInfo.coverPath),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            if (engineWallpaperInfo.depthPath.isNotEmpty()) {
                context.grantUriPermission(
                    COLORFUL_ENGINE_PACKAGE,
                    Uri.parse(engineWallpaperInfo.depthPath),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
        }
        // Granted regardless of template; for types 1 and 3 it is empty unless depth is enabled.
        if (engineWallpaperInfo.originDepthWallpaper.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(engineWallpaperInfo.originDepthWallpaper),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (engineWallpaperInfo.thumbnail.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(engineWallpaperInfo.thumbnail),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        // A fold device's secondary-screen URIs are granted here, so a payload carrying diffInfo
        // needs no separate grant call.
        engineWallpaperInfo.diffInfo?.let {
            grantDiffInfoPermissions(context, it)
        }
        // createEngineWallpaperInfo does not set these four paths. They matter for
        // EngineWallpaperInfo entries built elsewhere and passed through createColorEngineBundle.
        if (engineWallpaperInfo.frontImagePath.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(engineWallpaperInfo.frontImagePath),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (engineWallpaperInfo.wallpaperImagePath.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(engineWallpaperInfo.wallpaperImagePath),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (engineWallpaperInfo.depthImagePath.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(engineWallpaperInfo.depthImagePath),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        if (engineWallpaperInfo.landFrontImagePath.isNotEmpty()) {
            context.grantUriPermission(
                COLORFUL_ENGINE_PACKAGE,
                Uri.parse(engineWallpaperInfo.landFrontImagePath),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
    }

    /**
     * Only the lock screen path notifies the engine. Each branch below replaces bundleEntity, so
     * the last one assigned wins.
     */
    suspend fun notifyEngine(context: Context, isLockScreen: Boolean) {
        // A call with isLockScreen false returns before any bundle is built or any URI is granted.
        if (!isLockScreen) return
        LogUtils.warn(TAG, "notifyEngine")
        // The lock crop is the preferred URI for setSuperWallpaperSync at the end; an empty crop
        // falls back to the full lock wallpaper.
        val lockThumbnail = theme.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop.ifEmpty {
            theme.inspirationTheme.lockWallpaperStyle.lockWallpaper
        }
        // Playable-media entries are built first. When any exist, they become a provisional bundle
        // that the branches below may replace.
        val colorfulEngineInfoList = createEnginePlayableInfo(context, theme, secondaryTheme, getEditPageScaleFactor(context))
        if (colorfulEngineInfoList.isNotEmpty()) {
            val engineBundleList: ArrayList<Bundle?> = ArrayList()
            engineBundleList.add(createColorEngineBundle(context, colorfulEngineInfoList))
            bundleEntity = BundleEntity(engineBundleList)
        }
        val backgroundStyle = theme.inspirationTheme.lockWallpaperStyle.backgroundStyle
        val photoFrameClockStyleEngineInfoList: List<InnerColorfulEngineInfo>
        // Photo-frame clock style applies to theme type 1 with background style type 1. Its clock
        // entries come first, followed only by the playable entries whose flag lacks FLAG_LOCK,
        // all in one bundle.
        if (theme.themeType == 1 &&
            backgroundStyle != null &&
            backgroundStyle.styleType == 1
        ) {
            photoFrameClockStyleEngineInfoList = createPhotoFrameClockStyleEngineInfo(context, theme, secondaryTheme)
            val allInfoList = ArrayList<InnerColorfulEngineInfo>()
            allInfoList.addAll(photoFrameClockStyleEngineInfoList)
            // Worked example: of playable entries flagged 1, 2 and 3, only the flag-1 entry
            // remains, because 2 and 3 both contain FLAG_LOCK.
            val colorfulInfoList = colorfulEngineInfoList.filter { wallpaperInfo ->
                (wallpaperInfo.flag and WallpaperManager.FLAG_LOCK) != WallpaperManager.FLAG_LOCK
            }
            if (colorfulInfoList.isNotEmpty()) {
                allInfoList.addAll(colorfulInfoList)
            }
            val engineBundleList: ArrayList<Bundle?> = ArrayList()
            engineBundleList.add(createColorEngineBundle(context, allInfoList))
            bundleEntity = BundleEntity(engineBundleList)
        } else if (theme.themeType == 3 &&
            theme.inspirationTheme.lockWallpaperStyle.freehandBrushstrokesStyle.segmentSelectIndex == 0
        ) {
            // Graffiti with segmentSelectIndex 0 replaces any playable bundle with the graffiti
            // template list alone, and builds that bundle even if the list is empty.
            val engineInfoList = createEngineGraffitiTemplateInfo(context, theme, secondaryTheme)
            val engineBundleList: ArrayList<Bundle?> = ArrayList()
            engineBundleList.add(createColorEngineBundle(context, engineInfoList))
            bundleEntity = BundleEntity(engineBundleList)
        } else {
            // Fallback for every other case, including type 1 with another style type, type 3 with
            // another index, and types 0 and 2.
            val engineWallpaperInfo = createEngineWallpaperInfo(context, theme, secondaryTheme)

            // Type 1 with both a payload and playable entries. The payload bundle goes first,
            // keyed by type and engineWallpaperInfo, and a second bundle carries only the non-lock
            // playable entries when any remain. The payload's URIs are granted explicitly here
            // because it does not pass through createColorEngineBundle.
            if (colorfulEngineInfoList.isNotEmpty() &&
                engineWallpaperInfo != null &&
                theme.themeType == 1
            ) {
                val engineBundleList: ArrayList<Bundle?> = ArrayList()
                val engineWallpaperBundle = Bundle()
                engineWallpaperBundle.putString("type", engineWallpaperInfo.type)
                engineWallpaperBundle.putString("engineWallpaperInfo", Gson().toJson(engineWallpaperInfo))
                engineBundleList.add(engineWallpaperBundle)
                grantEngineWallpaperPermissions(context, engineWallpaperInfo)
                val colorfulInfoList = mutableListOf<InnerColorfulEngineInfo>()
                colorfulEngineInfoList.forEach { info ->
                    if ((info.flag and WallpaperManager.FLAG_LOCK) != WallpaperManager.FLAG_LOCK) {
                        colorfulInfoList.add(info)
                    }
                }
                if (colorfulInfoList.isNotEmpty()) {
                    engineBundleList.add(createColorEngineBundle(context, colorfulInfoList))
                }
                // This branch and the next pass synchronously as false, whereas the clock-style
                // and graffiti branches keep the BundleEntity default.
                bundleEntity = BundleEntity(engineBundleList, synchronously = false)
            } else if (colorfulEngineInfoList.isEmpty() && engineWallpaperInfo != null) {
                // A payload with no playable entries, for any theme type. When both exist for a
                // type other than 1, or no payload is built, neither branch runs, and bundleEntity
                // keeps the playable bundle from above if one was set.
                val engineBundleList: ArrayList<Bundle?> = ArrayList()
                val engineWallpaperBundle = Bundle()
                engineWallpaperBundle.putString("type", engineWallpaperInfo.type)
                engineWallpaperBundle.putString("engineWallpaperInfo", Gson().toJson(engineWallpaperInfo))
                engineBundleList.add(engineWallpaperBundle)
                grantEngineWallpaperPermissions(context, engineWallpaperInfo)
                bundleEntity = BundleEntity(engineBundleList, synchronously = false)
            }

            // Only pattern-glass payloads write keyguard_wallpaper_scale_state to Settings.Secure,
            // and only where inspiration themes are supported. The value is 1 when
            // enlargeStaticWallpaperOn is set and 0 otherwise.
            if (engineWallpaperInfo?.templateType == "pattern_glass" && InspirationThemeUtil.isInspirationThemeSupported()) {
                Settings.Secure.putInt(
                    context.contentResolver,
                    "keyguard_wallpaper_scale_state",
                    if (theme.inspirationTheme.lockWallpaperStyle.enlargeStaticWallpaperOn) 1 else 0
                )
                LogUtils.info(TAG, "notifyEngine, set enlargeStaticWallpaperOn ${theme.inspirationTheme.lockWallpaperStyle.enlargeStaticWallpaperOn}")
            }
        }
        // setSuperWallpaperSync runs only when the current bundleEntity holds at least one bundle,
        // and it receives the lock thumbnail URI chosen at the top.
        if (bundleEntity.bundleList.isNotEmpty()) {
            // On failure the code is logged. For code 1001 alone the call is repeated once,
            // blocking inside the callback, and that second call passes no failure handler, so its
            // own failure is not handled here.
            setSuperWallpaperSync(Uri.parse(lockThumbnail), onFailure = { result: Int ->
                LogUtils.warn(TAG, "setSuperWallpaper errorCode:$result")
                if (result == 1001) {
                    runBlocking {
                        setSuperWallpaperSync(Uri.parse(lockThumbnail))
                    }
                }
            })
        }
    }
}
