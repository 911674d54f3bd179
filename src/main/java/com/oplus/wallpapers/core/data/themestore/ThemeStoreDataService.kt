/*
 * Fetches wallpaper and theme data from the theme store app through two channels: a bound IPC
 * service for column lists and wallpaper file URIs, and a content provider call for dependent
 * theme package info. The IPC path binds once, and callers then block on a shared lock for up to
 * 10 seconds until onServiceConnected stores the interface and notifies them. A disconnect or
 * binding death clears the flag and the interface, so the next request binds again. Column
 * requests block in runBlocking on a callback with a 10-second timeout, and the JSON reply is
 * parsed with Gson. Most failures are logged and returned as null.
 */
package com.oplus.wallpapers.core.data.themestore

import android.content.ComponentName
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import androidx.core.os.bundleOf
import com.google.gson.reflect.TypeToken
import com.oplus.backup.sdk.common.utils.GsonUtil
import com.oplus.theme.aidl.IPCCallback
import com.oplus.theme.aidl.IPCEventInterface
import com.oplus.wallpapers.core.data.R
import com.oplus.wallpapers.core.data.utils.isThemeStoreInstalled
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.rely.utils.AppLogger
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import kotlin.math.min

/**
 * 用于请求主题商店数据的代理类，该类为单例。
 */
class ThemeStoreDataService private constructor(context: Context) {

    companion object {

        private const val TAG = "ThemeStoreDataService"

        /**
         * Volatile so that a thread reading outside the synchronized block sees a fully built
         * instance; the second check inside the block stops two threads from each creating one.
         */
        @Volatile
        private var instance: ThemeStoreDataService? = null

        /**
         * Only the context from the first call is used; contexts passed to later calls are
         * ignored.
         */
        fun getOrCreate(context: Context): ThemeStoreDataService {
            return instance ?: synchronized(this) {
                instance ?: ThemeStoreDataService(context).also { instance = it }
            }
        }
    }

    /**
     * The singleton keeps the application context, and every bind and provider lookup goes through
     * it.
     */
    private val appContext: Context = context.asApplicationContext()
    /**
     * obtainIpc waits on this monitor and setIpcService notifies on it; it guards the hand-off of
     * ipcService between the binder thread and callers.
     */
    private val lock = Object()
    @Volatile
    private var ipcService: IPCEventInterface? = null
    /**
     * Set when a bind is attempted and cleared when the bind fails or the connection resets. This
     * stops repeated bindService calls while a connection is pending or live.
     */
    @Volatile
    private var bindStarted = false

    private val connection = object : ServiceConnection {

        override fun onBindingDied(name: ComponentName?) {
            AppLogger.log(TAG, "onBindingDied name=$name")
            super.onBindingDied(name)
            resetConnection()
        }

        // Only logs. bindStarted stays true and ipcService stays null, so each later obtainIpc
        // waits the full 10 seconds and returns null.
        override fun onNullBinding(name: ComponentName?) {
            AppLogger.log(TAG, "onNullBinding name=$name")
            super.onNullBinding(name)
        }

        // Wraps the binder and wakes every thread waiting in obtainIpc.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            AppLogger.log(TAG, "onServiceConnected name=$name")
            setIpcService(IPCEventInterface.Stub.asInterface(service))
        }

        override fun onServiceDisconnected(name: ComponentName) {
            AppLogger.log(TAG, "onServiceDisconnected name=$name")
            resetConnection()
        }
    }

    /**
     * Synchronized on the instance, the same monitor as resetConnection, so a reset cannot
     * interleave with a bind. Returns true at once if a bind is pending or live. A false result or
     * an exception from bindService clears the flag, so the next call retries.
     */
    @Synchronized
    private fun bindIpcService(): Boolean {
        if (bindStarted) return true
        bindStarted = true

        val intent = Intent("com.heytap.themestore.action.theme_ipc_service")
        intent.setPackage("com.heytap.themestore")
        try {
            AppLogger.log(TAG, "bindService start")
            bindStarted = appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        } catch (e: Throwable) {
            AppLogger.logError(TAG, "bind service failed! ${e.message}")
            bindStarted = false
        }
        return bindStarted
    }

    /**
     * If the interface has not arrived yet, the caller's thread waits on lock for up to 10000 ms.
     * The null check is repeated under the lock because setIpcService writes under that same lock,
     * so a notify cannot slip in between the check and the wait. After a timeout, an interrupt or
     * a reset, this returns null.
     */
    private fun obtainIpc(): IPCEventInterface? {
        val bindResult = bindIpcService()
        AppLogger.log(TAG, "getIpc bindResult=$bindResult")
        if (!bindResult) {
            return null
        }

        if (ipcService == null) {
            synchronized(lock) {
                if (ipcService == null) {
                    try {
                        // wait releases the lock so that setIpcService can enter and notify. There
                        // is a single wait, so any wakeup returns whatever ipcService holds at
                        // that moment.
                        lock.wait(10000L)
                    } catch (e: InterruptedException) {
                        AppLogger.logError(TAG, "requestData wait timeout! ${e.message}")
                    }
                }
            }
        }
        return ipcService
    }

    /**
     * Blocks the calling thread in runBlocking until the callback answers or the timeout fires.
     * TimeoutCancellationException is itself an Exception, so the first catch only gives the
     * timeout its own log line.
     */
    private fun requestBundle(requestCode: Int, extraCode: Int, resType: Int, includeLocalRes: Boolean): Bundle? {
        if (!appContext.isThemeStoreInstalled()) {
            AppLogger.logWarn(TAG, "requestBundle heytap theme store is not installed!")
            return null
        }

        val ipcei = obtainIpc() ?: return null
        return runBlocking {
            try {
                requestSuspend(ipcei, requestCode, extraCode, resType, includeLocalRes)
            } catch (te: TimeoutCancellationException) {
                AppLogger.logError(TAG, "requestSuspend timeout, then return null!")
                null
            } catch (e: Exception) {
                AppLogger.logError(TAG, "requestSuspend error! ${e.message}")
                null
            }
        }
    }

    /**
     * Sends resType and includeLocalRes in a bundle, then suspends until IPCCallback.onMessage
     * resumes it. withTimeout cancels after 10000 ms and throws TimeoutCancellationException to
     * requestBundle.
     */
    private suspend fun requestSuspend(ipcei: IPCEventInterface, requestCode: Int, extraCode: Int, resType: Int, includeLocalRes: Boolean): Bundle? =
        withTimeout(10000L) {
            suspendCancellableCoroutine<Bundle?> { continuation ->
                ipcei.request(requestCode, extraCode, bundleOf("resType" to resType, "includeLocalRes" to includeLocalRes), object : IPCCallback.Stub() {
                    override fun onMessage(data: Bundle?): Boolean {
                        // A reply that arrives after cancellation is dropped, and the callback
                        // returns false.
                        if (!continuation.context.isActive) {
                            AppLogger.logWarn("requestSuspend", "onMessage coroutine not active")
                            return false
                        }

                        // resumeSafely checks activity again because the timeout can fire after
                        // the check above. A second onMessage would make resume throw
                        // IllegalStateException, which resumeSafely catches.
                        continuation.resumeSafely(data)
                        return true
                    }
                })
            }
        }

    /**
     * Uses request codes 1 and 1. The "code" and "msg" fields are only logged; the result depends
     * on "data" alone. A null bundle, blank data or a parse error gives null. Columns whose items
     * are null or empty are dropped, so the result can be an empty list: columns with 2, 0 and 5
     * items give two columns.
     */
    private fun requestDataList(resType: Int, includeLocalRes: Boolean): List<ThemeStoreColumnData>? {
        val bundle = requestBundle(1, 1, resType, includeLocalRes)
        val data = bundle?.getString("data")
        AppLogger.log(TAG, "requestDataList resType=$resType code=${bundle?.getInt("code")}, msg=${bundle?.getString("msg")}, data=$data")

        if (data.isNullOrBlank()) {
            AppLogger.log(TAG, "requestDataList bundle data is null! resType=$resType")
            return null
        }

        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ThemeStoreColumnData objects.
            val type = object : TypeToken<List<ThemeStoreColumnData>>() {}.type
            return GsonUtil.fromJson<List<ThemeStoreColumnData>>(data, type)
                .filter { it.items.isNullOrEmpty().not() }
        } catch (e: Throwable) {
            AppLogger.logError(TAG, "requestDataList data transform failed! resType=$resType, error=${e.message}")
            return null
        }
    }

    /**
     * Shares the instance monitor with bindIpcService. Clearing the flag lets the next obtainIpc
     * bind again, and setting the interface to null wakes any waiters, who then return null.
     */
    @Synchronized
    private fun resetConnection() {
        bindStarted = false
        setIpcService(null)
    }

    /**
     * The write and notifyAll happen under lock, so a waiter that checked under the lock cannot
     * miss the update.
     */
    private fun setIpcService(ipcei: IPCEventInterface?) {
        synchronized(lock) {
            ipcService = ipcei
            lock.notifyAll()
        }
    }

    /**
     * 获取全局依赖的主题包的内容。
     *
     * @return 依赖的主题包信息，失败返回null。
     */
    fun requestColumnMoreRes(): MoreResDpInfo? {
        return requestMoreResDp(1, "column")
    }

    /**
     * 获取主题商店中依赖的主题包的内容。
     *
     * @param type       依赖的主题包类型
     * @param scene      场景
     * @return 依赖的主题包信息，失败返回null。
     */
    fun requestMoreResDp(type: Int, scene: String? = null): MoreResDpInfo? {
        AppLogger.log(TAG, "requestMoreResDp type=$type scene=$scene")
        // Uses a content provider instead of the IPC service. If the provider is absent, client is
        // null, no call is made and the method returns null. The finally block closes the client
        // on every path.
        val client: ContentProviderClient? =
            appContext.contentResolver.acquireUnstableContentProviderClient(Uri.parse("content://com.oplus.themestore.feature.individuationprovider"))
        try {
            val bundle = bundleOf(
                "resType" to type,
                "scene" to scene
            )

            val result: Bundle? = client?.call("getMoreResDp", String(), bundle)
            val code = result?.getInt("code")
            val msg = result?.getString("msg")
            val dpPath = result?.getString("dpPath")
            val moreResName = result?.getString("moreResName")
            AppLogger.log(TAG, "requestMoreResDp code=$code, msg=$msg, moreResName=$moreResName, dpPath=$dpPath")
            // Success needs code 200 and a non-empty dpPath; moreResName may be null. For example,
            // code 200 with an empty dpPath returns null.
            if (code != null && code == 200 && !dpPath.isNullOrEmpty()) {
                return MoreResDpInfo(dpPath, moreResName)
            }
        } catch (e: IllegalArgumentException) {
            AppLogger.logError(TAG, "requestMoreResDp failed! ${e.message}")
        } catch (e: Exception) {
            AppLogger.logError(TAG, "requestMoreResDp failed! ${e.message}")
        } finally {
            client?.close()
        }
        return null
    }

    /**
     * 获取壁纸主题商店对应版块的数据。
     *
     * @param includeLocalRes 是否需要本地图片的数据。
     * @return 版块数据。获取失败或者数据为空时则会返回null。
     */
    fun getWallpaperColumnData(includeLocalRes: Boolean): List<ThemeStoreColumnData>? {
        // The statement check runs before any IPC. Without agreement, the theme store is never
        // contacted.
        if (!StatementUtils.isStatementAgreed(appContext)) {
            AppLogger.log(TAG, "requestWallpaperColumnData refused, cta no agreed")
            return null
        }

        return requestDataList(1, includeLocalRes)
    }

    /**
     * 获取我的主题中的版块的数据。
     *
     * @return 版块数据。获取失败或者数据为空时则会返回null。
     */
    fun getMyThemeItems(): List<ThemeStoreColumnData>? {
        // Requests resType 0 without local resources. Each column keeps at most 8 items. Every
        // item's picUrl is rewritten by toWebpUrl using the size from resources, and resDp and
        // columnDp go through addEnterId. copy builds new objects and leaves the parsed list
        // unchanged.
        val columnDataList = requestDataList(0, false) ?: return null
        val columnWidth = appContext.resources.getDimensionPixelSize(R.dimen.wallpaper_my_theme_image_width)
        val columnHeight = appContext.resources.getDimensionPixelSize(R.dimen.wallpaper_my_theme_image_height)
        return columnDataList.map {
            val columnDp = it.columnDp?.addEnterId()
            val maxDataSize = 8
            // min keeps subList within range. A column with 5 items gives subList(0, 5), and one
            // with 12 items gives subList(0, 8).
            val items: MutableList<ThemeStoreColumnItem> = it.items.subList(0, min(it.items.size, maxDataSize)).map { topic ->
                topic.copy(picUrl = topic.picUrl.toWebpUrl(columnWidth, columnHeight), resDp = topic.resDp.addEnterId())
            }.toMutableList()
            it.copy(columnDp = columnDp, items = items)
        }
    }

    /**
     * 获取主题商店中默认依赖的主题包的内容。
     *
     * @return 依赖的主题包信息，失败返回null。
     */
    fun requestDefaultMoreRes(): MoreResDpInfo? {
        return requestMoreResDp(0)
    }

    /**
     * 从主题商店中获取壁纸资源。
     *
     * @param resType  需要获取的资源类型。
     * @param masterId 需要获取的壁纸的唯一标识。
     * @return 壁纸文件的 Uri，获取失败会返回null
     */
    fun getWallpaperFileUri(resType: Int, masterId: String): String? {
        // Uses requestSync on the calling thread with codes 2 and 1, without the coroutine
        // timeout. Success needs code 0, which differs from the provider's 200.
        if (!appContext.isThemeStoreInstalled()) {
            AppLogger.logWarn(TAG, "requestWallpaperFileUri heytap theme store is not installed!")
            return null
        }

        val ipcei = obtainIpc() ?: return null
        val bundle = ipcei.requestSync(2, 1, bundleOf("resType" to resType, "masterId" to masterId, "packageName" to appContext.packageName))
        // The default of -1 treats a missing code as failure.
        if (bundle != null && bundle.getInt("code", -1) == 0) {
            try {
                // The return inside let returns from the whole function. A missing "fileUri" makes
                // getString throw JSONException, which is caught and leads to null.
                bundle.getString("data")?.let { data ->
                    return JSONObject(data).getString("fileUri")
                }
            } catch (e: Throwable) {
                AppLogger.logError(TAG, "error parse data: $bundle")
            }
        }

        return null
    }

}
