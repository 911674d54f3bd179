package com.oplus.wallpapers.model.online.remote

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.oplus.wallpapers.model.AppFeatureOptions
import com.oplus.wallpapers.model.NetworkResponse
import com.oplus.wallpapers.model.bean.OnlineWallpaperCategory
import network.NetworkManager
import request.NetworkResult
import java.util.EnumSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.InstanceHolder
import util.Logger

private const val TAG = "RemoteOnlineWallpaper"

/**
 * The remote data source for apis of getting only online wallpapers.
 *
 */
class RemoteOnlineWallpaperDataSourceImpl private constructor(private val mAppContext: Context,
                                                              private val mNetworkManager: NetworkManager,
                                                              private val mJsonParser: Gson) :
    RemoteOnlineWallpaperDataSource {
    companion object {
        /**
         * Holds the single shared instance; getInstance and destroyInstance both lock on this
         * holder so creation and reset never interleave.
         */
        private val mInstance = InstanceHolder<RemoteOnlineWallpaperDataSourceImpl>()

        fun getInstance(context: Context,
                        networkManager: NetworkManager,
                        jsonParser: Gson): RemoteOnlineWallpaperDataSourceImpl {
            // Double-checked locking on the shared holder
            return mInstance.get() ?: synchronized(mInstance) {
                // Checked again under the lock because another thread may have created the
                // instance between the first read and entering the block. Later calls return the
                // existing instance and ignore the arguments passed in.
                mInstance.get() ?: RemoteOnlineWallpaperDataSourceImpl(
                    context.applicationContext,
                    networkManager,
                    jsonParser
                ).also { mInstance.set(it) }
            }
        }

        /**
         * Destroy singleton instance.
         */
        fun destroyInstance() {
            // Clearing under the same lock means the next getInstance call builds a fresh instance
            // from its own arguments.
            synchronized(mInstance) {
                mInstance.set(null)
            }
        }
    }

    /**
     * Unlike getWallpapers this does not switch dispatchers, so the network call runs on the
     * caller's context.
     */
    override suspend fun getMobileDataLimit(): GetMobileDataLimitContract.Response? {
        // Create request
        val request = GetMobileDataLimitContract.newRequest()

        // Execute request
        val requestResult = mNetworkManager.execute(request)

        // Handle result and convert response data
        return onGetMobileDataLimitResult(requestResult)
    }

    override suspend fun getWallpapers(
        categories: EnumSet<OnlineWallpaperCategory>,
        localVersion: String?
    ): GetWallpaperContract.Response? {
        // Request building and the blocking network call run on the IO dispatcher so a caller on
        // the main thread is not blocked.
        return withContext(Dispatchers.IO) {
            // Create request object
            val request = GetWallpaperContract.newRequest(mAppContext, categories, localVersion)

            // Execute request
            val requestResult = mNetworkManager.execute(request)

            // Failure and empty results both collapse to null, so callers cannot tell a network
            // error from an empty body.
            return@withContext when (requestResult) {
                is NetworkResult.Success -> parseGetWallpaperResponse(requestResult)
                is NetworkResult.Failure -> {
                    // Process failure code
                    Logger.e(TAG, "Fail to get wallpapers ${requestResult.error}")
                    null
                }
                is NetworkResult.Empty -> {
                    // Processing empty data.
                    Logger.e(TAG, "Empty response of getting wallpapers")
                    null
                }
            }
        }
    }

    /**
     * Handle response action with result code and parse response.
     *
     * @param requestResult Get the response is string and other network status of requesting getting mobile data limit.
     * @return The response of the mobile data limit.
     */
    private fun onGetMobileDataLimitResult(
        requestResult: NetworkResult<String>
    ): GetMobileDataLimitContract.Response? {
        return when (requestResult) {
            is NetworkResult.Success -> parseGetMobileDataLimitResponse(requestResult)
            is NetworkResult.Failure -> {
                // Process failure code
                Logger.e(TAG, "Fail to get mobile data limit ${requestResult.error}")
                null
            }
            is NetworkResult.Empty -> {
                // Processing empty data.
                Logger.e(TAG, "Empty response of getting mobile data limit")
                null
            }
        }
    }

    /**
     * Parse the response when getting success. The result is string.
     *
     * @param response The response of getting mobile data limit.
     * @return The parsed mobile data limit response, or null on failure.
     */
    private fun parseGetMobileDataLimitResponse(response: NetworkResult.Success<String>): GetMobileDataLimitContract.Response? {
        val jsonStr: String? = response.value
        if (jsonStr == null) {
            Logger.e(TAG, "Can not parse response data to mobile data limit")
            return null
        }

        var ret: GetMobileDataLimitContract.Response? = null
        try {
            // Print log of response.
            AppFeatureOptions.getInstance().printNetworkInfo("GetMobileDataLimit", "response", jsonStr)

            // The TypeToken subclass keeps the generic argument at runtime so Gson can build the
            // nested Response inside NetworkResponse.
            val jsonResult: NetworkResponse<GetMobileDataLimitContract.Response> =
                mJsonParser.fromJson(jsonStr,
                    object : TypeToken<NetworkResponse<GetMobileDataLimitContract.Response>>() {}.type)
            // Only code 200 yields data; any other server code, including a successful parse with
            // an error code, returns null.
            if (jsonResult.code == 200) {
                // Process success code
                ret = jsonResult.data
            } else {
                // Other codes are only logged
                Logger.e(TAG,
                    "Error response from server, " +
                            "code: ${jsonResult.code}, message: ${jsonResult.message}")
            }
        } catch (e: JsonParseException) {
            Logger.e(TAG, "Fail to parse mobile data limit response, e: $e")
        } catch (e: IllegalArgumentException) {
            Logger.e(TAG, "Fail to parse mobile data limit response, e: $e")
        }

        return ret
    }

    /**
     * Parse the response when getting success. The result is string.
     *
     * @param response The response of getting wallpapers.
     * @return The parsed wallpapers response, or null if there is nothing new or parsing fails.
     */
    private fun parseGetWallpaperResponse(response: NetworkResult.Success<String>): GetWallpaperContract.Response? {
        val jsonStr: String? = response.value
        // A null body returns null without logging, unlike the mobile data limit path.
        if (jsonStr == null) {
            return null
        }

        var ret: GetWallpaperContract.Response? = null
        try {
            val jsonResult: NetworkResponse<GetWallpaperContract.Response> =
                mJsonParser.fromJson(jsonStr,
                    object : TypeToken<NetworkResponse<GetWallpaperContract.Response>>() {}.type)
            // 304 means the local version sent in the request is already current; it returns null
            // like an error but is logged only at info level.
            when (jsonResult.code) {
                200 -> {
                    // Process success code
                    ret = jsonResult.data
                }
                304 -> {
                    // It is the newest version
                    Logger.i(TAG, "It is newest data in local")
                }
                else -> {
                    // Other codes are only logged
                    Logger.e(
                        TAG,
                        "Error response from server, " +
                                "code: ${jsonResult.code}, message: ${jsonResult.message}"
                    )
                }
            }
        } catch (e: JsonParseException) {
            Logger.e(TAG, "Fail to parse getting wallpapers response, e: $e")
        } catch (e: IllegalStateException) {
            Logger.e(TAG, "Fail to parse getting wallpapers response, e: $e")
        }

        return ret
    }
}
