package com.oplus.wallpapers.model.themes

import android.app.WallpaperManager
import android.content.ContentProvider
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.core.content.FileProvider
import com.oplus.wallpapers.business.themeedit.archimpl.apply.WallpaperApplier
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class InspirationThemeProvider : ContentProvider() {

    companion object {
        private const val TAG = "InspirationThemeProvider"
        private const val APPLY_KEEP_UNCHANGED = -1
        private const val LIVE_WALLPAPER_THUMBNAILURI_FROM_META_DATA = "thumbnail_uri"
        private const val KEY_CURRENT_CLASSIC_TILE = "ClassicTheme"
        private const val LOCK_MODE = true
    }

    /**
     * Must be assigned before any method here launches work, or accessing it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mScope: CoroutineScope
    /**
     * Holds -1 (APPLY_KEEP_UNCHANGED) until a caller chooses which wallpaper to apply.
     */
    var applyWhichWallpaper = APPLY_KEEP_UNCHANGED

    // Builds the AOD bundle from the thumbnail declared in the current live wallpaper's meta data.
    private suspend fun getThemeFormAodPortrait(): Bundle {
        val livePortraitBundle = Bundle()
        // With no context, or no live wallpaper, meta data or thumbnail_uri entry, an empty Bundle
        // is returned rather than failing.
        context?.let { context ->
            val wpm = WallpaperManager.getInstance(context)
            val wallpaperInfo = wpm.wallpaperInfo
            val serviceInfo = wallpaperInfo?.serviceInfo
            val bundle = serviceInfo?.metaData
            val thumbnailUri = bundle?.getString(LIVE_WALLPAPER_THUMBNAILURI_FROM_META_DATA)
            thumbnailUri?.let {
                LogUtils.i(TAG, "getThemeFormAodPortrait thumbnailUri=$thumbnailUri")
                val contentResolver = context.contentResolver
                // AOD wallpaper display is switched off before the portrait theme is built from
                // the live wallpaper thumbnail.
                SecureSettingsUtils.putSecureInt(contentResolver, "Setting_Aod_ShowWallpaper", 0)
                // The block writes into livePortraitBundle, so join() is required: returning
                // earlier would hand back an empty or partly filled bundle.
                mScope.launch(
                    block = CreateAodPortraitTheme(context, thumbnailUri, wallpaperInfo, livePortraitBundle)
                ).join()
            }
        }
        return livePortraitBundle
    }

    private fun getUriForFile(context: Context, filePath: String): String {
        var uriPath = ""
        // Returns an empty string when the file does not exist, so callers must treat "" as no URI
        // rather than passing it on as a valid content URI.
        uriPath = if (File(filePath).exists()) {
            FileProvider.getUriForFile(
                context,
                "com.oplus.wallpapers.fileProvider",
                File(filePath)
            ).toString()
        } else {
            ""
        }
        return uriPath
    }

    internal suspend fun initHomeWallpaperStyle(
        context: Context,
        tempHomeWallpaperStyle: HomeWallpaperStyle,
        currentThemedata: InspirationThemeData,
        themeSaver: ThemeResourceSaver,
        uri: Uri,
        applyType: String = "",
        themeBundle: Bundle,
        customThemePath: String = ""
    ) {
        // Stored homeFromThemeStore of 0 means the store wallpaper is being applied for the first
        // time, so the current home wallpaper's matrix, type and fill height become the recorded
        // origin values; otherwise the origin values already saved on the current theme are
        // carried over unchanged.
        if (currentThemedata.inspirationTheme.homeWallpaperStyle.homeFromThemeStore == 0) {
            LogUtils.d(TAG, "initHomeWallpaperStyle, first time apply theme store wallpaper")
            val homeFilePathJob =
                mScope.launch(block = OriginImageSaver(tempHomeWallpaperStyle, themeSaver, currentThemedata))
            tempHomeWallpaperStyle.themeStoreOriginHomeImageMatrix =
                currentThemedata.inspirationTheme.homeWallpaperStyle.homeWallpaperImageMatrix
            tempHomeWallpaperStyle.themeStoreOriginHomeWallpaperType =
                currentThemedata.inspirationTheme.homeWallpaperStyle.homeWallpaperType
            tempHomeWallpaperStyle.themeStoreOriginHomeFillHeight =
                currentThemedata.inspirationTheme.homeWallpaperStyle.homeFillHeight
            val homeWallpaperJob = mScope.launch(
                block = HomeWallpaperLoader(
                    applyType,
                    tempHomeWallpaperStyle,
                    this,
                    themeSaver,
                    customThemePath,
                    context,
                    uri,
                    themeBundle
                )
            )
            // Both jobs run concurrently on mScope; joining them keeps this function from
            // returning before tempHomeWallpaperStyle is fully populated, since callers read it
            // right after.
            joinAll(
                homeFilePathJob,
                homeWallpaperJob
            )
        } else {
            LogUtils.d(TAG, "initHomeWallpaperStyle, multiple time apply theme store wallpaper")
            val homeFilePathJob =
                mScope.launch(block = SetThemeStoreOriginHomeUri(tempHomeWallpaperStyle, themeSaver, currentThemedata))
            tempHomeWallpaperStyle.themeStoreOriginHomeImageMatrix =
                currentThemedata.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeImageMatrix
            tempHomeWallpaperStyle.themeStoreOriginHomeWallpaperType =
                currentThemedata.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeWallpaperType
            tempHomeWallpaperStyle.themeStoreOriginHomeFillHeight =
                currentThemedata.inspirationTheme.homeWallpaperStyle.themeStoreOriginHomeFillHeight
            val homeWallpaperJob = mScope.launch(
                block = HomeWallpaperResolver(
                    applyType,
                    tempHomeWallpaperStyle,
                    this,
                    themeSaver,
                    customThemePath,
                    context,
                    uri,
                    themeBundle,
                    currentThemedata
                )
            )
            joinAll(
                homeFilePathJob,
                homeWallpaperJob
            )
        }
    }

    private suspend fun initLockWallpaperStyle(
        context: Context,
        isLock: Boolean,
        currentThemedata: InspirationThemeData,
        tempTheme: InspirationThemeData,
        themeSaver: ThemeResourceSaver,
        themeBundle: Bundle,
        themeStoreType: Int,
        uri: Uri,
        applyType: String = "",
        jumpAction: String = "",
        customThemePath: String = ""
    ): LockWallpaperStyle {
        // A fresh style is built for every call; crop starts empty and type starts at 3, and the
        // resolver jobs below may overwrite these defaults.
        val lockWallpaperStyle = LockWallpaperStyle()
        lockWallpaperStyle.lockFromThemeStore = themeStoreType
        lockWallpaperStyle.lockWallpaperCrop = ""
        lockWallpaperStyle.lockWallpaperType = 3
        // When the store theme is applicable for the lock screen, the lock wallpaper is recovered
        // to its origin: the origin type is forced to 2 and the initial URI comes from the system
        // wallpaper manager instead of stored theme data.
        if (WallpaperApplier.isStoreThemeApplicable(currentThemedata, isLock)) {
            LogUtils.d(TAG, "initLockWallpaperStyle, lock need to recover to origin wallpaper")
            val lockWallpaperUriFormWallpaperManager =
                mScope.launch(block = LockWallpaperStyleInitializer(context, themeSaver, lockWallpaperStyle))
            lockWallpaperStyle.themeStoreOriginLockWallpaperType = 2
            val lockWallpaperJob = mScope.launch(
                block = LockWallpaperUriResolver(
                    applyType,
                    lockWallpaperStyle,
                    this,
                    tempTheme,
                    themeSaver,
                    jumpAction,
                    themeStoreType,
                    customThemePath,
                    context,
                    uri,
                    themeBundle,
                    currentThemedata
                )
            )
            joinAll(
                lockWallpaperUriFormWallpaperManager,
                lockWallpaperJob
            )
        } else {
            LogUtils.d(TAG, "initLockWallpaperStyle, lock do not need to recover to origin wallpaper")
            // Same first-time rule as the home style: lockFromThemeStore of 0 means the current
            // lock wallpaper values are recorded as the origin values.
            if (currentThemedata.inspirationTheme.lockWallpaperStyle.lockFromThemeStore == 0) {
                LogUtils.d(TAG, "initLockWallpaperStyle, first time apply theme store wallpaper")
                val lockWallpaperJob0 = mScope.launch(
                    block = LockFirstTimeSetter(
                        lockWallpaperStyle,
                        themeSaver,
                        currentThemedata
                    )
                )
                // For themeType 1 the stored lock matrix is recomputed through the theme edit
                // service with fill height applied; the service is assumed registered, as the
                // non-null assertion throws otherwise.
                val themeStoreOriginLockImageMatrix = if (currentThemedata.themeType == 1) {
                    (ServiceProvider.getService(IThemeEditService::class.java)!! as IThemeEditService)
                        .getPhotoFrameMatrixWithFillHeight(
                            context,
                            currentThemedata.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix
                        )
                } else {
                    currentThemedata.inspirationTheme.lockWallpaperStyle.lockWallpaperImageMatrix
                }
                // The matrix is set before LockMatrixSaver is launched, because that job reads
                // lockWallpaperStyle; moving this assignment after the launch would let the job
                // see the old value.
                lockWallpaperStyle.themeStoreOriginLockImageMatrix = themeStoreOriginLockImageMatrix
                val lockImageMatrixJob =
                    mScope.launch(block = LockMatrixSaver(lockWallpaperStyle, themeSaver, currentThemedata))
                lockWallpaperStyle.themeStoreOriginLockWallpaperType =
                    currentThemedata.inspirationTheme.lockWallpaperStyle.lockWallpaperType
                lockWallpaperStyle.themeStoreOriginLockFillHeight =
                    currentThemedata.inspirationTheme.lockWallpaperStyle.fillHeight
                val lockWallpaperUriJob = mScope.launch(
                    block = FirstTimeLockWallpaperResolver(
                        applyType,
                        lockWallpaperStyle,
                        this,
                        tempTheme,
                        themeSaver,
                        jumpAction,
                        themeStoreType,
                        customThemePath,
                        context,
                        uri,
                        themeBundle
                    )
                )
                // All three jobs mutate the same lockWallpaperStyle; it is only returned after
                // every one has finished.
                joinAll(
                    lockWallpaperJob0,
                    lockImageMatrixJob,
                    lockWallpaperUriJob
                )
            } else {
                // On a repeated apply the origin values saved from the first apply are copied
                // forward, so the origin never drifts to a wallpaper the store theme itself set.
                LogUtils.d(TAG, "initLockWallpaperStyle, multiple time apply theme store wallpaper")
                val lockWallpaperJob0 = mScope.launch(
                    block = ThemeStoreLockImageSetter(
                        lockWallpaperStyle,
                        themeSaver,
                        currentThemedata
                    )
                )
                lockWallpaperStyle.themeStoreOriginLockImageMatrix =
                    currentThemedata.inspirationTheme.lockWallpaperStyle.themeStoreOriginLockImageMatrix
                val thumbnailJob = mScope.launch(
                    block = ThemeStoreThumbnailSetter(
                        lockWallpaperStyle,
                        themeSaver,
                        currentThemedata
                    )
                )
                lockWallpaperStyle.themeStoreOriginLockWallpaperType =
                    currentThemedata.inspirationTheme.lockWallpaperStyle.themeStoreOriginLockWallpaperType
                lockWallpaperStyle.themeStoreOriginLockFillHeight =
                    currentThemedata.inspirationTheme.lockWallpaperStyle.themeStoreOriginLockFillHeight
                val lockWallpaperJob2 = mScope.launch(
                    block = LockWallpaperResolver(
                        applyType,
                        lockWallpaperStyle,
                        this,
                        tempTheme,
                        themeSaver,
                        jumpAction,
                        themeStoreType,
                        customThemePath,
                        context,
                        uri,
                        themeBundle
                    )
                )
                // Joining before return guarantees the style holds the thumbnail, image and
                // resolved URI together.
                joinAll(
                    lockWallpaperJob0,
                    thumbnailJob,
                    lockWallpaperJob2
                )
            }
        }
        return lockWallpaperStyle
    }

    private fun isAddLiveWallpaperTheme(currentThemedata: InspirationThemeData, isLock: Boolean?): Boolean {
        return WallpaperApplier.isStoreThemeApplicable(currentThemedata, isLock)
    }

    /**
     * Only applyWhichWallpaper values 2 and 3 touch the lock screen; the default
     * APPLY_KEEP_UNCHANGED (-1) and any other value leave it alone.
     */
    internal fun isNeedToChangeLockWallpaper(): Boolean =
        applyWhichWallpaper == 2 || applyWhichWallpaper == 3

    /**
     * Besides store-applicable themes, a classic tile theme restores the default wallpaper only in
     * lock mode; a null isLock never equals LOCK_MODE, so that branch is skipped.
     */
    internal fun isRestoreDefaultWallpaperTheme(currentThemedata: InspirationThemeData, isLock: Boolean?): Boolean {
        return WallpaperApplier.isStoreThemeApplicable(currentThemedata, isLock) || ((currentThemedata.themeTypeByFrom == KEY_CURRENT_CLASSIC_TILE) && (isLock == LOCK_MODE))
    }

}
