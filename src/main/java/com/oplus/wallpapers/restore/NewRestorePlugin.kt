/*
 * Acts as the restore plugin for the backup SDK and hands each lifecycle callback to one
 * device-specific handler. onCreate picks the handler from the device's display state. After that,
 * onPrepare, onPreview, onRestore, onContinue, onPause, onCancel and onDestroy each forward their
 * Bundle to one method of that handler, and return its result where the callback has one. onCreate
 * must run first, because every other callback reads the lateinit handler.
 */
package com.oplus.wallpapers.restore

import android.content.Context
import android.os.Bundle
import com.oplus.backup.sdk.common.bean.FileWrapper
import com.oplus.backup.sdk.common.host.BREngineConfig
import com.oplus.backup.sdk.component.BRPluginHandler
import com.oplus.backup.sdk.component.plugin.LockManager
import com.oplus.backup.sdk.component.plugin.RestorePlugin
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.restore.devices.BaseDeviceRestore
import com.oplus.wallpapers.restore.devices.FoldDeviceRestore
import com.oplus.wallpapers.restore.devices.PadDeviceRestore

/**
 * 　description:  恢复插件
 **/
open class NewRestorePlugin : RestorePlugin() {
    companion object {
        private const val TAG = "WallpaperRestorePlugin"
    }

    /**
     * Set only in onCreate; any callback that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deviceRestore: RestoreEnvironment

    override fun onCreate(context: Context, brPluginHandler: BRPluginHandler, config: BREngineConfig) {
        LogUtils.debug(TAG, "onCreate CALL")
        super.onCreate(context, brPluginHandler, config)
        // Clears the shared LockManager lock before the device handler is built.
        LockManager.getInstance().clearLock()
        deviceRestore = createDeviceHandler(context, config)
    }

    override fun onPrepare(bundle: Bundle?): Bundle? {
        return deviceRestore.processExtras(bundle)
    }

    override fun onPreview(bundle: Bundle?): Bundle? {
        return deviceRestore.handleRequest(bundle)
    }

    override fun onRestore(bundle: Bundle?) {
        // Only this callback catches exceptions; a failure is printed and logged instead of
        // reaching the SDK.
        try {
            deviceRestore.onError(bundle)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.error(TAG, "onRestore error: $e")
        }
    }

    override fun onContinue(bundle: Bundle?) {
        deviceRestore.onRestoreItem(bundle)
    }

    override fun onPause(bundle: Bundle?) {
        deviceRestore.onComplete(bundle)
    }

    override fun onCancel(bundle: Bundle?) {
        deviceRestore.onPrepare(bundle)
    }

    override fun onDestroy(bundle: Bundle?): Bundle? {
        return deviceRestore.buildResult(bundle)
    }

    /** 公开sdk的listFiles方法 */
    fun getListFiles(string: String): ArrayList<FileWrapper> {
        return listFiles(string)
    }

    private fun createDeviceHandler(context: Context, config: BREngineConfig): RestoreEnvironment {
        // The checks run in order, so a device that matches the fold-only state gets
        // FoldDeviceRestore even if isPadDevice would also be true; anything else falls back to
        // BaseDeviceRestore.
        return when {
            DisplayUtils.isFoldOnlyDeviceState(context) -> FoldDeviceRestore(
                context, config, this@NewRestorePlugin
            )

            DisplayUtils.isPadDevice() -> PadDeviceRestore(
                context, config, this@NewRestorePlugin
            )

            else -> BaseDeviceRestore(
                context, config, this@NewRestorePlugin
            )
        }
    }
}
