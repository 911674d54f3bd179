/*
 * Builds the HTTP request that asks the wallpaper service for the wallpapers in the given
 * categories, and parses the JSON reply into category groups of wallpapers. newRequest first
 * stores the service environment setting in a shared field, then builds the headers and the JSON
 * body; the header builder reads that field, so it must be set first. On the reply side,
 * Response.Deserializer checks the version and file host, then hands each list entry to
 * CategoryInfo.deserialize. That method passes the shared file host and the parsed category to
 * every wallpaper.
 */
package com.oplus.wallpapers.core.data.model.online.remote

import android.content.Context
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.oplus.aisubsystem.sdk.common.utils.toJson
import com.oplus.uxsupportlib.uxnetwork.http.HttpRequest
import com.oplus.wallpapers.core.data.model.AppFeatureOptions
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaper
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.UrlSet
import com.oplus.wallpapers.core.data.model.bean.WallpaperCategory
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.IAppService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import java.lang.reflect.Type
import java.util.Locale

object GetWallpaperContract {
    const val TAG = "GetWallpapers--"

    private const val URL = "/v1/enum/child"
    private const val BIZ_ID = "wallpaper-v2"

    private const val PROD_ENV = 0
    private const val DOM_TEST_ENV = 1
    /**
     * Shared mutable state: every newRequest call overwrites it, and newRequestHeader reads it to
     * decide whether to add the debugMode header.
     */
    private var serviceEnvType = 0

    private const val SCREEN_TYPE_COMMON = "common"
    private const val SCREEN_TYPE_TABLET = "tablet"
    private const val SCREEN_TYPE_FOLD = "foldScreen"

    /**
     * Serialized as the JSON request body; the SerializedName values are the wire keys, so
     * renaming properties does not change the payload.
     */
    private data class Body(
        @SerializedName("aids")
        val categoryIds: List<WallpaperCategory>,
        @SerializedName("biz")
        val bizId: String,
        @SerializedName("mode")
        val mode: Int,
        @SerializedName("devId")
        val specificId: String? = null,
        @SerializedName("bizVersion")
        val bizVersion: Long? = -1
    )

    data class Response(
        val version: String, //bizVersion
        val fileHost: UrlSet,
        val data: List<CategoryInfo>
    ) {
        /**
         * Hand-written parsing, so a malformed reply throws instead of yielding partly filled
         * objects.
         */
        class Deserializer : JsonDeserializer<Response> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type,
                context: JsonDeserializationContext
            ): Response {
                json.asJsonObject.let {
                    // A missing bizVersion key gives a null element and fails here; a present but
                    // blank value is rejected just below.
                    val bizVersion = it["bizVersion"].asString
                    if (bizVersion.isBlank()) {
                        throw IllegalStateException("Response version should not be blank")
                    }
                    // The file host is parsed once and shared by every category and wallpaper,
                    // since their deserializers receive this same instance.
                    val fileHost = context.deserialize<UrlSet>(it["fileHost"], UrlSet::class.java)
                    fileHost.checkAvailable()
                    val data = ArrayList<CategoryInfo>()
                    it["list"]
                        .asJsonArray
                        .forEach {
                            // Entries are added in the server's list order, and any exception from
                            // a category aborts the whole response.
                            data.add(CategoryInfo.deserialize(it, fileHost, context))
                        }
                    return Response(bizVersion, fileHost, data)
                }
            }
        }

        /**
         * Recomputed on each access by flattening all categories in order, with a null
         * wallpaperData counted as empty.
         */
        val wallpapers: List<OnlineWallpaper>
            get() {
                val list = ArrayList<OnlineWallpaper>()
                data.forEach {
                    list.addAll(it.wallpaperData ?: emptyList())
                }
                return list
            }
    }

    data class CategoryInfo(
        val category: OnlineWallpaperCategory?,
        val wallpaperData: List<OnlineWallpaper>? = null //children
    ) {
        companion object {
            /**
             * A missing "children" key yields an empty list rather than null.
             */
            fun deserialize(
                json: JsonElement,
                fileHost: UrlSet,
                context: JsonDeserializationContext
            ): CategoryInfo {
                json.asJsonObject.let { json ->
                    val category = context.deserialize<OnlineWallpaperCategory>(
                        json["aid"],
                        OnlineWallpaperCategory::class.java
                    )
                    val wallpaperData = json["children"]?.let {
                        it.asJsonArray.mapNotNull {
                            // Only a NullPointerException skips a single wallpaper, which is
                            // logged and dropped by mapNotNull. Any other exception propagates and
                            // fails the whole response.
                            try {
                                OnlineWallpaper.deserialize(it, category, fileHost, context)
                            } catch (e: NullPointerException) {
                                LogUtils.e(TAG, "there is error in online data json: $e")
                                null
                            }
                        }
                    } ?: emptyList()
                    return CategoryInfo(OnlineWallpaperCategory.STATIC, wallpaperData)
                }
            }
        }
    }

    private const val APPLICATION_JSON = "application/json"

    /**
     * The mode defaults to the device test setting with fallback 1. Headers are built before the
     * body, and both use the same mode.
     */
    suspend fun newRequest(
        context: Context,
        categories: List<WallpaperCategory>,
        mode: Int = DeviceUtils.getTestSetting(context, 1)
    ): HttpRequest {
        // Must run before newRequestHeader, which reads serviceEnvType. A missing setting falls
        // back to PROD_ENV.
        serviceEnvType = SecureSettingsUtils.getSecureInt(AbsWallpapersApp.getInstance().applicationContext.contentResolver, SETTINGS_SERVICE_ENV, PROD_ENV)
        val uri = AppFeatureOptions.getInstance().getRequestUrl(URL)
        LogUtils.i(TAG, "current uri = $uri")
        return HttpRequest.builder()
            .setUrl(uri)
            .addHeaders(newRequestHeader(context, mode))
            .setJsonBody(newRequestBody(context, categories, mode))
            .build()
    }

    private const val SETTINGS_SERVICE_ENV = "service_environment_type"

    private suspend fun newRequestBody(
        context: Context,
        categories: List<WallpaperCategory>,
        mode: Int
    ): Body {
        // Only 2 passes through; any other value, for example 0 or 5, is sent as 1.
        val mode1 = if (mode == 2) {
            2
        } else {
            1
        }

        // bizVersion is sent as 0 here, not the constructor default of -1.
        val body = Body(categories, BIZ_ID, mode1, AppFeatureOptions.getInstance().getSpecificId(context), 0)
        AppFeatureOptions.getInstance().printNetworkInfo(TAG, "request_body", ServiceProvider.getService(IAppService::class.java)!!.jsonHelper.toJson(body))
        LogUtils.i("GetThemes--","request_body: ${body.toJson()}")
        return body
    }

    /**
     * Builds a fresh mutable map on each call, so header changes never leak between requests.
     */
    private suspend fun newRequestHeader(context: Context, mode: Int): Map<String, String> {
        val deviceId = AppFeatureOptions.getInstance().getSpecificId(context) ?: ""
        val brand = DeviceUtils.getBrandValue().toString().uppercase(Locale.ROOT)
        val map = mutableMapOf<String, String>(
            "Content-Type" to APPLICATION_JSON,
            "language" to Locale.getDefault().language,
            "androidVersion" to DeviceUtils.getAndroidVersion(),
            "otaVersion" to DeviceUtils.getOtaVersion(),
            "trackRegion" to DeviceUtils.getPipelineRegion("NONE"),
            "brand" to brand,
            "appVersionCode" to context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString(),
            "appVersionName" to context.packageManager.getPackageInfo(context.packageName, 0).versionName.toString(),
            "osVersionType" to AppFeatureUtil.osVersionType.toString(),
        ).apply {
            // The checks run in order, so a fold-only device state wins over the tablet check; any
            // device matching neither is reported as common.
            val screenType = if (DisplayUtils.isFoldOnlyDeviceState(context)) {
                SCREEN_TYPE_FOLD
            } else if (DisplayUtils.isPadDevice()) {
                SCREEN_TYPE_TABLET
            } else {
                SCREEN_TYPE_COMMON
            }
            put("screenType", screenType)
            // The "filter" header names screenType as the field to filter on, so these two headers
            // go together.
            put("filter", "screenType")
        }

        // Optional headers are added only when their value is non-null, so the key is absent
        // rather than empty.
        DeviceUtils.getOperator()?.let { map["operator"] = it }
        DeviceUtils.getProduct()?.let { map["model"] = it }
        DeviceUtils.getOsVersion()?.let { map["osVersion"] = it }
        map["deviceId"] = deviceId
        // debugMode carries the raw environment number, for example "1" for DOM_TEST_ENV, and is
        // omitted in production.
        if (serviceEnvType != PROD_ENV) map["debugMode"] = serviceEnvType.toString()
        AppFeatureOptions.getInstance().printNetworkInfo(TAG, "request_header", map.toString())
        LogUtils.i("GetThemes--","request_header: $map")
        return map
    }
}
