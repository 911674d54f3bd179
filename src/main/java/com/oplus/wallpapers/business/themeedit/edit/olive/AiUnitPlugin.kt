package com.oplus.wallpapers.business.themeedit.edit.olive

import android.content.Context
import android.widget.Toast
import com.oplus.aiunit.toolkits.AISettings
import com.oplus.aiunit.vision.af0
import com.oplus.aiunit.vision.ci1
import com.oplus.aiunit.vision.il2
import com.oplus.aiunit.vision.k
import com.oplus.aiunit.vision.lf0
import com.oplus.aiunit.vision.ve0
import com.oplus.wallpapers.rely.AbsWallpapersApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * Log tag for this file.
 */
private const val TAG = "AiUnitPlugin"

abstract class AiUnitPlugin(
    protected val context: Context,
    val pluginName: String,
    val unitIdArray: ArrayList<Int>,
    val downloadingToast: String
) {
    private var pluginDownloadState = PluginDownloadState.IDLE

    private var pluginDownloadListener: af0? = null

    abstract fun onDownloadSuccess()

    abstract fun onDownloadCancel()

    abstract fun onDownloadFail()

    /**
     * The plugin is reached through the weak reference, so every callback becomes a log-only no-op
     * once the plugin has been collected.
     */
    private class PluginDownloadListener(val plugin: AiUnitPlugin) :
        af0 {
        private val weakPlugin = WeakReference(plugin)
        override fun onInstall() {
            weakPlugin.get()?.pluginDownloadState = PluginDownloadState.INSTALL
            ci1.a(
                TAG,
                "AI ${weakPlugin.get()?.pluginName}   plugin download onInstall"
            )
        }

        override fun onCancel() {
            ci1.a(
                TAG,
                "AI ${weakPlugin.get()?.pluginName}  plugin download cancel"
            )
            // A cancel moves the state to CANCEL, which isAiPluginDownloading() does not count as
            // in progress, so downloadPlugin may start a fresh attempt.
            weakPlugin.get()?.run {
                pluginDownloadState = PluginDownloadState.CANCEL
                pluginName.let {
                    k.g(it)
                }
                k.a()
                // The subclass hook always runs on the main thread, whatever thread delivered the
                // callback.
                CoroutineScope(Dispatchers.Main).launch {
                    onDownloadCancel()
                }
            }
        }

        override fun onQuery(info: ve0?) {
            ci1.a(TAG, "info.state:" + info?.a())
            // For states 2 through 6 this same listener is registered again under the plugin's
            // name; a null info or any other state is only logged.
            if ((info != null && info.a() == 2) || (info?.a() == 3) || info?.a() == 4 || info?.a() == 5 || info?.a() == 6) {
                val detectData = weakPlugin.get()
                detectData?.pluginName?.let {
                    k.f(AbsWallpapersApp.appContext, it, this)
                }
            }
        }

        override fun onPrepare(fullSize: Long, offsetSize: Long) {
            weakPlugin.get()?.pluginDownloadState = PluginDownloadState.PREPARE
            ci1.a(
                TAG,
                "AI ${weakPlugin.get()?.pluginName}  plugin download onPrepare " +
                        "fullSize: $fullSize offsetSize $offsetSize"
            )
        }

        override fun onStart(fullSize: Long, offsetSize: Long) {
            ci1.a(
                TAG,
                "AI  ${weakPlugin.get()?.pluginName}  plugin download onStart"
            )
        }

        override fun onProgress(fullSize: Long, offsetSize: Long, speed: Long) {
            weakPlugin.get()?.pluginDownloadState = PluginDownloadState.PROGRESS
            ci1.a(
                TAG,
                "AI ${weakPlugin.get()?.pluginName}   plugin download onProgress " +
                        "fullSize $fullSize offsetSize $offsetSize speed $speed"
            )
        }

        override fun onSuccess(fullSize: Long, offsetSize: Long, filledBreakPoint: Boolean) {
            ci1.a(
                TAG,
                "AI ${weakPlugin.get()?.pluginName}  download onSuccess"
            )
            weakPlugin.get()?.run {
                // The shared isAiPluginDownloaded flag is set before the subclass hook is
                // scheduled, so onDownloadSuccess already sees hasDownloaded() as true.
                pluginDownloadState = PluginDownloadState.SUCCESS
                ci1.a(TAG, "onSuccess isAiPluginDownloaded = true")
                isAiPluginDownloaded = true
                pluginName.let {
                    k.g(it)
                }

                CoroutineScope(Dispatchers.Main).launch {
                    onDownloadSuccess()
                }
                k.a()
            }
        }

        // Handled like onCancel apart from the FAILED state; failCode is only logged.
        override fun onFail(failCode: Int) {
            ci1.a(
                TAG,
                "AI ${weakPlugin.get()?.pluginName}   plugin download failed $failCode"
            )
            weakPlugin.get()?.run {
                pluginDownloadState = PluginDownloadState.FAILED
                pluginName.let {
                    k.g(it)
                }
                k.a()
                CoroutineScope(Dispatchers.Main).launch {
                    onDownloadFail()
                }
            }
        }
    }

    private enum class PluginDownloadState {
        IDLE, START, SUCCESS, FAILED, CANCEL, INSTALL, PREPARE, PROGRESS
    }

    /**
     * If a listener from an earlier request exists, the same k.g/k.a sequence the terminal
     * callbacks run is applied before a new listener replaces it.
     */
    open fun createDownloadRequest(): lf0 {
        if (pluginDownloadListener != null) {
            k.g(pluginName)
            k.a()
        }
        pluginDownloadListener = PluginDownloadListener(this)
        return lf0().apply {
            k(pluginName)
            o(true)
            l(pluginDownloadListener)
            n(true)
            m(true)
            r(true)
            u(unitIdArray)
        }
    }

    /**
     * The listener is registered even when the state is already 3, so later state changes still
     * reach this plugin.
     */
    private fun checkPluginDownload() {
        // State 3: the plugin is available
        if (AISettings.f(context.applicationContext, pluginName).c() == 3) {
            ci1.a(TAG, "checkPluginDownload isAiPluginDownloaded = true")
            isAiPluginDownloaded = true
            pluginDownloadState = PluginDownloadState.SUCCESS
        }

        pluginDownloadListener = PluginDownloadListener(this)

        k.e(context, pluginName, pluginDownloadListener!!, 1)
    }

    /**
     * INSTALL counts as still downloading; IDLE, SUCCESS, FAILED and CANCEL all allow a new
     * download to be requested.
     */
    private fun isAiPluginDownloading(): Boolean {
        return pluginDownloadState == PluginDownloadState.PROGRESS
                || pluginDownloadState == PluginDownloadState.START
                || pluginDownloadState == PluginDownloadState.PREPARE
                || pluginDownloadState == PluginDownloadState.INSTALL
    }

    /**
     * Returns false only when the unit reports no support. In that case state 6 also clears the
     * shared downloaded flag. State 3 sets the flag, but any supported state returns true.
     */
    private fun isAiPluginEnable(): Boolean {
        val detectData = AISettings.f(AbsWallpapersApp.app, pluginName)
        ci1.a(
            TAG,
            "initUnit isAvailable " + detectData.d() + " isSupport " + detectData.e() + " state " +
                    detectData.c() + "  pluginName: " + pluginName
        )
        if (!detectData.e()) {
            if (detectData.c() == 6) {
                isAiPluginDownloaded = false
            }

            ci1.c(
                TAG,
                "unknown isSupport " + detectData.e() + ", ai unusable"
            )

            return false
        }
        if (detectData.c() == 3) {
            ci1.a(
                TAG,
                "UnitState.STATE_AVAILABLE_INTERNET:3   是否可用:" + detectData.d()
            )
            ci1.a(TAG, "isAiPluginEnable isAiPluginDownloaded = true")
            isAiPluginDownloaded = true
        }
        return true
    }

    private fun startAIPrivacyGuide() {
        AISettings.l(context, object : il2 {
            override fun onSwitch(i: Int) {
                ci1.a(TAG, "ai $pluginName onSwitch status $i")
            }

            override fun onUI(i: Int) {
                ci1.a(TAG, "ai $pluginName onUI status $i")
            }

            override fun onError(i: Int) {
                ci1.c(TAG, "ai $pluginName download error $i")
            }
        }, true)
    }

    private fun tryToDownloadAiPlugin() {
        ci1.a(TAG, "isDownloadSupport " + k.c(context.applicationContext))
        // The download request is built and submitted on the IO dispatcher instead of the caller's
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            k.h(context.applicationContext, createDownloadRequest())
        }
    }

    /**
     * Without the privacy agreement, the guide is shown and onDownloadFail runs at once; the
     * download is not retried after the guide closes.
     */
    fun downloadPlugin(tryAgainCb: (Int, String) -> Unit) {
        ci1.a(TAG, "downloadPlugin")
        if (!AISettings.i(context.applicationContext)) {
            startAIPrivacyGuide()
            onDownloadFail()
        } else {
            val detectData = AISettings.f(context.applicationContext, pluginName)
            ci1.a(TAG, "initUnit isAvailable " + detectData.d())
            ci1.a(TAG, "initUnit isSupport " + detectData.e())
            ci1.a(TAG, "initUnit state " + detectData.c())
            // While a download is in progress, only the toast is shown and no state is acted on.
            if (!isAiPluginDownloading()) {
                if (detectData.c() == 3) {
                    ci1.a(
                        TAG,
                        "downloadPlugin STATE_AVAILABLE_INTERNET isAiPluginDownloaded = true"
                    )
                    isAiPluginDownloaded = true
                } else if (detectData.c() == 906) {
                    onDownloadFail()
                } else if (detectData.c() == 6 || detectData.c() == 4) {
                    tryToDownloadAiPlugin()
                } else if (detectData.c() == 0) {
                    // Not checked yet: ask the AI settings to check for updates first
                    AISettings.d(context, true, object : il2 {
                        // Only a switch code of 1 leads to a re-check; other codes are only
                        // logged.
                        override fun onSwitch(code: Int) {
                            ci1.a(TAG, "AISettings.checkUpdate  onSwitch $code")
                            if (code == 1) {
                                checkState()
                            }
                        }

                        private fun checkState() {
                            val detectData = AISettings.f(context.applicationContext, pluginName)
                            ci1.a(
                                TAG,
                                "AISettings.checkUpdate  isAiPluginEnable " + isAiPluginEnable() + "  detectData.state:" + detectData.c()
                            )
                            // Any non-zero state restarts downloadPlugin with the same callback.
                            // If the state is still 0, the caller gets -3 instead of recursing
                            // again.
                            if (detectData.c() != 0) {
                                downloadPlugin(tryAgainCb)
                            } else {
                                tryAgainCb.invoke(-3, "download_cancel")
                                ci1.a(
                                    TAG,
                                    "checkState detectData.state is 0, init error"
                                )
                            }
                        }

                        override fun onUI(code: Int) {
                            ci1.a(TAG, "AISettings.checkUpdate  onUI $code")
                        }

                        override fun onError(code: Int) {
                            // Check errors are reported through onDownloadFail on the main thread,
                            // not through tryAgainCb.
                            CoroutineScope(Dispatchers.Main).launch {
                                onDownloadFail()
                            }
                        }
                    })
                } else {
                    ci1.c(TAG, "unknown state " + detectData.c())
                    // Unrecognized states are reported with -4, which keeps them apart from the -3
                    // case when the state stays 0.
                    tryAgainCb.invoke(-4, "download_cancel")
                }
            } else {
                Toast.makeText(context, downloadingToast, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun hasDownloaded(): Boolean {
        return isAiPluginDownloaded
    }

    fun initPlugin() {
        if (isAiPluginEnable()) {
            ci1.a(
                TAG,
                "isAiPluginEnable()=true isAiPluginDownloaded=" + hasDownloaded()
            )
            // checkPluginDownload runs only while the shared flag is false, so after any plugin
            // has been marked downloaded, later instances register no listener here.
            if (!hasDownloaded()) {
                ci1.a(
                    TAG,
                    "initPlugin plugin hasDownloaded is false, run checkPluginDownload "
                )
                checkPluginDownload()
            }
        } else {
            ci1.c(
                TAG,
                "initPlugin " + pluginName + " plugin isAiPluginEnable error"
            )
        }
    }

    companion object {
        private const val TAG = "AiUnitPlugin"
        /**
         * Used only by getPluginDownloadState; inside instance code the constructor's pluginName
         * takes precedence over this fixed name.
         */
        val pluginName = "ai_live_photo_insert"
        /**
         * Kept in the companion object, so this flag is shared by every AiUnitPlugin instance and
         * subclass: once any plugin marks itself downloaded, hasDownloaded() returns true for all
         * of them until state 6 clears it.
         */
        private var isAiPluginDownloaded = false
        val inserVideoPluginID = 185622544
        @JvmStatic
        fun getPluginDownloadState(context: Context): Boolean {
            val application = context.applicationContext
            return AISettings.f(application, pluginName).c() == 3
        }
    }
}
