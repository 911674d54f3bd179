/*
 * Reads the connected wearable's device info and sends wallpapers to the wearable through another
 * app's content provider, switching to the IO dispatcher for both. Each public suspend call starts
 * the blocking provider call as an async job in the injected request scope and waits for it with a
 * time limit. A timeout sets a shared flag. While that flag is set and provider calls are still in
 * flight, new requests are refused at once. An atomic counter goes up and down around every
 * provider call, and the flag clears only when a call finishes in time with no other call still
 * running.
 */
package com.oplus.wallpapers.core.data.model.wearable

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.provider.Settings
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.rely.service.IAppService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.LogUtils
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Construction is private and goes through the companion's getInstance.
 */
class WearableInfoDataSourceImpl private constructor(
    context: Context,
    private val mRequestScope: CoroutineScope,
) : WearableInfoDataSource {
    private val mAppContext: Context = context.applicationContext
    /**
     * The !! throws a NullPointerException during construction if the app service is not
     * available.
     */
    private val mGson: Gson = ServiceProvider.getService(IAppService::class.java)!!.jsonHelper
    /**
     * Set to true by any timeout. It stays true until a later call finishes in time and finds no
     * provider call running.
     */
    private val mLatestRequestTimeout = AtomicBoolean(false)
    /**
     * Counts provider calls still executing. This includes calls whose waiting caller already
     * timed out, because the async job keeps running after the wait ends.
     */
    private val mRunningRequestCount = AtomicInteger(0)
    /**
     * Read once at construction. A value of 1 makes getConnectedDeviceInfo return a fixed sample
     * device without querying the provider.
     */
    private val isDebug: Int = Settings.System.getInt(context.contentResolver, "debug_for_wearable_devices", 0);
    override suspend fun getConnectedDeviceInfo(timeoutMillions: Long): DeviceInfo? {
        return withContext(Dispatchers.IO) {
            // Debug setting returns a fixed sample device
            if (this@WearableInfoDataSourceImpl.isDebug == 1) {
                return@withContext DeviceInfo(
                    "20:64:CB:94:01:48",
                    "content://com.heytap.health.watchfacefileprovider/files/model/OW20W3FF9B9B9B.png",
                    176.0,
                    262.0,
                    134.0,
                    159.0,
                    2,
                    25.0
                )
            }

            // Refuses only while a timed-out call is still in flight. If the flag is left set but
            // the counter is zero, the request goes ahead.
            if (mLatestRequestTimeout.get() && hasRunningRequest()) {
                LogUtils.warn(TAG, "Ignore device info request for a running timeout request")
                return@withContext null
            }

            // Null here covers a timeout, an absent provider and a caught provider exception.
            val deviceInfo = runWithTimeout("getConnectedDeviceInfo", timeoutMillions) {
                queryConnectedDeviceInfo()
            }
            if (deviceInfo == null) {
                LogUtils.info(TAG, "Get null value getting connected device")
                return@withContext null
            }

            // The device arrives as a JSON string under the deviceInfo key. If the key is absent,
            // the value is null and parsing is skipped.
            val deviceInfoStr = deviceInfo.getString(KEY_DEVICE_INFO)
            // Malformed JSON is logged and treated the same as a missing device.
            val deviceInfoObj = try {
                deviceInfoStr?.let { mGson.fromJson(it, DeviceInfo::class.java) }
            } catch (e: JsonSyntaxException) {
                LogUtils.error(TAG, "Fail convert str to device info, ${e.message}")
                null
            }

            if (deviceInfoObj == null) {
                LogUtils.error(TAG, "Find no DeviceInfo in response of getting device info")
            } else {
                LogUtils.info(TAG, "Get connected device successfully")
            }

            deviceInfoObj
        }
    }

    /**
     * Returns null when the provider cannot be acquired or throws IllegalArgumentException,
     * RemoteException or SecurityException; other exceptions reach the caller.
     */
    internal fun queryConnectedDeviceInfo(): Bundle? {
        var result: Bundle? = null
        try {
            // The finally block decrements even when an uncaught exception escapes, so every
            // increment is matched.
            mRunningRequestCount.incrementAndGet()
            mAppContext
                .contentResolver
                .acquireUnstableContentProviderClient(NAME_CONTENT_PROVIDER)?.use {
                    val arg = Bundle()
                    arg.putString(KEY_FROM, VALUE_FROM)
                    arg.putString(KEY_PACKAGE_NAME, mAppContext.packageName)
                    result = it.call(NAME_CONTENT_PROVIDER, ACTION_GET_DEVICE_INFO, TAG_HEALTH, arg)
                }
        } catch (e: IllegalArgumentException) {
            LogUtils.error(TAG, "Can not get connected device, ${e.message}")
        } catch (e: RemoteException) {
            LogUtils.error(TAG, "Can not get connected device, ${e.message}")
        } catch (e: SecurityException) {
            LogUtils.error(TAG, "Can not get connected device, ${e.message}")
        } finally {
            mRunningRequestCount.decrementAndGet()
        }
        return result
    }

    override suspend fun setWallpaper(
        unique: String,
        originImage: Uri,
        croppedImage: Uri,
        timeoutMillions: Long
    ): SetWearableWallpaperResult {
        return withContext(Dispatchers.IO) {
            if (mLatestRequestTimeout.get() && hasRunningRequest()) {
                LogUtils.warn(TAG, "Ignore set wallpaper for a running timeout request")
                // The same code 3 is returned for a refused request, a null bundle and an
                // unrecognised result code.
                return@withContext SetWearableWallpaperResult(3)
            }

            LogUtils.info(TAG, "Set wearable wallpaper")

            val result = runWithTimeout("setWallpaper", timeoutMillions) {
                setWallpaper(unique, originImage, croppedImage)
            }

            if (result == null) {
                LogUtils.error(TAG, "Get null value setting wearable device wallpaper")
                return@withContext SetWearableWallpaperResult(3)
            }

            // If the result key is missing, -1 is passed to parse. When parse returns null for it,
            // the method falls back to code 3 below.
            val setResultCode = result.getInt(KEY_RESULT_CODE, -1)
            LogUtils.info(TAG, "Set wearable device wallpaper finish, result code $setResultCode")
            val parsedResult = SetWearableWallpaperResult.Code.parse(setResultCode)

            if (parsedResult == null) {
                LogUtils.error(TAG, "Find no SetResult in response of setting watch wallpaper")
                return@withContext SetWearableWallpaperResult(3)
            }

            return@withContext parsedResult
        }
    }

    internal fun setWallpaper(unique: String, originImage: Uri, croppedImage: Uri): Bundle? {
        // Read access to both images is granted before the call so the provider's app can open
        // them.
        grantUriPermission(originImage)
        grantUriPermission(croppedImage)

        var result: Bundle? = null
        try {
            mRunningRequestCount.incrementAndGet()
            mAppContext
                .contentResolver
                .acquireUnstableContentProviderClient(
                    NAME_CONTENT_PROVIDER
                )?.use {
                    val arg = Bundle()
                    arg.putString(KEY_FROM, VALUE_FROM)
                    arg.putString(KEY_UNIQUE, unique)

                    arg.putString(KEY_WALLPAPER_ORIGIN, originImage.toString())
                    arg.putString(KEY_WALLPAPER, croppedImage.toString())

                    result = it.call(NAME_CONTENT_PROVIDER, ACTION_SET_DEVICE_WALLPAPER, TAG_HEALTH, arg)
                }
        } catch (e: IllegalArgumentException) {
            LogUtils.error(TAG, "Can not set wearable device wallpaper, ${e.message}")
        } finally {
            mRunningRequestCount.decrementAndGet()
        }

        // Access is revoked once the provider call has returned, whether the result is null or
        // not.
        revokeUriPermission(originImage)
        revokeUriPermission(croppedImage)

        return result
    }

    // Runs the block in the request scope; on timeout marks the latest request as timed out and returns null
    private suspend fun <T> runWithTimeout(name: String, timeoutMillions: Long, block: () -> T?): T? {
        // The job runs in the request scope, not the caller's. A timeout therefore ends only the
        // wait, while the blocking block keeps running and keeps the counter raised. Example: with
        // a 3000 ms limit and a 5000 ms provider call, the caller gets null at 3000 ms and the
        // flag is set. The counter stays at 1 until 5000 ms, and requests arriving in between are
        // refused.
        val deferred = mRequestScope.async(Dispatchers.IO) { block() }
        try {
            val result = withTimeout(timeoutMillions) {
                deferred.await()
            }
            // Another request's call may still be running. In that case the flag stays set until
            // the last one finishes in time.
            if (hasNoRunningRequest()) {
                LogUtils.info(TAG, "last running request, reset timeout flag")
                mLatestRequestTimeout.set(false)
            }
            return result
        } catch (e: TimeoutCancellationException) {
            LogUtils.error(TAG, "$name timeout for $timeoutMillions")
            mLatestRequestTimeout.set(true)
        }
        return null
    }

    private fun hasRunningRequest(): Boolean {
        return mRunningRequestCount.get() != 0
    }

    private fun hasNoRunningRequest(): Boolean {
        return mRunningRequestCount.get() == 0
    }

    private fun grantUriPermission(uri: Uri) {
        // A fixed package name is given read-only access to the URI.
        val packageName = "com.heytap.health"
        mAppContext.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    private fun revokeUriPermission(uri: Uri) {
        // Removes the read grant for the same fixed package name.
        val packageName = "com.heytap.health"
        mAppContext.revokeUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    companion object {
        private const val TAG = "WearableInfoDataSource"
        private const val NAME_CONTENT_PROVIDER = "com.heytap.health.watchface.device.provider"
        private const val ACTION_GET_DEVICE_INFO = "getConnectedDeviceInfo"
        private const val ACTION_SET_DEVICE_WALLPAPER = "setDeviceWallpaper"
        private const val TAG_HEALTH = "health"
        private const val KEY_FROM = "from"
        private const val VALUE_FROM = "wallpaper"
        private const val KEY_PACKAGE_NAME = "packageName"
        private const val KEY_UNIQUE = "unique"
        private const val KEY_WALLPAPER_ORIGIN = "originWallpaper"
        private const val KEY_WALLPAPER = "wallpaper"
        private const val KEY_RESULT_CODE = "resultCode"
        private const val KEY_DEVICE_INFO = "deviceInfo"

        private val mInstance = ValueHolder<WearableInfoDataSourceImpl>()

        fun getInstance(context: Context, requestScope: CoroutineScope): WearableInfoDataSourceImpl {
            // Creation is handed to the holder's getter, whose lambda builds the instance from the
            // given context and scope.
            return mInstance.getInstanceWithDoubleCheck {
                WearableInfoDataSourceImpl(context, requestScope)
            }
        }

        fun destroyInstance() {
            // Clears the held instance, so the next getInstance call goes through the holder's
            // creation path again.
            mInstance.clearValue()
        }
    }
}
