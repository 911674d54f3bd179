/*
 * Wires the data layer together by building the repositories the app uses, each made from data
 * sources, database DAOs, a shared NetworkManager and coroutine dispatchers. Most dependencies are
 * private computed properties, so every read calls the matching getInstance again instead of
 * keeping a field. Only the Gson instance and the NetworkManager are stored in this object. The
 * public getters pick a disabled implementation where a feature flag, a missing host, a weak
 * device or limited mode rules the feature out. Context and scope are read from the WallpapersApp
 * instance at call time.
 */
package com.oplus.wallpapers.model

import android.content.Context

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.oplus.wallpapers.WallpapersApp
import com.oplus.wallpapers.model.bean.UrlSet
import com.oplus.wallpapers.model.db.WallpaperDatabase
import com.oplus.wallpapers.model.gallery.GalleryRepo
import com.oplus.wallpapers.model.gallery.GalleryRepoImpl
import com.oplus.wallpapers.model.history.ApplyWallpaperHistoryDataSourceImpl
import com.oplus.wallpapers.model.history.RecentWallpaperRepo
import com.oplus.wallpapers.model.history.RecentWallpaperRepoImpl
import com.oplus.wallpapers.model.inspiration.InspirationWallpaperRepo
import com.oplus.wallpapers.model.inspiration.InspirationWallpaperRepoImpl
import com.oplus.wallpapers.model.live.BuiltInLiveWallpaperDaoImpl
import com.oplus.wallpapers.model.live.BuiltInLiveWallpaperDisableRepoImpl
import com.oplus.wallpapers.model.live.BuiltInLiveWallpaperRepo
import com.oplus.wallpapers.model.live.BuiltInLiveWallpaperRepoImpl
import com.oplus.wallpapers.model.online.OnlineWallpaperRepo
import com.oplus.wallpapers.model.online.OnlineWallpaperRepoDisableImpl
import com.oplus.wallpapers.model.online.OnlineWallpaperRepoImpl
import com.oplus.wallpapers.model.online.cache.CacheOnlineWallpaperDataSourceImpl
import com.oplus.wallpapers.model.online.local.OnlineWallpaperLocalDao
import com.oplus.wallpapers.model.online.local.OnlineWallpaperLocalDaoImpl
import com.oplus.wallpapers.model.online.remote.GetMobileDataLimitContract
import com.oplus.wallpapers.model.online.remote.GetWallpaperContract
import com.oplus.wallpapers.model.online.remote.RemoteOnlineWallpaperDataSourceImpl
import com.oplus.wallpapers.model.online.remote.WallpaperDownloadManager
import com.oplus.wallpapers.model.online.remote.WallpaperDownloadManagerImpl
import com.oplus.wallpapers.model.shuffling.ShufflingWallpaperRepo
import com.oplus.wallpapers.model.shuffling.ShufflingWallpaperRepoImpl
import com.oplus.wallpapers.model.staticw.BuiltInStaticWallpaperDaoImpl
import com.oplus.wallpapers.model.staticw.BuiltInStaticWallpaperRepo
import com.oplus.wallpapers.model.staticw.BuiltInStaticWallpaperRepoImpl
import com.oplus.wallpapers.model.staticw.CacheBuiltInStaticWallpaperDaoImpl
import com.oplus.wallpapers.model.themestore.ArtWallpaperDao
import com.oplus.wallpapers.model.themestore.ArtWallpaperRepo
import com.oplus.wallpapers.model.themestore.ArtWallpaperRepoImpl
import com.oplus.wallpapers.model.wearable.WearableInfoDataSourceImpl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking

import network.NetworkConfig
import network.NetworkManager

import utils.DeviceUtils
import utils.InstanceHolder
import utils.Logger

/**
 * Thread counts passed to NetworkConfig when the NetworkManager is built: six download threads and
 * one request thread.
 */
private const val TAG = "SingletonProvider"
private const val DOWNLOAD_THREAD_NUM = 6
private const val REQUEST_THREAD_NUM = 1

object SingletonProvider {

  /**
   * Holds the NetworkManager once it is built, and also serves as the lock object in the
   * networkManager getter.
   */
  private val mNetworkManager = InstanceHolder<NetworkManager>()

  /**
   * Built on first access, and Kotlin lazy is synchronized by default; registers custom
   * deserializers for the wallpaper response, UrlSet and the mobile data limit response, and the
   * same instance is passed to the remote data source.
   */
  val jsonHelper: Gson by lazy {
    GsonBuilder()
      .registerTypeAdapter(GetWallpaperContract.Response::class.java, GetWallpaperContract.Response.Deserializer())
      .registerTypeAdapter(UrlSet::class.java, UrlSet.Deserializer())
      .registerTypeAdapter(GetMobileDataLimitContract.Response::class.java, GetMobileDataLimitContract.Response.Deserializer())
      .create()
  }

  val applicationContext: Context
    get() = WallpapersApp.getInstance()

  /**
   * Evaluated again on every access rather than cached.
   */
  val appScope: CoroutineScope
    get() {
      val application = WallpapersApp.getInstance()
      // If the application object is not a WallpapersApp, the getter logs a warning and falls back
      // to GlobalScope, so callers always get a scope.
      val scope = if (application is WallpapersApp) {
        application.appScope
      } else {
        Logger.w(TAG, "Fail to get appScope for wrong application ${application.javaClass}")
        GlobalScope
      }
      return scope
    }

  /**
   * Each read calls getInstance again with the feature options, two DAOs from the wallpaper
   * database and the IO dispatcher.
   */
  private val mOnlineWallpaperLocalDao: OnlineWallpaperLocalDao
    get() = OnlineWallpaperLocalDaoImpl.getInstance(
      AppFeatureOptions.getInstance(),
      mWallpaperDatabase.onlineWallpaperDao(),
      mWallpaperDatabase.fileSizeLimitDao(),
      Dispatchers.IO
    )

  /**
   * Uses networkManager and jsonHelper, so reading this property can trigger creation of the
   * NetworkManager.
   */
  private val mRemoteOnlineWallpaperDataSource: RemoteOnlineWallpaperDataSourceImpl
    get() = RemoteOnlineWallpaperDataSourceImpl.getInstance(
      applicationContext,
      networkManager,
      jsonHelper
    )

  private val mWallpaperDatabase: WallpaperDatabase
    get() = WallpaperDatabase.getInstance(applicationContext)

  /**
   * Gets the online wallpaper DAO and the same NetworkManager that the remote data source uses.
   */
  private val mWallpaperDownloadManager: WallpaperDownloadManager
    get() = WallpaperDownloadManagerImpl.getInstance(
      applicationContext,
      mWallpaperDatabase.onlineWallpaperDao(),
      networkManager
    )

  /**
   * Controls both whether a host is set on NetworkConfig and whether getOnlineWallpaperRepo
   * returns the working implementation.
   */
  private fun isOnlineWallpaperHostAvailable(): Boolean {
    return AppFeatureOptions.getInstance().onlineWallpaperHost != ""
  }

  // Created lazily once, guarded by double-checked locking
  private val networkManager: NetworkManager
    get() {
      var result = mNetworkManager.get()
      if (result == null) {
        synchronized(mNetworkManager) {
          result = mNetworkManager.get()
          if (result == null) {
            result = newNetworkManagerInstance(applicationContext)
            mNetworkManager.set(result)
          }
        }
      }
      // result is non-null here on both paths, because the inner branch assigns it before storing
      // it.
      return result as NetworkManager
    }

  private fun newNetworkManagerInstance(context: Context): NetworkManager {
    var networkConfigBuilder: NetworkConfig.Builder = NetworkConfig.Builder()
    // Without a host, the setHost call is skipped and only a warning is logged; the manager is
    // still created.
    if (isOnlineWallpaperHostAvailable()) {
      networkConfigBuilder = networkConfigBuilder.setHost(AppFeatureOptions.getInstance().onlineWallpaperHost)
    } else {
      Logger.w(TAG, "Find no online wallpaper host to build NetworkManager")
    }
    // Debug is turned off, and the request and download thread counts come from the file-level
    // constants.
    val networkConfig: NetworkConfig = networkConfigBuilder.setDebug(false)
      .setRequestThreadNum(REQUEST_THREAD_NUM)
      .setDownloadThreadNum(DOWNLOAD_THREAD_NUM).build()
    return NetworkManager.create(context, networkConfig)
  }

  fun getOnlineWallpaperRepo(): OnlineWallpaperRepo {
    // The checks run in order, and a disabled feature flag wins before a missing host is checked.
    // Either way the caller gets OnlineWallpaperRepoDisableImpl rather than null. For example,
    // with the feature on and no host, a warning is logged and the disabled repo is returned.
    val feature: Boolean = AppFeatureOptions.isEnableOnlineWallpaper(applicationContext)
    return if (!feature) {
      Logger.i(TAG, "Disable online wallpaper for feature")
      OnlineWallpaperRepoDisableImpl.getInstance()
    } else if (!isOnlineWallpaperHostAvailable()) {
      Logger.w(TAG, "Disable online wallpaper for finding no host")
      OnlineWallpaperRepoDisableImpl.getInstance()
    } else {
      // Within this method, only this branch reads the remote source, local DAO and download
      // manager, so only this branch can trigger NetworkManager creation.
      OnlineWallpaperRepoImpl.getInstance(
        mRemoteOnlineWallpaperDataSource, CacheOnlineWallpaperDataSourceImpl,
        mOnlineWallpaperLocalDao, mWallpaperDownloadManager, Dispatchers.IO
      )
    }
  }

  /**
   * The gallery, inspiration and shuffling repos are objects returned as they are, with no setup.
   */
  fun getGalleryRepo(): GalleryRepo {
    return GalleryRepoImpl
  }

  fun getInspirationWallpaperRepo(): InspirationWallpaperRepo {
    return InspirationWallpaperRepoImpl
  }

  fun getShufflingWallpaperRepo(): ShufflingWallpaperRepo {
    return ShufflingWallpaperRepoImpl
  }

  /**
   * Assembles the repository from wearable info bound to appScope, the wallpaper data source and
   * the apply history, all built from the application context.
   */
  fun getWallpaperRepo(): WallpaperRepository {
    val wearableInfoRepo = WearableInfoDataSourceImpl.getInstance(
      applicationContext,
      appScope
    )
    val wallpaperDataSource: WallpaperDataSource = WallpaperDataSourceImpl.getInstance(
      applicationContext
    )
    val historyDataSource =
      ApplyWallpaperHistoryDataSourceImpl.getInstance(
        applicationContext
      )
    return WallpaperRepositoryImpl.getInstance(
      applicationContext,
      wearableInfoRepo,
      wallpaperDataSource,
      historyDataSource
    )
  }

  fun getRecentWallpaperRepo(): RecentWallpaperRepo {
    return RecentWallpaperRepoImpl.getInstance(applicationContext)
  }

  /**
   * The repo and its cache DAO run on Dispatchers.Default, while the DAO that reads built-in
   * wallpapers gets Dispatchers.IO.
   */
  fun getBuiltInStaticWallpaperRepo(): BuiltInStaticWallpaperRepo {
    return BuiltInStaticWallpaperRepoImpl.getInstance(
      Dispatchers.Default,
      BuiltInStaticWallpaperDaoImpl.getInstance(
        applicationContext, Dispatchers.IO
      ),
      CacheBuiltInStaticWallpaperDaoImpl.getInstance(Dispatchers.Default)
    )
  }

  fun getBuiltInLiveWallpaperRepo(): BuiltInLiveWallpaperRepo {
    // Low-performance devices and limited mode both get the disabled object. Otherwise a new
    // BuiltInLiveWallpaperDaoImpl is constructed on every call and passed to getInstance.
    if (DeviceUtils.isLowPerformanceDevice(applicationContext) || DeviceUtils.isLimitedMode(applicationContext)) {
      return BuiltInLiveWallpaperDisableRepoImpl
    }
    return BuiltInLiveWallpaperRepoImpl.getInstance(
      BuiltInLiveWallpaperDaoImpl(
        Dispatchers.IO, applicationContext
      )
    )
  }

  fun getArtWallpaperRepo(): ArtWallpaperRepo {
    // Passes Dispatchers.Default and Dispatchers.Main to the repo, and creates a new
    // ArtWallpaperDao on each call.
    return ArtWallpaperRepoImpl.getInstance(
      applicationContext, Dispatchers.Default, Dispatchers.Main,
      ArtWallpaperDao(applicationContext)
    )
  }

  /**
   * Turns the suspend check into a plain Boolean by running it in runBlocking, which blocks the
   * calling thread until the check returns.
   */
  fun isSupportArtWallpaper(): Boolean {
    var isSupport = false
    runBlocking {
      isSupport = getArtWallpaperRepo().isSupportArtWallpaper()
    }
    return isSupport
  }

}
