/*
 * Sets up process-wide state when the application starts. onCreate first registers every service
 * and ability implementation in the shared registries, once per process. It then starts background
 * work for statistics, the Glide image cache and the settings cache, and chooses an external cache
 * directory, falling back to the app's own external cache when the default one can't be created.
 * Only in the main process does it track live activities so that just the newest theme edit screen
 * stays open. A main-thread observer of the log switch setting refreshes the logging flags, and
 * the memory callbacks pass trim requests on to Glide.
 */
package com.oplus.wallpapers

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.database.ContentObserver
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.provider.Settings

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.oplus.statistics.i
import com.oplus.wallpapers.apply.service.ApplyThemeServiceImpl
import com.oplus.wallpapers.business.ai.service.AiServiceImpl
import com.oplus.wallpapers.business.firstguide.service.FirstGuideServiceImpl
import com.oplus.wallpapers.business.home.service.HomeServiceImpl
import com.oplus.wallpapers.business.inspiration.service.InspirationServiceImpl
import com.oplus.wallpapers.business.personalize.SettingHelper
import com.oplus.wallpapers.business.personalize.UserUnLockedReceiver
import com.oplus.wallpapers.business.personalize.service.PersonalizeServiceImpl
import com.oplus.wallpapers.business.personalize.utils.PhoneParamsUtil
import com.oplus.wallpapers.business.preview.service.PreviewServiceImpl
import com.oplus.wallpapers.business.themeedit.toolkit.service.ThemeEditServiceImpl
import com.oplus.wallpapers.business.wearable.service.WearableServiceImpl
import com.oplus.wallpapers.core.ability.AbilityProvider
import com.oplus.wallpapers.core.ability.colorpicker.ColorPickerInitializer
import com.oplus.wallpapers.core.ability.colorpicker.ColorPickerLauncher
import com.oplus.wallpapers.core.ability.glasseffect.PatternGlassLoggers
import com.oplus.wallpapers.core.ability.tiltshiftblur.TiltShiftBlurEffect
import com.oplus.wallpapers.core.ability.utils.PrivacyStatementUtil
import com.oplus.wallpapers.core.ability.wallpaperpicker.WallpaperPickerLauncher
import com.oplus.wallpapers.core.ability.wallpaperpicker.WallpaperPickerImpl
import com.oplus.wallpapers.core.base.utils.getNoScaleResource
import com.oplus.wallpapers.core.data.service.IAiService
import com.oplus.wallpapers.core.data.service.IApplyThemeService
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IFirstGuideService
import com.oplus.wallpapers.core.data.service.IHomeService
import com.oplus.wallpapers.core.data.service.IInspirationService
import com.oplus.wallpapers.core.data.service.IPersonalizeService
import com.oplus.wallpapers.core.data.service.IPreviewService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.service.IWearableService
import com.oplus.wallpapers.core.data.themestore.ThemeStoreServiceImpl
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.util.provider.AodProviderUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.IAppService
import com.oplus.wallpapers.rely.service.IThemeStoreService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperLog
import com.oplus.wallpapers.rely.utils.FileLogger
import com.oplus.wallpapers.service.AppServiceImpl
import com.oplus.wallpapers.service.DataServiceImpl
import com.oplus.wallpapers.themes.edit.ThemeEditActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.Stack
import java.util.concurrent.Executors

private const val TAG = "WallpapersApp"

class WallpapersApp : AbsWallpapersApp() {

    /**
     * Registered in onCreate for ACTION_USER_UNLOCKED on the application context.
     */
    private val userUnlockedReceiver = UserUnLockedReceiver()

    /**
     * Activities in creation order, so the top is the newest. Entries are pushed in
     * onActivityCreated and removed in onActivityDestroyed. The stack is filled only in the main
     * process, because the callbacks are registered only there.
     */
    private val activityStack = Stack<Activity>()

    /**
     * Compared by exact class, so subclasses of ThemeEditActivity never count as duplicates.
     */
    private val themeEditActivityClass = ThemeEditActivity::class.java

    /**
     * Called only from onCreate, and only when running in the main process.
     */
    private fun registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // The post-created hook runs after the activity's own onCreate. The activity is passed
            // both as the context and as the statement listener.
            override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is PrivacyStatementUtil.StatementListener) {
                    PrivacyStatementUtil.checkAndShowStatement(activity, activity)
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // The push happens before deduplication, so the new instance sits at index size-1,
                // which the scan below skips.
                activityStack.push(activity)

                if (activity.javaClass == themeEditActivityClass) {
                    finishDuplicateThemeEditActivities()
                }
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                activityStack.remove(activity)
            }

            // Keeps only the newest ThemeEditActivity; older instances below the top are finished.
            private fun finishDuplicateThemeEditActivities() {
                val duplicateActivities = arrayListOf<Activity>()

                // Example: the stack [Home, EditA, Detail, EditB] has size 4, so i runs 2, 1, 0;
                // only EditA at index 1 is collected and finished, and EditB survives. With a
                // single edit activity nothing is collected.
                for (i in activityStack.size - 2 downTo 0) {
                    val activity = activityStack[i]
                    if (activity.javaClass == themeEditActivityClass) {
                        duplicateActivities.add(activity)
                    }
                }

                // Removal happens after the scan so that indices don't shift while scanning. The
                // later onActivityDestroyed for a finished activity calls remove again, which does
                // nothing because the entry is already gone.
                for (duplicateActivity in duplicateActivities) {
                    duplicateActivity.finish()
                    activityStack.remove(duplicateActivity)
                }
            }
        })
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

        // Builds externalStorage/Android/data/<package>/cache on an IO thread. attachBaseContext
        // doesn't wait for it, so cacheDir is set at some later point.
        CoroutineScope(Dispatchers.IO).launch {
            val sdPath = Environment.getExternalStorageDirectory().toString()
            AbsWallpapersApp.cacheDir = sdPath + File.separator + "Android" + File.separator + "data" + File.separator +
                    base.packageName + File.separator + "cache"
        }
    }

    /**
     * Every resource lookup through this application goes through getNoScaleResource.
     */
    override fun getResources(): Resources {
        return getNoScaleResource(this, super.getResources())
    }

    override fun onCreate() {
        super.onCreate()

        // Runs synchronously before any background work is launched. Repeat calls return early
        // because of the guard in the companion.
        registerServices()

        // These steps run in order on an IO thread; onCreate doesn't wait for them.
        CoroutineScope(Dispatchers.IO).launch {
            initStatistics()
            // LruResourceCache takes its maximum size in bytes.
            Glide.init(appContext, GlideBuilder().setMemoryCache(LruResourceCache(512000000L)))
            GlideOptionsUtils.init(appContext)
            SettingHelper.getInstance().restartCache()
        }

        PhoneParamsUtil.initScreenParams(appContext)
        // notifyForDescendants is false, so only changes to this exact setting URI trigger the
        // observer.
        contentResolver.registerContentObserver(logSwitchUri, false, settingsObserver)
        FileLogger.getInstance(this)
        appContext.registerReceiver(userUnlockedReceiver, IntentFilter(Intent.ACTION_USER_UNLOCKED))

        // When existingCacheDir is null, the same path is built synchronously here so cacheDir has
        // a value before the File below is created.
        if (existingCacheDir == null) {
            val sdPath = Environment.getExternalStorageDirectory().toString()
            AbsWallpapersApp.cacheDir = sdPath + File.separator + "Android" + File.separator + "data" + File.separator +
                    appContext.packageName + File.separator + "cache"
        }
        val cache = File(AbsWallpapersApp.cacheDir)
        // mkdirs is tried only when the directory is missing. The fallback runs only if it is
        // missing and creation also fails. It runs on its own thread, so cacheDir can still hold
        // the failed path right after onCreate returns.
        if (!cache.exists() && !cache.mkdirs()) {
            // Fall back to the app's external cache dir when the default path can't be created.
            val executor = Executors.newSingleThreadExecutor()
            executor.submit { initCacheDir() }
        }
        // Runs only in the process whose name equals the package name. Other processes, and the
        // case where the name lookup returns null, skip reporting, the AOD work and activity
        // tracking.
        if (getCurrentProcessName() == appContext.packageName) {
            StatisticsUtils.reportAllConfigs(appContext)

            CoroutineScope(Dispatchers.IO).launch {
                // When ramless is supported, Setting_AodState is written as 0 in secure settings.
                initialized = AodProviderUtils.isSupportRamless(appContext)
                LogUtils.log(TAG, "mSupportRamless:$initialized")
                if (initialized) {
                    val contentResolver = appContext.contentResolver
                    SecureSettingsUtils.putSecureInt(contentResolver, "Setting_AodState", 0)
                }
            }

            registerLifecycleCallbacks()
        }

        // Runs in every process, unlike the block above.
        registerOplusViewCacheListener()

        // Creates the search indexables provider directly on an IO thread, asks it to notify
        // settings search, initialises its account helper and logs the notify result.
        CoroutineScope(Dispatchers.IO).launch {
            val provider = WallpapersSearchIndexablesProvider()
            val toUpdateSettingsIntelligence = provider
                .notifyToUpdateSettingsIntelligence(applicationContext)
            provider.initAccountHelper(applicationContext)
            LogUtils.log(TAG, "notifyToUpdateSettingsIntelligence：$toUpdateSettingsIntelligence")
        }
    }

    // Registers an OplusViewCacheSdk activity-attached listener via reflection.
    private fun registerOplusViewCacheListener() {
        // Each listed reflection failure, including the SDK class being absent on the device, is
        // only logged, and startup continues.
        try {
            val activityAttachedListenerClass = Class.forName("com.oplus.view.OplusViewCacheSdk\$OnActivityAttachedListener")
            // The proxy answers equals, hashCode and toString by identity and returns null for
            // every other listener method, so attach callbacks do nothing.
            val activityAttachedListenerInstance = Proxy.newProxyInstance(
                activityAttachedListenerClass.classLoader,
                arrayOf(activityAttachedListenerClass)
            ) { proxy, method, args ->
                when (method.name) {
                    "equals" -> proxy === args?.getOrNull(0)
                    "hashCode" -> System.identityHashCode(proxy)
                    "toString" -> "OnActivityAttachedListener"
                    else -> null
                }
            }
            val oplusCacheSdkClass = Class.forName("com.oplus.view.OplusViewCacheSdk")
            val methodName = "setOnActivityAttachedListener"
            val listenerParameterTypes = arrayOf<Class<*>?>(activityAttachedListenerClass)
            val setListenerMethod = oplusCacheSdkClass.getMethod(methodName, *listenerParameterTypes)
            val listenerParameters = arrayOf(activityAttachedListenerInstance)
            // The setter is static, so the receiver passed to invoke is null.
            setListenerMethod.invoke(null, *listenerParameters)
        } catch (e: ClassNotFoundException) {
            LogUtils.log(TAG, "addOnActivityAttachedListener exception: ${e.message}")
        } catch (e: InstantiationException) {
            LogUtils.log(TAG, "addOnActivityAttachedListener exception: ${e.message}")
        } catch (e: IllegalAccessException) {
            LogUtils.log(TAG, "addOnActivityAttachedListener exception: ${e.message}")
        } catch (e: NoSuchMethodException) {
            LogUtils.log(TAG, "addOnActivityAttachedListener exception: ${e.message}")
        } catch (e: InvocationTargetException) {
            LogUtils.log(TAG, "addOnActivityAttachedListener exception: ${e.message}")
        }
    }

    /**
     * Returns null when runningAppProcesses is null or no entry matches this pid; otherwise
     * returns the first entry whose pid matches.
     */
    private fun getCurrentProcessName(): String? {
        val pid = Process.myPid()
        var processName: String? = null
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = manager.runningAppProcesses ?: return null
        for (process in processes) {
            if (process.pid == pid) {
                processName = process.processName
                break
            }
        }
        return processName
    }

    private fun initStatistics() {
        i.e(this@WallpapersApp)
    }

    private fun initCacheDir() {
        // externalCacheDir can be null, for example when shared storage is unavailable; cacheDir
        // is then left unchanged.
        val externalCacheDir = appContext.externalCacheDir
        externalCacheDir?.let { AbsWallpapersApp.cacheDir = it.absolutePath }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // clearMemory empties Glide's in-memory caches.
        if (Glide.get(this) != null) {
            Glide.get(this)!!.clearMemory()
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        // The observer lives in the companion, so it is the same instance that onCreate
        // registered.
        contentResolver.unregisterContentObserver(settingsObserver)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // At TRIM_MEMORY_UI_HIDDEN the memory cache is cleared fully, and trimMemory below still
        // receives the same level.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            if (Glide.get(this) != null) {
                Glide.get(this)!!.clearMemory()
            }
        }
        if (Glide.get(this) != null) {
            Glide.get(this)!!.trimMemory(level)
        }
    }

    /**
     * Bound to the main looper by the companion, so onChange runs on the main thread. Each change
     * makes the four logging components read the switch again.
     */
    private class SettingsObserver(handler: Handler) : ContentObserver(handler) {

        override fun onChange(selfChange: Boolean) {
            LogUtils.updateLogSwitch()
            WallpaperLog.refreshPanicLogStatus()
            PatternGlassLoggers.setupLoggers()
            TiltShiftBlurEffect.setupLoggers()
        }

    }

    companion object {

        /**
         * Guards the registration block so only one thread performs it.
         */
        private val registerLock = Object()

        /**
         * Checked before and after taking the lock. It is set only after every registration
         * succeeds, so an exception partway leaves it false and the next call registers everything
         * again.
         */
        private var servicesRegistered = false

        /**
         * Shared by every application instance in the process; registered in onCreate and
         * unregistered in onTerminate.
         */
        private val settingsObserver = SettingsObserver(Handler(Looper.getMainLooper()))

        /**
         * The Settings.System key that SettingsObserver watches.
         */
        private val logSwitchUri = Settings.System.getUriFor("log_switch_type")

        /**
         * Double-checked guard: the first check skips locking once registration is done, and the
         * second stops a thread that waited on the lock from registering a second time.
         */
        fun registerServices() {
            if (servicesRegistered) return
            synchronized(registerLock) {
                if (servicesRegistered) return

                // Each registration is followed by a lookup of the same key, which logs the
                // instance the registry now returns.
                ServiceProvider.registerService(IAppService::class.java, AppServiceImpl())
                LogUtils.log(TAG, "register IAppService:${ServiceProvider.getService(IAppService::class.java)}")

                ServiceProvider.registerService(IDataService::class.java, DataServiceImpl())
                LogUtils.log(TAG, "register IDataService:${ServiceProvider.getService(IDataService::class.java)}")

                ServiceProvider.registerService(IAiService::class.java, AiServiceImpl())
                LogUtils.log(TAG, "register IAiService:${ServiceProvider.getService(IAiService::class.java)}")

                ServiceProvider.registerService(IThemeEditService::class.java, ThemeEditServiceImpl())
                LogUtils.log(TAG, "register IThemeEditService:${ServiceProvider.getService(IThemeEditService::class.java)}")

                ServiceProvider.registerService(IApplyThemeService::class.java, ApplyThemeServiceImpl())
                LogUtils.log(TAG, "register IApplyThemeService:${ServiceProvider.getService(IApplyThemeService::class.java)}")

                ServiceProvider.registerService(IPreviewService::class.java, PreviewServiceImpl())
                LogUtils.log(TAG, "register IPreviewService:${ServiceProvider.getService(IPreviewService::class.java)}")

                ServiceProvider.registerService(IPersonalizeService::class.java, PersonalizeServiceImpl())
                LogUtils.log(TAG, "register IPersonalizeService:${ServiceProvider.getService(IPersonalizeService::class.java)}")

                ServiceProvider.registerService(IInspirationService::class.java, InspirationServiceImpl())
                LogUtils.log(TAG, "register IInspirationService:${ServiceProvider.getService(IInspirationService::class.java)}")

                ServiceProvider.registerService(IHomeService::class.java, HomeServiceImpl())
                LogUtils.log(TAG, "register IHomeService:${ServiceProvider.getService(IHomeService::class.java)}")

                ServiceProvider.registerService(IWearableService::class.java, WearableServiceImpl())
                LogUtils.log(TAG, "register IWearableService:${ServiceProvider.getService(IWearableService::class.java)}")

                // The theme store service is built around the repository held by
                // SingletonProvider.
                ServiceProvider.registerService(
                    IThemeStoreService::class.java, ThemeStoreServiceImpl(SingletonProvider.themeStoreRepo)
                )
                LogUtils.log(TAG, "register IThemeStoreService:${ServiceProvider.getService(IThemeStoreService::class.java)}")
                // The first-guide service and the two abilities are registered without a log line.
                ServiceProvider.registerService(IFirstGuideService::class.java, FirstGuideServiceImpl())
                AbilityProvider.registerAbility(ColorPickerInitializer::class.java, ColorPickerLauncher())
                AbilityProvider.registerAbility(WallpaperPickerLauncher::class.java, WallpaperPickerImpl())

                servicesRegistered = true
            }
        }

    }

}
