/*
 * Builds the request that asks the server for the themes under a list of categories, and turns the
 * JSON reply into theme objects. fetchThemeCategories takes the URL from AppFeatureOptions, gets
 * its headers from buildRequestHeader and its JSON body from requestBodyOf. Parsing goes from
 * Response.Deserializer to CategoryInfo.deserialize and then to OnlineTheme.deserialize. The file
 * host from the reply is parsed once and handed down to every theme. allThemes then flattens the
 * parsed categories into one list.
 */
package com.oplus.wallpapers.core.data.inspiration.online.remote

import android.content.Context
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.oplus.aisubsystem.sdk.common.utils.toJson
import com.oplus.uxsupportlib.uxnetwork.http.HttpRequest
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineTheme
import com.oplus.wallpapers.core.data.inspiration.bean.ThemeCategory
import com.oplus.wallpapers.core.data.model.AppFeatureOptions
import com.oplus.wallpapers.core.data.model.bean.UrlSet
import com.oplus.wallpapers.rely.service.IAppService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import java.lang.reflect.Type
import java.util.Locale

object GetThemeContract {

    /**
     * @property specificId 设备ID
     */
    private data class Body(
        @SerializedName("aids") val categoryIds: List<ThemeCategory>,
        @SerializedName("biz") val bizId: String,
        @SerializedName("mode") val mode: Int, //调试模式
        @SerializedName("devId") val specificId: String?,
        @SerializedName("bizVersion") val bizVersion: Long?,
    )

    data class Response(
        val version: String,
        val fileHost: UrlSet,
        val data: List<CategoryInfo>
    ) {
        /**
         * Must be registered for Response on the Gson instance used to parse the reply; it checks
         * the reply eagerly and throws instead of returning a partial Response.
         */
        class Deserializer : JsonDeserializer<Response> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type,
                context: JsonDeserializationContext
            ): Response {
                val jsonObject = json.asJsonObject
                val version = jsonObject.get("bizVersion").asString
                // A blank bizVersion fails here with IllegalStateException, before any theme is
                // parsed.
                check(version.isNotBlank()) { "Response version should not be blank" }
                // The file host is parsed and checked before the list because every theme below is
                // deserialized against it.
                val fileHost = context.deserialize(jsonObject.get("fileHost"), UrlSet::class.java) as UrlSet
                fileHost.checkAvailable()
                // The "list" key must be present and be an array; each element becomes one
                // CategoryInfo, in reply order.
                val listData = jsonObject.get("list").asJsonArray.map {
                    CategoryInfo.deserialize(it, fileHost, context)
                }
                return Response(version, fileHost, listData)
            }
        }

        /**
         * Rebuilt on every read as a new list; categories whose theme list is null add nothing.
         * For example, categories holding 2 and 3 themes give 5 themes, in category order.
         */
        val allThemes: List<OnlineTheme>
            get() {
                return mutableListOf<OnlineTheme>().apply {
                    data.forEach { group ->
                        group.onlineThemeList?.let { this.addAll(it) }
                    }
                }
            }
    }

    data class CategoryInfo(
        val onlineThemeList: List<OnlineTheme>?
    ) {
        companion object {
            fun deserialize(
                json: JsonElement,
                fileHost: UrlSet,
                context: JsonDeserializationContext
            ): CategoryInfo {
                val jsonObject = json.asJsonObject
                // A category without "children" gets an empty list rather than null.
                val themes = if (jsonObject["children"] != null){
                    mutableListOf<OnlineTheme>().apply {
                        jsonObject["children"].asJsonArray.forEach{ child ->
                            try{
                                // Only NullPointerException is caught per child, so one malformed
                                // theme is logged and dropped while its siblings are kept; any
                                // other exception aborts the whole reply.
                                val data = OnlineTheme.deserialize(child, fileHost, context)
                                add(data)
                            }catch (e: NullPointerException){
                                LogUtils.e(TAG, "there is error in online data json: $e")
                            }
                        }
                    }
                }else{
                    listOf()
                }
                return CategoryInfo(themes)
            }
        }
    }

    /**
     * 构建获取主题的请求
     */
    suspend fun fetchThemeCategories(context: Context, categoryIds: List<ThemeCategory>): HttpRequest =
        HttpRequest.builder()
            .setUrl(AppFeatureOptions.getInstance().getRequestUrl("/v1/enum/child").also { LogUtils.d(TAG, "current uri = $it") })
            .addHeaders(buildRequestHeader(context))
            .setJsonBody(requestBodyOf(context, categoryIds))
            .build()

    private suspend fun requestBodyOf(context: Context, categoryIds: List<ThemeCategory>): Body{
        // The debug flag is read from a device test setting and sent as the body's mode field.
        val debugMode = DeviceUtils.getTestSetting(context, 1)
        val specificId = AppFeatureOptions.getInstance().getSpecificId(context)
        // bizVersion is always sent as 0, and bizId is fixed to "theme".
        return Body(
            categoryIds = categoryIds,
            bizId = "theme",
            mode = debugMode,
            specificId = specificId,
            bizVersion = 0L
        ).also {
            // The !! throws if no IAppService is registered with ServiceProvider, so building the
            // body needs that service to be available.
            AppFeatureOptions.getInstance().printNetworkInfo(TAG, "request_body", ServiceProvider.getService(IAppService::class.java)!!.themeJsonHelper.toJson(it))
            LogUtils.d(TAG, "request_body: ${it.toJson()}")
        }
    }

    private suspend fun buildRequestHeader(context: Context): Map<String, String> {
        // A missing id is sent as an empty deviceId header rather than leaving the header out.
        val specificId = AppFeatureOptions.getInstance().getSpecificId(context).orEmpty()
        // A mutable map is needed because the optional headers below are added after the fixed
        // ones.
        return mutableMapOf(
            Pair("Content-Type", "application/json"),
            Pair("language", Locale.getDefault().language),
            Pair("androidVersion", DeviceUtils.getAndroidVersion()),
            Pair("otaVersion", DeviceUtils.getOtaVersion()),
            Pair("trackRegion", DeviceUtils.getPipelineRegion("NONE")),
            Pair("brand", DeviceUtils.getBrand().toString().uppercase()),

            Pair("appVersionCode", context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()),
            Pair("appVersionName", context.packageManager.getPackageInfo(context.packageName, 0).versionName.toString()),
            Pair("osVersionType", AppFeatureUtil.osVersionType.toString()),

            Pair("screenType",
                if (DisplayUtils.isFoldOnlyDeviceState(context)) {
                    "foldScreen"
                } else if (DisplayUtils.isPadDevice()) {
                    "tablet"
                } else {
                    "common"
                }
            ),

            Pair("filter", "screenType"),
        ).apply {
            // Operator, model and OS version headers are added only when DeviceUtils returns a
            // non-null value.
            DeviceUtils.getOperator()?.let { this["operator"] = it }
            DeviceUtils.getModel()?.let { this["model"] = it }
            DeviceUtils.getOsVersion()?.let { this["osVersion"] = it }
            put("deviceId", specificId)
            "debugMode" to debugMode

            // Logged inside apply, after every header has been added, so the log shows the final
            // map.
            AppFeatureOptions.getInstance().printNetworkInfo(TAG, "request_header", this.toString())
            LogUtils.d(TAG, "request_header: $this")
        }
    }

    /**
     * Log tag shared by every log call in this object.
     */
    const val TAG = "GetThemes--"

    private var debugMode = 0
}
