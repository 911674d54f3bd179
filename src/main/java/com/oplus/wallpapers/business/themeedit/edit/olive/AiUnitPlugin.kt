/*
 * Drives the download of one AI unit plugin. It reads the plugin's detect state from AISettings,
 * decides whether to start, retry, check for updates or report an error, and hands a request to
 * AIDownload. A private listener receives AIDownload's callbacks and records progress in
 * pluginDownloadState. On success, failure or cancel, the listener removes the plugin's
 * registration, destroys the downloader and posts the matching abstract hook to the main thread.
 * Callers run initPlugin to pick up an installed plugin or resume one, call downloadPlugin on
 * demand, and read the result through hasDownloaded.
 */
package com.oplus.wallpapers.business.themeedit.edit.olive

import android.content.Context
import android.widget.Toast
import com.oplus.aiunit.download.api.AIDownload
import com.oplus.aiunit.download.api.DownloadRequest
import com.oplus.aiunit.download.core.DownloadInfo
import com.oplus.aiunit.download.core.DownloadListener
import com.oplus.aiunit.toolkits.AISettings
import com.oplus.aiunit.toolkits.callback.SettingsCallback
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

private const val TAG = "AiUnitPlugin"

abstract class AiUnitPlugin(
    protected val context: Context,
    val pluginName: String,
    val unitIdArray: ArrayList<Int>,
    val downloadingToast: String
) {
    /**
     * Written by the listener callbacks and by checkPluginDownload on state 3.
     * isAiPluginDownloading reads it to refuse a second download while one is under way.
     */
    private var pluginDownloadState = PluginDownloadState.IDLE

    /** Whether this plugin (its own pluginName) is downloaded; state 6 clears it. */
    private var isAiPluginDownloaded = false

    /**
     * Holds the listener of the latest request. When it is set, createDownloadRequest first tears
     * down the previous AIDownload registration before replacing it.
     */
    private var pluginDownloadListener: DownloadListener? = null

    /**
     * The listener posts these hooks to Dispatchers.Main. downloadPlugin also calls onDownloadFail
     * directly, on the caller's thread, when privacy is not available or the state is 906.
     */
    abstract fun onDownloadSuccess()

    abstract fun onDownloadCancel()

    abstract fun onDownloadFail()

    /**
     * Reaches the plugin through weakPlugin, so each callback skips its work when get() returns
     * null.
     */
    private class PluginDownloadListener(val plugin: AiUnitPlugin) :
        DownloadListener {
        private val weakPlugin = WeakReference(plugin)
        override fun onInstall() {
            weakPlugin.get()?.pluginDownloadState = PluginDownloadState.INSTALL
            LogUtils.d(
                TAG,
                "AI ${weakPlugin.get()?.pluginName}   plugin download onInstall"
            )
        }

        override fun onCancel() {
            LogUtils.d(
                TAG,
                "AI ${weakPlugin.get()?.pluginName}  plugin download cancel"
            )
            // Removes the registration and destroys the downloader before the hook runs. The hook
            // is launched in a new scope on the main thread rather than run inline.
            weakPlugin.get()?.run {
                pluginDownloadState = PluginDownloadState.CANCEL
                pluginName.let {
                    AIDownload.removeOnly(it)
                }
                AIDownload.destroy()
                CoroutineScope(Dispatchers.Main).launch {
                    onDownloadCancel()
                }
            }
        }

        // Receives the answer to queryByName from checkPluginDownload. For states 2 through 6 it
        // starts a fresh download; because a listener already exists, createDownloadRequest first
        // calls removeOnly and destroy and swaps in a new listener. A null info or any other state
        // changes nothing.
        override fun onQuery(info: DownloadInfo?) {
            LogUtils.d(TAG, "info.state:" + info?.state)
            if ((info != null && info.state == 2) || (info?.state == 3) || info?.state == 4 || info?.state == 5 || info?.state == 6) {
                val detectData = weakPlugin.get()
                detectData?.let {
                    AIDownload.start(AbsWallpapersApp.appContext, it.createDownloadRequest())
                }
            }
        }

        override fun onPrepare(fullSize: Long, offsetSize: Long) {
            weakPlugin.get()?.pluginDownloadState = PluginDownloadState.PREPARE
            LogUtils.d(
                TAG,
                "AI ${weakPlugin.get()?.pluginName}  plugin download onPrepare " +
                        "fullSize: $fullSize offsetSize $offsetSize"
            )
        }

        // Leaves the state unchanged; PREPARE and PROGRESS already count as downloading.
        override fun onStart(fullSize: Long, offsetSize: Long) {
            LogUtils.d(
                TAG,
                "AI  ${weakPlugin.get()?.pluginName}  plugin download onStart"
            )
        }

        override fun onProgress(fullSize: Long, offsetSize: Long, speed: Long) {
            weakPlugin.get()?.pluginDownloadState = PluginDownloadState.PROGRESS
            LogUtils.d(
                TAG,
                "AI ${weakPlugin.get()?.pluginName}   plugin download onProgress " +
                        "fullSize $fullSize offsetSize $offsetSize speed $speed"
            )
        }

        override fun onSuccess(fullSize: Long, offsetSize: Long, filledBreakPoint: Boolean) {
            LogUtils.d(
                TAG,
                "AI ${weakPlugin.get()?.pluginName}  download onSuccess"
            )
            weakPlugin.get()?.run {
                // The plugin's isAiPluginDownloaded flag is set before the subclass hook is
                // scheduled, so onDownloadSuccess already sees hasDownloaded() as true.
                pluginDownloadState = PluginDownloadState.SUCCESS
                LogUtils.d(TAG, "onSuccess isAiPluginDownloaded = true")
                isAiPluginDownloaded = true
                pluginName.let {
                    AIDownload.removeOnly(it)
                }

                CoroutineScope(Dispatchers.Main).launch {
                    onDownloadSuccess()
                }
                AIDownload.destroy()
            }
        }

        override fun onFail(failCode: Int) {
            LogUtils.d(
                TAG,
                "AI ${weakPlugin.get()?.pluginName}   plugin download failed $failCode"
            )
            // Uses the same teardown and main-thread posting as onCancel, but records FAILED.
            weakPlugin.get()?.run {
                pluginDownloadState = PluginDownloadState.FAILED
                pluginName.let {
                    AIDownload.removeOnly(it)
                }
                AIDownload.destroy()
                CoroutineScope(Dispatchers.Main).launch {
                    onDownloadFail()
                }
            }
        }
    }

    /**
     * PREPARE, PROGRESS, INSTALL and START count as downloading. IDLE, SUCCESS, FAILED and CANCEL
     * do not.
     */
    private enum class PluginDownloadState {
        IDLE, START, SUCCESS, FAILED, CANCEL, INSTALL, PREPARE, PROGRESS
    }

    /**
     * Every request gets a fresh listener, including restarts from onQuery. A repeat call runs
     * removeOnly and destroy first, because a listener is already set.
     */
    open fun createDownloadRequest(): DownloadRequest {
        if (pluginDownloadListener != null) {
            AIDownload.removeOnly(pluginName)
            AIDownload.destroy()
        }
        pluginDownloadListener = PluginDownloadListener(this)
        // Allows cellular data, shows progress UI with progress callbacks, skips the confirm UI
        // and passes the constructor's unit ids.
        return DownloadRequest().apply {
            detectName = pluginName
            enableProgressUI = true
            downloadListener = pluginDownloadListener
            enableCellular = true
            enableProgressCallback = true
            skipConfirmUI = true
            unitIds = unitIdArray
        }
    }

    /**
     * Marks the plugin downloaded if it already reports state 3, then queries by name with a new
     * listener. The answer arrives in onQuery, which may restart the download.
     */
    private fun checkPluginDownload() {
        // State 3: the plugin is available
        if (AISettings.getDetectData(context.applicationContext, pluginName).state == 3) {
            LogUtils.d(TAG, "checkPluginDownload isAiPluginDownloaded = true")
            isAiPluginDownloaded = true
            pluginDownloadState = PluginDownloadState.SUCCESS
        }

        pluginDownloadListener = PluginDownloadListener(this)

        AIDownload.queryByName(context, pluginName, pluginDownloadListener!!, 1)
    }

    /**
     * Reads only this object's state, so it sees only downloads whose callbacks reached this
     * instance.
     */
    private fun isAiPluginDownloading(): Boolean {
        return pluginDownloadState == PluginDownloadState.PROGRESS
                || pluginDownloadState == PluginDownloadState.START
                || pluginDownloadState == PluginDownloadState.PREPARE
                || pluginDownloadState == PluginDownloadState.INSTALL
    }

    /**
     * Returns false only when the unit reports no support. In that case state 6 also clears the
     * plugin's downloaded flag. State 3 sets the flag, but any supported state returns true.
     */
    private fun isAiPluginEnable(): Boolean {
        val detectData = AISettings.getDetectData(AbsWallpapersApp.appContext, pluginName)
        LogUtils.d(
            TAG,
            "initUnit isAvailable " + detectData.isAvailable + " isSupport " + detectData.isSupport + " state " +
                    detectData.state + "  pluginName: " + pluginName
        )
        if (!detectData.isSupport) {
            if (detectData.state == 6) {
                isAiPluginDownloaded = false
            }

            LogUtils.e(
                TAG,
                "unknown isSupport " + detectData.isSupport + ", ai unusable"
            )

            return false
        }
        if (detectData.state == 3) {
            LogUtils.d(
                TAG,
                "UnitState.STATE_AVAILABLE_INTERNET:3   是否可用:" + detectData.isAvailable
            )
            LogUtils.d(TAG, "isAiPluginEnable isAiPluginDownloaded = true")
            isAiPluginDownloaded = true
        }
        return true
    }

    /**
     * The guide's callbacks only log, so downloadPlugin reports failure at once instead of waiting
     * for the user's choice.
     */
    private fun startAIPrivacyGuide() {
        AISettings.startPrivacyGuide(context, object : SettingsCallback {
            override fun onSwitch(i: Int) {
                LogUtils.d(TAG, "ai $pluginName onSwitch status $i")
            }

            override fun onUI(i: Int) {
                LogUtils.d(TAG, "ai $pluginName onUI status $i")
            }

            override fun onError(i: Int) {
                LogUtils.e(TAG, "ai $pluginName download error $i")
            }
        }, true)
    }

    /**
     * Because the whole call runs on the IO dispatcher, createDownloadRequest also runs off the
     * main thread here.
     */
    private fun tryToDownloadAiPlugin() {
        LogUtils.d(TAG, "isDownloadSupport " + AIDownload.isDownloadSupport(context.applicationContext))
        CoroutineScope(Dispatchers.IO).launch {
            AIDownload.start(context.applicationContext, createDownloadRequest())
        }
    }

    /**
     * If a download is already running, this only shows the toast. Otherwise it branches on the
     * current state: 3 sets the flag without calling onDownloadSuccess, 906 fails, 4 and 6 start a
     * download, and 0 runs an update check first. Any other state, such as 2 or 5, calls
     * tryAgainCb with -4.
     */
    fun downloadPlugin(tryAgainCb: (Int, String) -> Unit) {
        LogUtils.d(TAG, "downloadPlugin")
        if (!AISettings.isPrivacyAvailable(context.applicationContext)) {
            startAIPrivacyGuide()
            onDownloadFail()
        } else {
            val detectData = AISettings.getDetectData(context.applicationContext, pluginName)
            LogUtils.d(TAG, "initUnit isAvailable " + detectData.isAvailable)
            LogUtils.d(TAG, "initUnit isSupport " + detectData.isSupport)
            LogUtils.d(TAG, "initUnit state " + detectData.state)
            if (!isAiPluginDownloading()) {
                if (detectData.state == 3) {
                    LogUtils.d(
                        TAG,
                        "downloadPlugin STATE_AVAILABLE_INTERNET isAiPluginDownloaded = true"
                    )
                    isAiPluginDownloaded = true
                } else if (detectData.state == 906) {
                    onDownloadFail()
                } else if (detectData.state == 6 || detectData.state == 4) {
                    tryToDownloadAiPlugin()
                } else if (detectData.state == 0) {
                    // Not checked yet: ask the AI settings to check for updates first
                    AISettings.checkUpdate(context, true, object : SettingsCallback {
                        override fun onSwitch(code: Int) {
                            LogUtils.d(TAG, "AISettings.checkUpdate  onSwitch $code")
                            // Only switch code 1 continues the flow; any other code ends it with
                            // no hook or tryAgainCb call.
                            if (code == 1) {
                                checkState()
                            }
                        }

                        // Reads the state again. A nonzero state re-enters downloadPlugin, which
                        // reads the state once more and takes the matching branch; a state still
                        // at 0 calls tryAgainCb with -3. The isAiPluginEnable call inside the log
                        // message can set or clear the downloaded flag.
                        private fun checkState() {
                            val detectData = AISettings.getDetectData(context.applicationContext, pluginName)
                            LogUtils.d(
                                TAG,
                                "AISettings.checkUpdate  isAiPluginEnable " + isAiPluginEnable() + "  detectData.state:" + detectData.state
                            )
                            if (detectData.state != 0) {
                                downloadPlugin(tryAgainCb)
                            } else {
                                tryAgainCb.invoke(-3, "download_cancel")
                                LogUtils.d(
                                    TAG,
                                    "checkState detectData.state is 0, init error"
                                )
                            }
                        }

                        override fun onUI(code: Int) {
                            LogUtils.d(TAG, "AISettings.checkUpdate  onUI $code")
                        }

                        // A failed update check is posted to the main thread as onDownloadFail.
                        override fun onError(code: Int) {
                            CoroutineScope(Dispatchers.Main).launch {
                                onDownloadFail()
                            }
                        }
                    })
                } else {
                    LogUtils.e(TAG, "unknown state " + detectData.state)
                    tryAgainCb.invoke(-4, "download_cancel")
                }
            } else {
                Toast.makeText(context, downloadingToast, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Set by state-3 reads or by onSuccess. Cleared only by isAiPluginEnable when the unit is
     * unsupported at state 6.
     */
    fun hasDownloaded(): Boolean {
        return isAiPluginDownloaded
    }

    /**
     * When the unit is unsupported, this only logs and no hook runs.
     */
    fun initPlugin() {
        if (isAiPluginEnable()) {
            LogUtils.d(
                TAG,
                "isAiPluginEnable()=true isAiPluginDownloaded=" + hasDownloaded()
            )
            // checkPluginDownload runs only while this plugin's flag is false, so once it has been
            // marked downloaded no listener is registered here.
            if (!hasDownloaded()) {
                LogUtils.d(
                    TAG,
                    "initPlugin plugin hasDownloaded is false, run checkPluginDownload "
                )
                checkPluginDownload()
            }
        } else {
            LogUtils.e(
                TAG,
                "initPlugin " + pluginName + " plugin isAiPluginEnable error"
            )
        }
    }

    /**
     * The subclass constructor passes these values as its name and unit id. getPluginDownloadState
     * reads this fixed name, not any instance's pluginName, and returns true only at state 3.
     */
    companion object {
        private const val TAG = "AiUnitPlugin"
        val pluginName = "ai_live_photo_insert"
        val inserVideoPluginID = 185622544
        @JvmStatic
        fun getPluginDownloadState(context: Context): Boolean {
            val application = context.applicationContext
            return AISettings.getDetectData(application, pluginName).state == 3
        }
    }
}
