/*
 * The Application subclass publishes itself and its context through companion statics, so code
 * without a Context can reach them. It also reads the display density, first API level and
 * separate-soft system properties. attachBaseContext runs first and fills instance, appContext,
 * cacheDir and those properties. onCreate then tries to create the cache directory and builds the
 * host library initializer. Any companion accessor that reads appContext throws
 * UninitializedPropertyAccessException if it is read before attachBaseContext.
 */
package com.oplus.wallpapers.rely

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Environment
import com.oplus.keyguard.initiallizer.HostLibraryInitializer
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wrapper.os.SystemProperties
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

open class AbsWallpapersApp : Application() {

    companion object {
        @JvmStatic
        @get:JvmName("instanceValue")
        lateinit var instance: AbsWallpapersApp
            protected set
        @get:JvmName("appContextValue")
        lateinit var appContext: Context

        lateinit var cacheDir: String

        /**
         * Holds 1 until attachBaseContext replaces it with the system density or the display's
         * densityDpi.
         */
        var lcdDensity = 1
            private set

        /**
         * Holds 19 until attachBaseContext reads the property.
         */
        var firstApiLevel = 19
            private set

        private var separateSoft = ""

        var initialized = false

        var initializer: HostLibraryInitializer? = null
            private set

        /**
         * Gives null when cacheDir was never assigned or the directory is not on disk, so callers
         * get an existing path or nothing.
         */
        val existingCacheDir: String?
            get() = if (::cacheDir.isInitialized && File(cacheDir).exists()) {
                cacheDir
            } else {
                null
            }
        @get:JvmName("contextValue")
        val context: Context
            get() = appContext

        @JvmStatic
        fun getInstance(): AbsWallpapersApp = instance

        @JvmStatic
        fun getAppContext(): Context = appContext

        @JvmStatic
        fun getContext(): Context = appContext

        /** The application context (callers read it under this name). */
        @JvmStatic
        fun getAppScope(): Context = appContext

        @get:JvmName("appScopeValue")
        val appScope: Context
            get() = appContext

        val isReady: Boolean
            get() = initialized

        /** The API level the app runs on. */
        @JvmStatic
        fun getSdkInt(): Int = Build.VERSION.SDK_INT

        /**
         * Lets callers check safely before touching appContext, which throws while uninitialized.
         */
        fun hasAppContext() = ::appContext.isInitialized

        /** Whether this product (by its separate-soft code) has the ramless AOD hardware. */
        fun isSupportRamlessAod(): Boolean = DeviceUtil.isRamlessAodProduct(separateSoft)

        /** Whether the app runs in a car (drive-mode) environment, where no AOD style is offered. */
        @JvmStatic
        fun isDriveModeEnv(): Boolean =
            appContext.packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_AUTOMOTIVE)

        private fun initCacheDir() {
            // externalCacheDir can be null when storage is unavailable, and then cacheDir keeps
            // the path built in attachBaseContext.
            appContext.externalCacheDir?.absolutePath?.let {
                cacheDir = it
            }
        }
    }

    /**
     * Created on first use. Because of the SupervisorJob, a failing child coroutine does not
     * cancel its siblings or the scope.
     */
    private val appScope by lazy{
        CoroutineScope(
            Dispatchers.Default + SupervisorJob() + CoroutineName("AppScope")
        )
    }

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        instance = this
        appContext = this
        // Builds the path "<external storage>/Android/data/<package>/cache".
        val path =
            Environment.getExternalStorageDirectory().toString() + File.separator + "Android" + File.separator + "data" + File.separator + context.packageName + File.separator + "cache"
        Companion.cacheDir = path
        // A missing property gives "0", which parses to 0 and does not reach the fallback; only a
        // non-numeric value falls back to densityDpi.
        lcdDensity = try {
            SystemProperties.get("ro.sf.lcd_density", "0").toInt()
        } catch (e: NumberFormatException) {
            resources.displayMetrics.densityDpi
        }

        // As with density, a missing property yields 0 here, not SDK_INT.
        firstApiLevel = try {
            SystemProperties.get("ro.product.first_api_level", "0").toInt()
        } catch (e: NumberFormatException) {
            Build.VERSION.SDK_INT
        }

        // isSupportRamlessAod reads this code.
        separateSoft = SystemProperties.get("ro.separate.soft", "")
    }

    @get:JvmName("scopeValue")
    val scope: CoroutineScope
        get() = appScope

    /**
     * This returns the same lazy scope as the scope property.
     */
    fun getScope(): CoroutineScope {
        return appScope
    }

    override fun onCreate() {
        super.onCreate()
        val file: File = File(Companion.cacheDir)
        // fall back to the external cache dir when the cache dir cannot be created
        if (!file.exists() && !file.mkdirs()) {
          // The fallback runs on a new background thread, so cacheDir may change after onCreate
          // returns.
          Executors.newSingleThreadExecutor().submit {
                initCacheDir()
            }
        }
        // The initializer stays null until onCreate reaches this line.
        initializer = HostLibraryInitializer.Builder(applicationContext).build()
    }

}
