/*
 * Collects request header values describing the device, the calling app and its network into one
 * shared map. init runs getprop once and parses its output into a property map. It then fills the
 * headers from those properties, the Context's locale and connectivity, and its own arguments. get
 * hands out a copy with a fresh timestamp and an optional bc. Before any init, get yields only
 * timestamp and bc.
 */
package com.oplus.aiunit.aikit.base.http.utils

import android.content.Context
import android.net.ConnectivityManager
import com.oplus.aiunit.aikit.base.utils.StdidUtil
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

class OdinHeaderTools {
    /**
     * KEY_* are system property names looked up in the parsed getprop map; HEADER_* are the key
     * names of the returned header map.
     */
    companion object {
        private const val TAG = "OdinHeaderTools"
        private const val KEY_MODEL = "ro.product.model"
        private const val KEY_OTA_VERSION = "ro.build.version.ota"
        private const val KEY_OS_VERSION = "ro.build.version.oplusrom"
        private const val KEY_ANDROID_VERSION = "ro.build.version.release"
        private const val KEY_ROM_VERSION = "ro.build.display.id"
        private const val KEY_TRACK_REGION = "ro.vendor.oplus.regionmark"
        private const val KEY_LANGUAGE = "persist.sys.locale"
        private const val KEY_IS_ROOTED = "ro.build.user"
        private const val KEY_OPERATOR = "gsm.operator.alpha"
        private const val KEY_RELEASE_TYPE = "ro.build.release_type"
        private const val KEY_PIPE_LINE_KEY = "ro.oplus.pipeline_key"

        private const val HEADER_DEVICE_ID = "device"
        private const val HEADER_SPECIAL_MODEL = "specialModel"
        private const val HEADER_MODEL = "model"
        private const val HEADER_OTA_VERSION = "otaVersion"
        private const val HEADER_COLOR_OS_VERSION = "colorOSVersion"
        private const val HEADER_SDK_VERSION = "sdkVersion"
        private const val HEADER_ANDROID_VERSION = "androidVersion"
        private const val HEADER_TIME_STAMP = "timestamp"
        private const val HEADER_U_REGION = "uRegion"
        private const val HEADER_O_REGION = "ORegion"
        private const val HEADER_TRACK_REGION = "trackRegion"
        private const val HEADER_ROM_VERSION = "romVersion"
        private const val HEADER_LANGUAGE = "language"
        private const val HEADER_IS_ROOTED = "isRooted"
        private const val HEADER_OPERATOR = "operator"
        private const val HEADER_CALLING_PKG = "callingPkg"
        private const val HEADER_AIUNIT_VERSION = "aiunitVersion"
        private const val HEADER_AIUNIT_PLG_VERSION = "aiunitpluginversion"
        private const val HEADER_NETWORK = "network"
        private const val HEADER_ENTER_WAY_1 = "enter_way_1"
        private const val HEADER_DUID = "duid"
        private const val HEADER_BC = "bc"
        private const val HEADER_ENV="env"


    }

    /**
     * Holds header values across calls; init and get both synchronize on it, so one finishes its
     * writes before the other reads.
     */
    private val headerMap: MutableMap<String, String> = mutableMapOf()
    private var duid = ""

    /**
     * 初始化 Header
     */
    fun init(
        context: Context,
        aiunitVersion: String,
        aiunitPlgVersion: String,
        appPackageName: String,
        appTag: String,
        specialModel: Boolean = false,
        bc: String? = null
    ) {
        // Each call overwrites the same keys, so init may run again to refresh values; a null bc
        // leaves any earlier bc in place.
        synchronized(headerMap) {
            // getprop runs once here and feeds every property-based header below; if it fails, the
            // map is empty and those headers become empty strings.
            val prop = getProp()
            headerMap[HEADER_DUID] = StdidUtil.getDuid(context)
            headerMap[HEADER_SPECIAL_MODEL] = if(specialModel) "1" else "0"
            headerMap[HEADER_MODEL] = prop[KEY_MODEL] ?: ""
            headerMap[HEADER_OTA_VERSION] = prop[KEY_OTA_VERSION] ?: ""
            headerMap[HEADER_COLOR_OS_VERSION] = prop[KEY_OS_VERSION] ?: ""
            // SDK and Android version headers both take the release property, so they always carry
            // the same text.
            headerMap[HEADER_SDK_VERSION] = prop[KEY_ANDROID_VERSION] ?: ""
            headerMap[HEADER_ANDROID_VERSION] = prop[KEY_ANDROID_VERSION] ?: ""
            headerMap[HEADER_TIME_STAMP] = System.currentTimeMillis().toString()
            headerMap[HEADER_AIUNIT_VERSION] = aiunitVersion
            headerMap[HEADER_AIUNIT_PLG_VERSION] = aiunitPlgVersion
            headerMap[HEADER_U_REGION] = getURegion(prop)
            headerMap[HEADER_TRACK_REGION] = prop[KEY_TRACK_REGION] ?: ""
            headerMap[HEADER_ROM_VERSION] = prop[KEY_ROM_VERSION] ?: ""
            // Gives every configured locale as comma-separated tags, e.g. en-US,fr-FR.
            headerMap[HEADER_LANGUAGE] = context.resources.configuration.locales.toLanguageTags()
            headerMap[HEADER_IS_ROOTED] = prop[KEY_IS_ROOTED] ?: ""
            headerMap[HEADER_OPERATOR] = prop[KEY_OPERATOR] ?: ""
            headerMap[HEADER_CALLING_PKG] = appPackageName
            // Read once here; later get calls do not refresh the network type.
            headerMap[HEADER_NETWORK] = getNetWorkType(context)
            // Country code lowercased, so US is sent as us; empty when the locale has no country.
            headerMap[HEADER_O_REGION] = context.resources.configuration.locale.country.lowercase()
            headerMap[HEADER_ENTER_WAY_1] = appTag
            bc?.let { headerMap[HEADER_BC] =bc }
        }
    }

    fun init(odinHeaderConfig: OdinHeaderConfig){
        init(odinHeaderConfig.context,odinHeaderConfig.aiunitVersion,odinHeaderConfig.aiunitPlgVersion,odinHeaderConfig.appPackageName,odinHeaderConfig.appTag,odinHeaderConfig.isSellMode,odinHeaderConfig.bc)
    }



    /**
     * 通过 getprop 开线程读取，一次性全读入内存
     */
    private fun getProp(): Map<String, String> {
        val kv: MutableMap<String, String> = mutableMapOf()
        kotlin.runCatching {
            val countDownLatch = CountDownLatch(2)
            val process = Runtime.getRuntime().exec("getprop")

            thread {
                val br = BufferedReader(InputStreamReader(process.errorStream))

                // 防止标准输出、错误输出卡死，是否有更好的方案？
                countDownLatch.countDown()
            }

            // Output lines look like [key]: [value]; each is split on the colon-space separator
            // and stored without brackets.
            thread {
                val reader = BufferedReader(InputStreamReader(process.inputStream))
                while (true) {
                    val str = reader.readLine() ?: break
                    // An empty line ends parsing, as does end of stream.
                    if (str.isEmpty()) break

                    val kvs = StringTools.split(str, ": ")
                    if (kvs.size < 2) continue

                    // Drops the first and last character, e.g. [ro.product.model] becomes
                    // ro.product.model; the value is trimmed the same way.
                    val key = kvs[0].substring(1, kvs[0].length - 1)
                    val value = kvs[1].substring(1, kvs[1].length - 1)
                    kv[key] = value
                }
                countDownLatch.countDown()
            }

            // Returns after both counts reach zero or after two seconds, whichever comes first,
            // with the lines parsed by then.
            countDownLatch.await(2, TimeUnit.SECONDS)
        }.onFailure {
            it.printStackTrace()
        }
        return kv
    }

    /**
     * 根据优先级顺序寻找地区标识，空字符串为默认值
     */
    private fun getURegion(prop: Map<String, String>): String {
        // First non-null property wins in this order; e.g. if only the pipeline region and
        // regionmark are set, the pipeline value is used.
        return prop["persist.sys.oplus.region"]
            ?: prop["persist.sys.remove.region.apk"]
            ?: prop["ro.oplus.pipeline.region"]
            ?: prop["ro.vendor.oplus.regionmark"]
            ?: ""
    }

    private fun refreshTimeStamp() {
        headerMap[HEADER_TIME_STAMP] = System.currentTimeMillis().toString()
    }

    /**
     * 获取 header
     */
    fun get(bc: String? = null): Map<String, String> {
        synchronized(headerMap) {
            refreshTimeStamp()
            // A non-null bc is written into the stored map, so it stays in the headers of later
            // calls that pass no bc.
            bc?.let { headerMap[HEADER_BC] =bc }
            // Returns a snapshot copy, so callers cannot change headerMap and later updates do not
            // show in maps already returned.
            return headerMap.toMap()
        }
    }

    /**
     * Returns noNet with no active connected network, wifi or mobile_phone for those types, and an
     * empty string for any other type.
     */
    fun getNetWorkType(context: Context): String {
        var netWorkType = ""
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        val type = if (networkInfo != null && networkInfo.isConnected) {
            networkInfo.type
        } else {
            return "noNet"
        }

        when (type) {
            ConnectivityManager.TYPE_WIFI -> netWorkType = "wifi"
            ConnectivityManager.TYPE_MOBILE -> netWorkType = "mobile_phone"
        }

        return netWorkType
    }

    /**
     * Overwrites the specialModel header with 1 or 0 after init, so the next get reports the new
     * flag.
     */
    fun isSellMode(isSpecial:Boolean){
        headerMap[HEADER_SPECIAL_MODEL] = if(isSpecial) "1" else "0"
    }
}
