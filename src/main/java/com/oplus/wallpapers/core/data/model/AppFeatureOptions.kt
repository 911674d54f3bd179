/*
 * Describes device and build feature switches for the wallpaper app, with default method bodies
 * that implementations can override; the companion getInstance returns AppFeatureOptionsImpl.
 * getSpecificId reads a device identifier through getDUIDStr, which asks StdIdSdk for it inside
 * mGetSpecificIdRunner's awaitSharedResult, and then hashes it with FileUtils.stringToMd5. The
 * companion also resolves the online wallpaper host, keeps it in an AtomicReference, and offers
 * resource-backed checks for art and online wallpapers.
 */
package com.oplus.wallpapers.core.data.model

import android.content.Context
import com.oplus.stdid.sdk.StdIdSdk
import com.oplus.wallpapers.core.data.R
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.WallpaperFileSizeLimit
import com.oplus.wallpapers.core.data.utils.FileUtils
import com.oplus.wallpapers.core.data.utils.SharedDeferredHolder
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.utils.AppFeatureOptionsImpl
import com.oplus.wallpapers.stub.LocalOnlineServer
import java.util.concurrent.atomic.AtomicReference

interface AppFeatureOptions {

    /**
     * This is resolved against the application context from AbsWallpapersApp, so it can be read
     * without passing a context.
     */
    val onlineWallpaperHost: String
        get() = getOnlineWallpaperHost(AbsWallpapersApp.getAppContext())

    /**
     * Cached specific device id.
     */
    val mCachedSpecificId: AtomicReference<String>
        get() = AtomicReference()

    val mGetSpecificIdRunner: SharedDeferredHolder
        get() = SharedDeferredHolder()

    fun init(application: Context)

    fun isExp(): Boolean

    /**
     * The default returns the URL unchanged.
     */
    fun getRequestUrl(baseRequestUrl: String): String {
        return baseRequestUrl
    }

    /**
     * The remote theme source calls this with the raw response body, and the default drops it.
     */
    fun printNetworkInfo(tag: String, key: String, content: String) {
        // nothing to do
    }

    /**
     * Every category gets the same default limit unless an implementation overrides this.
     */
    fun getDefaultAutomaticLoadingLimit(
        category: OnlineWallpaperCategory
    ) = WallpaperFileSizeLimit(category, defaultMaximumFileSizeForAutomaticLoadingInByte)

    suspend fun getSpecificId(
        context: Context
    ): String? {
        // getDUIDStr is called without a default, so a missing id reaches stringToMd5 as null.
        return getDUIDStr(context).let {
            LogUtils.debug(TAG, "Device identifier $it")
            // Only a hash of the device identifier is handed out.
            FileUtils.stringToMd5(it)
        }
    }

    private suspend fun getDUIDStr(
        context: Context,
        defaultValue: String? = null
    ): String? {
        val context = context.applicationContext
        // A cached value skips the SDK; otherwise the block runs through awaitSharedResult and its
        // result is cast to String. The SDK is released after reading, and only a non-blank id is
        // stored in mCachedSpecificId.
        val specificId = mCachedSpecificId.get() ?: mGetSpecificIdRunner.awaitSharedResult {
            StdIdSdk.init(context)
            var didStr = StdIdSdk.getDuid(context)
            if (!didStr.isNullOrBlank()) {
                mCachedSpecificId.set(didStr)
            }
            StdIdSdk.release(context)
            // A null id from the SDK is treated as blank and handled by the check below.
            didStr ?: ""
        } as String
        // A null SDK result, mapped to an empty string, and an id of only spaces both end here and
        // return defaultValue.
        if (specificId.isBlank()) {
            LogUtils.debug(TAG, "Found no device id for device")
            return defaultValue
        }
        return specificId
    }

    val defaultMaximumFileSizeForAutomaticLoadingInByte: Long
        get() = DEFAULT_MAXIMUM_FILE_SIZE_FOR_AUTOMATIC_LOADING_IN_MILLION_BYTE * 1024L * 1024L

    companion object {
        private const val TAG = "AppFeatureOptions"

        const val SETTINGS_SERVICE_ENV = "service_environment_type"

        private val mOnlineWallpaperHostCache = AtomicReference<String?>(null)

        private fun getOnlineWallpaperHost(context: Context): String {
            // Sources are tried in order: AppFeatureUtil, then LocalOnlineServer's setting, then
            // HOST_DEFAULT. The chosen value is logged and cached, so later calls return the
            // cached host without asking the sources again.
            return mOnlineWallpaperHostCache.get()
                ?: (AppFeatureUtil.getOnlineWallpaperHost() ?: LocalOnlineServer.hostFromSetting() ?: HOST_DEFAULT)
                    .apply {
                        LogUtils.debug("GetWallpapers--", "host = $this")
                        mOnlineWallpaperHostCache.set(this)
                    }.run {
                        mOnlineWallpaperHostCache.get() ?: ""
                    }
        }

        fun getInstance() : AppFeatureOptions {
            return AppFeatureOptionsImpl
        }

        /**
         * the production environment.
         */
        const val PROD_ENV = 0

        const val HOST_DEFAULT = ""

        /**
         * Whether art wallpapers are enabled on the current device.
         *
         * @param context Context
         * @return art wallpapers are enabled
         */
        fun isEnableArtWallpaper(context: Context): Boolean {
            // The checks short-circuit in order: an isExp() of true rules the feature out before
            // the resource flag and the AppFeatureUtil switch are read.
            return !getInstance().isExp()
                    && context.resources.getBoolean(
                R.bool.enable_art_wallpaper
            )
                    && !AppFeatureUtil.isArtWallpaperDisabled()
        }

        fun isEnableOnlineWallpaper(context: Context): Boolean {
            return context.resources.getBoolean(
                R.bool.enable_online_wallpaper
            )
        }

        const val BRAND_ONEPLUS_DEVICE = 2

        private const val DEFAULT_MAXIMUM_FILE_SIZE_FOR_AUTOMATIC_LOADING_IN_MILLION_BYTE = 3
    }
}
