/*
 * Fetches theme data for a list of theme categories from the online service and turns the reply
 * into a GetThemeContract.Response, or null on any failure. loadThemes moves to the IO dispatcher,
 * builds the request with GetThemeContract, runs it on the NetworkClient and hands a successful
 * result to parseResponse. parseResponse decodes the JSON envelope with Gson and checks the
 * service's own status code. The constructor is private, so instances come only from the companion
 * getInstance.
 */
package com.oplus.wallpapers.core.data.inspiration.online.remote

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.oplus.aisubsystem.sdk.common.utils.toJson
import com.oplus.uxsupportlib.uxnetwork.NetworkClient
import com.oplus.uxsupportlib.uxnetwork.http.HttpResult
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.inspiration.bean.ThemeCategory
import com.oplus.wallpapers.core.data.model.AppFeatureOptions
import com.oplus.wallpapers.core.data.model.NetworkResponse
import com.oplus.wallpapers.rely.utils.LogUtils
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoteOnlineThemeDataSourceImpl private constructor(
    context: Context,
    private val networkManager: NetworkClient,
    private val gson: Gson
) : OnlineThemeListRemote {
    /**
     * Keeping the application context rather than the caller's avoids holding a shorter-lived
     * context, such as an Activity, for the life of this object.
     */
    private val context = context.applicationContext

    private fun parseResponse(
        it: HttpResult.Success
    ): GetThemeContract.Response? {
        // A null payload yields null without parsing, and the return inside the when exits
        // parseResponse directly with the data.
        return (it.data as String?)?.let { rawResponse ->
            try {
                val networkResponse: NetworkResponse<GetThemeContract.Response> =
                    gson.fromJson(rawResponse, ThemeResponseType().type)
                AppFeatureOptions.getInstance()
                    .printNetworkInfo(TAG, "response", rawResponse)
                LogUtils.debug("GetThemes--", "response_data: ${networkResponse.data.toJson()}")
                // The code checked here is the one inside the JSON body, not the HTTP status; a
                // body with code 304 logs and falls through to null, as does any code other than
                // 200.
                when (networkResponse.code) {
                    // success
                    HttpURLConnection.HTTP_OK -> {
                        return networkResponse.data
                    }
                    // no modify
                    HttpURLConnection.HTTP_NOT_MODIFIED -> {
                        LogUtils.debug(TAG, "It is newest data in local")
                    }
                    // fail
                    else -> {
                        LogUtils.error(
                            TAG,
                            "Error response from server, code: ${networkResponse.code}, " +
                                    "message: ${networkResponse.message}"
                        )
                    }
                }
                null
            } catch (e: JsonParseException) {
                LogUtils.error(TAG, "Fail to parse getting wallpapers response, e: $e")
                null
            } catch (e: IllegalStateException) {
                LogUtils.error(TAG, "Fail to parse getting wallpapers response, e: $e")
                null
            }
        }
    }

    override suspend fun loadThemes(categoryIds: List<ThemeCategory>): GetThemeContract.Response? {
        return withContext(Dispatchers.IO) {
            val httpRequest = GetThemeContract
                .fetchThemeCategories(context, categoryIds)
            // Every branch except Success returns null, so the caller cannot tell a network error,
            // a Loading result and a rejected response apart.
            when (val result = networkManager.execute(httpRequest)) {
                is HttpResult.Loading -> {
                    LogUtils.error(TAG, "Empty response of getting wallpapers")
                    null
                }
                is HttpResult.Success -> {
                    parseResponse(result)
                }
                is HttpResult.Error -> {
                    LogUtils.error(TAG, "Fail to get wallpapers ${result.error}")
                    null
                }
            }
        }
    }

    companion object {
        private const val TAG = "RemoteOnlineThemeDataSourceImpl"

        private val instanceHolder = ValueHolder<RemoteOnlineThemeDataSourceImpl>()

        /**
         * The factory lambda is handed to ValueHolder, which decides whether a new instance is
         * built from these arguments.
         */
        fun getInstance(
            context: Context,
            networkManager: NetworkClient,
            jsonParser: Gson
        ): RemoteOnlineThemeDataSourceImpl = instanceHolder.getInstance {
            RemoteOnlineThemeDataSourceImpl(context, networkManager, jsonParser)
        }
    }
}
