/*
 * Reads details of a connected wearable device and sends a wallpaper to it by calling methods on
 * another app's content provider, and exposes both as suspend functions with timeouts. Each public
 * suspend call switches to the IO dispatcher. runWithTimeout then starts the blocking provider
 * call in the shared request scope and waits for it only up to the given time. The blocking calls
 * count themselves in mRunningRequestCount, and a timeout sets mLatestRequestTimeout. While that
 * flag is set and any call is still running, new requests are refused at once.
 */
package com.oplus.wallpapers.model.wearable

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.provider.Settings

import com.google.gson.JsonSyntaxException
import com.oplus.wallpapers.model.SingletonProvider

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

import util.InstanceHolder
import util.Logger

/**
 * Instances come only from getInstance, so one instance is shared until destroyInstance clears it.
 * mRequestScope is not tied to any caller's coroutine.
 */
class WearableInfoDataSourceImpl private constructor(
    context: Context,
    private val mRequestScope: CoroutineScope
) : WearableInfoDataSource {

    private val mAppContext = context.applicationContext
    private val mGson = SingletonProvider.jsonHelper
    /**
     * Set by every timed-out wait and cleared only when a later request finishes in time with no
     * call left running.
     */
    private val mLatestRequestTimeout = AtomicBoolean(false)
    /**
     * Number of blocking provider calls now in progress. It is raised before each call and lowered
     * in finally, so a throwing call also gives its count back.
     */
    private val mRunningRequestCount = AtomicInteger(0)
    /**
     * Read once at construction; the value 1 makes getConnectedDeviceInfo return a fixed
     * DeviceInfo without contacting the provider.
     */
    private val isDebug = Settings.System.getInt(context.contentResolver, "debug_for_wearable_devices", 0)

    companion object {
        private const val TAG = "WearableInfoDataSource"

        private val mInstance = InstanceHolder<WearableInfoDataSourceImpl>()

        fun destroyInstance() {
            synchronized(mInstance) {
                mInstance.set(null)
            }
        }

        fun getInstance(
            context: Context,
            requestScope: CoroutineScope
        ): WearableInfoDataSourceImpl {
            // A non-null instance is returned without locking; otherwise the check is repeated
            // under the lock, so two racing callers create only one instance.
            return mInstance.get() ?: synchronized(mInstance) {
                return mInstance.get() ?: WearableInfoDataSourceImpl(
                    context,
                    requestScope
                ).also { mInstance.set(it) }
            }
        }
    }

    /**
     * Gives the provider's package read access to the image URI so it can open the files passed in
     * the call.
     */
    private fun grantUriPermission(uri: Uri) {
        mAppContext.grantUriPermission(
            "com.heytap.health",
            uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
    }

    private fun revokeUriPermission(uri: Uri) {
        mAppContext.revokeUriPermission(
            "com.heytap.health",
            uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
    }

    private fun hasNoRunningRequest() = mRunningRequestCount.get() == 0

    private fun hasRunningRequest() = mRunningRequestCount.get() != 0

    /**
     * Blocking call that returns the provider's reply bundle. It returns null when no client can
     * be acquired or when one of the three caught exceptions is thrown; the early return still
     * passes through finally, so the count stays balanced.
     */
    fun queryConnectedDeviceInfo(): Bundle? {
        mRunningRequestCount.incrementAndGet()

        return try {
            val client = mAppContext.contentResolver
                .acquireUnstableContentProviderClient("com.heytap.health.watchface.device.provider")
                ?: return null
            // use closes the client after the call, also when the call throws.
            client.use {
                val extra = Bundle()
                extra.putString("from", "wallpaper")
                extra.putString("packageName", mAppContext.packageName)
                it.call(
                    "com.heytap.health.watchface.device.provider",
                    "getConnectedDeviceInfo",
                    "health",
                    extra
                )
            }
        } catch (e: IllegalArgumentException) {
            Logger.w(TAG, "Can not get connected device, ${e.message}")
            null
        } catch (e: RemoteException) {
            Logger.w(TAG, "Can not get connected device, ${e.message}")
            null
        } catch (e: SecurityException) {
            Logger.w(TAG, "Can not get connected device, ${e.message}")
            null
        } finally {
            mRunningRequestCount.decrementAndGet()
        }
    }

    /**
     * Read access on both URIs is granted before the call and revoked after it returns. A missing
     * client makes the safe call yield null.
     */
    fun setWallpaper(unique: String, originImage: Uri, croppedImage: Uri): Bundle? {
        grantUriPermission(originImage)
        grantUriPermission(croppedImage)

        mRunningRequestCount.incrementAndGet()

        val result = try {
            val client = mAppContext.contentResolver
                .acquireUnstableContentProviderClient("com.heytap.health.watchface.device.provider")
            client?.use {
                val extra = Bundle()
                extra.putString("from", "wallpaper")
                extra.putString("unique", unique)
                extra.putString("originWallpaper", originImage.toString())
                extra.putString("wallpaper", croppedImage.toString())

                it.call(
                    "com.heytap.health.watchface.device.provider",
                    "setDeviceWallpaper",
                    "health",
                    extra
                )
            }
        } catch (e: IllegalArgumentException) {
            Logger.w(TAG, "Can not set wearable device wallpaper, ${e.message}")
            null
        } finally {
            mRunningRequestCount.decrementAndGet()
        }

        revokeUriPermission(originImage)
        revokeUriPermission(croppedImage)
        return result
    }

    // The block runs in the request scope, so it keeps running after a timeout.
    private suspend fun <T> runWithTimeout(
        description: String,
        timeoutMs: Long,
        block: () -> T
    ): T? {
        // withTimeout cancels only the await, not the blocking block, so the block's count stays
        // raised until it really returns; the guard in the public methods relies on this.
        val deferred = mRequestScope.async(Dispatchers.IO) { block.invoke() }
        return try {
            val result = withTimeout(timeoutMs) {
                deferred.await()
            }

            // Example: call A times out, so the flag is set with count 1, and new calls are
            // refused. A finishes later and the count drops to 0, so the next call is let through;
            // if it ends in time with count 0, the flag is cleared here.
            if (hasNoRunningRequest()) {
                Logger.i(TAG, "last running request, reset timeout flag")
                mLatestRequestTimeout.set(false)
            }
            result
        } catch (e: TimeoutCancellationException) {
            Logger.w(TAG, "$description timeout for $timeoutMs")
            mLatestRequestTimeout.set(true)
            null
        }
    }

    override suspend fun getConnectedDeviceInfo(timeoutMs: Long): DeviceInfo? =
        withContext(Dispatchers.IO) {
            if (isDebug == 1) {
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
            // Refuses new work while an earlier timed-out call still occupies the provider.
            if (mLatestRequestTimeout.get() && hasRunningRequest()) {
                Logger.d(
                    TAG,
                    "Ignore device info request for a running timeout request"
                )
                return@withContext null
            }

            // Both a timeout and a null reply bundle end here with a null result.
            val bundle = runWithTimeout("getConnectedDeviceInfo", timeoutMs) {
                queryConnectedDeviceInfo()
            } ?: run {
                Logger.i(TAG, "Get null value getting connected device")
                return@withContext null
            }

            // The reply carries the device as JSON under "deviceInfo"; a missing key and malformed
            // JSON both lead to null.
            val jsonResult = bundle.getString("deviceInfo")
            val deviceInfo = try {
                jsonResult?.let { mGson.fromJson(it, DeviceInfo::class.java) }
            } catch (e: JsonSyntaxException) {
                Logger.w(TAG, "Fail convert str to device info, ${e.message}")
                null
            }
            if (deviceInfo == null) {
                Logger.w(TAG, "Find no DeviceInfo in response of getting device info")
                null
            } else {
                Logger.i(TAG, "Get connected device successfully")
                deviceInfo
            }
        }

    override suspend fun setWallpaper(
        unique: String,
        originImage: Uri,
        croppedImage: Uri,
        timeoutMs: Long
    ): SetWearableWallpaperResult = withContext(Dispatchers.IO) {
        // Same guard as getConnectedDeviceInfo. Result code 3 also covers timeouts, null replies
        // and codes that cannot be parsed.
        if (mLatestRequestTimeout.get() && hasRunningRequest()) {
            Logger.d(TAG, "Ignore set wallpaper for a running timeout request")
            return@withContext SetWearableWallpaperResult(3)
        }

        Logger.i(TAG, "Set wearable wallpaper")
        val bundle = runWithTimeout("setWallpaper", timeoutMs) {
            // Calls the blocking three-argument overload, not this suspend function.
            setWallpaper(unique, originImage, croppedImage)
        } ?: run {
            Logger.w(TAG, "Get null value setting wearable device wallpaper")
            return@withContext SetWearableWallpaperResult(3)
        }

        // -1 stands in when the reply has no "resultCode" entry.
        val codeResult = bundle.getInt("resultCode", -1)
        Logger.i(TAG, "Set wearable device wallpaper finish, result code $codeResult")

        // Any code for which parse yields null is reported as code 3.
        SetWearableWallpaperResult.Code.parse(codeResult) ?: run {
            Logger.w(TAG, "Find no SetResult in response of setting watch wallpaper")
            SetWearableWallpaperResult(3)
        }
    }

}
