/*
 * Checks whether an AI matting plugin is usable, and downloads it through the AISettings and
 * AIDownload toolkits. initUnit is the entry point. It checks the privacy state, refuses to go on
 * while a download is running, and then branches on the state that getDetectData reports. On some
 * states it asks the subclass to confirm, and a download then starts on the IO dispatcher.
 * Download callbacks reach a listener that holds the plugin only weakly and writes the shared
 * state and isReady fields. On success it calls the subclass's onDownloadComplete on the main
 * dispatcher. isMattingSupported and refreshReadyState read the detect data again to update
 * isReady without downloading.
 */
package com.oplus.wallpapers.core.ability.aiunit

import android.content.Context
import android.widget.Toast
import com.oplus.aiunit.download.api.AIDownload
import com.oplus.aiunit.download.api.DownloadRequest
import com.oplus.aiunit.download.core.DownloadListener
import com.oplus.aiunit.toolkits.AISettings
import com.oplus.aiunit.toolkits.callback.SettingsCallback
import com.oplus.wallpapers.core.ability.R
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

abstract class AiMattingPlugin(
    protected val context: Context,
    val pluginName: String,
    private val unitIds: ArrayList<Int>?,
    private val downloadingToast: String
) {

    private enum class DownloadState {
        IDLE,
        START,
        SUCCESS,
        FAILED,
        CANCEL,
        INSTALL,
        PREPARE,
        PROGRESS
    }

    /**
     * Created once per plugin and attached to every download request, so all callbacks for this
     * plugin reach this one listener. Because the reference is weak, the plugin can be collected
     * during a download, and from then on the callbacks only log.
     */
    private val downloadListener = WeakDownloadListener(this)
    /**
     * Written only by the download callbacks and read by isDownloading to block a second download.
     */
    private var state = DownloadState.IDLE
    /**
     * Set to true by a successful download or by a ready detect state. Only refreshReadyState can
     * set it back to false.
     */
    var isReady = false
        private set

    private class WeakDownloadListener(plugin: AiMattingPlugin) : DownloadListener {
        private val pluginRef = WeakReference(plugin)

        override fun onPrepare(fullSize: Long, offsetSize: Long) {
            pluginRef.get()?.run {
                state = DownloadState.PREPARE
            }
            AppLogger.d(
                TAG,
                "AI MATTING plugin download onPrepare fullSize: $fullSize offsetSize $offsetSize"
            )
        }

        override fun onStart(fullSize: Long, offsetSize: Long) {
            AppLogger.d(TAG, "AI MATTING plugin download onStart")
        }

        override fun onInstall() {
            pluginRef.get()?.run {
                state = DownloadState.INSTALL
            }
            AppLogger.d(TAG, "AI MATTING plugin download onInstall")
        }

        override fun onProgress(fullSize: Long, offsetSize: Long, speed: Long) {
            pluginRef.get()?.run {
                state = DownloadState.PROGRESS
            }
            AppLogger.d(
                TAG,
                "AI MATTING plugin download onProgress fullSize $fullSize offsetSize $offsetSize speed $speed"
            )
        }

        override fun onFail(errorCode: Int) {
            AppLogger.d(TAG, "AI MATTING plugin download failed $errorCode")
            pluginRef.get()?.run {
                state = DownloadState.FAILED
                // On failure the request for this plugin name is removed and the download service
                // is destroyed. isReady is left unchanged, and FAILED does not count as
                // downloading, so a later initUnit call can start again.
                AIDownload.removeOnly(pluginName)
                AIDownload.destroy()
            }
        }

        override fun onCancel() {
            AppLogger.d(TAG, "AI MATTING plugin download cancel")
            pluginRef.get()?.run {
                state = DownloadState.CANCEL
                AIDownload.removeOnly(pluginName)
                AIDownload.destroy()
            }
        }

        override fun onSuccess(fullSize: Long, offsetSize: Long, isExist: Boolean) {
            AppLogger.d(TAG, "AI MATTING plugin download onSuccess")
            pluginRef.get()?.run {
                state = DownloadState.SUCCESS
                isReady = true
                AIDownload.removeOnly(pluginName)
                // isReady is already true when the completion callback is posted, so
                // onDownloadComplete sees the plugin as ready.
                makeSurePluginReady()
                AIDownload.destroy()
            }
        }

        private fun AiMattingPlugin.makeSurePluginReady() {
            // Runs in a new scope on the main dispatcher, so onDownloadComplete runs on the main
            // thread whichever thread delivered onSuccess.
            CoroutineScope(Dispatchers.Main).launch {
                onDownloadComplete()
            }
        }
    }

    abstract fun onDownloadComplete()
    abstract fun confirmDownload(onConfirm: () -> Unit)

    /**
     * Returns true only for detect state 2 or 3. Every other path shows the privacy guide, a toast
     * or the download confirmation, or just logs, and then returns false.
     */
    fun initUnit(): Boolean {
        if (!AISettings.isPrivacyAvailable(context.applicationContext)) {
            showPrivacyGuide()
            return false
        }
        val response = AISettings.getDetectData(context.applicationContext, pluginName)
        AppLogger.d(TAG, "initUnit isAvailable ${response.isAvailable}")
        AppLogger.d(TAG, "initUnit isSupport ${response.isSupport}")
        AppLogger.d(TAG, "initUnit state ${response.state}")
        // This check comes after the privacy check but before the state switch. A call made during
        // a download therefore shows downloadingToast instead of starting a second download.
        if (isDownloading()) {
            Toast.makeText(context, downloadingToast, Toast.LENGTH_SHORT).show()
            return false
        }
        when (response.state) {
            2, 3 -> {
                isReady = true
                return true
            }

            906 -> {
                showPrivacyGuide()
            }

            // The privacy guide is shown, and then the subclass decides. startDownload runs only
            // if the subclass calls the onConfirm lambda.
            6, 4 -> {
                showPrivacyGuide()
                confirmDownload {
                    startDownload()
                }
            }

            5, 0 -> {
                Toast.makeText(
                    context,
                    context.getString(R.string.network_timeout),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }

            else -> {
                AppLogger.w(TAG, "unknown state ${response.state}")
            }
        }
        return false
    }

    /**
     * Unlike initUnit, only state 2 counts as ready here, and any other state clears isReady.
     */
    fun refreshReadyState() {
        val response = AISettings.getDetectData(context.applicationContext, pluginName)
        isReady = response.state == 2
    }

    /**
     * Attaches the shared weak listener. unitIds is copied only when it is non-null; otherwise
     * that field stays as DownloadRequest sets it. Subclasses may override this to change the
     * request.
     */
    open fun createDownloadRequest(): DownloadRequest {
        return DownloadRequest().apply {
            detectName = pluginName
            enableProgressUI = true
            this.downloadListener = this@AiMattingPlugin.downloadListener
            enableProgressCallback = true
            enableCellular = true
            skipConfirmUI = true
            if (unitIds != null) {
                this.unitIds = this@AiMattingPlugin.unitIds
            }
        }
    }

    /**
     * Returns false without querying when the app feature level turns matting off. Otherwise only
     * detect state 2 counts as supported. A supported result sets isReady, but an unsupported one
     * never clears it.
     */
    fun isMattingSupported(): Boolean {
        if (AppFeatureUtil.isMattingLevelZero()) {
            AppLogger.d(TAG, "app feature matting disable")
            return false
        }
        // Queries with AbsWallpapersApp.appScope instead of this plugin's context.
        val response = AISettings.getDetectData(AbsWallpapersApp.appScope, pluginName)
        AppLogger.d(
            TAG,
            "initUnit isAvailable ${response.isAvailable} isSupport ${response.isSupport} state ${response.state}"
        )
        if (response.state == 2) {
            isReady = true
            return true
        }
        AppLogger.w(TAG, "unknown state ${response.state}, ai matting unusable")
        return false
    }

    /**
     * START, PREPARE, INSTALL and PROGRESS count as in progress. IDLE, SUCCESS, FAILED and CANCEL
     * do not.
     */
    fun isDownloading() =
        state == DownloadState.PROGRESS || state == DownloadState.START
                || state == DownloadState.PREPARE || state == DownloadState.INSTALL

    private fun showPrivacyGuide() {
        AISettings.startPrivacyGuide(context, PluginSettingsCallback(), true)
    }

    /**
     * Only logs the privacy guide results. initUnit does not wait for them and returns false right
     * after opening the guide.
     */
    private class PluginSettingsCallback : SettingsCallback {
        override fun onUI(status: Int) {
            AppLogger.d(TAG, "ai plugin onUI status $status")
        }

        override fun onSwitch(status: Int) {
            AppLogger.d(TAG, "ai plugin onSwitch status $status")
        }

        override fun onError(error: Int) {
            AppLogger.w(TAG, "ai plugin download error $error")
        }
    }

    /**
     * The isDownloadSupport result is only logged. The download starts in a new IO scope using the
     * application context, and its progress then comes back through downloadListener.
     */
    private fun startDownload() {
        val isDownloadSupport = AIDownload.isDownloadSupport(context.applicationContext)
        AppLogger.d(TAG, "isDownloadSupport $isDownloadSupport")
        CoroutineScope(Dispatchers.IO).launch {
            AIDownload.start(context.applicationContext, createDownloadRequest())
        }
    }

    companion object {
        private const val TAG = "AiMattingPlugin"
    }
}
