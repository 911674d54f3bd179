/*
 * Builds the request for the download configuration and parses its reply into per-category file
 * size limits. newRequest combines the URL from AppFeatureOptions with a trackRegion header and a
 * JSON body naming the downloadConfig aid in formal mode, and logs both the header and the body.
 * The Deserializer reads bizVersion and the flowConfig object nested in the reply, then turns each
 * category's megabyte value into a WallpaperFileSizeLimit in bytes.
 */
package com.oplus.wallpapers.model.online.remote

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import com.oplus.wallpapers.model.AppFeatureOptions
import com.oplus.wallpapers.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.model.bean.WallpaperFileSizeLimit

import network.NetworkRequest

import utils.RegionUtils

import java.lang.reflect.Type

object GetMobileDataLimitContract {
    const val TAG = "GetMobileDataLimit"
    const val URL = "enum/v1/child"
    const val VALUE_AID = "downloadConfig"
    const val DATA_LIMIT_CONFIG = "flowConfig"

    private fun newRequestBody(): Body {
        // The body holds one aid entry, {"aid":"downloadConfig"}, with mode 1 and no bizVersion.
        return Body(listOf(mapOf(CommonNetworkContract.AID to VALUE_AID)), CommonNetworkContract.FORMAL_MODE).apply {
            AppFeatureOptions.getInstance()
                .printNetworkInfo(TAG, CommonNetworkContract.INFO_BODY, this.toString())
        }
    }

    private fun newRequestHeader(): Map<String, String> {
        // Passes DEFAULT_REGION to RegionUtils.getTrackRegion as its fallback argument.
        return mapOf(
            CommonNetworkContract.TRACK_REGION to RegionUtils.getTrackRegion(
                CommonNetworkContract.DEFAULT_REGION
            )
        ).apply {
            AppFeatureOptions.getInstance()
                .printNetworkInfo(TAG, CommonNetworkContract.INFO_HEADER, this.toString())
        }
    }

    fun newRequest(): NetworkRequest<String> {
        return NetworkRequest.builder<String>()
            .url(AppFeatureOptions.getInstance().getRequestUrl(URL))
            .headers(newRequestHeader())
            .body(newRequestBody())
            .build()
    }

    /**
     * Gson writes these fields as aids, mode and bizVersion.
     */
    private data class Body(
        @SerializedName("aids") val categoryIds: List<Map<String, String>>,
        @SerializedName("mode") val mode: Int,
        @SerializedName(CommonNetworkContract.VERSION) val version: String? = null,
    )

    data class Response(val version: String, val data: List<WallpaperFileSizeLimit>) {

        class Deserializer : JsonDeserializer<Response> {

            override fun deserialize(
                json: JsonElement,
                type: Type,
                context: JsonDeserializationContext,
            ): Response {
                val root = json.asJsonObject
                // A blank bizVersion is rejected with JsonParseException.
                val version =
                    root[CommonNetworkContract.VERSION].asString.takeIf(String::isNotBlank)
                        ?: throw JsonParseException("Response version should not be blank")

                // Walks list[0].children[0].flowConfig. A missing key, an empty array or a wrong
                // element type raises other exceptions, which are wrapped so callers see only
                // JsonParseException, while a JsonParseException passes through unchanged.
                val flowDesc = try {
                    root["list"].asJsonArray.first().asJsonObject[CommonNetworkContract.DATA_ITEM]
                        .asJsonArray.first().asJsonObject[DATA_LIMIT_CONFIG].asJsonObject
                } catch (e: JsonParseException) {
                    throw e
                } catch (e: Throwable) {
                    throw JsonParseException(e)
                }

                // Only categories whose id is a key in flowConfig get an entry; categories absent
                // from the config produce no limit. For example, a value of 50 becomes 50 * 1024 *
                // 1024 = 52428800 bytes.
                val data = buildList {
                    OnlineWallpaperCategory.values().forEach { category ->
                        if (flowDesc.has(category.id)) {
                            val sizeInMB = flowDesc[category.id].asLong
                            add(WallpaperFileSizeLimit(category, sizeInMB * 1024L * 1024L))
                        }
                    }
                }

                return Response(version, data)
            }
        }
    }
}
