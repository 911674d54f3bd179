/*
 * Fetches a mobile data limit and the wallpaper lists for given categories from a remote server.
 * Each public suspend method builds a request from its contract and runs it through the
 * NetworkClient, then maps the HttpResult. Loading and Error results are logged and become null,
 * while a Success goes to a parser. The parser reads the body as a String, uses Gson to
 * deserialize it into a NetworkResponse envelope, and returns the inner data only when the
 * envelope code is 200. One process-wide instance lives in the companion's ValueHolder; once it
 * exists, getInstance ignores its arguments until destroyInstance clears it.
 */
package com.oplus.wallpapers.core.data.model.online.remote

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.oplus.aisubsystem.sdk.common.utils.toJson
import com.oplus.uxsupportlib.uxnetwork.NetworkClient
import com.oplus.uxsupportlib.uxnetwork.http.HttpResult
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.model.AppFeatureOptions
import com.oplus.wallpapers.core.data.model.NetworkResponse
import com.oplus.wallpapers.core.data.model.bean.WallpaperCategory
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

private const val TAG = "RemoteOnlineWallpaper"

class RemoteOnlineWallpaperDataSourceImpl private constructor(
    private val mAppContext: Context,
    private val mNetworkManager: NetworkClient,
    private val mJsonParser: Gson,
) : RemoteOnlineWallpaperDataSource {

    companion object {
        /**
         * This holder is shared by getInstance and destroyInstance and also serves as their lock,
         * so creating and clearing the instance cannot interleave.
         */
        private var mInstance = ValueHolder<RemoteOnlineWallpaperDataSourceImpl>()

        fun getInstance(
            context: Context,
            networkManager: NetworkClient,
            jsonParser: Gson
        ): RemoteOnlineWallpaperDataSourceImpl {
            // This is the fast path: a read without the lock, which returns at once when an
            // instance already exists.
            var instance = mInstance.value
            if (instance == null) {
                // Double-checked locking so only one instance is ever built
                synchronized(mInstance) {
                    // The value is read again under the lock because another thread may have built
                    // the instance between the unlocked check and taking the lock; without this,
                    // two instances could be created.
                    instance = mInstance.value
                    if (instance == null) {
                        // Only the application context is stored, so this long-lived singleton
                        // keeps no reference to the caller's own context.
                        instance = RemoteOnlineWallpaperDataSourceImpl(
                            context.applicationContext, networkManager, jsonParser
                        )
                        mInstance.value = instance
                    }
                }
            }
            // Every path reaching here has given the local var a non-null value, and the cast
            // restores a non-null type that a smart cast cannot give for a var.
            return instance as RemoteOnlineWallpaperDataSourceImpl
        }

        fun destroyInstance() {
            synchronized(mInstance) {
                // After this call, the next getInstance builds a fresh instance from the arguments
                // it is given at that time.
                mInstance.value = null
            }
        }
    }

    /**
     * Unlike getWallpapers, this runs on the caller's dispatcher because it does not switch
     * contexts.
     */
    override suspend fun getMobileDataLimit(): GetMobileDataLimitContract.Response? {
        val request = GetMobileDataLimitContract.newRequest()
        val response = mNetworkManager.execute(request)
        return onGetMobileDataLimitResult(response)
    }

    private fun onGetMobileDataLimitResult(response: HttpResult): GetMobileDataLimitContract.Response? {
        return when (response) {
            is HttpResult.Loading -> {
                LogUtils.e(TAG, "Empty response of getting mobile data limit")
                null
            }

            is HttpResult.Error -> {
                LogUtils.e(TAG, "Fail to get mobile data limit ${response.error}")
                null
            }

            is HttpResult.Success -> {
                parseGetMobileDataLimitResponse(response)
            }
        }
    }

    private fun parseGetMobileDataLimitResponse(response: HttpResult.Success): GetMobileDataLimitContract.Response? {
        // A null body is logged and gives null before any parsing is tried.
        val responseData = response.data as String? ?: run {
            LogUtils.e(TAG, "Can not parse response data to mobile data limit")
            return null
        }
        try {
            // The raw body is printed before parsing, so even a body that fails to parse is still
            // recorded.
            AppFeatureOptions.getInstance().printNetworkInfo(
                "GetMobileDataLimit", "response", responseData
            )
            // The TypeToken keeps the full generic type, so Gson fills NetworkResponse with a
            // typed Response rather than a generic map.
            val dataType = object : TypeToken<NetworkResponse<GetMobileDataLimitContract.Response>>() {}.type
            val dataResponse = mJsonParser.fromJson<NetworkResponse<GetMobileDataLimitContract.Response>>(
                responseData, dataType
            )
            // Only envelope code 200 counts as success. For example, a code of 500 is logged with
            // its message and gives null even if data is present.
            if (dataResponse.code != 200) {
                LogUtils.e(TAG, "Error response from server, code: ${dataResponse.code}, message: ${dataResponse.message}")
                return null
            }
            return dataResponse.data
        } catch (e: JsonParseException) {
            LogUtils.e(TAG, "Fail to parse mobile data limit response, e: $e")
        } catch (e: IllegalArgumentException) {
            LogUtils.e(TAG, "Fail to parse mobile data limit response, e: $e")
        }
        return null
    }

    override suspend fun getWallpapers(categories: List<WallpaperCategory>): GetWallpaperContract.Response? {
        // The request and parsing run on the dispatcher from Dispatchers.IO, so callers on the main thread
        // do not block on network I/O.
        return withContext(Dispatchers.IO) {
            val request = GetWallpaperContract.newRequest(mAppContext, categories)
            val response = mNetworkManager.execute(request)
            return@withContext when (response) {
                is HttpResult.Loading -> {
                    LogUtils.e(TAG, "Empty response of getting wallpapers")
                    null
                }

                is HttpResult.Success -> {
                    parseGetWallpaperResponse(response)
                }

                is HttpResult.Error -> {
                    LogUtils.e(TAG, "Fail to get wallpapers ${response.error}")
                    null
                }
            }
        }
    }

    private fun parseGetWallpaperResponse(response: HttpResult.Success): GetWallpaperContract.Response? {
        // A null body returns null here without being logged.
        val responseData = response.data as String? ?: return null
        try {
            val dataType =
                object : TypeToken<NetworkResponse<GetWallpaperContract.Response>>() {}.type
            val dataResponse =
                mJsonParser.fromJson<NetworkResponse<GetWallpaperContract.Response>>(
                    responseData, dataType
                )
            // Here the body is printed only after a successful parse, so a malformed body throws
            // first and is never printed.
            AppFeatureOptions.getInstance()
                .printNetworkInfo(TAG, "response", responseData)
            LogUtils.d(TAG, "response_data: ${dataResponse.data.toJson()}")
            // Code 304 means the local data is already the newest. Like any code other than 200,
            // it leaves the when and returns null, so callers cannot tell "unchanged" apart from
            // an error.
            when (dataResponse.code) {
                200 -> {
                    return dataResponse.data
                }

                304 -> {
                    LogUtils.d(TAG, "It is newest data in local")
                }

                else -> {
                    LogUtils.e(TAG, "Error response from server, code: ${dataResponse.code}, message: ${dataResponse.message}")
                }
            }
        } catch (e: JsonParseException) {
            LogUtils.e(TAG, "Fail to parse getting wallpapers response, e: $e")
        } catch (e: IllegalStateException) {
            LogUtils.e(TAG, "Fail to parse getting wallpapers response, e: $e")
        }
        return null
    }

}
