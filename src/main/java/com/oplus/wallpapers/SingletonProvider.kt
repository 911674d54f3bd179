/*
 * Wires the app's data layer together as one Kotlin object, and also holds a few business-layer
 * pieces, for the rest of the app to read. Most properties are custom getters, so each read calls
 * the matching getInstance or constructor again with dependencies built by other getters here.
 * Only wallpaperGson, themeGson and inspirationThemeRepo are lazy delegates. The NetworkClient is
 * cached by hand in a holder. The online wallpaper and theme repositories first check a feature
 * switch and a configured host, and build the network-backed chain only when both pass; otherwise
 * they return a disabled or fallback repository.
 */
package com.oplus.wallpapers

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.oplus.uxsupportlib.uxnetwork.NetworkClient
import com.oplus.uxsupportlib.uxnetwork.NetworkConfig
import com.oplus.wallpapers.business.themeedit.template.InspirationThemeRepoImpl
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.inspiration.db.OnlineThemeRepository as OnlineThemeLocalDaoImpl
import com.oplus.wallpapers.core.data.inspiration.online.OnlineThemeRepository
import com.oplus.wallpapers.core.data.inspiration.online.OnlineThemeRepositoryImpl
import com.oplus.wallpapers.core.data.inspiration.online.OnlineThemeRepoImpl
import com.oplus.wallpapers.core.data.inspiration.online.cache.OnlineThemeCacheImpl
import com.oplus.wallpapers.core.data.inspiration.online.remote.RemoteOnlineThemeDataSourceImpl
import com.oplus.wallpapers.core.data.inspiration.online.remote.ThemeDownloadManagerImpl
import com.oplus.wallpapers.core.data.inspiration.online.remote.GetThemeContract
import com.oplus.wallpapers.core.data.model.AppFeatureOptions
import com.oplus.wallpapers.core.data.model.WallpaperDataSourceImpl
import com.oplus.wallpapers.core.data.model.WallpaperRepository
import com.oplus.wallpapers.core.data.model.WallpaperRepositoryImpl
import com.oplus.wallpapers.core.data.model.account.AccountInfoRepo
import com.oplus.wallpapers.core.data.model.account.AccountInfoRepoImpl
import com.oplus.wallpapers.core.data.model.aiwallpaper.AiVideoWallpaperDaoRepo
import com.oplus.wallpapers.core.data.model.aiwallpaper.AiVideoWallpaperDaoRepoImpl
import com.oplus.wallpapers.core.data.model.aiwallpaper.AiWallpaperRepo
import com.oplus.wallpapers.core.data.model.aiwallpaper.AiWallpaperRepoImpl
import com.oplus.wallpapers.core.data.model.bean.UrlSet
import com.oplus.wallpapers.core.data.model.db.InspirationThemeDataBase
import com.oplus.wallpapers.core.data.model.db.WallpaperDatabase
import com.oplus.wallpapers.core.data.model.gallery.GalleryRepo
import com.oplus.wallpapers.core.data.model.gallery.GalleryRepoImpl
import com.oplus.wallpapers.core.data.model.history.ApplyWallpaperHistoryDataSourceImpl
import com.oplus.wallpapers.core.data.model.history.RecentWallpaperRepo
import com.oplus.wallpapers.core.data.model.history.RecentWallpaperRepoImpl
import com.oplus.wallpapers.core.data.model.live.BuiltInLiveWallpaperDaoImpl
import com.oplus.wallpapers.core.data.model.live.BuiltInLiveWallpaperDisableRepoImpl
import com.oplus.wallpapers.core.data.model.live.BuiltInLiveWallpaperRepo
import com.oplus.wallpapers.core.data.model.live.BuiltInLiveWallpaperRepoImpl
import com.oplus.wallpapers.core.data.model.online.OnlineWallpaperRepo
import com.oplus.wallpapers.core.data.model.online.OnlineWallpaperRepoDisableImpl
import com.oplus.wallpapers.core.data.model.online.OnlineWallpaperRepoImpl
import com.oplus.wallpapers.core.data.model.online.cache.CacheOnlineWallpaperDataSourceImpl
import com.oplus.wallpapers.core.data.model.online.local.OnlineWallpaperLocalDaoImpl
import com.oplus.wallpapers.core.data.model.online.remote.GetMobileDataLimitContract
import com.oplus.wallpapers.core.data.model.online.remote.GetWallpaperContract
import com.oplus.wallpapers.core.data.model.online.remote.RemoteOnlineWallpaperDataSourceImpl
import com.oplus.wallpapers.core.data.model.online.remote.WallpaperDownloadManagerImpl
import com.oplus.wallpapers.core.data.model.shuffling.ShufflingWallpaperRepo
import com.oplus.wallpapers.core.data.model.shuffling.ShufflingWallpaperRepoImpl
import com.oplus.wallpapers.core.data.model.staticw.BuiltInStaticWallpaperDaoImpl
import com.oplus.wallpapers.core.data.model.staticw.BuiltInStaticWallpaperRepo
import com.oplus.wallpapers.core.data.model.staticw.BuiltInStaticWallpaperRepoImpl
import com.oplus.wallpapers.core.data.model.staticw.CacheBuiltInStaticWallpaperDaoImpl
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeRepository
import com.oplus.wallpapers.core.data.model.themestore.ArtWallpaperDao
import com.oplus.wallpapers.core.data.model.themestore.ArtWallpaperRepo
import com.oplus.wallpapers.core.data.model.themestore.ArtWallpaperRepoImpl
import com.oplus.wallpapers.core.data.model.wearable.WearableInfoDataSourceImpl
import com.oplus.wallpapers.core.data.themestore.ThemeStoreWallpaperDownloadManager
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import okhttp3.ConnectionPool

/**
 * 用于对 data 层进行管理的单例对象。注意：包含部分 business 层代码
 */
object SingletonProvider {


    /**
     * Read again on every access, and used by every getter here that needs a Context, including
     * the lazy network client build.
     */
    val appContext: Context get() = AbsWallpapersApp.getInstance()


    /**
     * A mutable slot that other code sets and reads; it starts as null and nothing in this object
     * assigns or clears it.
     */
    var launchIntent: Intent? = null

    /**
     * A host counts as configured only when it differs from the empty string; buildNetworkManager
     * and both online repository getters rely on this check.
     */
    private fun hasOnlineWallpaperHost() = AppFeatureOptions.getInstance().onlineWallpaperHost != ""

    private fun buildNetworkManager(context: Context): NetworkClient {
        // The run block must return the builder so the chain can go on: setBaseUrl's result when a
        // host exists, or the untouched builder otherwise.
        val config = NetworkConfig.NetworkConfigBuilder()
            .run {
                if (hasOnlineWallpaperHost()) {
                    setBaseUrl(AppFeatureOptions.getInstance().onlineWallpaperHost)
                } else {
                    LogUtils.w("SingletonProvider", "Find no online wallpaper host to build NetworkManager")
                    // Returning the builder without a base URL still lets a client be built; the
                    // online repository getters avoid it by checking the host first.
                    this
                }
            }
            .setHighPriority(false)
            .setEnabled(true)
            .setMaxRetries(3)
            .setReadTimeout(2L, TimeUnit.MINUTES)
            .setConnectTimeout(2L, TimeUnit.MINUTES)
            .setWriteTimeout(2L, TimeUnit.MINUTES)
            .setConnectionPool(
                ConnectionPool(
                    5.coerceAtLeast(1),
                    10L,
                    TimeUnit.MINUTES
                )
            )
            .setCallbackPoolSize(1)
            .setBackgroundPoolSize(5)
            .build()
        // Called only from the networkManager getter, which stores the result so the client is
        // built once.
        return NetworkClient.create(context, config)
    }

    /**
     * Built on first access; Kotlin's default lazy mode synchronizes that first build. Registers
     * the wallpaper contract, UrlSet and mobile data limit deserializers, and is passed to the
     * remote wallpaper data source.
     */
    val wallpaperGson: Gson by lazy {
        GsonBuilder().registerTypeAdapter(
            GetWallpaperContract.Response::class.java,
            GetWallpaperContract.Response.Deserializer()
        )
            .registerTypeAdapter(UrlSet::class.java, UrlSet.Deserializer())
            .registerTypeAdapter(
                GetMobileDataLimitContract.Response::class.java,
                GetMobileDataLimitContract.Response.Deserializer()
            )
            .create()
    }

    /**
     * A separate instance for theme responses; it shares only the UrlSet deserializer with
     * wallpaperGson and is passed to the remote theme data source.
     */
    val themeGson: Gson by lazy {
        GsonBuilder().registerTypeAdapter(
            GetThemeContract.Response::class.java,
            GetThemeContract.Response.Deserializer()
        )
            .registerTypeAdapter(UrlSet::class.java, UrlSet.Deserializer())
            .create()
    }

    /**
     * Holds the single NetworkClient and also serves as the lock object in the networkManager
     * getter.
     */
    private val networkManagerHolder = ValueHolder<NetworkClient>()

    // Lazily built once, guarded by double-checked locking on the holder
    private val networkManager
        get() = run {
            val value: NetworkClient
            // The first read takes no lock, so once the client exists later reads skip
            // synchronization.
            var loadedValue = networkManagerHolder.value
            if (loadedValue == null) {
                synchronized(networkManagerHolder) {
                    // Read again under the lock because another thread may have stored a client
                    // between the first check and taking the lock; without this, two clients could
                    // be built.
                    loadedValue = networkManagerHolder.value
                    if (loadedValue == null) {
                        value = buildNetworkManager(appContext)
                        loadedValue = value
                        networkManagerHolder.value = loadedValue
                    } else {
                        value = loadedValue!!
                    }
                }
            } else {
                value = loadedValue!!
            }
            value
        }

    /**
     * Not cached here: each read calls WallpaperDatabase.getInstance with the app context again.
     */
    private val wallpaperDatabase get() = WallpaperDatabase.getInstance(appContext)

    private val inspirationThemeDatabase get() = InspirationThemeDataBase.getInstance(appContext)

    /**
     * Uses the same onlineWallpaperDao as onlineWallpaperLocalDao and the shared networkManager;
     * it is only passed to OnlineWallpaperRepoImpl.
     */
    private val wallpaperDownloadManager
        get() = WallpaperDownloadManagerImpl.getInstance(
            appContext,
            wallpaperDatabase.onlineWallpaperDao(),
            networkManager
        )
    /**
     * Built from ThemeDownloadManagerImpl and passed as the third argument of OnlineThemeRepoImpl,
     * next to the theme-specific DAO from inspirationThemeDatabase.
     */
    private val onlineThemeRemoteDataSource
        get() =
            ThemeDownloadManagerImpl.getInstance(
                appContext,
                inspirationThemeDatabase.onlineThemeDao(),
                networkManager
            )

    /**
     * Combines the shared client with wallpaperGson, so wallpaper responses are parsed by the
     * deserializers registered there.
     */
    private val onlineWallpaperRemoteDataSource
        get() = RemoteOnlineWallpaperDataSourceImpl.getInstance(
            appContext,
            networkManager,
            wallpaperGson
        )

    private val themeRemoteDataSource
        get() = RemoteOnlineThemeDataSourceImpl.getInstance(
            appContext,
            networkManager,
            themeGson
        )


    /**
     * Takes the feature options, the online wallpaper and file size limit DAOs, and Dispatchers.IO
     * for its work.
     */
    private val onlineWallpaperLocalDao
        get() = OnlineWallpaperLocalDaoImpl.getInstance(
            AppFeatureOptions.getInstance(),
            wallpaperDatabase.onlineWallpaperDao(),
            wallpaperDatabase.fileSizeLimitDao(),
            Dispatchers.IO
        )

    /**
     * OnlineThemeLocalDaoImpl is the import alias for the db package's OnlineThemeRepository, not
     * the online-package interface of the same name.
     */
    private val onlineThemeLocalDataSource
        get() = OnlineThemeLocalDaoImpl.getInstance(
            AppFeatureOptions.getInstance(),
            inspirationThemeDatabase.onlineThemeDao(),
            Dispatchers.IO
        )


    //region 主要工厂方法
    fun createWallpaperRepository(): WallpaperRepository = WallpaperRepositoryImpl.getInstance(
        appContext, WearableInfoDataSourceImpl.getInstance(appContext, appScope),
        WallpaperDataSourceImpl.getInstance(appContext),
        ApplyWallpaperHistoryDataSourceImpl.getInstance(appContext)
    )


    /**
     * runBlocking makes the calling thread wait until isSupportArtWallpaper finishes, and
     * artWallpaperRepo is read anew on each access.
     */
    val isArtWallpaperSupported: Boolean
        get() = runBlocking {
            artWallpaperRepo.isSupportArtWallpaper()
        }


    //endregion 主要工厂方法


    //region 业务单例
    val accountInfoRepo: AccountInfoRepo get() = AccountInfoRepoImpl

    /**
     * Wraps the aiVideoWallpaperDao from the shared wallpaper database, looked up again on each
     * read.
     */
    val aiVideoWallpaperDaoRepo: AiVideoWallpaperDaoRepo
        get() = AiVideoWallpaperDaoRepoImpl.getInstance(
            wallpaperDatabase.aiVideoWallpaperDao()
        )

    val aiWallpaperRepo: AiWallpaperRepo
        get() = AiWallpaperRepoImpl

    /**
     * 应用的 Lifecycle 相关的 [CoroutineScope]
     */
    val appScope
        get() = run {
            val app = AbsWallpapersApp.getInstance()
            // The is check guards the scope access; when it fails, a warning with the actual class
            // is logged and GlobalScope is used instead.
            if (app is AbsWallpapersApp) {
                app.scope
            } else {
                LogUtils.w("SingletonProvider", "Fail to get appScope for wrong application ${app.javaClass}")
                GlobalScope
            }
        }

    /**
     * A new ArtWallpaperDao is constructed on every read and passed with the Default and Main
     * dispatchers into getInstance.
     */
    val artWallpaperRepo: ArtWallpaperRepo
        get() = ArtWallpaperRepoImpl.getInstance(
            appContext,
            Dispatchers.Default,
            Dispatchers.Main,
            ArtWallpaperDao(appContext),
        )

    val builtInLiveWallpaperRepo: BuiltInLiveWallpaperRepo
        get() = if (AppFeatureUtil.isLiveWallpaperDisabled()) {
            BuiltInLiveWallpaperDisableRepoImpl
        } else {
            BuiltInLiveWallpaperRepoImpl.getInstance(
                BuiltInLiveWallpaperDaoImpl(
                    mDispatcher = Dispatchers.IO,
                    mAppContext = appContext
                )
            )
        }

    /**
     * The disk DAO runs on Dispatchers.IO, while the repository and its cache DAO use
     * Dispatchers.Default.
     */
    val builtInStaticWallpaperRepo: BuiltInStaticWallpaperRepo
        get() = BuiltInStaticWallpaperRepoImpl.getInstance(
            Dispatchers.Default,
            BuiltInStaticWallpaperDaoImpl.getInstance(
                appContext,
                Dispatchers.IO
            ),
            CacheBuiltInStaticWallpaperDaoImpl.getInstance(
                Dispatchers.Default
            )
        )



    val galleryRepo: GalleryRepo
        get() = GalleryRepoImpl


    /**
     * Unlike the other repository getters, it is built once on first access and then reused.
     */
    val inspirationThemeRepo: InspirationThemeRepository by lazy {
        InspirationThemeRepoImpl.getInstance(
            appContext
        )
    }


    val inspirationOnlineRepo: OnlineThemeRepository
        get() {
            return when {
                // The checks run in order: with the feature enabled but the host empty, the second
                // branch logs a warning and returns the fallback. Only when both pass are the
                // remote source, download manager and local DAO getters read, and only then is the
                // network client built.
                !AppFeatureOptions.isEnableOnlineWallpaper(appContext) -> {
                    LogUtils.i("SingletonProvider", "Disable online theme for feature")
                    OnlineThemeRepositoryImpl.getInstance()
                }
                !hasOnlineWallpaperHost() -> {
                    LogUtils.w("SingletonProvider", "Disable online wallpaper for finding no host")
                    OnlineThemeRepositoryImpl.getInstance()
                }
                else -> OnlineThemeRepoImpl.getInstance(
                    themeRemoteDataSource,
                    OnlineThemeCacheImpl,
                    onlineThemeRemoteDataSource,
                    Dispatchers.IO,
                    onlineThemeLocalDataSource
                )
            }
        }


    val onlineWallpaperRepo: OnlineWallpaperRepo
        get() {
            return when {
                // Same order as inspirationOnlineRepo, but both failing branches return
                // OnlineWallpaperRepoDisableImpl.instance. The success path combines remote,
                // in-memory cache, local DAO and download manager on Dispatchers.IO.
                !AppFeatureOptions.isEnableOnlineWallpaper(appContext) -> {
                    LogUtils.i("SingletonProvider", "Disable online wallpaper for feature")
                    OnlineWallpaperRepoDisableImpl.instance
                }

                !hasOnlineWallpaperHost() -> {
                    LogUtils.w("SingletonProvider", "Disable online wallpaper for finding no host")
                    OnlineWallpaperRepoDisableImpl.instance
                }

                else -> OnlineWallpaperRepoImpl.getInstance(
                    onlineWallpaperRemoteDataSource, CacheOnlineWallpaperDataSourceImpl,
                    onlineWallpaperLocalDao,
                    wallpaperDownloadManager, Dispatchers.IO
                )
            }
        }

    /**
     * Depends only on the app context, with no database or network wiring from this object.
     */
    val recentWallpaperRepo: RecentWallpaperRepo
        get() = RecentWallpaperRepoImpl.getInstance(appContext)


    val shufflingWallpaperRepo: ShufflingWallpaperRepo
        get() = ShufflingWallpaperRepoImpl


    /**
     * Not gated by hasOnlineWallpaperHost, so reading it builds the shared network client on first
     * use whatever the host setting is.
     */
    val themeStoreRepo: ThemeStoreWallpaperDownloadManager get() = ThemeStoreWallpaperDownloadManager.getInstance(appContext, networkManager)

    //endregion 业务单例

}
