/*
 * Drives the download of an on-device AI plugin through the AIUnit download and settings toolkits,
 * and reports each outcome to subclass hooks on the main thread. downloadPlugin checks privacy and
 * the detect state, then runs the setting action either directly or after checkUpdate. The setting
 * action uses the state to mark the plugin downloaded, to ask the subclass through
 * maybeDownloadPlugin, or to fail. createDownloadRequest builds the request, and its listener
 * writes download events into a private state that isPluginDownloading reads to refuse a second
 * start.
 */
package com.oplus.wallpapers.core.ability.aiunit

import android.content.Context
import android.widget.Toast
import com.oplus.aiunit.download.api.AIDownload
import com.oplus.aiunit.download.api.DownloadRequest
import com.oplus.aiunit.download.core.DownloadInfo
import com.oplus.aiunit.download.core.DownloadListener
import com.oplus.aiunit.toolkits.AISettings
import com.oplus.aiunit.toolkits.callback.SettingsCallback
import com.oplus.wallpapers.core.ability.R
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.LogUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Subclasses supply the gate maybeDownloadPlugin and the four outcome hooks; unitIdArray is passed
 * unchanged as the request's unitIds.
 */
abstract class AiUnitPlugin(
    protected val context: Context,
    val pluginName: String,
    val unitIdArray: ArrayList<Int>,
    val downloadingToast: String
) {

    /**
     * Only the listener writes these states. IDLE is the starting value and is never assigned
     * again; after a finished download the state stays SUCCESS, FAILED or CANCEL, none of which
     * blocks a new start.
     */
    private enum class PluginDownloadState {
        IDLE, START, SUCCESS, FAILED, CANCEL, INSTALL, PREPARE, PROGRESS
    }

    private var pluginDownloadState = PluginDownloadState.IDLE

    /**
     * Set true on download success or when the setting action finds state 2 or 3; nothing in this
     * class sets it back to false.
     */
    internal var isAiPluginDownloaded = false

    /**
     * Listener of the latest request or query; when it is non-null, createDownloadRequest tears
     * down the previous named download before building a new one.
     */
    private var pluginDownloadListener: DownloadListener? = null

    /**
     * Reads the plugin through pluginRef. The cancel, fail and success callbacks each remove the
     * named download and destroy the AIDownload session, then queue the matching hook on the main
     * thread.
     */
    private class PluginDownloadListener(private val plugin: AiUnitPlugin) : DownloadListener {

        private val pluginRef: WeakReference<AiUnitPlugin> = WeakReference(plugin)
        override fun onCancel() {
            LogUtils.d(TAG, "AI ${pluginRef.get()?.pluginName}  plugin download cancel")
            pluginRef.get()?.let {
                it.pluginDownloadState = PluginDownloadState.CANCEL
                AIDownload.removeOnly(it.pluginName)
                AIDownload.destroy()
                // The hook is launched on Main so the subclass runs on the main thread, whichever
                // thread delivers this callback.
                CoroutineScope(Dispatchers.Main).launch {
                    it.onDownloadCancel()
                }
            }
        }

        override fun onFail(result: Int) {
            LogUtils.d(
                TAG,
                "AI ${pluginRef.get()?.pluginName}   plugin download failed $result"
            )
            pluginRef.get()?.let {
                it.pluginDownloadState = PluginDownloadState.FAILED
                AIDownload.removeOnly(it.pluginName)
                AIDownload.destroy()
                CoroutineScope(Dispatchers.Main).launch {
                    it.onDownloadFail(DownLoadFailState.OTHER_ERROR)
                }
            }
        }

        override fun onInstall() {
            pluginRef.get()?.pluginDownloadState = PluginDownloadState.INSTALL
            LogUtils.d(
                TAG,
                "AI ${pluginRef.get()?.pluginName}   plugin download onInstall"
            )

        }

        override fun onPrepare(fullSize: Long, offsetSize: Long) {
            pluginRef.get()?.pluginDownloadState = PluginDownloadState.PREPARE
            LogUtils.d(
                TAG,
                "AI ${pluginRef.get()?.pluginName}  plugin download onPrepare fullSize: $fullSize offsetSize $offsetSize"
            )
        }

        override fun onProgress(fullSize: Long, offsetSize: Long, speed: Long) {
            pluginRef.get()?.pluginDownloadState = PluginDownloadState.PROGRESS
            LogUtils.d(
                TAG,
                "AI ${pluginRef.get()?.pluginName}   plugin download onProgress fullSize $fullSize offsetSize $offsetSize speed $speed"
            )
        }

        override fun onQuery(info: DownloadInfo?) {
            LogUtils.d(TAG, "info.state:${info?.state}")
            // A query reporting any state from 2 to 6 starts a fresh download; any other state, or
            // a null info, leaves things unchanged.
            if (2 == info?.state || 3 == info?.state || 4 == info?.state || 5 == info?.state || 6 == info?.state) {
                pluginRef.get()?.let {
                    it.pluginDownloadState = PluginDownloadState.START
                    // createDownloadRequest replaces the listener, and because one already exists
                    // it first removes and destroys the queried download.
                    AIDownload.start(AbsWallpapersApp.appContext, it.createDownloadRequest())
                }
            }
        }

        override fun onStart(fullSize: Long, offsetSize: Long) {
            LogUtils.d(
                TAG,
                "AI  ${pluginRef.get()?.pluginName}  plugin download onStart"
            )
        }

        override fun onSuccess(fullSize: Long, offsetSize: Long, flag: Boolean) {
            LogUtils.d(
                TAG,
                "AI ${pluginRef.get()?.pluginName}  download onSuccess"
            )
            pluginRef.get()?.let {
                it.pluginDownloadState = PluginDownloadState.SUCCESS
                // Marked downloaded before the hook is queued, so hasDownloaded already returns
                // true when onDownloadSuccess runs.
                it.isAiPluginDownloaded = true
                AIDownload.removeOnly(it.pluginName)
                CoroutineScope(Dispatchers.Main).launch {
                    it.onDownloadSuccess()
                }
                // The hook is only queued above, so destroy runs before it, not after it.
                AIDownload.destroy()
            }
        }
    }

    /**
     * The subclass decides whether the download goes ahead; only calling the callback reaches
     * tryDownloadAiPlugin, so never calling it means no download.
     */
    abstract fun maybeDownloadPlugin(callback: () -> Unit)

    abstract fun onDownloadFail(downloadState: DownLoadFailState)

    abstract fun onDownloadSuccess()

    abstract fun onDownloadCancel()

    /**
     * Called when the setting action finds state 2 or 3, after isAiPluginDownloaded is set.
     */
    abstract fun Downloaded()

    enum class DownLoadFailState {
        PLUGIN_NETWORK_ERROR,
        NO_SUPPORTED,
        OTHER_ERROR
    }

    /**
     * Example: a second call after initPlugin finds the listener set, so it removes and destroys
     * the old download under pluginName before making the new listener. The request enables
     * progress UI, cellular data and progress callbacks, and skips the confirm UI.
     */
    open fun createDownloadRequest(): DownloadRequest {
        if (pluginDownloadListener != null) {
            AIDownload.removeOnly(pluginName)
            AIDownload.destroy()
        }
        pluginDownloadListener = PluginDownloadListener(this)
        val downloadRequest = DownloadRequest()
        with(downloadRequest) {
            detectName = pluginName
            enableProgressUI = true
            enableCellular = true
            enableProgressCallback = true
            downloadListener = pluginDownloadListener
            skipConfirmUI = true
            unitIds = unitIdArray
        }
        return downloadRequest
    }

    interface PluginSettingListener {
        fun onSettingAction()
    }

    /**
     * Runs on Main and reads the detect data again. It checks support first, then an active
     * download, and only then acts on the state. release sets this to null, which turns every
     * later ?. call into a no-op.
     */
    internal var settingCallback: PluginSettingListener? = object : PluginSettingListener {
        override fun onSettingAction() {
            CoroutineScope(Dispatchers.Main).launch {
                val state = AISettings.getDetectData(context.applicationContext, pluginName)
                LogUtils.d(TAG, "initUnit isAvailable ${state.isAvailable}")
                LogUtils.d(TAG, "initUnit isSupport ${state.isSupport}")
                LogUtils.d(TAG, "initUnit state ${state.state}")
                // An unsupported plugin fails at once, even while a download is active.
                if (!state.isSupport) {
                    onDownloadFail(DownLoadFailState.NO_SUPPORTED)
                    return@launch
                }
                if (isPluginDownloading()) {
                    Toast.makeText(
                        context,
                        downloadingToast,
                        Toast.LENGTH_SHORT
                    ).show()
                    return@launch
                }
                when (state.state) {
                    // available locally or via internet
                    2, 3 -> {
                        LogUtils.d(
                            TAG,
                            "initUnit STATE_AVAILABLE_LOCAL , STATE_AVAILABLE_INTERNET"
                        )
                        isAiPluginDownloaded = true
                        Downloaded()
                    }
                    4, 6 -> {
                        LogUtils.d(
                            TAG,
                            "initUnit maybeDownloadPlugin"
                        )
                        // The privacy guide is started before the subclass is asked, so both can
                        // be in progress together.
                        showPrivacyGuide()
                        maybeDownloadPlugin {
                            LogUtils.d(
                                TAG,
                                "initUnit tryToDownloadAiPlugin"
                            )
                            tryDownloadAiPlugin()
                        }
                    }
                    // privacy rejected
                    906 -> {
                        LogUtils.d(TAG, "initUnit STATE_UNAVAILABLE_PRIVACY_REJECT")
                        showPrivacyGuide()
                        onDownloadFail(DownLoadFailState.OTHER_ERROR)
                    }
                    // network timeout
                    5 -> {
                        // Unlike the other branches, this calls no hook, so the caller gets only
                        // the toast.
                        Toast.makeText(
                            context,
                            context.getString(R.string.network_timeout),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    else -> {
                        // Any other state ends in a failure hook; for example, state 1 sent here
                        // by downloadPlugin gives OTHER_ERROR if the fresh read still shows 1.
                        LogUtils.e(TAG, "initUnit onDownloadFail unknown state")
                        onDownloadFail(
                            if (5 == state.state) DownLoadFailState.PLUGIN_NETWORK_ERROR
                            else DownLoadFailState.OTHER_ERROR
                        )
                    }
                }
            }
        }
    }

    /**
     * START, PREPARE, PROGRESS and INSTALL count as downloading; IDLE, SUCCESS, FAILED and CANCEL
     * do not.
     */
    internal fun isPluginDownloading(): Boolean {
        return pluginDownloadState == PluginDownloadState.PROGRESS || pluginDownloadState == PluginDownloadState.START
                || pluginDownloadState == PluginDownloadState.PREPARE || pluginDownloadState == PluginDownloadState.INSTALL

    }

    internal fun showPrivacyGuide() {
        // Every callback only logs, so no result code changes plugin state or calls a hook; the
        // trailing true is passed as is.
        AISettings.startPrivacyGuide(context, object : SettingsCallback {
            override fun onError(result: Int) {
                LogUtils.e(TAG, "ai $pluginName download error $result")
            }

            override fun onSwitch(result: Int) {
                LogUtils.d(TAG, "ai $pluginName onSwitch status $result")
            }

            override fun onUI(result: Int) {
                LogUtils.d(TAG, "ai $pluginName onUI status $result")
            }
        }, true)

    }

    /**
     * The support check is only logged; the start on IO runs whatever it returns, and the request
     * is built inside that IO coroutine.
     */
    internal fun tryDownloadAiPlugin() {
        LogUtils.d(
            TAG,
            "isDownloadSupport ${AIDownload.isDownloadSupport(context.applicationContext)}"
        )
        CoroutineScope(Dispatchers.IO).launch {
            AIDownload.start(context.applicationContext, createDownloadRequest())
        }
    }

    /**
     * Public entry point; it runs on IO and switches to Main for every toast and hook. The checks
     * run in this order: privacy, detect data, active download, timeout state, then routing by
     * state.
     */
    fun downloadPlugin() {
        CoroutineScope(Dispatchers.IO).launch {
            if (!AISettings.isPrivacyAvailable(context.applicationContext)) {
                // The privacy guide is launched from the IO coroutine, and the failure hook then
                // follows on Main.
                showPrivacyGuide()
                withContext(Dispatchers.Main) {
                    onDownloadFail(DownLoadFailState.OTHER_ERROR)
                }
                LogUtils.d(
                    TAG,
                    "downloadPlugin isPrivacyAvailable false return"
                )
                return@launch
            }
            val detectData = AISettings.getDetectData(context.applicationContext,pluginName)
            LogUtils.d(TAG, "initUnit isAvailable ${detectData.isAvailable}")
            LogUtils.d(TAG, "initUnit isSupport ${detectData.isSupport}")
            LogUtils.d(TAG, "initUnit state ${detectData.state}")
            if (isPluginDownloading()) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        context,
                        downloadingToast,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                LogUtils.d(
                    TAG,
                    "downloadPlugin isAiPluginDownloading return"
                )
                return@launch
            }
            // network timeout
            if (5 == detectData.state) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.network_timeout),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                LogUtils.d(
                    TAG,
                    "downloadPlugin no network return"
                )
                return@launch
            }
            // States 1 to 3 skip the update check and go to the setting action, which reads the
            // detect data again on Main.
            if (detectData.state == 1 || detectData.state == 2 || detectData.state == 3) {
                settingCallback?.onSettingAction()
            } else {
                // onError fails with OTHER_ERROR and onSwitch runs the setting action only for
                // result 1; any other switch result, and every onUI, only logs, so no hook fires.
                AISettings.checkUpdate(context, true, object : SettingsCallback {

                    override fun onError(result: Int) {
                        CoroutineScope(Dispatchers.Main).launch {
                            onDownloadFail(DownLoadFailState.OTHER_ERROR)
                        }

                        LogUtils.d(
                            TAG,
                            "checkUpdate onError"
                        )
                    }

                    override fun onSwitch(result: Int) {
                        LogUtils.d(
                            TAG,
                            "AISettings.checkUpdate  onSwitch $result"
                        )
                        CoroutineScope(Dispatchers.Main).launch {
                            if (result == 1) {
                                settingCallback?.onSettingAction()
                            }
                        }
                    }

                    override fun onUI(result: Int) {
                        LogUtils.d(
                            TAG,
                            "AISettings.checkUpdate  onUI $result"
                        )
                    }
                })
            }
        }
    }


    /**
     * Installs a fresh listener and queries the download by name; the result arrives in onQuery,
     * which may start a download. The trailing 1 is passed as is.
     */
    fun initPlugin() {
        LogUtils.d(TAG, "initPlugin")
        pluginDownloadListener = PluginDownloadListener(this)
        CoroutineScope(Dispatchers.IO).launch {
            AIDownload.queryByName(context, pluginName, pluginDownloadListener, 1)
        }
    }

    /**
     * True only after a successful download or after the setting action has seen state 2 or 3.
     */
    fun hasDownloaded(): Boolean {
        return isAiPluginDownloaded
    }

    /**
     * Removes only the named download and drops the setting action; AIDownload is not destroyed,
     * and the listener field keeps its value.
     */
    open fun release() {
        AIDownload.removeOnly(pluginName)
        settingCallback = null
    }

    companion object {
        private const val TAG = "AiUnitPlugin"
    }
}
