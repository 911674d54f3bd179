/*
 * Applies a wallpaper image, given as an InputStream or a Bitmap, to the lock screen, the home
 * screen or both through WallpaperManager, choosing targets from the 0x10 and 0x20 bits of
 * whichScreen. Each public setter switches to Dispatchers.IO, runs its writes inside
 * setWallpaperQuietly so failures are only logged, and returns 1 whatever the outcome. Flags for
 * the stream and bitmap writes in the lock and home setters come from calculateFlagScreen, which
 * adds lock and system when remapping is disabled and the 0x20 bit is asked for. Lock writes, and
 * home writes that may also touch the lock wallpaper, are serialized on wallpaperLock. The
 * companion object keeps one shared instance in a ValueHolder.
 */
package com.oplus.wallpapers.core.data.model

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.provider.Settings
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.service.IPreviewService
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "WallpaperDataSource"

/**
 * Runs set and turns any Exception into an error log instead of rethrowing it, so the caller
 * always reaches the code after it and still returns 1.
 */
private inline fun setWallpaperQuietly(set: () -> Unit) {
    try {
        set()
    } catch (e: Exception) {
        LogUtils.e(TAG, "Fail to set wallpaper, e: $e")
    }
}

/**
 * The constructor is private, so instances are obtained only through getInstance.
 */
class WallpaperDataSourceImpl private constructor(context: Context) : WallpaperDataSource {

    /**
     * Keeps the application context rather than the argument, since the shared instance can
     * outlive the caller that created it.
     */
    private val mAppContext: Context = context.applicationContext

    /**
     * Monitor shared by the lock setter and the home setter's branch that can also write the lock
     * wallpaper, so these writes from IO threads do not interleave.
     */
    private val wallpaperLock = Any()

    override suspend fun setLockScreenWallpaper(
        stream: InputStream?,
        bitmap: Bitmap?,
        whichScreen: Int,
        isWallpaperBackupAble: Boolean
    ): Int {
        return withContext(Dispatchers.IO) {
            LogUtils.d(TAG, "setLockScreenWallpaper, whichScreen=$whichScreen")
            // resetUnlockStyle runs before the lock is taken; if it throws, the quiet wrapper logs
            // it and no wallpaper is written.
            setWallpaperQuietly {
                WallpaperUtils.resetUnlockStyle(mAppContext)
                synchronized(wallpaperLock) {
                    setLockScreenWallpaperInternal(stream, bitmap, whichScreen, isWallpaperBackupAble)
                }
            }
            // Outside the quiet wrapper, so this runs even when the write failed, and the !!
            // throws if getService returns null.
            if ((whichScreen and 0x20) != 0) {
                ServiceProvider.getService(IPreviewService::class.java)!!
                    .setSecondaryHomeBgType(mAppContext)
            }
            1
        }
    }

    override suspend fun setHomeScreenWallpaper(
        stream: InputStream?,
        bitmap: Bitmap?,
        whichScreen: Int,
        isWallpaperBackupAble: Boolean
    ): Int {
        return withContext(Dispatchers.IO) {
            LogUtils.d(TAG, "setHomeScreenWallpaper, home whichScreen value = $whichScreen, stream=$stream, bitmap=$bitmap")
            setWallpaperQuietly {
                if ((whichScreen and 0x10) != 0) {
                    // Home only (FLAG_SYSTEM) when the unlock package is the default or a lock
                    // wallpaper already exists (id not -1); otherwise home and lock together, so
                    // the lock screen also gets this image.
                    val presetHomeFlag = if (WallpaperUtils.isUnlockPkgDefault(mAppContext) || WallpaperManager.getInstance(mAppContext).getWallpaperId(WallpaperManager.FLAG_LOCK) != -1
                    ) {
                        WallpaperManager.FLAG_SYSTEM
                    } else {
                        WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
                    }
                    // The stream wins over the bitmap; the bitmap is used only when stream is
                    // null, and nothing is written when both are null.
                    stream?.let { iStream ->
                        if (presetHomeFlag == WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK) {
                            // The lock id is read again under the lock because another write may
                            // have set a lock wallpaper after presetHomeFlag was chosen; in that
                            // case only FLAG_SYSTEM is written.
                            synchronized(wallpaperLock) {
                                if (WallpaperManager.getInstance(mAppContext).getWallpaperId(WallpaperManager.FLAG_LOCK) != -1) {
                                    WallpaperManager.getInstance(mAppContext).setStream(iStream, null, isWallpaperBackupAble, calculateFlagScreen(WallpaperManager.FLAG_SYSTEM, 0x10))
                                } else {
                                    // With no lock wallpaper, calculateFlagScreen(FLAG_SYSTEM or
                                    // FLAG_LOCK, 0x10) yields FLAG_SYSTEM or FLAG_LOCK or 0x10.
                                    WallpaperManager.getInstance(mAppContext).setStream(iStream, null, isWallpaperBackupAble, calculateFlagScreen(presetHomeFlag, 0x10))
                                }
                            }
                        } else {
                            WallpaperManager.getInstance(mAppContext).setStream(iStream, null, isWallpaperBackupAble, calculateFlagScreen(presetHomeFlag, 0x10))
                        }
                    } ?: kotlin.run {
                        // Bitmap path mirrors the stream path above, including the re-check of the
                        // lock id under the lock.
                        bitmap?.let { iBitmap ->
                            if (presetHomeFlag == WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK) {
                                synchronized(wallpaperLock) {
                                    if (WallpaperManager.getInstance(mAppContext).getWallpaperId(WallpaperManager.FLAG_LOCK) != -1) {
                                        WallpaperManager.getInstance(mAppContext).setBitmap(iBitmap, null, isWallpaperBackupAble, calculateFlagScreen(WallpaperManager.FLAG_SYSTEM, 0x10))
                                    } else {
                                        WallpaperManager.getInstance(mAppContext).setBitmap(iBitmap, null, isWallpaperBackupAble, calculateFlagScreen(presetHomeFlag, 0x10))
                                    }
                                }
                            } else {
                                WallpaperManager.getInstance(mAppContext).setBitmap(iBitmap, null, isWallpaperBackupAble, calculateFlagScreen(presetHomeFlag, 0x10))
                            }
                        }
                    }
                }
                // With remapping disabled this block is skipped, so this method writes nothing for
                // the 0x20 bit.
                if ((whichScreen and 0x20) != 0 && !FeatureFlags.isFoldRemapDisplayDisabled()) {
                    stream?.let {
                        WallpaperManager.getInstance(mAppContext).setStream(it, null, isWallpaperBackupAble, calculateFlagScreen(WallpaperManager.FLAG_SYSTEM, 0x20))
                    } ?: kotlin.run {
                        bitmap?.let {
                            WallpaperManager.getInstance(mAppContext).setBitmap(it, null, isWallpaperBackupAble, calculateFlagScreen(WallpaperManager.FLAG_SYSTEM, 0x20))
                        }
                    }
                }
            }
            // Runs outside the quiet wrapper whenever the 0x20 bit is set, even if nothing was
            // written above.
            if ((whichScreen and 0x20) != 0) {
                ServiceProvider.getService(IPreviewService::class.java)!!
                    .setSecondaryHomeBgType(mAppContext)
            }
            1
        }
    }

    /**
     * Suppressed because setBitmap receives the 0x10 and 0x20 bits alongside WallpaperManager's
     * FLAG_ constants.
     */
    @SuppressLint("WrongConstant")
    override suspend fun setBothHomeScreenAndLockScreenWallpaper(bitmap: Bitmap?, whichScreen: Int, isWallpaperBackupAble: Boolean): Int {
        return withContext(Dispatchers.IO) {
            setWallpaperQuietly {
                WallpaperUtils.resetUnlockStyle(mAppContext)
                // Flags are built here directly, not through calculateFlagScreen; whichScreen =
                // 0x30 gives FLAG_LOCK or FLAG_SYSTEM or 0x10 or 0x20.
                var flags = if ((whichScreen and 0x10) != 0) {
                    WallpaperManager.FLAG_LOCK or WallpaperManager.FLAG_SYSTEM or 0x10
                }else {
                    WallpaperManager.FLAG_LOCK or WallpaperManager.FLAG_SYSTEM
                }
                if ((whichScreen and 0x20) != 0) {
                    flags = flags or 0x20
                    // Called before setBitmap and inside the quiet wrapper, so if it throws, the
                    // bitmap is not set.
                    ServiceProvider.getService(IPreviewService::class.java)!!.setSecondaryHomeBgType(mAppContext)
                }
                // Not synchronized on wallpaperLock, unlike the lock and home setters.
                WallpaperManager.getInstance(mAppContext).setBitmap(bitmap, null, isWallpaperBackupAble, flags)
                LogUtils.d(TAG, "double setBothHomeScreenAndLockScreenWallpaper  flag  $flags, bitmap=$bitmap")
            }
            1
        }
    }

    /**
     * Combines a base flag with a screen bit; with remapping disabled,
     * calculateFlagScreen(FLAG_LOCK, 0x20) returns FLAG_LOCK or 0x20 or FLAG_SYSTEM.
     */
    private fun calculateFlagScreen(flagScreen: Int, whichScreen: Int): Int {
        var flags = flagScreen or whichScreen
        // When the 0x20 screen is requested with remapping disabled, home and lock are set as well.
        if (FeatureFlags.isFoldRemapDisplayDisabled() && (whichScreen and 0x20) != 0) {
            flags = flags or WallpaperManager.FLAG_LOCK or WallpaperManager.FLAG_SYSTEM
        }
        LogUtils.d(TAG, "calculateFlagScreen, flagScreen = $flags")
        return flags
    }

    private fun closePictorialAutoPlay() {
        // Writes 0, then logs the value read back through getPictorialAutoPlayValues to show what
        // was stored.
        Settings.System.putInt(mAppContext.contentResolver, "oplus_customize_pictorial_auto_play", 0)
        LogUtils.d(TAG, "closePictorialAutoPlay, set oplus_customize_pictorial_auto_play = ${getPictorialAutoPlayValues()}")
    }

    /**
     * Returns 0 when the setting is absent and -1 when reading it throws, so the two cases can be
     * told apart in the log.
     */
    private fun getPictorialAutoPlayValues(): Int {
        return try {
            Settings.System.getInt(mAppContext.contentResolver, "oplus_customize_pictorial_auto_play", 0)
        } catch (e: Exception) {
            LogUtils.e(TAG, "getPictorialAutoPlayValues, e = $e")
            -1
        }
    }

    /**
     * Only SecurityException is caught here; any other exception reaches setWallpaperQuietly in
     * the caller, which logs it.
     */
    private fun setLockScreenWallpaperInternal(stream: InputStream?, bitmap: Bitmap?, whichScreen: Int, isWallpaperBackupAble: Boolean) {
        try {
            LogUtils.d(TAG, "setLockScreenWallpaperInternal, whichScreen=$whichScreen, stream=$stream, bitmap=$bitmap")
            if ((whichScreen and 0x10) != 0) {
                stream?.let {
                    WallpaperManager.getInstance(mAppContext).setStream(it, null, isWallpaperBackupAble, calculateFlagScreen(WallpaperManager.FLAG_LOCK, 0x10))
                } ?: kotlin.run {
                    bitmap?.let {
                        WallpaperManager.getInstance(mAppContext).setBitmap(it, null, isWallpaperBackupAble, calculateFlagScreen(WallpaperManager.FLAG_LOCK, 0x10))
                    }
                }
            }
            // As in the home setter, the 0x20 write is skipped when remapping is disabled.
            if ((whichScreen and 0x20) != 0 && !FeatureFlags.isFoldRemapDisplayDisabled()) {
                stream?.let {
                    WallpaperManager.getInstance(mAppContext).setStream(it, null, isWallpaperBackupAble, calculateFlagScreen(WallpaperManager.FLAG_LOCK, 0x20))
                } ?: kotlin.run {
                    bitmap?.let {
                        WallpaperManager.getInstance(mAppContext).setBitmap(it, null, isWallpaperBackupAble, calculateFlagScreen(WallpaperManager.FLAG_LOCK, 0x20))
                    }
                }
            }
        } catch (error: SecurityException) {
            LogUtils.d(TAG, "Acceptable security exception while applying lock screen wallpaper, e: $error")
        }
    }

    companion object {
        private val mInstance = ValueHolder<WallpaperDataSourceImpl>()

        fun getInstance(context: Context): WallpaperDataSourceImpl {
            // Double-checked: the unsynchronized read avoids locking once set, and the second read
            // under the lock stops two threads from both constructing.
            return mInstance.getValue() ?: synchronized(mInstance) {
                mInstance.getValue() ?: WallpaperDataSourceImpl(context).also {
                    mInstance.setValue(it)
                }
            }
        }

        /**
         * Clears the holder so the next getInstance builds a fresh instance with whatever context
         * it is given.
         */
        fun destroyInstance() {
            synchronized(mInstance) {
                mInstance.getValue()?.let { }
                mInstance.setValue(null)
            }
        }
    }
}
