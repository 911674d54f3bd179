/*
 * Builds the network request for the online wallpaper list and turns its JSON reply into
 * categories of wallpapers. newRequest takes the endpoint from AppFeatureOptions, adds the headers
 * from newRequestHeader and the Body from newRequestBody. Body and Condition map to JSON keys
 * through their SerializedName names. On the way back, Response.Deserializer reads the version and
 * the shared file host set, then hands each entry of "list" to CategoryInfo.deserialize, which
 * passes that category and host set to OnlineWallpaper.deserialize for every child.
 * Response.getWallpapers then flattens the categories into one list.
 */
package com.oplus.wallpapers.model.online.remote

import android.content.Context
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.oplus.wallpapers.model.AppFeatureOptions
import com.oplus.wallpapers.model.SingletonProvider
import com.oplus.wallpapers.model.bean.OnlineWallpaper
import com.oplus.wallpapers.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.model.bean.UrlSet
import h4.NetworkRequest
import java.lang.reflect.Type
import java.util.EnumSet
import x4.DeviceInfo

object GetWallpaperContract {

    const val TAG = "GetWallpapers"

    const val URL = "enum/v1/child"

    data class Response(
        val version: String,
        val fileHost: UrlSet,
        val data: List<CategoryInfo>
    ) {
        /**
         * Concatenates each category's wallpapers in the order of data; categories with three and
         * zero wallpapers give a list of three.
         */
        fun getWallpapers(): List<OnlineWallpaper> {
            val wallpapers = mutableListOf<OnlineWallpaper>()
            for (categoryInfo in data) {
                wallpapers.addAll(categoryInfo.wallpaperData)
            }

            return wallpapers
        }

        class Deserializer : JsonDeserializer<Response> {

            override fun deserialize(
                json: JsonElement,
                typeOfT: Type,
                context: JsonDeserializationContext
            ): Response {
                val element = json.asJsonObject

                val version = element["bizVersion"].asString
                // A blank bizVersion rejects the whole response instead of returning data without
                // a version.
                if (version.isBlank()) {
                    throw IllegalStateException("Response version should not be blank")
                }

                // The host set is parsed and checked once, before any category, so every wallpaper
                // below is built against the same checked set.
                val urlSet = context.deserialize<UrlSet>(element["fileHost"], UrlSet::class.java)
                urlSet.checkAvailable()
                val categoryData = mutableListOf<CategoryInfo>()
                // Categories keep the order of the "list" array.
                element["list"].asJsonArray.forEach { categoryData.add(CategoryInfo.deserialize(it, urlSet, context)) }
                return Response(version, urlSet, categoryData)
            }

        }

    }

    data class CategoryInfo(
        // 壁纸分类信息
        val category: OnlineWallpaperCategory,
        // 分类壁纸数据
        val wallpaperData: List<OnlineWallpaper>
    ) {
        companion object {
            fun deserialize(
                json: JsonElement,
                fileHost: UrlSet,
                context: JsonDeserializationContext
            ): CategoryInfo {
                val jsonObject = json.asJsonObject
                val category = context.deserialize<OnlineWallpaperCategory>(
                        jsonObject["aid"],
                        OnlineWallpaperCategory::class.java
                )
                // A category without "children" still yields a CategoryInfo, with an empty
                // wallpaper list.
                return if (jsonObject["children"] != null) {
                    val wallpaperData = mutableListOf<OnlineWallpaper>()
                    jsonObject["children"].asJsonArray.forEach { wallpaper ->
                        wallpaperData += OnlineWallpaper.deserialize(wallpaper, category, fileHost, context)
                    }
                    CategoryInfo(category, wallpaperData)
                } else {
                    CategoryInfo(category, listOf())
                }
            }
        }
    }

    suspend fun newRequest(
        context: Context,
        categories: EnumSet<OnlineWallpaperCategory>,
        version: String? = null,
        mode: Int = DeviceInfo.defaultMode(context, 1)
    ): NetworkRequest<String> {
        val requestBuilder = NetworkRequest.client.newRequest()
            .url(AppFeatureOptions.getInstance().getRequestUrl(URL))
            .headers(newRequestHeader())
        @Suppress("DEPRECATION")
        return requestBuilder.body(newRequestBody(context, categories, version, mode)).build()
    }

    private suspend fun newRequestBody(
        context: Context,
        categories: EnumSet<OnlineWallpaperCategory>,
        version: String? = null,
        mode: Int
    ): Body {
        // Each category becomes its own one-entry map, so two categories are sent as two objects
        // under "aids".
        val aids = categories.toList().map { mapOf("aid" to it.id) }
        // Only 2 passes through; any other mode, such as 0 or 3, is sent as 1.
        val modeArg = if (mode == 2) {
            2
        } else {
            1
        }
        val specificId = AppFeatureOptions.getInstance().getSpecificId(context)
        val condition = Condition(
                DeviceInfo.screenSize(context),
                DeviceInfo.brand()
        )
        val body = Body(aids, modeArg, specificId, condition, version)

        // The JSON string only feeds the log; the Body object itself is what the request carries.
        val json = SingletonProvider.jsonHelper.toJson(body)
        AppFeatureOptions.getInstance().printNetworkInfo(TAG, "request_body", json)

        return body
    }

    const val KEY_MODE = "mode"

    const val VALUE_MODE = "manual"

    private const val HEAD_OTA_VERSION = "otaVersion"

    private fun newRequestHeader(): Map<String, String> {
        val requestHeader = mutableMapOf<String, String>()
        requestHeader[KEY_MODE] = VALUE_MODE
        requestHeader["androidVersion"] = DeviceInfo.androidVersion()
        requestHeader["trackRegion"] = DeviceInfo.trackRegion("NONE")
        requestHeader[HEAD_OTA_VERSION] = DeviceInfo.otaVersion()
        // The optional headers below are added only when DeviceInfo returns a value, so a missing
        // one is left out rather than sent empty.
        val osVersion = DeviceInfo.osVersion()
        if (osVersion != null) {
            requestHeader["OsVersion"] = osVersion
        }
        val region = DeviceInfo.operation()
        if (region != null) {
            requestHeader["operation"] = region
        }
        val model = DeviceInfo.model()
        if (model != null) {
            requestHeader["model"] = model
        }
        AppFeatureOptions.getInstance().printNetworkInfo(TAG, "request_header", requestHeader.toString())
        return requestHeader
    }

    /**
     * Request payload serialized by Gson under the SerializedName keys; specificId and version may
     * be null.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    private data class Body(
        // 数组内容为分类 id
        @SerializedName("aids") val categoryIds: List<Map<String, String>>,
        @SerializedName("mode") val mode: Int,
        @SerializedName("devId") val specificId: String? = null,
        // 客户端传递的条件值
        @SerializedName("condition") val condition: Condition,
        // 当前数据版本号
        @SerializedName("bizVersion") val version: String?
    )

    /**
     * Device facts sent under "condition": screen size and a brand that may be null.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    private data class Condition(
        // 屏幕尺寸
        @SerializedName("screenSize") val screenSize: String,
        @SerializedName("brand") val brand: String?
    )

}
