/*
 * Builds the HTTP request for the per-category download size configuration and parses the reply
 * into WallpaperFileSizeLimit values. newRequest combines the request URL from AppFeatureOptions,
 * a header carrying the track region and a JSON body asking for the "downloadConfig" aid in formal
 * mode. It logs the header and body as they are built. The Deserializer rejects a blank version,
 * walks list[0].children[0].flowConfig, and converts each category's megabyte value to bytes.
 */
package com.oplus.wallpapers.core.data.model.online.remote

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import com.oplus.uxsupportlib.uxnetwork.http.HttpRequest
import com.oplus.wallpapers.core.data.model.AppFeatureOptions
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.WallpaperFileSizeLimit
import com.oplus.wallpapers.rely.utils.DeviceUtils
import java.lang.reflect.Type

object GetMobileDataLimitContract {
    /**
     * Relative path; AppFeatureOptions.getRequestUrl turns it into the full URL.
     */
    const val URL = "/enum/v1/child"
    const val VALUE_AID = "downloadConfig"
    /**
     * Key of the object whose fields are category ids mapped to limits in megabytes.
     */
    const val DATA_LIMIT_CONFIG = "flowConfig"

    const val TAG = "GetMobileDataLimit"

    data class Response(
            val version: String,
            val data: List<WallpaperFileSizeLimit>
    ) {
        class Deserializer : JsonDeserializer<Response> {
            override fun deserialize(
                    json: JsonElement,
                    type: Type,
                    context: JsonDeserializationContext
            ): Response {
                val tempObject = json.asJsonObject
                val version = tempObject.get(CommonNetworkContract.VERSION).asString
                // A blank version fails the whole parse instead of producing a Response.
                if (version.isBlank()) {
                    throw JsonParseException("Response version should not be blank")
                }

                // A missing key, an empty array (first() throws) or a wrong element type all
                // surface as JsonParseException. An existing JsonParseException is rethrown
                // unchanged.
                val configObject = try {
                    tempObject.get(CommonNetworkContract.DATA_LIST)
                            .asJsonArray
                            .first().asJsonObject
                            .get(CommonNetworkContract.DATA_ITEM)
                            .asJsonArray
                            .first().asJsonObject
                            .get(DATA_LIMIT_CONFIG)
                            .asJsonObject
                } catch (e: JsonParseException) {
                    throw e
                } catch (t: Throwable) {
                    throw JsonParseException(t)
                }

                // 配置中的限制以 MB 为单位，转换为字节
                val fileSizeLimits = ArrayList<WallpaperFileSizeLimit>()
                // Categories without an entry in the config produce no limit, so the result can
                // hold fewer items than there are categories.
                OnlineWallpaperCategory.values().forEach {
                    if (configObject.has(it.id)) {
                        // A value of 5 becomes 5 * 1024 * 1024 = 5242880 bytes. A value of -1
                        // becomes -1048576, which stays negative, and the flag logic treats a
                        // negative limit as no limit.
                        val limit = configObject.get(it.id).asLong * 1024 * 1024
                        fileSizeLimits.add(WallpaperFileSizeLimit(it, limit))
                    }
                }
                return Response(version, fileSizeLimits)
            }
        }
    }

    /**
     * Gson writes these fields as "aids", "mode" and "bizVersion". It omits null fields by
     * default, so version is left out of the request.
     */
    private data class Body(
        @SerializedName("aids")
            val categoryIds: List<Map<String, String>>,
        @SerializedName("mode")
            val mode: Int,
        @SerializedName(CommonNetworkContract.VERSION)
            val version: String?
    )

    /**
     * Requests only the "downloadConfig" aid, always in formal mode with no version.
     */
    private fun newRequestBody(): Body {
        return Body(
                listOf(mapOf(
                        CommonNetworkContract.AID to VALUE_AID
                )),
                CommonNetworkContract.FORMAL_MODE,
                null
        ).also {
            val message = it.toString()
            AppFeatureOptions.getInstance()
                    .printNetworkInfo(TAG, CommonNetworkContract.INFO_BODY, message)
        }
    }

    /**
     * Passes "NONE" to DeviceUtils as the default region.
     */
    private fun newRequestHeader(): Map<String, String> {
        return mapOf(
                CommonNetworkContract.TRACK_REGION to
                        DeviceUtils.getPipelineRegion(CommonNetworkContract.DEFAULT_REGION)
        ).also {
            val message = it.toString()
            AppFeatureOptions.getInstance()
                .printNetworkInfo(TAG, CommonNetworkContract.INFO_HEADER, message)
        }
    }

    /**
     * A new body and header are built, and logged, on every call.
     */
    fun newRequest(): HttpRequest {
        return HttpRequest.builder()
                .setUrl(AppFeatureOptions.getInstance().getRequestUrl(URL))
                .addHeaders(newRequestHeader())
                .setJsonBody(newRequestBody())
                .build()
    }
}
