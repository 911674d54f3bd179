/*
 * Sets up process-wide state when the app starts. During attach it builds a cache path under
 * shared external storage from the package name. On create it keeps the application context,
 * registers a one-shot receiver for user unlock, and starts loading card data. The path and
 * context live in the companion object. If that directory neither exists nor can be made, a
 * background task swaps the path for the app's external cache dir.
 */
package com.oplus.wallpapers.business.personalize

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import com.oplus.wallpapers.business.personalize.viewmodel.NewPersonalViewModel
import com.oplus.wallpapers.rely.utils.WallpaperLog
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class PersonalApplication: Application() {

    private val unlockReceiver = UserUnLockedReceiver()

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        // For a package named a.b this gives <external storage>/Android/data/a.b/cache; it is
        // computed before onCreate so the existence check there has a path.
        mCacheDir =
            (Environment.getExternalStorageDirectory().toString() + File.separator + "Android" +
                    File.separator + "data" + File.separator + context.packageName + File.separator + "cache")
    }

    override fun onCreate() {
        super.onCreate()
        // Must be set before the cache fallback below is submitted, because initCacheDir reads
        // mContext.
        mContext = this
        WallpaperLog.logVerbose("InnerWallpaper", "PersonalApplication", "onCreate")
        mContext.registerReceiver(
            unlockReceiver, IntentFilter(Intent.ACTION_USER_UNLOCKED)
        )
        // Fall back to the app's external cache dir if the default path cannot be created
        if (!File(mCacheDir).exists() && !File(mCacheDir).mkdirs()) {
            val mCacheExecutor: ExecutorService = Executors.newSingleThreadExecutor()
            mCacheExecutor.submit{ initCacheDir() }
        }

        NewPersonalViewModel().loadCardDtoData(this)
    }

    companion object {
        private lateinit var mContext: Context
        private lateinit var mCacheDir: String
        /**
         * Keeps the storage-based path when externalCacheDir is null.
         */
        private fun initCacheDir() {
            val outCacheDir = mContext.externalCacheDir
            if (outCacheDir != null) {
                mCacheDir = outCacheDir.absolutePath
            }
        }
    }
}
