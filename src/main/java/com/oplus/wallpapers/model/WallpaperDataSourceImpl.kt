/*
 * Applies a bitmap as the home, lock or both wallpapers through WallpaperManager on the IO
 * dispatcher, turning the caller's whichScreen bits into a WallpaperManager flag. Each setter runs
 * its work inside setWallpaperQuietly, so any failure is only logged and the method still returns
 * RESULT_OK. The lock and combined setters first switch pictorial auto-play off and reset the
 * unlock style package before they write the bitmap. One instance is created lazily through the
 * companion and is dropped by destroyInstance.
 */
package com.oplus.wallpapers.model

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.provider.Settings
import android.text.TextUtils
import sync.WallpaperSyncHelper
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.InstanceHolder
import util.Logger
import util.DeviceUtils

/**
 * Provide
 * with {@link WallpaperManager} to set wallpapers.
 */
class WallpaperDataSourceImpl
    /**
     * Private so that instances come only from getInstance in the companion.
     */
    private constructor(context: Context) : WallpaperDataSource {

    // Only the application context is kept, because the shared instance may outlive the caller's
    // shorter-lived context.
    private val mAppContext: Context = context.applicationContext

    override suspend fun setHomeScreenWallpaper(
        bitmap : Bitmap,
        whichScreen: Int,
        isWallpaperBackupAble: Boolean,
    ): Int = withContext(Dispatchers.IO) {

        Logger.i(TAG, "double setWallpaper setHomeScreenWallpaper" + "  home flag_screen value  " + calculateFlagScreen(WallpaperManager.FLAG_SYSTEM,whichScreen))
        // The flag is FLAG_SYSTEM plus any 0x10 or 0x20 bit from whichScreen, and the null crop
        // hint applies the whole bitmap.
        setWallpaperQuietly { WallpaperManager.getInstance(mAppContext!!).setBitmap(bitmap,null,isWallpaperBackupAble,calculateFlagScreen(WallpaperManager.FLAG_SYSTEM,whichScreen))}
        // This runs after the quiet block, so the sub screen flag is recorded even when setting
        // the bitmap failed.
        if ((whichScreen and 0x20) != 0){
            WallpaperSyncHelper.recordSubScreenWallpaperFlag(mAppContext!!)
        }
        return@withContext RESULT_OK
    }

    /**
     * Adds the double screen bits of [flagScreen] to [flagSrceen]; a sub screen lock
     * wallpaper on a double screen device is applied as the sub screen home wallpaper.
     */
    private fun calculateFlagScreen(flagSrceen: Int, flagScreen: Int): Int {
        // At most one of the two bits is added. 0x10 wins when both are set, and a whichScreen
        // with neither bit returns flagSrceen unchanged. Example: flagSrceen FLAG_LOCK (2) with
        // flagScreen 0x20 on a double screen device gives FLAG_SYSTEM or 0x20 = 0x21. On any other
        // device the same input gives 0x22.
        var flagScreenTmp = flagSrceen;
        if ((flagScreen and 0x10) != 0) {
            //double main
            Logger.i(TAG, "double main")
            flagScreenTmp = flagScreenTmp or 0x10
        } else if ((flagScreen and 0x20) != 0) {
            //double sub
            Logger.i(TAG, "double sub")
            if (DeviceUtils.isDoubleScreenDevice(mAppContext!!)) {
                //double screen device
                if (flagSrceen and WallpaperManager.FLAG_LOCK != 0) {
                    Logger.i(TAG, "double sub lock to sub home")
                    flagScreenTmp = WallpaperManager.FLAG_SYSTEM or 0x20
                } else {
                    //home of double sub
                    flagScreenTmp = flagScreenTmp or 0x20
                }
            } else {
                //single screen
                flagScreenTmp = flagScreenTmp or 0x20
            }
        }
        return flagScreenTmp

    }


    override suspend fun setLockScreenWallpaper(
        bitmap : Bitmap,
        whichScreen: Int,
        isWallpaperBackupAble: Boolean,
    ): Int = withContext(Dispatchers.IO) {

        Logger.i(TAG,"double setWallpaper setLockScreenWallpaper" + "  lock flag  " + calculateFlagScreen(WallpaperManager.FLAG_LOCK,whichScreen))
        // Order matters. If closePictorialAutoPlay or resetUnlockStyle throws, the bitmap is not
        // set, and the exception is logged rather than propagated.
        setWallpaperQuietly {
            closePictorialAutoPlay()
            resetUnlockStyle()
            setLockScreenWallpaperInternal(bitmap,whichScreen,isWallpaperBackupAble)
        }
        if ((whichScreen and 0x20) != 0){
            WallpaperSyncHelper.recordSubScreenWallpaperFlag(mAppContext!!)
        }
        return@withContext RESULT_OK
    }

    @SuppressLint("WrongConstant")
    override suspend fun setBothHomeScreenAndLockScreenWallpaper(
        bitmap : Bitmap,
        whichScreen: Int,
        isWallpaperBackupAble: Boolean,
    ): Int = withContext(Dispatchers.IO) {

        setWallpaperQuietly {
            closePictorialAutoPlay()
            resetUnlockStyle()
            // The flag is built here rather than through calculateFlagScreen. As a result, 0x10
            // and 0x20 can both be carried together, and the sub screen lock-to-home remap does
            // not apply.
            var flag = WallpaperManager.FLAG_LOCK or WallpaperManager.FLAG_SYSTEM;
            if ((whichScreen and 0x10) != 0) {
                //double main
                flag = flag or 0x10
            }
            if ((whichScreen and 0x20) != 0) {
                //double sub
                flag = flag or 0x20
                // This is recorded before setBitmap, so the sub screen flag is stored even if
                // setBitmap then throws.
                WallpaperSyncHelper.recordSubScreenWallpaperFlag(mAppContext!!)
            }
            WallpaperManager.getInstance(mAppContext!!).setBitmap(bitmap,null,isWallpaperBackupAble, flag)
            Logger.i(TAG, "double setBothHomeScreenAndLockScreenWallpaper " + " flag " + " " + flag)
        }
        return@withContext RESULT_OK
    }


    /**
     * Close the plug - in playback property of wallpaper continuously.
     */
    private fun closePictorialAutoPlay() {
        // Writes 0 to the auto-play setting; the log below reads it back to show what was stored.
        Settings.System.putInt(mAppContext!!.contentResolver, "oplus_customize_pictorial_auto_play", 0)
        Logger.i(TAG, "closePictorialAutoPlay, set oplus_customize_pictorial_auto_play = ${getPictorialAutoPlayValues()}")
    }

    private fun getPictorialAutoPlayValues(): Int {
        // Returns -1 when the read throws, so a logged -1 means the setting could not be read, not
        // that -1 was stored.
        return try {
            Settings.System.getInt(mAppContext!!.contentResolver, "oplus_customize_pictorial_auto_play", 0)
        } catch (e: Exception) {
            Logger.e(TAG, "getPictorialAutoPlayValues, e = $e")
            -1
        }
    }

    /**
     * Set the lockscreen wallpaper.
     */
    @Throws(IOException::class)
    private fun setLockScreenWallpaperInternal(bitmap : Bitmap,flagScreen: Int,bbackup: Boolean) {
        try {

            // A SecurityException is logged and swallowed here. Any other exception propagates to
            // the enclosing setWallpaperQuietly block.
            WallpaperManager.getInstance(mAppContext!!).setBitmap(bitmap, null, bbackup, calculateFlagScreen(WallpaperManager.FLAG_LOCK, flagScreen))

        } catch (e: SecurityException) {
            Logger.i(TAG, "Acceptable security exception while " + "applying lock screen wallpaper, e: $e")
        }
    }

    /**
     * Set unlock capability to the default one.
     */
    private fun resetUnlockStyle() {
        Logger.i(TAG, "resetUnlockStyle.")
        // The settings write is skipped when the current package already counts as default.
        val isDefaultLockScreen = isDefaultUnlockStyle()
        if (isDefaultLockScreen) {
            Logger.i(TAG, "Is default lock screen, return")
            return
        }
        val defaultUnlockStyle = "com.android.systemui"
        Settings.System.putString(mAppContext!!.contentResolver,
            "oplus_customize_unlock_change_pkg", defaultUnlockStyle)
    }

    /**
     * Check if the unlock style is the default one.
     * @return true if the screen is default unlock style, false other wise.
     */
    private fun isDefaultUnlockStyle(): Boolean {
        val oldLockPkg = Settings.System.getString(mAppContext!!.contentResolver,
            "oplus_customize_unlock_change_pkg")
        // A null or empty value, the keyguard package and the systemui package all count as
        // default; any other package name does not.
        return (TextUtils.isEmpty(oldLockPkg) || "com.android.keyguard" == oldLockPkg
                || "com.android.systemui" == oldLockPkg)
    }

    companion object {
        private val mInstance = InstanceHolder<WallpaperDataSourceImpl>()
        fun getInstance(context: Context): WallpaperDataSourceImpl {
            // Double-checked locking. The first read avoids the lock once an instance exists, and
            // the second read inside synchronized stops two threads from both constructing one.
            // The context is used only when an instance is created, so later calls ignore it.
            var ret = mInstance.get()
            if (ret == null) {
                synchronized(mInstance) {
                    ret = mInstance.get()
                    if (ret == null) {
                        ret = WallpaperDataSourceImpl(context)
                        mInstance.set(ret)
                    }
                }
            }
            return ret!!
        }

        /**
         * Clears the held instance under the same lock as getInstance, so the next getInstance
         * builds a new one with the context it is given.
         */
        fun destroyInstance() {
            synchronized(mInstance) {
                val instance = mInstance.get()
                instance?.apply {

                }
                mInstance.set(null)
            }
        }
    }
}

/**
 * Private to this file, so it does not clash with other TAG constants in the package.
 */
private const val TAG = "WallpaperDataSource"
/**
 * Catches every Exception thrown by the action and only logs it, so callers cannot tell a failed
 * apply from a successful one. Because the function is inline, the action's body is placed at each
 * call site.
 */
private inline fun setWallpaperQuietly(setWallpaperAction: () -> Unit) {
    try {
        setWallpaperAction()
    } catch (e: Exception) {
        Logger.e(TAG, "Fail to set wallpaper, e: $e")
    }
}
